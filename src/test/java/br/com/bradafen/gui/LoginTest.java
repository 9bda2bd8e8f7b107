/*
 * Drives the login screen under Robolectric against the shared test server, covering sign-in by
 * password, by mnemonic, by remembered credentials and by a gov.br redirect code, plus the hidden
 * screen that changes the server URL. Each test builds LoginActivity_, fills its fields and
 * clicks, then reads the recorded started intents and FrameworkApp.appPrefs to see the outcome.
 * Started activities are only recorded, not launched, so a test that needs the next screen builds
 * it from the recorded intent. The static helpers shows, logIn and logInToMenu are package-visible
 * and are reused by NotificacoesTest.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void pointAtServer() {
        // Every test here needs the test server to answer the app's calls, so it is started before
        // each one.
        TestServer.start();
    }

    /** Runs the main looper until the app shows this text on the message screen (other messages are passed over). */
    static void shows(String text) {
        TestServer.await(() -> {
            // Each poll pops intents off the started-activity queue: any that are not the message
            // screen, or that carry another text, are consumed and dropped, so a later shows call
            // cannot find them again.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // An implicit intent has no component, so the null check comes before the
                // class-name comparison.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MensagemActivity_.class.getName())
                        && text.equals(i.getStringExtra("mensagem"))) return true;
            }
            // False keeps TestServer.await waiting, and the intents popped in this pass are
            // already gone from the queue.
            return false;
        });
    }

    /** Logs in through the login screen, opens the main menu it starts and waits for the user's profile. */
    static NewMenuPrincipalActivity_ logInToMenu(String user, String password) {
        // The profile is cleared first so the wait below cannot pass on a profile left over from
        // an earlier test.
        FrameworkApp.userData = null;
        logIn(user, password);
        // The login screen only recorded the menu's intent, so the menu is built from that intent
        // here.
        Intent menu = TestServer.started(NewMenuPrincipalActivity_.class);
        NewMenuPrincipalActivity_ main = Robolectric.buildActivity(NewMenuPrincipalActivity_.class, menu).setup().get();
        // The wait passes only once a profile has loaded and its id matches the one the login
        // stored, so another user's profile does not count.
        TestServer.await(() -> FrameworkApp.userData != null && FrameworkApp.appPrefs.getUserId().equals(FrameworkApp.userData.getUserId()));
        return main;
    }

    /**
     * Returns as soon as the click is handled, without waiting for the server, so callers wait
     * with TestServer.started or shows.
     */
    static LoginActivity_ logIn(String user, String password) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.loginField.setText(user);
        login.passwordField.setText(password);
        login.signInButton.performClick();
        return login;
    }

    @Test
    public void aRightPasswordOpensTheMainMenu() {
        logIn("maria@example.com", "senha123");
        TestServer.started(NewMenuPrincipalActivity_.class);
        // The id checked is the one the app kept from the server's sign-in answer.
        assertEquals("u1", FrameworkApp.appPrefs.getUserId());
    }

    @Test
    public void aWrongPasswordShowsItsErrorAndAnInvalidEmailSendsNothing() {
        // An address with no top-level domain is refused by the form, which puts the app's
        // invalid-email string on the field.
        LoginActivity_ login = logIn("maria@example", "senha123");
        assertEquals(login.getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro_email_invalido), login.loginField.getError().toString());

        logIn("maria@example.com", "errada");
        // The server's error text reaches the user through the message screen, which shows waits
        // for.
        shows("Usuário ou senha inválidos");
        // After a failed sign-in no user id is kept; both null and empty are accepted as "none".
        assertTrue(FrameworkApp.appPrefs.getUserId() == null || FrameworkApp.appPrefs.getUserId().isEmpty());
    }

    @Test
    public void theMnemonicBoxCanBeTypedInAndItsMnemonicIsSent() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The mnemonic field is on screen on a fresh login, before anything is typed.
        assertTrue(login.mnemonicField.isShown());
        login.loginField.setText("maria@example.com");
        login.passwordField.setText("senha123");
        login.mnemonicField.setText("nenhum");
        login.signInButton.performClick();
        // The server answers an unknown mnemonic with this message, which shows the mnemonic went
        // out with the request.
        shows("Mnemônico não encontrado");
    }

    @Test
    public void aLoggedInUserIsRememberedAndTheLoginScreenGoesStraightToTheMenu() {
        logIn("maria@example.com", "senha123");
        TestServer.started(NewMenuPrincipalActivity_.class);

        // A second login screen, built after a successful sign-in, starts the menu by itself
        // without anything typed.
        Robolectric.buildActivity(LoginActivity_.class).setup();
        Intent menu = TestServer.started(NewMenuPrincipalActivity_.class);
        // The default false makes a missing isAutomatico extra fail the check.
        assertTrue(menu.getBooleanExtra("isAutomatico", false));
    }

    @Test
    public void legacyCredentialsThatCannotBeDecryptedLeaveTheLoginFormUsable() {
        // credentials kept by an old version of the app, here not in the encrypted form it reads
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", 0).edit()
                .putString("username", "maria").putString("usuario", "maria").putString("senha", "senha")
                .putBoolean("isLogado", true).commit();
        // With the unreadable credentials stored, the screen must still finish loading: overlay
        // hidden and sign-in enabled.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(View.GONE, login.overlay.getVisibility());
        assertTrue(login.signInButton.isEnabled());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void eightTapsOnTheLogoRevealTheLinkThatChangesTheServerUrl() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(View.GONE, login.tapRevealView.getVisibility());
        // Eight separate ACTION_DOWN events, each stamped with the current uptime, count as eight
        // taps on the logo.
        for (int i = 0; i < 8; i++) {
            long t = SystemClock.uptimeMillis();
            login.logoImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        assertEquals(View.VISIBLE, login.tapRevealView.getVisibility());
        login.tapRevealView.performClick();

        // The revealed link opens the URL screen for a result, which is read back below.
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MudarURL2Activity_.class.getName(), open.intent.getComponent().getClassName());
        MudarURL2Activity_ change = Robolectric.buildActivity(MudarURL2Activity_.class, open.intent).setup().get();
        // The last spinner item is the custom entry; the selection listener runs through the
        // looper, hence the wait on customSelected.
        change.urlSpinner.setSelection(change.urlItems.size() - 1);
        TestServer.await(() -> change.customSelected);
        // Saving an empty custom URL leaves an error on the field.
        change.customUrlField.setText("");
        change.findViewById(br.com.mtmtecnologia.mobilex.R.id.bt_salvar).performClick();
        assertNotNull(change.customUrlField.getError());

        change.customUrlField.setText("https://127.0.0.1:1/api/mobile/");
        change.findViewById(br.com.mtmtecnologia.mobilex.R.id.bt_salvar).performClick();
        assertEquals("https://127.0.0.1:1/api/mobile/", FrameworkApp.appPrefs.getBaseUrl());
        // The result intent flags the change with ChangedUrl for the screen that opened this one.
        assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("ChangedUrl", false));
    }

    @Test
    public void govBrSignInHandsTheRedirectCodeToTheLoginThatOpensTheMenu() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.govBrButton.performClick();
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        GovBrAuthActivity_ govBr = Robolectric.buildActivity(GovBrAuthActivity_.class, open.intent).setup().get();
        // Only the first 40 characters of AUTH_URL are compared, so the rest of the loaded URL may
        // differ.
        assertTrue(shadowOf(govBr.webView).getLastLoadedUrl().startsWith(govBr.AUTH_URL.substring(0, 40)));

        // what the sign-in page sends back: its redirect to the app's redirect URI with the code
        // (the stand-in's code is the citizen's CPF)
        Uri redirect = Uri.parse("?code=52998224725");
        // Calls the web view's client directly, as a page redirect would, with a request whose URL
        // is the redirect above.
        shadowOf(govBr.webView).getWebViewClient().shouldOverrideUrlLoading(govBr.webView, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        assertEquals("52998224725", shadowOf(govBr).getResultIntent().getStringExtra("code"));
        // Hands the gov.br result back to the login screen under the same request intent, and the
        // login then signs in with the code.
        shadowOf(login).receiveResult(open.intent, shadowOf(govBr).getResultCode(), shadowOf(govBr).getResultIntent());
        TestServer.started(NewMenuPrincipalActivity_.class);
        assertEquals("u1", FrameworkApp.appPrefs.getUserId());
    }
}
