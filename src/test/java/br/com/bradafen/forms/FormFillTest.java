package br.com.bradafen.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.TestServer;
import br.com.mtmtecnologia.mobilex.R;

/** Job 26: filling the form as the server serves it: required fields, masks, rules, dependent combos, pages. */
@RunWith(RobolectricTestRunner.class)
public class FormFillTest {

    @Test
    public void requiredAnswersAndTheDocumentCheckHoldTheFirstPage() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        form.btProximo.performClick();
        assertEquals(0, form.formPageController.mPage);
        TextFormView paciente = FormSteps.field(form, "paciente");
        assertEquals(View.VISIBLE, paciente.tvError.getVisibility());

        FormSteps.fillFirstPage(form);
        TextFormView cpf = FormSteps.field(form, "cpf");
        cpf.etText.setText("12345678900");
        assertEquals("123.456.789-00", cpf.etText.getText().toString());
        form.btProximo.performClick();
        assertEquals(0, form.formPageController.mPage);
        assertEquals("Documento inválido", cpf.tvError.getText().toString());

        cpf.etText.setText("52998224725");
        form.btProximo.performClick();
        assertEquals(1, form.formPageController.mPage);
        assertEquals(View.VISIBLE, form.btConfirmar.getVisibility());

        form.btAnterior.performClick();
        assertEquals(0, form.formPageController.mPage);
        assertEquals(View.VISIBLE, form.btProximo.getVisibility());
    }

    @Test
    public void backAndNextAgainShowEachPageInTurn() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        FormSteps.fillFirstPage(form);
        form.btProximo.performClick();
        form.btAnterior.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(form.subforms.get(0), form.getSupportFragmentManager().findFragmentById(R.id.frag_subform));

        form.btProximo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(form.subforms.get(1), form.getSupportFragmentManager().findFragmentById(R.id.frag_subform));
    }

    @Test
    public void aReturnVisitShowsAndRequiresItsReason() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        FormSteps.fillFirstPage(form);
        TextFormView motivo = FormSteps.field(form, "motivoRetorno");
        assertEquals(View.GONE, motivo.getVisibility());

        ((SwitchFormView) FormSteps.field(form, "retorno")).swSwitch.setChecked(true);
        assertEquals(View.VISIBLE, motivo.getVisibility());
        form.btProximo.performClick();
        assertEquals(0, form.formPageController.mPage);

        motivo.etText.setText("Revisão de exames");
        form.btProximo.performClick();
        assertEquals(1, form.formPageController.mPage);
    }

    @Test
    public void theDoctorsFollowTheChosenSpecialty() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        SimpleSelectFormView especialidade = FormSteps.field(form, "especialidade");
        SimpleSelectListFormView medico = FormSteps.field(form, "medico");
        assertTrue(medico.options.isEmpty());

        especialidade.rgRadioGroup.getChildAt(0).performClick();
        TestServer.await(() -> medico.options.size() == 2);
        medico.selectOption(medico.options.get(0));

        especialidade.rgRadioGroup.getChildAt(1).performClick();
        TestServer.await(() -> medico.options.size() == 1);
        assertEquals("Dr. Paulo Lima", medico.options.get(0).getText());
        assertFalse(medico.options.get(0).isChecked());
    }
}
