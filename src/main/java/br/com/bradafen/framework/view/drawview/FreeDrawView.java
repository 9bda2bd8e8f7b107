/*
 * Collects strokes in a list in touch order. A touch-down creates a stroke with a fresh Paint from
 * the current colour and width, and the moves and the release extend its path. onDraw and
 * getDrawScreenshot both paint the list in order, later strokes over earlier ones. current points
 * at the stroke under the finger and is null between strokes; the listener hears of each start and
 * each finished stroke.
 */
package br.com.bradafen.framework.view.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand drawing surface: each finger stroke becomes a path drawn with the colour and width
 * set when it started. getDrawScreenshot renders the background and the strokes into a bitmap.
 */
public class FreeDrawView extends View {

    /** Receives the bitmap that getDrawScreenshot renders. */
    public interface DrawCreatorListener {

        void onDrawCreated(Bitmap bitmap);

        void onDrawCreationError();
    }

    /**
     * Each stroke owns its Paint, so changing the colour or width later leaves strokes already
     * drawn as they were.
     */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    private int paintColor = Color.BLACK;
    /**
     * Already in pixels; the constructor sets 4 dp, which is 8 px at density 2.
     */
    private float paintWidthPx;
    private PathDrawnListener pathDrawnListener;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintWidthDp(4);
    }

    /**
     * Takes effect from the next touch-down; the stroke in progress keeps its paint.
     */
    public void setPaintColor(int color) {
        paintColor = color;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintWidthDp(float dp) {
        paintWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        pathDrawnListener = listener;
    }

    /**
     * Counts the stroke in progress too, because it is added on touch-down.
     */
    public int getPathCount() {
        return strokes.size();
    }

    public void clearDraw() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(paintWidthPx);
                // The stroke is added to the list at once so it is drawn while the finger moves.
                current = new Stroke(paint);
                current.path.moveTo(x, y);
                strokes.add(current);
                if (pathDrawnListener != null) {
                    pathDrawnListener.onPathStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Null after a cancel, or when a move arrives without a preceding down on this
                // view.
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    if (pathDrawnListener != null) {
                        pathDrawnListener.onNewPathDrawn();
                    }
                }
                break;
            // Drops the reference only: the partial stroke stays in the list and onNewPathDrawn is
            // not called.
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                // Other actions, such as a second finger, are refused and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    /** Renders the view as it shows now; a view not laid out yet gives an error. */
    public void getDrawScreenshot(DrawCreatorListener listener) {
        if (listener == null) {
            return;
        }
        // Before layout the size is 0, and createBitmap would reject a zero dimension.
        if (getWidth() <= 0 || getHeight() <= 0) {
            listener.onDrawCreationError();
            return;
        }
        try {
            // The screenshot is built and delivered synchronously on the calling thread; at 1080
            // by 1920 the ARGB_8888 bitmap takes about 8.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (getBackground() != null) {
                getBackground().draw(canvas);
            } else {
                // Without a background the strokes are drawn on white rather than left
                // transparent.
                canvas.drawColor(Color.WHITE);
            }
            for (Stroke stroke : strokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
            listener.onDrawCreated(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onDrawCreationError();
        }
    }
}
