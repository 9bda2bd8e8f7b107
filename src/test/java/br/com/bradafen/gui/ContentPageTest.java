/*
 * Drives the content screens against a local test server, with a signed-in user tapping home
 * items, and checks each page's header, search, tabs, footer, paging, pull to refresh, re-login
 * after the institution token expires, error pages and what every action item does. The static
 * helpers chain together: tapHome logs in and taps a row that group has laid out, and open builds
 * the ConteudoActivity_ that the tap recorded and waits for its first answer. The helpers list and
 * group reach the rows of a pager's list page. Taps closer than the throttle interval are dropped,
 * so each helper and test resets ActionDTO.lastClick before a tap. freshProcess clears the static
 * state that earlier tests leave behind, and the public helpers are reused by ExamsTest.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ContentFragment2;
import app.ui2.ContentListFragment;
import app.ui2.GroupView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;
import server.MobileApi;
import server.MobileServer;

/**
 * Each test starts the server and logs in on its own, so no test relies on a page left open by
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

    /**
     * Runs before every test because Robolectric gives each test a new application but keeps the
     * static fields of app classes, so those statics are set back to what a fresh launch would
     * have.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        // the answers still under way for the test before arrive first: its menu's push registration,
        // answered 401 once this test has logged in, would have that menu store an anonymous token
        // and the device as user over this test's session
        SignIn.quiet();
        // as in a fresh process: no tap yet to throttle the next one, no institution re-login tried yet
        ActionDTO.lastClick = 0;
        FrameworkApp.retryCount = 0;
        // nor the pages of earlier tests, which a list refresh broadcast (a gallery deletion) would reload
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** A group view of a list page, laid out so that its rows exist. */
    public static GroupView group(ContentListFragment list, int index) {
        // the groups are laid out one by one, 100 ms apart
        TestServer.await(() -> {
            // Each round moves the main looper's clock on by 100 ms, which runs the next posted
            // layout step, and then checks for the wanted group; index 2, for instance, waits
            // until the layout has three children.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // contentLayout is null until the fragment's view exists, hence the null check before
            // counting.
            return list.contentLayout != null && list.contentLayout.getChildCount() > index;
        });
        GroupView g = (GroupView) list.contentLayout.getChildAt(index);
        // measure(0, 0) passes UNSPECIFIED specs so the group takes the size it wants, and the 480
        // by 1600 px layout gives its RecyclerView room to create its row views; without layout,
        // getChildAt(row) returns null.
        g.measure(0, 0);
        g.layout(0, 0, 480, 1600);
        return g;
    }

    /** The list page that the content screen's pager shows at this position. */
    public static ContentListFragment list(androidx.fragment.app.FragmentActivity page, int position) {
        // The two screen types share no declared type for pagerAdapter here, so the runtime class
        // chooses which field is read; any other FragmentActivity fails with a ClassCastException.
        return (ContentListFragment) (page instanceof ContentActivity ? ((ContentActivity) page).pagerAdapter
                : ((PageNavigationActivity) page).pagerAdapter).getItem(position);
    }

    /** Starts the content screen that the app asked for, and waits for its page. */
    public static ConteudoActivity_ open(Intent intent) {
        // setup() runs create, start and resume, which makes the page send its request;
        // currentResponse stays null until the server's answer has been stored.
        ConteudoActivity_ page = Robolectric.buildActivity(ConteudoActivity_.class, intent).setup().get();
        TestServer.await(() -> page.currentResponse != null);
        return page;
    }

    /** Logs maria in, accepts the terms and taps an item (its row) of a group of the home tab. */
    public static void tapHome(int group, int row) {
        TestServer.start();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
        // Item 0 of the main menu pager is the home tab, which is itself a pager whose first list
        // page holds the groups; child 0 of a group's RecyclerView is its header row, so row 1 is
        // the group's first item.
        ContentFragment2 home = (ContentFragment2) menu.pagerAdapter.getItem(0);
        group((ContentListFragment) home.pagerAdapter.getItem(0), group).recyclerView.getChildAt(row).performClick();
    }

    /** Logs maria in, accepts the terms and taps the home tab's first item, Consultas. */
    public static ConteudoActivity_ openConsultas() {
        tapHome(0, 1);
        // Robolectric records a started activity without running it, so the recorded intent is
        // taken and built here by open.
        return open(TestServer.started(ConteudoActivity_.class));
    }

    /** A tap on the single floating footer button. */
    public static void tapFooter(ContentActivity page) {
        // The footer has a single child, and its fab_footer view receives a down and an up at the
        // same instant, which its touch handling treats as one tap.
        View fab = page.footerLayout.getChildAt(0).findViewById(R.id.fab_footer);
        long now = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens Consultas, then Serviços through its footer button. */
    public static ConteudoActivity_ openServicos() {
        ConteudoActivity_ consultas = openConsultas();
        // Reset between the two taps; otherwise the footer tap, coming within 1.5 s of the home
        // tap, would be ignored.
        ActionDTO.lastClick = 0;
        tapFooter(consultas);
        return open(TestServer.started(ConteudoActivity_.class));
    }

    /**
     * The expected numbers are those of the test server's Consultas page: one header view, two
     * pager tabs, and two items on its first page.
     */
    @Test
    public void aHomeItemOpensItsPageWithHeaderSearchTabsTheFirstPageOfItemsAndFooter() {
        ConteudoActivity_ page = openConsultas();
        assertEquals("Consultas", page.contentView.titleText.getText().toString());
        assertEquals(1, page.headerLayout.getChildCount());
        assertEquals(View.VISIBLE, page.searchView.getVisibility());
        assertEquals(View.VISIBLE, page.tabBarLayout.getVisibility());
        assertEquals(2, page.pagerAdapter.getCount());
        // a header row and the page's two items
        assertEquals(3, group(list(page, 0), 0).recyclerView.getAdapter().getItemCount());

        // a moment later (taps closer than 1.5 s apart are ignored)
        ActionDTO.lastClick = 0;
        tapFooter(page);
        // The footer action's target is checked only by the path extra of the intent it started;
        // that page is not opened.
        assertEquals("pages/servicos", TestServer.started(ConteudoActivity_.class).getStringExtra("path"));

        // the header's back arrow leaves the page
        page.findViewById(R.id.header_left_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSearchReloadsThePageWithOnlyTheMatchingItems() {
        ConteudoActivity_ page = openConsultas();
        // The search text reaches the request as the busca query parameter.
        page.searchView.searchInput.setText("Dermato");
        page.searchView.searchButton.performClick();
        // Both conditions are needed: the URL shows that the reload used the search, and the
        // loading overlay being gone shows that its answer has been drawn, so the rows counted
        // next are the filtered ones.
        TestServer.await(() -> page.requestUrl.endsWith("?busca=Dermato") && page.loadingLayout.getVisibility() == View.GONE);
        // 2 is the header row plus the single matching item.
        assertEquals(2, group(list(page, 0), 0).recyclerView.getAdapter().getItemCount());
        // After the reload there is still a single header view, not a second one.
        assertEquals(1, page.headerLayout.getChildCount());
    }

    @Test
    public void aSearchItemAsksForItsInitialSearchFormThenListsWhatTheFormAnswered() {
        ConteudoActivity_ servicos = openServicos();
        // the "Dicas" carousel's item opens Consultas through the agendamento form
        ActionDTO.lastClick = 0;
        // Group 7 of Serviços is the carousel, and its child 1 is its item, because child 0 is the
        // header row.
        group(list(servicos, 0), 7).recyclerView.getChildAt(1).performClick();
        // The page that the item starts is built here; before loading anything it starts the
        // search form, whose intent is read next.
        ConteudoActivity_ search = Robolectric.buildActivity(ConteudoActivity_.class, TestServer.started(ConteudoActivity_.class)).setup().get();
        Intent form = TestServer.started(LoadFormActivity_.class);
        assertEquals("agendamento", form.getStringExtra("formCode"));

        // receiveResult delivers the form's answer as onActivityResult would, and the page appends
        // the returned queryString to its path, giving integration/pages/consultas?busca=Cardio.
        shadowOf(search).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("queryString", "?busca=Cardio"));
        TestServer.await(() -> search.currentResponse != null);
        assertEquals("integration/pages/consultas?busca=Cardio", search.requestUrl);
        // Header row plus the one item that the form's search matched.
        assertEquals(2, group(list(search, 0), 0).recyclerView.getAdapter().getItemCount());
    }

    /** Lays a list page out on a short screen, so that its two first items fill it, and scrolls it to the end. */
    private static void scrollToTheEnd(ContentListFragment list) {
        // The rows are laid out first so that the screen's content has its full height when it is
        // measured.
        group(list, 0);
        View screen = list.getView();
        // At 120 px high the screen is shorter than the content made by the first two items, so
        // the content can scroll.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 120);
        // The target is content height minus viewport height, the largest possible scroll; for
        // example, content of 300 px in a 120 px viewport scrolls to 180, which reaches the end of
        // the list and makes the page ask for its next page.
        list.scrollView.scrollTo(0, list.scrollView.getChildAt(0).getMeasuredHeight() - list.scrollView.getMeasuredHeight());
    }

    @Test
    public void scrollingToTheEndOfTheListLoadsTheNextPageAndASearchThenPagesItsOwnList() {
        ConteudoActivity_ page = openConsultas();
        scrollToTheEnd(list(page, 0));
        // 4 is the header row, the first page's two items and one item from page 2; after that the
        // page number reads 2.
        TestServer.await(() -> group(list(page, 0), 0).recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(2, page.pageNumber);

        // the search lists its first page afresh, and scrolling shows its next page on screen
        page.searchView.searchInput.setText("Dr");
        page.searchView.searchButton.performClick();
        TestServer.await(() -> page.requestUrl.endsWith("?busca=Dr") && page.loadingLayout.getVisibility() == View.GONE);
        assertEquals(3, group(list(page, 0), 0).recyclerView.getAdapter().getItemCount());
        scrollToTheEnd(list(page, 0));
        TestServer.await(() -> group(list(page, 0), 0).recyclerView.getAdapter().getItemCount() == 4);
    }

    @Test
    public void pullingTheListReloadsThePageFromTheServer() throws Exception {
        // The Resultados page is reached through the home-tab helper of another test class.
        ConteudoActivity_ page = open(app.ui2.HomeTabTest.openResultados());
        ContentListFragment list = list(page, 0);
        group(list, 0);
        Object first = page.currentResponse;
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called directly, in place of a drag gesture.
        Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        // The comparison is by identity, so the wait ends only once a new answer object has
        // replaced the first one.
        TestServer.await(() -> page.currentResponse != first);
        assertEquals(3, group(list(page, 0), 0).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aPageReopenedAfterTheInstitutionTokenExpiredLogsInToItAgainAndLoads() throws Exception {
        // The page is opened on a server of its own, with 1 passed where the next test passes the
        // api's tokenSeconds, so the institution token lives for one second.
        Intent resultados = app.ui2.HomeTabTest.openResultados(SignIn.ownServer(), 1);
        open(resultados);
        // 1.1 s is more than that one second, so the second open finds the token expired and must
        // log in to the institution again before it loads its three rows.
        Thread.sleep(1100);
        ConteudoActivity_ page = open(resultados);
        assertEquals(3, group(list(page, 0), 0).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aPageWhoseInstitutionRefusesTheReLoginStopsWithAMessage() throws Exception {
        MobileServer server = SignIn.ownServer();
        Intent resultados = app.ui2.HomeTabTest.openResultados(server, server.api.tokenSeconds);
        // the institution's session ends: leaving it and joining again drops its tokens at the server
        Map<String, List<String>> auth = Map.of("Authorization", List.of("Bearer " + FrameworkApp.appPrefs.getToken()));
        // These requests go straight to the api's handler with the user's bearer token and no
        // network: the DELETE leaves the locale by its id, and the POST joins it again by its
        // code.
        server.api.handle(new MobileApi.Req("DELETE", "users/locales/" + app.ui2.HomeTabTest.NORTE, null, auth, new byte[0]));
        server.api.handle(new MobileApi.Req("POST", "users/locales", null, auth, "{code:'NORTE'}".getBytes()));

        // The page is built by hand rather than through open, because it never gets an answer to
        // wait for and instead finishes after the refused re-login.
        ConteudoActivity_ page = Robolectric.buildActivity(ConteudoActivity_.class, resultados).setup().get();
        TestServer.await(page::isFinishing);
        // The user sees the generic error string.
        assertEquals(page.getString(R.string.msg_erro_generico), SignIn.started(MensagemActivity_.class).getStringExtra("mensagem"));
    }

    @Test
    public void aPageTheServerDoesNotHaveShowsAnErrorAndCloses() {
        TestServer.start();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
        // An open action for a path the server lacks is parsed from lenient JSON with unquoted
        // keys and single quotes, then fired as though its row were tapped, with null as its item.
        new Gson().fromJson("{name:'open', title:'Sumiu', path:'pages/sumiu'}", ActionDTO.class).getListener(menu, null).onClick(new View(menu));
        // The page is built by hand because its request fails, so currentResponse never gets set.
        ConteudoActivity_ page = Robolectric.buildActivity(ConteudoActivity_.class, TestServer.started(ConteudoActivity_.class)).setup().get();
        TestServer.await(page::isFinishing);
        assertEquals("Falha na operação", SignIn.started(MensagemActivity_.class).getStringExtra("mensagem"));
    }

    /** What a tap did: the screen or the kind of intent that it started, else the closed page or the copied text. */
    static String deed(ContentActivity page) {
        Intent started = null;
        // The loop drains every recorded start, so that none is carried into the next row's check,
        // and keeps only the first one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) if (started == null) started = i;
        // A start naming a component reports the class name after its last dot, since the greedy
        // pattern removes everything up to it; for example, a.b.PDFActivity_ becomes PDFActivity_.
        if (started != null && started.getComponent() != null) return started.getComponent().getShortClassName().replaceFirst(".*\\.", "");
        // An implicit intent reports its action plus the scheme of its data, for example
        // android.intent.action.VIEW geo.
        if (started != null) return started.getAction() + (started.getData() == null ? "" : " " + started.getData().getScheme());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Only when nothing was started does the result fall back to the page's state: a finishing
        // page comes first, then the clipboard's first item, and otherwise nothing.
        return page.isFinishing() ? "finished" : clip.hasPrimaryClip() ? "copied " + clip.getPrimaryClip().getItemAt(0).getText() : "nothing";
    }

    @Test
    public void eachItemOfTheActionsPageDoesItsDeed() {
        // Home group 1, row 1 opens the actions page, whose four groups are checked row by row
        // below.
        tapHome(1, 1);
        ConteudoActivity_ page = open(TestServer.started(ConteudoActivity_.class));
        // There is one array per group, in row order, and each entry is what deed should report
        // for that row's tap.
        String[][] deeds = {
                {"VueMotionActivity_", "VueMotionActivity_", "ConteudoActivity_", "VueMotionActivity_", "VueMotionActivity_", "VueMotionActivity_", "PDFActivity_"},
                {"VersionControlActivity", "android.intent.action.SENDTO mailto", "android.intent.action.CHOOSER", "copied CC-2025-0042",
                        "QRCodeViewActivity_", "DecoderActivity", "AlarmeActivity_", "android.intent.action.VIEW geo",
                        "android.intent.action.VIEW google.navigation", "android.intent.action.VIEW https", "MensagemActivity_"},
                {"ConteudoActivity_", "LoadFormActivity_", "ListaOffLineFormsActivity_", "AtendimentoActivity_", "AtendimentoActivity_",
                        "AtendimentoActivity_", "AtendimentoActivity_", "AtendimentoActivity_", "AtendimentoActivity_", "AtendimentoActivity_",
                        "AtendimentoActivity_", "LoadFormActivity_", "ConfirmationFABActivity_", "ConfirmationFABActivity_", "ConferenciaActivity_"},
                {"finished", "NewMenuPrincipalActivity_", "NewMenuPrincipalActivity_", "LoadFormActivity_", "ConteudoActivity_", "LoginActivity_"}};
        for (int g = 0; g < deeds.length; g++) {
            GroupView list = group(list(page, 0), g);
            // Rows start at 1 because child 0 of each group is its header row, and they end at the
            // array's length.
            for (int row = 1; row <= deeds[g].length; row++) {
                // Reset before every tap so that the throttle drops none of the rapid taps in this
                // loop.
                ActionDTO.lastClick = 0;
                list.recyclerView.getChildAt(row).performClick();
                // The message g/row names the item whose deed differed.
                assertEquals(g + "/" + row, deeds[g][row - 1], deed(page));
            }
        }
        // This static flag is cleared here, since it would otherwise carry over into later tests.
        NewMenuPrincipalActivity.pendingCallMessage = false;
    }

    @Test
    public void aCancelledDownloadSearchFormLeavesTheNextPageToLoad() {
        tapHome(1, 1);
        Intent acoes = TestServer.started(ConteudoActivity_.class);
        ConteudoActivity_ page = open(acoes);
        ActionDTO.lastClick = 0;
        // Child 3 of group 0 is the download item, whose page opens a search form carrying a fixed
        // queryStringOverride.
        group(list(page, 0), 0).recyclerView.getChildAt(3).performClick();
        ConteudoActivity_ download = Robolectric.buildActivity(ConteudoActivity_.class, TestServer.started(ConteudoActivity_.class)).setup().get();
        Intent form = TestServer.started(LoadFormActivity_.class);
        assertEquals("?id=e-301", form.getStringExtra("queryStringOverride"));
        // Cancelling the form finishes the download page without loading it.
        shadowOf(download).receiveResult(form, Activity.RESULT_CANCELED, null);
        assertTrue(download.isFinishing());

        // "Ações" tapped again loads its rows and starts no search form
        ConteudoActivity_ again = open(acoes);
        // 8 is the header row plus the group's seven items, the same seven that the deeds test
        // taps.
        assertEquals(8, group(list(again, 0), 0).recyclerView.getAdapter().getItemCount());
        // Every start recorded since the reopen must be a screen other than the search form.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoadFormActivity_.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void theGalleryFooterOpensTheMediaScreen() {
        // Home group 0, row 3 opens the gallery page.
        tapHome(0, 3);
        ConteudoActivity_ gallery = open(TestServer.started(ConteudoActivity_.class));
        ActionDTO.lastClick = 0;
        tapFooter(gallery);
        // The test's check is that this lookup finds the media screen's recorded intent.
        TestServer.started(AdicionarMediaActivity_.class);
    }

    @Test
    public void deletingAGalleryImageShowsOnlyItsSuccess() {
        tapHome(0, 3);
        ConteudoActivity_ gallery = open(TestServer.started(ConteudoActivity_.class));
        // The first item of the first group is the image, and index 2 of its actions is the
        // deletion.
        br.com.bradafen.model.ws.Item image = gallery.currentResponse.getPageContent().getGroupList()[0].getItemsList()[0];
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ActionDTO.lastClick = 0;
        ((br.com.bradafen.model.realmobjects.ActionRealm) image.getActions().get(2)).getDTO().getListener(gallery, image).onClick(new View(gallery));
        ConteudoActivity_ delete = Robolectric.buildActivity(ConteudoActivity_.class, TestServer.started(ConteudoActivity_.class)).setup().get();
        TestServer.await(delete::isFinishing);
        // a moment for any later answer of the server
        long later = System.currentTimeMillis() + 2000;
        TestServer.await(() -> System.currentTimeMillis() > later);
        StringBuilder shown = new StringBuilder();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) shown.append(i.getStringExtra("mensagem")).append(';');
        // Exactly one message is shown: the success, with no error after it and no message from
        // pages of earlier tests, which freshProcess detached from the refresh broadcast.
        assertEquals("Arquivo removido da galeria;", shown.toString());
    }
}
