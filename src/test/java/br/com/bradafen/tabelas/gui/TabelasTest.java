/*
 * Walks the Tabelas tab: opening a table from the main menu, browsing and searching it, the
 * pricing calculator, its options and added procedures, the portes screen, leaving the calculator,
 * and voice search. Helpers chain the steps. openTable clicks the tab and a table button, and
 * priceTheChestXRay searches and opens the first result's calculator. start builds whichever
 * activity was last launched, and click taps a list row and idles. Separately built activities do
 * not get each other's results, so tests hand a result code and intent back with receiveResult in
 * the order the app would.
 */
package br.com.bradafen.tabelas.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.PorteData;
import br.com.mtmtecnologia.mobilex.R;

@RunWith(RobolectricTestRunner.class)
public class TabelasTest {

    private NewMenuPrincipalActivity_ menu;

    @Before
    public void openTheMainMenu() {
        TestServer.start();
        menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
    }

    /** Tabelas tab -> CBHPM 2016: walk a chapter, search, and price an item from the tables' data file. */
    @Test
    public void theTabelasTabOpensATableWhoseItemIsPriced() {
        BibliotecaActivity_ biblioteca = openTable();
        assertEquals("CBHPM 2016", biblioteca.header.titleText.getText().toString());
        ListView list = biblioteca.bibs.list;
        // The top level of the table lists three chapters.
        assertEquals(3, list.getAdapter().getCount());
        click(list, 2); // chapter 4 -> its group
        assertEquals("Radiologia - tórax", ((ToolsData) list.getAdapter().getItem(0)).getDescricao());
        // onClickBackText returns true here, one level below the chapters.
        assertTrue(biblioteca.bibs.onClickBackText());

        // Submitting the query runs the search. "torax" matches the accented text, as "colera"
        // matches "Cólera" in the CID-10 test.
        biblioteca.tvPesquisa.setQuery("torax perfil", true);
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        ValoracaoActivity_ valoracao = start(ValoracaoActivity_.class);

        // porte 1A 12,94 + 5,04 UCO x 17,43 + 0,328 m2 x 21,70
        assertEquals("4.08.12.04-6", valoracao.valorCodigo.getText().toString());
        // The UCO part is 5,04 × 17,43 = 87,85 and the area part is 0,328 × 21,70 = 7,12, which
        // with the 12,94 porte add up to 107,90.
        assertEquals("R$ 107,90", valoracao.viewValoracao.tvTotal.getText().toString());
    }

    /** An item of a table that has no prices (CID-10) shows its detail instead of the calculator. */
    @Test
    public void anItemOfATableWithoutPricesShowsItsDetail() {
        BibliotecaActivity_ biblioteca = openTable(R.id.bib_CID10);
        assertEquals("CID-10", biblioteca.header.titleText.getText().toString());
        biblioteca.tvPesquisa.setQuery("colera", true);
        click(biblioteca.bibs.list, 0);

        // A table without prices opens no calculator. The item shows in a dialog whose second row
        // holds its description.
        assertNull(SignIn.started(ValoracaoActivity_.class));
        AlertDialog detail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Cólera", ((TextView) ((ViewGroup) shadowOf(detail).getView()).getChildAt(1).findViewById(R.id.tv_valor)).getText().toString());
    }

    /** Opened items go to Recentes; a long press adds an item to Favoritos and a second one removes it. */
    @Test
    public void recentsAndFavouritesKeepTheItemsOfTheTable() {
        BibliotecaActivity_ biblioteca = openTable();
        ListView list = biblioteca.bibs.list;
        biblioteca.tvPesquisa.setQuery("consulta", true);
        // Three items match "consulta". Clicking position 1 opens its calculator, and the long
        // press on position 2 marks that item as a favourite.
        assertEquals(3, list.getAdapter().getCount());
        click(list, 1);
        // Discards the calculator intent, so it is not taken by a later start.
        shadowOf(biblioteca).getNextStartedActivity();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);

        biblioteca.tabs.check(R.id.tab_recentes);
        assertEquals(1, list.getAdapter().getCount());
        // Recents hold only the clicked item, and favourites only the long-pressed one.
        assertEquals("1.01.01.02-0", ((ToolsData) list.getAdapter().getItem(0)).getCodigo());
        biblioteca.tabs.check(R.id.tab_favoritos);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1.01.01.03-9", ((ToolsData) list.getAdapter().getItem(0)).getCodigo());
        // A second long press on the favourite removes it, leaving the tab empty.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Urgency adds 30% to the fees; a further procedure through the same access adds 50% of its porte. */
    @Test
    public void theOptionsAndFurtherProceduresChangeThePrice() {
        ValoracaoActivity_ valoracao = priceTheChestXRay();
        valoracao.btOpcoes.performClick();
        valoracao.viewOpValoracao.ckUrgencia.performClick();
        // Urgency raises the 12,94 fee by 30%: 12,94 × 1,3 = 16,822, shown as 16,82.
        assertEquals("R$ 16,82", valoracao.viewValoracao.tvHonorario.getText().toString());

        // Same access opens the procedure picker. The chosen item's result comes back through
        // receiveResult, and urgency is still on when the added porte is priced.
        valoracao.viewOpValoracao.ckMesmaVia.performClick();
        SelecionarProcedimentosActivity_ selecionar = start(SelecionarProcedimentosActivity_.class);
        selecionar.tv_pesquisa.setQuery("herniorrafia inguinal", true);
        click(selecionar.list, 0);
        selecionar.findViewById(R.id.bt_ok).performClick();
        assertTrue(selecionar.isFinishing());
        // The picker's own result code and intent are passed back, as the activities were built
        // separately.
        shadowOf(valoracao).receiveResult(new Intent(valoracao, SelecionarProcedimentosActivity_.class),
                shadowOf(selecionar).getResultCode(), shadowOf(selecionar).getResultIntent());

        // porte 6C 523,42 x 50% x 1,3
        assertEquals("R$ 340,22", valoracao.viewValoracao.tvAdicionais.getText().toString());
        // Cancel clears the options and the added procedure, returning the fee to the plain 12,94
        // porte and the extras to zero.
        valoracao.btCancelar.performClick();
        assertEquals("R$ 12,94", valoracao.viewValoracao.tvHonorario.getText().toString());
        assertEquals("R$ 0,00", valoracao.viewValoracao.tvAdicionais.getText().toString());
    }

