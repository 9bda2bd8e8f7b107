/*
 * Generated companion that inflates page_indicator_view into the view and binds tvNumber and
 * tvDesc. The constructor registers with this instance's notifier through init_. build then calls
 * onFinishInflate, which inflates once and has the notifier call onViewChanged; there the views
 * are looked up and init colours the number.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.View;

import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates page_indicator_view into itself and binds its texts; create it through build.
 */
public final class PageIndicatorView_ extends PageIndicatorView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PageIndicatorView_(Context context, CompanyInfo companyInfo) {
        super(context, companyInfo);
        // Registration must happen here, before build's onFinishInflate fires the notifier.
        init_();
    }

    public static PageIndicatorView build(Context context, CompanyInfo companyInfo) {
        PageIndicatorView_ instance = new PageIndicatorView_(context, companyInfo);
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
        // Inflates only on the first call, even if the framework calls this again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.page_indicator_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvNumber = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_number);
        tvDesc = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_desc);
        // Runs after both lookups because init writes to tvNumber. setNumber and setDescription
        // can be used once build returns.
        init();
    }
}
