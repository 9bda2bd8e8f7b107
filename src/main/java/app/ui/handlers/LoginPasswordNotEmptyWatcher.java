/*
 * Turns on the visibility toggle of LocaisLoginActivity's userInputLayout as the watched text
 * changes, and never turns it off; the target is the user field's layout, not the password one.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity;
import br.com.bradafen.gui.LocaisLoginActivity_;

/**
 * Watcher de alterações do campo de usuário <p/>
 * Utilizado para controlar habilitação do botão "Ver Senha"
 */
public final class LoginPasswordNotEmptyWatcher implements TextWatcher {

    private final LocaisLoginActivity activity;

    public LoginPasswordNotEmptyWatcher(LocaisLoginActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before each edit with the old text and enables the toggle whatever that text is.
        this.activity.userInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.userInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!s.equals("")) {
            this.activity.userInputLayout.setPasswordVisibilityToggleEnabled(true);
        }
    }
}
