/*
 * Shows the signed-in user's profile (name, email, photo) and a push-notification switch, and
 * handles the replies to profile calls made through the LoginService bean. Those replies arrive
 * through the ConnectionHandler callbacks: onConnectionSuccess branches on the response type and
 * onConnectionError on the status code. setLoading is the shared busy state, showing or hiding the
 * loading layers and turning clicks on the main items off or on; the callbacks clear it when they
 * finish. Profile text and photo come from the static FrameworkApp.userData, which refreshUserData
 * and uploadPhoto read. pendingBitmap holds an uploaded picture until the edit succeeds.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ResultDispatcher;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.ws.Photos;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.gson.Gson;

import androidx.activity.result.contract.ActivityResultContracts;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import app.async.tasks.LoginService;

import app.ui3.LoaderView;

@EFragment(R.layout.content_fragment_perfil)
public class ProfileFragment extends Fragment implements ConnectionHandler {
    /**
     * Request code for the profile edit screen. onActivityResult refetches user data only for this
     * code with RESULT_OK and an isPerfilAlterado extra equal to "S".
     */
    public static final int RQ_EDITAR_PERFIL = 0;
    @App public FrameworkApp app;

    @Bean public AppPrefsCripto_ prefs;
    @Bean public Utils_ utils;

    @ViewById(R.id.tvp_termos) public TextViewPlus documentText;
    @ViewById(R.id.tvp_lable_carregando) public TextViewPlus addressText;
    @ViewById(R.id.viewloading) public LoaderView contentView;
    @ViewById(R.id.ll_loading_container) public ConstraintLayout loadingLayer;
    @ViewById(R.id.tvp_nome) public TextViewPlus nameText;
    @ViewById(R.id.tvp_email) public TextViewPlus emailText;
    @ViewById(R.id.image_conta) public CircleImageView photoImage;
    @ViewById(R.id.fl) public FrameLayout loadingOverlay;

    @ViewById(R.id.cl_perfil) public ConstraintLayout itemDocuments;
    @ViewById(R.id.cl_locais) public ConstraintLayout itemAddress;
    @ViewById(R.id.cl_senha) public ConstraintLayout itemPassword;
    @ViewById(R.id.cl_login) public ConstraintLayout itemPhone;
    @ViewById(R.id.cl_credencial) public ConstraintLayout itemPayment;
    @ViewById(R.id.cl_desconectar) public ConstraintLayout itemLogout;
    @ViewById(R.id.cl_minha_galeria) public ConstraintLayout itemTerms;
    @ViewById(R.id.tvp_versao) public TextViewPlus birthdateText;
    @ViewById(R.id.lable_configuracoes) public TextViewPlus genderText;
    @ViewById(R.id.cl) public ConstraintLayout itemAbout;
    @ViewById(R.id.cl_ajuda) public ConstraintLayout itemHelp;
    @ViewById(R.id.cl_notificacoes) public LinearLayout headerLayout;
    @ViewById(R.id.cl_carteirinha) public ConstraintLayout itemSettings;
    @ViewById(R.id.tvp_apagar_conta) public TextViewPlus phoneText;
    @ViewById(R.id.switch_push) public Switch notificationSwitch;

    @Bean public LoginService profilePresenter;
    public androidx.fragment.app.FragmentActivity dialogHost;
    public DadosUsuarioResponseDTO userData;
    public ProfileUpdateReceiver profileReceiver;
    /**
     * Picture last sent by uploadPhoto. It is shown only when an EditarResponseDTO with status 200
     * arrives, so after a failed upload the old photo stays.
     */
    public Bitmap pendingBitmap;

    public ActivityResultLauncher<Intent> imagePickerLauncher;
    public boolean profileChanged = false;

    public ProfileFragment() {
        new Handler();
        // Registered in the constructor because registerForActivityResult has to be called before
        // the fragment is created. Results go to a ResultDispatcher built with this fragment.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ResultDispatcher(this, 3)
        );
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hides the payment item when the company auth type is "none", ignoring case. Nothing here
        // shows it again.
        // The pager can call this while the views are being made again (itemPayment still null).
        if (isVisibleToUser && itemPayment != null) {
            if (NewMenuPrincipalActivity.companyInfo != null &&
                    NewMenuPrincipalActivity.companyInfo.getAuthType() != null) {
                if(NewMenuPrincipalActivity.companyInfo.getAuthType().equalsIgnoreCase("none")){
                    itemPayment.setVisibility(View.GONE);

                }
            }
        }
        // The switch is checked only when the user accepted notifications and a non-empty
        // registration id is stored. Acceptance without an id leaves it off. Only the checked
        // state is tinted here.
        if(notificationSwitch != null){
            notificationSwitch.setChecked(prefs.isAceitouReceberNotificacoes() && !prefs.getRegistrationId().isEmpty());
            if(notificationSwitch.isChecked()){
                // MULTIPLY blends the thumb and track drawables with the parsed colour.
                notificationSwitch.getThumbDrawable().setColorFilter(Utils.parseColor("#6811CA"), android.graphics.PorterDuff.Mode.MULTIPLY);
                notificationSwitch.getTrackDrawable().setColorFilter(Utils.parseColor("#6811CA"), android.graphics.PorterDuff.Mode.MULTIPLY);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws for a receiver that is not registered, and getActivity()
            // is null once the fragment is detached. The catch logs either case so onDestroy still
            // completes.
            getActivity().unregisterReceiver(profileReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // hasExtra is tested before getStringExtra, so equals is never called on an absent extra.
        if(requestCode == RQ_EDITAR_PERFIL && resultCode == Activity.RESULT_OK &&
        data.hasExtra("isPerfilAlterado") && data.getStringExtra("isPerfilAlterado").equals("S")){
            profilePresenter.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
        }

        // For this request code the header is redrawn from the userData already held, with no new
        // fetch. Each part is set only when all of its values exist.
        if(requestCode == 963){
            if(userData != null) {
                if (userData.getPhotos() != null && userData.getPhotos().length != 0 && userData.getPhotos()[0] != null && userData.getPhotos()[0].getLink() != null) {
                    String url = userData.getPhotos()[0].getLink();

                    // Loads the first photo's link without Glide's disk cache and without the load
                    // animation, showing add_foto until the image arrives.
                    DrawableRequestBuilder request = Glide.with(getContext()).load(url);
                    request.diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.dontAnimate();
                    request.placeholder(R.drawable.add_foto);

                    request.into(photoImage);
                }

                if (userData != null && userData.getName() != null && userData.getSurname() != null) {
                    String name = userData.getName();
                    String surname = userData.getSurname();

                    // Name and surname are joined with one space. For example, "first" and "last"
                    // give "first last".
                    nameText.setText(name + " " + surname);
                }

                if (userData != null && userData.getEmail() != null) {
                    emailText.setText(userData.getEmail());
                }
            }
        }
    }

    @Override
    public void onNoConnection() {
        // Loading is cleared before anything else. The dialog needs an attached fragment because
        // getString throws once the fragment is detached.
        setLoading(false);

        if (dialogHost != null && isAdded()) {
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
        }
    }

    @Override
    public void onConnectionError(int requestCode, int statusCode, Object responseObject) {
        // Loading is cleared both before and after the branches, each time only while a view
        // exists, because setLoading touches view fields without null checks.
        utils.removeDialog();
        if (getView() != null)
            setLoading(false);

        if (dialogHost != null && isAdded()) {
            try {
                // Every step in this branch sits inside a catch that swallows exceptions. A throw
                // stops the rest of the branch without reaching the caller, and the setLoading
                // call after the block still runs.
                loadingOverlay.setVisibility(View.GONE);
                notificationSwitch.setEnabled(true);
                // The intent is filled in for the MensagemActivity_ error screen but is started
                // only in the final else branch. Statuses 401, 411 and 400 take their own routes.
                Intent intent = new Intent(getContext(), MensagemActivity_.class);

                intent.putExtra("titulo", getString(R.string.msg_erro));
                intent.putExtra("textoEsquerdo","");
                intent.putExtra("textoDireito", getString(R.string.bt_ok));
                intent.putExtra("typeMessage", "error");
                intent.putExtra("icon", "e954");
                intent.putExtra("action_direito", 456);
                intent.putExtra("action_esquerdo", 321);

                // For 401, retryLogin receives the current failure count, and its return value
                // replaces FrameworkApp.loginFailures, so the count carries over between calls.
                if (statusCode == 401)
                    FrameworkApp.loginFailures = app.retryLogin(
                            getActivity(),
                            profilePresenter,
                            FrameworkApp.loginFailures,
                            "Falha na autenticação" + statusCode
                    );
                else if (statusCode == 411)
                    Utils.tratamento411(getActivity(), responseObject, profilePresenter, false);
                else if (statusCode == 400){
                    // For 400, the app logs out once two or more login failures are recorded, and
                    // the server's error is shown in either case. For example, loginFailures 2
                    // gives a logout plus the message; 1 gives only the message.
                    if(FrameworkApp.loginFailures >= 2)
                        app.logout();
                    showErrorMessage(responseObject);
                }
                else{
                    // For any other status, a notifications response shows its own message and
                    // returns early. A null or empty message falls back to the generic text.
                    if(responseObject instanceof NotificacoesResponseDTO){
                        NotificacoesResponseDTO response = (NotificacoesResponseDTO) responseObject;
                        intent.putExtra("mensagem",
                                response != null && response.getMessage() != null && !response.getMessage().equals("") ?
                                        response.getMessage() :
                                        getString(R.string.msg_erro_generico)
                        );
                        startActivity(intent);
                        return;
                    }
                    // The message is chosen in order: the response's own return text when it has
                    // one; then a timeout text when the object is a SocketTimeoutException or
                    // IllegalStateException; otherwise the generic error string.
                    String mensagem = ResponseDTO.hasMessageText(responseObject)
                            ? ((ResponseDTO) responseObject).Retorno.getValor()
                            : (responseObject instanceof SocketTimeoutException || responseObject instanceof IllegalStateException)
                            ? "O servidor demorou muito para responder! Por favor, tente novamente!"
                            : getString(R.string.msg_erro_generico);


                    intent.putExtra("mensagem", mensagem);
                    startActivity(intent);
                }
            } catch (Exception ignored){
                ignored.getMessage();
            }
        } else if (statusCode == 400) {
            showErrorMessage(responseObject);
        }

        if (getView() != null)
            setLoading(false);
    }

    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object responseObject) {

        Utils.checkFlagCredenciamentoRecente(false);

        // All response handling below is skipped once the fragment is detached. The delayed clear
        // at the end is still scheduled, and it checks getView() itself.
        if (isAdded()) {
            if (statusCode == 201 || statusCode == 200) {
                // A 200 or 201 with no body counts as a disable: the registration is sent with
                // push off. A NotificacoesResponseDTO body stores its registration id and sends
                // the registration with push on.
                if (responseObject != null) {
                    if (responseObject instanceof NotificacoesResponseDTO) {
                        NotificacoesResponseDTO response = (NotificacoesResponseDTO) responseObject;
                        prefs.setRegistrationId(response.getRegistrationId());
                        RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                        dto.setPlatformId(4);
                        // NewMenuPrincipalActivity.companyInfo must be set here. A null value throws and
                        // nothing catches it.
                        dto.setAppCompanyId(NewMenuPrincipalActivity.companyInfo.getId());
                        dto.setEnablePushNotification(true);
                        profilePresenter.updateRegisterUserForPushNotification(dto);
                        // toggleNotifications flips the switch from its current state rather than
                        // setting a fixed value.
                        toggleNotifications();
                    } else if(responseObject instanceof AppInfoDTO){
                        AppInfoDTO response = (AppInfoDTO) responseObject;
                        // Copies the app info field by field into an AppInfoRealm, which is then
                        // passed to insertOrUpdate with the app's Realm instance.
                        AppInfoRealm object = new AppInfoRealm();
                        object.setId(response.getId());
                        object.setName(response.getName());
                        object.setType(response.getType());
                        object.setLabelAddApp(response.getLabelAddApp());
                        object.setLabelChooseApps(response.getLabelChooseApps());
                        object.setDeleteAccountEnabled(response.getDeleteAccountEnabled());
                        object.setEnable(response.isEnable());
                        object.setEnableShare(response.isEnableShare());
                        object.setHasUsername(response.isHasUsername());
                        object.setUrlUseTerm(response.getUrlUseTerm());
                        object.setWebSocketUrl(response.getWebSocketUrl());


                        // Insert
                        object.insertOrUpdate(FrameworkApp.getRealmInstance(getContext()));

                        // After storing, a false result from the terms-of-use endpoint check shows
                        // the terms-not-found error.
                        if(!  Utils.getTermsOfUseEndpointAtual(getActivity(), null)){
                            Utils.showErrorTermosNotFound(getActivity());
                        }
                    } else if(responseObject instanceof EditarResponseDTO){
                        // Only 200 counts as a finished photo upload. Clearing the Glide request
                        // on photoImage cancels any pending load that could overwrite the new
                        // bitmap, and then pendingBitmap is shown.
                        if(statusCode == 200){
                            setLoading(false);
                            Glide.clear(photoImage);
                            photoImage.setImageBitmap(pendingBitmap);

                            Toast.makeText(getContext(), getString(R.string.msg_foto_perfil_Add), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    RegisterUserRequestDTO dto = new RegisterUserRequestDTO();
                    dto.setPlatformId(4);
                    dto.setAppCompanyId(NewMenuPrincipalActivity.companyInfo.getId());
                    dto.setEnablePushNotification(false);
                    profilePresenter.updateRegisterUserForPushNotification(dto);
                    toggleNotifications();
                }

                // The overlay is hidden for every 200 or 201, whichever branch ran.
                loadingOverlay.setVisibility(View.GONE);
            }

            // Authentication responses are handled whatever the status. The new user id and token
            // are saved and a user data fetch is requested. loginFailures is reset only if none of
            // those steps throws.
            if (responseObject instanceof AutenticacaoResponseGenericDTO) {
                AutenticacaoResponseGenericDTO response = (AutenticacaoResponseGenericDTO) responseObject;

                FrameworkApp.saveAuthentication(response);

                try {
                    prefs.setUserId(((AutenticacaoResponseGenericDTO) responseObject).userId);
                    prefs.setToken(((AutenticacaoResponseGenericDTO) responseObject).access_token);
                    profilePresenter.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
                    FrameworkApp.loginFailures = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (responseObject instanceof RegistrarLoginLocalResponseDTO) {
                RegistrarLoginLocalResponseDTO resultObject = (RegistrarLoginLocalResponseDTO) responseObject;

                if (resultObject != null) {
                    try {
                        // The preferences file name is the user id joined with the company id, so
                        // each user and company pair keeps its own CompanyToken. commit writes
                        // synchronously. A null userData or companyInfo throws here and is only
                        // logged.
                        SharedPreferences companyPrefs = getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + MenuFragment.companyInfo.getId(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor menuPreferencesEditor = companyPrefs.edit();
                        menuPreferencesEditor.putString("CompanyToken", resultObject.getAccess_token());
                        menuPreferencesEditor.commit();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                // The user data fetch is requested even when storing the token failed, and the
                // retry counter is reset afterwards.
                profilePresenter.fetchUserData(prefs.getUserId(), prefs.getHashProfile());

                FrameworkApp.retryCount = 0;
            }
            setLoading(false);
        }
        
        // Clears loading again 2000 ms later, whether or not the fragment was attached when the
        // callback ran, but only if a view exists at that point.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null)
                    setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Does nothing without a stored user id. Otherwise it schedules the refresh 1000 ms later on
     * the calling thread's looper, so FrameworkApp.userData is read when the task runs, not when
     * this method is called.
     */
    public void refreshUserData() {
        if (prefs.getUserId() != null ) {
            try {
                Runnable refresh = () -> {
                    userData = FrameworkApp.userData;

                    if(userData != null){
                        try{

                            // A surname that is empty or the literal {{SURNAME}} placeholder is
                            // cleared and only the first name is shown. Otherwise first name and
                            // surname are shown with a space between them.
                            if(userData != null && userData.getSurname().equals("") || userData.getSurname().equals("{{SURNAME}}")){
                                userData.setSurname("");

                                String firstName = userData.getName();
                                String email = userData.getEmail();

                                if(nameText != null)
                                    nameText.setText(firstName);

                                if(emailText != null)
                                    emailText.setText(email);
                            } else {
                                String lastName = userData != null ? userData.getSurname() : "";
                                String firstName = userData != null ? userData.getName() : "";
                                String email = userData != null ? userData.getEmail() : "";

                                if(nameText != null)
                                    nameText.setText(firstName + " " + lastName);

                                if(emailText != null)
                                    emailText.setText(email);
                            }
                        }catch (Exception e){e.printStackTrace();}

                        try {
                            // Only the first photo's link is used. A missing array, element or
                            // link leaves the current image in place.
                            if (userData.getPhotos() != null && userData.getPhotos().length != 0 && userData.getPhotos()[0] != null && userData.getPhotos()[0].getLink() != null) {
                                String url = userData.getPhotos()[0].getLink();

                                DrawableRequestBuilder request = Glide.with(getContext()).load(url);
                                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                                request.dontAnimate();
                                request.placeholder(R.drawable.add_foto);

                                request.into(photoImage);
                            }
                        }catch (Exception e){}
                    }
                };

                new Handler().postDelayed(refresh, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every call touches the view fields without null checks, so callers test getView() first.
     * Turning loading on shows both layers and makes the documents, password, phone, payment and
     * logout items unclickable.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingLayer.setVisibility(View.VISIBLE);
            itemPayment.setClickable(false);
            itemPhone.setClickable(false);
            itemPassword.setClickable(false);
            itemLogout.setClickable(false);
            itemDocuments.setClickable(false);

            loadingOverlay.setVisibility(View.VISIBLE);
        } else {
            loadingLayer.setVisibility(View.GONE);
            itemPayment.setClickable(true);
            itemPhone.setClickable(true);
            itemPassword.setClickable(true);
            itemLogout.setClickable(true);
            itemDocuments.setClickable(true);

            // The overlay is set INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the loading layer does not.
            loadingOverlay.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sends the current user data back through editUser. When a picture is given it becomes the
     * only photo; with null, the existing photos are sent unchanged. Loading stays on until a
     * response callback clears it.
     */
    public void uploadPhoto(Bitmap pictureBitmap) {
        try {
            setLoading(true);

            userData = FrameworkApp.userData;

            if (pictureBitmap != null) {
                ByteArrayOutputStream byteArrayOBS = new ByteArrayOutputStream();
                // JPEG at quality 20 on the 0–100 scale. The bytes are then Base64-encoded with
                // flag 0 (Base64.DEFAULT, which wraps lines) and prefixed as a JPEG data URI.
                pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOBS);

                pendingBitmap = pictureBitmap;

                byte[] dataBytes = byteArrayOBS.toByteArray();
                String attachmentBase64 = Base64.encodeToString(dataBytes, 0);

                Photos photos = new Photos();
                photos.setBase64("data:image/jpeg;base64," + attachmentBase64);
                // The file name is the user's first name plus ".jpg", for example "first.jpg".
                photos.setName(userData.getName() + ".jpg");

                userData.setPhotos(new Photos[]{photos});
            }

            // Round-trips userData through Gson JSON to copy the fields whose names match into an
            // EditarRequestDTO. Fields with no matching name in the request type are dropped.
            Gson gson = new Gson();
            String userJson = gson.toJson(userData);
            EditarRequestDTO requestDTO = gson.fromJson(userJson, EditarRequestDTO.class);

            requestDTO.setId(userData.getUserId());

            profilePresenter.editUser(prefs.getUserId(), requestDTO);

        } catch (Exception ignored) {
            // Any failure, for example a null FrameworkApp.userData, is only logged. No request
            // goes out, so nothing clears the loading state set above.
            ignored.printStackTrace();
        }
    }

    public String pendingValue;
    /**
     * A GenericResponseDTO shows its own message and actions. Anything else, including null, shows
     * the generic error with an empty action array.
     */
    public void showErrorMessage(Object responseObject) {
        if (responseObject instanceof GenericResponseDTO) {
            GenericResponseDTO result = (GenericResponseDTO) responseObject;

            Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), result.message, getString(R.string.bt_ok), "", false, result.actions);
        } else {
            Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, new ActionDTO[0]);
        }
    }

    /**
     * Flips the switch and saves the matching acceptance preference, showing a toast either way
     * and tinting the switch only when it turns on. The switch is re-enabled at the end in both
     * cases.
     */
    public void toggleNotifications() {
        if(!notificationSwitch.isChecked()){
            prefs.setAceitouReceberNotificacoes(true);
            notificationSwitch.setChecked(true);

            notificationSwitch.getThumbDrawable().setColorFilter(Utils.parseColor("#6811CA"), android.graphics.PorterDuff.Mode.MULTIPLY);
            notificationSwitch.getTrackDrawable().setColorFilter(Utils.parseColor("#6811CA"), android.graphics.PorterDuff.Mode.MULTIPLY);
            utils.showToast(getString(R.string.msg_notificoes_habilitadas), true);
        }else{
            notificationSwitch.setChecked(false);
            prefs.setAceitouReceberNotificacoes(false);
            utils.showToast(getString(R.string.msg_notificoes_desabilitadas), true);
        }

        notificationSwitch.setEnabled(true);
    }
}
