/*
 * Receives the newly selected swatch's colour as an ARGB int.
 */
package br.com.bradafen.framework.view.colorpicker;

/**
 * Told by LineColorPicker when the user picks a colour.
 */
public interface OnColorChangedListener {

    void onColorChanged(int color);
}
