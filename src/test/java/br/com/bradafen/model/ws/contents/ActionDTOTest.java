/*
 * Runs actions as the server sends them, from a main menu with no signed-in user. Each tap parses
 * the JSON into an ActionDTO, clears the 1.5 s click guard, clicks its listener and returns the
 * next screen the app started. Earlier starts are drained first, so that screen is this tap's. The
 * tests cover each action name, the login needed for higher permission levels, the terms dialog
 * that blocks actions until accepted, and a confirmation message that runs the action only on its
 * yes button.
 */
package br.com.bradafen.model.ws.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.VersionControlActivity;
import br.com.bradafen.gui.VueMotionActivity_;
import br.com.mtmtecnologia.mobilex.R;

/** Actions as the server sends them, run from the main menu (anonymous user, Clínica Central). */
@RunWith(RobolectricTestRunner.class)
public class ActionDTOTest {

    private NewMenuPrincipalActivity_ menu;

    @Before
    public void openTheMenu() {
        TestServer.start();
        SignIn.quiet();
        SignIn.deviceId();
        // An empty intent opens the menu without signing in, so the user is anonymous.
        menu = SignIn.menu(new Intent());
    }

    /** Taps an action (after the 1.5 s that the app leaves between two) and returns the screen it started. */
    private Intent tap(String json) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Zero makes the tap fall outside the 1.5 s guard.
        ActionDTO.lastClick = 0;
        new Gson().fromJson(json, ActionDTO.class).getListener(menu, null).onClick(new View(menu));
        // Runs the work the listener posted, so any screen it starts is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Implicit intents such as dialing have no component, so their action names the screen.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void eachNameOpensItsScreenOrDoesItsDeed() {
        // Terms are accepted first. Otherwise every action asks for them instead of running, as
        // the terms test shows.
        SignIn.acceptTerms();

        Intent open = tap("{name:'open', path:'pages/consultas'}");
        assertEquals(ConteudoActivity_.class.getName(), screen(open));
        assertEquals("pages/consultas", open.getStringExtra("path"));

        Intent view = tap("{name:'open-view', path:'docs/receita', parameters:[{title:'querystring', value:'id=7'}]}");
        assertEquals(VueMotionActivity_.class.getName(), screen(view));
        // The query string is "integration/" plus the path, then "|?|", then the querystring
        // parameter's value. For docs/receita and id=7 that gives
        // "integration/docs/receita|?|id=7".
        assertEquals("integration/docs/receita|?|id=7", view.getStringExtra("queryString"));

        Intent link = tap("{name:'link', parameters:[{title:'url', value:'example.org/ajuda'}]}");
        assertEquals(VersionControlActivity.class.getName(), screen(link));
        assertEquals("http://example.org/ajuda", link.getStringExtra("finalUrl"));

        Intent call = tap("{name:'call', parameters:[{title:'Recepção', value:'8133334444'}]}");
        assertEquals(Intent.ACTION_DIAL, screen(call));
        // Dials the parameter's value. Its title, Recepção, is not part of the number.
        assertEquals("tel:8133334444", call.getDataString());

        Intent unknown = tap("{name:'teleport'}");
        // An unknown name starts the message screen with the "action does not exist" text.
        assertEquals(menu.getString(R.string.msg_action_nao_existe), unknown.getStringExtra("mensagem"));

        // a second tap within 1.5 s does nothing
        tap("{name:'open', path:'pages/consultas'}");
        // No reset of lastClick here, so this click comes right after the tap above and inside the
        // guard, and nothing is started.
        new Gson().fromJson("{name:'open', path:'pages/consultas'}", ActionDTO.class).getListener(menu, null).onClick(new View(menu));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Logout clears the stored token to an empty string and opens login with the logout flag.
        Intent logout = tap("{name:'logout'}");
        assertEquals(LoginActivity_.class.getName(), screen(logout));
        assertTrue(logout.getBooleanExtra("logout", false));
        assertEquals("", FrameworkApp.appPrefs.getToken());
    }

    @Test
    public void actionsForUsersSendAnAnonymousOneToLogIn() {
        // Level 2 sends the anonymous user to login with a back button. Level 3 sends them to
        // login with the integration flag.
        Intent logged = tap("{name:'open', path:'pages/consultas', permissionLevel:2}");
        assertEquals(LoginActivity_.class.getName(), screen(logged));
        assertTrue(logged.getBooleanExtra("hasBack", false));

        Intent credential = tap("{name:'open', path:'pages/consultas', permissionLevel:3}");
        assertEquals(LoginActivity_.class.getName(), screen(credential));
        assertTrue(credential.getBooleanExtra("callLoginIntegraton", false));
    }

    @Test
    public void unacceptedTermsAreAskedForInsteadOfTheAction() {
        // The terms dialog is shown once the menu has been checked against the server. Later only
        // hides it.
        TestServer.await(() -> FrameworkApp.instance.termsDialog != null);
        FrameworkApp.instance.laterButton.performClick();
        assertFalse(FrameworkApp.instance.termsDialog.isShowing());

        // With the terms still unaccepted, the tap starts nothing and brings the dialog back.
        assertNull(tap("{name:'open', path:'pages/consultas'}"));
        assertTrue(FrameworkApp.instance.termsDialog.isShowing());
    }

    @Test
    public void aConfirmationAsksBeforeTheActionRuns() {
        SignIn.acceptTerms();
        // The actionConfirmation value is query-string-like: message, btnYes and btnNo. The tap
        // only starts the message screen with that text.
        Intent ask = tap("{name:'open', path:'pages/consultas', parameters:[{title:'actionConfirmation',"
                + " value:'message=Abrir as consultas?&btnYes=Abrir&btnNo=Agora não'}]}");
        assertEquals("Abrir as consultas?", ask.getStringExtra("mensagem"));

        MensagemActivity_ no = Robolectric.buildActivity(MensagemActivity_.class, ask).setup().get();
        // The left button carries the btnNo text. Pressing it closes the message without starting
        // the action.
        assertEquals("Agora não", no.btnEsquerdo.getText().toString());
        no.btnEsquerdo.performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MensagemActivity_ yes = Robolectric.buildActivity(MensagemActivity_.class, ask).setup().get();
        // The right button runs the deferred action, opening the content screen with its path, and
        // closes the message.
        yes.btnDireito.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConteudoActivity_.class.getName(), screen(open));
        assertEquals("pages/consultas", open.getStringExtra("path"));
        assertTrue(yes.isFinishing());
    }
}
