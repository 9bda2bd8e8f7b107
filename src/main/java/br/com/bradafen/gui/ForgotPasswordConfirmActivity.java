/*
 * Sets the toolbar title from the EsqueciSenha string and puts a single character into
 * subtitleText; showLoading is empty.
 */
package br.com.bradafen.gui;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_esqueci_senha_confirmacao)
public class ForgotPasswordConfirmActivity extends BradaFenBaseActivity {
	@ViewById
	public TextViewPlus subtitleText;

	@ViewById
	public HeaderView toolbar;

	@AfterViews
	public final void init() {
		toolbar.titleText.setText(getString(R.string.EsqueciSenha));
		// 0xe903 lies in Unicode's private-use range, so what appears depends on the font used by
		// subtitleText.
		subtitleText.setText(Character.toString((char) 0xe903));
	}

	@Override
	public final void showLoading(boolean arg0) {

	}
}
