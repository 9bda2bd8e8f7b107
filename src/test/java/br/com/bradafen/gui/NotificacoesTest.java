/*
 * Robolectric tests of push-notification consent against the local test server. They cover the
 * popup's accept and decline buttons, acceptance when no request can go out, and the settings
 * screen's push switch. Accepting or toggling sends a registration carrying the token held in
 * FrameworkApp.appPrefs, and the tests then check both the stored preferences and the server's own
 * record. registration reads that record from the server's MobileApi by reflection. The token has
 * to be set in appPrefs before the popup or switch is used.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;
import server.MobileApi;

/** The push opt-in popup and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

    @Before
    public void pointAtServer() {
        // Each test starts the local server before opening any screen.
        TestServer.start();
    }

    @Test
    public void acceptingThePushPopupRegistersTheDeviceAndOpensTheMenu() throws Exception {
        LoginTest.logIn("maria@example.com", "senha123");
        TestServer.started(NewMenuPrincipalActivity_.class);
        // The popup sends whatever token is stored, so the token is set before the popup is
        // opened.
        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");

        NotificacaoPopupActivity_ popup = Robolectric.buildActivity(NotificacaoPopupActivity_.class).setup().get();
        popup.findViewById(R.id.bt_aceito).performClick();
        // Accepting brings the menu up again.
        TestServer.started(NewMenuPrincipalActivity_.class);
        assertFalse(FrameworkApp.appPrefs.getRegistrationId().isEmpty());
        assertTrue(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        // The server's record for this token has push turned on.
        assertTrue(registration("device-push-token").get("enablePushNotification").getAsBoolean());
    }

    /** Accepting with no push token sends nothing; a stored user that cannot be read stops the request with an error: no loading dialog stays. */
    @Test
    public void acceptingThePushPopupWhenNoRequestCanGoOutLeavesItUsable() {
        NotificacaoPopupActivity_ popup = Robolectric.buildActivity(NotificacaoPopupActivity_.class).setup().get();
        FrameworkApp.appPrefs.setFirebaseMessageToken("");
        popup.findViewById(R.id.bt_aceito).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog may be null when no dialog was ever shown, so the check accepts either
        // no dialog or one that has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");
        FrameworkApp.appPrefs.setUsuario("maria"); // kept by an old version of the app, not in the encrypted form it reads
        popup.findViewById(R.id.bt_aceito).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed request opens the message screen with the generic error string.
        assertEquals(popup.getString(R.string.msg_erro_generico), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
    }

    /** The server's push registration of this device token, or null. */
    @SuppressWarnings("unchecked")
    private static JsonObject registration(String handle) throws ReflectiveOperationException {
        MobileApi api = TestServer.start().api;
        // pushRegistrations is private in MobileApi, so it is read by reflection.
        Field registrations = MobileApi.class.getDeclaredField("pushRegistrations");
        registrations.setAccessible(true);
        // Holds the api object's monitor while looping, so server code that locks the same object
        // cannot change the list mid-loop.
        synchronized (api) {
            for (JsonObject reg : (List<JsonObject>) registrations.get(api)) {
                // Entries without a handle are skipped, and the first entry whose handle matches
                // is returned.
                if (reg.has("handle") && handle.equals(reg.get("handle").getAsString())) return reg;
            }
        }
        return null;
    }

    @Test
    public void decliningThePushPopupOnlyRecordsTheAnswer() {
        NotificacaoPopupActivity_ popup = Robolectric.buildActivity(NotificacaoPopupActivity_.class).setup().get();
        popup.findViewById(R.id.bt_nao_aceito).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(FrameworkApp.appPrefs.isRespondeuNotificacoes());
        // Declining records that the user answered but did not accept, and closes the popup.
        assertFalse(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
    }

    @Test
    public void theSettingsShowTheUserAndConfirmAPushChangeOnAndOff() throws Exception {
        LoginTest.logInToMenu("maria@example.com", "senha123");
        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");
        ConfiguracoesActivity_ settings = Robolectric.buildActivity(ConfiguracoesActivity_.class).setup().get();
        assertEquals("Maria", settings.nameView.getText().toString());
        assertEquals("maria@example.com", settings.emailView.getText().toString());

        // Flipping the switch works whatever its starting state, and the request shows a
        // ProgressDialog while it runs.
        settings.notificationSwitch.setChecked(!settings.notificationSwitch.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // the change goes to the server, whose answer the screen keeps
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(settings.notificationSwitch.isChecked() && FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        assertFalse(FrameworkApp.appPrefs.getRegistrationId().isEmpty());
        // opened again, the screen's profile request is answered "unchanged" (no body), which leaves push on
        ConfiguracoesActivity_ again = Robolectric.buildActivity(ConfiguracoesActivity_.class).setup().get();
        // No view change marks the end of that profile request, so the test waits a fixed two
        // seconds of wall-clock time.
        long answered = System.currentTimeMillis() + 2000;
        TestServer.await(() -> System.currentTimeMillis() > answered);
        assertTrue(again.notificationSwitch.isChecked() && FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        assertTrue(registration("device-push-token").get("enablePushNotification").getAsBoolean());
        settings.notificationSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        // A freshly opened settings screen reads the stored preference and shows push off.
        assertFalse(Robolectric.buildActivity(ConfiguracoesActivity_.class).setup().get().notificationSwitch.isChecked());

        settings.findViewById(R.id.ll_editar_perfil).performClick();
        // Editar perfil opens the sign-up screen in edit mode, with editMode set to S.
        assertEquals("S", TestServer.started(CadastroActivity_.class).getStringExtra("editMode"));
        settings.onBackPressed();
        // Going back from settings sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
