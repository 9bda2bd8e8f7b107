/*
 * Receives the free-draw view's rendered bitmap and stores it in DrawingViewActivity's static
 * field, where every instance of that activity sees it.
 */
package app.ui.handlers;

import android.graphics.Bitmap;

import br.com.bradafen.framework.view.drawview.FreeDrawView;

public final class DrawScreenshotListener implements FreeDrawView.DrawCreatorListener {
    @Override
    public final void onDrawCreated(Bitmap bitmap) {
        DrawingViewActivity.bitmap = bitmap;
    }

    @Override
    public final void onDrawCreationError() {
        // no-op
    }
}
