/*
 * Applies a color chosen in the picker to the free-draw view and records it as a hex string in the
 * static paintColor field.
 */
package app.ui.handlers;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.OnColorChangedListener;

public final class ColorPickedListener implements OnColorChangedListener {
    public final DrawingViewActivity drawActivity;

    public ColorPickedListener(DrawingViewActivity drawActivity) {
        this.drawActivity = drawActivity;
    }

    @Override
    public final void onColorChanged(int color) {
        Integer.toHexString(color);
        DrawingViewActivity drawActivity = this.drawActivity;
        // The int is ARGB, so opaque red 0xFFFF0000 becomes "#FFFF0000", and parseColor turns that
        // same string back into the paint color.
        String hex = Integer.toHexString(color).toUpperCase();
        DrawingViewActivity.paintColor = "#" + hex;
        drawActivity.mFreeDrawView.setPaintColor(Utils.parseColor("#" + hex));
    }
}
