/*
 * Draws the source bitmap through a shader onto a bitmap of the same size as a rounded rectangle.
 * Outside that rectangle nothing is drawn. getId includes radius and margin, so Glide's cache
 * keeps results with different rounding apart.
 */
package app.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of a loaded image by radius pixels, drawn inset by
 * margin pixels on every side.
 */
public class ImageTransformation extends BitmapTransformation {
    public int radius;
    public int margin;

    public ImageTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap of this size when Glide has one; outWidth and outHeight are not
        // used, so the result keeps the source size.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 100x80 image with margin 4 is drawn from (4,4) to (96,76), and CLAMP
        // repeats the edge pixels if the rectangle goes past the source.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        return "ImageTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
