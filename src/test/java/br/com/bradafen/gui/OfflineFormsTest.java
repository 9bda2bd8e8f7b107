/*
 * Runs the offline answer flow under Robolectric. A form confirmed while the shadowed
 * ConnectivityManager reports no network is kept on the device as a pending answer. The offline
 * list screen shows that answer, and the list's sync button starts the load screen, which posts
 * stored answers and downloads pages, forms and option lists. Tests call the helpers in a fixed
 * order: online(false) before confirming, online(true) again, then list, then sync. Answers are
 * found by the MD5 of their form parameters or by text in their stored JSON, because the list may
 * hold other rows.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import br.com.bradafen.TestServer;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormSteps;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.FrameworkApp;
import io.realm.Realm;
import android.view.View;
import java.util.function.Predicate;
import br.com.bradafen.framework.utils.Utils;

/** Answers saved offline, listed, and synced with the screens, forms and option lists. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFormsTest {

    /**
     * The formParameters text here is hashed again by the first test to find the stored row, so
     * the two strings must change together.
     */
    private static final String ADD = "{\"name\": \"open-att-attendance-add\", \"parameters\": ["
            + "{\"title\": \"querystring\", \"value\": \"?formId=agendamento&serviceId=s1\"}, {\"title\": \"formParameters\", \"value\": \"paciente=Bruno Reis\"}]}";

    /**
     * Passing false clears the active network to null, which is how the app is made to see no
     * connection; true installs a connected Wi-Fi NetworkInfo.
     */
    private static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The offline list opened as the action opens it. */
    private static ActivityController<ListaOffLineFormsActivity_> list(NewMenuPrincipalActivity_ menu) {
        // The tap only records a start intent. The list is then built from that same intent, taken
        // from TestServer, so it gets whatever extras the menu put in.
        FormSteps.tap(menu, "{\"name\": \"open-offline-form-answer\"}");
        return Robolectric.buildActivity(ListaOffLineFormsActivity_.class, TestServer.started(ListaOffLineFormsActivity_.class)).setup();
    }

    /** The list's sync button: the load screen sends the stored answers, downloads the rest and returns to the list. */
    private static LoadFormActivity_ sync(ActivityController<ListaOffLineFormsActivity_> screen) {
        // The icon starts LoadFormActivity_. The list is paused before the load screen is built
        // and resumed only after the load screen's result is handed back through receiveResult,
        // the order a device would follow.
        screen.get().layout.actionIcon.performClick();
        Intent sync = TestServer.started(LoadFormActivity_.class);
        screen.pause();
        LoadFormActivity_ load = Robolectric.buildActivity(LoadFormActivity_.class, sync).setup().get();
        // Waits until the load screen finishes on its own; reading its result code before that
        // would find none set.
        TestServer.await(load::isFinishing);
        shadowOf(screen.get()).receiveResult(sync, shadowOf(load).getResultCode(), null);
        screen.resume();
        return load;
    }

    @Test
    public void anAnswerSavedOfflineIsListedAndThenSent() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tap(menu, ADD);
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        FormSteps.fillFirstPage(form);
        ((TextFormView) FormSteps.field(form, "paciente")).etText.setText("Bruno Reis");
        form.btProximo.performClick();
        // Turning the network off just before confirming sends the form screen down its
        // store-on-device path, which ends with result code 668.
        online(false);
        form.btConfirmar.performClick();
        assertEquals(668, shadowOf(form).getResultCode());
        // The stored row is keyed by the MD5 of the formParameters from ADD, so the hash is
        // rebuilt from the same text.
        String hash = Utils.generateHashMD5("paciente=Bruno Reis");

        online(true);
        ActivityController<ListaOffLineFormsActivity_> screen = list(menu);
        ListaOffLineFormsActivity_ list = screen.get();
        FormDinamicoEmbarcadoAnswersRealm saved = null;
        // If several rows share the hash, the last one in the list wins.
        for (FormDinamicoEmbarcadoAnswersRealm answer : list.forms) if (hash.equals(answer.realmGet$hashFormParameters())) saved = answer;
        assertEquals(FormDinamicoActivity.STATUS_FORM_OFFLINE_PENDENTE, saved.realmGet$status());

        assertEquals(3426, shadowOf(sync(screen)).getResultCode());

        // After sync, a message screen carries the sync summary, the hashed row has left the list,
        // and the server's answer store holds one whose paciente field has the name typed in.
        assertTrue(TestServer.started(MensagemActivity_.class).getStringExtra("mensagem").contains("Resultado da sincronização"));
        for (FormDinamicoEmbarcadoAnswersRealm answer : list.forms) assertFalse(hash.equals(answer.realmGet$hashFormParameters()));
        boolean sent = false;
        for (String id : TestServer.start().api.answers().keySet()) sent |= "Bruno Reis".equals(FormSteps.sent(id, "paciente"));
        assertTrue(sent);
    }

    @Test
    public void twoAnswersOfTheMenuFormAreBothKeptAndBothLeaveTheListOnceSent() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        for (String paciente : new String[] {"Davi Nunes", "Eva Prado"}) {
            // Each loop opens the menu form again. It confirms while offline and then restores the
            // network so the next form loads normally.
            FormDinamicoActivity_ form = FormSteps.openForm(menu);
            FormSteps.fillFirstPage(form);
            ((TextFormView) FormSteps.field(form, "paciente")).etText.setText(paciente);
            form.btProximo.performClick();
            online(false);
            form.btConfirmar.performClick();
            online(true);
        }
        ActivityController<ListaOffLineFormsActivity_> screen = list(menu);
        // Rows are matched by the names inside the stored JSON, not by hash, and (?s) lets the dot
        // cross newlines in that JSON. A count of 2 shows the second save did not replace the
        // first.
        Predicate<FormDinamicoEmbarcadoAnswersRealm> ours = a -> a.realmGet$jsonFormDinamico().matches("(?s).*(Davi Nunes|Eva Prado).*");
        assertEquals(2, screen.get().forms.stream().filter(ours).count());

        sync(screen);
        assertEquals(0, screen.get().forms.stream().filter(ours).count());
    }

    @Test
    public void aSyncKeepsTheScreensFormsAndListsSoTheFormOpensOffline() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        ActivityController<ListaOffLineFormsActivity_> screen = list(menu);
        // With nothing pending, this sync only does the downloads.
        LoadFormActivity_ load = sync(screen);

        assertEquals(View.VISIBLE, screen.get().lastSyncText.getVisibility());
        Realm realm = FrameworkApp.getRealmInstance(load);
        String central = menu.companyInfo.getId();
        // The page, the option list and the form must all be cached for user u1 under the menu's
        // company id; the offline open below relies on them.
        assertTrue(PathRealm.pathExist(realm, central, "pages/consultas", "u1"));
        assertTrue(ComboRealm.comboExist(realm, central, "especialidades", "u1"));
        assertNotNull(FormDinamicoEmbarcadoRealm.getFormulario(realm, "agendamento", "u1", central));

        online(false);
        FormSteps.tapMenu(menu, "Agendar consulta");
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        // The title can only come from the local copy, because the network is off while the form
        // opens.
        assertEquals("Agendamento", form.header.titleText.getText().toString());
        online(true);
    }

    /** An answer kept on the device as the form screen keeps it, waiting to be synced. */
    private static void stored(String hash, String form, String companyId) {
        // Writes a pending answer straight to Realm. formId is read back through getDTO, so the
        // JSON is wrapped as {"result": ...} and must carry an id; for the first call that id is
        // "solicitacao".
        FormDinamicoEmbarcadoAnswersRealm answer = new FormDinamicoEmbarcadoAnswersRealm();
        answer.realmSet$hashFormParameters(hash);
        answer.realmSet$userId("u1");
        answer.realmSet$companyId(companyId);
        answer.realmSet$status(FormDinamicoActivity.STATUS_FORM_OFFLINE_PENDENTE);
        answer.realmSet$jsonFormDinamico("{\"result\": " + form + "}");
        answer.realmSet$formId(answer.getDTO().getResult().getId());
        answer.newOrUpdate(FrameworkApp.getRealmInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aStoredIntegrationAnswerReopensAndIsPostedToItsUrlWhileARefusedOneIsMarked() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        String central = menu.companyInfo.getId();
        // An integration form with a urlIntegration and one required, prefilled text field, stored
        // next to a form with an empty page that the server refuses.
        stored("h-integracao", "{\"id\": \"solicitacao\", \"title\": \"Solicitação\", \"urlIntegration\": \"solicitacoes\", \"children\": [{\"id\": \"p1\","
                + " \"title\": \"Dados\", \"type\": \"Page\", \"children\": [{\"id\": \"f1\", \"identifier\": \"paciente\", \"title\": \"Paciente\", \"type\": \"FreeText\","
                + " \"textType\": \"FreeText\", \"value\": [\"Carla Dias\"], \"ruleConfig\": {\"visibleBehavior\": \"Always\", \"requiredBehavior\": \"Always\", \"readOnlyBehavior\": \"Never\"}}]}]}", central);
        stored("h-removido", "{\"id\": \"removido\", \"title\": \"Removido\", \"children\": [{\"id\": \"p1\", \"type\": \"Page\", \"children\": []}]}", central);

        ActivityController<ListaOffLineFormsActivity_> screen = list(menu);
        int row = 0;
        while (!"h-integracao".equals(screen.get().forms.get(row).realmGet$hashFormParameters())) row++;
        screen.get().formsList.findViewWithTag(row).performClick();
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        assertEquals("Carla Dias", ((TextFormView) FormSteps.field(form, "paciente")).etText.getText().toString());
        // Confirming the reopened answer ends with the same result code as a fresh offline save.
        form.btConfirmar.performClick();
        assertEquals(668, shadowOf(form).getResultCode());

        LoadFormActivity_ load = sync(screen);
        assertEquals(3426, shadowOf(load).getResultCode());
        Realm realm = FrameworkApp.getRealmInstance(load);
        FormDinamicoEmbarcadoAnswersRealm lookup = new FormDinamicoEmbarcadoAnswersRealm();
        // The sent integration answer is gone. The refused one stays, marked with the sync-error
        // status, and it is deleted at the end so it does not stay in the store.
        assertNull(lookup.getFormByFormId(realm, "h-integracao", "u1", central, null));
        FormDinamicoEmbarcadoAnswersRealm refused = lookup.getFormByFormId(realm, "h-removido", "u1", central, null);
        assertEquals(FormDinamicoActivity.STATUS_FORM_OFFLINE_ERRO_AO_SINCRONIZAR, refused.realmGet$status());
        lookup.deleteById(realm, "h-removido", "u1", central);
    }
}
