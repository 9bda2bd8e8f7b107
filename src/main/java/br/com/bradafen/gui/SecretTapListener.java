/*
 * Counts touch events on the logo, reveals tapRevealView on the eighth one, and schedules
 * IdleResetTask to zero the shared count 3000 ms after the last event.
 */
package br.com.bradafen.gui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Conta toques seguidos no logo e exibe tapRevealView no oitavo toque.
 */
public final class SecretTapListener implements View.OnTouchListener {
    private final LoginActivity activity;

    public SecretTapListener(LoginActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each event restarts the countdown, so the count survives only while events keep
        // arriving.
        activity.idleHandler.removeCallbacks(activity.idleResetTask);
        activity.idleHandler.postDelayed(activity.idleResetTask, 3000);
        if (activity.tapCount == 7) {
            activity.tapRevealView.setVisibility(View.VISIBLE);
            activity.tapCount = 0;
        } else {
            activity.tapCount++;
        }
        return false;
    }
}
