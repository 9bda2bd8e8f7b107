/*
 * Creates the card screen in a fixed order. The extras are injected before super.onCreate and the
 * layout is set after it. Setting the layout fires onViewChanged, which binds the views and then
 * calls buildReportView. Each setContentView overload notifies the listener, so the view fields
 * are bound again whenever the content view is replaced. The beans map is a plain class-to-object
 * store with no fallback.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.handlers.CardHealthViewActivity;
import app.ui.handlers.ReportActivityCloseListener;
import app.ui3.HeaderView;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds extras and view binding to CardHealthViewActivity: builds the card page once the views are
 * bound; the header's left icon closes it.
 */
public final class CardHealthActivity_ extends CardHealthViewActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous notifier is kept so it can be put back once super.onCreate has run;
        // meanwhile this activity is registered on its own notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so that companyInfo is already set when the base class runs.
        injectExtras_();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after the notifier is restored still notifies, because setContentView
        // calls this instance's own notifier directly.
        setContentView(R.layout.actv_cardhealth_view);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        // Unchecked cast; a class that was never put returns null.
        return (T) beans_.get(clazz);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        printButton = (ButtonPlus) hasViews.internalFindViewById(R.id.printButton);
        contentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.contentLayout);
        logoImage = (ImageView) hasViews.internalFindViewById(R.id.logoImage);
        titleText = (TextViewPlus) hasViews.internalFindViewById(R.id.titleText);
        shareButton = (ButtonPlus) hasViews.internalFindViewById(R.id.shareButton);
        detailsView = (HeaderView) hasViews.internalFindViewById(R.id.detailsView);
        View close = hasViews.internalFindViewById(R.id.header_left_icon);
        if (close != null) {
            close.setOnClickListener(new ReportActivityCloseListener(this));
        }
        // Runs last, after every view field has been assigned, so the page is built from bound
        // views.
        buildReportView();
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent re-reads the extras, but a missing key leaves the old companyInfo in place.
        injectExtras_();
    }

    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("companyInfo")) {
            companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
        }
    }
}
