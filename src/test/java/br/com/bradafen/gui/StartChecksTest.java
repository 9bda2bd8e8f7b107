/*
 * Covers the checks run at start-up. A splash run with a failed integrity check must still reach
 * the main menu without a dialog. SafetyNet attestation responses are fed straight into
 * SafetyNetSuccessListener to show a pass being recorded and a failure closing the splash. Push
 * token registration is checked after a login. SignIn.quiet runs before each test.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.exam.SafetyNetSuccessListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

/** The checks that run on start: the device integrity check (SafetyNet) and the push-token registration. */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {

    @Before
    public void quiet() {
        SignIn.quiet();
    }

    @Test
    public void aFailedIntegrityCheckLetsTheStartGoOn() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Three seconds of looper time let the splash finish its checks and start the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(splash.isFinishing());
        assertFalse(FrameworkApp.appPrefs.isRootedVerified());
        assertNotNull(SignIn.started(NewMenuPrincipalActivity_.class));
    }

    /** The answers that a working attestation service gives: the device passes, or fails and is told so. */
    @Test
    public void anAttestationDecidesWhetherTheDeviceMayGoOn() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The listener reports to a RootCheckCallback bound to the splash. A passing payload sets
        // the verified flag, and a failing one raises a dialog whose positive button finishes the
        // splash once the looper runs.
        SafetyNetSuccessListener listener = new SafetyNetSuccessListener(new BradaFenBaseActivity.RootCheckCallback(splash));

        listener.onSuccess(attestation("{\"basicIntegrity\":true}"));
        assertTrue(FrameworkApp.appPrefs.isRootedVerified());

        listener.onSuccess(attestation("{\"basicIntegrity\":false}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.msg_rooted_device), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    private static SafetyNetApi.AttestationResponse attestation(String payload) {
        // Builds a three-part, dot-separated token whose middle part is the Base64 of the payload,
        // NO_WRAP keeping it on one line. The first and last parts are fixed, and only the payload
        // varies.
        return new SafetyNetApi.AttestationResponse("e30." + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP) + ".c2ln");
    }

    @Test
    public void theMenuRegistersThePushTokenWithTheServer() throws Exception {
        SignIn.ownServer();
        SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // Four seconds of looper time let the menu's registration begin. The id then arrives in
        // the background, so the test waits until it is non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.await(() -> !FrameworkApp.appPrefs.getRegistrationId().isEmpty());

        assertEquals(FirebaseInstanceId.getInstance().getToken(), FrameworkApp.appPrefs.getFirebaseMessageToken());
        // The saved token must equal Firebase's, the registration id starts with "reg-", and the
        // push user is u1.
        assertTrue(FrameworkApp.appPrefs.getRegistrationId().startsWith("reg-"));
        assertEquals("u1", FrameworkApp.appPrefs.getUserIdRegPush());
    }
}
