/*
 * Keeps the password field's visibility toggle enabled. Each edit turns the toggle on before and
 * during the change, so the show/hide icon stays available while the user types.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.LoginActivity_;

public final class LoginPasswordWatcher implements TextWatcher {
    public final LoginActivity loginActivity;

    public LoginPasswordWatcher(LoginActivity_ loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            loginActivity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the change is applied, so the toggle is already on for the first keystroke.
        loginActivity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        loginActivity.passwordLayout.setPasswordVisibilityToggleEnabled(true);
    }
}
