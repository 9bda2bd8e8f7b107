/*
 * Wires VueMotionActivity up at runtime: onCreate fills its injected fields and extras, then
 * setContentView triggers onViewChanged, which binds the views and runs baseInit and init. During
 * onCreate the shared OnViewChangedNotifier is swapped for this activity's own, so this activity's
 * listener is registered there, and the previous notifier is restored afterwards. Extras are read
 * from the launch intent and again whenever setIntent replaces it, and IntentBuilder_ writes them
 * under the keys injectExtras_ reads. fromScreenOrientationChange survives recreation through the
 * saved state.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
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
 * Adds injected fields, extras and view binding to VueMotionActivity. The builder's names are the
 * callers': title is the address or page (url), url the PDF source (pdfTitle), headerTitle the
 * header title (pageTitle), action the open mode, integrationUrl and route the integration route
 * (queryString), path the action path, screenRotation and swipeRefresh the two switches.
 */
public final class VueMotionActivity_ extends VueMotionActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered in onCreate and calls it each time a content view is set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans kept per activity and keyed by class; getBean returns null for a class never put.
     */
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Order matters: the notifier swap must come before this listener is registered, and fields
     * and extras are filled before super.onCreate so the base class already sees them. The content
     * view is set last, so binding and init run after super.onCreate has returned and after the
     * previous notifier is back.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        utils = Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        loginController = new LoginService(this, null);
        injectExtras_();
        // bundle is null on a first launch, leaving the flag at its field value; after recreation,
        // the value saved in onSaveInstanceState is read back.
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.actv_vuemotion);
    }

    /**
     * Every setContentView variant notifies, so setting content again rebinds all views and runs
     * baseInit and init once more.
     */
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
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        // Unchecked cast; the class and the value's type stay matched because putBean takes a
        // Class<T> and a T together.
        return (T) beans_.get(clazz);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stored beside the framework's state so that onCreate can read it back after recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the current layout lacks that id, and the field then holds
        // null.
        webView = (WebView) hasViews.internalFindViewById(R.id.wb_imagem);
        headerView = (HeaderView) hasViews.internalFindViewById(R.id.headerView);
        refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        loadingOverlay = (LoaderView) hasViews.internalFindViewById(R.id.loadingOverlay);
        titleText = (TextViewPlus) hasViews.internalFindViewById(R.id.titleText);
        loadingContainer = (LinearLayout) hasViews.internalFindViewById(R.id.loadingContainer);
        headerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.headerContainer);
        footerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.footerContainer);
        floatingButtonContainer = (FrameLayout) hasViews.internalFindViewById(R.id.floatingButtonContainer);
        View back = hasViews.internalFindViewById(R.id.header_left_icon);
        // The back icon is optional; when present, it only finishes this activity.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VueMotionActivity_.this.finish();
                }
            });
        }
        // baseInit runs before init, and both run after every view field above is assigned.
        baseInit();
        init();
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-runs injection so the fields follow the new intent rather than the launch one.
        injectExtras_();
    }

    /** Only the keys present overwrite the fields. */
    public final void injectExtras_() {
        // With no extras at all, every field keeps its value.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }
            if (extras.containsKey("formData")) {
                formData = extras.getString("formData");
            }
            if (extras.containsKey("openMode")) {
                openMode = extras.getString("openMode");
            }
            if (extras.containsKey("landscapeLock")) {
                landscapeLock = extras.getBoolean("landscapeLock");
            }
            if (extras.containsKey("companyInfo")) {
                // The Serializable extra is cast back; a value of another class under this key
                // would throw ClassCastException.
                companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
            if (extras.containsKey("pageTitle")) {
                pageTitle = extras.getString("pageTitle");
            }
            if (extras.containsKey("pdfTitle")) {
                pdfTitle = extras.getString("pdfTitle");
            }
            if (extras.containsKey("queryString")) {
                queryString = extras.getString("queryString");
            }
            if (extras.containsKey("userAgent")) {
                userAgent = extras.getString("userAgent");
            }
            if (extras.containsKey("actionPath")) {
                actionPath = extras.getString("actionPath");
            }
            if (extras.containsKey("refreshEnabled")) {
                refreshEnabled = extras.getBoolean("refreshEnabled");
            }
        }
    }

    /**
     * Fluent intent builder for this activity; each setter puts one extra and returns the builder
     * for chaining.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VueMotionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity becomes the context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), VueMotionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("url", title);
        }

        public IntentBuilder_ url(String url) {
            return super.extra("pdfTitle", url);
        }

        public IntentBuilder_ category(String category) {
            return super.extra("formData", category);
        }

        public IntentBuilder_ headerTitle(String headerTitle) {
            return super.extra("pageTitle", headerTitle);
        }

        public IntentBuilder_ action(String action) {
            return super.extra("openMode", action);
        }

        public IntentBuilder_ integrationUrl(String integrationUrl) {
            return super.extra("queryString", integrationUrl);
        }

        /**
         * Writes the same key as integrationUrl, so whichever of the two is called last wins.
         */
        public IntentBuilder_ route(String route) {
            return super.extra("queryString", route);
        }

        public IntentBuilder_ path(String path) {
            return super.extra("actionPath", path);
        }

        public IntentBuilder_ userAgent(String userAgent) {
            return super.extra("userAgent", userAgent);
        }

        /**
         * Stored as landscapeLock; swipeRefresh below is stored as refreshEnabled, the two
         * booleans that injectExtras_ reads.
         */
        public IntentBuilder_ screenRotation(boolean screenRotation) {
            return super.extra("landscapeLock", screenRotation);
        }

        public IntentBuilder_ swipeRefresh(boolean swipeRefresh) {
            return super.extra("refreshEnabled", swipeRefresh);
        }

        public IntentBuilder_ parametersValue(ParametersValue parametersValue) {
            return super.extra("parametersValue", parametersValue);
        }
    }
}
