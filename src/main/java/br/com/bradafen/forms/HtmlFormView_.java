/*
 * Generated companion that inflates html_form_view into the view and binds tvDescricaoForm and
 * tvHtml. The constructor registers this object with its own notifier. build then calls
 * onFinishInflate, which inflates once and makes the notifier call onViewChanged, where the text
 * views are looked up. The views are null until build returns, so bind must come after it.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates html_form_view into a HtmlFormView and binds its views; create it through build.
 */
public final class HtmlFormView_ extends HtmlFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HtmlFormView_(Context context) {
        super(context);
        // Swaps in this instance's notifier so the registration below lands on it, then restores
        // the previous one so other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HtmlFormView build(Context context) {
        HtmlFormView_ instance = new HtmlFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call, such as the framework's, from inflating
        // the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.html_form_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvHtml = hasViews.internalFindViewById(R.id.tv_html);
    }
}
