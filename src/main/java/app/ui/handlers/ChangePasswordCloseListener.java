/*
 * Closes the change-password screen when the attached view is clicked, by finishing the activity
 * it was built with.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.ChangePasswordActivity;
import br.com.bradafen.gui.TrocarSenhaActivity_;

public final class ChangePasswordCloseListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public ChangePasswordCloseListener(TrocarSenhaActivity_ activity) {
        this.activity = activity;
    }
}
