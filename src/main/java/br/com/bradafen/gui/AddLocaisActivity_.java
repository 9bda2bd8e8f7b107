/*
 * Prepares AddLocaisActivity before and after its own onCreate. Dependencies and the companyInfo
 * extra are set first, then super.onCreate runs. setContentView then notifies the notifier, whose
 * onViewChanged binds the fields, attaches the click handlers and finally calls baseInit and init.
 * Any later setContentView call repeats that binding and initialisation. IntentBuilder_ writes the
 * same "companyInfo" key that injectExtras_ reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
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
 * Generated half of AddLocaisActivity: extras, view binding, the clear and locate clicks, then baseInit and init.
 */
public final class AddLocaisActivity_ extends AddLocaisActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Collects this activity's view listeners; it is made current only during onCreate.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean map keyed by class; a class never put returns null from getBean.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // A static field on BradaFenBaseActivity, replaced by each new screen with preferences
        // tied to that screen.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        // Registers with the notifier made current above, so this activity hears its own layout
        // change.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application, preferences, Utils and login service are set before super.onCreate, so
        // the base class can use them there.
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        companyService = LoginService.getInstance_(this, null);
        injectExtras_();
        // Restores the flag written by onSaveInstanceState; on a first start it keeps its default.
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the views are bound and init runs only once the base
        // class has been created.
        setContentView(R.layout.activity_add_location);
    }

    /** A key missing from the intent leaves its field as it is. */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: the stored value is assumed to match its key class.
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
        // Read back in onCreate after a recreation such as a rotation.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so whichever form sets the layout, the views are rebound and
        // baseInit and init run.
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
        // Only the extras are refreshed; the views and init are not rerun.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; no check is made here, unlike the
        // buttons below.
        locationsList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_locais);
        emptyState = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_vazio);
        emptyContainer = (FrameLayout) hasViews.internalFindViewById(R.id.fl_lista);
        loadingOverlay = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        locationField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_local);
        nameField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_nome);
        statusText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_status);
        subtitleText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_subtitulo);
        footerText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_rodape);
        titleText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_titulo);
        gpsHint = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_gps);
        loadingText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        toolbar = (HeaderView) hasViews.internalFindViewById(R.id.header);
        loadingImage = (ImageView) hasViews.internalFindViewById(R.id.img_carregando);
        loadingIndicator = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        recommendButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_recomendar);
        // The clear and locate buttons are not kept in fields; each click passes the tapped view
        // to its handler.
        View clearNameButton = hasViews.internalFindViewById(R.id.bt_limpar_nome);
        if (clearNameButton != null) {
            clearNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearName(view);
                }
            });
        }
        View clearLocationButton = hasViews.internalFindViewById(R.id.bt_limpar_local);
        if (clearLocationButton != null) {
            clearLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearLocation(view);
                }
            });
        }
        View locationButton = hasViews.internalFindViewById(R.id.bt_localizacao);
        if (locationButton != null) {
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLocation(view);
                }
            });
        }
        // Runs last, after every field and listener is set, so baseInit and then init can use
        // them.
        baseInit();
        init();
    }

    /**
     * Builds the intent for this generated class, so starting it runs the injection above.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, AddLocaisActivity_.class);
        }

        public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            // Same key that injectExtras_ reads into companyInfo.
            return super.extra("companyInfo", companyInfo);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity receives a result; any other context starts the screen plainly.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned in both cases so the caller can chain a transition animation.
            return new PostActivityStarter(context);
        }
    }
}
