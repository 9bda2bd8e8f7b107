/*
 * Builds a TitleFormView from the simple_title_form layout. The constructor registers the instance
 * on its own notifier, and build calls onFinishInflate, which inflates once and notifies.
 * onViewChanged then assigns tvDescricaoForm so bind can set the title.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TitleFormView_
    extends TitleFormView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TitleFormView_(Context context) {
        super(context);
        init_();
    }

    public static TitleFormView build(Context context) {
        TitleFormView_ instance = new TitleFormView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The previous static notifier is restored, so the registration applies only to this
     * instance's notifier.
     */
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
        // Keeps the layout from being inflated twice if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_title_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The only view lookup; it returns null if the layout has no tv_descricao_form id.
        tvDescricaoForm = ((TextViewPlus) hasViews.internalFindViewById(R.id.tv_descricao_form));
    }

}
