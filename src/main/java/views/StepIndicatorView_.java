/*
 * Binds the parent's text fields in two steps. The constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look the three views up by id.
 */
package views;

import android.content.Context;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates step_indicator_view into itself and binds its three texts; call onFinishInflate (or
 * build) before use.
 */
public final class StepIndicatorView_ extends StepIndicatorView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can run both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StepIndicatorView_(Context context, String companyColor) {
        super(context, companyColor);
        init_();
    }

    /**
     * The way to create a step. The constructor alone leaves the text fields null until
     * onFinishInflate runs.
     */
    public static StepIndicatorView build(Context context, String companyColor) {
        StepIndicatorView_ instance = new StepIndicatorView_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous
        // notifier, so other objects keep registering with theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this
            // LinearLayout.
            inflate(getContext(), R.layout.step_indicator_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups by id. A layout that lacks one of these ids leaves that field null.
        tvIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon);
        tvNumber = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_number);
        tvDescription = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_description);
    }
}
