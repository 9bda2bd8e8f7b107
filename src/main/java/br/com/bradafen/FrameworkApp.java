/*
 * Application class that holds the process-wide session state in static fields that the screens
 * read and write. onCreate loads the splash colors, starts analytics and crash reporting, opens
 * the Realm database, seeds default preferences and rebuilds userData from them. The login helpers
 * use appPrefs to store tokens, retry a failed session through RemoteService and log out to the
 * login screen. ConnectionHandler callbacks save login data, store app info in Realm and finish
 * the terms-of-use dialog that showUseTermsDialog builds. Process start and stop events toggle
 * inBackground and reopen a video call that arrived while the app was hidden.
 */
package br.com.bradafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.async.tasks.LoginService;
import app.async.tasks.RemoteService;
import app.exam.CryptoUtils;
import app.ui.listeners.SchemaMigration;
import app.ui.listeners.TermsClickListener;
import app.ui.listeners.TermsDialogClickListener;
import app.ui3.LoaderView;

import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.CadastroActivity;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.gui.VideoCallMessageActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.datami.smi.SdState;
import com.datami.smi.SdStateChangeListener;
import com.datami.smi.SmiResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;
import java.util.Objects;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

@EApplication
public class FrameworkApp extends Application
        implements ConnectionHandler, LifecycleObserver, SdStateChangeListener {
    /**
     * Assigned in onCreate after the splash colors are parsed, so getInstance returns null before
     * that point.
     */
    public static FrameworkApp instance;

    /**
     * Set true on the process ON_STOP event and false at the end of the ON_START handler.
     */
    public static boolean inBackground;

    /**
     * Starts as "smart" and is replaced in onCreate from the is_tablet boolean resource;
     * getDeviceInfo sends it as the device field.
     */
    public static String deviceType = "smart";

    /**
     * Rebuilt in onCreate from the stored user id, username and name, with an empty surname.
     */
    public static DadosUsuarioResponseDTO userData;

    public static android.content.BroadcastReceiver activeDialog;
    public static boolean flagT;
    public static boolean flagQ;
    public static boolean flagP;
    /**
     * Reset to 0 by the response handlers once a login succeeds; retryLogin has a parameter of the
     * same name, so it returns the new count instead of writing this field.
     */
    public static int retryCount;
    /**
     * Cleared by saveAuthentication after a successful authentication.
     */
    public static int loginFailures;
    /**
     * Set in onConnectionError for a 400 error body; nothing in this class clears it.
     */
    public static boolean hasRequestError;
    public static ActionDTO lastAction;
    /**
     * handleLoginResponse clears it when the response carries actions and otherwise may replay it
     * after a delay when the app is in the background.
     */
    public static ActionDTO pendingAction;

    /**
     * Stays null when the asset is missing or fails to parse.
     */
    public static LoginSplashColorsDTO loginSplashColors;

    public static String[] stringArray;
    public static String stringW;
    public static String stringValue;

    // Session state that the screens share: the menu's logo, the login flag read from the
    // preferences, the last action's data, the content reload and pending-locale flags.
    public static String logoPrimary;
    public static boolean loggedIn;
    public static String lastActionData;
    public static boolean alwaysReload;
    public static String pendingLocaleId;
    public static boolean pendingActionActive;
    public static String samlUrl;
    public static boolean contentLoadPending;

    // Shared preference functionality
    @Bean
    public static AppPrefsCripto_ appPrefs;

    /**
     * Used by dismissUseTerms to record which terms version was accepted.
     */
    @Bean
    public static EndPointPrefsCripto_ endPointPrefs;

    // Service instance
    @Bean
    public LoginService networkService;

    // TermsOfUse UI components
    public AlertDialog termsDialog;
    /**
     * The terms dialog and its views are kept as fields so that onConnectionError can re-enable
     * the controls after a failed request and dismissUseTerms can release them.
     */
    public TermsOfUseDTO termsOfUse;
    public LoaderView loadingIndicator;
    public LinearLayout loadingContainer;
    public TextViewPlus termsLinkView;
    public CheckBox acceptCheckBox;
    public TextViewPlus loadingLabel;
    public TextViewPlus unusableAppLabel;
    public Button acceptButton;
    public Button laterButton;
    /**
     * Set once the terms dialog is shown; this class never resets it.
     */
    public static boolean termsDialogShown;
    /**
     * Created in onCreate and fetched again by logScreen and logAction whenever it is null.
     */
    public FirebaseAnalytics analytics;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during the rest of startup.
        MultiDex.install(this);
    }

    //**********************************************************************************************
    // Lifecycle Callbacks
    //**********************************************************************************************
    @Override
    public void onCreate() {
        super.onCreate();

        // Observe the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // A failed read or parse is only printed, so startup goes on with loginSplashColors left
        // null.
        try {
            String json = CryptoUtils.readAssetJson(this, "login_splash_colors");
            if (json != null) {
                loginSplashColors = new Gson().fromJson(json, LoginSplashColorsDTO.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup instance
        instance = this;
        deviceType = getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "smart";

        analytics = FirebaseAnalytics.getInstance(this);
        // Any exception from Crashlytics setup is swallowed so that it cannot stop the app from
        // starting.
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) { }

        // Setup database
        FrameworkApp.getRealmInstance(this);

        // Initialize preferences
        if (appPrefs.getAppId().isEmpty()) {
            // Define appId default para apps que não têm
            appPrefs.setAppId(
                    "YOUR_APP_ID"
            );
        }
        // The base URL is reset when it is empty or when the stored version code is below 308. For
        // example, a stored 300 overwrites the URL and stores 308, while a stored 308 with a
        // non-empty URL leaves both unchanged.
        if (appPrefs.getBaseUrl().isEmpty() || appPrefs.getVersionCodeLastVersion() < 308) {
            // Define url default.
            appPrefs.setBaseUrl(
                    "https://api.service.example/api/mobile/"
            );
            // Guarda a versão da ultima vesão do app instalado.
            appPrefs.setVersionCodeLastVersion(308);
        }

        // Initialize user data
        userData = new DadosUsuarioResponseDTO();
        userData.setUserId(appPrefs.getUserId());
        userData.setEmail(appPrefs.getUsername());
        userData.setName(appPrefs.getName());
        userData.setSurname("");
    }

    //**********************************************************************************************
    // Singleton Access
    //**********************************************************************************************

    public static FrameworkApp getInstance() {
        return instance;
    }

    //**********************************************************************************************
    // Device Information
    //**********************************************************************************************
    public InfoDevice getDeviceInfo() {
        // Builds a new InfoDevice on each call from the Build fields, the device id, the IP
        // address and deviceType.
        InfoDevice deviceInfo = new InfoDevice();
        deviceInfo.setBrand(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setOs("Android");
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);

        String deviceId = "";
        try {
            // If this lookup throws, the device id stays an empty string instead of failing the
            // whole call.
            deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceInfo.setDeviceId(deviceId);

        deviceInfo.setIpAddress(Utils.getIPAddress(true));
        deviceInfo.setDevice(deviceType);

        return deviceInfo;
    }

    //**********************************************************************************************
    // User Authentication Helpers
    //**********************************************************************************************
    // Named apart from Context's hidden getUserId(), which the android-all jar exposes.
    public static String getAppUserId() {
        // Returns "" when reading the preferences throws, for example while appPrefs is still null
        // before FrameworkApp_.onCreate assigns it.
        try {
            String userId = appPrefs.getUserId();
            return userId;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Stores the user id, token, username and both refresh tokens, and resets loginFailures; it
     * does not change the logged-in flags.
     */
    public static void saveAuthentication(AutenticacaoResponseGenericDTO auth) {
        loginFailures = 0;
        appPrefs.setUserId(auth.userId);
        appPrefs.setToken(auth.getToken());
        appPrefs.setUsername(auth.userName);
        appPrefs.setCompanyRefreshToken(auth.client_refresh_token);
        appPrefs.setRefresh_token(auth.refresh_token);
    }

    /**
     * Returns the updated attempt count, which the caller must keep and pass back. With 0 from a
     * logged-in screen it sends a login request and returns 1; with 1 it returns 2; with 2 it logs
     * out and shows the error. On CadastroActivity without a login the count is forced to 2, so
     * the error is shown at once. The message falls back to the session-expired text when error is
     * null or empty.
     */
    public int retryLogin(Activity currentActivity, RemoteService service, int retryCount, String error) {
        String message = (error == null || error.isEmpty())
                ? getString(R.string.msg_sessao_expirada)
                : error;

        if (currentActivity instanceof CadastroActivity && !appPrefs.isLogado()) {
            retryCount = 2;
        }

        if (retryCount >= 2) {
            if (appPrefs.isLogado()) {
                logout(new IntentParam("hasBack", true));
            }
            Utils.errorMessage(this, "", getString(R.string.msg_erro), message,
                    getString(R.string.bt_ok), "", false, null);
        } else {
            retryCount++;
            try {
                // In this branch the user is either logged in or on CadastroActivity, and the case
                // of CadastroActivity without a login was already sent to the error path, so the
                // login branch covers every remaining case.
                if (!appPrefs.isLogado() && !(currentActivity instanceof CadastroActivity)) {
                    service.authenticate();
                } else if (!(currentActivity instanceof CadastroActivity) ||
                        (appPrefs.isLogado() && currentActivity instanceof CadastroActivity)) {

                    // The stored user and password are decrypted only when they are non-empty, so
                    // empty preferences pass "" to login.
                    String user = appPrefs.getUsuario().isEmpty() ? ""
                            : CryptoUtils.decrypt(appPrefs.getUsuario());
                    String password = appPrefs.getSenha().isEmpty() ? ""
                            : CryptoUtils.decrypt(appPrefs.getSenha());

                    // Uses "password" when no refresh token is stored or the
                    // save-user-and-password flag is set, and "refresh_token" otherwise; the
                    // stored refresh token is passed in both cases.
                    String grantType = (appPrefs.getRefresh_token() == null ||
                            appPrefs.getRefresh_token().isEmpty() ||
                            appPrefs.getSaveUseEndPassword())
                            ? "password"
                            : "refresh_token";

                    service.login(
                            user,
                            password,
                            grantType,
                            appPrefs.getMnemonico(),
                            appPrefs.getRefresh_token()
                    );
                }
            } catch (Exception e) {
                // A failed request is only printed, and the already incremented count is still
                // returned.
                e.printStackTrace();
            }
        }
        return retryCount;
    }

    /**
     * Clears the stored id, token, both login flags, user and mnemonic before opening
     * LoginActivity_. CLEAR_TASK with NEW_TASK removes the old back stack, and NEW_TASK is needed
     * because the activity starts from the application context. Extras from intentParams are added
     * after "logout", so a parameter with that name replaces it.
     */
    public void logout(IntentParam... intentParams) {
        appPrefs.setUserId("");
        appPrefs.setToken("");
        appPrefs.setLoggedIn(false);
        appPrefs.setLogado(false);
        appPrefs.setUsuario("");
        appPrefs.setMnemonico(null);

        Intent intent = new Intent(getApplicationContext(), LoginActivity_.class);
        intent.putExtra("logout", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        for (IntentParam intentParam : intentParams) {
            intent.putExtra(intentParam.getName(), intentParam.getValue());
        }
        startActivity(intent);
    }

    //**********************************************************************************************
    // Activity Navigation Helpers
    //**********************************************************************************************
    public <T> void startActivityWithParams(Activity currentActivity, Class<T> activityClass, IntentParam... intentParams) {
        // Opens the target with NEW_TASK and CLEAR_TOP, so an existing instance of it closes the
        // activities above it. The extras come from the given IntentParam values.
        Intent intent = new Intent(getApplicationContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        for (IntentParam intentParam : intentParams) {
            intent.putExtra(intentParam.getName(), intentParam.getValue());
        }
        currentActivity.startActivity(intent);
    }

    //**********************************************************************************************
    // Response Handling
    //**********************************************************************************************
    public static void handleListagemResponse(Activity currentActivity, Object responseData) {
        // Ignores any other type, and also a response with no page result. Otherwise it resets
        // retryCount, saves the local login and tells Utils.codigo206 whether the access token is
        // non-empty.
        if (responseData instanceof ListagemResponseGenericDTO) {
            ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) responseData;

            if (response != null && response.getPageResult() != null) {
                retryCount = 0;
                Utils.saveLoginLocal(response, currentActivity);
                boolean hasToken = response.getPageResult().getAccess_token() != null
                              && !response.getPageResult().getAccess_token().isEmpty();
                Utils.codigo206(response, currentActivity, hasToken);
            }
        }
    }

    public void handleRegistrarLoginLocal(Object responseData) {
        // Saves the local login and resets retryCount only for a RegistrarLoginLocalResponseDTO;
        // any other object is ignored.
        if (responseData instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO) responseData;
            if (response != null) {
                Utils.saveLoginLocal(response, this);
                retryCount = 0;
            }
        }
    }

    /**
     * Expects a ListagemResponseGenericDTO with a page result, because it casts and dereferences
     * the response without checks.
     */
    public void handleLoginResponse(Object responseData, Activity currentActivity, boolean skipBackgroundCheck) {

        ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) responseData;
        retryCount = 0;
        Utils.saveLoginLocal(response, currentActivity);

        // A response with actions drops the pending action; a response without actions sets
        // runPendingAction so that the background branch below can replay it.
        if (response.getPageResult().getActions() != null && response.getPageResult().getActions().length > 0) {
            pendingAction = null;
        } else {
            MensagemActivity.runPendingAction = true;
        }

        // In the foreground it shows a success dialog with the response's actions; in the
        // background it may only replay the pending action.
        if (!ActionDTO.isInBackground) {
            // Handle token and actions

            if ((response.access_token == null || response.access_token.isEmpty())
                    && response.getPageResult() != null
                    && response.getPageResult().getActions() != null
                    && response.getPageResult().getActions().length > 0
                    || skipBackgroundCheck) {
                pendingAction = null;
            }

            Utils.successMessage(currentActivity, "", getString(R.string.msg_sucesso),
                    response.getPageResult().getMessage(), getString(R.string.bt_ok),
                    "", false, response.getPageResult().getActions(), null);

        } else if (MensagemActivity.runPendingAction) {
            // The flag is cleared before the check, so a pending action is replayed at most once
            // per setting of the flag.
            MensagemActivity.runPendingAction = false;

            if (pendingAction != null
                && response.access_token != null
                && !response.access_token.isEmpty()) {

                Handler handler = new Handler();
                // The lambda reads the static pendingAction when the 200 ms delay ends, not when
                // it is posted, and runs its listener with the current activity.
                handler.postDelayed(() -> {
                    pendingAction.getListener(currentActivity, null).onClick(null);
                }, 200);
            }
        }
    }

    //**********************************************************************************************
    // Utility Methods
    //**********************************************************************************************
    public static Realm getRealmInstance(Context context) {
        // Calls Realm.init and builds a new configuration on each call. The schema version must go
        // up together with SchemaMigration whenever the models change, or opening the database
        // fails.
        Realm.init(context);
        // Schema version 48 with the app's migration
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(48)
                .migration(new SchemaMigration())
                .build();
        return Realm.getInstance(config);
    }

    /**
     * Resolves the string resource and logs it as a screen event.
     */
    public void logScreenById(int resId) {
        String screenName = getString(resId);
        logScreen(screenName);
    }

    /**
     * Logs a "Track_de_telas" event with the screen name as ITEM_NAME; errors are only printed, so
     * analytics can never interrupt a screen.
     */
    public void logScreen(String value) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(this);
            }
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
                analytics.logEvent("Track_de_telas", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as logScreen but uses the "Track_de_actions" event name.
     */
    public void logAction(String value) {
        try {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(this);
            }
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
                analytics.logEvent("Track_de_actions", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lifecycle observer methods
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        inBackground = true;
    }

    /**
     * Forgets the call that was offered or running when the call screen closes: its session and the
     * flags that keep another call from being offered.
     */
    public void releaseVideoCallSessionData() {
        BradaFenBaseActivity.sessionId = null;
        BradaFenBaseActivity.sessionToken = null;
        BradaFenBaseActivity.hasVideoCallSocketMessage = false;
        NewMenuPrincipalActivity.videoCallInProgress = false;
        NewMenuPrincipalActivity.pendingCallMessage = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // A call message that arrived while the app was hidden opens VideoCallMessageActivity_
        // with the saved session id and token. NEW_TASK is needed when starting from the
        // application context. The socket flag is cleared so that the next return to the
        // foreground does not open the screen again.
        if (BradaFenBaseActivity.hasVideoCallSocketMessage) {
            Intent intent = new Intent(this, VideoCallMessageActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sessionId", BradaFenBaseActivity.sessionId);
            intent.putExtra("sessionToken", BradaFenBaseActivity.sessionToken);
            this.startActivity(intent);
            NewMenuPrincipalActivity.pendingCallMessage = true;
            BradaFenBaseActivity.hasVideoCallSocketMessage = false;
        }
        inBackground = false;
    }

    @Override
    public void onDialogCanceled() {
        // No action needed
    }

    @Override
    public void onNoConnection() {
        // No action needed
    }

    @Override
    public void onConnectionError(int statusCode, int statusCode2, Object errorResponse) {
        // Only a 400 status with a GenericResponseDTO body shows the server's message and actions;
        // every error still runs the UI reset below.
        if (statusCode2 == 400 && errorResponse instanceof GenericResponseDTO) {
            hasRequestError = true;
            GenericResponseDTO errorDto = (GenericResponseDTO) errorResponse;
            Utils.errorMessage(this, "", getString(R.string.msg_erro), errorDto.message,
                    getString(R.string.bt_ok), "", false, errorDto.actions);
        }

        // Reset UI elements to initial state
        if (loadingContainer != null) loadingContainer.setVisibility(View.GONE);
        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        if (acceptButton != null) acceptButton.setEnabled(true);
        if (laterButton != null) laterButton.setEnabled(true);
        if (acceptCheckBox != null) acceptCheckBox.setEnabled(true);
        if (termsLinkView != null) termsLinkView.setEnabled(true);

    }

    @Override
    public void onConnectionSuccess(int statusCode, int statusCode2, Object responseData) {
        // A 202 listing response saves the local login, and a 200 response is handled by type. The
        // two status codes never overlap.
        if (responseData instanceof ListagemResponseGenericDTO && statusCode2 == 202) {
            Utils.saveLoginLocal((ListagemResponseGenericDTO) responseData, this);
        }

        if (statusCode2 == 200) {
            if (responseData instanceof AppInfoDTO) {
                AppInfoDTO appInfo = (AppInfoDTO) responseData;
                // Copies the app info into a Realm object field by field and stores it through a
                // Realm opened by getRealmInstance.
                AppInfoRealm appInfoRealm = new AppInfoRealm();
                appInfoRealm.realmSet$id(appInfo.getId());
                appInfoRealm.realmSet$name(appInfo.getName());
                appInfoRealm.realmSet$type(appInfo.getType());
                appInfoRealm.realmSet$labelAddApp(appInfo.getLabelAddApp());
                appInfoRealm.realmSet$labelChooseApps(appInfo.getLabelChooseApps());
                appInfoRealm.realmSet$deleteAccountEnabled(appInfo.getDeleteAccountEnabled());
                appInfoRealm.realmSet$enable(appInfo.isEnable());
                appInfoRealm.realmSet$enableShare(appInfo.isEnableShare());
                appInfoRealm.realmSet$hasUsername(appInfo.isHasUsername());
                appInfoRealm.realmSet$urlUseTerm(appInfo.getUrlUseTerm());
                appInfoRealm.realmSet$webSocketUrl(appInfo.getWebSocketUrl());
                appInfoRealm.insertOrUpdate(FrameworkApp.getRealmInstance(this));
            } else if (responseData instanceof String) {
                // Handle terms acceptance
                dismissUseTerms();
            }
        }
    }

    @Override
    public final void onChange(SmiResult smiState) {
        SdState sdState = smiState.getSdState();
        Objects.toString(sdState);

        if (sdState != SdState.SD_AVAILABLE && sdState == SdState.SD_NOT_AVAILABLE) {
            Objects.toString(smiState.getSdReason());
        }
    }

    // na hora que aceite os termos, escondo as informações do dialog
    public void dismissUseTerms() {
        // Needs the state that showUseTermsDialog set: termsOfUse, termsDialog and companyInfo
        // must not be null. It records acceptance with the current time in Date.toString form,
        // saves the version as both key and value, then dismisses the dialog and nulls the fields,
        // so later onConnectionError calls skip those views.
        termsOfUse.setAccept(true);
        termsOfUse.setAcceptAt(Calendar.getInstance().getTime().toString());
        endPointPrefs.save(termsOfUse.getVersion(), termsOfUse.getVersion());
        NewMenuPrincipalActivity.companyInfo.setAcceptTermsOfUse(true);
        termsDialog.dismiss();
        termsDialog = null;
        termsOfUse = null;
        loadingIndicator = null;
        loadingContainer = null;
        acceptButton = null;
        laterButton = null;
    }

    /**
     * Loads the terms for the current company from Realm and builds the dialog only when terms
     * exist and the company has not accepted them yet. Each label falls back to a string resource
     * when its field is null, and the button color falls back to the company's base color. Any
     * exception is printed; if it happens before show, no dialog appears.
     */
    public void showUseTermsDialog(Activity currentActivity) {
        try {
            UseTermsRealm termsRealm=new UseTermsRealm();
            termsOfUse = termsRealm.getByAppCompanyId(getRealmInstance(this), NewMenuPrincipalActivity.companyInfo.getId());
            if (termsOfUse != null && !NewMenuPrincipalActivity.companyInfo.isAcceptTermsOfUse()) {
                String useTermsButtonColor = NewMenuPrincipalActivity.companyInfo.getUseTermsButtonColor() != null
                        ? NewMenuPrincipalActivity.companyInfo.getUseTermsButtonColor()
                        : NewMenuPrincipalActivity.companyInfo.getColorBase();

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);
                View mView = LayoutInflater.from(FrameworkApp.this).inflate(R.layout.alert_use_terms, null);
                alertDialogBuilder.setView(mView);
                alertDialogBuilder.setCancelable(false);

                this.loadingIndicator = mView.findViewById(R.id.viewloading);
                this.loadingContainer = mView.findViewById(R.id.ll_loading_container);
                this.termsLinkView = mView.findViewById(R.id.link_termos);
                this.loadingLabel = mView.findViewById(R.id.tvp_lable_carregando);
                this.loadingLabel.setText(getString(R.string.msg_carregando));
                // -1 is the ARGB int 0xFFFFFFFF, so the loading label is opaque white.
                this.loadingLabel.setTextColor(-1);
                this.unusableAppLabel = mView.findViewById(R.id.alertUnusableAppLable);

                if (this.termsOfUse.isAlertUnusableAppLabel()) {
                    this.unusableAppLabel.setVisibility(View.VISIBLE);
                }

                TextViewPlus iconView = mView.findViewById(R.id.icon);
                // When the terms define no alert icon, a fixed icon code is used, and
                // Utils.getIconString turns it into the text shown.
                String alertIcon = termsOfUse.getAlertIcon() != null ? termsOfUse.getAlertIcon() : "EA58";
                iconView.setText(Utils.getIconString(alertIcon));

                TextViewPlus titleView = mView.findViewById(R.id.title);
                String alertTitleText = termsOfUse.getAlertTitleText() != null
                        ? termsOfUse.getAlertTitleText()
                        : getString(R.string.msg_alert_use_terms);
                titleView.setText(alertTitleText);

                this.acceptCheckBox = mView.findViewById(R.id.ckeck_aceito);
                String alertCheckText = termsOfUse.getAlertCheckText() != null
                        ? termsOfUse.getAlertCheckText()
                        : getString(R.string.msg_declaro_que);
                acceptCheckBox.setText(alertCheckText);

                this.acceptButton = mView.findViewById(R.id.btn_aceitar);
                // The accept button starts disabled; it is handled by the TermsClickListener set
                // below.
                this.acceptButton.setEnabled(false);

                String alertAcceptButtonText = termsOfUse.getAlertAcceptButtonText() != null
                        ? termsOfUse.getAlertAcceptButtonText()
                        : getString(R.string.aceitar);
                acceptButton.setText(alertAcceptButtonText);

                GradientDrawable shape = new GradientDrawable();
                if (NewMenuPrincipalActivity.companyInfo != null) {
                    shape.setColor(Utils.parseColor(useTermsButtonColor));
                }
                // The accept button is a square block filled with the button color; the later
                // button below is a square outline with a 4 px stroke, and its text has the same
                // color.
                shape.setCornerRadius(0);
                acceptButton.setBackground(shape);

                this.laterButton = mView.findViewById(R.id.btn_depois);
                GradientDrawable shape2 = new GradientDrawable();
                if (NewMenuPrincipalActivity.companyInfo != null) {
                    shape2.setStroke(4, Utils.parseColor(useTermsButtonColor));
                }
                shape2.setCornerRadius(0);
                laterButton.setBackground(shape2);
                laterButton.setTextColor(Utils.parseColor(useTermsButtonColor));

                String alertAcceptLaterButtonText = termsOfUse.getAlertAcceptLaterButtonText() != null
                        ? termsOfUse.getAlertAcceptLaterButtonText()
                        : getString(R.string.lb_depois);
                laterButton.setText(alertAcceptLaterButtonText);

                // The builder is not cancelable, so back presses and outside touches cannot close
                // the dialog; only the listeners attached next can.
                termsDialog = alertDialogBuilder.show();
                termsDialogShown = true;

                mView.findViewById(R.id.btn_aceitar).setOnClickListener(new TermsClickListener(FrameworkApp.this, 0));
                mView.findViewById(R.id.btn_depois).setOnClickListener(new TermsDialogClickListener(FrameworkApp.this, 0));
                acceptCheckBox.setOnClickListener(new TermsClickListener(FrameworkApp.this, 1));
                termsLinkView.setOnClickListener(new TermsDialogClickListener(FrameworkApp.this, 1));

                String termsLinkText = termsOfUse.getAlertLinkText() != null
                        ? termsOfUse.getAlertLinkText()
                        : getString(R.string.termo_de_uso);
                SpannableString content = new SpannableString(termsLinkText);
                // The span covers the whole link text, from 0 to its length, so all of it is
                // underlined.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                termsLinkView.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
