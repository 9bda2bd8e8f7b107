package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

/** The push opt-in popup and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

    @Before
    public void pointAtServer() {
        TestServer.start();
    }

    @Test
    public void acceptingThePushPopupRegistersTheDeviceAndOpensTheMenu() {
        LoginTest.logIn("maria@example.com", "senha123");
        TestServer.started(NewMenuPrincipalActivity_.class);
        FrameworkApp.appPrefs.setFirebaseMessageToken("device-push-token");

        NotificacaoPopupActivity_ popup = Robolectric.buildActivity(NotificacaoPopupActivity_.class).setup().get();
        popup.findViewById(R.id.bt_aceito).performClick();
        TestServer.started(NewMenuPrincipalActivity_.class);
        assertFalse(FrameworkApp.appPrefs.getRegistrationId().isEmpty());
        assertTrue(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
    }

    @Test
    public void decliningThePushPopupOnlyRecordsTheAnswer() {
        NotificacaoPopupActivity_ popup = Robolectric.buildActivity(NotificacaoPopupActivity_.class).setup().get();
        popup.findViewById(R.id.bt_nao_aceito).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(FrameworkApp.appPrefs.isRespondeuNotificacoes());
        assertFalse(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
    }

    @Test
    public void theSettingsShowTheUserAndConfirmAPushChange() {
        LoginTest.logInToMenu("maria@example.com", "senha123");
        ConfiguracoesActivity_ settings = Robolectric.buildActivity(ConfiguracoesActivity_.class).setup().get();
        assertEquals("Maria", settings.nameView.getText().toString());
        assertEquals("maria@example.com", settings.emailView.getText().toString());

        settings.notificationSwitch.setChecked(!settings.notificationSwitch.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        settings.findViewById(R.id.ll_editar_perfil).performClick();
        assertEquals("S", TestServer.started(CadastroActivity_.class).getStringExtra("editMode"));
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
