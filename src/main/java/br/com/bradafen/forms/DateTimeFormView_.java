/*
 * Builds a DateTimeFormView whose child views come from date_time_form_view. The constructor
 * registers the new instance as a listener on its own notifier. build then calls onFinishInflate,
 * which inflates the layout once and fires that notifier, so onViewChanged looks up the five views
 * and finally calls init. The fields stay null until this has run, so the view must come from
 * build (or go through the framework's inflation callback) before it is used.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates date_time_form_view into a DateTimeFormView and binds its views; create it through build.
 */
public final class DateTimeFormView_ extends DateTimeFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DateTimeFormView_(Context context, String companyColor, boolean isRevision, ValueChangedListener listener) {
        super(context, companyColor, isRevision, listener);
        // The static notifier is swapped in only around the registration, so this instance lands
        // on its own notifier and the caller's notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DateTimeFormView build(Context context, String companyColor, boolean isRevision, ValueChangedListener listener) {
        DateTimeFormView_ instance = new DateTimeFormView_(context, companyColor, isRevision, listener);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, such as one from build followed by one
        // from the framework, from inflating the layout again and duplicating its children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.date_time_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = hasViews.internalFindViewById(R.id.tv_error);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        tvValue = hasViews.internalFindViewById(R.id.tv_value);
        tvIconClear = hasViews.internalFindViewById(R.id.tv_icon_clear);
        // init runs only after every lookup, so it can rely on the bound fields; an id absent from
        // the layout leaves its field null.
        init();
    }
}
