/*
 * Shared steps for the session and form tests: set a device id, let pending background work
 * settle, start a per-test server, log in through the real screen, open the main menu, accept
 * terms and find started screens. Every step that waits goes through TestServer.await, which runs
 * the main looper while it polls, so the app's network answers get handled. started() and
 * message() consume Robolectric's queue of started activities, so a later call never sees an
 * intent that an earlier call took.
 */
package br.com.bradafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import server.MobileServer;

/** Steps that the core job tests share: a device id, a log-in through LoginActivity_, the main menu, the terms. */
public final class SignIn {

    private SignIn() {
    }

    /** A device has an ANDROID_ID; the anonymous user and the device info use it. */
    public static void deviceId() {
        // Stored in the System table under the Secure key name. SessionTest checks that the
        // anonymous user id comes back as this value.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * Runs the screens' delayed steps and lets the answers still under way arrive, so that none of
     * them reaches a later test: their handlers change the app's static state (the open
     * institution, the request codes) as they run.
     */
    public static void quiet() {
        // Moves the looper's clock 5 s ahead, so every step posted with a delay up to that runs
        // now rather than during the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the menu's push registration goes out 1.5 s after it is queued; its answer may lead to more calls
        long end = System.currentTimeMillis() + 2500;
        // Real time has to pass here, since answers come in on other threads. Idling every 20 ms
        // for 2.5 s hands each arrival to the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A server of the test's own, for a test that changes what others rely on (deletes an account,
     * accepts terms, lets tokens expire). It keeps running: answers that come late for this test's
     * screens must still find it.
     */
    public static MobileServer ownServer() throws Exception {
        // Port 0 lets the system pick a free port. The server is not stopped here, and the caller
        // holds the only reference to it.
        MobileServer server = MobileServer.start(0);
        FrameworkApp.appPrefs.setBaseUrl(server.baseUrl);
        return server;
    }

    /** Logs in through the login screen and returns the intent of the main menu that it opens. */
    public static Intent logIn(String user, String password) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.loginField.setText(user);
        login.passwordField.setText(password);
        login.signInButton.performClick();
        ShadowActivity shadow = shadowOf(login);
        // Only a menu intent at the head of the queue ends the wait; peeking keeps it there for
        // the line below to take.
        TestServer.await(() -> shadow.peekNextStartedActivity() != null && shadow.peekNextStartedActivity().getComponent() != null
                && shadow.peekNextStartedActivity().getComponent().getClassName().equals(NewMenuPrincipalActivity_.class.getName()));
        return shadow.getNextStartedActivity();
    }

    /** Opens the main menu from the intent and waits until it shows an institution's menu. */
    public static NewMenuPrincipalActivity_ menu(Intent intent) {
        NewMenuPrincipalActivity_ menu = Robolectric.buildActivity(NewMenuPrincipalActivity_.class, intent).setup().get();
        // menuLoaded alone is not enough: the wait also needs at least one active institution.
        TestServer.await(() -> menu.menuLoaded && menu.activeLocales.size() > 0);
        return menu;
    }

    /** Ticks the box of the open terms dialog and accepts; waits until the dialog is gone. */
    public static void acceptTerms() {
        FrameworkApp app = FrameworkApp.instance;
        // The dialog lives on the app object, not on the menu. The box must be ticked before
        // accept is enabled.
        TestServer.await(() -> app.termsDialog != null);
        app.acceptCheckBox.performClick();
        app.acceptButton.performClick();
        TestServer.await(() -> app.termsDialog == null);
    }

    /** Waits for a message screen (MensagemActivity_) with this text, letting the app's delayed steps run; returns its intent. */
    public static Intent message(String text) {
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Each poll advances the looper by 100 ms, so delayed starts of the message screen
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = started(MensagemActivity_.class)) != null; ) {
                if (text.equals(i.getStringExtra("mensagem"))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The latest screen of this class that the app started, dropping those started after it; null when none. */
    public static Intent started(Class<?> screen) {
        // Intents taken before the match are dropped; those after it stay queued for the next
        // call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }
}
