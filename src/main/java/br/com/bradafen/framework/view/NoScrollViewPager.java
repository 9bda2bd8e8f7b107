/*
 * A ViewPager that ignores all touch input, so only code such as setCurrentItem moves between
 * pages.
 */
package br.com.bradafen.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** Pager of the content tabs: pages change through the tab buttons only, not by swiping. */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches still reach the page's own child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims no touch, so a drag never scrolls the pager.
        return false;
    }
}
