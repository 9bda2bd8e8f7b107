/*
 * Drives the real log-in screen against the shared test server and returns the main menu that it
 * starts, once that menu reports its content loaded. started() empties the application's queue of
 * started screens. TestServer.start() has to run before the screen is built, so that the sign-in
 * request goes to the local server.
 */
package br.com.bradafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

/** Logs maria in through the log-in screen and opens the main menu it leads to, with her institution loaded. */
public final class LoggedInMenu {

    private LoggedInMenu() {
    }

    public static NewMenuPrincipalActivity_ open() {
        TestServer.start();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.loginField.setText("maria@example.com");
        login.passwordField.setText("senha123");
        login.signInButton.performClick();
        // Peeking leaves the intent queued, so the getNextStartedActivity call below still takes
        // it.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        NewMenuPrincipalActivity_ menu = Robolectric.buildActivity(NewMenuPrincipalActivity_.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TestServer.await(() -> menu.menuLoaded);
        return menu;
    }

    /** The latest screen of this class that the app started (the list is newest first), dropping the others; null when none. */
    public static Intent started(Class<?> screen) {
        Intent found = null;
        // The loop runs until the queue is empty even after a match, and the found == null check
        // keeps the first match it meets.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (found == null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }
}
