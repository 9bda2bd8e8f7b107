/*
 * Confirmation screen for a company login. init colors the buttons with the company's color,
 * builds the header, shows layouts by auth type and Base64-encodes the company name once.
 * onConnectionSuccess does nothing; this screen's work is in onConnectionError. There, 401 retries
 * through app.retryLogin and 411 reports a token error. 498 resends the local login with decrypted
 * stored credentials until two attempts have been made, then logs out. Any other code blanks the
 * stored company credentials. Messages are shown by launching MensagemActivity_ with extras.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.TrocarSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_confimation_fba)
public class ConfirmacaoFbaActivity extends BradaFenBaseActivity implements ConnectionHandler {

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public LinearLayout loadingLayout;

    @ViewById
    public ButtonPlus confirmButton;

    @ViewById
    public HeaderView toolbar;

    @ViewById
    public ButtonPlus cancelButton;

    @ViewById
    public ButtonPlus thirdButton;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public TextViewPlus companyNameView;

    @ViewById
    public RelativeLayout passwordLayout;

    @ViewById
    public RelativeLayout pinLayout;

    @ViewById
    public LoaderView backgroundView;

    /**
     * Injected from the launching intent. company is required: init dereferences it outside any
     * try when encoding the name.
     */
    @Extra
    public CompanyInfo company;

    @Extra
    public String credential;

    @Extra
    public String subtitle;

    @Extra
    public int messageId;

    @Extra
    public String extraTextoA;

    @Extra
    public String extraTextoB;

    @Extra
    public boolean flag;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    @Bean
    public LoginService connectionService;

    /**
     * Reset in init. app.retryLogin returns the new count on 401, and the 498 path raises it
     * itself, so both paths share one counter.
     */
    public int loginAttempts;

    /**
     * Computed once in init and reused by every login resend.
     */
    public String encodedName;

    @AfterViews
    public void init(){
        app.logScreenById(R.string.login_locais);
        loginAttempts = 0;
        // Concatenation turns a null subtitle into the visible text "null".
        titleView.setText("" + subtitle);
        confirmButton.setTextColor(getResources().getColor(R.color.white));
        cancelButton.setTextColor(getResources().getColor(R.color.black_circle));
        thirdButton.setTextColor(getResources().getColor(R.color.black_circle));

        // A bad company color is only printed, leaving the default button backgrounds while the
        // rest of init runs.
        try {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Utils.parseColor(company.getColor()));
            background.setCornerRadius(60.0f);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(3, Utils.parseColor(company.getColor()));
            border.setCornerRadius(60.0f);

            confirmButton.setBackground(background);
            cancelButton.setBackground(border);
            thirdButton.setBackground(border);
        } catch (Exception x) {
            x.printStackTrace();
        }

        try {

            setHeader();

            // Both branches label the button "Sim" and show cancel only when a credential was
            // passed. The password branch also shows the password and pin layouts where they
            // exist.
            if ("password".equals(company.getAuthType())) {
                if (passwordLayout != null)
                    passwordLayout.setVisibility(View.VISIBLE);
                if (pinLayout != null)
                    pinLayout.setVisibility(View.VISIBLE);
                confirmButton.setText("Sim");
                if (credential != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            } else {
                confirmButton.setText("Sim");
                if (credential != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        encodedName = Utils.encodeBase64(company.getName());

    }



    @Override
    public void showLoading(boolean loading){
        // While loading, the overlay covers the screen and the confirm button stops taking clicks
        // until showLoading(false).
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
            if (backgroundView != null) {
                Utils.loadingBackgroundColor(this, backgroundView, !company.getColor().equals("") ? company.getColor() : "");
            }
            companyNameView.setTextColor(Utils.parseColor(company.getColor()));
            loadingOverlay.setVisibility(View.VISIBLE);
            confirmButton.setClickable(false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            confirmButton.setClickable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result for request code 576, whatever its result code, also closes this screen.
            case 576:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionError(int requestId, int code, Object result) {
        // Built once for all branches but launched only by those that add "mensagem"; the 401
        // branch does not launch it.
        Intent i = new Intent(this, MensagemActivity_.class);
        i.putExtra("titulo", getString(R.string.msg_erro));
        i.putExtra("textoEsquerdo", "");
        i.putExtra("textoDireito", getString(R.string.bt_ok));
        i.putExtra("typeMessage", "error");
        i.putExtra("icon", "e954");
        i.putExtra("action_direito", 456);

        // 400 is not matched below, so after this possible logout it also reaches the final branch
        // that blanks the credentials.
        if (code == 400 && FrameworkApp.loginFailures >= 2) {
            app.logout();
        }
        if (code == 401) {
            loginAttempts = app.retryLogin(this, connectionService, loginAttempts, getString(R.string.login_local_falha));
        } else if (code == 411) {
            // Used when the result carries no TrocarSenhaResponseDTO message.
            String message = "Token inválido";
            if ( result instanceof TrocarSenhaResponseDTO ) {
                message = ((TrocarSenhaResponseDTO)result).message;
            }
            i.putExtra("mensagem", message);
            startActivity(i);
            showLoading(false);
        } else if (code == 498) {
            // Worked through: starting from 0, the first 498 resends and sets the count to 1, and
            // the second resends and sets it to 2. The third 498 logs out and shows the failure
            // message.
            if (loginAttempts >= 2) {
                app.logout();
                i.putExtra("mensagem", getString(R.string.login_local_falha));
                startActivity(i);

            } else {
                try {
                    connectionService.setHandler(this);
                    // Null stored values become "" before decryption. Password logins send user
                    // and password; the other auth types send the PIN with an empty second
                    // argument. The refresh token is passed undecrypted.
                    if ("password".equals(company.getAuthType())) {
                        connectionService.registerLoginLocal(CryptoUtils.decrypt(endPointPrefs.getUsuario() != null ? endPointPrefs.getUsuario() : ""),
                                CryptoUtils.decrypt(endPointPrefs.getSenha() != null ? endPointPrefs.getSenha() : ""), company.getId(),
                                true, encodedName, "", endPointPrefs.getRefresh_token());
                    } else {
                        connectionService.registerLoginLocal(CryptoUtils.decrypt(endPointPrefs.getPin() != null ? endPointPrefs.getPin() : ""), "",
                                company.getId(), true, encodedName, "", endPointPrefs.getRefresh_token());
                    }
                    // Counted only when decryption and the request call did not throw.
                    loginAttempts++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // The preferences file is named by the user id joined to the company id. A null
                // userData throws here, which the catch only prints, so no message is shown.
                // commit writes synchronously.
                SharedPreferences prefs = getSharedPreferences(FrameworkApp.userData.getUserId() + company.getId(), MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("CompanyToken", "");
                editor.putString("pin", "");
                editor.putString("usuario", "");
                editor.putString("senha", "");
                editor.putString("companyId", "");
                editor.commit();
                i.putExtra("mensagem", getString(R.string.login_local_falha));
                startActivity(i);
                showLoading(false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

    }

    @Override
    public void onConnectionSuccess(int requestId, int code, Object result) {
    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onNoConnection() {

        Intent i = new Intent(this, MensagemActivity_.class);
        i.putExtra("titulo", getString(R.string.msg_erro));
        i.putExtra("typeMessage", "error");
        i.putExtra("icon",  "e954");
        i.putExtra("mensagem", getString(R.string.msg_aparelho_sem_conexao));
        i.putExtra("textoEsquerdo", "");
        i.putExtra("textoDireito", getString(R.string.bt_ok));
        i.putExtra("action_direito", 456);
        startActivity(i);
    }

    /**
     * The title comes from this company, but the background color comes from the static
     * NewMenuPrincipalActivity.companyInfo. The text back icon replaces the image one, and all
     * header text is white.
     */
    public void setHeader() {

        toolbar.titleText.setText(company.getName());
        toolbar.setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColorBase());
        toolbar.backImage.setImageResource(R.drawable.ic_chevron_left);
        toolbar.backImage.setVisibility(View.GONE);
        toolbar.actionText.setVisibility(View.GONE);
        toolbar.backIcon.setVisibility(View.VISIBLE);
        toolbar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
        toolbar.actionIcon.setVisibility(View.GONE);
        toolbar.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
        toolbar.actionText.setTextColor(Utils.parseColor("#FFFFFF"));
        toolbar.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
    }

}
