/*
 * Runs the video call flows under Robolectric against the local test server: an offered call, the
 * accept or decline prompt, the conference screen with chat, and the end of the call. Setup clears
 * the static in-progress flag, signs in to reach the main menu and grants camera and microphone. A
 * test moves from screen to screen with start, which builds each activity from the intent the
 * previous screen launched. Call events arrive on the main looper, so tests advance it in 50 ms
 * steps with latency. Ended calls are then checked in the server's own record, read through ended.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.JsonObject;
import server.MobileApi;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * Main menu opened in setup; the tests use it to offer incoming calls.
     */
    private NewMenuPrincipalActivity_ menu;

    @Before
    public void openTheMainMenu() {
        // as in a new process: no call offered yet (the flags are static)
        NewMenuPrincipalActivity.videoCallInProgress = false;
        // The server runs before the sign-in, so the sign-in has a server to answer it.
        TestServer.start();
        menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // Granted up front so the conference screen can use camera and microphone without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * An incoming call is accepted; the other party joins, the user mutes, both chat, and the user
     * ends the call, which the server records.
     */
    @Test
    public void anIncomingCallIsJoinedWithChatAndEnded() {
        // The menu responds by starting the prompt activity, which start then builds from the
        // intent that was launched.
        menu.showCallReceivedMessage("sess-1", "token-1");
        VideoCallMessageActivity_ prompt = start(VideoCallMessageActivity_.class);
        // The primary button accepts the call, so the prompt closes and leaves the conference
        // intent for the next start to pick up.
        prompt.primaryButton.performClick();
        assertTrue(prompt.isFinishing());
        ConferenciaActivity_ call = start(ConferenciaActivity_.class);
        // A second participant joins the same session with another token, so the first screen sees
        // someone join.
        ConferenciaActivity_ other = Robolectric.buildActivity(ConferenciaActivity_.class,
                new Intent().putExtra("sessionID", "sess-1").putExtra("token", "token-2")).setup().get();
        // Two 50 ms steps, so answers that each come 50 ms after the one before have both arrived
        // before the checks.
        latency();
        latency();
        // The other party's presence puts one view in the top bar and one in the top controls.
        // When the party leaves, the top controls drop to zero.
        assertEquals(1, call.videoFragment.topBar.getChildCount());
        assertEquals(1, call.videoFragment.topControls.getChildCount());
        assertEquals(View.GONE, call.videoFragment.statusText.getVisibility());
        // The secondary button is the mute toggle, and it stops the publisher's audio.
        call.videoFragment.secondaryButton.performClick();
        assertFalse(call.publisher.getPublishAudio());

        call.videoFragment.getView().findViewById(R.id.start_chat).performClick();
        // Idling lets the fragment change finish before isVisible is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.messagesFragment.isVisible());
        call.messagesFragment.messageField.setText("Bom dia, doutor");
        call.messagesFragment.getView().findViewById(R.id.bt_send_message).performClick();
        // One step delivers the sent message to the other participant.
        latency();
        assertEquals("Bom dia, doutor", call.messagesFragment.messages.get(0).getText());
        assertTrue(call.messagesFragment.messages.get(0).isFromMe());
        // The same message shows on the other screen as not sent by that screen, and it fills one
        // row of its list.
        assertFalse(other.messagesFragment.messages.get(0).isFromMe());
        assertEquals(1, other.messagesFragment.messagesList.getChildCount());

        // Back leaves the chat, and idling restores the video fragment, whose end_call button is
        // then clicked.
        call.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        call.videoFragment.getView().findViewById(R.id.end_call).performClick();
        // Ending asks for confirmation through MensagemActivity_. Feeding RESULT_OK back to the
        // call confirms it.
        Intent confirm = SignIn.started(MensagemActivity_.class);
        shadowOf(call).receiveResult(confirm, Activity.RESULT_OK, null);
        TestServer.await(call::isFinishing);
        TestServer.await(() -> ended("sess-1") != null);
        // A call that was joined and then ended here is recorded with success false. The declined
        // call in the next test records true.
        assertFalse(ended("sess-1").get("success").getAsBoolean());
    }

    /** Declining the prompt ends the call at the server without opening it. */
    @Test
    public void decliningTheCallEndsIt() {
        // The session id is unique to this test, so its record in the server's map is not mixed
        // with other tests' records.
        menu.showCallReceivedMessage("sess-2", "token-1");
        VideoCallMessageActivity_ prompt = start(VideoCallMessageActivity_.class);
        prompt.secondaryButton.performClick();
        assertTrue(prompt.isFinishing());
        // Declining never starts the conference screen.
        assertNull(SignIn.started(ConferenciaActivity_.class));
        TestServer.await(() -> ended("sess-2") != null);
        assertTrue(ended("sess-2").get("success").getAsBoolean());

        // the next call is offered
        menu.showCallReceivedMessage("sess-5", "token-1");
        // After a decline, the menu offers a new call again rather than treating one as still in
        // progress.
        assertNotNull(SignIn.started(VideoCallMessageActivity_.class));
    }

    /** When the other party leaves, the call says so and closes with the message. */
    @Test
    public void theCallClosesWhenTheOtherPartyLeaves() {
        ConferenciaActivity_ call = Robolectric.buildActivity(ConferenciaActivity_.class,
                new Intent().putExtra("sessionID", "sess-3").putExtra("token", "token-1")).setup().get();
        ConferenciaActivity_ other = Robolectric.buildActivity(ConferenciaActivity_.class,
                new Intent().putExtra("sessionID", "sess-3").putExtra("token", "token-2")).setup().get();
        latency();
        latency();
        // The other participant leaves. The next step delivers that to the first screen.
        other.finish();
        latency();

        // The other party's controls are removed when it leaves.
        assertEquals(0, call.videoFragment.topControls.getChildCount());
        Intent message = SignIn.started(MensagemActivity_.class);
        assertEquals(getString(R.string.msg_chamada_foi_encerrada), message.getStringExtra("mensagem"));
        // Dismissing the message, even with RESULT_CANCELED, closes the call.
        shadowOf(call).receiveResult(message, Activity.RESULT_CANCELED, null);
        assertTrue(call.isFinishing());
    }

    /** A call without its session data shows an error and closes. */
    @Test
    public void aCallWithoutItsTokenShowsAnError() {
        // No token extra is given. The activity finishes during setup and starts the error
        // message.
        ConferenciaActivity_ call = Robolectric.buildActivity(ConferenciaActivity_.class,
                new Intent().putExtra("sessionID", "sess-4")).setup().get();
        assertTrue(call.isFinishing());
        Intent message = SignIn.started(MensagemActivity_.class);
        assertEquals(getString(R.string.msg_erro_video_call), message.getStringExtra("mensagem"));
    }

    /** The OpenTok stand-in answers on the main thread 50 ms later. */
    private static void latency() {
        // Runs every main-looper task due within the next 50 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The server's record of the ended call, or null. */
    private static JsonObject ended(String sessionId) {
        // The server's MobileApi keeps ended calls in the private map calls, keyed by session id.
        // It is read by reflection.
        MobileApi api = TestServer.start().api;
        try {
            Field calls = MobileApi.class.getDeclaredField("calls");
            calls.setAccessible(true);
            // Reads the map while holding the monitor of api. The result is null until a record
            // for sessionId is stored, which is what await polls for.
            synchronized (api) {
                return ((Map<String, JsonObject>) calls.get(api)).get(sessionId);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than reading as null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the intent last started for type and fails if there is none. It then builds the
     * activity and idles, so the activity's posted work has run before it is returned.
     */
    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = SignIn.started(type);
        assertNotNull(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
