/*
 * Shows a terms-of-use screen on top of TermsActivity, using AndroidAnnotations view wiring.
 * onCreate sets up app, prefs and util and reads the intent extras before the base onCreate runs,
 * then calls setContentView. Through this instance's notifier, setContentView triggers
 * onViewChanged, which binds webView, binding and footerText, attaches the click listeners and
 * ends with baseInit followed by init. The header icon and bt_nao_aceito handlers write prefs
 * before finishing, while bt_aceito only finishes. The nested builder puts the url extra into an
 * Intent and starts this screen.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.ui3.HeaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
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
 * Each instance owns its own notifier and bean map; the notifier is the global one only for the
 * span of onCreate.
 */
public final class TermoDeUsoActivity_ extends TermsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public static final int DEFAULT_CODE = 0;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans = new HashMap<>();

    /**
     * Returns whatever putBean last stored under that exact class, or null if nothing was stored;
     * the cast is unchecked, so a mismatched bean fails only where the caller uses it.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ makes the listener registered next, and anything
        // super.onCreate registers, attach to this instance's notifier; the previous one is put
        // back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Extras and the saved orientation flag are read before super.onCreate, so the base class
        // already sees url and fromScreenOrientationChange when it runs.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored; the overridden setContentView fires
        // onViewChanged, so views and listeners exist only from this call on.
        setContentView(R.layout.actv_termo_de_uso);
    }

    /**
     * Reads the current intent's extras; with no extras, or no urlTermosDeUso key, url keeps its
     * previous value.
     */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                CompanyInfo companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
            if (extras_.containsKey("urlTermosDeUso")) {
                url = extras_.getString("urlTermosDeUso");
            }
        }
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        View _view = findViewById(id);
        return ((T) _view);
    }

    /**
     * A second put for the same class replaces the earlier bean.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads back after a recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView, so these fields always reflect the latest layout; each
        // listener below is attached only when its view exists.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webViewTermosDeUso));
        binding = ((HeaderView) hasViews.internalFindViewById(R.id.header));
        footerText = ((TextViewPlus) hasViews.internalFindViewById(R.id.header_subtitle));
        View view_header_left_button = hasViews.internalFindViewById(R.id.header_left_icon);
        View view_bt_aceito = hasViews.internalFindViewById(R.id.bt_aceito);
        View view_bt_nao_aceito = hasViews.internalFindViewById(R.id.bt_nao_aceito);
        if (view_header_left_button != null) {
            view_header_left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TermoDeUsoActivity_ activity_ = TermoDeUsoActivity_.this;
                    // Stores that the terms were not accepted and replaces the stored senha value
                    // with an empty string before closing, the same steps the bt_nao_aceito
                    // handler takes.
                    activity_.prefs.setAceitouTermoDeUso(false);
                    activity_.prefs.setSenha("");
                    activity_.finish();
                }
            });
        }
        if (view_bt_aceito != null) {
            view_bt_aceito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the screen without writing any preference here.
                    TermoDeUsoActivity_.this.finish();
                }
            });
        }
        if (view_bt_nao_aceito != null) {
            view_bt_nao_aceito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TermoDeUsoActivity_ activity_ = TermoDeUsoActivity_.this;
                    activity_.prefs.setAceitouTermoDeUso(false);
                    activity_.prefs.setSenha("");
                    activity_.finish();
                }
            });
        }
        // baseInit and then init run after every view field above is assigned; a field is null
        // only if its id is missing from the layout.
        baseInit();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means the layout is already inflated when onViewChanged looks up
        // views.
        super.setContentView(layoutResID);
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

    /**
     * Builds the Intent that opens this activity; withUrl sets the extra that injectExtras_ later
     * copies into url.
     */
    public static class TermoDeUsoIntentBuilder
            extends ActivityIntentBuilder<TermoDeUsoIntentBuilder> {

        public TermoDeUsoIntentBuilder(Context context) {
            super(context, TermoDeUsoActivity_.class);
        }

        public TermoDeUsoIntentBuilder withUrl(String url) {
            return super.extra("urlTermosDeUso", url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity, the request code is passed on so a result can come back; from any
            // other Context the intent is started plainly and requestCode is not used.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
