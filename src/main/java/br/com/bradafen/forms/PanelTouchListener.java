/*
 * Dispatches touch events by kind: 0 goes to the SimpleSelectListFormView list-touch handler, and
 * any other kind toggles a VideoCallFragment's bottom controls on each press.
 */
package br.com.bradafen.forms;

import android.view.MotionEvent;
import android.view.View;

import app.ui.handlers.VideoCallFragment;

// Routes touch events to the target selected by kind.
public final class PanelTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public PanelTouchListener(final Object theTarget, final int theKind) {
        this.kind = theKind;
        this.target = theTarget;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        switch (kind) {
            case 0: return SimpleSelectListFormView.handleListTouch((SimpleSelectListFormView) target, view, event);
            default: {

                final VideoCallFragment vcf = (VideoCallFragment) target;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Slides the controls out of view or back in on each press.
                    vcf.bottomControls.animate().translationY(!vcf.publishing ? vcf.bottomControls.getHeight() : 0.0f);
                    // The flag flips after the animation starts, so the next press reverses it:
                    // false slides the controls down by their height, then becomes true.
                    vcf.publishing = !vcf.publishing;
                }

                // Consumes every action, moves and releases included, not only presses.
                return true;
            }
        }
    }
}
