/*
 * Robolectric tests of the content screen built from the test server's pages. They check which
 * adapter each group template gets and that the tabs load their charts, and that a rebound
 * shortcut row drops text from the item it showed before. They also check that page headers fill
 * in the user's document number and run their actions, and that a starred item shows up in the
 * favourites tab. The helpers dialled and html read what the screen asked the phone to dial and
 * what a detail view last rendered, through Robolectric shadows. Navigation helpers come from
 * ContentPageTest, and asynchronous loads are waited out with TestServer.await.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.CardMenuAdapter;
import app.menu.CarouselAdapter2;
import app.menu.CarouselBAdapter;
import app.menu.CarouselCAdapter;
import app.menu.CarouselFullAdapter;
import app.menu.CarouselTimedAdapter;
import app.menu.CircleMenuAdapter;
import app.menu.ContactAdapter;
import app.menu.GalleryAdapter;
import app.menu.ItemListAdapter;
import app.menu.ItemViewHolder;
import app.menu.MenuAdapter;
import app.menu.PatientItemAdapter;
import app.menu.SquareMenuAdapter;
import app.ui3.PageHeaderViewBinder;
import app.ui3.PageHeaderViewImpl;
import br.com.bradafen.TestServer;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import static br.com.bradafen.gui.ContentPageTest.group;
import static br.com.bradafen.gui.ContentPageTest.list;

@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    @Before
    public void freshProcess() {
        // ActionDTO.lastClick is static, so it keeps its value from one test to the next in the
        // same process. Zeroing it here gives each test the same start, and the tests zero it
        // again right before each tap whose result they check.
        ActionDTO.lastClick = 0;
    }

    /** The number that the screen last asked the phone to dial. */
    static String dialled(android.app.Activity screen) {
        // Each getNextStartedActivity call removes one intent from the screen's queue. The loop
        // stops at the first ACTION_DIAL intent and leaves any later ones queued, and it returns
        // null once the queue runs dry.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // For a tel: URI such as tel:8133334444, the scheme-specific part is the bare number
            // 8133334444.
            if (Intent.ACTION_DIAL.equals(i.getAction())) return i.getData().getSchemeSpecificPart();
        }
        return null;
    }

    @Test
    public void eachGroupTemplateShowsItsItemThroughItsAdapterAndAHistoryTabShowsItsChart() {
        ConteudoActivity_ page = br.com.bradafen.gui.ContentPageTest.openServicos();
        // The Serviços page has one header view and two tabs: the groups list and the history
        // charts.
        assertEquals(1, page.headerLayout.getChildCount());
        assertEquals(2, page.tabContainer.getChildCount());

        ContentListFragment services = list(page, 0);
        // The order matters: the entry at index i is the exact adapter class expected for the
        // group at position i of the first tab.
        Class<?>[] adapters = {CircleMenuAdapter.class, SquareMenuAdapter.class, CardMenuAdapter.class, ContactAdapter.class,
                GalleryAdapter.class, CarouselAdapter2.class, CarouselBAdapter.class, CarouselCAdapter.class};
        for (int i = 0; i < adapters.length; i++) {
            GroupView g = group(services, i);
            // Comparing with getClass() needs the exact class, so a subclass of the expected
            // adapter would fail.
            assertEquals(adapters[i], g.recyclerView.getAdapter().getClass());
            // the group's header row and its item
            assertEquals(2, g.recyclerView.getAdapter().getItemCount());
        }
        // a tap on the contact runs its action: a call to the clinic
        ActionDTO.lastClick = 0;
        // Group 3 uses ContactAdapter. Child 0 is the group's header row, so child 1 is the
        // contact item.
        group(services, 3).recyclerView.getChildAt(1).performClick();
        assertEquals("8133334444", dialled(page));

        ContentListFragment history = list(page, 1);
        // The history tab fills in asynchronously, so the test waits until a LaudoChartsView
        // exists and holds exactly one chart item.
        TestServer.await(() -> history.contentLayout.getChildCount() > 0
                && ((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildCount() == 1);
        assertTrue(((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildAt(0) instanceof app.views.ChartItemView);
    }

    /** The HTML that a detail view last showed. */
    static String html(app.ui3.HtmlDetailView view) {
        // Reads the data from the last loadDataWithBaseURL call on the detail view's web view, as
        // the shadow recorded it.
        return shadowOf(view.getHTMLView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aShortcutBoundAgainToAnItemWithoutSecondaryTextShowsNoneOfTheOneBefore() {
        GroupView shortcuts = group(list(br.com.bradafen.gui.ContentPageTest.openServicos(), 0), 0);
        // Child 1 is the item row below the header, and its holder is the one rebound below.
        ItemViewHolder holder = (ItemViewHolder) shortcuts.recyclerView.getChildViewHolder(shortcuts.recyclerView.getChildAt(1));
        // Bound to the server's shortcut item, the secondary HTML contains Calendário.
        assertTrue(html(holder.htmlSecondary).contains("Calendário"));
        ((CircleMenuAdapter) shortcuts.recyclerView.getAdapter()).bindItem(holder,
                new Gson().fromJson("{id:'s-2', details:[{field:'titulo', value:'<b>Exames</b>', order:0}]}", Item.class));
        // The same holder is bound again to an item that has only a titulo detail. The old
        // secondary text must be gone, so rebinding has to overwrite or clear the view rather than
        // leave it as it was.
        assertFalse(html(holder.htmlSecondary).contains("Calendário"));
    }

    /**
     * Both page header templates, built as the content screen builds them: the user's document number fills
     * its token, and with the second of two actions as default a tap on the header runs it, the icon the first.
     */
    @Test
    public void aPageHeaderFillsInTheDocumentNumberAndKeepsItsDefaultActionBesideItsIcon() {
        ConteudoActivity_ page = br.com.bradafen.gui.ContentPageTest.openConsultas();
        String item = "item:{actionDefault:1, details:[{field:'doc', value:'CPF $profile.documentNumber', order:0}],"
                + " actions:[{name:'open', path:'pages/servicos'}, {name:'call', parameters:[{title:'phone', value:'8133334444'}]}]}";
        PageHeaderViewImpl a = new PageHeaderViewImpl(page);
        // The views are built in code rather than inflated, so onFinishInflate is called by hand
        // to look up their child views before binding.
        a.onFinishInflate();
        a.bindHeader(new Gson().fromJson("{template:'A', " + item + "}", PageHeaderDTO.class));
        PageHeaderViewBinder b = new PageHeaderViewBinder(page);
        b.onFinishInflate();
        b.bindHeader(new Gson().fromJson("{template:'B', " + item + "}", PageHeaderDTO.class));
        // The token $profile.documentNumber is replaced with the logged-in user's document number,
        // 52998224725.
        assertTrue(html(a.htmlDetail).contains("CPF 52998224725"));
        assertTrue(html(b.htmlDetailView).contains("CPF 52998224725"));

        // Each pair holds a header view and its action icon, so both templates get the same two
        // taps.
        for (View[] header : new View[][]{{a, a.actionIcon}, {b, b.actionIcon}}) {
            while (shadowOf(page).getNextStartedActivity() != null) ;
            ActionDTO.lastClick = 0;
            // actionDefault is 1, so a tap on the header runs the second action, the call, which
            // dials 8133334444.
            header[0].performClick();
            assertEquals("8133334444", dialled(page));
            ActionDTO.lastClick = 0;
            // The icon runs the first action, open, which starts another content screen with path
            // pages/servicos.
            header[1].performClick();
            assertEquals("pages/servicos", TestServer.started(ConteudoActivity_.class).getStringExtra("path"));
        }
    }

    @Test
    public void aStarredItemIsListedInTheFavouritesTabAndATapThereRunsItsAction() {
        ConteudoActivity_ page = br.com.bradafen.gui.ContentPageTest.openConsultas();
        // Taps the star on the first item of the first group in the Consultas list.
        group(list(page, 0), 0).recyclerView.getChildAt(1).findViewById(R.id.tv_favorito).performClick();
        page.secondTabButton.performClick();

        // Pager position 1 holds the favourites fragment that the second tab button shows.
        FavoritesFragment favourites = (FavoritesFragment) page.pagerAdapter.getItem(1);
        TestServer.await(() -> favourites.recyclerView.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(1) below would return null.
        favourites.recyclerView.measure(0, 0);
        favourites.recyclerView.layout(0, 0, 480, 800);
        // a header row and the starred consultation
        assertEquals(2, favourites.recyclerView.getAdapter().getItemCount());
        while (shadowOf(page).getNextStartedActivity() != null) ;
        ActionDTO.lastClick = 0;
        favourites.recyclerView.getChildAt(1).performClick();
        assertEquals("8133334444", dialled(page));
    }

    @Test
    public void theTemplatesPageShowsTheOtherGroupTemplatesAndABarAPieAndAListTab() {
        br.com.bradafen.gui.ContentPageTest.tapHome(1, 2);
        // The templates page is the content screen started by the home tap; open prepares it from
        // that started intent.
        ConteudoActivity_ page = br.com.bradafen.gui.ContentPageTest.open(TestServer.started(ConteudoActivity_.class));
        // Four tabs: the groups list plus the bar, pie and list chart tabs.
        assertEquals(4, page.tabContainer.getChildCount());
        Class<?>[] adapters = {CardMenuAdapter.class, ItemListAdapter.class, PatientItemAdapter.class, CarouselTimedAdapter.class,
                CarouselFullAdapter.class, MenuAdapter.class};
        for (int i = 0; i < adapters.length; i++) {
            GroupView g = group(list(page, 0), i);
            assertEquals(adapters[i], g.recyclerView.getAdapter().getClass());
            assertEquals(2, g.recyclerView.getAdapter().getItemCount());
        }
        Class<?>[] charts = {BarChart.class, PieChart.class, TextView.class};
        // Tabs 1 to 3 map to charts[0] to charts[2], which is why the index is tab - 1.
        for (int tab = 1; tab <= charts.length; tab++) {
            ContentListFragment history = list(page, tab);
            TestServer.await(() -> history.contentLayout.getChildCount() > 0
                    && ((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildCount() == 1);
            ViewGroup chart = (ViewGroup) ((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildAt(0);
            // The chart item is a ViewGroup whose first child is the chart widget itself. The
            // exact class is checked, so TextView means the plain list view and not a subclass.
            assertEquals(charts[tab - 1], chart.getChildAt(0).getClass());
        }
    }
}
