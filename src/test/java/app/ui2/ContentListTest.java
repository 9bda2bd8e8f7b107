package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.CardMenuAdapter;
import app.menu.CarouselAdapter2;
import app.menu.CarouselBAdapter;
import app.menu.CarouselCAdapter;
import app.menu.CircleMenuAdapter;
import app.menu.ContactAdapter;
import app.menu.GalleryAdapter;
import app.menu.SquareMenuAdapter;
import br.com.bradafen.TestServer;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.model.ws.contents.ActionDTO;

import static br.com.bradafen.gui.ContentPageTest.group;
import static br.com.bradafen.gui.ContentPageTest.list;

@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    @Before
    public void freshProcess() {
        ActionDTO.lastClick = 0;
    }

    @Test
    public void eachGroupTemplateShowsItsItemThroughItsAdapterAndAHistoryTabShowsItsChart() {
        ConteudoActivity_ page = br.com.bradafen.gui.ContentPageTest.openServicos();
        assertEquals(1, page.headerLayout.getChildCount());
        assertEquals(2, page.tabContainer.getChildCount());

        ContentListFragment services = list(page, 0);
        Class<?>[] adapters = {CircleMenuAdapter.class, SquareMenuAdapter.class, CardMenuAdapter.class, ContactAdapter.class,
                GalleryAdapter.class, CarouselAdapter2.class, CarouselBAdapter.class, CarouselCAdapter.class};
        for (int i = 0; i < adapters.length; i++) {
            GroupView g = group(services, i);
            assertEquals(adapters[i], g.recyclerView.getAdapter().getClass());
            // the group's header row and its item
            assertEquals(2, g.recyclerView.getAdapter().getItemCount());
        }
        // a tap on the contact runs its action: a call to the clinic
        group(services, 3).recyclerView.getChildAt(1).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertTrue(call.getData().toString().endsWith("8133334444"));

        ContentListFragment history = list(page, 1);
        TestServer.await(() -> history.contentLayout.getChildCount() > 0
                && ((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildCount() == 1);
        assertTrue(((LaudoChartsView) history.contentLayout.getChildAt(0)).container.getChildAt(0) instanceof app.views.ChartItemView);
    }
}
