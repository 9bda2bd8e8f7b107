/*
 * Draws the colours as equal-width cells and keeps the index of one selected cell. A touch maps
 * its x position to a cell, updates the selection, redraws and notifies the listener. setColors
 * and setSelectedColor change the selection from code without notifying.
 */
package br.com.bradafen.framework.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches; touching one selects it (drawn taller) and tells the listener.
 */
public class LineColorPicker extends View {

    private int[] colors = {Color.BLACK, Color.DKGRAY, Color.RED, Color.rgb(255, 152, 0), Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.rgb(156, 39, 176)};
    /**
     * Index into colors, not a colour value; setColors puts it back to 0.
     */
    private int selected = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selected = 0;
        invalidate();
    }

    public int[] getColors() {
        return colors;
    }

    public int getColor() {
        return colors[selected];
    }

    /**
     * Picks the first matching entry. A colour not in the array leaves the selection as it was,
     * and the listener is not called either way.
     */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
                invalidate();
                return;
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0 || getWidth() == 0) {
            return;
        }
        // With width 400, height 100 and eight colours, each cell is 50 wide and inset is 20:
        // unselected cells span 20 to 80, and the selected one spans 0 to 100.
        float cell = getWidth() / (float) colors.length;
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float top = i == selected ? 0 : inset;
            float bottom = i == selected ? getHeight() : getHeight() - inset;
            canvas.drawRect(i * cell, top, (i + 1) * cell, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        if (colors.length > 0 && getWidth() > 0) {
            // Dividing x by the cell width gives the cell: x = 130 with 50-wide cells is index 2.
            // A drag past either edge is clamped to the first or last cell.
            int index = (int) (event.getX() / (getWidth() / (float) colors.length));
            index = Math.max(0, Math.min(colors.length - 1, index));
            if (index != selected) {
                selected = index;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(colors[index]);
                }
            }
        }
        // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }
}