    /** The portes screen lists the table's portes by value, and its second tab the UCO value. */
    @Test
    public void thePortesScreenListsThePortesAndTheUco() {
        ValoracaoActivity_ valoracao = priceTheChestXRay();
        valoracao.btnValorPorte.performClick();
        ValorPorteActivity_ portes = start(ValorPorteActivity_.class);
        ListView list = portes.listaPorte;
        // The first porte is 1A at 12,94, the value priced at the top of the chest X-ray total.
        assertEquals("1A", ((PorteData) list.getAdapter().getItem(0)).getCodigo());
        assertEquals("R$ 12,94", ((PorteData) list.getAdapter().getItem(0)).getDescricao());

        portes.findViewById(R.id.tab_unidade_co).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // The UCO tab shows a single value, 17,43, the same one used in the pricing total.
        assertEquals("R$ 17,43", ((PorteData) list.getAdapter().getItem(0)).getDescricao());
    }

    /** Back from the calculator returns to the table quietly; the calculator's close button unwinds to the main menu. */
    @Test
    public void theCalculatorGoesBackToTheTableOrClosesToTheMenu() {
        BibliotecaActivity_ biblioteca = openTable();
        ValoracaoActivity_ valoracao = priceTheChestXRay(biblioteca);
        // Back gives a result code that the table accepts without the "try again" toast, and the
        // table stays open.
        valoracao.onBackPressed();
        shadowOf(biblioteca).receiveResult(valoracao.getIntent(), shadowOf(valoracao).getResultCode(), null);
        assertNotEquals("Por favor, tente novamente.", ShadowToast.getTextOfLatestToast());
        assertFalse(biblioteca.isFinishing());

        valoracao = priceTheChestXRay(biblioteca);
        // The close button leaves a result code that makes the table finish too, unwinding to the
        // main menu.
        valoracao.header.closeButton.performClick();
        assertTrue(valoracao.isFinishing());
        shadowOf(biblioteca).receiveResult(valoracao.getIntent(), shadowOf(valoracao).getResultCode(), null);
        assertTrue(biblioteca.isFinishing());
    }

    /** A spoken phrase that ends with the keyword "pesquisar" names no terms: the app says the command is invalid. */
    @Test
    public void aVoiceSearchWithTheKeywordLastIsRejectedAsAnInvalidCommand() {
        BibliotecaActivity_ biblioteca = openTable();
        biblioteca.findViewById(R.id.btn_pesquisa_voz).performClick();
        // The voice button asks for speech recognition with a result.
        Intent voice = shadowOf(biblioteca).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("torax perfil pesquisar"));
        // The recognizer's answer is a single phrase that ends with the keyword, so it names no
        // search terms.
        shadowOf(biblioteca).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));

        assertEquals("Comando inválido!", ShadowToast.getTextOfLatestToast());
        assertFalse(biblioteca.isFinishing());
    }

    /** On a device without a speech recognizer, the voice search button asks to try again instead of crashing. */
    @Test
    public void voiceSearchWithoutASpeechRecognizerAsksToTryAgain() {
        BibliotecaActivity_ biblioteca = openTable();
        // With activity checks on, starting an intent that nothing resolves throws, as on a device
        // without a recognizer. The app catches this and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        biblioteca.findViewById(R.id.btn_pesquisa_voz).performClick();

        assertEquals("Por favor, tente novamente.", ShadowToast.getTextOfLatestToast());
        assertFalse(biblioteca.isFinishing());
    }

    private BibliotecaActivity_ openTable() {
        // CBHPM 2016 is the table used by most tests.
        return openTable(R.id.bib_CBHPM2016);
    }

    private BibliotecaActivity_ openTable(int table) {
        menu.findViewById(R.id.btp_tabelas).performClick();
        // Idling lets the tab switch finish, so the table's button can be found and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(table).performClick();
        return start(BibliotecaActivity_.class);
    }

    private ValoracaoActivity_ priceTheChestXRay() {
        return priceTheChestXRay(openTable());
    }

    private ValoracaoActivity_ priceTheChestXRay(BibliotecaActivity_ biblioteca) {
        biblioteca.tvPesquisa.setQuery("torax perfil", true);
        click(biblioteca.bibs.list, 0);
        return start(ValoracaoActivity_.class);
    }

    private <T extends Activity> T start(Class<T> type) {
        Intent intent = SignIn.started(type);
        assertNotNull(intent);
        // Same steps as start in the video call tests: the last launched intent builds the
        // activity, then the main looper idles.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(ListView list, int position) {
        // No row view is passed, and the id equals the position. Idling runs whatever the click
        // posted, such as starting the next screen.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
