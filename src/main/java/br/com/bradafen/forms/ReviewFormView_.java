/*
 * Subclass that inflates the review_form layout into itself and binds tvDescricaoForm, tvIcon and
 * tvValor once inflation finishes. The constructor registers the view with its own notifier.
 * onFinishInflate inflates a single time and fires that notifier, which calls onViewChanged.
 * Unlike the repeat button, no setup runs after binding, so callers must invoke bind themselves.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReviewFormView_
    extends ReviewFormView
    implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReviewFormView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creating the view through build, not the constructor alone, is what inflates the layout and
     * binds the fields before bind is called.
     */
    public static ReviewFormView build(Context context) {
        ReviewFormView_ instance = new ReviewFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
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
        // Guards against inflating the layout twice when onFinishInflate is called both by build
        // and by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.review_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_icon);
        tvValor = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_valor);
    }

}
