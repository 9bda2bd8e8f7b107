// Stand-in for MPAndroidChart's Chart: a view that holds chart data and draws it plainly (the
// library's renderers are not rebuilt; each chart type draws its entries with simple shapes).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected String mNoDataText = "No chart data available.";
    protected String mDescription = "";
    protected MarkerView mMarker;
    protected boolean mDragEnabled = true;
    protected final XAxis mXAxis = new XAxis();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(mXAxis.getTextSize() * 1.2f);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }
    public XAxis getXAxis() { return mXAxis; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }
    /**
     * Description, marker and drag flag are only stored, and nothing here draws the description,
     * shows a marker or handles touch. MPAndroidChart draws the description text and shows the
     * marker over a highlighted entry.
     */
    public void setDescription(String description) { mDescription = description; }
    public void setMarkerView(MarkerView marker) { mMarker = marker; }
    public MarkerView getMarker() { return mMarker; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        drawData(canvas);
    }

    /** Draws the entries of mData inside the view's bounds. */
    protected abstract void drawData(Canvas canvas);
}
