/*
 * Applies each color picked to SignatureActivity, as the static defaultColor string and as the
 * draw view's paint color.
 */
package app.ui.handlers;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.OnColorChangedListener;

/**
 * Classe que gerencia o onColorChanged do componente ColorPicker
 * Usado na Activity de Assinatura, SignatureActivity.java
 */
public final class ColorPickerChangeListener implements OnColorChangedListener {

    private final SignatureActivity drawActivity;

    public ColorPickerChangeListener(SignatureActivity drawActivity) { this.drawActivity = drawActivity; }

    @Override
    public final void onColorChanged(int color) {
        Integer.toHexString(color);

        // toHexString gives the full ARGB value without leading zeros, e.g. opaque red 0xFFFF0000
        // becomes "FFFF0000", so the stored string is "#FFFF0000".
        String hex = Integer.toHexString(color).toUpperCase();
        SignatureActivity.defaultColor = "#" + hex;
        this.drawActivity.drawView.setPaintColor(Utils.parseColor("#" + hex));
    }
}
