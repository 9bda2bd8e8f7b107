/*
 * Exercises a logged-in session: log-out from the account tab, a token that expired before the
 * menu opened, a content screen whose token the server refuses, retries that run out, and an
 * institution that needs its own log-in. Each test gets a fresh server from the @Before step,
 * since tests change its token lifetime and its accepted terms. Most tests start from SignIn.logIn
 * followed by SignIn.menu. Results are read from FrameworkApp's static prefs and from the screens
 * the app asks to start.
 */
package br.com.bradafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui2.PerfilFragment;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;
import server.MobileServer;

/** Log out, and what the app does when the server no longer takes its session (401, 411). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private MobileServer server;

    /**
     * quiet() comes first so that late answers from an earlier test run before this test's state
     * is set. The device id must be in place before log-in, because the log-out test expects it
     * back as the user id.
     */
    @Before
    public void useOwnServer() throws Exception {
        SignIn.quiet();
        SignIn.deviceId();
        server = SignIn.ownServer();
    }

    /** Runs an action from the menu as a tap on its item does, and opens the content screen it starts. */
    private static ConteudoActivity_ open(NewMenuPrincipalActivity_ menu, String path) {
        // Zeroing the last click time lets this synthetic tap past the double-tap guard, even
        // right after another tap.
        ActionDTO.lastClick = 0;
        // The path is pasted unescaped into Gson's single-quoted JSON, so it must not contain a
        // quote.
        new Gson().fromJson("{name:'open', path:'" + path + "'}", ActionDTO.class).getListener(menu, null).onClick(new View(menu));
        return Robolectric.buildActivity(ConteudoActivity_.class, SignIn.started(ConteudoActivity_.class)).setup().get();
    }

    @Test
    public void loggingOutFromTheAccountTabEndsTheSession() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        ((PerfilFragment) menu.pagerAdapter.getItem(2)).itemLogout.performClick();
        // Confirms the log-out dialog; the idle then runs the work that the confirmation posted to
        // the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(FrameworkApp.appPrefs.isLogado());
        assertEquals("", FrameworkApp.appPrefs.getToken());
        Intent next = SignIn.started(NewMenuPrincipalActivity_.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After log-out, the reopened menu falls back to the device id set in @Before as its user
        // id.
        SignIn.menu(next);
        assertEquals("device-1", FrameworkApp.appPrefs.getUserId());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheMenuSyncedAgain() throws Exception {
        // The log-in token lives 1 s and the renewed one 1800 s. The 1100 ms sleep makes sure the
        // first token has run out before the menu opens.
        server.api.tokenSeconds = 1;
        Intent intent = SignIn.logIn("maria@example.com", "senha123");
        String expired = FrameworkApp.appPrefs.getToken();
        server.api.tokenSeconds = 1800;
        Thread.sleep(1100);

        Robolectric.buildActivity(NewMenuPrincipalActivity_.class, intent).setup();
        TestServer.await(() -> "Menu atualizado.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(expired, FrameworkApp.appPrefs.getToken());
        assertTrue(FrameworkApp.appPrefs.isLogado());
        assertEquals(0, FrameworkApp.loginFailures);
    }

    @Test
    public void aScreenWhoseSessionFailsLogsInAgainThroughTheApp() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
        FrameworkApp.appPrefs.setToken("no-longer-valid");

        ConteudoActivity_ content = open(menu, "pages/consultas");
        // Waiting first for a new token and then for the content's response shows that the screen
        // logged in again and carried on, rather than closing.
        TestServer.await(() -> !FrameworkApp.appPrefs.getToken().equals("no-longer-valid"));
        TestServer.await(() -> content.currentResponse != null);
        assertFalse(content.isFinishing());
        assertEquals(0, FrameworkApp.loginFailures);
    }

    @Test
    public void retriesUsedUpLogTheUserOut() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        assertEquals(2, FrameworkApp.instance.retryLogin(menu, menu.menuService, 2, null));

        assertFalse(FrameworkApp.appPrefs.isLogado());
        SignIn.message(menu.getString(R.string.msg_sessao_expirada));
        assertTrue(SignIn.started(LoginActivity_.class).getBooleanExtra("logout", false));
    }

    @Test
    public void anInstitutionThatAsksForItsOwnLoginGetsIt() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        menu.tabLocaisLayout.performClick();
        // The RecyclerView has no child rows to click until a measure and layout pass runs; 1000
        // by 1000 gives the rows room.
        NewMenuPrincipalActivity.localesRecycler.measure(1000, 1000);
        NewMenuPrincipalActivity.localesRecycler.layout(0, 0, 1000, 1000);
        // Taps row 0 when localesList starts with Hospital Norte, and row 1 otherwise; with two
        // locales this taps Hospital Norte either way.
        NewMenuPrincipalActivity.localesRecycler.getChildAt(menu.localesList.get(0).getName().equals("Hospital Norte") ? 0 : 1).performClick();
        SignIn.acceptTerms();

        open(menu, "pages/resultados");
        SignIn.message(menu.getString(R.string.msg_token_invalido) + "\nEntre no local para continuar");
        assertNotNull(SignIn.started(LocaisLoginActivity_.class));
    }
}
