/*
 * Asks ContentListFragment to check for more content when a NestedScrollView is scrolled down and
 * lands exactly on the bottom of its last child.
 */
package app.ui2;

import androidx.core.widget.NestedScrollView;

public final class ScrollEndListener implements NestedScrollView.OnScrollChangeListener {

    public final ContentListFragment host;

    public ScrollEndListener(ContentListFragment contentListFragment) {
        this.host = contentListFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Bottom means scrollY equals the last child's height minus the viewport height. For
        // example, a 2000 px child in an 800 px view triggers at scrollY 1200, and only while
        // moving down.
        if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null && scrollY == nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && scrollY > oldScrollY) {
            ContentListFragment contentListFragment = this.host;
            String str = ContentListFragment.lastFavoriteValue;
            contentListFragment.checkScrollEnd();
        }
    }
}
