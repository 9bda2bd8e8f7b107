package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.BaseListActivity;

public final class HideKeyboardTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BaseListActivity.hideSoftKeyboard(view);
        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }
}
