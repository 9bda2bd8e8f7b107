// Stand-in for MPAndroidChart's BarChart: draws one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only stored, and drawing never reads it. MPAndroidChart pads the x range with it so the
     * outer bars fit fully.
     */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    @Override
    protected void drawSets(Canvas canvas, float[] range) {
        float half = (toX(1f) - toX(0f)) * mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(toX(e.getX()) - half, toY(e.getY(), range), toX(e.getX()) + half, toY(0f, range), mPaint);
            }
        }
    }
}
