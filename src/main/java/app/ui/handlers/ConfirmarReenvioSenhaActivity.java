/*
 * Activity marked deprecated that binds the actv_confirmar_reenvio_senha layout and implements
 * ConnectionHandler with callbacks that all do nothing, so connection results, errors and dialog
 * cancels are ignored.
 */
package app.ui.handlers;

import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EActivity;

@Deprecated
@EActivity(R.layout.actv_confirmar_reenvio_senha)
public class ConfirmarReenvioSenhaActivity extends BradaFenBaseActivity implements ConnectionHandler {

	/**
	 * Static, so one value is shared by every instance; nothing in this class reads or writes it.
	 */
	public static String sharedText;

	@Override
	public final void onNoConnection() {}

	@Override
	public final void showLoading(boolean showProgressBar) {}

	@Override
	public final void onConnectionSuccess(int requestCode, int resultCode, Object object) { }

	@Override
	public final void onConnectionError(int requestCode, int errorCode, Object errorMessage) { }

	@Override
	public final void onDialogCanceled() { }
}
