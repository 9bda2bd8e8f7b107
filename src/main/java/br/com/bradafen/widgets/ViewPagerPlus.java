/*
 * A plain ViewPager subclass with the two standard constructors; it adds no paging or touch
 * behaviour.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** Pager of the exam report tabs. */
public class ViewPagerPlus extends ViewPager {

    public ViewPagerPlus(Context context) {
        super(context);
    }

    public ViewPagerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
