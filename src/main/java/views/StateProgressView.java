/*
 * Builds its own view tree in init. A FrameLayout holds liveLine first and stepsContainer after
 * it, and is this view's only child. selectStep marks a step and scrolls to it. drawProgressLine
 * swaps in a new ProgressLineView measured from the laid-out steps, so it gives a line only after
 * layout, which is when ExamFavoriteHandler calls it.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import br.com.bradafen.model.CompanyInfo;

/**
 * The steps header of a form: a row of StepIndicatorViews (stepsContainer) over a base line
 * (liveLine) and the dashed progress line up to the current step, both in lineContainer. The form
 * screen fills the steps and the paints.
 */
public class StateProgressView extends FrameLayout {

    /**
     * Static, so one progress line is shared by every instance. drawProgressLine detaches it only
     * when it sits in this view's lineContainer.
     */
    public static ProgressLineView progressLine;

    public Context context;
    public CompanyInfo companyInfo;
    public HorizontalScrollView scrollView;
    public FrameLayout lineContainer;
    public LinearLayout stepsContainer;
    public View liveLine;
    public Paint progressLinePaint;
    public Paint stepLinePaint;
    /**
     * Index of the current step, written by both selectStep and drawProgressLine.
     */
    public int currentStep;
    /**
     * Height in pixels of liveLine. init reads it for the initial params and ExamFavoriteHandler
     * reads it again when sizing the line.
     */
    public int lineThickness = 2;

    public StateProgressView(Context context) {
        super(context);
        init(context);
    }

    public StateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        lineContainer = new FrameLayout(context);
        liveLine = new View(context);
        // Width 0 until ExamFavoriteHandler sets real params after layout.
        lineContainer.addView(liveLine, new FrameLayout.LayoutParams(0, lineThickness));
        stepsContainer = new LinearLayout(context);
        stepsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // the steps are the last child, so the lines are drawn under them
        lineContainer.addView(stepsContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lineContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes step index the current one and scrolls it into view. */
    public void selectStep(int index) {
        currentStep = index;
        View step = stepsContainer.getChildAt(index);
        if (step instanceof StepIndicatorView) {
            ((StepIndicatorView) step).setActive();
        }
        if (scrollView != null && step != null) {
            // Scrolls so the step sits one step width in from the left edge, keeping the previous
            // step in sight. For example, left 240 and width 80 scroll to 160. The value is
            // clamped at 0 for the first step.
            scrollView.smoothScrollTo(Math.max(step.getLeft() - step.getWidth(), 0), 0);
        }
    }

    /** Draws the progress line from the first step to step index, in place of the last one. */
    public void drawProgressLine(int index) {
        currentStep = index;
        // The shared static line may belong to another instance's container, so it is removed only
        // from this one.
        if (progressLine != null && progressLine.getParent() == lineContainer) {
            lineContainer.removeView(progressLine);
        }
        progressLine = null;
        View first = stepsContainer.getChildAt(0);
        View current = stepsContainer.getChildAt(index);
        // Step 0, a missing step or a missing paint leaves no line at all, because the old line is
        // already gone.
        if (index <= 0 || first == null || current == null || progressLinePaint == null) {
            return;
        }
        // Taken as half the first step's width, which assumes the first step starts at x 0.
        int startX = first.getWidth() / 2;
        int endX = current.getRight() - current.getWidth() / 2;
        int lineY = stepsContainer.getHeight() / 2;
        progressLine = new ProgressLineView(context, lineY, startX, endX, progressLinePaint);
        // The index getChildCount() - 1 puts the line just ahead of stepsContainer, keeping the
        // order that init set up.
        lineContainer.addView(progressLine, lineContainer.getChildCount() - 1);
    }

    /** A straight line from startX to endX at height lineY. */
    public static class ProgressLineView extends View {

        private final int lineY;
        private final int startX;
        private final int endX;
        private final Paint paint;

        public ProgressLineView(Context context, int lineY, int startX, int endX, Paint paint) {
            super(context);
            this.lineY = lineY;
            this.startX = startX;
            this.endX = endX;
            this.paint = paint;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Dashing and stroke width come entirely from the paint passed in.
            canvas.drawLine(startX, lineY, endX, lineY, paint);
        }
    }
}
