/*
 * Settings screen that shows the user's name, email and photo, plus a push-notification switch.
 * init logs out when there is no user id, binds the cached FrameworkApp.userData and sets the
 * switch from prefs before attaching its listener. Server replies return through the
 * ConnectionHandler callbacks. A notification reply, or an empty 200/201, sets the switch,
 * notificationsAccepted and prefs together. A user-data reply replaces the shared
 * FrameworkApp.userData and rebinds the views. On back, the screen reports to its caller whether a
 * child screen changed the profile.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Base64;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_configuracoes)
public class ConfiguracoesActivity extends BradaFenBaseActivity implements ConnectionHandler {

    @Bean
    public LoginService connectionService;

    @ViewById
    public HeaderView toolbar;

    @ViewById
    public TextViewPlus nameView;

    @ViewById
    public TextViewPlus emailView;

    @ViewById
    public ImageView avatarView;

    @ViewById
    public Switch notificationSwitch;

    @ViewById
    public ImageView photoView;

    @ViewById
    public TextViewPlus progressView;
    /**
     * Mirrors FrameworkApp.userData; both are replaced together when a 200 user-data reply
     * arrives.
     */
    public DadosUsuarioResponseDTO userData;

    /**
     * Becomes "S" only from a child screen's result, and is passed back to the caller in
     * onBackPressed.
     */
    public String perfilAlterado = "";
    /**
     * The value from prefs at start, which every connection error restores.
     */
    public boolean notificationsAcceptedInitially;
    /**
     * The last state the server confirmed. The switch listener compares each toggle against it to
     * decide whether a request is needed.
     */
    public boolean notificationsAccepted;

    @AfterViews
    public void init() {
        // Logging out does not end init; the rest of the setup still runs.
        if(prefs.getUserId() == null || prefs.getUserId().equals("")){
            app.logout();
        }
        String appTitle = getString(R.string.menu_configuracoes);
        toolbar.titleText.setText(appTitle);
        connectionService.setHandler(this);
        userData = FrameworkApp.userData;
        bindUserData();
        if(userData!=null){
            // The first bind also asks the server for fresh user data.
            connectionService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
        }
        progressView.setVisibility(View.GONE);
        notificationsAcceptedInitially = prefs.isAceitouReceberNotificacoes();
        notificationsAccepted = notificationsAcceptedInitially;
        notificationSwitch.setChecked(notificationsAcceptedInitially);
        // The listener is attached after the initial setChecked, so loading the stored state sends
        // no request. The cast succeeds only when the running instance is the generated
        // ConfiguracoesActivity_, which the listener's constructor requires.
        notificationSwitch.setOnCheckedChangeListener(new ConfiguracoesCheckedListener((ConfiguracoesActivity_) this));
    }

    @Override
    public void showLoading(boolean loading){
    }

    public void bindUserData(){
        if(userData!=null){
            nameView.setText(userData.getName());
            emailView.setText(userData.getEmail());
            try{
                // Any exception along this chain, including a null photo array or entry, falls
                // into the empty catch and leaves the current photo as it is.
                if(userData.getPhotos()!=null || userData.getPhotos()[0]!=null || userData.getPhotos()[0].getBase64()!=null ){
                    StringBuilder foto64 = new StringBuilder(userData.getPhotos()[0].getBase64());
                    // Drops a fixed 23-character prefix before decoding. StringBuilder.delete
                    // clamps the end, so a shorter string becomes "" and the check below skips it.
                    foto64.delete(0, 23);
                    String profileBitmapStr = foto64.toString();
                    if (profileBitmapStr != null && !profileBitmapStr.equals("")) {
                        Bitmap profileBitmap = Utils.getBitmapComOrientacaoCorreta(Base64.decode(profileBitmapStr), 200, 200);
                        photoView.setImageBitmap(profileBitmap);
                    }
                }
            }catch(Exception ignored){
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 0 with RESULT_OK is handled. data is dereferenced without a null
        // check.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if ( data.hasExtra("isPerfilAlterado") ) {
                perfilAlterado = data.getStringExtra("isPerfilAlterado");
                if(perfilAlterado.equals("S")){
                    connectionService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
                }
            }
        }
    }

    /**
     * Runs for both the hardware back key and optionsButton clicks. It always returns RESULT_OK,
     * adding isPerfilAlterado "S" only when the profile changed.
     */
    @Override
    @Click(R.id.optionsButton)
    public void onBackPressed() {
        Intent i = new Intent();
        if(perfilAlterado.equals("S")){
            i.putExtra("isPerfilAlterado", "S");
        }

        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onConnectionError(int requestId, int code, Object result) {
        util.removeDialog();

        // The field is assigned before setChecked. The listener then sees the switch already
        // matching notificationsAccepted and sends no new request. The rollback goes to the value
        // at start, not the last confirmed one.
        notificationSwitch.setChecked(notificationsAccepted = notificationsAcceptedInitially);

        // A 400 after two or more login failures logs out but still falls through to the toasts
        // below.
        if (code == 400 && FrameworkApp.loginFailures >= 2) {
            app.logout();
        }
        if (code == 401) {
            util.showToast(getString(R.string.msg_login_automatico), false);
            app.logout();
        } else if (result instanceof NotificacoesResponseDTO) {
            NotificacoesResponseDTO response = (NotificacoesResponseDTO) result;
            String message = "";
            if (response != null && response.getMessage() != null && !response.getMessage().equals("")) {
                message = response.getMessage();
            } else {
                message = getString(R.string.msg_erro_generico);
            }
            util.showToast(message, false);
        } else {
            String message = "";
            if (ResponseDTO.hasMessageText(result)) {
                message = ((ResponseDTO) result).Retorno.getValor();
            } else {
                message = getString(R.string.msg_erro_generico);
            }
            util.showToast(message, false);
        }
    }

    @Override
    public void onConnectionSuccess(int requestId, int code, Object result) {
        util.removeDialog();
        // A 200 or 201 with no body (the unregister's answer) is push switched off, as on the account
        // tab; the profile's "unchanged" 204 is not.
        if (result instanceof NotificacoesResponseDTO || (result == null && (code == 200 || code == 201))) {

            // Casting a null result gives null, so an empty 200 or 201 takes the else branch. For
            // example, an empty 201 turns the switch off and stores false in prefs.
            NotificacoesResponseDTO response = (NotificacoesResponseDTO) result;
            if (response != null && response.getRegistrationId() != null) {
                notificationSwitch.setChecked(true);
                notificationsAccepted = true;
                prefs.setAceitouReceberNotificacoes(true);
                prefs.setRegistrationId(response.getRegistrationId());
            } else {
                notificationSwitch.setChecked(false);
                notificationsAccepted = false;
                prefs.setAceitouReceberNotificacoes(false);
            }

        } else if (result instanceof DadosUsuarioResponseDTO) {
            // Only a 200 user-data reply refreshes the screen; any other code is ignored.
            if (code == 200) {
                FrameworkApp.userData = (DadosUsuarioResponseDTO) result;
                userData = FrameworkApp.userData;
                bindUserData();
            }
        }

    }

    @Override
    public void onDialogCanceled() {

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onNoConnection() {
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

}
