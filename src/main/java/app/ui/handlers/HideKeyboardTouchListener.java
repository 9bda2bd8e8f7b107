/*
 * Hides the soft keyboard whenever the view is touched.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.LoginActivity;

public final class HideKeyboardTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LoginActivity.hideSoftKeyboard(view);
        // Returning false leaves the touch unconsumed, so the view still handles clicks and focus
        // as usual.
        return false;
    }
}
