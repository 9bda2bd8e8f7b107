/*
 * Forwards touch events to one of two static select-form handlers: kind 0 goes to
 * SimpleSelectFormView and any other value to SimpleSelectListFormView. The held view is cast to
 * match, and the handler's result is returned.
 */
package br.com.bradafen.forms;

import android.view.MotionEvent;
import android.view.View;

// Routes touch events to the select form view selected by kind.
public final class SelectFormTouchListener implements View.OnTouchListener {
    public final FormView view;
    public final int kind;

    public SelectFormTouchListener(final FormView theView, final int theKind) {
        this.kind = theKind;
        this.view = theView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (kind) {
            case 0: return SimpleSelectFormView.handleTouch((SimpleSelectFormView) view, v, event);
            default: return SimpleSelectListFormView.handleTouch((SimpleSelectListFormView) view, v, event);
        }
    }
}
