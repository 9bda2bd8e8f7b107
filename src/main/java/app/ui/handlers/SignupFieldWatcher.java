/*
 * Adjusts the signup password field as its text changes. Before each edit it clears any error on
 * the password layout. After the change it sets the text size to 12 dp while the field is empty
 * and to 16 sp otherwise.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import br.com.bradafen.gui.CadastroActivity;
import br.com.bradafen.gui.CadastroActivity_;

public final class SignupFieldWatcher implements TextWatcher {
    public final CadastroActivity activity;
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        TextView textView;
        // Here s is the text after the change, so deleting the last character switches the field
        // back to 12 dp.
        if (s.length() == 0) {
            textView = activity.passwordInput;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        } else {
            textView = activity.passwordInput;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Clearing here removes a shown error as soon as editing starts, before the new text is
        // applied.
        activity.passwordLayout.setError((CharSequence) null);
        activity.passwordLayout.setErrorEnabled(false);
    }

    public SignupFieldWatcher(CadastroActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
