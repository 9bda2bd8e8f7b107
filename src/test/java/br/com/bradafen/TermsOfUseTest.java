/*
 * Checks the terms-of-use dialog that opens for Clínica Central after log-in. Accepting must reach
 * both the server and the local state, while Later must close the dialog and send nothing. Each
 * test has its own server, since acceptance is kept there, and reads it back through
 * acceptedOnTheServer.
 */
package br.com.bradafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import server.MobileApi;
import server.MobileServer;

/** The terms-of-use dialog that the main menu shows for an institution whose terms the user has not accepted. */
@RunWith(RobolectricTestRunner.class)
public class TermsOfUseTest {

    private MobileServer server;

    @Before
    public void logIn() throws Exception {
        SignIn.quiet();
        server = SignIn.ownServer();
        SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // On a fresh server the terms are not yet accepted, so the menu opens the dialog and every
        // test starts with it showing.
        TestServer.await(() -> FrameworkApp.instance.termsDialog != null);
    }

    /** What the server says about the user's acceptance of Clínica Central's terms. */
    private boolean acceptedOnTheServer() {
        // Calls the server's handler directly, not over HTTP, with the app's current token as the
        // bearer and an empty body.
        MobileApi.Res res = server.api.handle(new MobileApi.Req("GET", "users/locales", null,
                Map.of("Authorization", List.of("Bearer " + FrameworkApp.appPrefs.getToken())), new byte[0]));
        for (JsonElement e : JsonParser.parseString(new String(res.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (e.getAsJsonObject().get("appCompanyId").getAsString().equals("6f1c2a3b-4d5e-4f60-8a71-92b3c4d5e6f7")) {
                return e.getAsJsonObject().getAsJsonObject("appCompany").getAsJsonObject("termsOfUse").get("accept").getAsBoolean();
            }
        }
        // Reached only when no entry carries that institution id.
        throw new AssertionError("no Clínica Central");
    }

    @Test
    public void acceptingTheTermsSendsThemToTheServer() {
        assertFalse(acceptedOnTheServer());
        SignIn.acceptTerms();

        assertTrue(acceptedOnTheServer());
        assertEquals("2", FrameworkApp.endPointPrefs.find("2"));
        assertTrue(NewMenuPrincipalActivity.companyInfo.isAcceptTermsOfUse());
    }

    @Test
    public void onlyATickedBoxAcceptsAndLaterSendsNothing() {
        FrameworkApp app = FrameworkApp.instance;
        // Accept stays disabled until the box is ticked, and unticking the box disables it again.
        assertFalse(app.acceptButton.isEnabled());
        app.acceptCheckBox.performClick();
        assertTrue(app.acceptButton.isEnabled());
        app.acceptCheckBox.performClick();
        assertFalse(app.acceptButton.isEnabled());

        // Later closes the dialog without marking the terms as shown or accepted, either locally
        // or on the server.
        app.laterButton.performClick();
        assertFalse(app.termsDialog.isShowing());
        assertFalse(FrameworkApp.termsDialogShown);
        assertFalse(NewMenuPrincipalActivity.companyInfo.isAcceptTermsOfUse());
        assertFalse(acceptedOnTheServer());
    }
}
