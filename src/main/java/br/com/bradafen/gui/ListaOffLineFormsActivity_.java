/*
 * Prepares OfflineFormsSyncActivity for launch. onCreate injects the app, utility and preference
 * fields and reads sessionKey, company, title, autoSync and mode from the intent. It then runs the
 * superclass's onCreate and sets actv_offline_forms. Setting the layout fires this activity's
 * notifier, so onViewChanged binds the list, search field, texts, loading views and refresh
 * layout, then runs baseInit and init. The nested IntentBuilder writes the keys injectExtras_
 * reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of OfflineFormsSyncActivity, the offline answers list and its sync.
 */
public final class ListaOffLineFormsActivity_ extends OfflineFormsSyncActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        app = FrameworkApp_.instance;
        util = Utils_.getInstance_(this, null);
        prefs = AppPrefsCripto_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Extras are read before super.onCreate, so the superclass's onCreate already sees the
        // launch values.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_offline_forms);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no casts here: each result takes its field's declared type. A view of another
        // class fails with ClassCastException at that assignment, while an absent id leaves the
        // field null.
        formsList = hasViews.internalFindViewById(R.id.formsList);
        searchField = hasViews.internalFindViewById(R.id.searchField);
        loadingContainer = hasViews.internalFindViewById(R.id.loadingContainer);
        loadingView = hasViews.internalFindViewById(R.id.loadingView);
        loadingText = hasViews.internalFindViewById(R.id.loadingText);
        headerText = hasViews.internalFindViewById(R.id.headerText);
        subtitleText = hasViews.internalFindViewById(R.id.subtitleText);
        lastSyncText = hasViews.internalFindViewById(R.id.lastSyncText);
        layout = hasViews.internalFindViewById(R.id.layout);
        emptyText = hasViews.internalFindViewById(R.id.emptyText);
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        baseInit();
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Returning early keeps every extra field at its previous value.
        if (extras_ == null) {
            return;
        }
        // sessionKey is read when present, though no method of IntentBuilder writes it; a caller
        // can add it through the inherited extra method.
        if (extras_.containsKey("sessionKey")) sessionKey = extras_.getString("sessionKey");
        if (extras_.containsKey("company")) company = (CompanyInfo) extras_.getSerializable("company");
        if (extras_.containsKey("title")) title = extras_.getString("title");
        // When autoSync is absent the field keeps its current value rather than being reset to
        // false.
        if (extras_.containsKey("autoSync")) autoSync = extras_.getBoolean("autoSync");
        if (extras_.containsKey("mode")) mode = extras_.getString("mode");
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, ListaOffLineFormsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // Without an Activity, the request code is ignored and no result is delivered.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder companyInfo(CompanyInfo companyInfo) {
            // This writes "company", the key injectExtras_ reads; companyInfo is only the
            // builder's name for it.
            return super.extra("company", companyInfo);
        }

        public IntentBuilder title(String title) {
            return super.extra("title", title);
        }

        /**
         * offlineMode fills the mode field. If it is omitted, mode keeps the value the activity
         * declares.
         */
        public IntentBuilder offlineMode(String mode) {
            return super.extra("mode", mode);
        }

        /** From the main menu's sync prompt: the current institution, and the sync starts at once. */
        public IntentBuilder withDefaults() {
            // The static field is read at call time. If it is null the key is still put, so the
            // activity's company becomes null rather than keeping its declared value. A later
            // companyInfo call replaces this, since each key holds its last write.
            super.extra("company", NewMenuPrincipalActivity.companyInfo);
            return super.extra("autoSync", true);
        }
    }
}
