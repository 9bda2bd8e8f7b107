/*
 * Prepares LoadFormActivity for launch. The builder maps many caller-facing names onto a smaller
 * set of intent keys, injectExtras_ copies those keys into fields before super.onCreate, and
 * setIntent repeats that copy for a replacement intent. onCreate also injects the app, utility and
 * preference fields and formService, a LoginService from getInstance_. It then sets
 * actv_load_form, and the notifier firing from setContentView makes onViewChanged bind five views
 * and run baseInit and init. Several builder methods share one key, so within one chain the last
 * of them wins.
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
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of LoadFormActivity: beans and extras before super.onCreate, then actv_load_form
 * is set, its views are bound and init runs. Each builder method writes the key that
 * injectExtras_ reads into the matching @Extra field.
 */
public final class LoadFormActivity_ extends LoadFormActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        app = FrameworkApp_.instance;
        util = Utils_.getInstance_(this, null);
        prefs = AppPrefsCripto_.getInstance_(this, null);
        // Like the other injected fields, formService is set before super.onCreate, so the
        // superclass can already use it in its own onCreate.
        formService = LoginService.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        injectExtras_();
        if (savedInstanceState != null) {
            // This is read from saved state only after a recreation. A first launch keeps the
            // declared value, and the extras above never touch it.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_load_form);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every variant notifies, so swapping layouts rebinds the five views and runs baseInit and
        // init once more.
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
        // Each field's type sets the cast: a view of another class throws ClassCastException here,
        // and an absent id gives null.
        loadingView = hasViews.internalFindViewById(R.id.loadingView);
        overlay = hasViews.internalFindViewById(R.id.overlay);
        messageLayout = hasViews.internalFindViewById(R.id.messageLayout);
        titleText = hasViews.internalFindViewById(R.id.titleText);
        messageText = hasViews.internalFindViewById(R.id.messageText);
        baseInit();
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras leaves every field below at its declared or previous value.
        if (extras_ == null) {
            return;
        }
        // Keys are tested one by one, so a partial intent changes only the fields it names. For a
        // key present with the wrong type, getString returns null and getBoolean returns false.
        if (extras_.containsKey("formCode")) formCode = extras_.getString("formCode");
        if (extras_.containsKey("defaultQueryString")) defaultQueryString = extras_.getString("defaultQueryString");
        if (extras_.containsKey("queryStringOverride")) queryStringOverride = extras_.getString("queryStringOverride");
        if (extras_.containsKey("hashFormParameters")) hashFormParameters = extras_.getString("hashFormParameters");
        if (extras_.containsKey("syncAction")) syncAction = extras_.getString("syncAction");
        if (extras_.containsKey("offlineEdition")) offlineEdition = extras_.getBoolean("offlineEdition");
        // Key and field names differ here: "isFromNewMenuPrincipal" fills fromNewMenu, and no
        // builder method below writes that key.
        if (extras_.containsKey("isFromNewMenuPrincipal")) fromNewMenu = extras_.getBoolean("isFromNewMenuPrincipal");
        if (extras_.containsKey("blockBack")) blockBack = extras_.getBoolean("blockBack");
        // A value of another type under companyInfo throws ClassCastException instead of being
        // skipped.
        if (extras_.containsKey("companyInfo")) companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
        if (extras_.containsKey("attendanceId")) attendanceId = extras_.getString("attendanceId");
        if (extras_.containsKey("serviceId")) serviceId = extras_.getString("serviceId");
        if (extras_.containsKey("actionPath")) actionPath = extras_.getString("actionPath");
        if (extras_.containsKey("isScheduling")) isScheduling = extras_.getBoolean("isScheduling");
        if (extras_.containsKey("isSearch")) isSearch = extras_.getBoolean("isSearch");
        if (extras_.containsKey("isEdit")) isEdit = extras_.getBoolean("isEdit");
        if (extras_.containsKey("checkinCode")) checkinCode = extras_.getString("checkinCode");
        if (extras_.containsKey("loadingMessage")) loadingMessage = extras_.getString("loadingMessage");
        if (extras_.containsKey("fetchFromServer")) fetchFromServer = extras_.getBoolean("fetchFromServer");
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the fields in step with getIntent after the stored intent is replaced.
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, LoadFormActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // Reached when the builder was made from a non-Activity context; requestCode is
                // then unused.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /** The form to load by its code. */
        public IntentBuilder_ formId(String formId) {
            // formId, formHash and initialSearchForm all write formCode, so formId("A") followed
            // by formHash("B") launches with formCode "B".
            return super.extra("formCode", formId);
        }

        /** An offline answer's hash opens through loadForm, which looks the answer up by hashFormParameters. */
        public IntentBuilder_ formHash(String formHash) {
            return super.extra("formCode", formHash);
        }

        /** The search form shown before a content page; fromContent marks it as a search. */
        public IntentBuilder_ initialSearchForm(String initialSearchForm) {
            return super.extra("formCode", initialSearchForm);
        }

        public IntentBuilder_ fromContent() {
            // Takes no argument and always stores true; a launch without it keeps isSearch at its
            // declared value.
            return super.extra("isSearch", true);
        }

        public IntentBuilder_ formParameters(String formParameters) {
            // formParameters lands in defaultQueryString. queryString below uses the separate key
            // queryStringOverride, so both can be sent at once.
            return super.extra("defaultQueryString", formParameters);
        }

        public IntentBuilder_ queryString(String queryString) {
            return super.extra("queryStringOverride", queryString);
        }

        public IntentBuilder_ hashFormParameters(String hashFormParameters) {
            return super.extra("hashFormParameters", hashFormParameters);
        }

        public IntentBuilder_ action(String action) {
            // Stored under syncAction, which injectExtras_ reads into the field of the same name.
            return super.extra("syncAction", action);
        }

        public IntentBuilder_ offlineMode() {
            // Like the other no-argument flags, this can only turn offlineEdition on; nothing in
            // the builder writes false for it.
            return super.extra("offlineEdition", true);
        }

        /** Sending stored answers: back is blocked and each reply stays a pending-answer reply. */
        public IntentBuilder_ sendAnswers() {
            return super.extra("blockBack", true);
        }

        /** Runs the screens, forms and combos download chain. */
        public IntentBuilder_ updateScreens() {
            return super.extra("fetchFromServer", true);
        }

        public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public IntentBuilder_ attendanceId(String attendanceId) {
            return super.extra("attendanceId", attendanceId);
        }

        public IntentBuilder_ answerId(String answerId) {
            // answerId and attendanceId share the attendanceId key, so the activity reads
            // whichever was called last.
            return super.extra("attendanceId", answerId);
        }

        public IntentBuilder_ serviceId(String serviceId) {
            return super.extra("serviceId", serviceId);
        }

        /** The "neo" add action loads a scheduled form. */
        public IntentBuilder_ neo() {
            return super.extra("isScheduling", true);
        }

        public IntentBuilder_ isEdit(boolean isEdit) {
            // isEdit and editMode both write isEdit. Unlike the flag methods they can also store
            // false: editMode(false) after isEdit(true) leaves the field false.
            return super.extra("isEdit", isEdit);
        }

        public IntentBuilder_ editMode(boolean editMode) {
            return super.extra("isEdit", editMode);
        }

        public IntentBuilder_ checkin(String checkin) {
            // The value lands in checkinCode.
            return super.extra("checkinCode", checkin);
        }

        public IntentBuilder_ loadingMessage(String loadingMessage) {
            // When this key is absent, loadingMessage keeps the activity's declared value; the
            // builder supplies no default.
            return super.extra("loadingMessage", loadingMessage);
        }

        /** A saved answer's integration URL goes on to the form screen as its actionPath. */
        public IntentBuilder_ urlIntegration(String urlIntegration) {
            return super.extra("actionPath", urlIntegration);
        }

        // The extras below have no field in LoadFormActivity; they travel with the intent only.
        public IntentBuilder_ statusAction(ActionDTO statusAction) {
            return super.extra("statusAction", statusAction);
        }

        public IntentBuilder_ offlineId(String offlineId) {
            return super.extra("offlineId", offlineId);
        }

        public IntentBuilder_ formAnswers(String formAnswers) {
            return super.extra("formAnswers", formAnswers);
        }

        public IntentBuilder_ sessionKey(String sessionKey) {
            return super.extra("sessionKey", sessionKey);
        }
    }
}
