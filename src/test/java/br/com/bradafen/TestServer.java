/*
 * Holds one server per class loader for the tests that share it, and provides the polling wait
 * that the other steps build on.
 */
package br.com.bradafen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.MobileServer;

/**
 * Runs the server stand-in on 127.0.0.1 (a free port) and points the app's base-URL setting at it;
 * waits for the app's background calls while its main looper runs.
 */
public final class TestServer {

    /**
     * The field is static, so the server survives between tests in the same class loader and is
     * never stopped.
     */
    private static MobileServer server;

    private TestServer() {
    }

    /** Starts the stand-in once per test class loader and points the app at it. */
    public static MobileServer start() {
        try {
            if (server == null) {
                server = MobileServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set on every call, even when the server is reused, because SignIn.ownServer may have
        // pointed the app at another server.
        FrameworkApp.appPrefs.setBaseUrl(server.baseUrl);
        return server;
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so the test fails with "timed out" once 30 s of wall-clock
            // time have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle runs whatever the step that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app starts a screen of this class; returns its intent. */
    public static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            // Intents that do not match are consumed and lost while the queue is searched.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
