/*
 * Turns a press on the profile screen's notification switch into a push registration change. On
 * ACTION_DOWN with a connection, it shows the loading overlay and reads the state the switch is
 * about to take. Turning on sends a registration DTO with the stored message token through the
 * profile presenter. Turning off runs a task on the background executor with the registration id
 * and pendingValue. With no connection, it opens the message activity with an error. Apart from
 * the empty-token case, it returns false so the switch still handles the touch.
 */
package app.ui2;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.async.tasks.TwoStringDefaultTask;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterTouchListener implements View.OnTouchListener {
    public final ProfileFragment fragment;

    public RegisterTouchListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press is handled; move and release events go straight to return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.utils.hasInternetConnection()) {
                final Intent intent;
                // At ACTION_DOWN the switch has not toggled yet, so the target state is the
                // inverse of isChecked.
                final boolean isOn = !this.fragment.notificationSwitch.isChecked();
                this.fragment.setLoading(true);
                this.fragment.notificationSwitch.setEnabled(false);
                this.fragment.loadingOverlay.setBackgroundColor(this.fragment.getResources().getColor(R.color.loading_background_color));
                this.fragment.loadingOverlay.setVisibility(View.VISIBLE);

                // A contrast check on a fixed colour decides whether that colour or white is used
                // for the loader background and the address text.
                if(!Utils.isColorDark(Utils.parseColor("#6811CA"))) {
                    Utils.loadingBackgroundColor(this.fragment.getContext(), this.fragment.contentView, "#6811CA");
                    this.fragment.addressText.setTextColor(Utils.parseColor("#6811CA"));
                } else {
                    Utils.loadingBackgroundColor(this.fragment.getContext(), this.fragment.contentView, "#FFFFFF");
                    this.fragment.addressText.setTextColor(this.fragment.getContext().getResources().getColor(R.color.white));
                }
                if (isOn) {
                    // With no push token there is nothing to register, so the loading state is
                    // undone and this returns before any request is built.
                    if (this.fragment.prefs.getFirebaseMessageToken().equals("")) {
                        this.fragment.setLoading(false);
                        this.fragment.notificationSwitch.setEnabled(true);
                        this.fragment.loadingOverlay.setVisibility(View.GONE);
                        // Consumed, so that the switch, enabled again, does not turn on with this touch.
                        return true;
                    }
                    try {
                        // Connectivity is checked a second time. If the connection is gone by now,
                        // the overlay is hidden, the error message activity opens, and
                        // toggleNotifications is called.
                        if (this.fragment.utils.hasInternetConnection()) {

                            // The fragment is set as the presenter's handler before the request is
                            // sent.
                            this.fragment.profilePresenter.setHandler(this.fragment);

                            // The DTO carries the stored message token as its handle, a fixed
                            // platform id, one tag, a version string and the enabled flag.
                            // pendingValue is passed along with it.
                            RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                            dto.setHandle(this.fragment.prefs.getFirebaseMessageToken());
                            dto.setPlatformId(4);
                            String[] tags = {"mobileX"};
                            dto.setTags(tags);
                            dto.setVersion("5.0.8.0");
                            dto.setEnablePushNotification(true);
                            this.fragment.profilePresenter.registerPushNotification(dto, this.fragment.pendingValue);
                        } else {
                            this.fragment.loadingOverlay.setVisibility(View.GONE);

                            intent = new Intent(this.fragment.getContext(), MensagemActivity_.class);
                            intent.putExtra("titulo", this.fragment.getString(R.string.msg_erro));
                            intent.putExtra("textoEsquerdo", "");
                            intent.putExtra("textoDireito", this.fragment.getString(R.string.bt_ok));
                            intent.putExtra("typeMessage", "error");
                            intent.putExtra("icon", "e954");
                            intent.putExtra("action_direito", 456);
                            intent.putExtra("mensagem", this.fragment.getString(R.string.msg_aparelho_sem_conexao));

                            this.fragment.startActivity(intent);
                            this.fragment.toggleNotifications();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    try {
                        if (fragment.utils.hasInternetConnection()) {
                            RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                            dto.setAppCompanyId(NewMenuPrincipalActivity.companyInfo.getId());
                            dto.setPlatformId(4);
                            dto.setEnablePushNotification(false);

                            // Disabling passes the presenter, the stored registration id and
                            // pendingValue to TwoStringDefaultTask, which runs on the background
                            // executor.
                            BackgroundExecutor.execute(new TwoStringDefaultTask(fragment.profilePresenter, this.fragment.prefs.getRegistrationId(), this.fragment.pendingValue));
                        } else {
                            this.fragment.loadingOverlay.setVisibility(View.GONE);

                            intent = new Intent(this.fragment.getContext(), MensagemActivity_.class);
                            intent.putExtra("titulo", this.fragment.getString(R.string.msg_erro));
                            intent.putExtra("textoEsquerdo", "");
                            intent.putExtra("textoDireito", this.fragment.getString(R.string.bt_ok));
                            intent.putExtra("typeMessage", "error");
                            intent.putExtra("icon", "e954");
                            intent.putExtra("action_direito", 456);
                            intent.putExtra("mensagem", this.fragment.getString(R.string.msg_aparelho_sem_conexao));

                            this.fragment.startActivity(intent);
                            this.fragment.toggleNotifications();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            } else {
                // With no connection at the press, no loading state has been set, so the error
                // message activity is only opened. This message also sets a left action, which the
                // inner error messages do not.
                Intent intent = new Intent(fragment.getContext(), MensagemActivity_.class);
                intent.putExtra("titulo", fragment.getString(R.string.msg_erro));
                intent.putExtra("textoEsquerdo", "");
                intent.putExtra("textoDireito", fragment.getString(R.string.bt_ok));
                intent.putExtra("typeMessage", "error");
                intent.putExtra("icon", "e954");
                intent.putExtra("action_direito", 456);
                intent.putExtra("action_esquerdo", 321);
                intent.putExtra("mensagem", fragment.getString(R.string.msg_aparelho_sem_conexao));
                fragment.startActivity(intent);
            }
        }
        // Returning false lets the switch run its own touch handling, including toggling when the
        // finger is released.
        return false;
    }
}
