/*
 * Lays out items in a horizontal, non-reversed row, and replaces the default smooth scroll with a
 * LinearSmoothScroller that moves more slowly.
 */
package br.com.bradafen.adapters;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list layout for the "carousel-a" groups, whose smooth scrolls to a position run
 * slowly (100 ms an inch) so the carousel glides from card to card.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    public ScrollingLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, 100 ms per inch divided by pixels per inch: at
                // 320 dpi that is 100 / 320 = 0.3125 ms a pixel, so 1000 px take about 312 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };
        // The scroller runs until the target position's view is laid out on screen; the state
        // argument is not used.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
