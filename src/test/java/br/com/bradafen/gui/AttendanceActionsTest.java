package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.bradafen.TestServer;
import br.com.bradafen.forms.FormSteps;
import br.com.mtmtecnologia.mobilex.R;

/** Job 30: an attendance's situation changed; a form archived and deleted after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActionsTest {

    private static void answer(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void anAttendanceMovesToTheChosenSituation() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tap(menu, "{\"name\": \"open-att-attendance-change_situation\", \"title\": \"Atendimento 911\","
                + " \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=911&RowVersion=3\"}]}");
        ChangeSituationctivity_ screen = FormSteps.open(ChangeSituationctivity_.class);
        TestServer.await(() -> screen.situationSpinner.getCount() == 3);
        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selecione uma situação", ShadowToast.getTextOfLatestToast());

        screen.situationSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.commentInput.setText("Paciente atendido");
        screen.confirmButton.performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject attendance = FormSteps.answer("911");
        assertEquals("Concluído", attendance.getAsJsonObject("situation").get("description").getAsString());
        assertEquals("Paciente atendido", attendance.get("comments").getAsString());
    }

    @Test
    public void aChangeOnAStaleVersionShowsTheServerRefusal() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tap(menu, "{\"name\": \"open-att-attendance-change_situation\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=911&RowVersion=1\"}]}");
        ChangeSituationctivity_ screen = FormSteps.open(ChangeSituationctivity_.class);
        TestServer.await(() -> screen.situationSpinner.getCount() > 1);
        screen.situationSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.confirmButton.performClick();

        assertEquals("O atendimento foi alterado por outra pessoa; recarregue", TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertFalse(screen.isFinishing());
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
        assertEquals("Tem certeza que deseja excluír o formulário?", confirmed(page,
                "{\"name\": \"open-frm-submissionform-del\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=910&formId=agendamento\"}]}", true));
        assertEquals(page.getString(R.string.msg_form_excluido_sucesso), TestServer.started(MensagemActivity_.class).getStringExtra("mensagem"));
        assertNull(FormSteps.answer("910"));
    }
}
