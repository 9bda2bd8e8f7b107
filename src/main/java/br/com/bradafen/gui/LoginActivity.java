/*
 * Drives the login screen. After views bind, init applies intent flags, styles the form from
 * FrameworkApp.loginSplashColors and calls autoLogin, which may jump to NewMenuPrincipalActivity_,
 * start GovBrAuthActivity_, or replay legacy credentials through loginService. Network results
 * return through the ConnectionHandler callbacks: onConnectionSuccess stores authentication or app
 * info, while onConnectionError wipes stored credentials and picks a dialog by status. showLoading
 * sets loginInProgress, which onBackPressed reads, and locks the inputs. tapCount, idleHandler and
 * idleResetTask are shared with SecretTapListener and IdleResetTask for the logo-touch reveal.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.async.tasks.LoginService;
import app.async.tasks.OneStringCallTask;
import app.exam.CryptoUtils;
import app.ui.handlers.HideKeyboardTouchListener;
import app.ui.handlers.LoginPasswordWatcher;
import app.ui.handlers.LoginSpaceStripWatcher;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.actv_login)
public class LoginActivity extends BradaFenBaseActivity implements ConnectionHandler, FormRetornoInterface {

	/**
	 * Indica que o carregamento esta em andamento; enquanto ativo o botao voltar nao fecha a tela
	 */
	public boolean loginInProgress = false;

	/**
	 * Used for both credential login and fetchAppInfo; every caller here calls setHandler(this)
	 * first so results reach onConnectionSuccess or onConnectionError.
	 */
	@Bean
	public LoginService loginService;

	@ViewById(R.id.et_login)
	public EditTextPlus loginField;
	@ViewById(R.id.et_password)
	public EditTextPlus passwordField;
	@ViewById(R.id.et_mnemonico)
	public EditTextPlus mnemonicField;
	/**
	 * Made visible by SecretTapListener after repeated logo touches; disabled while a request runs
	 * and re-enabled by showLoading(false) and onConnectionSuccess.
	 */
	@ViewById public TextViewPlus tapRevealView;
	@ViewById public TextViewPlus loadingLabel;

	@ViewById public ButtonPlus actionButton;
	@ViewById public ImageView bottomLogo;
	@ViewById public ButtonPlus govBrButton;
	@ViewById public ButtonPlus registerButton;
	@ViewById public ButtonPlus signInButton;
	@ViewById public ButtonPlus secondRegisterButton;
	@ViewById public TextViewPlus forgotPasswordButton;
	@ViewById public TextInputLayout loginLayout;
	@ViewById public TextInputLayout passwordLayout;
	@ViewById public TextViewPlus forgotPasswordLink;
	@ViewById public SwitchCompat rememberSwitch;

	@ViewById public LoaderView loadingView;
	@ViewById public ImageView logoImage, hiddenIcon;
	@ViewById public TextViewPlus hiddenText;
	@ViewById public RelativeLayout rootLayout;
	@ViewById public LinearLayout loadingContainer;
	@ViewById public FrameLayout overlay;

	/**
	 * skipAutoLogin, callLoginIntegration and autoLoginBlocked each suppress the refresh-token
	 * jump to the menu in autoLogin; any one being true keeps the user here.
	 */
	@Extra public boolean skipAutoLogin;
	/**
	 * Push extras are forwarded unchanged to NewMenuPrincipalActivity_ on both the automatic and
	 * the service-answered login paths.
	 */
	@Extra public ActionDTO pushAction;
	@Extra public boolean isMensagem;
	@Extra public String appCompanyIdPush;
	@Extra public boolean callLoginIntegration;
	@Extra public boolean autoLoginBlocked;
	/**
	 * When true, init ends by raising the session-expired error dialog.
	 */
	@Extra public boolean sessionExpired;

	/**
	 * When true, init shows secondRegisterButton and onBackPressed skips the extra finish call.
	 */
	@Extra
	public boolean launchedFromMenu;

	/**
	 * Set once the legacy-credentials branch of autoLogin has run, whether it succeeded or threw,
	 * so that branch runs at most once per instance.
	 */
	public boolean autoLoginAttempted;

	/**
	 * Assigned in init to the instance whose views were most recently bound.
	 */
	public static LoginActivity instance = null;

	/**
	 * Shared counter: SecretTapListener increments it and IdleResetTask sets it back to 0.
	 */
	public int tapCount = 0;
	/**
	 * Built on the looper of the constructing thread, which for an activity is the main thread, so
	 * the reset task and the touch listener touch tapCount on one thread.
	 */
	public android.os.Handler idleHandler = new android.os.Handler(Looper.myLooper());
	public IdleResetTask idleResetTask = new IdleResetTask(this);
	public boolean firstRun = false;
	/** Guards the terms-of-use link against a second open while one is opening. */
	public boolean openingUseTerm;


	public LoginActivity(){
		new Handler(Looper.myLooper());
	}

	/**
	 * Tries three start paths in priority order: stored login with a non-empty refresh token, then
	 * the GovBr preference, then legacy stored credentials. Only the first branch's inner steps
	 * are guarded by the extras.
	 */
	public final void autoLogin(){
		// Both the logged-in flag and a non-empty refresh token are needed; a token without the
		// flag falls through to the GovBr and legacy checks.
		if (prefs.isLogado() && prefs.getRefresh_token() != null && !prefs.getRefresh_token().isEmpty()) {
			try {
				if(!autoLoginBlocked){
					if(!callLoginIntegration){
						if(!skipAutoLogin){
							// Example: token stored and all three extras false, so firstAccess is
							// cleared and the menu opens with isAutomatico true.
							prefs.setFirstAccess(false);
							app.startActivityWithParams(this, NewMenuPrincipalActivity_.class,
									new IntentParam("isAutomatico", true),
									new IntentParam("actionFromPush", pushAction),
									new IntentParam("isMensagem", isMensagem),
									new IntentParam("appCompanyIdPush", appCompanyIdPush)
							);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if(prefs.isAuthGovbrActive()){
			Intent it = new Intent(this, GovBrAuthActivity_.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 46178 is matched in onActivityResult, which forwards the returned code
			// extra to requestLogin.
			startActivityForResult(it, 46178);
		} else if (prefsdeprecated.username().get() != null && !prefsdeprecated.username().get().equals("") && !prefsdeprecated.senha().get().equals("") && prefsdeprecated.isLogado().get() && !autoLoginAttempted){
			try {
				// Values are copied unchanged; the login call below decrypts them, so they must
				// already be in the encrypted form prefs keeps.
				prefs.setUsuario(prefsdeprecated.usuario().get());
				prefs.setSenha(prefsdeprecated.senha().get());
				if (util.hasInternetConnection()) {
					// Locks the screen before the asynchronous call; showLoading(true) also sets
					// loginInProgress so back is ignored until a callback arrives.
					tapRevealView.setEnabled(false);
					loginService.setHandler(this);
					showLoading(true);
					if (util.hasInternetConnection()) {
						// Sends the decrypted user and password with the literal grant "password"
						// and the stored mnemonic; the answer comes later through the
						// ConnectionHandler callbacks.
						loginService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()),
								"password", prefs.getMnemonico(), "");
					}
				}
				// Marked before recursing; the re-run evaluates the first two branches against
				// current prefs and skips this one.
				autoLoginAttempted = true;
				autoLogin();
			}catch (Exception ignore){
				showLoading(false);
				autoLoginAttempted = true;
			}
		}
	}

	@AfterViews
	public final void init() {
		// White underline tint; the splash-color block below may replace it with
		// setBackgroundTintList.
		loginField.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		passwordField.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
		loginField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
		// Instancia gerada pelo AndroidAnnotations
		LoginActivity_ generatedActivity = (LoginActivity_) this;
		// Both watchers take the generated subclass; the cast above holds because
		// AndroidAnnotations instantiates LoginActivity_.
		loginField.addTextChangedListener(new LoginSpaceStripWatcher(generatedActivity));
		passwordField.addTextChangedListener(new LoginPasswordWatcher(generatedActivity));
		rootLayout.setOnTouchListener(new HideKeyboardTouchListener());
		// Published before autoLogin can navigate away.
		instance = this;

		app.logScreenById(R.string.Login);
		// Starts the hidden-touch counter on the logo; see tapCount.
		logoImage.setOnTouchListener(new SecretTapListener(generatedActivity));
		if(launchedFromMenu){
			secondRegisterButton.setVisibility(View.VISIBLE);
		}
		bottomLogo.setVisibility(View.GONE);
		hiddenText.setVisibility(View.GONE);
		hiddenIcon.setVisibility(View.GONE);
		// Read straight from the intent instead of @Extra fields; onRestart rereads logout and
		// logoutSenhaTrocada.
		boolean isLogout = getIntent().getBooleanExtra("logout", false);
		boolean isDelAccount = getIntent().getBooleanExtra("delAccount", false);
		boolean isCadastro = getIntent().getBooleanExtra("cadastro", false);
		String message = getIntent().getStringExtra("message");
		boolean isTrocaDeSenha = getIntent().getBooleanExtra("logoutSenhaTrocada", false);

		applyIntentFlags(isLogout, isCadastro, isTrocaDeSenha);
		// Account deletion raises a success dialog, falling back to msg_sua_conta_apagada when no
		// message extra was sent.
		if (isDelAccount) {
			if(message==null){
				message = getString(R.string.msg_sua_conta_apagada);
			}
			Utils.successMessage(this.getApplicationContext(), null,
					"", message,
					getString(R.string.bt_ok), "", false, null);
		}

		// Called after applyIntentFlags, so logout or password-change prefills are already in the
		// fields.
		autoLogin();

		// App info here uses the application as handler, so this response does not pass through
		// this activity's callbacks.
		if (Utils.hasInternetConnection(app.getApplicationContext())) {
			app.networkService.setHandler(app);
			app.networkService.fetchAppInfo();
		}
		// Optional server colors; when null the layout colors stay. A parse or cast failure stops
		// the remaining assignments and leaves the earlier ones applied.
		LoginSplashColorsDTO loginSplashColors = FrameworkApp.loginSplashColors;
		if(loginSplashColors != null){
			try {
				signInButton.setTextColor(Utils.parseColor(loginSplashColors.login.signInButtonTextColor));
				signInButton.setBackground(Utils.getBackgroundDrawable(FrameworkApp.loginSplashColors.login.signInButtonBackgroundColor));
				registerButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonTextColor));
				// Assumes the background is a GradientDrawable; the stroke is 3 pixels wide in the
				// configured border color.
				GradientDrawable gd = (GradientDrawable)registerButton.getBackground();
				gd.setStroke(3, Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonBorderColor));
				secondRegisterButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonTextColor));
				GradientDrawable gdSR = (GradientDrawable)secondRegisterButton.getBackground();
				gdSR.setStroke(3, Utils.parseColor(FrameworkApp.loginSplashColors.login.registerButtonBorderColor));
				forgotPasswordButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.forgotPasswordButtonTextColor));
				loginLayout.setHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithFocus)));
				loginLayout.setDefaultHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
				loginField.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
				loginField.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor));
				passwordLayout.setHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithFocus)));
				passwordLayout.setDefaultHintTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
				passwordField.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
				passwordField.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor));
				passwordLayout.setEndIconTintList(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldLineColorWithoutFocus)));
				rememberSwitch.setTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.textFieldTextColor)));
				forgotPasswordLink.setTextColor(ColorStateList.valueOf(Utils.parseColor(FrameworkApp.loginSplashColors.login.forgotPasswordButtonTextColor)));


			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sessionExpired) {
			Utils.errorMessage(this, "",
					getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada),
					getString(R.string.bt_ok), "", false, null);
		}

	}


	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 refetches app info only when the result flags ChangedUrl; with this activity
		// as handler, the AppInfoDTO branch of onConnectionSuccess stores it.
		if (requestCode == 100 && data != null && data.getBooleanExtra("ChangedUrl", false)) {
			if (util.hasInternetConnection()) {
				loginService.setHandler(this);
				loginService.fetchAppInfo();
			}
		}
		if (requestCode == 46178 && resultCode == Activity.RESULT_OK) {
			// The GovBr button stays disabled until onConnectionSuccess or onConnectionError
			// re-enables it.
			govBrButton.setEnabled(false);
			String code = data.getStringExtra("code");
			requestLogin(code, true);
		}
		if (requestCode == 54262 && resultCode == Activity.RESULT_OK) {
			actionButton.setEnabled(false);
		}
	}

	/**
	 * Prefills the form for each return reason; any exception, such as a decrypt failure, stops
	 * the remaining steps and is swallowed.
	 */
	public final void applyIntentFlags(boolean isLogout, boolean isCadastro, boolean isTrocaDeSenha){
		try {
			if (isLogout) {

				// On logout the stored user is shown decrypted and the password is cleared; when
				// offline the screen is left through onBackPressed.
				if (!prefs.getUsuario().isEmpty()) {
					loginField.setText(CryptoUtils.decrypt(prefs.getUsuario()));
				}

				passwordField.setText("");

				if (!Utils.hasInternetConnection(this)) {
					onBackPressed();
				}

			}
			// After registration the stored password is erased and only the user is prefilled.
			if (isCadastro) {
				loginField.setText(CryptoUtils.decrypt(prefs.getUsuario()));
				prefs.setSenha("");
				passwordField.setText("");
			}
			// After a password change both stored credentials are prefilled decrypted and the
			// stored mnemonic is cleared.
			if (isTrocaDeSenha) {
				loginField.setText(CryptoUtils.decrypt(prefs.getUsuario()));
				passwordField.setText(CryptoUtils.decrypt(prefs.getSenha()));
				prefs.setMnemonico(null);
			}
		}catch (Exception ex){
			ex.getMessage();
		}
	}

	public final void showTermsError(){
		Utils.errorMessage(this, "", getString(R.string.msg_erro),
				getString(R.string.msg_no_connection_termos),
				getString(R.string.bt_ok), "", false, new ActionDTO[]{});
	}

	@Override
	public final void onNoConnection() {
		util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
		util.removeDialog();
	}

	@Override
	public final void onConnectionError(int aRequestId, int aStatusCode, Object aBody) {
		showLoading(false);

		GenericResponseDTO resposta = null;
		AutenticacaoResponseGenericDTO autenticacaoGenericDTO = null;
		try {
			if(aBody instanceof AutenticacaoResponseGenericDTO) {
				autenticacaoGenericDTO = (AutenticacaoResponseGenericDTO)aBody;
			}
			if(aBody instanceof GenericResponseDTO) {
				resposta = (GenericResponseDTO)aBody;
			}
		} catch (Exception ignore) {}


		// With status 0 only a timeout or IllegalStateException body raises a dialog; any other
		// zero-status body shows nothing.
		if (aStatusCode != 0) {
			prefs.setUsername("");
			prefs.setSenha("");
			switch (aStatusCode) {
			case 411:
				try {
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				catch (Exception e) {
					e.printStackTrace();
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			// 400 shows the message and actions of a GenericResponseDTO body, otherwise the
			// generic text.
			case 400:
				if (resposta != null) {
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							resposta.message, getString(R.string.bt_ok), "",
							false,
							resposta.actions);
				}
				else {
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			// 401 prefers a GenericResponseDTO message, then a non-empty error_description from
			// the authentication body, then the generic text.
			case 401:
				try {
					if (resposta != null) {
						Utils.errorMessage(this, "",
								getString(R.string.msg_erro),
								resposta.message, getString(R.string.bt_ok), "",
								false,
								resposta.actions);
					}
					else if(autenticacaoGenericDTO != null && autenticacaoGenericDTO.error_description != null &&
	                        !autenticacaoGenericDTO.error_description.isEmpty()) {
						Utils.errorMessage(this, "",
								getString(R.string.msg_erro),
								autenticacaoGenericDTO.error_description, getString(R.string.bt_ok), "",
								false);
					}
	                else {
	                    Utils.errorMessage(this, "",
	                            getString(R.string.msg_erro),
	                            getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
	                            false);
	                }
				}
				catch (Exception e) {
					e.printStackTrace();
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			// 413 and 498 show error_description whenever the body is an authentication response,
			// without the emptiness check 401 applies.
			case 413:
				try {
					if(autenticacaoGenericDTO != null) {
						Utils.errorMessage(this, "", getString(R.string.msg_erro),
								autenticacaoGenericDTO.error_description, getString(R.string.bt_ok), "",
								false);
					}
					else {
						Utils.errorMessage(this, "",
								getString(R.string.msg_erro),
								getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
								false);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			case 498:
				try {
					if(autenticacaoGenericDTO != null) {
					Utils.errorMessage(this, "", getString(R.string.msg_erro),
							autenticacaoGenericDTO.error_description, getString(R.string.bt_ok), "",
							false);
					}
					else {
						Utils.errorMessage(this, "",
								getString(R.string.msg_erro),
								getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
								false);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			default:
				if (aBody instanceof SocketTimeoutException || aBody instanceof IllegalStateException) {
					Utils.errorMessage(this, "",
							getString(R.string.msg_erro),
							getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "",
							false);
				}
				// Other statuses map certificate exceptions to the certificate message; any other
				// body gets the generic dialog.
				if (aBody instanceof ProtocolException) {
                    Utils.errorMessage(this, getString(R.string.invalid_certificate),
                            getString(R.string.msg_erro), getString(R.string.msg_erro_certificado),
                            getString(R.string.bt_ok), "", false);
                } else if (aBody instanceof SSLPeerUnverifiedException) {
                    Utils.errorMessage(this, "",
                            getString(R.string.msg_erro), getString(R.string.msg_erro_certificado),
                            getString(R.string.bt_ok), "", false);
				} else {
					loginService.getClass();
					Utils.errorMessage(this, "", getString(R.string.msg_erro),
							getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",
							false);
				}
				break;
			}
		} else if (aBody instanceof SocketTimeoutException || aBody instanceof IllegalStateException) {
			Utils.errorMessage(this, "",
					getString(R.string.msg_erro), getString(R.string.msg_demora_servidor),
					getString(R.string.bt_ok), "", false);
		}
		// Re-enables the GovBr button on every error path after onActivityResult disabled it.
		if (govBrButton != null) {
			govBrButton.setEnabled(true);
		}
	}

	public void forceCrash(View view) {
		throw new RuntimeException("This is a crash");
	}

	@Override
	public final void enviarForm(FormDinamicoDTO form,
								 String chave, Activity activity, boolean fromGrupo, String action) {
	}

	@Override
	public final void onBackPressed() {
		if (!loginInProgress) {
			super.onBackPressed();
			if (!launchedFromMenu) {
				this.finish();
			}
		} else {
			loginService.getClass();
		}
	}

	@Override
	public final void onConnectionSuccess(int aRequestId, int aStatusCode, Object aBody) {
		tapRevealView.setEnabled(false);
		try {
			// A non-200 status skips both branches but still re-enables the reveal view and the
			// GovBr button.
			if (aStatusCode == HttpURLConnection.HTTP_OK) {
				if (aBody instanceof AutenticacaoResponseGenericDTO) {
					AutenticacaoResponseGenericDTO aGenericResponseDTO = (AutenticacaoResponseGenericDTO) aBody;
					// The authentication is saved globally before saveLoginData, which compares
					// against FrameworkApp.getAppUserId().
					FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) aBody);
					saveLoginData(aGenericResponseDTO);
					IntentParam pushParam = new IntentParam("actionFromPush", pushAction);
					IntentParam editorAppCompanyId = new IntentParam("appCompanyIdPush", appCompanyIdPush);
					IntentParam editorCallLoginIntegration = new IntentParam("callLoginIntegraton", callLoginIntegration);
					// Client tokens from the response reach the menu as the companyToken and
					// companyRefreshToken extras.
					IntentParam companyAccessToken = new IntentParam("companyToken", aGenericResponseDTO.client_access_token);
					IntentParam companyRefreshToken = new IntentParam("companyRefreshToken", aGenericResponseDTO.client_refresh_token);
					showLoading(false);
					try {
						// Legacy usuario and senha are cleared after success; a failure here is
						// ignored and does not block navigation.
						prefsdeprecated.usuario().put(null);
						prefsdeprecated.senha().put(null);
					} catch (Exception ignore) {
					}
					// isAutomatico is false for every service-answered login, including the legacy
					// replay from autoLogin, unlike the refresh-token jump.
					app.startActivityWithParams(this, NewMenuPrincipalActivity_.class,
							new IntentParam("isAutomatico", false),
							pushParam, editorAppCompanyId, editorCallLoginIntegration,
							companyAccessToken, companyRefreshToken
					);
				} else if (aBody instanceof AppInfoDTO) {
					AppInfoDTO dto = (AppInfoDTO) aBody;
					// Fields are copied one by one into a new Realm object and written with
					// insertOrUpdate.
					AppInfoRealm info = new AppInfoRealm();
					info.realmSet$id(dto.getId());
					info.realmSet$name(dto.getName());
					info.realmSet$type(dto.getType());
					info.realmSet$labelAddApp(dto.getLabelAddApp());
					info.realmSet$labelChooseApps(dto.getLabelChooseApps());
					info.realmSet$deleteAccountEnabled(dto.getDeleteAccountEnabled());
					info.realmSet$enable(dto.isEnable());
					info.realmSet$enableShare(dto.isEnableShare());
					info.realmSet$hasUsername(dto.isHasUsername());
					info.realmSet$urlUseTerm(dto.getUrlUseTerm());
					info.realmSet$webSocketUrl(dto.getWebSocketUrl());
					info.insertOrUpdate(FrameworkApp.getRealmInstance(this));
				}
				tapRevealView.setEnabled(true);
			}
			tapRevealView.setEnabled(true);
		} catch (Exception e) {
			showLoading(false);
			util.showToast(getString(R.string.msg_erro_generico), true);
			tapRevealView.setEnabled(true);
		}
		govBrButton.setEnabled(true);
	}

	/**
	 * Stores user id, access token, logged-in and first-access flags, then the mnemonic: with a
	 * refresh token the password and mnemonic are blanked, without one the field text is kept, and
	 * the save-password preference keeps the field text either way.
	 */
	public final void saveLoginData(final AutenticacaoResponseGenericDTO response) {
		try {
			prefs.setUserId(response.userId);
			prefs.setToken(response.access_token);
			prefs.setLogado(true);
			prefs.setFirstAccess(true);
			if(response.refresh_token != null && !response.refresh_token.isEmpty()) {
				prefs.setSenha("");
				prefs.setMnemonico("");
			}
			else {
				prefs.setMnemonico(mnemonicField != null ? mnemonicField.getText().toString().trim() : "");
			}
			if (prefs.getSaveUseEndPassword()) {
				prefs.setMnemonico(mnemonicField != null ? mnemonicField.getText().toString().trim() : "");
			}
			// Example: last stored user A and new user B stores B and resets notification consent
			// to false; A again leaves both unchanged.
			if(!prefs.getUltimoProntuario().equals(FrameworkApp.getAppUserId())){
				prefs.setUltimoProntuario(FrameworkApp.getAppUserId());
				prefs.setAceitouReceberNotificacoes(false);
			}

		} catch (NullPointerException ne) {
			util.showToast(getString(R.string.msg_erro_identificar_user), true);
		} catch (Exception e) {
			util.showToast(getString(R.string.msg_erro_generico), true);
		}
	}

	/**
	 * Shows the loader, sets this activity as handler and runs OneStringCallTask on the
	 * AndroidAnnotations background executor, keeping the network call off the UI thread.
	 */
	public final void requestLogin(final String param, boolean isAuthGovBr) {
		showLoading(true);
		loginService.setHandler(this);
		if (isAuthGovBr) {
			BackgroundExecutor.execute(new OneStringCallTask(loginService, param));
		} else {
			BackgroundExecutor.execute(new OneStringCallTask(loginService, param));
		}
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		// Reapplies logout and password-change prefills on return; the registration flag is passed
		// as false so the stored password is not erased again.
		applyIntentFlags(getIntent().getBooleanExtra("logout", false), false, getIntent().getBooleanExtra("logoutSenhaTrocada", false));
	}

	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm =
				(InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was opened, using the view's window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public final void onDialogCanceled() {
		// Cancelling the dialog unlocks the form through showLoading(false).
		showLoading(false);
	}



	@Override
	public final void showLoading(boolean show) {
		if (show) {
			loginInProgress = true;
			loadingContainer.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.VISIBLE);
			overlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
			// A light verde_04 keeps the label color; a dark one switches the loader to #FFFFFF
			// and the label to white.
			if(!Utils.isColorDark(getResources().getColor(R.color.verde_04))){
				Utils.loadingBackgroundColor(this, loadingView, "");
			}else{
				Utils.loadingBackgroundColor(this, loadingView, "#FFFFFF");
				loadingLabel.setTextColor(getResources().getColor(R.color.white));
			}
			loadingView.setVisibility(View.VISIBLE);
			// Buttons dim to 0.45 and the link and fields to 0.6; the false branch restores all of
			// them to 1.
			registerButton.setAlpha(0.45f);
			signInButton.setAlpha(0.45f);
			forgotPasswordButton.setAlpha(0.6f);
			loginField.setAlpha(0.6f);
			passwordField.setAlpha(0.6f);
			registerButton.setEnabled(false);
			signInButton.setEnabled(false);
			loginField.setEnabled(false);
			passwordField.setEnabled(false);
			forgotPasswordButton.setEnabled(false);
		} else {
			loginInProgress = false;
			loadingContainer.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
			registerButton.setEnabled(true);
			registerButton.setAlpha(1f);
			signInButton.setAlpha(1f);
			signInButton.setEnabled(true);
			loginField.setEnabled(true);
			loginField.setAlpha(1f);
			passwordField.setEnabled(true);
			passwordField.setAlpha(1f);
			forgotPasswordButton.setEnabled(true);
			tapRevealView.setEnabled(true);
			forgotPasswordButton.setAlpha(1f);

		}
	}
}
