/*
 * The class shares the simple name of its library superclass, so the extends clause is fully
 * qualified. It keeps all three constructors so layouts can inflate it.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** Pinch-to-zoom image view: the zoomage library's view. */
public class ZoomageView extends com.jsibbold.zoomage.ZoomageView {

    public ZoomageView(Context context) {
        super(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
