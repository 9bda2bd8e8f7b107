/*
 * A Robolectric test of the home tab, whose openResultados helpers are public for other tests to
 * reuse. The helpers open the institution's menu item, log in to the institution and hand the
 * login result back to the menu by hand. They return the intent that the item's action then
 * starts.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import server.MobileServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Stored as the last chosen locale so the home tab opens on this institution.
     */
    public static final String NORTE = "0b9e8d7c-6a5f-4e3d-9c2b-1a0f9e8d7c6b";

    @Before
    public void freshProcess() {
        // as in a fresh process: no tap yet to throttle the next one
        ActionDTO.lastClick = 0;
    }

    /**
     * Opens Hospital Norte's home tab (a "menu" group), taps its item, logs in to the institution
     * and returns the content screen that the item then asks for.
     */
    public static Intent openResultados() {
        MobileServer server = TestServer.start();
        // Keeps the server's own token lifetime for the institution's login.
        return openResultados(server, server.api.tokenSeconds);
    }

    /** The same on this server, whose log-in to the institution gives a token that lives this many seconds. */
    public static Intent openResultados(MobileServer server, int institutionTokenSeconds) {
        // the institution chosen last time, as the locales panel stores it
        FrameworkApp.appPrefs.setIdLastLocale(NORTE);
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        MenuFragment2 home = (MenuFragment2) menu.pagerAdapter.getItem(0);
        // Three seconds of looper time and a wait for the adapter let the asynchronous home
        // content load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.await(() -> home.adapter != null);
        SignIn.acceptTerms();

        // A manual layout at 480x800 creates the child rows that the asserts read.
        home.recyclerView.measure(0, 0);
        home.recyclerView.layout(0, 0, 480, 800);
        // The home list holds one item, laid out in a three-column grid.
        assertEquals(1, home.recyclerView.getChildCount());
        // the institution's menu_b template lays its items out in a grid
        assertEquals(3, ((GridLayoutManager) home.recyclerView.getLayoutManager()).getSpanCount());
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        // The started-activity queue was drained first, so the next intent read is the one this
        // tap started.
        home.recyclerView.getChildAt(0).performClick();
        // the item asks for the institution's own log-in first, then runs its action
        Intent localLogin = shadowOf(menu).getNextStartedActivity();
        assertEquals(LocaisLoginActivity_.class.getName(), localLogin.getComponent().getClassName());
        LocaisLoginActivity_ login = Robolectric.buildActivity(LocaisLoginActivity_.class, localLogin).setup().get();
        login.userField.setText("12345");
        login.passwordField.setText("norte123");
        // The lifetime is swapped only around the institution's login request and restored once it
        // ends, so only the institution token lives institutionTokenSeconds.
        int seconds = server.api.tokenSeconds;
        server.api.tokenSeconds = institutionTokenSeconds;
        login.primaryButton.performClick();
        // The login screen finishes after logging in. Its result is then delivered to the menu by
        // hand through receiveResult.
        TestServer.await(login::isFinishing);
        server.api.tokenSeconds = seconds;
        shadowOf(menu).receiveResult(localLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // With the login result in, the item runs its action, and the returned intent is the
        // content screen that the action asked for.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void theInstitutionsMenuListsItsItemsAndATapRunsTheAction() {
        Intent next = openResultados();
        assertEquals(ConteudoActivity_.class.getName(), next.getComponent().getClassName());
        // The content screen receives the page to load in its path extra.
        assertEquals("pages/resultados", next.getStringExtra("path"));
    }
}
