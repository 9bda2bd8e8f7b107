/*
 * Checks the main menu: an anonymous start, the tabs for a logged-in user, switching tabs and
 * institutions, hiding the tab bar, the offline-sync offer and deleting the account. Before each
 * test the shared server is started and SignIn.quiet and SignIn.deviceId run. Each test then
 * builds the menu with SignIn.menu, from an empty intent for an anonymous start or from the intent
 * SignIn.logIn returns. The tab order is read straight from the pager adapter by tabs, so
 * assertions compare the exact titles in page order.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui2.PerfilFragment;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void pointAtServer() {
        TestServer.start();
        SignIn.quiet();
        SignIn.deviceId();
    }

    /**
     * Collects page titles in pager order, index 0 first, so a list comparison also checks their
     * order.
     */
    private static List<String> tabs(NewMenuPrincipalActivity menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.pagerAdapter.getCount(); i++) titles.add(menu.pagerAdapter.getPageTitle(i).toString());
        return titles;
    }

    @Test
    public void anAnonymousStartGetsATokenAndOpensTheDefaultInstitution() {
        // An empty intent carries no login, so the menu starts anonymously.
        NewMenuPrincipalActivity_ menu = SignIn.menu(new Intent());

        assertFalse(FrameworkApp.appPrefs.getToken().isEmpty());
        assertEquals("device-1", FrameworkApp.appPrefs.getUserId());
        assertEquals("Clínica Central", NewMenuPrincipalActivity.companyInfo.getName());
        // The anonymous menu has three tabs; a logged-in one adds MENSAGENS at index 1, shifting
        // CONTA to 2.
        assertEquals(List.of("INÍCIO", "CONTA", "TABELAS"), tabs(menu));
    }

    @Test
    public void aLoggedInMenuSyncsTheProfileSwitchesTabsAndInstitutions() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        assertEquals("Maria", FrameworkApp.userData.getName());
        assertEquals(List.of("INÍCIO", "MENSAGENS", "CONTA", "TABELAS"), tabs(menu));

        menu.tabContaLayout.performClick();
        // CONTA is page 2 and MENSAGENS page 1, as in the title list above.
        assertEquals(2, menu.pager.getCurrentItem());
        menu.tabMensagensLayout.performClick();
        assertEquals(1, menu.pager.getCurrentItem());

        menu.tabLocaisLayout.performClick();
        assertEquals(View.VISIBLE, menu.localesPanel.getVisibility());
        // A RecyclerView creates its child rows only after measure and layout; without them
        // getChildAt returns null.
        NewMenuPrincipalActivity.localesRecycler.measure(1000, 1000);
        NewMenuPrincipalActivity.localesRecycler.layout(0, 0, 1000, 1000);
        // The institutions' order is not fixed, so the row is picked by name.
        int row = menu.localesList.get(0).getName().equals("Hospital Norte") ? 0 : 1;
        NewMenuPrincipalActivity.localesRecycler.getChildAt(row).performClick();

        assertEquals("Hospital Norte", NewMenuPrincipalActivity.companyInfo.getName());
        assertEquals("0b9e8d7c-6a5f-4e3d-9c2b-1a0f9e8d7c6b", FrameworkApp.appPrefs.getIdLastLocale());
        assertEquals(View.GONE, menu.localesPanel.getVisibility());
        // Picking an institution closes the panel and returns to the first page.
        assertEquals(0, menu.pager.getCurrentItem());
        // Idling runs the pending fragment work so the new home page is added before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the new institution's home is on screen", menu.pagerAdapter.getItem(0).isAdded());
    }

    @Test
    public void aLongPressHidesTheTabBarAndAnotherAsksToShowItAgain() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(new Intent());
        // The first long press hides the tab bar and locks swiping at once, with no dialog.
        menu.placeholderView.performLongClick();
        assertEquals(View.GONE, menu.overlayFrame.getVisibility());
        assertTrue(menu.pager.swipeLocked);

        menu.placeholderView.performLongClick();
        // The second long press asks first; only the dialog's positive button brings the bar back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.overlayFrame.getVisibility());
        assertFalse(menu.pager.swipeLocked);
    }

    @Test
    public void anOfflineInstitutionOffersTheSyncOnceTheTermsAreAnswered() {
        NewMenuPrincipalActivity_ menu = SignIn.menu(new Intent());
        SignIn.message(menu.getString(R.string.msg_precisa_sinceronizar_para_navegar_offline));

        // The terms dialog comes up asynchronously; answering "later" lets the menu go on to the
        // sync offer.
        TestServer.await(() -> FrameworkApp.instance.termsDialog != null);
        FrameworkApp.instance.laterButton.performClick();
        // Two seconds of looper time let the delayed sync-info dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(menu.syncInfoDialog);

        // The dialog's first button starts the offline forms list and closes the dialog.
        menu.syncInfoDialog.findViewById(R.id.btn01).performClick();
        assertNotNull(SignIn.started(ListaOffLineFormsActivity_.class));
        assertFalse(menu.syncInfoDialog.isShowing());
    }

    @Test
    public void deletingTheAccountAsksForThePassword() throws Exception {
        SignIn.ownServer();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // Page 2 is the CONTA tab, which holds the profile fragment.
        PerfilFragment account = (PerfilFragment) menu.pagerAdapter.getItem(2);
        account.phoneText.performClick();
        Intent ask = SignIn.started(MensagemActivity_.class);
        MensagemActivity_ question = Robolectric.buildActivity(MensagemActivity_.class, ask).setup().get();
        // The question's right-hand button gives the result that, passed back to the menu, opens
        // the delete-account dialog.
        question.btnDireito.performClick();
        shadowOf(menu).receiveResult(ask, shadowOf(question).getResultCode(), null);

        AlertDialog dialog = menu.deleteAccountDialog;
        // Confirming with no password sets an error on the password layout.
        dialog.findViewById(R.id.btn01).performClick();
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.til_senha)).getError());

        ((EditText) dialog.findViewById(R.id.et_password)).setText("errada");
        dialog.findViewById(R.id.btn01).performClick();
        SignIn.message("Usuário ou senha inválidos");
        // A wrong password gets the server's error, and the user stays logged in.
        assertTrue(FrameworkApp.appPrefs.isLogado());

        // The same result is fed back again so that deleteAccountDialog is read afresh for the
        // next attempt.
        shadowOf(menu).receiveResult(ask, Activity.RESULT_OK, null);
        ((EditText) menu.deleteAccountDialog.findViewById(R.id.et_password)).setText("senha123");
        menu.deleteAccountDialog.findViewById(R.id.btn01).performClick();
        SignIn.message("Conta excluída");
        // Once the account is deleted the user is logged out.
        assertFalse(FrameworkApp.appPrefs.isLogado());
    }
}
