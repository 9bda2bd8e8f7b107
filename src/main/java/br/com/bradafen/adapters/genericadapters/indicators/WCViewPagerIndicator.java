/*
 * Combines a ViewPager and a row of dot views, inflated from view_pager_indicator, into one
 * vertical layout. setAdapter gives the pager its pages and rebuilds one dot per page.
 * setSelectedindicator repaints every dot; this view registers no page listener, so callers invoke
 * it on each page change.
 */
package br.com.bradafen.adapters.genericadapters.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.mtmtecnologia.mobilex.R;

/**
 * A ViewPager with a row of dots under it (R.layout.view_pager_indicator), one per page: the dot
 * of the selected page in selectedColor, the others in baseColor.
 */
public class WCViewPagerIndicator extends LinearLayout {

    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    /**
     * Colours are ARGB ints that callers may change; a change shows at the next
     * setSelectedindicator.
     */
    public int selectedColor = 0xFF6811CA;
    public int baseColor = 0xFFCCCCCC;

    public WCViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_pager_indicator, this);
        viewPager = (ViewPager) findViewById(R.id.indicator_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.indicator_dots);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Sets the pages and draws one dot for each, the first one selected. */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        dotsLayout.removeAllViews();
        // 8 dp in pixels, used for the dot's width and height and, halved, for each side margin:
        // at density 3, dots are 24 px wide with 12 px on each side, 48 px apart centre to centre.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The count is read once here; if the adapter's count changes later, the dots stay as they
        // are until setAdapter runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dotsLayout.addView(dot, params);
        }
        setSelectedindicator(viewPager.getCurrentItem());
    }

    public void setSelectedindicator(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            // Each call builds a new oval for every dot; a position outside 0 to count-1 leaves
            // all dots in baseColor.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : baseColor);
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }
}
