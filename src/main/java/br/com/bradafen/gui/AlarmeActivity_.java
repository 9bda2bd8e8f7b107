/*
 * Prepares AlarmeActivity around its base onCreate and offers a builder that launches it. init_
 * assigns prefs, utilities and the app instance and copies intent extras and restored state, then
 * runs the base onCreate. onCreate sets actv_alarme, and the notification this fires reaches
 * onViewChanged, which binds the list, search, header, refresh and loading views before calling
 * baseInit and init. AlarmeIntentBuilder writes companyInfo and syncScreenTitle under the same
 * keys that injectExtras_ reads back into companyInfo and title.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.async.tasks.LoginService;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.chip.ChipGroup;


import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that fills the fields of AlarmeActivity: services and prefs before the base
 * onCreate, extras from the intent, and views after the layout is set.
 */
public final class AlarmeActivity_ extends AlarmeActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier that every setContentView overload fires; init_ registers this activity on it so
     * onViewChanged runs.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class through putBean and getBean; the map is raw, so getBean casts unchecked
     * and returns null for a class never put.
     */
    public final HashMap beans_ = new HashMap();

    /**
     * Entry point for callers: intent(context), then companyInfo and title, then a start method.
     */
    public static AlarmeActivity_.AlarmeIntentBuilder intent(Context context) {
        return new AlarmeActivity_.AlarmeIntentBuilder(context);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    private void init_(Bundle savedInstanceState) {
        // This activity's notifier is current during the base onCreate, so the registration below
        // and any made there land on viewChangedNotifier_; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        LoginService.getInstance_(this);
        // Extras and saved state are read before super.onCreate so the base onCreate already sees
        // title, companyInfo and fromScreenOrientationChange.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void injectExtras_() {
        // title and companyInfo change only when their keys are present, so a later intent without
        // those keys keeps the earlier values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyColor")) {
                extras_.getString("companyColor");
            }
            if (extras_.containsKey("subType")) {
                extras_.getString("subType");
            }
            if (extras_.containsKey("identifier")) {
                extras_.getString("identifier");
            }
            if (extras_.containsKey("searchType")) {
                extras_.getString("searchType");
            }
            if (extras_.containsKey("searchMinQtd")) {
                extras_.getString("searchMinQtd");
            }
            if (extras_.containsKey("searchParameterName")) {
                extras_.getString("searchParameterName");
            }
            if (extras_.containsKey("offlineId")) {
                extras_.getString("offlineId");
            }
            if (extras_.containsKey("syncScreenTitle")) {
                title = extras_.getString("syncScreenTitle");
            }
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the replacement intent; views are not rebound.
        injectExtras_();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Must follow init_: setting the layout triggers onViewChanged, and its init call relies
        // on the fields init_ assigned.
        setContentView(R.layout.actv_alarme);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the layout rebinds the views and runs baseInit and
        // init again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        alarmList = hasViews.internalFindViewById(R.id.recycleview);
        ChipGroup chipGroup = hasViews.internalFindViewById(com.google.android.material.R.id.chip_group);
        inputField = hasViews.internalFindViewById(R.id.et_pesquisa);
        TextViewPlus clearButton = hasViews.internalFindViewById(R.id.bt_clear);
        emptyView = hasViews.internalFindViewById(R.id.tv_semresult);
        titleView = hasViews.internalFindViewById(R.id.tvp_title);
        header = hasViews.internalFindViewById(R.id.header);
        refreshLayout = hasViews.internalFindViewById(R.id.srl);
        loadingView = hasViews.internalFindViewById(R.id.viewloading);
        loadingLayout = hasViews.internalFindViewById(R.id.ll_loading_container);
        loadingText = hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        TextViewPlus tvSynchronizedAt = hasViews.internalFindViewById(R.id.tvp_data_hora_ultima_sincronizacao);
        // Called after every view is bound, so baseInit and init see the fields above.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type throws ClassCastException where the result is
        // assigned, and an absent id yields null.
        return (T) findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that init_ reads back after the activity is recreated.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }

    public static final class AlarmeIntentBuilder extends ActivityIntentBuilder<AlarmeIntentBuilder> {

        public AlarmeIntentBuilder(Context context) {
            super(context, AlarmeActivity_.class);
        }

        public final AlarmeIntentBuilder companyInfo(CompanyInfo companyInfo) {
            // Stored under companyInfo, the key injectExtras_ casts back to CompanyInfo.
            return super.extra("companyInfo", companyInfo);
        }

        public final AlarmeIntentBuilder title(String syncScreenTitle) {
            // Stored under syncScreenTitle, which injectExtras_ assigns to title.
            return super.extra("syncScreenTitle", syncScreenTitle);
        }

        @Override
        public final PostActivityStarter startForResult(int requestCode) {
            Context context = this.context;
            // From an Activity the result comes back to it under requestCode; from any other
            // context this is a plain start and requestCode is dropped.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                int base = 0;
                // lastOptions is passed as the options bundle in both branches.
                activity.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else {
                context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }
    }
}
