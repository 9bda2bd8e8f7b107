/*
 * Wraps LocalSettingsActivity so that onCreate fills the shared app, prefs, util and login-service
 * fields and copies the company, push and owner extras into fields. It also restores the
 * orientation flag, all before the parent's onCreate runs. Setting the layout fires the notifier,
 * whose onViewChanged binds the header, labels, loader, switch and layouts. It then wires the
 * credentials row to the login screen and the remove row to a yes/no dialog, and calls baseInit
 * and init in that order. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import app.async.tasks.LoginService;
import app.ui.handlers.DeleteLocalDialogListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.IntentParam;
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
 * Generated half of LocalSettingsActivity (institution settings): extras, view binding, the credentials and remove rows, then baseInit and init.
 */
public final class LocaisConfiguracaoActivity_ extends LocalSettingsActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * During onCreate this activity registers itself on this notifier, and every setContentView
     * override fires it, which is what triggers view binding.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean and putBean, keyed by exact class, so a second put for the same
     * class replaces the first.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that listeners registered during injection attach to this
        // activity, and the previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Everything from here to injectExtras_ runs before super.onCreate, so these fields are
        // already set when the parent's onCreate runs.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        localService = LoginService.getInstance_(this, null);
        utils = Utils_.getInstance_(this, null);
        injectExtras_();
        // Only a restored instance carries the flag; a fresh start keeps the field's default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored, and the setContentView override
        // below then fires onViewChanged through this activity's own notifier.
        setContentView(R.layout.actv_locais_configuracao);
    }

    /** A key missing from the intent leaves its field as it is. */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                company = (CompanyInfo) extras_.getSerializable("companyInfo");
            }
            if (extras_.containsKey("enablePushNotification")) {
                startWithPush = extras_.getBoolean("enablePushNotification");
            }
            if (extras_.containsKey("isCompanyOwner")) {
                // Key and field names differ here: isCompanyOwner fills hideOptions, just as
                // enablePushNotification fills startWithPush.
                hideOptions = extras_.getBoolean("isCompanyOwner");
            }
        }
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
        return (T) findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back when the instance is restored.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any way of setting the layout leads to
        // onViewChanged.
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
        // Re-reads extras so a replaced intent updates company, startWithPush and hideOptions,
        // while keys absent from the new intent leave the old values.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null where the layout lacks an id; the two clickable rows are
        // null-checked below before listeners are attached.
        loadingBar = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        loadingLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        labelPrimary = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_label_push);
        labelSecondary = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_label_credenciais);
        labelTertiary = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_label_remover);
        credentialsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.credenciais_acesso);
        optionsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_opcoes);
        contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        loadingOverlay = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        pushSwitch = (Switch) hasViews.internalFindViewById(R.id.switch_push);
        headerBar = (HeaderView) hasViews.internalFindViewById(R.id.header);
        if (credentialsLayout != null) {
            credentialsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // company is read at click time, so a value re-injected by setIntent is the
                    // one passed to the login screen.
                    app.startActivityWithParams(LocaisConfiguracaoActivity_.this, LocaisLoginActivity_.class, new IntentParam("companyInfo", company));
                }
            });
        }
        View removeRow = hasViews.internalFindViewById(R.id.ll_remover_local);
        if (removeRow != null) {
            removeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One listener serves both dialog buttons, which are told apart by the button
                    // argument the dialog passes to it.
                    DeleteLocalDialogListener listener = new DeleteLocalDialogListener(LocaisConfiguracaoActivity_.this);
                    new AlertDialog.Builder(LocaisConfiguracaoActivity_.this)
                            .setMessage(getString(R.string.msg_confirma_remover_local))
                            .setPositiveButton(getString(R.string.bt_sim), listener)
                            .setNegativeButton(getString(R.string.bt_nao), listener)
                            .show();
                }
            });
        }
        // baseInit runs before init, and both only after every view field above is bound.
        baseInit();
        init();
    }

    /**
     * The named steps write the keys injectExtras_ reads; a key renamed on one side only would
     * leave its field unset with no error.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, LocaisConfiguracaoActivity_.class);
        }

        public IntentBuilder_ companyInfo(CompanyInfo company) {
            return super.extra("companyInfo", company);
        }

        public IntentBuilder_ enablePushNotification(boolean startWithPush) {
            return super.extra("enablePushNotification", startWithPush);
        }

        public IntentBuilder_ isCompanyOwner(boolean hideOptions) {
            return super.extra("isCompanyOwner", hideOptions);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity receives a result; any other context starts the screen plainly.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // A plain start gives no result callback, so requestCode is dropped on this path.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
