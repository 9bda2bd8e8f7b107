/*
 * Lets a signed-in user change their password and handles the server's replies through the
 * ConnectionHandler callbacks. init styles the header and starts with the submit button disabled,
 * and buildRequest copies the three password fields into a request for passwordService. A 200
 * reply to the change shows a success dialog and closes the screen. A 401 or 498 error starts a
 * re-login, and when an authentication or local-login response arrives, the change request is
 * rebuilt and sent again. retryCount is shared by both callback paths: it caps 498 re-logins at
 * two and is reset when authentication succeeds.
 */
package br.com.bradafen.gui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.handlers.ChangePasswordCloseListener;
import app.ui.handlers.ChangePasswordTextWatcher;
import app.exam.CryptoUtils;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_trocar_senha)
public class ChangePasswordActivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * Base64 form of the app_name string, computed in init and passed to registerLoginLocal on the
     * 498 path, so init must have run before that error arrives.
     */
    public String encodedAppName;

    @ViewById
    public ButtonPlus submitButton;

    @ViewById
    public HeaderView topBar;

    /**
     * While this is below 2, a 498 error makes another local re-login attempt; at 2 the user is
     * logged out. The 401 path passes it to app.retryLogin and stores the value it returns. It is
     * reset in init and when an authentication response arrives.
     */
    public int retryCount;

    @ViewById
    public View topBackground;

    @ViewById
    public View headerBackground;

    @ViewById
    public View footerBackground;

    /**
     * Its id is appended to the user id to name the SharedPreferences file that the 498 path reads
     * stored credentials from.
     */
    @Extra
    public CompanyInfo companyInfo;

    @ViewById
    public ImageView iconImage;

    @ViewById
    public TextInputEditText oldPasswordField;

    @ViewById
    public TextInputEditText newPasswordField;

    @ViewById
    public TextInputEditText confirmPasswordField;

    @ViewById
    public TextInputLayout oldPasswordLayout;

    @ViewById
    public TextInputLayout newPasswordLayout;

    @ViewById
    public TextInputLayout confirmPasswordLayout;

    @ViewById
    public LinearLayout loadingContainer;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public TextViewPlus loadingText;

    @ViewById
    public LoaderView loadingIndicator;

    /**
     * Sends both the change-password and local-login requests. The 498 path sets this activity as
     * its handler explicitly before re-logging in.
     */
    @Bean
    public LoginService passwordService;

    @AfterViews
    public final void init() {
        app.logScreenById(R.string.Menu_TrocarSenha);
        try {
            topBar.titleText.setText(R.string.alterar_senha);
            topBar.backImage.setImageResource(R.drawable.ic_chevron_left);
            topBar.backImage.setVisibility(View.GONE);
            topBar.subtitleText.setVisibility(View.GONE);

            topBar.actionText.setVisibility(View.VISIBLE);

            topBar.backIcon.setVisibility(View.VISIBLE);
            topBar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
            topBar.setBackgroundColor("#6811CA");
            topBar.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
            topBar.subtitleText.setTextColor(Utils.parseColor("#FFFFFF"));
            topBar.actionText.setTextColor(Utils.parseColor("#FFFFFF"));

            topBar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
            topBar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
            topBar.backIcon.setOnClickListener(new ChangePasswordCloseListener((TrocarSenhaActivity_) this));
            util.putGradientBackGround(submitButton, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each opening of the screen starts with the full allowance of two 498 re-login attempts.
        retryCount = 0;

        // inicia com botÃ£o para recuperar senha desabilitado
        submitButton.setEnabled(false);
        // The disabled look is applied explicitly, with its own drawable and gray text, alongside
        // the disabled state.
        submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
        submitButton.setTextColor(getResources().getColor(R.color.gray_9));

        oldPasswordField.getBackground().clearColorFilter();
        // Only the old password field is watched; the watcher receives this activity.
        oldPasswordField.addTextChangedListener(new ChangePasswordTextWatcher((TrocarSenhaActivity_) this));
        encodedAppName = Utils.encodeBase64(getString(R.string.app_name));
        topBackground.setBackgroundColor(Utils.parseColor("#6811CA"));
        headerBackground.setBackgroundColor(Utils.parseColor("#6811CA"));
        footerBackground.setBackgroundColor(Utils.parseColor("#6811CA"));
    }

    /**
     * Dispatches on the type of the response. Any object that is neither an authentication nor a
     * local-login response is taken as the change-password result, and only resultCode 200 shows
     * the success dialog and finishes; other codes just end with the loading overlay hidden. For
     * example, a change reply with code 200 shows the dialog and closes the screen.
     * showLoading(false) runs last on every path that returns normally.
     */
    @Override
    public final void onConnectionSuccess(int id, int resultCode, Object object) {
        try {
            if (object instanceof AutenticacaoResponseGenericDTO == false &&
                    object instanceof RegistrarLoginLocalResponseDTO == false) {
                if (resultCode == 200) {
                    Utils.successMessage(this, "",
                            getString(R.string.msg_sucesso),
                            getString(R.string.msg_sucesso_senha_alterada),
                            getString(R.string.bt_ok), "", false, null);
                    this.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a successful re-authentication the session is saved, the retry budget is restored,
        // and the change is resent using whatever the fields hold now.
        if (object instanceof AutenticacaoResponseGenericDTO) {
            retryCount = 0;
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) object);
            try {
                passwordService.changePassword(prefs.getUserId(), buildRequest(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (object instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO) object;
            if (response != null) {
                try {
                    // always fails; the failure is only logged
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the authentication branch, this call is outside a try block, so an exception
            // here propagates to the caller and skips the final showLoading(false).
            passwordService.changePassword(prefs.getUserId(), buildRequest(), "");
        }
        showLoading(false);
    }

    public ChangePasswordActivity() {
        new LinearLayoutManager(this);
    }

    /**
     * Reads the fields on every call, so a resend after a re-login carries their current contents.
     * The user id comes from prefs, and the same id is also passed separately to changePassword.
     */
    public final TrocarSenhaRequestDTO buildRequest() {
        TrocarSenhaRequestDTO request = new TrocarSenhaRequestDTO();
        request.userid = prefs.getUserId();
        request.oldPassword = oldPasswordField.getText().toString();
        request.newPassword = newPasswordField.getText().toString();
        request.confirmPassword = confirmPasswordField.getText().toString();
        return request;
    }

    /**
     * Hides the loading overlay first, then branches on the code: 401 shows the overlay again and
     * delegates to app.retryLogin, 498 attempts a local re-login up to twice, and 400 shows the
     * server's message. Any other code only hides the overlay.
     */
    @Override
    public final void onConnectionError(int id, int errorCode, Object object) {
        showLoading(false);
        if (errorCode == 401) {
            showLoading(true);
            retryCount = app.retryLogin(this, passwordService, retryCount, null);
        } else if (errorCode == 498) {
            if (retryCount < 2) {
                // The file name joins the user id and company id as strings; for example, user
                // "42" and company "7" give "427".
                SharedPreferences preferences = getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                try {
                    passwordService.setHandler(this);
                    // With auth type "password", the decrypted stored user and password are sent;
                    // otherwise the decrypted stored pin is sent with an empty second argument.
                    // The company comes from NewMenuPrincipalActivity.companyInfo, not from this
                    // screen's extra.
                    if ("password".equals(NewMenuPrincipalActivity.companyInfo.getAuthType())) {
                        passwordService.registerLoginLocal(CryptoUtils.decrypt(preferences.getString("usuario", "")),
                                CryptoUtils.decrypt(preferences.getString("senha", "")),
                                NewMenuPrincipalActivity.companyInfo.getId(), true, encodedAppName, "",
                                preferences.getString("refresh_token", ""));
                    } else {
                        passwordService.registerLoginLocal(CryptoUtils.decrypt(preferences.getString("pin", "")), "",
                                NewMenuPrincipalActivity.companyInfo.getId(), true, encodedAppName, "",
                                preferences.getString("refresh_token", ""));
                    }
                    // The counter rises only when registerLoginLocal returns without throwing. A
                    // failed attempt leaves it unchanged, so the next 498 tries again. After two
                    // successful attempts a third 498 takes the logout branch.
                    retryCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Once the retry budget is used up, the stored password is cleared, the session
                // ends and an authentication-failure dialog is shown.
                prefs.setSenha("");
                app.logout();
                Utils.errorMessage(this, "",
                        getString(R.string.msg_erro),
                        getString(R.string.falha_autenticacao),
                        getString(R.string.bt_ok), "", false);
            }
        } else {
            // Codes other than 400 end here, with the overlay already hidden.
            if (errorCode != 400) {
                return;
            }

            // Se sessÃ£o expirou (muitos erros de autenticaÃ§Ã£o) volta para tela
            if (FrameworkApp.loginFailures >= 2) {
                // The error dialog below is still shown after this logout.
                app.logout();
            }
            // A null object casts to null and skips the dialog; otherwise the server's message
            // text is shown.
            TrocarSenhaResponseDTO response = (TrocarSenhaResponseDTO) object;
            if (response == null) {
                return;
            }
            Utils.errorMessage(this, "",
                    getString(R.string.msg_erro),
                    response.message,
                    getString(R.string.bt_ok), "", false);
        }
    }

    /**
     * Clears any open dialog, unlocks the form and reports that the device has no connection.
     */
    @Override
    public final void onNoConnection() {
        util.removeDialog();
        showLoading(false);
        Utils.errorMessage(this, "", getString(R.string.msg_erro),
                getString(R.string.msg_aparelho_sem_conexao),
                getString(R.string.bt_ok), "", false);
    }

    /**
     * Cancelling a dialog has no effect on this screen.
     */
    @Override
    public final void onDialogCanceled() {
    }

    /**
     * Shows or hides the loading container, the overlay and the indicator together. When verde_04
     * counts as a dark color, the indicator and the loading text turn white; otherwise an empty
     * color string is passed. The fields and the submit button are locked with !show, so hiding
     * the overlay unlocks them. setClickable is used rather than setEnabled, so the button's
     * enabled state is left as it was.
     */
    @Override
    public final void showLoading(final boolean show) {
        if (show) {
            this.loadingContainer.setVisibility(View.VISIBLE);
            if (!Utils.isColorDark(getResources().getColor(R.color.verde_04))) {
                Utils.loadingBackgroundColor(this, this.loadingIndicator, "");
            } else {
                Utils.loadingBackgroundColor(this, this.loadingIndicator, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            this.loadingOverlay.setVisibility(View.VISIBLE);
            this.loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            this.loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            this.loadingContainer.setVisibility(View.GONE);
            this.loadingOverlay.setVisibility(View.GONE);
            this.loadingIndicator.setVisibility(View.GONE);
        }
        this.oldPasswordField.setEnabled(!show);
        this.newPasswordField.setEnabled(!show);
        this.confirmPasswordField.setEnabled(!show);
        this.submitButton.setClickable(!show);
    }
}
