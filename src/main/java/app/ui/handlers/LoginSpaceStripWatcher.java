/*
 * Removes spaces from the login field as they are typed, rewriting the text and moving the cursor
 * to its end.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.LoginActivity_;

public final class LoginSpaceStripWatcher implements TextWatcher {
    public final LoginActivity loginActivity;

    public LoginSpaceStripWatcher(LoginActivity_ loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // no-op
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String stripped = s.toString().replaceAll(" ", "");
        // If this watcher is on loginField, setText re-enters this method. The second pass finds
        // no spaces and stops, which ends the recursion. For example, "ab c" becomes "abc" with
        // the cursor at 3.
        if (!s.toString().equals(stripped)) {
            loginActivity.loginField.setText(stripped);
            loginActivity.loginField.setSelection(stripped.length());
        }
    }
}
