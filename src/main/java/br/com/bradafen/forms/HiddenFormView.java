/*
 * Holds a field that is never displayed. bind fills an empty value from the initial answer, and
 * both bind and analizeRules force GONE, so no rule can show it. The error methods do nothing, so
 * a failed check leaves nothing visible.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * "Hidden" field: never shown; it keeps its value (from the query string or its initial answer),
 * which is sent with the others.
 */
@EViewGroup(R.layout.hidden_form_view)
public class HiddenFormView extends FormView {

    public String companyColor;
    public boolean isRevision;

    public HiddenFormView(Context context, String companyColor, boolean isRevision) {
        super(context);
        this.companyColor = companyColor;
        this.isRevision = isRevision;
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        this.formPaiRules = parent;
        // A value that is null or has length 0, with initial answer "X", becomes ["X"]; a value
        // with any entries, even an empty string, is kept.
        if ((subForm.getValue() == null || subForm.getValue().length == 0) && subForm.getInitialAnswer() != null) {
            subForm.setValue(new String[]{subForm.getInitialAnswer()});
        }
        // GONE regardless of any visible rule.
        setVisibility(GONE);
    }

    @Override
    public void analizeRules(SubFormDTO parent) {
        this.formPaiRules = parent;
        // This override replaces the base rule check, so visible rules never show the field and
        // the read-only rule is not applied.
        setVisibility(GONE);
    }

    /**
     * No error display exists, so a failed validation shows nothing.
     */
    @Override
    public void showError(String message) {
    }

    @Override
    public void hideError() {
    }
}
