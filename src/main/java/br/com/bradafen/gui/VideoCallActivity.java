/*
 * Joins an OpenTok video session with a side chat. init attaches the video fragment and a hidden
 * chat fragment. On a real device it connects at once, either below Android M or when camera and
 * microphone are already granted, and otherwise asks for them and connects in
 * onRequestPermissionsResult. onConnected publishes the local stream and turns chat fragment
 * results into "text-signal" signals, onStreamReceived shows one remote stream, and
 * onSignalReceived feeds incoming text to the chat fragment. finish, onPause while finishing, and
 * onDestroy all tear down through releaseSession.
 */
package br.com.bradafen.gui;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.async.tasks.StringFlagTask;
import app.exam.ChatMessage;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_conferencia)
public class VideoCallActivity extends BradaFenBaseActivity implements Session.SessionListener, PublisherKit.PublisherListener, Session.SignalListener, ConnectionHandler {

    @Extra
    String sessionId;
    @Extra
    String sessionToken;
    @Extra
    CompanyInfo companyInfo;
    @App
    FrameworkApp frameworkApp;
    @Bean
    LoginService callService;
    @ViewById
    LinearLayout loadingLayout;
    @ViewById
    LoaderView loadingView;
    @ViewById
    TextViewPlus loadingText;
    @ViewById
    HeaderView headerBar;

    Publisher publisher;
    Subscriber subscriber;
    Session session;

    /**
     * Both fragments are built with the activity and attached only in init.
     */
    VideoCallFragment videoFragment = VideoCallFragment.builder().build();
    VideoCallMessagesFragment messagesFragment = VideoCallMessagesFragment.builder().build();
    /**
     * Static, so it is shared by every instance. It is set in init before any Session is built.
     */
    static String apiKey;

