/*
 * Help carousel screen: a ViewPager of pages with a row of dot indicators and back and next
 * buttons. init sets the page count, builds the dots and attaches a HelpPageChangeListener that
 * keeps the buttons and dots in step. nextPage and previousPage move the pager; nextPage closes
 * the screen after the last page.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.ModulePagerAdapter;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_help)
public class HelpActivity extends BradaFenBaseActivity {

    @ViewById
    public ViewPager pager;
    @ViewById
    public LinearLayout dotsContainer;
    @ViewById
    public ButtonPlus backButton;
    @ViewById
    public ButtonPlus nextButton;

    public ModulePagerAdapter adapter;
    /**
     * Static, so HelpPageChangeListener reads it directly; it stays 0 until init runs.
     */
    public static int pageCount = 0;
    public int currentPage = 0;

    /** The carousel shows the five pages carro1 to carro5, with one dot each. */
    @AfterViews
    public void init() {
        pageCount = 5;
        adapter = new ModulePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new HelpPageChangeListener(this));
        dotsContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(this);
            int size = getResources().getDimensionPixelSize(R.dimen.help_dot_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side leaves one full dot size between neighbours; a 10 px
            // dot gives 5 + 5 = 10 px gap.
            params.setMargins(size / 2, 0, size / 2, 0);
            dotsContainer.addView(dot, params);
        }
        // Must come after the dots are added, because it sets a background on each child; this
        // separate instance is used only for the first highlight.
        new HelpPageChangeListener(this).onPageSelected(0);
        backButton.setVisibility(View.INVISIBLE);
    }

    public void nextPage() {
        // With 5 pages, item 4 is the last one, so next finishes the screen instead of moving.
        if (pager.getCurrentItem() >= pageCount - 1) {
            finish();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void previousPage() {
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }


    @Override
    public final void showLoading(boolean show) {

    }

    /**
     * The back key is ignored here; nextPage on the last page is what calls finish.
     */
    @Override
    public final void onBackPressed() {

    }
}
