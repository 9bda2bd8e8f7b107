/*
 * Acts on the positive button of a confirm dialog for the current location: with a non-empty
 * company id, it shows a toast when hideOptions is set, or else shows loading, stores a pending
 * action code and runs a OneStringDefaultTask with that id in the background.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.async.tasks.OneStringDefaultTask;
import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocalSettingsActivity;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.BackgroundExecutor;

public final class DeleteLocalDialogListener implements DialogInterface.OnClickListener {

    private final LocalSettingsActivity activity;

    public DeleteLocalDialogListener(LocaisConfiguracaoActivity_ activity) { this.activity = activity; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Other buttons, and a null or empty id, leave everything unchanged.
        if(which == DialogInterface.BUTTON_POSITIVE && this.activity.company.getId() != null && !this.activity.company.getId().equals("")) {
            if (this.activity.hideOptions) {
                this.activity.utils.showToast(this.activity.getString(R.string.msg_local_nao_pode_excluir), true);
            } else {
                this.activity.showLoading(true);
                // Static value, set before the task is queued.
                LocalSettingsActivity.pendingAction = 9874;

                BackgroundExecutor.execute(
                        new OneStringDefaultTask(
                                this.activity.localService,
                                this.activity.company.getId()
                        )
                );

            }
        }

    }
}
