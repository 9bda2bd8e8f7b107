/*
 * Ties the drawing screen's brush seek bar to the free-draw view. Each progress change sets the
 * stroke width in dp and stores it in DrawingViewActivity's static brushWidth.
 */
package app.ui.handlers;

import android.widget.SeekBar;

public final class DrawBrushSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DrawingViewActivity drawActivity;

    public DrawBrushSeekListener(DrawingViewActivity drawActivity) {
        this.drawActivity = drawActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        drawActivity.mFreeDrawView.setPaintWidthDp(progress);
        DrawingViewActivity.brushWidth = progress;
    }

    /**
     * Only value changes matter here, so touch start and stop are ignored.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
