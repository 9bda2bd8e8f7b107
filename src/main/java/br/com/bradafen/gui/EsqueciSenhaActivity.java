/*
 * Password recovery screen: the user types an email, and a ForgotPasswordTextWatcher enables the
 * send button only while the field is non-empty. LoginService reports back through the
 * ConnectionHandler callbacks. showLoading toggles the progress overlay and locks the field and
 * button while a request runs. Success shows a success dialog and finishes, a 400 error shows the
 * server's message from EsqueciSenhaResponseDTO, other errors show a generic message, and no
 * connection shows a toast.
 */
package br.com.bradafen.gui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.EsqueciSenhaResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_esqueci_senha)
public class EsqueciSenhaActivity extends BradaFenBaseActivity implements ConnectionHandler {
	@Bean
	public LoginService requestManager;

	@ViewById
	public EditTextPlus emailField;

	@ViewById
	public TextViewPlus statusText;

	@ViewById
	public TextViewPlus hintText;

	@ViewById
	public ButtonPlus sendButton;

	@ViewById
	public FrameLayout loadingLayout;

	@ViewById
	public LinearLayout progressLayout;

	@ViewById
	public LoaderView loadingView;

	@ViewById
	public HeaderView toolbar;

	/**
	 * Runs after view injection, which the watcher depends on, since it writes to sendButton and
	 * backgroundView.
	 */
	@AfterViews
	public final void init() {
		app.logScreenById(R.string.EsqueciSenha);

		hintText.setVisibility(View.GONE);

		toolbar.titleText.setText(getString(R.string.lb_recuperar_acesso));
		toolbar.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
		toolbar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
		toolbar.setBackgroundColor("#6811CA");
		toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
		toolbar.backIcon.setVisibility(View.VISIBLE);
		toolbar.actionIcon.setVisibility(View.GONE);

		requestManager.setHandler(this);

		// Starts gray to match the disabled look the watcher applies while the field is empty.
		this.backgroundView.setBackgroundColor(getResources().getColor(R.color.gray_9));

		// The watcher constructor takes the generated EsqueciSenhaActivity_, so this cast requires
		// the activity to be started through that subclass.
		emailField.addTextChangedListener(new ForgotPasswordTextWatcher((EsqueciSenhaActivity_) this));
	}

	/**
	 * The click on bt_fechar_dialog is bound but does nothing.
	 */
	@Click(R.id.bt_fechar_dialog)
	public void actionNoEmail(View o){

	}

	@Override
	public final void onConnectionSuccess(int requestCode, int resultCode, Object content) {
		try {
			showLoading(false);
			Utils.successMessage(this, "",
					getString(R.string.msg_sucesso),
					getString(R.string.msg_sucesso_recuperar_senha),
					getString(R.string.bt_ok), "", false, null);
			// Finishes right after showing the success dialog; an exception anywhere in this block
			// is only logged.
			this.finish();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	@Override
	public final void onDialogCanceled() {

	}

	@Override
	public final void onNoConnection() {
		util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
		util.removeDialog();
	}

	@Override
	public final void onConnectionError(int requestCode, int resultCode, Object content) {
		// The button is re-enabled first, so the user can retry after any error.
		if(sendButton != null){
			sendButton.setClickable(true);
		}
		
		showLoading(false);
		if(resultCode == 400){
			// A 400 response body is cast to EsqueciSenhaResponseDTO; a null body shows no dialog,
			// and the return skips the generic message.
			EsqueciSenhaResponseDTO erro = ((EsqueciSenhaResponseDTO)content);
			if(erro != null){
				Utils.errorMessage(this, "",
						getString(R.string.msg_erro), 
						erro.message,
						getString(R.string.bt_ok), "", false);	
			}
			return;
		}
		Utils.errorMessage(this, "",
				getString(R.string.msg_erro), 
				getString(R.string.msg_erro_generico),
				getString(R.string.bt_ok), "", false);
	}

	/**
	 * Shared with ForgotPasswordTextWatcher, which recolors it as the email field changes.
	 */
	@ViewById
	public View backgroundView;

	@Override
	public final void showLoading(boolean show) {
		if(show) {

			progressLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			// Builds "#RRGGBB" from the verde_04 resource by masking off the alpha byte, so
			// 0xFF112233 becomes "#112233".
			String corPrimaria = String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.verde_04) ));
			// The loader background is changed only when that color is not dark.
			if(loadingView != null && !Utils.isColorDark(Utils.parseColor(corPrimaria))) {
				Utils.loadingBackgroundColor(this, loadingView, "");
			}

			// Locks input while loading; the else branch restores both.
			emailField.setEnabled(false);
			if(sendButton != null){
				sendButton.setClickable(false);
			}

			return;
		} else {

			progressLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			emailField.setEnabled(true);
			if(sendButton != null){
				sendButton.setClickable(true);
			}

			return;
		}
	}
}
