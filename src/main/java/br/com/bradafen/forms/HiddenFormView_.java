/*
 * Builds a HiddenFormView over hidden_form_view. The constructor registers the instance on its own
 * notifier, and build calls onFinishInflate, which inflates the layout once and fires that
 * notifier. onViewChanged has nothing to bind, because the view keeps no child view fields.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates hidden_form_view into a HiddenFormView and binds its views; create it through build.
 */
public final class HiddenFormView_ extends HiddenFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HiddenFormView_(Context context, String companyColor, boolean isRevision) {
        super(context, companyColor, isRevision);
        // This instance's notifier is current only while it registers; the previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HiddenFormView build(Context context, String companyColor, boolean isRevision) {
        HiddenFormView_ instance = new HiddenFormView_(context, companyColor, isRevision);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps repeated onFinishInflate calls from inflating the layout a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.hidden_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Nothing to bind: HiddenFormView keeps no view fields, so nothing runs when the layout has
     * been inflated.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
    }
}
