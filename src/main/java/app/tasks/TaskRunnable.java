/*
 * Runs one deferred action chosen by kind on target, so callers can post to a Handler without
 * writing a separate Runnable class. The target must be of the type its kind casts to, or run
 * throws ClassCastException. Kind 0 restores AuthInterceptor's authenticated flag. Kinds 1 to 6
 * act on form views, the alarm service, the main menu and login. Kinds 7 to 11 and every other
 * value call into the scanner, the audio device and the connection pool.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.gui.AlarmService;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import com.google.firebase.iid.FirebaseInstanceId;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.camera.AutoFocusManager;
import com.opentok.android.DefaultAudioDevice;

import de.hdodenhof.circleimageview.CircleImageView;

import handlers.InstanceIdCompleteListener;

import app.ui2.MessageListFragment;
import app.ui2.ContentListFragment;

import okhttp3.ConnectionPool;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            // AuthInterceptor posts this 20 seconds after a 401, which releases the requests
            // waiting in its loop.
            case 0: {
                AuthInterceptor authInterceptor = (AuthInterceptor) target;
                authInterceptor.authenticated = true;
                return;
            }
            case 1: {
                final SimpleSelectListFormView view = (SimpleSelectListFormView) target;
                SimpleSelectListFormView.runPosted(view);
                return;
            }
            case 2: {
                TextFormView textFormView = (TextFormView) target;
                TextFormView.notifyTextChanged(textFormView);
                return;
            }
            case 3: {
                AlarmService side = (AlarmService) target;
                // The flag is set before onDestroy is called directly, not through the system.
                side.isPlayingAlarm = true;
                side.onDestroy();
                return;
            }
            case 4: {
                NewMenuPrincipalActivity act = (NewMenuPrincipalActivity) target;
                CompanyInfo info = NewMenuPrincipalActivity.companyInfo;

                try {
                    // The same request code is stored statically and on menuService before
                    // registering.
                    NewMenuPrincipalActivity.pendingRequestCode = 6179;
                    act.menuService.setRequestCode(6179);
                    // The instance ID is fetched only when the user has not answered about
                    // notifications or the stored push user ID differs from the current user ID.
                    if(!act.prefs.isRespondeuNotificacoes() || !act.prefs.getUserIdRegPush().equals(act.prefs.getUserId())) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdCompleteListener(act));
                    }

                } catch (Exception e) {
                    // The exception's message is read and then discarded; nothing is reported.
                    String s = e.getMessage();
                }
                return;
            }
            case 5: {
                ContentListFragment fragment = (ContentListFragment) target;
                // The text is set before the view is hidden, so it is already in place when the
                // view is shown again.
                fragment.emptyMessageView.setText(R.string.msg_nenhum_conteudo);
                fragment.emptyMessageView.setVisibility(View.GONE);
                return;

            }
            case 6: {
                MessageListFragment messagesFragment = (MessageListFragment) target;
                CircleImageView view = MessageListFragment.avatar;

                // retryLogin receives the current failure count and its result replaces the static
                // counter.
                FrameworkApp.loginFailures = FrameworkApp.instance.retryLogin(messagesFragment.getActivity(), messagesFragment.messageService, FrameworkApp.loginFailures, null);
                return;

            }
            // Kinds 7 to 11 and the default are the scanner's, OpenTok's and OkHttp's own callbacks,
            // done through their public calls. 7: the preview restarts after a rotation.
            case 7: {
                CameraPreview preview = (CameraPreview) target;
                // A closed camera is left closed instead of being resumed.
                if (!preview.isCameraClosed()) {
                    preview.pause();
                    preview.resume();
                }
                return;
            }
            // The scanner screen closes on its timeout.
            case 8: {
                Activity activity = (Activity) target;

                // RESULT_CANCELED with TIMEOUT set to true lets the caller tell a timeout apart
                // from a plain cancel.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("TIMEOUT", true);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                return;
            }
            // The camera focuses again once a focus pass has ended.
            case 9: {
                AutoFocusManager focusManager = (AutoFocusManager) target;
                focusManager.start();
                return;
            }
            // The audio device's capture starts.
            case 10: {
                DefaultAudioDevice device = (DefaultAudioDevice) target;
                device.startCapturer();
                return;
            }
            // The audio device resumes after an interruption.
            case 11: {
                DefaultAudioDevice device = (DefaultAudioDevice) target;
                device.onResume();
                return;
            }
            // Cleans up the connection pool: its idle connections are evicted.
            default: {
                ConnectionPool pool = (ConnectionPool) target;
                pool.evictAll();
                return;
            }
        }
    }
}
