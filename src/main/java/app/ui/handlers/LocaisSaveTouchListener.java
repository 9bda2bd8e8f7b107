/*
 * Toggles push notifications when the push switch of LocalSettingsActivity is touched. On touch
 * down with a connection, it works out the switch's next value, locks the switch behind a loading
 * overlay, then either registers the messaging token through localService or runs a
 * TwoStringDefaultTask in the background to turn push off. Each path stores a code in the static
 * pendingAction and the encoded savedUserId in pendingText.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import app.async.tasks.TwoStringDefaultTask;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.LocaisConfiguracaoActivity_;
import br.com.bradafen.gui.LocalSettingsActivity;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.BackgroundExecutor;

public final class LocaisSaveTouchListener implements View.OnTouchListener {

    private final LocalSettingsActivity activity;

    public LocaisSaveTouchListener(LocaisConfiguracaoActivity_ activity) { this.activity = activity; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN starts work; move and up events of the same gesture fall straight to
        // the final return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.utils.hasInternetConnection()) {

                // The switch has not flipped yet on ACTION_DOWN, so the target state is the
                // opposite of the current one: a checked switch now means this request turns push
                // off.
                boolean newValue = !this.activity.pushSwitch.isChecked();

                this.activity.showLoading(true);
                // A disabled view does not pass touches to this listener, so no second request
                // starts while this one is pending.
                this.activity.pushSwitch.setEnabled(false);

                this.activity.loadingOverlay.setBackgroundColor(this.activity.getResources().getColor(R.color.loading_background_color));
                this.activity.loadingOverlay.setAlpha(0.6f);
                this.activity.loadingOverlay.setVisibility(View.VISIBLE);

                // Sem token do Firebase não há como ativar o push
                if (newValue && this.activity.prefs.getFirebaseMessageToken().equals("")) {
                    // Undoes the overlay, switch lock and loading set just above, since no request
                    // will be sent.
                    this.activity.loadingOverlay.setVisibility(View.GONE);
                    this.activity.pushSwitch.setEnabled(true);
                    this.activity.showLoading(false);
                    // Consumed, so that the switch, enabled again, does not turn on with this touch.
                    return true;
                }

                try {
                    if (newValue) {
                        if (this.activity.utils.hasInternetConnection()) {
                            this.activity.localService.setHandler(this.activity);
                            RegisterUserRequestDTO requestDTO = new RegisterUserRequestDTO();
                            requestDTO.setHandle(this.activity.prefs.getFirebaseMessageToken());
                            requestDTO.setPlatformId(4);
                            requestDTO.setTags(new String[]{"mobileX"});
                            requestDTO.setVersion("5.0.8.0");
                            requestDTO.setEnablePushNotification(true);

                            // The user id is Base64-encoded, kept on the activity and passed as
                            // the second argument to the registration call.
                            this.activity.pendingText = Utils.encodeBase64(this.activity.savedUserId);
                            // Static code for the enable request; the disable path stores a
                            // different one (7162).
                            LocalSettingsActivity.pendingAction = 8845;
                            this.activity.showLoading(true);
                            this.activity.localService.registerPushNotification(requestDTO, this.activity.pendingText);
                        } else {
                            // No connection by now: the overlay is hidden, the error dialog shown
                            // and updatePushStatus called, and no request is made.
                            this.activity.loadingOverlay.setVisibility(View.GONE);
                            Utils.errorMessage(this.activity, "", this.activity.getString(R.string.msg_erro), this.activity.getString(R.string.msg_aparelho_sem_conexao), this.activity.getString(R.string.bt_ok), "", false);
                            this.activity.updatePushStatus();
                        }
                    } else {
                        if (this.activity.utils.hasInternetConnection()) {

                            RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                            dto.setAppCompanyId(this.activity.company.getId());
                            dto.setPlatformId(4);
                            dto.setEnablePushNotification(false);

                            this.activity.pendingText = Utils.encodeBase64(this.activity.savedUserId);
                            LocalSettingsActivity.pendingAction = 7162;
                            this.activity.showLoading(true);

                            // The request runs on the background executor with the stored
                            // registration id and the encoded user id, so onTouch returns at once
                            // while loading stays shown.
                            BackgroundExecutor.execute(
                                    new TwoStringDefaultTask(
                                            this.activity.localService,
                                            this.activity.prefs.getRegistrationId(),
                                            this.activity.pendingText
                                    )
                            );
                        } else {
                            this.activity.loadingOverlay.setVisibility(View.GONE);
                            Utils.errorMessage(this.activity, "", this.activity.getString(R.string.msg_erro), this.activity.getString(R.string.msg_aparelho_sem_conexao), this.activity.getString(R.string.bt_ok), "", false);
                            this.activity.updatePushStatus();
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
        // false lets the switch's own touch handling run for every event except the no-token case
        // above.
        return false;
    }

}
