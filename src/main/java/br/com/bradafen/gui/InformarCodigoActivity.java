/*
 * Shows a message from the launching Intent and reacts to LoginService results, receiving them as
 * the ConnectionHandler. init copies the email, message, auth flag and request/response objects
 * out of the Intent. onActivityResult may resend the code through verifyAccount.
 * onConnectionSuccess routes by response type: a confirmed code either ends the screen or starts
 * registerAccount, and a finished registration opens PopupAtivacaoActivity_. onConnectionError
 * maps status codes to toasts or the invalid-code screen, and each callback first removes the
 * progress dialog.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.model.DeviceDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroConfirmResponseDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.CadastroVerifyResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.actv_informar_codigo)
public class InformarCodigoActivity extends BradaFenBaseActivity implements ConnectionHandler {

	@ViewById public HeaderView header; 
	
	@ViewById public TextViewPlus messageText;	
	@ViewById public EditTextPlus codeInput; 
	
	@Bean public LoginService service; 

	public CadastroVerifyRequestDTO verifyRequest;
	public CadastroVerifyResponseDTO verifyResponse;
	public CadastroConfirmRequestDTO confirmRequest;
	/**
	 * Arrives from the extra "cadastroFinalRequestDTO", is sent as the registerAccount payload,
	 * and is then replaced by the server's reply.
	 */
	public CadastroFinalResponseDTO finalResponse;
	
	public String email, mensagem; 
	/**
	 * Read with a default of false, so a missing extra leads to the registration path after a
	 * confirmed code.
	 */
	public boolean authRequest; 
	
	@AfterViews public final void init(){
		
		header.titleText.setText(getString(R.string.InformarCodigo));
		
		// Must run before any service call so that replies are delivered to this activity's
		// callbacks.
		service.setHandler(this); 
		
		// The launching Intent must carry extras, since the getString calls below use the bundle
		// directly.
		Bundle bundle = getIntent().getExtras();

		bundle.getString("telefone");
		email = bundle.getString("email");
		
		mensagem = bundle.getString("mensagem"); 
		
		authRequest = bundle.getBoolean("isAuthRequest",false);
		
		verifyRequest = (CadastroVerifyRequestDTO) getIntent().getSerializableExtra("cadastroVerifyRequestDTO");
		confirmRequest = (CadastroConfirmRequestDTO) getIntent().getSerializableExtra("cadastroConfirmRequestDTO");
		finalResponse  = (CadastroFinalResponseDTO) getIntent().getSerializableExtra("cadastroFinalRequestDTO");
		
		messageText.setText(mensagem); 
	}
	
	@Override public final void showLoading(boolean state) {}
	@Override
	public final void onConnectionSuccess(int requestId, int status, Object response) {
		
		util.removeDialog();	
		
		if (response instanceof CadastroConfirmResponseDTO) {
			
			CadastroConfirmResponseDTO confirmResponse = (CadastroConfirmResponseDTO) response; 
			
			if (status == 200) { // on success, either return to login or finish the registration
				
				if (authRequest) {
					
					// Result code 100 tells the calling screen the code was confirmed for an
					// authentication request.
					setResult(100); 
					finish(); 
					
				}
				else {
					
					util.showDialog("Cadastrando..."); 
					// The dialog stays open until the registration reply reaches one of the
					// callbacks, which remove it.
					service.registerAccount(finalResponse);	
				}
			}
		} 
		else {
			
			if (response instanceof CadastroVerifyResponseDTO) {
				
				verifyResponse = (CadastroVerifyResponseDTO) response;
				if (status == 200) {
					
					util.showToast("Código reenviado com sucesso",false);
				}
			}
			
			if (response instanceof CadastroFinalResponseDTO) {
				
				finalResponse = (CadastroFinalResponseDTO) response ;
				
				if (status==200) {
					
					Intent i  = new Intent(this, PopupAtivacaoActivity_.class);
					i.putExtra("email", email);
					
					startActivity(i);
					
					finish();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public final DeviceDTO buildDeviceDto() {
		
		InfoDevice info = app.getDeviceInfo();
		
		DeviceDTO retorno = new DeviceDTO();
		
		retorno.setBrand(info.getBrand());
		retorno.setModel(info.getModel());
		retorno.setOs(info.getOs());
		retorno.setOsVersion(info.getOsVersion());
		retorno.setId(info.getDeviceId());
		retorno.setIp(info.getIpAddress());
		
		return retorno;
	}
	
	@Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Only request code 0 with RESULT_OK and an "isAceitoReenvio" extra equal to "S" triggers
		// a resend; data must be non-null for these checks.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK 
				&& data.hasExtra("isAceitoReenvio") 
				&& data.getStringExtra("isAceitoReenvio").equals("S")) {
			
			util.showDialog("Reenviando código...");
			// With no request from the Intent, an empty CadastroVerifyRequestDTO is sent instead.
			service.verifyAccount(verifyRequest==null?new CadastroVerifyRequestDTO():verifyRequest);
		} 
	}
	
    @Override public final void onDialogCanceled() {}
    
	@Override public final void onConnectionError(int requestId, int status, Object response) {
		
		util.removeDialog();

		switch (status) {
			
			case 403: {
				
				util.showToast("Código reenviado com sucesso",false);
				// For a CadastroFinalResponseDTO the text comes from the stored verifyResponse,
				// which is set only after a verify reply; otherwise the response is read as a
				// ResponseDTO.
				messageText.setText(response instanceof CadastroFinalResponseDTO ? verifyResponse.getMessage() : ((ResponseDTO)response).message);
				
				break;
			}

			case 412: {
				
				// Status 412 opens CodigoInvalidoActivity_ and leaves this screen open beneath it.
				app.startActivityWithParams(this,CodigoInvalidoActivity_.class);
				
				break;
			}
			
			default: {

				try {
					
					// A response that is not a ResponseDTO throws here and falls to the generic
					// message, while a null response shows no toast.
					ResponseDTO resp = (ResponseDTO) response;
					
					if (resp != null)
						util.showToast(resp.message, false);
				} 
				catch (Exception e) {
					
					util.showToast(getString(R.string.msg_erro_generico), false);

				}
			}
		}
	}
	
	@Override public final void onNoConnection() {
		
		util.showToast(getString(R.string.msg_aparelho_sem_conexao), false);
		// The dialog is removed even though no reply arrived, so a retry starts with no dialog
		// showing.
		util.removeDialog();
	}
}
