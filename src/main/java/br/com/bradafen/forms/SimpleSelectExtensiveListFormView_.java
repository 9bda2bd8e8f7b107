/*
 * Builds the extensive-list select from code. The constructor creates its task, preferences and
 * utils beans. build then calls onFinishInflate, which inflates simple_select_list_form once and
 * notifies this view, so onViewChanged looks up the views and runs init.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.async.tasks.LoginService;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates simple_select_list_form into an extensive-list select, binds its views and beans, then
 * runs init; create it through build.
 */
public final class SimpleSelectExtensiveListFormView_ extends SimpleSelectExtensiveListFormView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleSelectExtensiveListFormView_(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context, companyInfo, appCompanyId, isAgendamento);
        // This instance's notifier is made current only while the constructor registers itself,
        // then the previous one is restored, so the registration lands on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The task of this view is a LoginService created without a handler; bind and sendRequest
        // set this view as its handler.
        task = new LoginService(context, null);
        prefs = AppPrefsCripto_.getInstance_(context, null);
        utils = Utils_.getInstance_(context, null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SimpleSelectExtensiveListFormView build(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        SimpleSelectExtensiveListFormView_ instance = new SimpleSelectExtensiveListFormView_(context, companyInfo, appCompanyId, isAgendamento);
        // Needed because a view built in code gets no onFinishInflate call from a layout inflater.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and the views are looked up only once, even when
        // onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.simple_select_list_form, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDescricaoForm = (TextView) hasViews.internalFindViewById(R.id.tv_descricao_form);
        tvError = (TextView) hasViews.internalFindViewById(R.id.tv_error);
        viewLinha = hasViews.internalFindViewById(R.id.view_linha);
        tvValue = (TextView) hasViews.internalFindViewById(R.id.tv_value);
        // Runs after tvValue is found, since init sets its click listener.
        init();
    }
}
