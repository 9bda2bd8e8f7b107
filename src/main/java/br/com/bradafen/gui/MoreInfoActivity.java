/*
 * Shows a header titled from the title extra and hides the hint text. It registers as the
 * service's handler but sends no request, so its only reaction is the no-connection message.
 */
package br.com.bradafen.gui;

import android.view.View;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_mais_informacoes)
public class MoreInfoActivity extends BradaFenBaseActivity implements ConnectionHandler {

    @Bean
    public LoginService companyService;
    @ViewById
    public HeaderView toolbar;
    @ViewById
    public TextViewPlus hintText;
    /**
     * AndroidAnnotations fills this from the launching intent before init runs.
     */
    @Extra
    public String title;

    @AfterViews
    public void init() {
        toolbar.titleText.setText(title);
        hintText.setVisibility(View.GONE);
        toolbar.backImage.setImageResource(R.drawable.ic_chevron_left);
        companyService.setHandler(this);
    }

    @Override
    public void onConnectionSuccess(int idOperation, int statusCode, Object result) {

    }

    @Override
    public void onConnectionError(int idOperation, int statusCode, Object result) {

    }

    @Override
    public void showLoading(boolean loading) {

    }

    /**
     * Shows the no-connection message as a short toast and removes any open dialog.
     */
    @Override
    public void onNoConnection() {
        util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
        util.removeDialog();
    }

    @Override
    public void onDialogCanceled() {

    }
}
