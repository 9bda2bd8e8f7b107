/*
 * Turns on the password visibility toggle of LocaisLoginActivity's passwordInputLayout as the
 * watched text changes, and never turns it off.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity;
import br.com.bradafen.gui.LocaisLoginActivity_;

/**
 * Watcher de alterações de campo "Senha"
 * Utilizado para controlar habilitação do botão "Ver Senha"
 */
public final class LoginEmailTextWatcher implements TextWatcher {

    private final LocaisLoginActivity activity;

    public LoginEmailTextWatcher(LocaisLoginActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Called with the old text before each edit; enables the toggle regardless of content.
        this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only this callback checks the text; beforeTextChanged and onTextChanged have already
        // enabled the toggle for the same edit.
        if (!s.equals("")) {
            this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }
}
