/*
 * Opens a one-field form straight from its JSON, without going through the menu. It checks that
 * the digits typed into a two-decimal field come out with a comma before the last two.
 */
package br.com.bradafen.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

/** The copied app.exam.CurrencyTextWatcher, as a form's decimal field uses it. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyFieldTest {

    /**
     * One page holding one Number field of type Decimal with two places, always visible, optional
     * and editable. Gson accepts the single quotes.
     */
    private static final String FORM = "{'id':'valores','identifierUnique':'valores','rootParent':'valores','title':'Valores',"
            + "'modulo':'FRM','children':[{'id':'p1','identifier':'pagina1','title':'Valores','type':'Page','order':1,"
            + "'children':[{'id':'f1','identifier':'valor','ruleControlId':'valor','title':'Valor','type':'Number','order':1,"
            + "'numberType':'Decimal','decimalPlaces':2,'ruleConfig':{'visibleBehavior':'Always','requiredBehavior':'Never',"
            + "'readOnlyBehavior':'Never'}}]}]}";

    /** Digits typed in a two-place decimal field read as a value with two decimals. */
    @Test
    public void aDecimalFieldFormatsTheDigitsTyped() {
        TestServer.start();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // The form travels in the intent built by the generated builder, together with the company
        // info that the menu left in its static field.
        FormDinamicoActivity_ form = Robolectric.buildActivity(FormDinamicoActivity_.class,
                FormDinamicoActivity_.intent(menu).formulario(new Gson().fromJson(FORM, FormDinamicoDTO.class))
                        .companyInfo(NewMenuPrincipalActivity.companyInfo).get()).setup().get();
        // Idling lets the page fragments attach and build their field views.
        shadowOf(Looper.getMainLooper()).idle();
        TextFormView valor = null;
        // The loop keeps the last view it sees, which is valor, since the form has only that
        // field.
        for (SubFormFragment page : form.subforms) {
            for (FormView view : page.componentes) {
                valor = (TextFormView) view;
            }
        }
        // With two places, "1234" reads as 12,34, both in the text and in the subform's first
        // value.
        valor.etText.setText("1234");
        assertEquals("12,34", valor.etText.getText().toString());
        assertEquals("12,34", valor.getSubForm().getValue()[0]);
    }
}
