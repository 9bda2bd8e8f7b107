package app.ui;

import android.view.MotionEvent;
import android.view.View;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * Puts a listener that never consumes touches onto NewMenuPrincipalActivity.localesRecycler, so touches
 * reach the list as usual. That static must be set before this runs.
 */
public final class TouchEnableRunnable implements Runnable {
    @Override
    public void run() {
        NewMenuPrincipalActivity.localesRecycler.setOnTouchListener(new PassthroughTouchListener());
    }

    public static final class PassthroughTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            return false;
        }
    }
}
