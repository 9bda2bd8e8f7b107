/*
 * Generated companion that inflates nps_form_view and binds the title, error text and score row.
 * The constructor registers this object with its own notifier. build calls onFinishInflate, which
 * inflates once and has the notifier call onViewChanged to look up the three views, so bind must
 * follow build.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates nps_form_view into a NPSFormView and binds its views; create it through build.
 */
public final class NPSFormView_ extends NPSFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NPSFormView_(Context context, String companyColor) {
        super(context, companyColor);
        // The swap limits the registration to this instance's notifier, and the previous global
        // one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NPSFormView build(Context context, String companyColor) {
        NPSFormView_ instance = new NPSFormView_(context, companyColor);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so that a repeated call never inflates a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.nps_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = hasViews.internalFindViewById(R.id.tv_error);
        llScores = hasViews.internalFindViewById(R.id.ll_scores);
    }
}
