/*
 * Shows a SubFormDTO's title as a heading in a form. bind stores the DTO, passes the parent to
 * analizeRules and writes the title into tvDescricaoForm, which must already be assigned from the
 * simple_title_form layout.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_title_form)
public class TitleFormView extends FormView {

    @ViewById
    public TextViewPlus tvDescricaoForm;

    public boolean isRevisionScreen;

    public TitleFormView(Context context) {
        super(context);
    }

    @Override
    public void showError(String pMenssage) {
        
    }

    @Override
    public void hideError() {
        
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {

        this.subForm = subForm;

        analizeRules(parent);

        // tvDescricaoForm stays null until the layout is inflated and looked up, so bind must
        // follow build.
        tvDescricaoForm.setText(subForm.getTitle());

        accessibility();

    }

    public void accessibility() {
    }

    public boolean isRevisionScreen() {
        return isRevisionScreen;
    }

    public void setRevisionScreen(boolean revisionScreen) {
        isRevisionScreen = revisionScreen;
    }
}
