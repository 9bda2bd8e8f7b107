/*
 * Runs the login screen for one company "local", using either a PIN or a user/password form, as
 * set by the companyInfo extra. init styles the screen and fills it from the company's auth
 * configuration. If a refresh token is stored, init first wipes the stored login state, then picks
 * the form and pre-fills it with stored credentials. LoginService answers through the
 * ConnectionHandler callbacks. On success, onConnectionSuccess stores tokens, marks the user
 * logged in, opens a message screen and finishes; an authentication result instead starts a second
 * registerLoginLocal request. onConnectionError retries on 401 and 498, and for other codes clears
 * the stored credentials.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.ui.handlers.LoginEmailTextWatcher;
import app.ui.handlers.LoginPasswordNotEmptyWatcher;
import app.ui.handlers.LoginPasswordToggleWatcher;
import app.ui2.ContentFragment2;
import app.ui2.MenuFragment2;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_locais_login)
public class LocaisLoginActivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * Its handler is set to this activity before each request, so every response comes back
     * through onConnectionSuccess or onConnectionError below.
     */
    @Bean
    public LoginService loginService;
    /**
     * Holds the company id, the access and refresh tokens, and the encrypted user, password and
     * PIN. showPasswordForm and showPinForm read these back to pre-fill the fields.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    /**
     * Base64 of the company name, set in init and passed to every registerLoginLocal call; it
     * stays null if init throws before reaching that assignment.
     */
    public String encodedCompanyName;
    /**
     * Per-user preferences named by the user id, opened in init; onConnectionSuccess writes the
     * isLoggedIn flag here, so init must have assigned it first.
     */
    public SharedPreferences preferences;
    @ViewById
    public ImageView logoImage;
    @ViewById
    public HeaderView header;
    @ViewById
    public TextInputLayout userInputLayout, passwordInputLayout;
    @ViewById
    public EditTextPlus pinField, passwordField, userField;
    @ViewById
    public FrameLayout loadingOverlay;
    @ViewById
    public RelativeLayout pinLayout, userLayout, passwordLayout;
    @ViewById
    public LoaderView loadingView;
    @ViewById
    public TextViewPlus loadingLabel, titleLabel, descriptionLabel;
    @ViewById
    public LinearLayout loadingContainer;
    @ViewById
    public ButtonPlus primaryButton, secondaryButton, tertiaryButton;
    /**
     * Most methods use this without a null check; init, setHeader and onConnectionError all call
     * its getters directly.
     */
    @Extra
    public CompanyInfo companyInfo;
    /**
     * Any non-null value makes the secondary button visible; the value "AddLocais"
     * (case-insensitive) also makes applyButtonStyles take its color from companyInfo.
     */
    @Extra
    public String source;
    @Bean
    public Utils_ utils;


    @AfterViews
    public final void init() {
        // Registered first so any response to a request made from this screen reaches this
        // activity.
        this.loginService.setHandler(this);
        this.app.logScreenById(R.string.Credenciamento);

        primaryButton.setTextColor(getResources().getColor(R.color.white));
        secondaryButton.setTextColor(getResources().getColor(R.color.black_circle));
        tertiaryButton.setTextColor(getResources().getColor(R.color.black_circle));

        // Each configured title, text and button label replaces the layout default only when it is
        // non-null and non-empty.
        if (companyInfo != null && companyInfo.getAuthconfiguration() != null) {
            if (companyInfo.getAuthconfiguration().getTitle() != null && !companyInfo.getAuthconfiguration().getTitle().isEmpty()) {
                titleLabel.setText(companyInfo.getAuthconfiguration().getTitle());
            }

            if (companyInfo.getAuthconfiguration().getText() != null && !companyInfo.getAuthconfiguration().getText().isEmpty()) {
                descriptionLabel.setText(companyInfo.getAuthconfiguration().getText());
            }

            if (companyInfo.getAuthconfiguration().getButton() != null && companyInfo.getAuthconfiguration().getButton().getText() != null && !companyInfo.getAuthconfiguration().getButton().getText().isEmpty()) {
                tertiaryButton.setText(companyInfo.getAuthconfiguration().getButton().getText());
            }

            // The tertiary button is hidden only when a button config exists and says not visible;
            // with no button config it stays shown.
            if (companyInfo.getAuthconfiguration().getButton() != null && !companyInfo.getAuthconfiguration().getButton().isVisible()) {
                tertiaryButton.setVisibility(View.GONE);
            }
        }

        try {
            // A non-null refresh token, even an empty one, means a previous session exists. Its
            // tokens and saved credentials are wiped, and isLoggedIn is committed as false, so the
            // user must log in again here.
            if (endPointPrefs.getRefresh_token() != null) {
                endPointPrefs.setCompanyId(companyInfo.getId());
                endPointPrefs.setUsuario("");
                endPointPrefs.setSenha("");
                endPointPrefs.setAccess_token("");
                endPointPrefs.setPin("");
                endPointPrefs.setRefresh_token("");
                SharedPreferences preferences = this.getSharedPreferences(FrameworkApp.userData.getUserId(), MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isLoggedIn", false);
                editor.commit();
            }

            // The same per-user file is kept in the field for onConnectionSuccess to write to
            // later.
            preferences = this.getSharedPreferences(FrameworkApp.userData.getUserId(), MODE_PRIVATE);
            // Only an authType equal to "password" gives the user/password form; a null
            // companyInfo, a null authType or any other value gives the PIN form.
            if (companyInfo != null && companyInfo.getAuthType() != null && companyInfo.getAuthType().equals("password")) {
                this.showPasswordForm();
            } else {
                this.showPinForm();
            }
            // With a null companyInfo this call throws, and the catch below shows the generic
            // error dialog.
            this.encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

        } catch (Exception e) {
            // Any failure in the block above ends here; the second try block still runs
            // afterwards.
            Utils.errorMessage(LocaisLoginActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
        }

        // Kept in a separate try so the header, the watchers and the button styles are still set
        // up when the first block fails.
        try {
            setHeader();
            // The casts hold because AndroidAnnotations starts this screen as its generated
            // subclass LocaisLoginActivity_. The two watchers on pinField both receive every
            // change.
            pinField.addTextChangedListener(new LoginPasswordToggleWatcher((LocaisLoginActivity_) this));
            passwordField.addTextChangedListener(new LoginPasswordNotEmptyWatcher((LocaisLoginActivity_) this));
            pinField.addTextChangedListener(new LoginEmailTextWatcher((LocaisLoginActivity_) this));
            applyButtonStyles();
        } catch (Exception e) {
            e.getMessage();

        }
    }

    @Override
    public final void onConnectionSuccess(int requestCode, int statusCode, Object result) {
        // The flag reset and the dialog removal happen for every response, whatever its status.
        Utils.checkFlagCredenciamentoRecente(false);
        utils.removeDialog();
        // Only a 200 with a body goes further. The three instanceof checks below are separate ifs,
        // so each one is tested in turn.
        if (statusCode == 200 && result != null) {
            this.showLoading(false);
            // This is the final step of the local login: the returned tokens are saved for this
            // company.
            if (result instanceof RegistrarLoginLocalResponseDTO) {
                RegistrarLoginLocalResponseDTO registrarLoginLocalResponseDTO = (RegistrarLoginLocalResponseDTO) result;
                try {

                    endPointPrefs.setCompanyId(companyInfo.getId());
                    endPointPrefs.setAccess_token(registrarLoginLocalResponseDTO.getAccess_token());
                    endPointPrefs.setRefresh_token(registrarLoginLocalResponseDTO.getRefresh_token());
                    // If the server gives no refresh token, the typed credentials are encrypted
                    // and stored so the forms can pre-fill them and the 498 path can resend them.
                    // If it does give one, the stored credentials are cleared. In PIN mode the PIN
                    // is stored as both the pin and the usuario.
                    if (registrarLoginLocalResponseDTO.getRefresh_token() == null || registrarLoginLocalResponseDTO.getRefresh_token().isEmpty()) {
                        if ("password".equals(companyInfo.getAuthType())) {
                            endPointPrefs.setUsuario(CryptoUtils.encrypt(userField.getText().toString()));
                            endPointPrefs.setSenha(CryptoUtils.encrypt(passwordField.getText().toString()));
                        } else {
                            endPointPrefs.setPin(CryptoUtils.encrypt(pinField.getText().toString()));
                            endPointPrefs.setUsuario(CryptoUtils.encrypt(pinField.getText().toString()));
                        }
                    } else {
                        endPointPrefs.setUsuario("");
                        endPointPrefs.setSenha("");
                        endPointPrefs.setPin("");
                    }
                    // The commit is synchronous, so isLoggedIn is on disk before the activity
                    // finishes.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.commit();
                    // Opens the success message screen; its extras set the title, text, button
                    // labels, type, icon code and right-button action.
                    Intent intent = new Intent(LocaisLoginActivity.this, MensagemActivity_.class);

                    intent.putExtra("titulo", getString(R.string.msg_sucesso));
                    intent.putExtra("mensagem", getString(R.string.login_local_sucesso));
                    intent.putExtra("textoEsquerdo", "");
                    intent.putExtra("textoDireito", "Ok");
                    intent.putExtra("typeMessage", "sucesso");
                    intent.putExtra("icon", "e042");
                    intent.putExtra("action_direito", 456);
                    startActivity(intent);

                    Intent returnIntent;
                    // The class named in the result intent depends on the static isGroupTemplate
                    // flag of NewMenuPrincipalActivity.
                    if (NewMenuPrincipalActivity.isGroupTemplate) {
                        returnIntent = new Intent(getApplicationContext(), ContentFragment2.class);
                    } else {
                        returnIntent = new Intent(getApplicationContext(), MenuFragment2.class);
                    }

                    intent.putExtra("isLoggedIn", true);
                    setResult(64892, returnIntent);
                    setResult(156, returnIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For a listing response, a success dialog is the only action taken.
            if (result instanceof ListagemResponseGenericDTO) {
                ListagemResponseGenericDTO response = (ListagemResponseGenericDTO) result;
                Utils.successMessage(LocaisLoginActivity.this, "", getString(R.string.msg_sucesso), getString(R.string.login_local_sucesso), getString(R.string.ok), "", false, null);
            }

            // Authentication succeeded: the result is saved app-wide, and its user id and access
            // token go to prefs. The local-login registration is then sent, and its
            // RegistrarLoginLocalResponseDTO returns to this method.
            if (result instanceof AutenticacaoResponseGenericDTO) {
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) result);
                try {
                    prefs.setUserId(((AutenticacaoResponseGenericDTO) result).userId);
                    prefs.setToken(((AutenticacaoResponseGenericDTO) result).access_token);
                    this.loginService.setHandler(this);
                    // In PIN mode the PIN is sent in the user argument, along with the contents of
                    // the hidden password field.
                    if ("password".equals(companyInfo.getAuthType())) {
                        this.loginService.registerLoginLocal(userField.getText().toString(), passwordField.getText().toString(), companyInfo.getId(), true,
                            encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                    } else {
                        this.loginService.registerLoginLocal(pinField.getText().toString(), passwordField.getText().toString(), companyInfo.getId(), true,
                            encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Any 200 with a body resets the counter that limits 498 retries in onConnectionError.
            FrameworkApp.retryCount = 0;
        }
        // A 204 only removes the loading state and leaves the form as it is.
        if (statusCode == 204) {
             this.showLoading(false);

        }
    }

    @Override
    public final void showLoading(boolean show) {
        // Showing the loader also locks the form: the primary button stops taking clicks and all
        // three fields are disabled. Hiding it undoes each of these.
        if (show) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            // The label and loader colors are set only when the loader view was bound.
            if (this.loadingView != null) {

                // First a fixed color decides the label color. Then a non-empty company color
                // overrides it: a dark company color gives a white label, a light one gives a
                // label and loader background in that color.
                if (!Utils.isColorDark(Utils.parseColor("#6811CA"))) {
                    this.loadingLabel.setTextColor(Utils.parseColor("#6811CA"));
                    Utils.loadingBackgroundColor(this, this.loadingView, this.companyInfo.getColor());
                } else {
                    this.loadingLabel.setTextColor(getResources().getColor(R.color.white));
                }

                if (this.companyInfo != null && this.companyInfo.getColor() != null && !this.companyInfo.getColor().equals("")) {
                    if (Utils.isColorDark(Utils.parseColor(this.companyInfo.getColor()))) {
                        this.loadingLabel.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        this.loadingLabel.setTextColor(Utils.parseColor(this.companyInfo.getColor()));
                        Utils.loadingBackgroundColor(this, this.loadingView, this.companyInfo.getColor());
                    }
                } else {
                    Utils.loadingBackgroundColor(this, this.loadingView, "");
                }
            }
            loadingOverlay.setVisibility(View.VISIBLE);
            primaryButton.setClickable(false);
            pinField.setEnabled(false);
            passwordField.setEnabled(false);
            userField.setEnabled(false);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            primaryButton.setClickable(true);
            pinField.setEnabled(true);
            passwordField.setEnabled(true);
            userField.setEnabled(true);
        }
    }

    /**
     * Builds pill-shaped backgrounds in code: the primary button is filled, and the secondary and
     * tertiary buttons get a 3-pixel outline in the same color.
     */
    public final void applyButtonStyles() {
        try {
            String color;
            // An "AddLocais" source styles the buttons with this screen's company color. Otherwise
            // the static NewMenuPrincipalActivity.companyInfo supplies it.
            if (source != null && !source.isEmpty() && source.equalsIgnoreCase("AddLocais")) {
                color = companyInfo.getColor();
            } else {
                color = NewMenuPrincipalActivity.companyInfo.getColor();
            }
            GradientDrawable backgroundDrawable = new GradientDrawable();
            // The color is applied only when the static NewMenuPrincipalActivity.companyInfo is
            // non-null, even when it came from this screen's companyInfo. If that static is null
            // and source is not "AddLocais", the getColor call above throws, and the catch leaves
            // the layout backgrounds in place.
            if (NewMenuPrincipalActivity.companyInfo != null) {
                backgroundDrawable.setColor(Utils.parseColor(color));
            }
            backgroundDrawable.setCornerRadius(60);

            // One drawable instance is used for both the secondary and the tertiary button.
            GradientDrawable secondaryDrawable = new GradientDrawable();
            if (NewMenuPrincipalActivity.companyInfo != null) {
                secondaryDrawable.setStroke(3, Utils.parseColor(color));
            }
            secondaryDrawable.setCornerRadius(60);
            secondaryButton.setBackground(secondaryDrawable);

            primaryButton.setBackground(backgroundDrawable);
            tertiaryButton.setBackground(secondaryDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the user/password layout and fills it with the stored, decrypted credentials; a
     * null or empty stored value leaves its field empty.
     */
    public final void showPasswordForm() {
        try {
            this.pinLayout.setVisibility(View.GONE);
            this.userLayout.setVisibility(View.VISIBLE);
            this.passwordLayout.setVisibility(View.VISIBLE);
            primaryButton.setText(getString(R.string.lb_validar_credenciais));
            // The secondary button appears only when the screen was opened with a source extra.
            if (this.source != null) {
                this.secondaryButton.setVisibility(View.VISIBLE);
            }

            String userDecrypt = "";
            String userData = endPointPrefs.getUsuario() != null && !endPointPrefs.getUsuario().isEmpty() ? endPointPrefs.getUsuario() : "";
            if (userData != null && !userData.isEmpty()) {
                userDecrypt = CryptoUtils.decrypt(userData);
            }

            String passwordDecrypt = "";
            String passwordData = endPointPrefs.getSenha() != null && !endPointPrefs.getSenha().isEmpty() ? endPointPrefs.getSenha() : "";
            if (passwordData != null && !passwordData.isEmpty()) {
                passwordDecrypt = CryptoUtils.decrypt(passwordData);
            }

            // Both fields are set only after both decryptions succeed; if either throws, the empty
            // catch leaves the fields as they were.
            this.userField.setText(userDecrypt);
            this.passwordField.setText(passwordDecrypt);
        } catch (Exception e) {

        }
    }

    /**
     * Switches to the PIN layout and fills the PIN field from the stored, decrypted PIN, or with
     * an empty string when none is stored.
     */
    public final void showPinForm() {
        try {
            this.pinLayout.setVisibility(View.VISIBLE);
            this.userLayout.setVisibility(View.GONE);
            this.passwordLayout.setVisibility(View.GONE);
            primaryButton.setText(getString(R.string.lb_validar_credenciais));
            if (this.source != null) {
                this.secondaryButton.setVisibility(View.VISIBLE);
            }

            String pin = endPointPrefs.getPin();
            String pinDecrypt = "";
            if (pin != null && !pin.equals("")) {
                pinDecrypt = CryptoUtils.decrypt(pin);

            }
            this.pinField.setText(pinDecrypt);
        } catch (Exception e) {

        }
    }

    @Override
    public final void onConnectionError(int requestCode, int statusCode, Object error) {
        // A 400 after two or more login failures logs out. Since 400 matches none of the branches
        // below, it then also reaches the final else, which clears the credentials and shows the
        // failure dialog.
        if (statusCode == 400 && FrameworkApp.loginFailures >= 2) {
            this.app.logout();
        }

        if (statusCode == 401) {
            // The retry is handed to the app, and the failure count it returns is stored back in
            // the shared counter.
            FrameworkApp.loginFailures = this.app.retryLogin(LocaisLoginActivity.this, this.loginService, FrameworkApp.loginFailures, null);
        } else if (statusCode == 411) {
            this.showLoading(false);
            Utils.tratamento411(LocaisLoginActivity.this, error, this.loginService, false);
        } else if (statusCode == 498) {

            // At most two retries are made. retryCount goes 0 to 1 to 2 across the first two 498
            // responses; a third 498 logs out and shows the failure dialog. A 200 response resets
            // the count.
            if (FrameworkApp.retryCount >= 2) {
                this.app.logout();
                Utils.errorMessage(LocaisLoginActivity.this, "", getString(R.string.msg_erro), getString(R.string.login_local_falha), getString(R.string.bt_ok), "", false);
                return;
            }
            try {
                // Retry the local login with the credentials stored for this user and company
                this.loginService.setHandler(this);
                // The credentials are read from a preferences file named by the user id joined
                // with the company id, not from endPointPrefs. Missing keys default to an empty
                // string.
                SharedPreferences shared = this.getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), MODE_PRIVATE);

                if ("password".equals(companyInfo.getAuthType())) {
                    this.loginService.registerLoginLocal(CryptoUtils.decrypt(shared.getString("usuario", "")), CryptoUtils.decrypt(shared.getString("senha", "")), companyInfo.getId(), true,
                        encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                } else {
                    // In PIN mode the stored PIN is sent as the user and an empty string as the
                    // password.
                    this.loginService.registerLoginLocal(CryptoUtils.decrypt(shared.getString("pin", "")), "", companyInfo.getId(), true,
                        encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                }
                // The counter is raised only if building and sending the request did not throw.
                FrameworkApp.retryCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every other status clears the access token and the saved credentials, shows the
            // failure dialog and unlocks the form; the refresh token is left unchanged.
            try {
                endPointPrefs.setAccess_token("");
                endPointPrefs.setPin("");
                endPointPrefs.setUsuario("");
                endPointPrefs.setSenha("");
                Utils.errorMessage(LocaisLoginActivity.this, "", getString(R.string.msg_erro), getString(R.string.login_local_falha), getString(R.string.bt_ok), "", false);
                this.showLoading(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDialogCanceled() {

    }

    @Override
    public final void onNoConnection() {
        // Only the no-connection dialog is shown here; the stored credentials are not changed.
        Utils.errorMessage(LocaisLoginActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
    }

    public final void setHeader() {
        // The whole header setup is skipped when the header view is not bound.
        if (header != null) {
            header.setBackgroundColor(companyInfo.getColor());
            // A configured, non-empty navigation title replaces the header text. With no auth
            // configuration the default credential title is used. A configuration without a title
            // keeps the layout text.
            if (companyInfo.getAuthconfiguration() != null) {
                if (companyInfo.getAuthconfiguration().getTitleNavigationBar() != null && !companyInfo.getAuthconfiguration().getTitleNavigationBar().isEmpty()) {
                    header.titleText.setText(companyInfo.getAuthconfiguration().getTitleNavigationBar());
                }
            } else {
                header.titleText.setText(getString(R.string.credencial_title));
            }

            // The chevron image is set up first as the back control; the try below swaps it for
            // the arrow icon, so if anything in the try throws before the swap, the image stays.
            header.backImage.setImageResource(R.drawable.ic_chevron_left);
            header.backImage.setVisibility(View.VISIBLE);

            header.actionIcon.setVisibility(View.GONE);
            header.backIcon.setVisibility(View.GONE);
            header.backIcon.setText(getString(R.string.icon_chevron_thin_left));
            header.actionIcon.setVisibility(View.GONE);
            try {
                // When the company gives no base font color, white is used for the primary button
                // text, the back icon and the header titles.
                String baseFontColor = companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF";
                primaryButton.setTextColor(Utils.parseColor(baseFontColor));
                secondaryButton.setTextColor(Utils.parseColor(companyInfo.getColorBase()));
                header.backIcon.setVisibility(View.VISIBLE);
                header.backImage.setVisibility(View.GONE);
                header.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
                header.backIcon.setTextColor(Utils.parseColor(baseFontColor));
                header.titleText.setTextColor(Utils.parseColor(baseFontColor));
                header.subtitleText.setTextColor(Utils.parseColor(baseFontColor));

                // The arrow icon only finishes the activity, so control returns to the caller with
                // whatever result was already set.
                header.backIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocaisLoginActivity.this.finish();
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }
}
