/*
 * Shows one SubFormDTO as an on/off switch and keeps the DTO's value and label in step with it.
 * bind stores the DTO, applies read-only and rule settings, and sets the switch from the first
 * stored value. When options exist, option 0 stands for on and option 1 for off, and the chosen
 * option's value and text are copied into the DTO. Later toggles repeat that mapping and report
 * the new value to listener.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.widget.CompoundButton;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.SwitchPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.switch_form_view)
public class SwitchFormView extends FormView
{

    /**
     * Assigned only after the layout is inflated, so bind must not run before that or this field
     * is null.
     */
    @ViewById
    public SwitchPlus swSwitch;

    /**
     * Taken from the DTO in bind; index 0 is the on option and index 1 is the off option.
     */
    public List<Option> options;
    public Option optionYes;
    public Option optionNo;

    public SwitchFormView(Context context, CompanyInfo companyInfo, String value) {
        super(context);
    }

    @Override
    public void showError(String pMenssage) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void bind(final SubFormDTO subForm, SubFormDTO parent) {

        this.subForm = subForm;

        // A read-only behavior of Always, in any letter case, stops the switch from taking focus
        // in touch mode.
        if ((subForm.getRuleConfig() != null && "Always".equalsIgnoreCase(subForm.getRuleConfig().getReadOnlyBehavior()))) {
            swSwitch.setFocusableInTouchMode(false);
        }

        analizeRules(parent);

        swSwitch.setText(subForm.getTitle());

        // Only a first value equal to "1" turns the switch on. A null or empty value array, or a
        // first value such as "0" or "true", leaves it off.
        if (subForm.getValue() != null && subForm.getValue().length > 0 && "1".equalsIgnoreCase(subForm.getValue()[0])) {
            swSwitch.setChecked(true);
        } else {
            swSwitch.setChecked(false);
        }

        this.options = subForm.getOptions() != null ? subForm.getOptions() : null;

        // This runs before the change listener is attached, so the setChecked calls above do not
        // reach onValueChanged.
        if (this.options != null && this.options.size() > 0) {
            if (swSwitch.isChecked()) {
                optionYes = this.options.get(0);
                optionYes.setChecked(true);
                subForm.setValue(new String[]{optionYes.getValue()});
                subForm.setLabel(new String[]{optionYes.getText()});
            } else {
                optionNo = this.options.get(1);
                optionNo.setChecked(true);
                subForm.setValue(new String[]{optionNo.getValue()});
                subForm.setLabel(new String[]{optionNo.getText()});
            }
        }

        // Each toggle marks the chosen option checked and the other unchecked, and writes
        // one-element label and value arrays into the DTO. It then passes the DTO's value, rule
        // config and rule control id to listener.
        swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean val) {

                if (options != null && options.size() > 0) {

                    optionYes = options.get(0);
                    optionNo = options.get(1);

                    optionYes.setChecked(val);
                    optionNo.setChecked(!val);

                    String[] values = new String[] { val ? optionYes.getValue() : optionNo.getValue() };
                    String[] labels = new String[] { val ? optionYes.getText() : optionNo.getText() };

                    subForm.setLabel(labels);
                    subForm.setValue(values);

                    listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());

                }

            }
        });

        // A disabled form view also disables the switch itself; this happens after the listener is
        // attached.
        if (!isEnabled()) {
            swSwitch.setEnabled(false);
        }

    }

}
