/*
 * Reports every touch event on the view it is attached to as consumed by returning true.
 */
package br.com.bradafen.gui;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
