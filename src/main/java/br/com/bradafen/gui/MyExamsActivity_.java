/*
 * Fills MyExamsActivity's injected fields and its query and patient extras before super.onCreate,
 * then inflates actv_meus_exames. That inflation notifies onViewChanged, which binds the header,
 * pager, tab buttons and title bar, hooks both tab buttons to changeTabs, and runs baseInit and
 * init. setIntent re-reads the extras, so a new intent replaces query and patientId wherever it
 * carries them. setupTabs is deferred to the main thread, and onCreate and onSaveInstanceState
 * carry the orientation flag across recreation.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields, extras ("query", "extra_id_paciente"), view binding and the tab clicks to
 * MyExamsActivity.
 */
@Deprecated
public final class MyExamsActivity_ extends MyExamsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beansHolder = new HashMap<>();

    @Override
    public final void onCreate(Bundle bundle) {
        // Listeners registered while super.onCreate runs join this activity's notifier; the old
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Read before super.onCreate so query and patientId are already set when the base class's
        // creation and init run.
        injectExtras_();
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_meus_exames);
    }

    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        // A missing key leaves its field at the current value rather than clearing it, and an
        // intent without extras changes nothing.
        if (extras != null) {
            if (extras.containsKey("query")) {
                query = extras.getString("query");
            }
            if (extras.containsKey("extra_id_paciente")) {
                patientId = extras.getString("extra_id_paciente");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        // After the intent is replaced, the extras are read again so the fields match it;
        // getIntent inside injectExtras_ now returns the new intent.
        super.setIntent(intent);
        injectExtras_();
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
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        header = (HeaderView) hasViews.internalFindViewById(R.id.header);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        firstTabButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_aba1);
        secondTabButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_aba2);
        titleBar = (RelativeLayout) hasViews.internalFindViewById(R.id.titleBar);
        // One listener serves both buttons; changeTabs tells them apart by the clicked view.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyExamsActivity_.this.changeTabs(view);
            }
        };
        if (firstTabButton != null) {
            firstTabButton.setOnClickListener(tabListener);
        }
        if (secondTabButton != null) {
            secondTabButton.setOnClickListener(tabListener);
        }
        baseInit();
        init();
    }

    @Override
    public final void setupTabs() {
        // UiThreadExecutor posts the base setupTabs to the main thread's queue. It therefore runs
        // after the current call returns, even when the caller is already on that thread, and with
        // no added delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyExamsActivity_.super.setupTabs();
            }
        }, 0L);
    }

    @Override
    public final <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put; the cast is unchecked.
        return (T) beansHolder.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value) {
        beansHolder.put(key, value);
    }
}
