/*
 * Walks a form through each way it can be opened and checks what the server received. Opening may
 * come from a menu form, from a scheduled attendance, from an edit of a saved answer, or from a
 * form category list, and most paths pass through the loader screen before the form opens. Sending
 * returns a protocol, and FormSteps reads the server's record for it, both the whole answer and
 * single fields. The error paths check that an unknown form is reported and that a short untitled
 * parameter still reaches the loader.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import br.com.bradafen.TestServer;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormSteps;
import br.com.bradafen.forms.TextFormView;

/** A form is fetched and opened, and its answers are sent as a zip upload: new, scheduled and edited. */
@RunWith(RobolectricTestRunner.class)
public class LoadFormTest {

    @Test
    public void aMenuFormIsFetchedFilledAndSentAsAZip() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        FormSteps.fillFirstPage(form);
        // send returns the protocol under which the server stored the answer; sent reads one
        // field's value from that stored answer.
        String protocol = FormSteps.send(form);

        assertEquals("Ana Lima", FormSteps.sent(protocol, "paciente"));
        assertEquals("1", FormSteps.sent(protocol, "especialidade"));
        assertEquals("15/01/2030", FormSteps.sent(protocol, "data"));
        // A form opened straight from the menu is stored as not scheduled.
        assertFalse(FormSteps.answer(protocol).get("scheduled").getAsBoolean());
    }

    @Test
    public void aScheduledFormIsSentForItsAttendance() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // The button carries the form path and the attendance id. Opening goes through the loader
        // screen, which in turn opens the form.
        FormSteps.tap(menu, "{\"name\": \"open-neo-add\", \"path\": \"agendamento\", \"parameters\": [{\"title\": \"attendanceId\", \"value\": \"7001\"}]}");
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        FormSteps.fillFirstPage(form);
        String protocol = FormSteps.send(form);

        JsonObject answer = FormSteps.answer(protocol);
        assertTrue(answer.get("scheduled").getAsBoolean());
        // A scheduled answer is flagged and carries the attendance id as its request id.
        assertEquals("7001", answer.getAsJsonObject("request").get("id").getAsString());
    }

    @Test
    public void anAnswerIsEditedWithItsAttachmentsAndSentAgain() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // The edit action names the saved answer and its form in the querystring, and
        // formParameters supplies the values the opened form is prefilled with.
        FormSteps.tap(menu, "{\"name\": \"open-att-attendance-edit\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?id=910&formId=agendamento\"},"
                + " {\"title\": \"formParameters\", \"value\": \"paciente=Ana Lima&especialidade=2&data=15/01/2030\"}]}");
        FormSteps.open(LoadFormActivity_.class);
        FormDinamicoActivity_ form = FormSteps.open(FormDinamicoActivity_.class);
        // Editing loads the saved answer's attachments into the form activity's static field.
        assertNotNull(FormDinamicoActivity.attachmentsDTO);
        TextFormView paciente = FormSteps.field(form, "paciente");
        assertEquals("Ana Lima", paciente.etText.getText().toString());
        paciente.etText.setText("Ana Lima Souza");
        TestServer.await(() -> !FormDinamicoActivity.isComboLoading); // the doctors of the saved specialty load before the page moves on

        FormSteps.send(form);
        // The edited answer is read back under its own id rather than a new protocol; after this
        // edit the test expects rowVersion 2.
        JsonObject answer = FormSteps.answer("910");
        assertEquals(2, answer.get("rowVersion").getAsInt());
        assertEquals("Ana Lima Souza", FormSteps.sent("910", "paciente"));
        assertEquals("2", FormSteps.sent("910", "especialidade"));
    }

    @Test
    public void aFormTheServerDoesNotKnowIsReported() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        FormSteps.tap(menu, "{\"name\": \"open-frm-submissionform-add\", \"parameters\": [{\"title\": \"querystring\", \"value\": \"?formId=naoexiste\"}]}");
        // A form id the server lacks makes the loader open the message screen with the not-found
        // text and close itself.
        LoadFormActivity_ load = FormSteps.open(LoadFormActivity_.class);

        Intent message = TestServer.started(MensagemActivity_.class);
        assertEquals(load.getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro_formulario_not_found), message.getStringExtra("mensagem"));
        assertTrue(load.isFinishing());
    }

    @Test
    public void anAddFormButtonWhoseOnlyParameterIsAShortFormIdOpensTheLoaderForThatForm() {
        NewMenuPrincipalActivity_ menu = FormSteps.menu();
        // an untitled parameter shorter than "appCompanyId=" and without that key
        FormSteps.tap(menu, "{\"name\": \"open-frm-submissionform-add\", \"parameters\": [{\"value\": \"?formId=33\"}]}");
        // A null here means the tap started no activity. Otherwise the loader must receive the id
        // after "?formId=" as formCode.
        Intent load = shadowOf(menu).getNextStartedActivity();
        assertNotNull("the button opened nothing", load);
        assertEquals(LoadFormActivity_.class.getName(), load.getComponent().getClassName());
        assertEquals("33", load.getStringExtra("formCode"));
    }

    @Test
    public void aFormCategoryListsItsFormsAndAFormOpensFromThere() {
        // Goes from the home tile to the category list and into one category. There one form must
        // be absent and another must open the loader with its form code.
        AttendanceActionsTest.tapHome(FormSteps.menu(), "Formulários");
        AtendimentoActivity_ categories = AttendanceActionsTest.openList();
        AttendanceActionsTest.tap(AttendanceActionsTest.row(ContentPageTest.group(ContentPageTest.list(categories, 0), 0), "Consultas"));
        AtendimentoActivity_ forms = AttendanceActionsTest.openList();
        assertNull(AttendanceActionsTest.row(ContentPageTest.group(ContentPageTest.list(forms, 0), 0), "Avaliação do atendimento"));
        AttendanceActionsTest.tap(AttendanceActionsTest.row(ContentPageTest.group(ContentPageTest.list(forms, 0), 0), "Agendar consulta"));
        assertEquals("agendamento", TestServer.started(LoadFormActivity_.class).getStringExtra("formCode"));
    }
}
