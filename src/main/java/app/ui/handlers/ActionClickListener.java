/*
 * Closes or redirects a message screen when its button is tapped, choosing the effect from the
 * activity's actionCode. Depending on the code, it ends the task, opens the mail inbox, the
 * settings, the store or the downloads view, logs out, or returns RESULT_OK before finishing. The
 * listener reads the activity's actionCode, action, caller and app fields at click time, not when
 * it is built, so they must be set before the button is pressed.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MensagemActivity;
import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.ws.contents.ActionDTO;

public final class ActionClickListener implements View.OnClickListener {
    public final MensagemActivity activity;

    @Override
    public final void onClick(View view) {
        // Each code is tested by its own if rather than by else-if. A code that matches none of
        // the tested values makes the click do nothing.
        if (activity.actionCode == 456) {
            ActionDTO action = activity.action;
            // For this code, an action named open-video-call in any letter case clears the main
            // menu's static pending-call flag before the task is removed. A null action skips that
            // step.
            if (action != null && action.getName()
                    .equalsIgnoreCase("open-video-call")) {
                NewMenuPrincipalActivity.pendingCallMessage = false;
            }
            activity.finishAndRemoveTask();
        }
        if (activity.actionCode == 321) {
            activity.finishAndRemoveTask();
        }
        if (activity.actionCode == 123) {
            Utils.abrirEmailInbox(activity);
            activity.finish();
        }
        if (activity.actionCode == 999) {
            activity.app.logout(new IntentParam("isFromError", Boolean.TRUE));
        }
        if (activity.actionCode == 753) {
            Utils.abrirEmailInbox(activity);
            activity.finish();
        }
        if (activity.actionCode == 671) {
            Utils.openSettings(activity);
            activity.finish();
        }
        if (activity.actionCode == 859) {
            Utils.goToStore(activity);
            // With caller 1, the login screen is also finished through its static instance, which
            // must be non-null at that point.
            if (activity.caller == 1) {
                LoginActivity.instance.finish();
            }
            activity.finish();
        }
        if (activity.actionCode == 469) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW_DOWNLOADS"));
            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(activity, "Por favor instale um gerânciador de arquivos.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (activity.actionCode == 7832) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        if (activity.actionCode == 468) {
            activity.finish();
        }
    }

    public ActionClickListener(MensagemActivity_ activity) {
        this.activity = activity;
    }
}
