/*
 * Drives actions on attendances and form answers as the app runs them. These cover changing a
 * situation, archiving or deleting only after the ConfirmationFABActivity_ is answered, the
 * AtendimentoActivity_ lists of forms, attendances and services, and opening an answer for
 * editing. Each outcome is checked against the server's copy through FormSteps.answer, which gives
 * null once an answer is gone. The package-visible helpers find rows in a GroupView's recycler by
 * the text they show. They clear ActionDTO.lastClick before each tap and hand each confirmation's
 * result back to the screen that asked, under its original request.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static br.com.bradafen.gui.ContentPageTest.group;
import static br.com.bradafen.gui.ContentPageTest.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.ActivityTabPagerAdapter;
import app.ui2.ContentFragment2;
import app.ui2.ContentListFragment;
import app.ui2.GroupView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.TestServer;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormSteps;
import br.com.bradafen.forms.SimpleSelectFormView;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

/** An attendance's situation changed; a form archived and deleted after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActionsTest {

    private static void answer(Activity from, Intent request, Activity screen) {
        // The result is delivered under the request intent the caller started, which is how the
        // caller tells which screen answered.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Confirms on the confirmation screen that the list screen opened, and hands its answer back. */
    static void confirm(Activity list) {
        // The confirmation screen is built from the intent the list started, confirmed, and its
        // answer handed back to the list.
        Intent ask = TestServer.started(ConfirmationFABActivity_.class);
        ConfirmationFABActivity_ confirm = Robolectric.buildActivity(ConfirmationFABActivity_.class, ask).setup().get();
        confirm.confirmButton.performClick();
        answer(list, ask, confirm);
    }

    /** Taps the item of the home's second group, Atendimentos, that shows label. */
    static void tapHome(NewMenuPrincipalActivity_ menu, String label) {
        // The home is found through the menu pager's first page, a ContentFragment2. Its own
        // pager's first page is a ContentListFragment, whose group 2 holds the items.
        View item = row(group((ContentListFragment) ((ContentFragment2) menu.pagerAdapter.getItem(0)).pagerAdapter.getItem(0), 2), label);
        // ActionDTO.lastClick is zeroed before each tap, as every helper here does, so the time of
        // an earlier tap has no effect on this one.
        ActionDTO.lastClick = 0;
        item.performClick();
    }

    /** The list screen that the app started, once its page has come. */
    static AtendimentoActivity_ openList() {
        AtendimentoActivity_ list = FormSteps.open(AtendimentoActivity_.class);
        // The list's page comes from the server asynchronously; currentResponse stays null until
        // it has arrived.
        TestServer.await(() -> list.currentResponse != null);
        return list;
    }

    /** The row of the group that shows label, or null. */
    static View row(GroupView group, String label) {
        // Only attached children are searched, so a row outside the laid-out area of the recycler
        // is reported as null.
        for (int i = 1; i < group.recyclerView.getChildCount(); i++) {
            if (FormSteps.shows(group.recyclerView.getChildAt(i), label)) return group.recyclerView.getChildAt(i);
        }
        return null;
    }

    /** Opens through its "Ver" the list's open answer of this protocol, whose row shows title; returns the answer's page. */
    static AtendimentoActivity_ view(AtendimentoActivity_ list, String protocol, String title) {
        // The answer's row is looked up by its protocol in the first group of the first tab. It
        // must also show the given title before its "Ver" action is used.
        View answer = row(group(list(list, 0), 0), "Protocolo " + protocol);
        assertTrue(FormSteps.shows(answer, title));
        tapAction(answer, "Ver");
        return openList();
    }

    /** Taps the actions button of a row that has a single action, which runs it. */
    static void tap(View row) {
        ActionDTO.lastClick = 0;
        row.findViewById(R.id.fieldactions).performClick();
    }

    /** Taps the row's actions button and, in the popup that it opens, the action with this title. */
    static void tapAction(View row, String title) {
        row.findViewById(R.id.fieldactions).performClick();
        // The actions popup is shared through GroupView.actionPopup. Its list is measured and laid
        // out so that its rows exist to be searched.
        RecyclerView actions = GroupView.actionPopup.getContentView().findViewById(R.id.rv_popup_list);
        actions.measure(0, 0);
        actions.layout(0, 0, 480, 1600);
        ActionDTO.lastClick = 0;
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (((TextView) actions.getChildAt(i).findViewById(R.id.tv_action_title)).getText().toString().equals(title)) {
                actions.getChildAt(i).performClick();
                return;
            }
        }
        // A missing action title fails the test instead of silently tapping nothing.
        throw new AssertionError("no action " + title);
    }

    @Test
    public void anAttendanceMovesToTheChosenSituation() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // The action carries attendance 911 and its current row version in the querystring
        // parameter, which the situation screen sends back with the change.
        FormSteps.tap(menu, "{\"name\": \"open-att-attendance-change_situation\", \"title\": \"Atendimento 911\","
                + " \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=911&RowVersion=3\"}]}");
        ChangeSituationctivity_ screen = FormSteps.open(ChangeSituationctivity_.class);
        // Three situations arrive from the server. Confirming before choosing one only shows the
        // "Selecione uma situação" toast.
        TestServer.await(() -> screen.situationSpinner.getCount() == 3);
        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selecione uma situação", ShadowToast.getTextOfLatestToast());

        // Entry 2 is the "Concluído" situation the server is checked for below.
        screen.situationSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.commentInput.setText("Paciente atendido");
        screen.confirmButton.performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server's copy of attendance 911 shows the new situation and the comment that was
        // typed.
        JsonObject attendance = FormSteps.answer("911");
        assertEquals("Concluído", attendance.getAsJsonObject("situation").get("description").getAsString());
        assertEquals("Paciente atendido", attendance.get("comments").getAsString());
    }

    @Test
    public void aChangeOnAStaleVersionShowsTheServerRefusal() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // maria is logged in to the open institution, Clínica Central, with its PIN
        LocaisLoginActivity_ institution = Robolectric.buildActivity(LocaisLoginActivity_.class,
                new Intent().putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo)).setup().get();
        institution.pinField.setText("2468");
        institution.primaryButton.performClick();
        LoginTest.shows(institution.getString(R.string.login_local_sucesso));
        // RowVersion=1 is older than the server's version, so the server refuses the change.
        FormSteps.tap(menu, "{\"name\": \"open-att-attendance-change_situation\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=911&RowVersion=1\"}]}");
        ChangeSituationctivity_ screen = FormSteps.open(ChangeSituationctivity_.class);
        TestServer.await(() -> screen.situationSpinner.getCount() > 1);
        screen.situationSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.confirmButton.performClick();

        assertEquals("O atendimento foi alterado por outra pessoa; recarregue", TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        // The refusal is shown on the message screen while the situation screen stays open.
        assertFalse(screen.isFinishing());
        // the refusal leaves that login stored
        SharedPreferences company = screen.getSharedPreferences(FrameworkApp.userData.getUserId() + screen.companyInfo.getId(), Context.MODE_PRIVATE);
        assertFalse(company.getString("CompanyToken", "").isEmpty());
    }

    /** Taps the action on the page and answers its confirmation (yes or no); returns the question asked. */
    private static String confirmed(ConteudoActivity_ page, String action, boolean yes) {
        FormSteps.tap(page, action);
        Intent ask = TestServer.started(ConfirmationFABActivity_.class);
        ConfirmationFABActivity_ confirm = Robolectric.buildActivity(ConfirmationFABActivity_.class, ask).setup().get();
        (yes ? confirm.confirmButton : confirm.cancelButton).performClick();
        answer(page, ask, confirm);
        return confirm.titleView.getText().toString();
    }

    @Test
    public void aFormIsArchivedAndDeletedOnlyOnceConfirmed() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tapMenu(menu, "Consultas");
        ConteudoActivity_ page = FormSteps.open(ConteudoActivity_.class);
        assertEquals("Tem certeza que deseja alterar o status do formulário?", confirmed(page,
                "{\"name\": \"open-att-attendance-change_status\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=912&formId=agendamento&status=true\"}]}", true));
        assertEquals("Atendimento arquivado", TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertTrue(page.isFinishing());
        assertTrue(FormSteps.answer("912").get("archived").getAsBoolean());

        FormSteps.tapMenu(menu, "Consultas");
        page = FormSteps.open(ConteudoActivity_.class);
        String delete = "{\"name\": \"open-att-attendance-del\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=912&formId=agendamento\"}]}";
        // Declining the deletion leaves the page open, and the answer is deleted only by the
        // confirmed attempt that follows.
        confirmed(page, delete, false);
        assertFalse(page.isFinishing());

        confirmed(page, delete, true);
        assertEquals(page.getString(R.string.msg_form_excluido_sucesso), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertNull(FormSteps.answer("912"));
    }

    @Test
    public void aFormAnswerIsDeletedByItsIdAlone() {
        FormSteps.tapMenu(FormSteps.menu(), "Consultas");
        ConteudoActivity_ page = FormSteps.open(ConteudoActivity_.class);
        // Deleting a form answer asks its own question, unlike the attendance delete, and needs
        // only the answer's id.
        assertEquals("Tem certeza que deseja excluír o formulário?", confirmed(page,
                "{\"name\": \"open-frm-submissionform-del\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=910&formId=agendamento\"}]}", true));
        assertEquals(page.getString(R.string.msg_form_excluido_sucesso), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertNull(FormSteps.answer("910"));
    }

    @Test
    public void myFormsShowEachAnswerUnderItsTabAndATapOpensItsAnswers() {
        tapHome(FormSteps.menu(), "Meus formulários");
        AtendimentoActivity_ list = openList();
        // The list has two tabs. Answer 920 appears only in the first and answer 921 only in the
        // second.
        assertEquals(2, list.pagerAdapter.getCount());
        assertNull(row(group(list(list, 1), 0), "Protocolo 920"));
        assertNotNull(row(group(list(list, 1), 0), "Protocolo 921"));
        AtendimentoActivity_ page = view(list, "920", "Agendar consulta");
        // The opened answer's page is requested by its id, and its second group lists the chosen
        // specialty.
        assertEquals("forms/submissions/formatted/920", page.path);
        assertNotNull(row(group(list(page, 0), 1), "Dermatologia"));
    }

    @Test
    public void anAnswerIsArchivedAndThenDeletedFromMyFormsOnceConfirmed() {
        tapHome(FormSteps.menu(), "Meus formulários");
        AtendimentoActivity_ list = openList();
        tapAction(row(group(list(list, 0), 0), "Protocolo 922"), "Arquivar");
        // The current pager adapter is kept so that the reload after archiving can be detected by
        // a new adapter replacing it.
        ActivityTabPagerAdapter archiving = list.pagerAdapter;
        confirm(list);
        TestServer.await(() -> FormSteps.answer("922").get("archived").getAsBoolean());
        // the list comes again on new tabs (the old ones are dropped), the answer under Arquivados
        TestServer.await(() -> list.pagerAdapter != archiving);
        assertNotNull(row(group(list(list, 1), 0), "Protocolo 922"));

        tapAction(row(group(list(list, 1), 0), "Protocolo 922"), "Excluir");
        confirm(list);
        // The confirmed "Excluir" removes answer 922 from the server once the deletion request has
        // been handled.
        TestServer.await(() -> FormSteps.answer("922") == null);
    }

    @Test
    public void anAnswerFromMyFormsOpensForEditingForItsSituationAndForAMessage() {
        tapHome(FormSteps.menu(), "Meus formulários");
        AtendimentoActivity_ list = openList();
        View answer = row(group(list(list, 0), 0), "Protocolo 920");
        tapAction(answer, "Alterar situação");
        Intent situation = TestServer.started(ChangeSituationctivity_.class);
        // "Alterar situação" passes the answer's id and row version, which the situation screen
        // needs to send its change.
        assertEquals("920", situation.getStringExtra("attendanceId"));
        assertEquals("2", situation.getStringExtra("rowVersion"));
        tapAction(answer, "Enviar mensagem");
        assertEquals("920", TestServer.started(AttendanceHistoryMessageActivity.class).getStringExtra("attendanceId"));
        tapAction(answer, "Editar");
        Intent edit = TestServer.started(LoadFormActivity_.class);
        assertEquals("920", edit.getStringExtra("attendanceId"));
        assertEquals("agendamento", edit.getStringExtra("formCode"));
        assertTrue(edit.getBooleanExtra("isEdit", false));
        // the form opens filled with the answer's values
        Robolectric.buildActivity(LoadFormActivity_.class, edit).setup();
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        assertEquals("Carlos Souza", ((TextFormView) FormSteps.field(form, "paciente")).etText.getText().toString());
    }

    @Test
    public void myAttendancesListOnlyAttendancesAndOneOpensWithItsMessages() {
        tapHome(FormSteps.menu(), "Meus atendimentos");
        AtendimentoActivity_ list = openList();
        // The attendances list leaves out form answers such as 920. Attendance 930's page has its
        // messages in the third group.
        assertNull(row(group(list(list, 0), 0), "Protocolo 920"));
        AtendimentoActivity_ page = view(list, "930", "Consulta presencial");
        assertEquals("attendance/formatted/930", page.path);
        assertNotNull(row(group(list(page, 0), 2), "Chegarei 10 minutos antes."));
    }

    @Test
    public void aServiceCategoryListsItsServicesAndAServiceOpensItsFormForAnAttendance() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        tapHome(menu, "Serviços de atendimento");
        AtendimentoActivity_ categories = openList();
        // "Avaliações" has a single action, so one tap on it opens the category's list of
        // services.
        tap(row(group(list(categories, 0), 0), "Avaliações"));
        AtendimentoActivity_ services = openList();
        // A service of another category is absent from this list.
        assertNull(row(group(list(services, 0), 0), "Consulta presencial"));
        tap(row(group(list(services, 0), 0), "Avaliação pós-consulta"));
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        ((SimpleSelectFormView) FormSteps.field(form, "nota")).rgRadioGroup.getChildAt(0).performClick();
        String protocol = FormSteps.send(form);
        // The stored request records the service the form was opened from.
        assertEquals("srv-avaliacao", FormSteps.answer(protocol).getAsJsonObject("request").get("serviceId").getAsString());
    }
}
