// Stand-in for MPAndroidChart's LimitLine: a reference value drawn across the chart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private int mLineColor = Color.rgb(237, 91, 91);
    private boolean mDashed = false;

    public LimitLine(float limit) { mLimit = limit; }

    public float getLimit() { return mLimit; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    /**
     * Ignores its arguments, and nothing here draws dashes. MPAndroidChart dashes the line with
     * them.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { mDashed = true; }
    public void disableDashedLine() { mDashed = false; }
    public boolean isDashedLineEnabled() { return mDashed; }
}
