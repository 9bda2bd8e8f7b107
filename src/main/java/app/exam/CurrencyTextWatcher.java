/*
 * Formats an EditText as a fixed-precision amount with a comma as the decimal separator while the
 * user types, and copies each formatted value into the SubFormDTO. beforeTextChanged stores the
 * old digits, cursor and comma position in fields, and onTextChanged reformats using them.
 * afterTextChanged puts back a removed comma and always passes the text to the form view's
 * clear-button check.
 */
package app.exam;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.forms.ws.SubFormDTO;

import java.text.DecimalFormat;

public final class CurrencyTextWatcher implements TextWatcher {

    public EditText editText;
    /**
     * Becomes "0." followed by one zero per decimal place, for example "0.00" for precision 2. It
     * drives both the DecimalFormat and the divisor.
     */
    public String decimalPattern = "0.";
    /**
     * Old text with letters, parentheses, pipes, '$', commas, periods and spaces removed. A value
     * of -1 in the two int fields means nothing was recorded.
     */
    public String previousText = "";
    public int cursorPosition = -1;
    public int comaPos = -1;

    public SubFormDTO subForm;
    public TextFormView formView;

    public CurrencyTextWatcher(EditText editText, int decimalPrecisionNumber, SubFormDTO subForm, TextFormView formView) {
        this.editText = editText;

        this.subForm = subForm;
        this.formView = formView;
        if(decimalPrecisionNumber > 0) {
            for (int i = 0; i < decimalPrecisionNumber; ++i) {
                decimalPattern += "0";
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String result = s.toString();;
        // Runs only when a comma was recorded before the change but the new non-empty text has
        // none, as after the user deletes it. The comma is reinserted at its old index and the
        // cursor is placed just before it.
        if(comaPos != -1 && s.toString().indexOf(",") == -1 && !s.toString().isEmpty()) {
            result = s.toString();
            result = result.substring(0, comaPos) + "," + result.substring(comaPos);
            editText.setText(result);
            editText.setSelection(comaPos);
            subForm.setValue(new String[]{result});
        }
        formView.validateBtnClear(result);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String currentText = charSequence.toString();
        if (!currentText.equals("")) {
            // charSequence already has the coma
            previousText = currentText.replaceAll("[(a-z)|(A-Z)|($,. )]", "");
            cursorPosition = editText.getSelectionStart();
            if (editText.getText().toString().indexOf(",") > -1) {
                comaPos = editText.getText().toString().indexOf(",");
            }
        } else {
            previousText = "";
            cursorPosition = -1;
            comaPos = -1;

        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!charSequence.toString().equals(previousText)) {
            String currencyCode = charSequence.toString();
            String strAmount;
            if (currencyCode == null)
                strAmount = "";
            else
                strAmount = currencyCode.replaceAll("[(a-z)|(A-Z)|($,. )]", "");

            if (!strAmount.isEmpty()) {
                try {
                    // The watcher detaches itself so the setText below does not call back into
                    // onTextChanged. It reattaches once the text and cursor are set.
                    editText.removeTextChangedListener(this);

                    DecimalFormat format = new DecimalFormat(decimalPattern);
                    double amount = Double.parseDouble(strAmount);
                    // The digits are read as minor units and divided by 10^precision. With "0.00",
                    // typing 1234 gives 1234/100 = 12.34, shown as "12,34". With precision 0 the
                    // pattern is "0." and the divisor is 1.
                    String formatedAmount = format.format(amount / Integer.valueOf("1" + decimalPattern.replace("0.", ""))).replace(".", ",");
                    editText.setText(formatedAmount);
                    subForm.setValue(new String[]{formatedAmount});
                    editText.setSelection(editText.getText().length());
                    editText.addTextChangedListener(this);

                    // After the cursor is moved to the end, it goes just past its recorded
                    // position when that position was not at the end of the old digits. When count
                    // is 0, meaning characters were removed and none added, it goes back to the
                    // recorded position.
                    if (cursorPosition != previousText.length() && cursorPosition != -1)
                        editText.setSelection(cursorPosition +1);
                    if (editText.getSelectionStart() == editText.length() && cursorPosition != -1)
                        editText.setSelection(cursorPosition +1);
                    if (count == 0)
                        editText.setSelection(cursorPosition);
                } catch (Exception e) {
                    //Nothing to Handle
                }
            }
        }
    }
}
