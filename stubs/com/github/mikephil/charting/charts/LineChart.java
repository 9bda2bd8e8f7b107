// Stand-in for MPAndroidChart's LineChart: joins the entries with lines and marks each one.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Fill and value labels are never drawn, even with setDrawFilled or setDrawValues on.
     * MPAndroidChart draws both.
     */
    @Override
    protected void drawSets(Canvas canvas, float[] range) {
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setStrokeWidth(set.getLineWidth());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toX(e.getX());
                float y = toY(e.getY(), range);
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    mPaint.setColor(set.getColor(i));
                    canvas.drawLine(toX(p.getX()), toY(p.getY(), range), x, y, mPaint);
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, set.getCircleRadius(), mPaint);
                }
            }
        }
    }
}
