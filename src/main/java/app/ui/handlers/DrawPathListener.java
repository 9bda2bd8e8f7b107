/*
 * Reacts to strokes on the free-draw view. When a stroke begins it hides the brush bar, color
 * picker and image view, and when a stroke ends it requests a screenshot.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.framework.view.drawview.PathDrawnListener;

public final class DrawPathListener implements PathDrawnListener {
    public final DrawingViewActivity drawActivity;

    public DrawPathListener(DrawingViewActivity drawActivity) {
        this.drawActivity = drawActivity;
    }

    @Override
    public final void onNewPathDrawn() {
        // A new DrawScreenshotListener stores the result in DrawingViewActivity's static bitmap,
        // so that field tracks the drawing after the latest stroke.
        drawActivity.mFreeDrawView.getDrawScreenshot(new DrawScreenshotListener());
    }

    @Override
    public final void onPathStart() {
        drawActivity.brushSizeBar.setVisibility(View.GONE);
        drawActivity.colorPicker.setVisibility(View.GONE);
        drawActivity.imageView.setVisibility(View.GONE);
    }
}
