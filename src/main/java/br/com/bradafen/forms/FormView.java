/*
 * Subclasses implement bind. analizeRules applies the visible and read-only rules against the
 * page's form and remembers that page in formPaiRules. validateRules asks the field's RuleConfig
 * for an error message. rebind reuses the remembered page, and fields that repeat override
 * getChildrenValue and getChildrenRepeat.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bradafen.forms.ws.RuleConfig;
import br.com.bradafen.forms.ws.SubFormDTO;

/**
 * Base of every field of a dynamic form page: it holds the field (subForm) and the page it belongs
 * to, shows or hides and enables itself by the field's rules, and reports answers through its
 * ValueChangedListener.
 */
public abstract class FormView extends LinearLayout {

    /**
     * Told about each new answer: the values, the field's rules and its rule control id.
     */
    public interface ValueChangedListener {
        void onValueChanged(String[] values, RuleConfig rule, String identifier);
    }

    public SubFormDTO subForm;
    /**
     * The page the field was last bound or analysed against; rebind uses it.
     */
    public SubFormDTO formPaiRules;
    /**
     * Set through setValueChangedListener; stays null until then.
     */
    public ValueChangedListener listener;

    public FormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void bind(SubFormDTO subForm, SubFormDTO parent);

    public abstract void showError(String message);

    public abstract void hideError();

    public SubFormDTO getSubForm() {
        return subForm;
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the field when its visible rule holds against the page and hides it otherwise; a
     * read-only rule disables it. A field without rules is shown and enabled.
     */
    public void analizeRules(SubFormDTO parent) {
        this.formPaiRules = parent;
        // The page is recorded before the early return, so rebind uses it even for a field without
        // rules.
        if (subForm == null || subForm.getRuleConfig() == null) {
            return;
        }
        RuleConfig rules = subForm.getRuleConfig();
        boolean visible = rules.checkVisible(subForm, parent);
        // GONE rather than INVISIBLE, so a hidden field takes no space on the page.
        setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            // Clears any error shown earlier, so a hidden field leaves no message behind.
            hideError();
        }
        setEnabled(!rules.checkReadOnly(subForm, parent));
    }

    /**
     * Checks the field's current value (value, when given, is what the caller just put in it, such
     * as one repeated entry) and shows the error when the rules reject it. A hidden or optional
     * field always passes.
     */
    public boolean validateRules(SubFormDTO parent, boolean repeated, String[] value) {
        if (subForm == null || subForm.getRuleConfig() == null) {
            return true;
        }
        RuleConfig rules = subForm.getRuleConfig();
        String error = rules.validate(subForm, parent, getContext(), true);
        // A null or empty message means the value passed; any other message is shown as the
        // field's error and fails the check.
        if (error != null && !error.isEmpty()) {
            showError(error);
            return false;
        }
        hideError();
        return true;
    }

    /** Binds the field again, against the page it was last bound with. */
    public void rebind() {
        if (subForm != null) {
            // Does nothing until bind has set subForm.
            bind(subForm, formPaiRules);
        }
    }

    /** The values of the repeated copies of this field, for the fields that repeat. */
    public String[] getChildrenValue() {
        // The base returns null, so callers must handle null for fields that do not repeat.
        return null;
    }

    /** The container of the repeated copies of this field, or null when it does not repeat. */
    public ViewGroup getChildrenRepeat() {
        return null;
    }
}
