/*
 * Prepares LaudoExamesActivity. onCreate injects preferences, utilities, a LoginService as
 * connectionManager and the endpoint preferences, and reads the exame, company and action extras.
 * Only then does it run the superclass's onCreate and set actv_laudo_exames. That layout fires
 * this activity's notifier, so onViewChanged binds the header, tabs, pager and loading and detail
 * containers, points all three tab buttons at changeTabs, and finally runs baseInit and init.
 * setIntent re-reads the extras when the intent is replaced.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ViewPagerPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields, extras ("exame", "company", "action") and view binding to
 * LaudoExamesActivity.
 */
public final class LaudoExamesActivity_ extends LaudoExamesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beansHolder = new HashMap<>();

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // connectionManager is built with new, unlike the getInstance_ lookups around it, so each
        // onCreate gets its own LoginService.
        connectionManager = new LoginService(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Called before super.onCreate, so exame, company and action hold the intent's values when
        // the superclass's onCreate runs.
        injectExtras_();
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_laudo_exames);
    }

    public final void injectExtras_()
    {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, all three fields stay as they were. Each key is checked
        // separately, so a partial intent updates only the fields it names.
        if (extras != null) {
            if (extras.containsKey("exame")) {
                // A value of another Serializable type under this key throws ClassCastException
                // here, during onCreate.
                exame = (ExameDTO) extras.getSerializable("exame");
            }
            if (extras.containsKey("company")) {
                company = (CompanyInfo) extras.getSerializable("company");
            }
            if (extras.containsKey("action")) {
                action = (ActionDTO) extras.getSerializable("action");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Without this call, getIntent would return the new intent while the fields still held the
        // old one's values.
        injectExtras_();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every variant notifies, so each call rebinds all sixteen fields, registers the tab
        // listeners again and reruns baseInit and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // An id absent from the layout leaves its field null, which the tab loop below allows for;
        // a view of a different class fails at its cast.
        headerLayout = (HeaderView) hasViews.internalFindViewById(R.id.headerLayout);
        refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.refreshLayout);
        tabFirst = (ButtonPlus) hasViews.internalFindViewById(R.id.tabFirst);
        tabCenter = (ButtonPlus) hasViews.internalFindViewById(R.id.tabCenter);
        tabRight = (ButtonPlus) hasViews.internalFindViewById(R.id.tabRight);
        viewPager = (ViewPagerPlus) hasViews.internalFindViewById(R.id.viewPager);
        detailsLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.detailsLayout);
        detailText = (TextViewPlus) hasViews.internalFindViewById(R.id.detailText);
        loadingContainer = (LinearLayout) hasViews.internalFindViewById(R.id.loadingContainer);
        detailsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.detailsContainer);
        overlay = (FrameLayout) hasViews.internalFindViewById(R.id.overlay);
        footerContainer = (FrameLayout) hasViews.internalFindViewById(R.id.footerContainer);
        loadingText = (TextViewPlus) hasViews.internalFindViewById(R.id.loadingText);
        accentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.accentLayout);
        footerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.footerLayout);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.loadingView);
        // One listener serves every tab. changeTabs receives the clicked button, so the view
        // passed in is what tells the tabs apart.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaudoExamesActivity_.this.changeTabs(view);
            }
        };
        // Null tabs are skipped, so a layout without one of the buttons still binds.
        for (View tab : new View[] { tabFirst, tabRight, tabCenter }) {
            if (tab != null) {
                tab.setOnClickListener(tabListener);
            }
        }
        // This runs last, so baseInit and init find every view and click listener already in
        // place.
        baseInit();
        init();
    }

    @Override
    public final <T> T getBean(Class<T> key)
    {
        return (T) beansHolder.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value)
    {
        beansHolder.put(key, value);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {
        public IntentBuilder_(Context context)
        {
            super(context, LaudoExamesActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ exame(ExameDTO exame)
        {
            return super.extra("exame", exame);
        }

        public IntentBuilder_ companyInfo(CompanyInfo company)
        {
            // Builder name and key differ: companyInfo writes "company", the key injectExtras_
            // reads into company.
            return super.extra("company", company);
        }

        /**
         * actionDTO writes "action". A null action is still stored, so on the receiving side the
         * field is set to null.
         */
        public IntentBuilder_ actionDTO(ActionDTO action)
        {
            return super.extra("action", action);
        }
    }
}
