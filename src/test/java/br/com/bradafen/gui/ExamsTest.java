/*
 * Checks the exam screens against the test server: the list and favourites tabs of the user's
 * exams, the report with its HTML, its chart and its evolution table, a locked exam, missing
 * reports and lists, and the image gallery. Every test logs in afresh and empties Realm's Item
 * table first, so the only favourites a test sees are those it stored with star. star writes an
 * Item into Realm for the current user, and the favourites tab then shows it. For that reason each
 * favourites test stars an exam before opening that tab. row lays a RecyclerView out full screen
 * so that the wanted view holder exists before it is clicked.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui2.ExamListFragment;
import app.ui2.FavoriteExamsFragment;
import app.ui2.GraficosFragment;
import app.ui2.LaboratoryEvolutionFragment;
import app.ui2.LaudoExameFragment;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.mobilex.R;

/** My exams (list and favourites), the exam report with its charts and evolution table, the image gallery. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * The logged-in user's main menu, used as the context of the intents built below.
     */
    NewMenuPrincipalActivity_ menu;

    @Before
    public void logIn() {
        TestServer.start();
        menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // no favourites yet, as on a fresh install
        Realm realm = FrameworkApp.getRealmInstance(menu);
        realm.beginTransaction();
        // Every stored Item is deleted, since a favourite left by an earlier test would otherwise
        // appear in the favourites tab.
        realm.where(Item.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /** My exams for the logged-in user, with the server's exam list loaded in its first tab. */
    MyExamsActivity_ myExams() {
        // exames/lista is the path whose answer holds the user's two exams, and the patient id is
        // the logged-in user's.
        Intent intent = new Intent(menu, MyExamsActivity_.class).putExtra("query", "exames/lista")
                .putExtra("extra_id_paciente", FrameworkApp.getAppUserId());
        MyExamsActivity_ screen = Robolectric.buildActivity(MyExamsActivity_.class, intent).setup().get();
        // items stays null until the list tab has its answer, so the wait needs both tabs and
        // those items.
        TestServer.await(() -> screen.pagerAdapter.getCount() == 2 && ((ExamListFragment) screen.pagerAdapter.getItem(0)).items != null);
        return screen;
    }

    /** Stars an exam the way the content lists do: stored in Realm under the user. */
    static void star(Item exam) {
        // Both values are set before copyToRealm, because Realm stores the values the object has
        // at the time of the copy.
        exam.setIsFavorite(true);
        exam.setUserId(FrameworkApp.getAppUserId());
        Realm realm = FrameworkApp.getRealmInstance(FrameworkApp.instance);
        realm.beginTransaction();
        realm.copyToRealm(exam);
        realm.commitTransaction();
    }

    static View row(RecyclerView list, int position) {
        // EXACTLY specs of a 1080 by 1920 screen make the list bind its visible rows;
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // position off screen fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFavouriteExamOpensItsReportWithChartsAndEvolutionTable() {
        MyExamsActivity_ screen = myExams();
        // The first entry of the list tab's items is a Group holding the two exams, and the first
        // exam is starred.
        Group exams = (Group) ((ExamListFragment) screen.pagerAdapter.getItem(0)).items.get(0);
        assertEquals(2, exams.getItemsList().length);
        star(exams.getItemsList()[0]);

        FavoriteExamsFragment favourites = (FavoriteExamsFragment) screen.pagerAdapter.getItem(1);
        // bt_aba2 is the second tab's button, which shows the favourites.
        screen.findViewById(R.id.bt_aba2).performClick();
        TestServer.await(() -> favourites.recyclerView.getAdapter() != null);
        row(favourites.recyclerView, 1).performClick();
        Intent report = TestServer.started(LaudoExamesActivity_.class);

        LaudoExamesActivity_ laudo = Robolectric.buildActivity(LaudoExamesActivity_.class, report).setup().get();
        // Three pages: the report, the charts and the evolution table.
        TestServer.await(() -> laudo.pagerAdapter.getCount() == 3);
        assertEquals("Hemograma completo", laudo.headerLayout.titleText.getText().toString());
        assertEquals("Liberado em 05/01/2025", laudo.detailText.getText().toString());
        // The report is loaded into its WebView with loadDataWithBaseURL, and the shadow keeps the
        // last data loaded so that its HTML can be searched.
        assertTrue(shadowOf(((LaudoExameFragment) laudo.pagerAdapter.getItem(0)).webView).getLastLoadDataWithBaseURL().data.contains("Hemoglobina"));

        laudo.tabCenter.performClick();
        GraficosFragment charts = (GraficosFragment) laudo.pagerAdapter.getItem(1);
        TestServer.await(() -> charts.container.getChildCount() == 1);
        // The chart is the first child of the single view that the charts tab adds.
        LineChart chart = (LineChart) ((android.view.ViewGroup) charts.container.getChildAt(0)).getChildAt(0);
        assertEquals(2, chart.getData().getEntryCount());

        laudo.tabRight.performClick();
        LaboratoryEvolutionFragment table = (LaboratoryEvolutionFragment) laudo.pagerAdapter.getItem(2);
        // The looper is moved on a second so that work the tab has posted runs before the wait for
        // its single row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.await(() -> table.itemContainer != null && table.itemContainer.getChildCount() == 1);
        assertEquals(3, ((android.view.ViewGroup) table.itemContainer.getChildAt(0)).getChildCount());
    }

    @Test
    public void anExamWhoseReportTheServerLacksShowsItsMessageAndCloses() {
        MyExamsActivity_ screen = myExams();
        Item exam = ((Group) ((ExamListFragment) screen.pagerAdapter.getItem(0)).items.get(0)).getItemsList()[0];
        // Pointing the first action's first parameter at e-399 makes the report ask for an exam
        // the server has no report for.
        exam.getActions().get(0).getParameters().get(0).setValue("e-399");
        star(exam);
        FavoriteExamsFragment favourites = (FavoriteExamsFragment) screen.pagerAdapter.getItem(1);
        screen.findViewById(R.id.bt_aba2).performClick();
        TestServer.await(() -> favourites.recyclerView.getAdapter() != null);
        row(favourites.recyclerView, 1).performClick();
        LaudoExamesActivity_ laudo = Robolectric.buildActivity(LaudoExamesActivity_.class, TestServer.started(LaudoExamesActivity_.class)).setup().get();
        LoginTest.shows("Laudo não encontrado");
        assertTrue(laudo.isFinishing());
    }

    @Test
    public void anExamOnTheHomeOpensItsReport() {
        // Home group 1, row 3 is an exam item, which starts the report screen.
        ContentPageTest.tapHome(1, 3);
        LaudoExamesActivity_ laudo = Robolectric.buildActivity(LaudoExamesActivity_.class, TestServer.started(LaudoExamesActivity_.class)).setup().get();
        TestServer.await(() -> laudo.pagerAdapter.getCount() == 3);
        assertEquals("Hemograma completo", laudo.headerLayout.titleText.getText().toString());
        laudo.tabCenter.performClick();
        TestServer.await(() -> ((GraficosFragment) laudo.pagerAdapter.getItem(1)).container.getChildCount() == 1);
        assertFalse(laudo.isFinishing());
    }

    @Test
    public void aLockedFavouriteOnlyWarnsAndItsStarRemovesIt() {
        MyExamsActivity_ screen = myExams();
        // The second exam of the list is the one not yet released.
        star(((Group) ((ExamListFragment) screen.pagerAdapter.getItem(0)).items.get(0)).getItemsList()[1]);
        FavoriteExamsFragment favourites = (FavoriteExamsFragment) screen.pagerAdapter.getItem(1);
        screen.findViewById(R.id.bt_aba2).performClick();
        TestServer.await(() -> favourites.recyclerView.getAdapter() != null);

        row(favourites.recyclerView, 1).performClick();
        // A toast warns instead of opening the report, and any start recorded must be the message
        // screen, never the report.
        assertEquals(screen.getString(R.string.exame_nao_liberado), ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertEquals(MensagemActivity_.class.getName(), i.getComponent().getClassName());
        }

        // tv_favorito is the row's star, and tapping it on a favourite removes the exam from
        // Realm, which leaves the tab empty.
        row(favourites.recyclerView, 1).findViewById(R.id.tv_favorito).performClick();
        TestServer.await(() -> favourites.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, FrameworkApp.getRealmInstance(screen).where(Item.class).findAll().size());
    }

    @Test
    public void theListTabsRowOpensTheExamAndItsStarStoresItAsAFavourite() {
        MyExamsActivity_ screen = myExams();
        // A row of the list tab starts the report with the exam passed in its extras.
        row(((ExamListFragment) screen.pagerAdapter.getItem(0)).recyclerView, 1).performClick();
        assertTrue(TestServer.started(LaudoExamesActivity_.class).hasExtra("exame"));
        // The star toggles: the first tap stores the exam as e-301, and the second removes it
        // again.
        View star = row(((ExamListFragment) screen.pagerAdapter.getItem(0)).recyclerView, 1).findViewById(R.id.tv_favorito);
        star.performClick();
        assertEquals("e-301", FrameworkApp.getRealmInstance(screen).where(Item.class).findFirst().getId());
        star.performClick();
        assertEquals(0, FrameworkApp.getRealmInstance(screen).where(Item.class).findAll().size());
    }

    @Test
    public void anImageExamOpensItsGalleryWithTheItemsImages() {
        MyExamsActivity_ screen = myExams();
        // An Item of type Imagem is built from lenient JSON, with one imagem detail pointing at a
        // file on the test server.
        star(new Gson().fromJson("{id:'e-303', type:'Imagem', details:[{field:'imagem', value:'" + TestServer.start().baseUrl + "files/g1', order:0}]}", Item.class));
        FavoriteExamsFragment favourites = (FavoriteExamsFragment) screen.pagerAdapter.getItem(1);
        screen.findViewById(R.id.bt_aba2).performClick();
        TestServer.await(() -> favourites.recyclerView.getAdapter() != null);
        row(favourites.recyclerView, 1).performClick();
        GaleriaImagensActivity_ gallery = Robolectric.buildActivity(GaleriaImagensActivity_.class, TestServer.started(GaleriaImagensActivity_.class)).setup().get();
        // The image exam opens the gallery, not the report, and its first child is an image.
        assertTrue(gallery.presenter.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void anExamListThatTheServerLacksShowsNoExams() {
        // exames/outro is a query that the server answers with no exam list.
        Intent intent = new Intent(menu, MyExamsActivity_.class).putExtra("query", "exames/outro");
        MyExamsActivity_ screen = Robolectric.buildActivity(MyExamsActivity_.class, intent).setup().get();
        TestServer.await(() -> screen.pagerAdapter.getCount() == 2);
        ExamListFragment all = (ExamListFragment) screen.pagerAdapter.getItem(0);
        TestServer.await(() -> all.emptyText != null && all.emptyText.getVisibility() == View.VISIBLE);
        // While the empty text shows, the refresh layout stays hidden.
        assertEquals(View.GONE, all.refreshLayout.getVisibility());
    }

    @Test
    public void theGalleryListsTheExamsImagesAndShowsOneAlone() {
        ExameDTO exame = new ExameDTO();
        exame.Tipo = "Imagem";
        exame.LstImagens = new ArrayList<>();
        for (String name : new String[] {"Frente", "Perfil"}) {
            ExameImagemDTO image = new ExameImagemDTO();
            image.Descricao = name;
            image.Url = TestServer.start().baseUrl + "files/g1";
            exame.LstImagens.add(image);
        }
        GaleriaImagensActivity_ gallery = Robolectric.buildActivity(GaleriaImagensActivity_.class,
                new Intent(menu, GaleriaImagensActivity_.class).putExtra("exame", exame)).setup().get();
        // The two images give four children.
        assertEquals(4, gallery.presenter.getChildCount());

        // Child 2 opens the second image, Perfil, alone under its own title.
        gallery.presenter.getChildAt(2).performClick();
        assertEquals("Perfil", gallery.binding.titleText.getText().toString());
        assertEquals(2, gallery.presenter.getChildCount());

        // The first back returns from the single image to the full gallery, and only the second
        // one finishes the screen.
        gallery.onBackPressed();
        assertEquals(4, gallery.presenter.getChildCount());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
