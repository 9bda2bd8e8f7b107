// Stand-in for MPAndroidChart's PieChart: draws one slice per entry, in proportion to its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mRotationAngle = 270f;
    private float mCenterTextSize;
    private boolean mRotateEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public void setCenterTextSize(float size) { mCenterTextSize = size; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = size; }

    /**
     * Draws no entry labels, values or centre text, so the label and centre text settings change
     * nothing, and no touch rotation is handled. MPAndroidChart draws each entry's label in its
     * slice.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        for (PieDataSet set : mData.getDataSets()) {
            float total = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
            float angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle, sweep, true, mPaint);
                angle += sweep;
            }
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(box.centerX(), box.centerY(), size / 2f * mHoleRadiusPercent / 100f, mPaint);
        }
    }
}
