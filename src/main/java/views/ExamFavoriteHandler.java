/*
 * Runs once per successful layout pass: it waits until stepsContainer has children and a width,
 * then sizes and places liveLine and redraws the progress line for the current step.
 */
package views;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Once the steps of a StateProgressView are laid out, stretches its base line from the centre of
 * the first step to the centre of the last one, at half the steps' height, and stops listening.
 */
public class ExamFavoriteHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    public final StateProgressView stateProgressView;

    public ExamFavoriteHandler(StateProgressView stateProgressView) {
        this.stateProgressView = stateProgressView;
    }

    @Override
    public void onGlobalLayout() {
        StateProgressView view = stateProgressView;
        int count = view.stepsContainer.getChildCount();
        // Layout may run before the steps are added or measured. Returning without removing the
        // listener lets a later pass try again.
        if (count == 0 || view.stepsContainer.getWidth() == 0) {
            return;
        }
        // Removed before positioning, so the layout that setLayoutParams triggers does not call
        // this listener again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View first = view.stepsContainer.getChildAt(0);
        View last = view.stepsContainer.getChildAt(count - 1);
        // Centres are in stepsContainer coordinates. For example, a first step at left 0 with
        // width 80 gives startX 40.
        int startX = first.getLeft() + first.getWidth() / 2;
        int endX = last.getLeft() + last.getWidth() / 2;
        // Clamped so the width is never negative.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.max(endX - startX, 0), view.lineThickness);
        params.leftMargin = startX;
        // Centres the line vertically. For example, a row 48 px high with thickness 2 gives
        // topMargin 24 - 1 = 23.
        params.topMargin = view.stepsContainer.getHeight() / 2 - view.lineThickness / 2;
        view.liveLine.setLayoutParams(params);
        view.drawProgressLine(view.currentStep);
    }
}
