/*
 * Short-circuits both touch entry points on swipeLocked, which is read on every event, so the flag
 * can be toggled at any time.
 */
package br.com.bradafen.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main menu's pager. While swipeLocked is set (the tab bar is hidden), swipes do not change
 * the page; setCurrentItem still does.
 */
public class CustomViewPager extends ViewPager {

    public boolean swipeLocked;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked means the pager never takes a gesture away from its
        // children.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, the event is reported as not consumed.
        return !swipeLocked && super.onTouchEvent(ev);
    }
}