    /**
     * Set when the subscribed remote stream drops. It lets onActivityResult close the screen after
     * the closing dialog.
     */
    boolean callEnded;
    // Holds the chat fragment; bound by the generated half.
    View chatContainer;
    /**
     * Index 0 is the camera and index 1 is audio. Connecting requires both to be granted.
     */
    static final String[] REQUIRED_PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    @AfterViews
    void init() {
        // commitNow attaches both fragments synchronously, so their views exist before the session
        // callbacks use them. Chat starts hidden.
        getSupportFragmentManager().beginTransaction().add(R.id.video_container, videoFragment)
                .add(R.id.chat_container, messagesFragment).hide(messagesFragment).commitNow();
        NewMenuPrincipalActivity.pendingCallMessage = true;
        apiKey = "YOUR_OPENTOK_API_KEY";

        // On an emulator nothing connects and no loading is shown, so the screen stays idle.
        if (!isEmulator()) {
            // Below M, permissions are granted at install time, so it connects without asking,
            // unless the video fragment is already visible.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (videoFragment == null || !videoFragment.isVisible()) {
                    showLoading(true);
                    // The session id and token are both required. Without them the user gets an
                    // error dialog and the screen closes.
                    if (sessionId != null && sessionToken != null) {
                        session = new Session.Builder(this, apiKey, sessionId).build();
                        session.setSessionListener(this);
                        session.setSignalListener(this);
                        session.connect(sessionToken);
                    } else {
                        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_video_call), getString(R.string.bt_fechar), "", false, new ActionDTO[0]);
                        finish();
                    }
                }
            } else if (ContextCompat.checkSelfPermission(VideoCallActivity.this, REQUIRED_PERMISSIONS[0]) == PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(VideoCallActivity.this, REQUIRED_PERMISSIONS[1]) == PERMISSION_GRANTED) {
                showLoading(true);
                if (sessionId != null && sessionToken != null) {
                    session = new Session.Builder(VideoCallActivity.this, apiKey, sessionId).build();
                    session.setSessionListener(VideoCallActivity.this);
                    session.setSignalListener(VideoCallActivity.this);
                    session.connect(sessionToken);
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_video_call), getString(R.string.bt_fechar), "", false, new ActionDTO[0]);
                    finish();
                }
            } else {
                // Code 124 is matched in onRequestPermissionsResult, which connects or finishes.
                ActivityCompat.requestPermissions(VideoCallActivity.this, REQUIRED_PERMISSIONS, 124);
            }
        }
    }

    /**
     * A heuristic on the build fingerprint and model strings. A device that matches none of them
     * counts as real.
     */
    boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            // The length check covers a cancelled request, where grantResults is empty. Any denial
            // or cancel closes the screen.
            if (grantResults.length > 1 && grantResults[0] == PERMISSION_GRANTED && grantResults[1] == PERMISSION_GRANTED) {
                showLoading(true);
                if (sessionId != null && sessionToken != null) {
                    session = new Session.Builder(VideoCallActivity.this, apiKey, sessionId).build();
                    session.setSessionListener(VideoCallActivity.this);
                    session.setSignalListener(VideoCallActivity.this);
                    session.connect(sessionToken);
                } else {
                    Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_video_call), getString(R.string.bt_fechar), "", false, new ActionDTO[0]);
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the video shows, back asks to end the call through the "end__video_call" dialog.
        // While the chat shows, back returns to the video instead.
        if (videoFragment.isVisible()) {
             Utils.confimationMessage(this, "end__video_call", "", getString(R.string.msg_cancelar_chamada), getString(R.string.yes), null, getString(R.string.no), true, false, null, "warning", "EA22");
        } else {
            getSupportFragmentManager().beginTransaction().hide(messagesFragment).show(videoFragment).commit();
        }
    }

    @Override
    public void onConnected(Session session) {
        session.getSessionId();
        // The publisher is created only after the session connects, and its view goes into the
        // fragment's top bar.
        publisher = new Publisher.Builder(this).build();
        publisher.setPublisherListener(this);
        publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FIT);
        videoFragment.topBar.addView(publisher.getView());
        // Keeps the local preview drawn above the subscriber's surface when the SDK renders with a
        // GLSurfaceView.
        if (publisher.getView() instanceof GLSurfaceView) {
            ((GLSurfaceView) publisher.getView()).setZOrderOnTop(true);
        }
        showLoading(false);
        videoFragment.statusText.setVisibility(View.VISIBLE);
        session.publish(publisher);
        // Results under key "request" from the chat fragment are sent to the session as
        // "text-signal". The listener is registered here, so chat can send only after the
        // connection exists.
        getSupportFragmentManager().setFragmentResultListener("request", this, (requestKey, result) -> {
            String message = result.getString("message");
            session.sendSignal("text-signal", message);
        });
    }

    @Override
    public void onDisconnected(Session session) {
        session.getSessionId();
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        stream.getStreamId();
        session.getSessionId();
        // Only one remote stream is shown. Later streams are ignored while a subscriber exists.
        if (subscriber != null) {
            return;
        }
        if (subscriber == null) {
            subscriber = new Subscriber.Builder(this, stream).build();
            session.subscribe(subscriber);
            videoFragment.statusText.setVisibility(View.GONE);
            videoFragment.topControls.addView(subscriber.getView());
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        stream.getStreamId();
        session.getSessionId();
        if (subscriber == null) {
            return;
        }
        // Only a drop of the subscribed stream ends the call. It removes and destroys the
        // subscriber, shows the closing dialog and sets callEnded.
        if (subscriber.getStream().equals(stream)) {
            videoFragment.topControls.removeView(subscriber.getView());
            subscriber.destroy();
            subscriber = null;
            Utils.confimationMessage(this, "end__video_call", "", getString(R.string.msg_chamada_foi_encerrada), getString(R.string.bt_fechar), null, null, true, false, null, "warning", "EA22");
            callEnded = true;
        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        stream.getStreamId();
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        stream.getStreamId();
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // The sender's connection is compared with this session's own connection, so messages this
        // client sent are marked as its own.
        boolean fromMe = connection.equals(session.getConnection());
        if (type != null && type.equals("text-signal")) {
            messagesFragment.handleReceivedMessage(new ChatMessage(data, fromMe));
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError error) {
        error.getMessage();
        // Any publisher error shows the video-call error and closes the screen.
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_video_call), getString(R.string.bt_ok), "", false, new ActionDTO[0]);
        finish();
    }

    @Override
    public void finish() {
        // The session is released before the activity finishes. The framework app's stored call
        // data is cleared as well.
        releaseSession();
        this.frameworkApp.releaseVideoCallSessionData();
        super.finish();
    }

    @Override
    public void onError(Session session, OpentokError error) {
        error.getMessage();
        showLoading(false);
        // The dialog is skipped when the activity is already finishing, but finish() is still
        // called.
        if (!isFinishing()) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_video_call), getString(R.string.bt_ok), "", false, new ActionDTO[0]);
        }
        finish();
    }

    @Override public void showLoading(boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);

            if (loadingView != null) {
                loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingView.setVisibility(View.VISIBLE);

                // The company color tints the loader and text only when it is not dark. A dark or
                // missing color leaves the text white.
                if (companyInfo != null && companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    loadingText.setTextColor(Utils.parseColor(companyInfo.getColor()));
                    Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
                } else {
                    loadingText.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionSuccess(int requestId, int statusCode, Object response) {
    }

    @Override
    public void onConnectionError(int requestId, int statusCode, Object response) {
    }

    @Override
    public void onDialogCanceled() {
    }

    @Override
    public void onNoConnection() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 7832, result -1 (RESULT_OK) runs StringFlagTask with the session id and false,
        // then finishes. Any other result finishes only if callEnded, so cancelling during a live
        // call keeps it open.
        if (requestCode == 7832) {
            if (resultCode == -1) {
                if (callService != null) {
                    callService.setHandler(this);
                    BackgroundExecutor.execute(new StringFlagTask(callService, sessionId, false));
                }
            } else if (!callEnded) return;
            finish();
        }
    }

    /**
     * Teardown runs in a fixed order: subscriber view, unsubscribe and destroy, then publisher
     * view, unpublish and destroy, then disconnect. Nulling the two fields makes a later call skip
     * them.
     */
    private void releaseSession() {
        if (session == null) {
            return;
        }
        if (subscriber != null) {
            videoFragment.topControls.removeView(subscriber.getView());
            session.unsubscribe(subscriber);
            subscriber.destroy();
            subscriber = null;
        }
        if (publisher != null) {
            videoFragment.topBar.removeView(publisher.getView());
            session.unpublish(publisher);
            publisher.destroy();
            publisher = null;
        }
        session.disconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (session == null) {
            return;
        }
        // Forwards the pause to the SDK session. When finishing, it releases at once instead of
        // waiting for onDestroy.
        session.onPause();
        if (isFinishing()) {
            releaseSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (session == null) {
            return;
        }
        // Resumes the SDK session paused in onPause.
        session.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs the same teardown as finish(), so leaving by system destruction also releases the
        // session and call data.
        releaseSession();
        this.frameworkApp.releaseVideoCallSessionData();
        super.onDestroy();
    }
}
