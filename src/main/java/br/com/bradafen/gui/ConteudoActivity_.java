/*
 * Builds the content screen in a fixed order. onCreate injects the services and preference stores,
 * reads the extras and the rotation flag, and only then calls ContentActivity's onCreate. Setting
 * the layout afterwards fires onViewChanged, which binds the views, wires the tab and back
 * buttons, and runs baseInit and then init. IntentBuilder_ is the caller's side: each of its
 * methods stores one extra under a key, and startForResult picks how to launch.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.SearchBarView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.framework.view.NoScrollViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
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
 * Adds injected fields, extras and view binding to ContentActivity (layout actv_conteudo, shared
 * with PesquisaOpniaoActivity_, whose ids it uses for the views both screens have).
 */
public final class ConteudoActivity_ extends ContentActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Either entry point returns a fresh builder; the Fragment one lets startForResult deliver the
     * result to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous notifier is restored after super.onCreate, so this activity's registration
        // covers only its own views.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every injected field, from the application instance to the LoginService, is set before
        // the base onCreate runs, so that onCreate can use them.
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        loginService = new LoginService(this, null);
        injectExtras_();
        // The bundle is null on a first start; after a recreate the flag comes back from
        // onSaveInstanceState.
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout notifies this instance's own notifier directly, so onViewChanged runs
        // even though the previous notifier is back in place.
        setContentView(R.layout.actv_conteudo);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every change of content binds all view fields again and runs baseInit and init again.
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
        // A HashMap lookup with an unchecked cast; an unknown class yields null.
        return (T) beans_.get(clazz);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved after super, under the key that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The header view is stored in the field named contentView.
        contentView = (HeaderView) hasViews.internalFindViewById(R.id.header);
        swipeRefresh = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        viewPager = (NoScrollViewPager) hasViews.internalFindViewById(R.id.viewPager);
        firstTabButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos);
        secondTabButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos);
        tabBarLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list);
        loadingLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        footerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_footer);
        tabContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_sub_tab_list);
        headerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.headerLayout);
        searchView = (SearchBarView) hasViews.internalFindViewById(R.id.searchView);
        floatingButtonContainer = (FrameLayout) hasViews.internalFindViewById(R.id.bg_actions);
        loadingText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        // One listener serves both tab buttons and passes the clicked view to changeTabs, so both
        // go through the same tab switch.
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConteudoActivity_.this.changeTabs(view);
            }
        };
        // Each listener is set only when the layout has that view, so a layout without tabs or a
        // back icon binds without failing.
        if (firstTabButton != null) {
            firstTabButton.setOnClickListener(tabClick);
        }
        if (secondTabButton != null) {
            secondTabButton.setOnClickListener(tabClick);
        }
        View back = hasViews.internalFindViewById(R.id.header_left_icon);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back icon behaves like the system back key.
                    ConteudoActivity_.this.onBackPressed();
                }
            });
        }
        // Runs after every field above is assigned and every listener is set.
        baseInit();
        init();
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Without this, a screen given a new intent would keep the extras of the first one.
        injectExtras_();
    }

    /** Only the keys present overwrite the fields, but for the action. */
    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        // the static action is the one of this screen's own intent, none when it has none
        action = extras != null && extras.containsKey("action") ? (ActionDTO) extras.getSerializable("action") : null;
        if (extras != null) {
            if (extras.containsKey("companyInfo")) {
                companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
            if (extras.containsKey("isGallery")) {
                // getBoolean on a key that holds a non-boolean value yields false.
                isGallery = extras.getBoolean("isGallery");
            }
            if (extras.containsKey("path")) {
                path = extras.getString("path");
            }
            if (extras.containsKey("formParameters")) {
                formParameters = extras.getString("formParameters");
            }
            if (extras.containsKey("queryString")) {
                // a null query string (an action without one) reads as none, as the search and retries expect
                queryString = extras.getString("queryString", "");
            }
        }
    }

    /**
     * Wraps the launch intent for ConteudoActivity_; calling a method twice keeps the last value
     * for its key.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Null unless the builder was made from a fragment; startForResult checks it first.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConteudoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ConteudoActivity_.class);
            // The fragment must be attached, since its activity becomes the context.
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch wins, so the result returns to the fragment. An Activity context
            // starts for a result. Any other context can only start plainly, and requestCode is
            // dropped.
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

        public IntentBuilder_ path(String path) {
            return super.extra("path", path);
        }

        /**
         * queryString and query write the same key, as do action and actionDTO, initialSearchForm
         * and formIdParameter, and userDefaultSearch and defaultSearch; whichever is called last
         * wins.
         */
        public IntentBuilder_ queryString(String queryString) {
            return super.extra("queryString", queryString);
        }

        public IntentBuilder_ query(String query) {
            return super.extra("queryString", query);
        }

        public IntentBuilder_ action(ActionDTO action) {
            return super.extra("action", action);
        }

        public IntentBuilder_ actionDTO(ActionDTO action) {
            return super.extra("action", action);
        }

        public IntentBuilder_ formParameters(String formParameters) {
            return super.extra("formParameters", formParameters);
        }

        /** Opens the screen on a gallery item, which it removes. */
        public IntentBuilder_ deleteImage() {
            return super.extra("isGallery", true);
        }

        public IntentBuilder_ initialSearchForm(String initialSearchForm) {
            return super.extra("initialSearchForm", initialSearchForm);
        }

        public IntentBuilder_ formIdParameter(String formId) {
            return super.extra("initialSearchForm", formId);
        }

        public IntentBuilder_ userDefaultSearch(String userDefaultSearch) {
            return super.extra("userDefaultSearch", userDefaultSearch);
        }

        public IntentBuilder_ defaultSearch(String defaultSearch) {
            return super.extra("userDefaultSearch", defaultSearch);
        }

        public IntentBuilder_ actionConfirmation(String actionConfirmation) {
            return super.extra("actionConfirmation", actionConfirmation);
        }

        public IntentBuilder_ offlineId(String offlineId) {
            return super.extra("offlineId", offlineId);
        }

        public IntentBuilder_ hashFormParameters(String hashFormParameters) {
            return super.extra("hashFormParameters", hashFormParameters);
        }

        public IntentBuilder_ typeOfReader(String typeOfReader) {
            return super.extra("typeOfReader", typeOfReader);
        }

        /**
         * The flag methods store true; leaving one out leaves the key absent rather than storing
         * false.
         */
        public IntentBuilder_ search() {
            return super.extra("search", true);
        }

        public IntentBuilder_ download() {
            return super.extra("download", true);
        }

        public IntentBuilder_ neo() {
            return super.extra("neo", true);
        }

        public IntentBuilder_ enabled() {
            return super.extra("enabled", true);
        }
    }
}
