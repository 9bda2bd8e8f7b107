/*
 * Shows the confirmation after a recovery request, on top of ForgotPasswordConfirmActivity.
 * onCreate makes this activity's notifier current, fills prefs and services, restores the
 * orientation flag, calls the parent's onCreate and sets the layout. That call's notification
 * reaches onViewChanged, which binds the toolbar and the subtitle and runs baseInit and init. The
 * screen reads no intent extras and holds no LoginService.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;
import java.util.HashMap;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of ForgotPasswordConfirmActivity: view binding, then baseInit and init.
 */
public final class ForgotPasswordConfirmActivity_ extends ForgotPasswordConfirmActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Made current during onCreate so this activity's listener registers in it; each
     * setContentView override fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key: putBean replaces an earlier value, and getBean returns null when
     * none was stored.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Plain builder: this screen takes no extras.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration below goes into it; the previous
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Only a recreated activity has a saved bundle; on a first launch the flag keeps its
        // default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged finds prefs and services already set.
        setContentView(R.layout.actv_esqueci_senha_confirmacao);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the explicit casts in onViewChanged fail if the layout holds another
        // view type under that id.
        return (T) findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back, so the flag survives recreation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here runs onViewChanged; the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (HeaderView) hasViews.internalFindViewById(R.id.toolbar);
        subtitleText = (TextViewPlus) hasViews.internalFindViewById(R.id.subtitleText);
        // baseInit and init run only after both views are bound.
        baseInit();
        init();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            // Targets ForgotPasswordConfirmActivity_ so that its injecting onCreate runs.
            super(context, ForgotPasswordConfirmActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result for requestCode; any other context starts the
            // screen, and the code is unused.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
