/*
 * Robolectric tests that drive the dynamic form screen, either the one the menu opens through
 * FormSteps or small forms built from JSON here. They tap Próximo and Anterior and read
 * formPageController.mPage to see whether the page check held or let the form advance. Along the
 * way they cover required-field errors, the document mask and check, visibility rules, server-fed
 * dependent options, the failure of an external lookup and the restoring of a saved multiple
 * choice. openForm wraps the given fields in a two-page form whose second page is optional, so a
 * passing check always has a page to land on. field writes one field's JSON.
 */
package br.com.bradafen.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.TestServer;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.mtmtecnologia.mobilex.R;

/** Filling the form as the server serves it: required fields, masks, rules, dependent combos, pages. */
@RunWith(RobolectricTestRunner.class)
public class FormFillTest {

    @Test
    public void requiredAnswersAndTheDocumentCheckHoldTheFirstPage() {
        FormDinamicoActivity_ form = FormSteps.openForm(FormSteps.menu());
        form.btProximo.performClick();
        // mPage is zero-based, so 0 means the empty required fields kept the form on its first
        // page.
        assertEquals(0, form.formPageController.mPage);
        TextFormView paciente = FormSteps.field(form, "paciente");
        assertEquals(View.VISIBLE, paciente.tvError.getVisibility());

        FormSteps.fillFirstPage(form);
        TextFormView cpf = FormSteps.field(form, "cpf");
        cpf.etText.setText("12345678900");
        // The mask formats the 11 digits as 3.3.3-2 while they are typed.
        assertEquals("123.456.789-00", cpf.etText.getText().toString());
        form.btProximo.performClick();
        assertEquals(0, form.formPageController.mPage);
        // This number fills the mask but is rejected, and the page stays put with that message on
        // the field.
        assertEquals("Documento inválido", cpf.tvError.getText().toString());

        cpf.etText.setText("52998224725");
        form.btProximo.performClick();
        // With the number 52998224725 the check passes, and on page 1 the Confirmar button shows.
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
        // Runs the pending fragment transaction, which findFragmentById would not see otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that going back shows the same subform instance again rather than a new
        // one.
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
        // motivoRetorno stays hidden until the retorno switch is on.
        assertEquals(View.GONE, motivo.getVisibility());

        ((SwitchFormView) FormSteps.field(form, "retorno")).swSwitch.setChecked(true);
        assertEquals(View.VISIBLE, motivo.getVisibility());
        form.btProximo.performClick();
        // Once shown, the reason is required, so an empty one holds the page.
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
        // The doctor list starts empty; its options come from the server only after a specialty is
        // chosen.
        assertTrue(medico.options.isEmpty());

        especialidade.rgRadioGroup.getChildAt(0).performClick();
        // Choosing a specialty fetches the doctors asynchronously, and this one has two.
        TestServer.await(() -> medico.options.size() == 2);
        medico.selectOption(medico.options.get(0));

        especialidade.rgRadioGroup.getChildAt(1).performClick();
        TestServer.await(() -> medico.options.size() == 1);
        // The second specialty replaces the list with its single doctor. The choice made under the
        // first specialty does not carry over, so the new option is unchecked.
        assertEquals("Dr. Paulo Lima", medico.options.get(0).getText());
        assertFalse(medico.options.get(0).isChecked());
    }

    @Test
    public void aMissingAnswerHoldsThePageEvenWhenASignatureFollowsIt() {
        // Both fields have requiredBehavior Always; the second is a Signature field.
        FormDinamicoActivity_ form = openForm(field("paciente", 1, "FreeText", "Always", "'textType':'FreeText',") + ","
                + field("assinatura", 2, "Signature", "Always", ""));
        TextFormView paciente = FormSteps.field(form, "paciente");

        form.btProximo.performClick();
        assertEquals(0, form.formPageController.mPage);
        assertEquals(View.VISIBLE, paciente.tvError.getVisibility());

        paciente.etText.setText("Ana Lima");
        form.btProximo.performClick();
        // Filling paciente alone lets the form advance here, with the signature left empty.
        assertEquals(1, form.formPageController.mPage);
    }

    @Test
    public void aLookupThatTheServerRefusesLetsTheFormGoOn() {
        FormDinamicoActivity_ form = openForm(field("cep", 1, "FreeText", "Never",
                "'textType':'FreeText','externalConnection':{'path':'enderecos','parameters':[{'urlParams':{'uf':'PE'}}]},"));
        TextFormView cep = FormSteps.field(form, "cep");
        TestServer.await(() -> cep.mShimmerViewContainer.getVisibility() == View.GONE); // the server has no "enderecos": 404

        form.btProximo.performClick();
        // The cep field is not required, so the failed lookup does not stop the page check.
        assertEquals(1, form.formPageController.mPage);
    }

    @Test
    public void aSavedChoiceOfSeveralOptionsIsRestoredWhole() {
        // The saved value is one string, exame|consulta, with the choices joined by a pipe.
        FormDinamicoActivity_ form = openForm(field("servicos", 1, "MultipleSelect", "Never", "'value':['exame|consulta'],'label':['Exame'],"
                + "'options':[{'id':'1','value':'exame','text':'Exame'},{'id':'2','value':'consulta','text':'Consulta'}],"));
        MultiSelectFormView servicos = FormSteps.field(form, "servicos");
        assertEquals(2, servicos.selectedOptions.size());
        // Both choices come back, in option order, so the second selected option is Consulta.
        assertEquals("Consulta", servicos.selectedOptions.get(1).getText());
    }

    /** Opens, as maria, a form of two pages: the first holds these fields, the second an optional note. */
    private static FormDinamicoActivity_ openForm(String firstPageFields) {
        // Gson accepts the single-quoted JSON. Page 2 holds only an optional note, so any pass of
        // page 1's checks moves mPage to 1.
        String json = "{'id':'triagem','identifierUnique':'triagem','rootParent':'triagem','title':'Triagem','modulo':'FRM','children':["
                + "{'id':'p1','identifier':'pagina1','title':'Dados','type':'Page','order':1,'children':[" + firstPageFields + "]},"
                + "{'id':'p2','identifier':'pagina2','title':'Nota','type':'Page','order':2,'children':["
                + field("nota", 1, "FreeText", "Never", "'textType':'FreeText',") + "]}]}";
        // The form DTO and companyInfo travel in the launch intent. Idling the main looper then
        // runs the work that setup posted.
        FormDinamicoActivity_ form = Robolectric.buildActivity(FormDinamicoActivity_.class, FormDinamicoActivity_.intent(FormSteps.menu())
                .formulario(new Gson().fromJson(json, FormDinamicoDTO.class)).companyInfo(NewMenuPrincipalActivity.companyInfo).get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** A visible, editable field as the server sends it; more holds its type's own settings. */
    private static String field(String identifier, int order, String type, String required, String more) {
        // id, identifier, ruleControlId and title all take the identifier. more is spliced in
        // before ruleConfig, so it must be empty or end with a comma. For example, field("nota",
        // 1, "FreeText", "Never", "'textType':'FreeText',") gives an optional, always-visible,
        // editable text field.
        return "{'id':'" + identifier + "','identifier':'" + identifier + "','ruleControlId':'" + identifier + "','title':'" + identifier
                + "','type':'" + type + "','order':" + order + "," + more
                + "'ruleConfig':{'visibleBehavior':'Always','requiredBehavior':'" + required + "','readOnlyBehavior':'Never'}}";
    }
}
