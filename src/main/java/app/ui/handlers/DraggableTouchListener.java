/*
 * Lets the user drag a view around the screen by touch, with its limits taken from the display of
 * the video call fragment's activity.
 */
package app.ui.handlers;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public final class DraggableTouchListener implements View.OnTouchListener {
    public final VideoCallFragment fragment;
    /**
     * Gap between the touch point and the view's corner, saved on ACTION_DOWN so the view keeps
     * the same grip point while it moves.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    public DraggableTouchListener(VideoCallFragment videoCallFragment) {
        this.fragment = videoCallFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        DisplayMetrics metrics = new DisplayMetrics();
        // The display size is read again on every touch event.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixelsHeight = metrics.heightPixels;
        int pixelsWidth = metrics.widthPixels;

        float rawX;
        float rawY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragOffsetX = (view.getX() - event.getRawX());
                this.dragOffsetY = (view.getY() - event.getRawY());

                break;

            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX() + this.dragOffsetX;
                rawY = event.getRawY() + this.dragOffsetY;

                // only move while at least half of the view stays on screen
                if (rawX > 0 - (view.getWidth() / 2) && rawX < pixelsWidth - (view.getWidth() / 2) && rawY > 0 - (view.getHeight() / 2) && rawY < pixelsHeight - (view.getHeight() / 2)) {
                    // For a 200 px wide view on a 1080 px wide screen, x must lie strictly between
                    // -100 and 980. A move outside those bounds leaves the view where it was.
                    // Duration 0 makes each jump immediate.
                    view.animate().x(rawX).y(rawY).setDuration(0).start();
                }
                break;

            // Returning true for ACTION_DOWN is what makes Android send the following MOVE events;
            // UP and other actions return false.
            default:
                return false;
        }
        return true;
    }
}
