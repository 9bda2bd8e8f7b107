// Stand-in for MPAndroidChart's BarLineChartBase: charts with an x axis and two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground = false;
    protected boolean mPinchZoomEnabled = false;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;

    public BarLineChartBase(Context context) { super(context); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /**
     * Grid background and pinch zoom are only stored, and no touch is handled. MPAndroidChart
     * fills the grid background and zooms on a pinch.
     */
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; }

    /** Lowest and highest y shown: the data and the limit lines. */
    protected float[] yRange() {
        // Ignores any minimum set through setAxisMinimum. MPAndroidChart takes that as the lowest
        // y shown.
        float min = Math.min(0f, mData.getYMin());
        float max = mData.getYMax();
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            min = Math.min(min, l.getLimit());
            max = Math.max(max, l.getLimit());
        }
        return new float[] { min, max > min ? max : min + 1f };
    }

    protected float toY(float y, float[] range) {
        return getHeight() - (y - range[0]) / (range[1] - range[0]) * getHeight();
    }

    /** The x position of entry x, with mVisibleXRangeMaximum + 1 slots across the width at most. */
    protected float toX(float x) {
        float slots = Math.min(mVisibleXRangeMaximum, mData.getEntryCount()) + 1f;
        return (x + 1f) * getWidth() / (slots + 1f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] range = yRange();
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(0, toY(l.getLimit(), range), getWidth(), toY(l.getLimit(), range), mPaint);
        }
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(mXAxis.getTextSize());
        mPaint.setTypeface(mXAxis.getTypeface());
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                canvas.drawText(mXAxis.getFormattedLabel(x), toX(x), getHeight() - 2f, mPaint);
            }
        }
        drawSets(canvas, range);
    }

    protected abstract void drawSets(Canvas canvas, float[] range);
}
