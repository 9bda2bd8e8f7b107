/*
 * Feeds a pager with carousel pages; the page count comes from the static HelpActivity.pageCount,
 * and each page is a new PagerFragment told which carousel drawable to show for its position.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.handlers.HelpActivity;
import app.ui2.PagerCarouselFragment;
import app.ui2.PagerFragment;

public final class ModulePagerAdapter extends FragmentPagerAdapter {
    public ModulePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // ViewPager: Quantidade de paginas
    @Override
    public int getCount() {
        return HelpActivity.pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        PagerCarouselFragment page = new PagerFragment();

        page.selectCarouselDrawable(position);

        return page;
    }
}
