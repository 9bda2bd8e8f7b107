/*
 * Immutable pair of ARGB colors for QR modules; the no-argument constructor gives black on white.
 */
package app.qrcode;

import android.graphics.Color;

public final class ColorPair {

  public final int foreground;
  public final int background;

  public ColorPair() {
    this(Color.BLACK, Color.WHITE);
  }

  public ColorPair(int foreground, int background) {
    this.foreground = foreground;
    this.background = background;
  }
}
