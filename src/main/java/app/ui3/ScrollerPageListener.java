/*
 * On each page selection, records the page in the scroller's currentPage and recolours the
 * carousel's dots to mark it. The scroll and scroll-state callbacks do nothing.
 */
package app.ui3;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the auto-scroller and its dots on the page shown, whether the user or the scroller turned
 * to it.
 */
public final class ScrollerPageListener implements ViewPager.OnPageChangeListener {

    public final ViewPagerAutoScroller scroller;

    public ScrollerPageListener(ViewPagerAutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        scroller.currentPage = position;
        scroller.carousel.setSelectedindicator(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
