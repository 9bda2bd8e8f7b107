/*
 * Renders contents as a QR code bitmap. ZXing's QRCodeWriter encodes the text into a BitMatrix at
 * width by height using hints, and each set module becomes a foreground pixel and each clear one a
 * background pixel. Size, hints and colors are public mutable state read only inside render, so
 * they must be set before it is called.
 */
package app.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.image.ImageType;

import java.util.HashMap;

public final class QrCodeGenerator {

  public final String contents;
  public final HashMap<EncodeHintType, Object> hints = new HashMap<>();
  public QRCodeWriter writer;

  public int width = 125;
  public int height = 125;
  public ColorPair colors = new ColorPair();


  public QrCodeGenerator(final String aContents) {
    ImageType imageType = ImageType.JPG;
    this.contents = aContents;
    writer = new QRCodeWriter();
  }

  /**
   * Without this hint the writer uses its default character set.
   */
  public void addUtf8Hint() {
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
  }

  public void setColors(final int foreground, final int background) {
    colors = new ColorPair(foreground, background);
  }

  public Bitmap render() {
    try {
      BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
      int foreground = colors.foreground;
      int background = colors.background;
      // The matrix's own size is used because the writer may return a larger matrix than requested
      // when the code needs more modules.
      int aWidth = matrix.getWidth();
      int aHeight = matrix.getHeight();
      // Row-major layout: with a width of 125, module (3, 2) lands at index 2 * 125 + 3 = 253.
      int[] pixels = new int[aWidth * aHeight];
      for (int y = 0; y < aHeight; y++) {
        int offset = y * aWidth;
        for (int x = 0; x < aWidth; x++) {
          pixels[offset + x] = matrix.get(x, y) ? foreground : background;
        }
      }
      Bitmap result = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
      result.setPixels(pixels, 0, aWidth, 0, 0, aWidth, aHeight);
      return result;
    } catch (WriterException e) {
      // Wrapping lets callers use render without declaring WriterException.
      throw new RuntimeException(e);
    }
  }
}
