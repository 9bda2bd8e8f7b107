/*
 * Wires the login screen. onCreate injects shared helpers and a LoginService, and copies launch
 * extras into LoginActivity fields. It also swaps in this activity's notifier, so that inflating
 * the layout calls onViewChanged. onViewChanged binds the layout's views and attaches click
 * handlers for sign-in, password recovery, URL change, gov.br, registration, the menu shortcut and
 * the terms of use. Only after that does it call baseInit and init, so both can rely on bound
 * views. Sign-in validates the form and hands the credentials to LoginService with this activity
 * as the handler. The nested IntentBuilder starts this screen from other code.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.async.tasks.LoginService;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier in onCreate. Each
     * setContentView overload calls notifyViewChanged on it, and that call reaches onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous global notifier is kept so it can be restored after super.onCreate;
        // registrations made in between land on onViewChangedNotifier_.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefsdeprecated is static, so every BradaFenBaseActivity sees the prefs object made by
        // the last screen that assigned it.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // LoginService gets only this context here; its result handler is set right before each
        // request, in the sign-in and terms handlers.
        loginService = new LoginService(this, null);
        EndPointPrefsCripto_.getInstance_(this, null);
        // Extras are copied into fields before super.onCreate, so any code run from it or later
        // already sees the launch flags.
        injectExtras_();
        // Only a recreated activity has a saved bundle; a fresh launch keeps the field's default
        // value.
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        // Restoring the earlier notifier stops later registrations from going to this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating the layout fires onViewChanged through the overridden setContentView, so view
        // binding and init happen after all injections above.
        setContentView(R.layout.actv_login);
    }

    /**
     * Returns whatever putBean stored under that class, or null if nothing was stored; the cast is
     * unchecked.
     */
    @Override
    public final <T> T getBean(final Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    /**
     * Each key is applied only when present, so a missing extra leaves the field's current value.
     * setIntent also calls this method, so a new intent overrides only the keys it carries.
     */
    public final void injectExtras_() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("hasBack")) {
                launchedFromMenu = bundle.getBoolean("hasBack");
            }
            if (bundle.containsKey("companyInfo")) {
                CompanyInfo companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
            }
            // Key strings differ from the field names they fill: isFromError sets
            // autoLoginBlocked, goToMenu sets skipAutoLogin and isSessaoFinalizada sets
            // sessionExpired. Senders must use the key strings exactly as written here.
            if (bundle.containsKey("isFromError")) {
                autoLoginBlocked = bundle.getBoolean("isFromError");
            }
            if (bundle.containsKey("actionFromPush")) {
                // The cast throws ClassCastException if the sender stored a different Serializable
                // type under this key.
                pushAction = (ActionDTO) bundle.getSerializable("actionFromPush");
            }
            if (bundle.containsKey("alarmeId")) {
                bundle.getInt("alarmeId");
            }
            if (bundle.containsKey("descricao")) {
                bundle.getString("descricao");
            }
            if (bundle.containsKey("appCompanyIdPush")) {
                appCompanyIdPush = bundle.getString("appCompanyIdPush");
            }
            if (bundle.containsKey("isMensagem")) {
                isMensagem = bundle.getBoolean("isMensagem");
            }
            if (bundle.containsKey("callLoginIntegraton")) {
                callLoginIntegration = bundle.getBoolean("callLoginIntegraton");
            }
            if (bundle.containsKey("goToMenu")) {
                skipAutoLogin = bundle.getBoolean("goToMenu");
            }
            if (bundle.containsKey("showVersionMessage")) {
                bundle.getBoolean("showVersionMessage");
            }
            if (bundle.containsKey("isSessaoFinalizada")) {
                sessionExpired = bundle.getBoolean("isSessaoFinalizada");
            }
        }
    }

    /**
     * Lets onViewChanged look up views through HasViews; it returns null when the id is not in the
     * current layout, which is why every listener hookup below checks for null.
     */
    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return this.findViewById(id);
    }

    /**
     * Saves the flag under the same key that onCreate reads back, so it survives recreation.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    /**
     * Runs after each setContentView. View fields are rebound and listeners reattached every time
     * the content changes.
     */
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        loginField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_login);
        passwordField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_password);
        mnemonicField = (EditTextPlus) hasViews.internalFindViewById(R.id.et_mnemonico);
        LinearLayout govbrLayout = (LinearLayout) hasViews.internalFindViewById(R.id.govbr_auth);
        LinearLayout samlLayout = (LinearLayout) hasViews.internalFindViewById(R.id.saml_auth);
        loginLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.til_usuario);
        passwordLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.til_senha);
        tapRevealView = (TextViewPlus) hasViews.internalFindViewById(R.id.tv_mudar_url);
        TextViewPlus usernameLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_usuario);
        TextViewPlus passwordLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_senha);
        forgotPasswordButton = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_esqueci_minha_senha);
        forgotPasswordLink = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_esqueci_minha_senha);
        loadingLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        final TextViewPlus policyMessage = (TextViewPlus) hasViews.internalFindViewById(R.id.msg_politica);
        TextViewPlus govbrDesc = (TextViewPlus) hasViews.internalFindViewById(R.id.desc_auth_govbr);
        TextViewPlus govbrMoreInfo = (TextViewPlus) hasViews.internalFindViewById(R.id.govbr_saiba_mais);
        rememberSwitch = (SwitchCompat) hasViews.internalFindViewById(R.id.check_save_user);
        TextViewPlus header_left_icon = (TextViewPlus) hasViews.internalFindViewById(R.id.header_left_text_icon);
        TextViewPlus header_left_label = (TextViewPlus) hasViews.internalFindViewById(R.id.header_left_label);
        loadingContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        LinearLayout forgotPasswordContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_recupera_senha);
        LinearLayout ll_mnemonico_container = (LinearLayout) hasViews.internalFindViewById(R.id.ll_mnemonico);
        rootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.layout);
        overlay = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        registerButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_cadastrar);
        signInButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_login);
        secondRegisterButton = (ButtonPlus) hasViews.internalFindViewById(R.id.ll_back);
        govBrButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_govbr);
        final ButtonPlus samlButton = (ButtonPlus) hasViews.internalFindViewById(R.id.bt_saml);
        logoImage = (ImageView) hasViews.internalFindViewById(R.id.logo_app);
        bottomLogo = (ImageView) hasViews.internalFindViewById(R.id.logo_rodape);
        hiddenIcon = (ImageView) hasViews.internalFindViewById(R.id.banner_rodape);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        hiddenText = (TextViewPlus) hasViews.internalFindViewById(R.id.lable_powered_by);
        if (signInButton != null) {
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked first; when offline, the fields are not validated
                    // and only an error dialog shows.
                    if (util.hasInternetConnection()) {
                        // The URL-change view is disabled as soon as an attempt starts, even if
                        // validation then fails.
                        tapRevealView.setEnabled(false);
                        // valid becomes true only when the login is non-empty, passes isValidEmail
                        // after trimming, and the password is non-empty. Each failure sets an
                        // error on the first bad field and focuses it. For example, a login of
                        // only spaces passes the empty check, which uses untrimmed text, and is
                        // then judged by isValidEmail on an empty string.
                        boolean valid = false;
                        if (TextUtils.isEmpty(loginField.getText().toString())) {
                            loginField.setError(getString(R.string.msg_informe_email));
                            loginField.requestFocus();
                        } else if (util.isValidEmail(loginField.getText().toString().trim())) {
                            if (TextUtils.isEmpty(passwordField.getText().toString())) {
                                passwordLayout.setPasswordVisibilityToggleEnabled(false);
                                passwordField.setError(getString(R.string.msg_informe_senha));
                                passwordField.requestFocus();
                            } else {
                                valid = true;
                            }
                        } else {
                            loginField.setError(getString(R.string.msg_erro_email_invalido));
                            loginField.requestFocus();
                        }
                        if (valid) {
                            // The handler is set on every attempt, so the results of this request
                            // come back to this activity.
                            loginService.setHandler(LoginActivity_.this);
                            String login = loginField.getText().toString().trim();
                            // The password is trimmed as well, so leading and trailing spaces are
                            // never sent.
                            String password = passwordField.getText().toString().trim();
                            // A layout without the mnemonic field sends an empty string.
                            String mnemonico = mnemonicField != null ? mnemonicField.getText().toString().trim() : "";
                            showLoading(true);
                            if (util.hasInternetConnection()) {
                                // The third and fifth arguments are fixed; only login, password
                                // and mnemonic come from the form.
                                loginService.login(login, password, "password", mnemonico, "");
                            }
                        }
                    } else {
                        Utils.errorMessage(LoginActivity_.this, "",
                                getString(R.string.msg_erro),
                                getString(R.string.msg_aparelho_sem_conexao),
                                getString(R.string.bt_ok), "", false);
                    }
                }
            });
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the stored app info by a fixed id in the Realm database; a null
                    // result means nothing is stored for that id.
                    AppInfoDTO appInfoById = new AppInfoRealm()
                            .getAppInfoById(FrameworkApp.getRealmInstance(LoginActivity_.this), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
                    // When the stored info supplies a recovery action, a fixed color set is placed
                    // in NewMenuPrincipalActivity before that action runs. Otherwise the built-in screen
                    // opens.
                    if (appInfoById != null && appInfoById.getRecoveryPassword() != null) {
                        CompanyInfo info = new CompanyInfo();
                        info.setColor("#6811CA");
                        info.setColorBase("#6811CA");
                        info.setColorBaseFont("#FFFFFF");
                        NewMenuPrincipalActivity.companyInfo = info;
                        // The listener is built for this activity and invoked with a null view, so
                        // it must not rely on the clicked view.
                        appInfoById.getRecoveryPassword().getListener(LoginActivity_.this, null).onClick(null);
                    } else {
                        app.startActivityWithParams(LoginActivity_.this, EsqueciSenhaActivity_.class);
                    }
                }
            });
        }
        if (tapRevealView != null) {
            tapRevealView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity_.this, MudarURL2Activity_.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 100 lets the URL-change result be told apart from the gov.br
                    // flow, which uses 46178.
                    startActivityForResult(intent, 100);
                }
            });
        }
        if (govBrButton != null) {
            govBrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity_.this, GovBrAuthActivity_.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP reuses an existing gov.br screen in the task instead of stacking a
                    // new one.
                    startActivityForResult(intent, 46178);
                }
            });
        }
        if (samlButton != null) {
            samlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String samlUrl = FrameworkApp.samlUrl;
                }
            });
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppInfoDTO appInfoById = new AppInfoRealm()
                            .getAppInfoById(FrameworkApp.getRealmInstance(LoginActivity_.this), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
                    // Follows the same lookup and color setup as password recovery, but keys on
                    // the register action. Without that action it opens the built-in registration
                    // screen.
                    if (appInfoById != null && appInfoById.getRegister() != null) {
                        CompanyInfo info = new CompanyInfo();
                        info.setColor("#6811CA");
                        info.setColorBase("#6811CA");
                        info.setColorBaseFont("#FFFFFF");
                        NewMenuPrincipalActivity.companyInfo = info;
                        appInfoById.getRegister().getListener(LoginActivity_.this, null).onClick(null);
                    } else {
                        Intent intent = new Intent(LoginActivity_.this, CadastroActivity_.class);
                        intent.putExtra("editMode", "N");
                        startActivity(intent);
                    }
                }
            });
        }
        if (secondRegisterButton != null) {
            secondRegisterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity_.this, NewMenuPrincipalActivity_.class);
                    // NEW_TASK with CLEAR_TASK discards the current task, this login screen
                    // included, so Back does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        }
        if (policyMessage != null) {
            policyMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, only the terms error shows; the guard flag and stored info are
                    // left untouched.
                    if (util.hasInternetConnection()) {
                        // Guards against opening the terms of use twice
                        if (!openingUseTerm) {
                            boolean opened;
                            try {
                                AppInfoDTO appInfoById = new AppInfoRealm()
                                        .getAppInfoById(FrameworkApp.getRealmInstance(LoginActivity_.this),
                                        "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
                                // A null or empty terms URL counts as not opened.
                                if (appInfoById != null && appInfoById.getUrlUseTerm() != null
                                        && !appInfoById.getUrlUseTerm().isEmpty()) {
                                    // A URL ending in .pdf opens in the PDF viewer with a title
                                    // and the shared company info; any other URL opens in the
                                    // terms screen.
                                    String urlUseTerm = appInfoById.getUrlUseTerm();
                                    (urlUseTerm.endsWith(".pdf")
                                            ? new PDFActivity_.PdfActivityIntentBuilder(LoginActivity_.this).withPdfUrl(urlUseTerm)
                                            .withTitlePdf(getString(R.string.termo_de_uso))
                                            .withCompanyInfo(NewMenuPrincipalActivity.companyInfo)
                                            : new TermoDeUsoActivity_.TermoDeUsoIntentBuilder(LoginActivity_.this).withUrl(urlUseTerm)).start();
                                    opened = true;
                                } else {
                                    opened = false;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                showTermsError();
                                opened = false;
                            }
                            openingUseTerm = opened;
                            // When nothing opened and the device is online, fetchAppInfo runs with
                            // this activity as the handler.
                            if (!opened) {
                                if (util.hasInternetConnection()) {
                                    loginService.setHandler(LoginActivity_.this);
                                    loginService.fetchAppInfo();
                                }
                            } else {
                                openingUseTerm = false;
                            }
                        }
                    } else {
                        showTermsError();
                    }
                }
            });
        }
        // baseInit and then init run only after every view is bound and every listener is set.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(final Class<T> clazz, final T t) {
        // One bean per class: a later put under the same class replaces the earlier bean.
        beans_.put(clazz, t);
    }

    /**
     * Each setContentView overload notifies the listeners after the content is set, and that
     * notification is what triggers onViewChanged.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Extras are re-read whenever a new intent is set, so the fields follow the latest intent
        // for the keys it contains.
        super.setIntent(intent);
        injectExtras_();
    }

    public static final int DEFAULT_VALUE = 0;
    /**
     * A raw map from class to bean, shared by getBean and putBean.
     */
    public final HashMap beans_ = new HashMap();

    /**
     * Builds an intent aimed at LoginActivity_; callers chain options from ActivityIntentBuilder
     * and then start it.
     */
    public static final class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {
        @Override
        public final PostActivityStarter startForResult(int i) {
            // From an Activity context, the request code and options are honored. From any other
            // context the screen starts without a result, so the request code is dropped.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = this.intent;
                Bundle bundle = lastOptions;
                activity.startActivityForResult(intent, i, bundle);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter wraps the same context for any follow-up after the launch.
            return new PostActivityStarter(context);
        }

        public IntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }
    }

}
