/*
 * Robolectric tests of the main menu's account tab, run against a TestServer started fresh before
 * each test. The helpers log the test user in, open the tab and drain the activities it started.
 * Each tap can then be judged by the next started intent. Tests that change the user's data on the
 * server switch to a server of their own first.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.CardHealthActivity_;
import br.com.bradafen.gui.CarrosselActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.TermoDeUsoActivity_;
import br.com.bradafen.gui.TrocarSenhaActivity_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;
import server.MobileApi;
import server.MobileServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Before
    public void freshProcess() {
        // ActionDTO.lastClick is static and throttles taps. Zeroing it keeps an earlier test's
        // taps from blocking this test's first one.
        ActionDTO.lastClick = 0;
        TestServer.start();
    }

    /** Logs maria in and opens the main menu. */
    static NewMenuPrincipalActivity_ maria() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
        return menu;
    }

    /** Taps the Conta tab; its rows fill in a moment later. */
    static PerfilFragment openAccount(NewMenuPrincipalActivity_ menu) {
        menu.findViewById(R.id.btp_conta).performClick();
        // The fragment is found by its tab title, not by a fixed pager position.
        PerfilFragment account = (PerfilFragment) menu.pagerAdapter.getItem(menu.pagerAdapter.findTabIndex(menu.getString(R.string.lb_conta_caps)));
        // Two seconds of main-looper time let the rows fill in. The loop after it empties the
        // started-activity queue, so tap later returns only what the tap itself started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(menu).getNextStartedActivity() != null) ;
        return account;
    }

    /** The screen that a tap on this row of the tab opens. */
    static Intent tap(PerfilFragment account, int row) {
        account.getView().findViewById(row).performClick();
        // Null if the tap started nothing, in which case callers fail on getComponent.
        return shadowOf(account.getActivity()).getNextStartedActivity();
    }

    static void press(View view) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP. The switch tests below rely on the switch
        // reacting to this single touch-down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void theTabShowsTheUserAndEachRowOpensItsScreen() {
        // Each row is judged by the next started intent. The profile row is judged by its editMode
        // extra, S, rather than by class.
        PerfilFragment account = openAccount(maria());
        assertEquals("Maria Silva", account.nameText.getText().toString());
        assertEquals("maria@example.com", account.emailText.getText().toString());

        assertEquals(TrocarSenhaActivity_.class.getName(), tap(account, R.id.cl_senha).getComponent().getClassName());
        assertEquals("S", tap(account, R.id.cl_perfil).getStringExtra("editMode"));
        assertEquals(CardHealthActivity_.class.getName(), tap(account, R.id.cl_carteirinha).getComponent().getClassName());
        assertEquals(CarrosselActivity_.class.getName(), tap(account, R.id.cl_ajuda).getComponent().getClassName());
        assertEquals(TermoDeUsoActivity_.class.getName(), tap(account, R.id.tvp_termos).getComponent().getClassName());
        Intent delete = tap(account, R.id.tvp_apagar_conta);
        assertEquals(MensagemActivity_.class.getName(), delete.getComponent().getClassName());
        assertEquals(AdicionarImagemActivity_.class.getName(), tap(account, R.id.image_conta).getComponent().getClassName());
    }

    @Test
    public void theTermsRowFetchesTheAppInfoThatAFreshInstallLacks() {
        PerfilFragment account = openAccount(maria());
        // as on a fresh install, where the login screen never fetched the app info
        Realm realm = FrameworkApp.getRealmInstance(account.getContext());
        realm.beginTransaction();
        // Writes need a transaction in Realm, so the delete sits between begin and commit.
        realm.where(AppInfoRealm.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        account.getView().findViewById(R.id.tvp_termos).performClick();
        // With no local app info left, the terms URL handed to the screen can only come from a
        // fresh fetch.
        assertEquals("https://example.org/termos", TestServer.started(TermoDeUsoActivity_.class).getStringExtra("urlTermosDeUso"));
    }

    @Test
    public void aConfirmedLogoutLeavesOnlyTheLoginRow() {
        NewMenuPrincipalActivity_ menu = maria();
        PerfilFragment account = openAccount(menu);
        account.itemLogout.performClick();
        // Confirms the logout dialog and idles the looper so the logout completes before the prefs
        // are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FrameworkApp.appPrefs.isLogado());

        // the menu that the logout opens, for no one
        NewMenuPrincipalActivity_ anonymous = Robolectric.buildActivity(NewMenuPrincipalActivity_.class,
                TestServer.started(NewMenuPrincipalActivity_.class)).setup().get();
        // The anonymous menu loads its tabs asynchronously. The test waits for more than one
        // before opening the account tab.
        TestServer.await(() -> anonymous.pagerAdapter != null && anonymous.pagerAdapter.getCount() > 1);
        PerfilFragment anonymousAccount = openAccount(anonymous);
        // Logged out, the phone row stays, the logout and password rows are hidden, and the login
        // row opens the login screen with a back button.
        assertEquals(View.VISIBLE, anonymousAccount.itemPhone.getVisibility());
        assertEquals(View.GONE, anonymousAccount.itemLogout.getVisibility());
        assertEquals(View.GONE, anonymousAccount.itemPassword.getVisibility());
        Intent login = tap(anonymousAccount, R.id.cl_login);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("hasBack", false));
    }

    @Test
    public void aPickedPhotoIsSentAsTheProfilePhoto() throws Exception {
        // this test changes maria's profile: a server of its own
        MobileServer own = SignIn.ownServer();
        NewMenuPrincipalActivity_ menu = maria();
        PerfilFragment account = openAccount(menu);
        // The photo tap starts a picker, which the test answers directly with receiveResult.
        Intent picker = tap(account, R.id.image_conta);
        File photo = File.createTempFile("foto", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap compressed as JPEG at quality 90 gives a small but valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked image's Uri comes back under the BitmapImage extra.
        shadowOf(menu).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("BitmapImage", Uri.fromFile(photo)));
        String added = menu.getString(R.string.msg_foto_perfil_Add);
        // The upload runs asynchronously, and its success toast marks the end.
        TestServer.await(() -> added.equals(ShadowToast.getTextOfLatestToast()));

        // Reads the profile straight from the server's API handler with the user's token,
        // bypassing the app. The test then checks that the photo is stored as a JPEG data URI.
        String profile = new String(own.api.handle(new MobileApi.Req("GET", "users/u1/profile", "", Collections.singletonMap("Authorization",
                Collections.singletonList("Bearer " + FrameworkApp.appPrefs.getToken())), new byte[0])).body, StandardCharsets.UTF_8);
        assertTrue(profile.contains("data:image/jpeg;base64,"));
    }

    @Test
    public void thePushSwitchRegistersAndUnregistersTheDevice() throws Exception {
        // this test changes maria's push registrations: a server of its own
        SignIn.ownServer();
        NewMenuPrincipalActivity_ menu = maria();
        // the menu asks for the device's push token 4 s after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        PerfilFragment account = openAccount(menu);
        // The switch starts off, since the user has not accepted notifications yet.
        assertFalse(account.notificationSwitch.isChecked());

        press(account.notificationSwitch);
        // Waiting for isEnabled again marks the end of the request that the press started.
        TestServer.await(() -> account.notificationSwitch.isEnabled());
        assertTrue(account.notificationSwitch.isChecked());
        assertTrue(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        // Turning notifications on stores a non-empty registration id.
        assertFalse(FrameworkApp.appPrefs.getRegistrationId().isEmpty());

        press(account.notificationSwitch);
        TestServer.await(() -> account.notificationSwitch.isEnabled());
        assertFalse(account.notificationSwitch.isChecked());
        assertFalse(FrameworkApp.appPrefs.isAceitouReceberNotificacoes());
        assertEquals(account.getString(R.string.msg_notificoes_desabilitadas), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningNotificationsOnWithoutAPushTokenLeavesTheSwitchOffAndUsable() {
        PerfilFragment account = openAccount(maria());
        // as on a device that has not been given a push token
        FrameworkApp.appPrefs.setFirebaseMessageToken("");
        press(account.notificationSwitch);
        // Without a token nothing is sent: no loading overlay shows, and the switch stays off and
        // usable.
        assertEquals(View.GONE, account.loadingOverlay.getVisibility());
        assertTrue(account.notificationSwitch.isEnabled());
        assertFalse(account.notificationSwitch.isChecked());
    }
}
