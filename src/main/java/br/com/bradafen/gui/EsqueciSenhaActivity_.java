/*
 * Drives the password-recovery screen on top of EsqueciSenhaActivity. onCreate makes this
 * activity's notifier current, fills prefs, services and the LoginService from getInstance_, calls
 * the parent's onCreate and sets the layout. The layout's notification reaches onViewChanged,
 * which binds the e-mail field, the status texts and the loader views, wires the close, back and
 * send clicks, and runs baseInit and init. A send click reaches sendRecovery, which checks the
 * connection, shows the loader and passes the trimmed e-mail to the LoginService with this
 * activity as handler.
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
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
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
 * Generated half of EsqueciSenhaActivity: binds the views, wires the send, close and back clicks, then baseInit and init.
 */
public final class EsqueciSenhaActivity_ extends EsqueciSenhaActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Made current during onCreate so this activity registers in it; each setContentView override
     * fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class: putBean replaces an earlier value for the same class, and getBean
     * returns null if none was stored.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Plain builder: this screen is opened without extras.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration below goes into it; onCreate
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // LoginService comes from getInstance_; sendRecovery later points its handler at this
        // activity.
        requestManager = LoginService.getInstance_(this, null);
        injectExtras_();
        if (savedInstanceState != null) {
            // Only a recreated activity has a saved bundle; on a first launch the flag keeps its
            // default.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after every field is filled, so onViewChanged and init find them
        // ready.
        setContentView(R.layout.actv_esqueci_senha);
    }

    /** A key missing from the intent leaves its field as it is. */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: the class key decides the returned type.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id missing from the layout gives null, which the null checks in
        // onViewChanged rely on.
        return (T) findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads, so the flag survives a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here runs onViewChanged; the other overloads do the same.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emailField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_email);
        statusText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_status);
        hintText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_dica);
        sendButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_enviar);
        loadingLayout = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        progressLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        toolbar = (HeaderView) hasViews.internalFindViewById(R.id.header);
        backgroundView = (View) hasViews.internalFindViewById(R.id.view_background);
        // The close button is looked up only to attach a click and is not kept in a field; a
        // layout without it gets no listener.
        View closeDialog = hasViews.internalFindViewById(R.id.bt_fechar_dialog);
        if (closeDialog != null) {
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through actionNoEmail with the clicked view.
                    actionNoEmail(view);
                }
            });
        }
        View backIcon = hasViews.internalFindViewById(R.id.header_left_icon);
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header's left icon only ends the screen.
                    finish();
                }
            });
        }
        // The null checks let the layout leave out any of these buttons without a crash.
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendRecovery();
                }
            });
        }
        // Runs after all bindings and click listeners are in place.
        baseInit();
        init();
    }

    /** Sends the typed e-mail to the recovery call; the reply comes back to this screen. */
    public void sendRecovery() {
        // Returns before the loader appears: without a connection onNoConnection runs and nothing
        // is sent.
        if (!util.hasInternetConnection()) {
            onNoConnection();
            return;
        }
        EsqueciSenhaRequestDTO request = new EsqueciSenhaRequestDTO();
        // Leading and trailing spaces are cut before sending, e.g. " abc " becomes "abc".
        request.setEmail(emailField.getText().toString().trim());
        // The loader is shown before the call so it covers the wait for the reply.
        showLoading(true);
        // The handler is set right before the call so the reply goes to this activity and not to a
        // handler the LoginService held earlier.
        requestManager.setHandler(this);
        requestManager.forgotPassword(request, "");
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            // Targets EsqueciSenhaActivity_ so that its injecting onCreate runs.
            super(context, EsqueciSenhaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity receives a result; any other context starts the screen plainly.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }
    }
}
