/*
 * Keeps the password visibility toggle of LocaisLoginActivity's passwordInputLayout enabled: each
 * of the three callbacks enables it with no check of the text, so it is set three times per edit
 * and never disabled.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LocaisLoginActivity;
import br.com.bradafen.gui.LocaisLoginActivity_;

/**
 * Watcher de alterações de campo "Senha" <p/>
 * Utilizado para controlar habilitação visibilidade do botão "Ver Senha"
 */
public final class LoginPasswordToggleWatcher implements TextWatcher {

    private final LocaisLoginActivity activity;

    public LoginPasswordToggleWatcher(LocaisLoginActivity_ activity) { this.activity = activity; }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Unlike LoginEmailTextWatcher, no comparison of s is made here, so even an emptied field
        // keeps the toggle.
        this.activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
    }
}
