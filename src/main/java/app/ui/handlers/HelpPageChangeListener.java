/*
 * Keeps the help screen's controls in step with the pager. While a page scrolls, it records the
 * position, updates the carousel image and switches the next button's label and the back button's
 * visibility. When a page is selected, it highlights the matching dot.
 */
package app.ui.handlers;

import android.widget.LinearLayout;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.ModulePagerAdapter;
import app.ui2.PagerCarouselFragment;
import br.com.mtmtecnologia.mobilex.R;

public final class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HelpActivity owner;
    public HelpPageChangeListener(HelpActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a swipe, so these updates run many times for one page change.
        HelpActivity owner = this.owner;
        owner.currentPage = position;
        ModulePagerAdapter adapter = owner.adapter;
        ((PagerCarouselFragment) adapter.getItem(0)).selectCarouselDrawable(position);

        // On item pageCount - 1 the next button shows the bt_inicio label and back is hidden.
        // Every other page, the first included, shows back.
        if (this.owner.pager.getCurrentItem() == HelpActivity.pageCount - 1) {
            owner = this.owner;
            owner.nextButton.setText(owner.getString(R.string.bt_inicio));
            this.owner.backButton.setVisibility(View.INVISIBLE);
        } else {
            owner = this.owner;
            owner.nextButton.setText(owner.getString(R.string.bt_transition));
            this.owner.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Needs dotsContainer to hold at least pageCount children; HelpActivity.init adds that
        // many before its first call here.
        int index = 0;

        // highlight the dot of the selected page
        for(int count=HelpActivity.pageCount; index<count; ++index) {
            LinearLayout dots = this.owner.dotsContainer;
            dots.getChildAt(index).setBackgroundResource((index == position ? R.drawable.view_pager_dot_on : R.drawable.view_pager_dot_off));
        }
    }
}
