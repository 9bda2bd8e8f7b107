/*
 * Exercises the institution screens against the local test server. Search uses a GPS fix, which a
 * shadowed geocoder always turns into the same place; a typed name then narrows the list.
 * Association leads to the institution's own login, by password or PIN, whose token is kept per
 * institution. The settings screen switches push on and off and removes the association. The
 * helpers poll through TestServer.await until asynchronous list loads and requests settle, and
 * drive the switch with raw touch events.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

/** Institutions: search and associate, the institution's own login, its settings. */
@RunWith(RobolectricTestRunner.class)
public class LocaisTest {

    @Before
    public void pointAtServer() {
        // Runs before each test so the app's requests in every test reach the local server.
        TestServer.start();
    }

    /** Taps the row of the institution once the list shows it (associated or not). */
    private static void tapRow(AddLocaisActivity_ add, String name, boolean associated) {
        // A one-element array lets the await lambda, which can only capture effectively final
        // locals, report the index it found.
        int[] row = {-1};
        TestServer.await(() -> {
            row[0] = -1;
            for (int i = 0; add.locations != null && i < add.locations.size(); i++) {
                if (name.equals(add.locations.get(i).getName()) && add.locations.get(i).isAssociated() == associated) row[0] = i;
            }
            // Each poll rescans from -1 and keeps the last match. It succeeds only when loading is
            // over and the list has bound a holder at that position, so the click below lands on a
            // laid-out row.
            return row[0] >= 0 && add.loadingOverlay.getVisibility() != View.VISIBLE
                    && add.locationsList.findViewHolderForAdapterPosition(row[0]) != null;
        });
        add.locationsList.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent. The tests expect the switch to act on it, and the one test
        // that needs the matching up sends it itself.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The device's geocoder: every fix is in Natal. */
    @Implements(Geocoder.class)
    public static class NatalGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max, always returning one address. Its locality, admin
            // area and country appear in the location field joined by ", ".
            Address natal = new Address(Locale.getDefault());
            natal.setLocality("Natal");
            natal.setAdminArea("RN");
            natal.setCountryName("Brasil");
            return Collections.singletonList(natal);
        }
    }

    @Test
    @Config(shadows = NatalGeocoder.class)
    public void anInstitutionFoundByPlaceAndNameIsAssociatedLoggedIntoSetUpAndRemoved() {
        NewMenuPrincipalActivity_ menu = LoginTest.logInToMenu("joao@example.com", "joao1234");
        AddLocaisActivity_ add = Robolectric.buildActivity(AddLocaisActivity_.class, new Intent(menu, AddLocaisActivity_.class)
                .putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo)).setup().get();
        // a GPS fix names the place, which filters the names typed next
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the location button is clicked, and the fix is simulated
        // afterwards, so the screen is already waiting for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        add.findViewById(R.id.bt_localizacao).performClick();
        // A fix with default coordinates is enough because the shadowed geocoder ignores them.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        TestServer.await(() -> add.locationField.getText().toString().equals("Natal, RN, Brasil"));
        add.nameField.setText("l");
        // A one-letter name filter must narrow the list to a single institution before its row is
        // tapped.
        TestServer.await(() -> add.locations != null && add.locations.size() == 1 && add.loadingOverlay.getVisibility() != View.VISIBLE);
        tapRow(add, "Hospital Norte", false);

        // associated; the institution asks for its own user and password
        Intent loginIntent = TestServer.started(LocaisLoginActivity_.class);
        LocaisLoginActivity_ login = Robolectric.buildActivity(LocaisLoginActivity_.class, loginIntent).setup().get();
        // A password institution shows the user field.
        assertEquals(View.VISIBLE, login.userLayout.getVisibility());
        login.userField.setText("12345");
        wrongThenRight(login, login.passwordField, "errada", "norte123");
        assertTrue(login.isFinishing());

        // the associated row opens the institution's settings
        tapRow(add, "Hospital Norte", true);
        // Tapping an associated row starts the settings screen for a result, so the intent is
        // taken from the started-for-result queue.
        ShadowActivity.IntentForResult open = shadowOf(add).getNextStartedActivityForResult();
        LocaisConfiguracaoActivity_ settings = Robolectric.buildActivity(LocaisConfiguracaoActivity_.class, open.intent).setup().get();
        // Push needs a device token first. The switch is disabled while its request runs, so each
        // change waits until it is enabled again.
        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");
        touch(settings.pushSwitch);
        TestServer.await(() -> settings.pushSwitch.isChecked() && settings.pushSwitch.isEnabled());
        touch(settings.pushSwitch);
        TestServer.await(() -> !settings.pushSwitch.isChecked() && settings.pushSwitch.isEnabled());

        settings.findViewById(R.id.ll_remover_local).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginTest.shows(settings.getString(R.string.msg_instituicao_removida_sucesso));
        // Removal is confirmed in the dialog and ends with the success message and result code
        // 6846.
        assertEquals(6846, shadowOf(settings).getResultCode());
    }

    /** A wrong secret in this field of an institution's login screen, then the right one. */
    private static void wrongThenRight(LocaisLoginActivity_ login, EditText field, String wrong, String right) {
        // The primary button submits the login; a wrong secret must show the failure message
        // before the right one shows success.
        field.setText(wrong);
        login.primaryButton.performClick();
        LoginTest.shows(login.getString(R.string.login_local_falha));
        field.setText(right);
        login.primaryButton.performClick();
        LoginTest.shows(login.getString(R.string.login_local_sucesso));
    }

    /** One of maria's institutions: Hospital Norte asks for a password, Clínica Central for a PIN. */
    private static CompanyInfo marias(boolean norte) {
        CompanyInfo company = new CompanyInfo();
        company.setId(norte ? "0b9e8d7c-6a5f-4e3d-9c2b-1a0f9e8d7c6b" : "6f1c2a3b-4d5e-4f60-8a71-92b3c4d5e6f7");
        company.setName(norte ? "Hospital Norte" : "Clínica Central");
        // Hospital Norte uses authType "password", and Clínica Central uses "none", which the
        // login screen serves with a PIN field.
        company.setAuthType(norte ? "password" : "none");
        company.setColor(norte ? "#C62828" : "#1565C0");
        return company;
    }

    /** The institution's login screen, opened after maria has logged in to the app. */
    private static LocaisLoginActivity_ mariasLogin(boolean norte) {
        LoginTest.logInToMenu("maria@example.com", "senha123");
        // The institution arrives as the companyInfo extra, just as the add screen passes it.
        return Robolectric.buildActivity(LocaisLoginActivity_.class, new Intent().putExtra("companyInfo", marias(norte))).setup().get();
    }

    @Test
    public void aWrongPasswordThenTheRightOneStoresTheTokenUnderThatInstitution() {
        LocaisLoginActivity_ login = mariasLogin(true);
        login.userField.setText("12345");
        wrongThenRight(login, login.passwordField, "errada", "norte123");
        // not under the institution that the menu has open
        assertFalse(login.getSharedPreferences("u1" + login.companyInfo.getId(), Context.MODE_PRIVATE).getString("CompanyToken", "").isEmpty());
    }

    @Test
    public void openingAnotherInstitutionsLoginKeepsTheOpenOnesToken() {
        LocaisLoginActivity_ central = mariasLogin(false);
        // A PIN alone, with no user field, logs in to the "none" institution.
        central.pinField.setText("2468");
        central.primaryButton.performClick();
        LoginTest.shows(central.getString(R.string.login_local_sucesso));
        // the menu has Central open; Norte's login screen wipes only Norte's earlier session
        NewMenuPrincipalActivity.companyInfo = central.companyInfo;
        // Built only for what creating it does; the screen itself is not used.
        Robolectric.buildActivity(LocaisLoginActivity_.class, new Intent().putExtra("companyInfo", marias(true))).setup();
        // The token stored for Central under its own id must still be there after Norte's login
        // screen was created.
        assertFalse(central.getSharedPreferences("u1" + central.companyInfo.getId(), Context.MODE_PRIVATE).getString("CompanyToken", "").isEmpty());
    }

    /** The settings screen of maria's Clínica Central, opened after she has logged in to the app. */
    private static LocaisConfiguracaoActivity_ mariasSettings() {
        LoginTest.logInToMenu("maria@example.com", "senha123");
        return Robolectric.buildActivity(LocaisConfiguracaoActivity_.class, new Intent().putExtra("companyInfo", marias(false))).setup().get();
    }

    @Test
    public void theSettingsStayInSightAfterPushIsTurnedOn() {
        LocaisConfiguracaoActivity_ settings = mariasSettings();
        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");
        touch(settings.pushSwitch);
        TestServer.await(() -> settings.pushSwitch.isChecked() && settings.pushSwitch.isEnabled());
        // Enabling push must leave the content area visible and the switch on screen.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_conteudo).getVisibility());
        assertTrue(settings.pushSwitch.isShown());
    }

    @Test
    public void turningPushOnWithoutAPushTokenLeavesTheSwitchOffAndUsable() {
        LocaisConfiguracaoActivity_ settings = mariasSettings();
        FrameworkApp.appPrefs.setFirebaseMessageToken("");
        touch(settings.pushSwitch);
        long t = SystemClock.uptimeMillis();
        settings.pushSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // With an empty token, a full down and up tap followed by idling the looper must leave the
        // switch off and enabled, with no loading overlay left showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.pushSwitch.isChecked());
        assertTrue(settings.pushSwitch.isEnabled());
        assertEquals(View.GONE, settings.loadingOverlay.getVisibility());
    }

    @Test
    public void anInstitutionWithoutPasswordLogsInWithItsPin() {
        LocaisLoginActivity_ login = mariasLogin(false);
        assertEquals(View.VISIBLE, login.pinLayout.getVisibility());
        login.primaryButton.performClick();
        // An empty PIN is refused with the blank-token error on the PIN field, and no request is
        // made.
        assertEquals(login.getString(R.string.msg_token_em_branco), login.pinField.getError().toString());
        wrongThenRight(login, login.pinField, "0000", "2468");
    }
}
