/*
 * Prepares the conference screen on top of VideoCallActivity. onCreate makes its own notifier
 * current, fills app and frameworkApp, prefs and callService, and copies the session extras into
 * fields before super.onCreate runs. It then inflates actv_conferencia. The setContentView
 * overrides fire onViewChanged, which binds the loading views, header and chat container and only
 * then calls baseInit and init. This activity attaches no click listeners itself.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

public final class ConferenciaActivity_ extends VideoCallActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Raw map behind getBean and putBean; getBean returns null for a type that was never put.
     */
    public final HashMap beans = new HashMap();

    @Override
    public final <T> T getBean(Class<T> type) {
        return (T) this.beans.get(type);
    }

    /**
     * Maps the sessionID extra (capital ID) to sessionId and token to sessionToken. A missing
     * Bundle or key leaves the field unchanged.
     */
    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("sessionID")) {
                this.sessionId = extras.getString("sessionID");
            }
            if (extras.containsKey("token")) {
                this.sessionToken = extras.getString("token");
            }
            if (extras.containsKey("companyInfo")) {
                this.companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> void putBean(Class<T> type, T instance) {
        this.beans.put(type, instance);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads extras so that the session fields follow the intent most recently set.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registration below lands in it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        // Both app and frameworkApp receive the same application instance.
        this.frameworkApp = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        Utils_.getInstance_(this, null);
        // A LoginService is stored as callService for the superclass to use.
        this.callService = new LoginService(this, null);
        Utils_.getInstance_(this, null);
        // Session id, token and companyInfo are filled before super.onCreate runs, so superclass
        // code there can read them.
        injectExtras_();
        if (savedInstanceState != null) {
            this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires onViewChanged, so the view fields stay null until this call returns.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_conferencia);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the rotation flag under the key that onCreate restores.
        outState.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; none of them are null-checked
        // here.
        this.loadingLayout = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_loading_container);
        this.loadingView = (LoaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewloading);
        this.loadingText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_lable_carregando);
        this.headerBar = (HeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header);
        FloatingActionButton fullscreenCallButton = (FloatingActionButton) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.fullscreen_call);
        this.chatContainer = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.chat_container);
        FloatingActionButton muteCallButton = (FloatingActionButton) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.mute_call);
        // baseInit and init run only after the loading views, header and chat container are bound,
        // and run again on any later setContentView call.
        baseInit();
        init();
    }
}
