/*
 * Screen for adding a named, described photo to a gallery, or, in editMode, for loading the
 * gallery file mediaId with its inputs locked until a reply arrives. init themes the header and,
 * in edit mode, starts the fetch with request 9517. Server replies come through the
 * ConnectionHandler callbacks, which branch on the response type. A picked image arrives in
 * onActivityResult and is stored on photoRequest; buildPhotoRequest adds the text fields to that
 * object. On 401 or 498 the screen re-authenticates, then the auth reply replays add, fetch or
 * update according to the callback id. Colors come from the static
 * NewMenuPrincipalActivity.companyInfo, which must be set.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ItemImgFormView;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.GalleryUpdateResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui.handlers.AdicionarMediaCloseListener;
import app.ui.handlers.ButtonStateTextWatcher;
import app.exam.CryptoUtils;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_add_media)
public class AdicionarMediaActivity extends BradaFenBaseActivity  implements ConnectionHandler{
	
	/**
	 * Created empty in init and sent by updateGalleryFile on the 9518 replay; a fetched response
	 * is held in a same-named local and is not stored here.
	 */
	public GalleryResponseDTO galleryResponse;
	/**
	 * Gathers the link and encoded image from onActivityResult or the fetch, plus the name and
	 * description added by buildPhotoRequest.
	 */
	public PhotoRequestDTO photoRequest;
	/**
	 * Base64 of the app name, passed to registerLoginLocal when a 498 triggers a local login.
	 */
	public String encodedAppName;
	
	@ViewById
	public ItemImgFormView imageForm;
	@ViewById
	public EditTextPlus nameField;
	@ViewById
	public EditTextPlus descriptionField;
	@ViewById
	public ButtonPlus submitButton;
	@ViewById
	public LoaderView loadingIndicator;
	@ViewById
	public View headerBackground;
	@ViewById
	public View footerBackground;
	@ViewById
	public TextViewPlus loadingLabel;
    @ViewById
    public LinearLayout loadingOverlay;


	@Bean
    public LoginService galleryService;
	
    /**
     * Re-login attempts made so far; it is reset to 0 in init, updated by retryLogin on 401, and
     * caps 498 retries at 2.
     */
    public int authRetryCount;

    /**
     * Used only to name the preferences file holding stored credentials; every color and the
     * company id come from NewMenuPrincipalActivity.companyInfo instead.
     */
    @Extra
    public CompanyInfo companyInfo;
    
    @Extra
    public String imageUri;
    
    @Extra
    public boolean editMode;
    
    @Extra
    public String mediaId;
    
    @ViewById
    public HeaderView toolbar;
    
    @ViewById
    public ImageView imagePreview;


	@AfterViews
	public final void init() {

		app.logScreenById(R.string.Menu_TrocarSenha);
		
		this.galleryResponse = new GalleryResponseDTO();

		// The header setup is wrapped so that an exception there, such as an unparsable color, is
		// only logged and the remaining setup still runs.
		try {

			String corBase = NewMenuPrincipalActivity.companyInfo.getColorBase();

			toolbar.titleText.setText("Nova Imagem");
			toolbar.backImage.setImageResource(R.drawable.ic_chevron_left);
			toolbar.backImage.setVisibility(View.GONE);
			toolbar.actionIcon.setVisibility(View.GONE);
			toolbar.actionText.setVisibility(View.VISIBLE);
			toolbar.backIcon.setVisibility(View.VISIBLE);
			toolbar.backIcon.setText(getString(R.string.icon_chevron_thin_left));

			toolbar.setBackgroundColor(corBase);
			toolbar.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
			toolbar.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
			toolbar.actionText.setTextColor(Utils.parseColor("#FFFFFF"));
			toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
			toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
			
			AdicionarMediaActivity_ activity = (AdicionarMediaActivity_) this;
			toolbar.backIcon.setOnClickListener(new AdicionarMediaCloseListener(activity));
			util.putGradientBackGround(submitButton, 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		authRetryCount = 0;
		
		// Submit starts disabled with the grey disabled look; after that it changes through the
		// watcher on nameField and the connection callbacks, which re-enable it.
		submitButton.setEnabled(false);
		
		photoRequest = new PhotoRequestDTO();
		
		submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_recuperar_disabled));
        submitButton.setTextColor(getResources().getColor(R.color.gray_9));
        nameField.getBackground().clearColorFilter();
        nameField.addTextChangedListener(new ButtonStateTextWatcher((AdicionarMediaActivity_) this));
        encodedAppName = Utils.encodeBase64(getString(R.string.app_name));
			
		headerBackground.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
		footerBackground.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));

		imageForm.flRepeat.setVisibility(View.GONE);
		imageForm.flItemImgDesc.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase()));
		TextView itemImgDesc = (TextView) imageForm.flItemImgDesc.findViewById(R.id.tv_item_img_desc);
		itemImgDesc.setText("Foto");
		imageForm.setDeleteListener(new ItemImgFormView.OnDeleteListener() {
			public void onDelete(ItemImgFormView view) {
			}
		});
		
		
		// Edit mode locks every input and the image, shows the loader and fetches the file with
		// request 9517. A supplied imageUri is previewed at once and used as the link until the
		// fetched link replaces it.
		if (editMode) {
			
			toolbar.titleText.setText("Editar Arquivo");
			submitButton.setText(getString(R.string.bt_salvar));
			nameField.setEnabled(false);
			descriptionField.setEnabled(false);
			submitButton.setEnabled(false);
			
			showLoading(true);
			galleryService.setHandler(this);
			galleryService.setRequestCode(9517);
			galleryService.editGalleryFile(mediaId);
			
			imageForm.ivDelete.setVisibility(View.GONE);
			imageForm.setEnabled(false);
			
			if (imageUri != null && !imageUri.isEmpty()) {
				imageForm.setImgUri(imageUri, NewMenuPrincipalActivity.companyInfo.getColorBase());
        		photoRequest.setLink(imageUri);
			}
		}

	}

	/**
	 * Any non-auth, non-gallery body with status 200 counts as a finished upload, and
	 * GalleryUpdateResponseDTO with status 200 counts as a finished update. Both send the local
	 * "refreshListReceiver" broadcast so a listening list reloads, then finish.
	 */
	@Override
	public final void onConnectionSuccess(int id, int statusCode, Object data) {
		showLoading(false);
		
		try {
			if (!(data instanceof AutenticacaoResponseGenericDTO) && !(data instanceof RegistrarLoginLocalResponseDTO) && !(data instanceof GalleryResponseDTO) && !(data instanceof GalleryUpdateResponseDTO) && statusCode == 200) {
				Utils.successMessage((Activity)this, "", getString(R.string.msg_sucesso), getString(R.string.msg_imagem_enviada), getString(R.string.bt_ok), "", false, null);
				
				Intent intent = new Intent("refreshListReceiver");
	            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	            finish();
			}
			
			if (data instanceof GalleryUpdateResponseDTO && statusCode == 200) {
				Utils.successMessage((Activity)this, "", getString(R.string.msg_sucesso), getString(R.string.msg_imagem_atualizada), getString(R.string.bt_ok), "", false, null);
				
				Intent intent = new Intent("refreshListReceiver");
	            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	            finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A fetched file fills both text fields and the preview, hides the delete icon, and keeps
		// the server link on photoRequest for a later save.
		if(data instanceof GalleryResponseDTO) {
			GalleryResponseDTO galleryResponse = (GalleryResponseDTO)data;
			if (galleryResponse != null) {
				
				try {

					descriptionField.setText(galleryResponse.getDescription());
					nameField.setText(galleryResponse.getName());
					
					imageForm.setImgUri(galleryResponse.getLink(), NewMenuPrincipalActivity.companyInfo.getColorBase());
					imageForm.ivDelete.setVisibility(View.GONE);
					
					photoRequest.setLink(galleryResponse.getLink());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Credentials are saved before the replay so that the repeated request uses the new token.
		// The id chooses the replay: 9514 adds with a fresh photo request, 9517 refetches and 9518
		// updates.
		if (data instanceof AutenticacaoResponseGenericDTO) {
			FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO)data);
			try {
				
				prefs.setUserId(((AutenticacaoResponseGenericDTO)data).userId);
				prefs.setToken(((AutenticacaoResponseGenericDTO)data).access_token);
				
				if (id == 9514) {
					galleryService.addGalleryImage(prefs.getUserId(), buildPhotoRequest(), "");
				} 
				else if (id == 9517) {
					galleryService.editGalleryFile(mediaId);
				} 
                else if (id == 9518) {
					galleryService.updateGalleryFile(mediaId, galleryResponse);
				} 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (data instanceof RegistrarLoginLocalResponseDTO) {
			RegistrarLoginLocalResponseDTO part = (RegistrarLoginLocalResponseDTO)data;
			if (part != null) {
				try {
					throw null;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// After a local login, the same id-based replay runs with the user id already stored
			// in prefs.
			if (id == 9514) {
				galleryService.addGalleryImage(prefs.getUserId(), buildPhotoRequest(), "");
			} 
			else if (id == 9517) {
				galleryService.editGalleryFile(mediaId);
			} 
			else if (id == 9518) {
				galleryService.updateGalleryFile(mediaId, galleryResponse);
			} 
		}
		
		// Every reply re-enables the inputs, including in edit mode, where init had disabled them
		// until the fetch answered.
		nameField.setEnabled(true);
		descriptionField.setEnabled(true);
		submitButton.setEnabled(true);

	}
	
	/**
	 * Copies the current text into photoRequest and returns that same instance, so the link and
	 * encoded image set earlier are kept.
	 */
	public final PhotoRequestDTO buildPhotoRequest() {
		this.photoRequest.setDescription(descriptionField.getText().toString());
		this.photoRequest.setName(nameField.getText().toString());
		
		return this.photoRequest;
	}
	
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (data == null || data.getExtras() == null)
            return;
        
        String imageUri = "";
        if (data.getExtras().get("BitmapImage") != null)
        	imageUri = data.getExtras().get("BitmapImage").toString();
		
        String BitmapImage = "";
        if (data.getExtras().get("outputFileUri") != null)
        	BitmapImage = data.getExtras().get("outputFileUri").toString();
        
        // The "BitmapImage" extra takes priority and "outputFileUri" is the fallback. With
        // neither, the preview stays as it was, but encoding still runs on the existing
        // photoRequest.
        if (imageUri != null && !imageUri.isEmpty()) {
	        imageForm.setImgUri(imageUri, NewMenuPrincipalActivity.companyInfo.getColorBase());
	        photoRequest.setLink(imageUri);
        }
        else if (BitmapImage != null && !BitmapImage.isEmpty()) {
        	imageForm.setImgUri(BitmapImage, NewMenuPrincipalActivity.companyInfo.getColorBase());
	        photoRequest.setLink(BitmapImage);
        }
        
        photoRequest.encodeImageToBase64(this);
    }

	@Override
	public final void onConnectionError(int id, int statusCode, Object data) {
		// Status 401 is handed to retryLogin, which returns the updated attempt count.
		showLoading(false);
		
		if (statusCode == 401) {
			authRetryCount = app.retryLogin(this, galleryService, authRetryCount, null);
        }
		else if (statusCode == 498) {
			// The retry limit at status 498 works like this: with count 0 or 1, a local login is
			// attempted and the count rises to 1 or 2; a third 498 with count 2 logs out and shows
			// an authentication error.
			if(authRetryCount >= 2){
				app.logout();
				Utils.errorMessage((Activity)this, "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
			}
			else {
				// Stored credentials live in a private preferences file named by user id plus
				// company id. The "password" auth type decrypts user and password; any other type
				// decrypts the pin alone, and each passes the stored refresh token.
				SharedPreferences authenticationData = this.getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), Activity.MODE_PRIVATE);
	            try {
	            
	            	galleryService.setHandler(this);
	            	
	    			if ("password".equals(NewMenuPrincipalActivity.companyInfo.getAuthType()))
	    			    galleryService.registerLoginLocal(CryptoUtils.decrypt(authenticationData.getString("usuario", "")),
	    			            CryptoUtils.decrypt(authenticationData.getString("senha", "")),
	                            NewMenuPrincipalActivity.companyInfo.getId(),
	                            true,
	                            encodedAppName,
	                            "",
	                            authenticationData.getString("refresh_token", ""));
	    			else
	    				galleryService.registerLoginLocal(CryptoUtils.decrypt(authenticationData.getString("pin", "")),
	    			            "",
	                            NewMenuPrincipalActivity.companyInfo.getId(),
	                            true,
	                            encodedAppName,
	                            "",
	                            authenticationData.getString("refresh_token", ""));
	    			
	    			// The count rises only when decrypting and sending did not throw, since an
	    			// exception skips this line.
	    			authRetryCount = authRetryCount + 1;
	            }
	            catch (Exception e) {
	                e.printStackTrace();
	            }
			}
		}
        else if (statusCode == 400) {
            // A 400 reply is cast to GenericResponseDTO, and its actions are attached to the
            // generic error dialog.
            GenericResponseDTO genericRes = (GenericResponseDTO) data;
            if (genericRes != null) {
                Utils.errorMessage((Activity)this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, genericRes.actions);
            }
        }
		
		nameField.setEnabled(true);
		descriptionField.setEnabled(true);
		submitButton.setEnabled(true);

	}

	@Override
	public final void onDialogCanceled() {
	}

	@Override
	public final void onNoConnection() {
			util.removeDialog();
			showLoading(false);
			Utils.errorMessage((Activity)this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);			
	}
	
	@Override
	public final void showLoading(boolean show) {
		// On every call, shown or hidden, the indicator and label are recolored with the company
		// base color.
		String loadingColor = NewMenuPrincipalActivity.companyInfo.getColorBase();

		if (show) {
            loadingOverlay.setBackgroundColor(getResources().getColor( R.color.loading_background_color));
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
		} else {
            loadingOverlay.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
        }

		Utils.loadingBackgroundColor(this, loadingIndicator, loadingColor);
		loadingLabel.setTextColor(Utils.parseColor(loadingColor));
	}
	
}
