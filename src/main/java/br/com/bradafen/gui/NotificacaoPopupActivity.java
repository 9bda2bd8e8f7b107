/*
 * Popup screen that handles the reply to a push-notification opt-in. init sets this screen as
 * LoginService's handler and prepares a Base64 app name. Back is swallowed, so the screen cannot
 * be left with the back key. On 200/201 it stores the registration id and opt-in flag when the
 * reply is a notification DTO, records the decrypted user as registered and opens the main menu.
 * Errors and code 0 show message dialogs; 401 also logs out.
 */
package br.com.bradafen.gui;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import org.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.actv_notificacao_popup)
public class NotificacaoPopupActivity extends BradaFenBaseActivity implements ConnectionHandler {

    @Bean
    public LoginService connectionService;

    /**
     * Written to prefs as is on a successful notification reply; it defaults to false.
     */
    public boolean aceitouReceberNotificacoes;
    public String appTitle;

    @AfterViews
    public void init() {
        connectionService.setHandler(this);
        appTitle = getString(R.string.app_name);
        // Overwrites the plain name from the line above, so appTitle always ends up
        // Base64-encoded.
        appTitle = Utils.encodeBase64(getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onConnectionError(int requestId, int code, Object result) {

        util.removeDialog();

        switch (code) {
            case 400:
                try {
                    // 400 expects the result to be a JSON string with a "message" key. A
                    // non-String result or a missing key throws, and the catch only prints it, so
                    // no dialog appears.
                    final String res = (String) result;
                    String errorTitle = "";
                    String errorMessage = "";
                    String leftButton = "";
                    if (res != null) {
                        JSONObject jMsg = new JSONObject(res);
                        errorTitle = getString(R.string.msg_erro);
                        errorMessage = jMsg.getString("message");
                        leftButton = getString(R.string.bt_ok);
                    } else {
                        errorTitle = getString(R.string.msg_erro);
                        errorMessage = getString(R.string.msg_erro_generico);
                        leftButton = getString(R.string.bt_ok);
                    }
                    Utils.errorMessage(this, "", errorTitle, errorMessage, leftButton, "", false);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

            case 401:
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada), getString(R.string.bt_ok), "", false);
                app.logout();
                break;
            default:
                // Every code other than 400 and 401 is shown as a no-connection message.
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
                break;
        }
    }

    @Override
    public void onConnectionSuccess(int requestId, int code, Object result) {

        // 200 and 201 share one branch with no break. Code 0 is checked separately after the
        // switch.
        switch (code) {
            case 200:
            case 201:
                if (result instanceof NotificacoesResponseDTO) {
                    NotificacoesResponseDTO response = (NotificacoesResponseDTO) result;
                    prefs.setRegistrationId(response.getRegistrationId());
                    prefs.setAceitouReceberNotificacoes(aceitouReceberNotificacoes);
                }
                try {
                    // A decryption failure is ignored, and navigation to the main menu still
                    // happens.
                    prefs.setUserRegisteredForPushNotification(CryptoUtils.decrypt(prefs.getUsuario()));
                } catch (Exception ignored) {

                }
                app.startActivityWithParams(NotificacaoPopupActivity.this, NewMenuPrincipalActivity_.class);
        }

        if (code == 0) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_popup_notificacoes), getString(R.string.bt_ok), "", false);
        }

        // The dialog is removed only after navigation or the code-0 message has been started.
        util.removeDialog();
    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void showLoading(boolean loading){
    }

    @Override
    public void onNoConnection() {
        util.removeDialog();
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);

    }
}
