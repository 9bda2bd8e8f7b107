/*
 * Lists the places the user can add, lets the user filter them by name and by a place read from
 * GPS, and associates or opens a chosen place. Requests go through the injected companyService
 * with this activity as handler. Replies come back in onConnectionSuccess, which acts on the
 * runtime type of the result: a list fills the RecyclerView, a single location completes an
 * association, and an authentication or token reply repeats the pending request. acaoAnterior,
 * selectedIndex and retryCount are shared by the request, error and retry paths, so each request
 * must set acaoAnterior before it is sent.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.LocationAdapter;
import app.ui.handlers.ActionItemClickListener;
import app.ui.handlers.BackClickListener;
import app.ui.handlers.LocationTextWatcher;
import app.ui.handlers.NameTextWatcher;
import app.async.tasks.ContextStringTask;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.exam.CryptoUtils;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * AndroidAnnotations generates the AddLocaisActivity_ subclass that injects the extras, views and
 * bean declared here; the handlers and watchers are given that subclass because it is the instance
 * actually running.
 */
@EActivity(R.layout.activity_add_location)
public class AddLocaisActivity extends BradaFenBaseActivity implements ConnectionHandler, LocationListener {
    /**
     * Set only by a successful list reply. onLocationItemClick and the 6741 repeat index into it
     * with selectedIndex, so it must be loaded before any item is tapped.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> locations;
    /**
     * Optional extra from the launching intent. A successful association fills it, creating it if
     * absent, and the 411 handler and token storage read its id to name the per-user, per-company
     * preferences file.
     */
    @Extra
    public CompanyInfo companyInfo;
    @ViewById
    public RecyclerView locationsList;
    @ViewById
    public RelativeLayout emptyState;
    @ViewById
    public FrameLayout emptyContainer,loadingOverlay;
    /**
     * One service carries every request. Each sender sets this activity as its handler first, so
     * replies arrive in onConnectionSuccess or onConnectionError.
     */
    @Bean
    public LoginService companyService;
    public LocationAdapter adapter;
    @ViewById
    public EditTextPlus locationField,nameField;
    @ViewById
    public TextViewPlus statusText,subtitleText,footerText,titleText,gpsHint,loadingText;
    /**
     * Passed to each new adapter; nothing in this class changes it, so every list built here is
     * selectable.
     */
    public boolean selectable = true;
    @ViewById
    public HeaderView toolbar;
    @ViewById
    public ImageView loadingImage;
    @ViewById
    public LoaderView loadingIndicator;
    /**
     * Set only when getLocation registers for GPS fixes; stopLocationUpdates does nothing while it
     * is null.
     */
    public LocationManager locationManager;
    /**
     * Filters sent with every fetch. The three place fields start as null, become empty strings
     * when a box is cleared, and are filled from the geocoder on a GPS fix.
     */
    public String name,locality,adminArea, countryName;
    /**
     * Counts automatic re-login attempts after a 498 reply; successful authentication or token
     * replies reset it to 0, and the 401 path stores the count returned by app.retryLogin.
     */
    public int retryCount;
    /**
     * Position of the last tapped item, kept so the association can be resent after a re-login.
     */
    public int selectedIndex;
    @ViewById
    public ButtonPlus recommendButton;
    // Last request sent, repeated after re-authentication: 6454 lists locations, 6741 associates the selected one
    public int acaoAnterior = 0;

    /**
     * Runs once the injected views exist. The header is styled, the overlay shown and the first
     * fetch started before the watchers and button are set up.
     */
    @AfterViews
    public void init() {
        app.logScreenById(R.string.AdicionarInstituicao);
        retryCount = 0;
        // The title comes from the stored app info for a fixed id. A missing record, a null or
        // empty label, or any exception all fall back to the label resource.
        try {
            AppInfoRealm appRealm = new AppInfoRealm();
            AppInfoDTO appInfo = appRealm.getAppInfoById(FrameworkApp.getRealmInstance(AddLocaisActivity.this), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
            if (appInfo != null) {
                if (appInfo.getLabelAddApp() != null) {
                    if (!appInfo.getLabelAddApp().isEmpty()) {
                        toolbar.titleText.setText(appInfo.getLabelAddApp());
                    } else {
                        toolbar.titleText.setText(getString(R.string.lable_addApp));
                    }
                } else {
                    toolbar.titleText.setText(getString(R.string.lable_addApp));
                }
            } else {
                toolbar.titleText.setText(getString(R.string.lable_addApp));
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.titleText.setText(getString(R.string.lable_addApp));
        }
        toolbar.setBackgroundColor("#6811CA");
        toolbar.titleText.setTextColor(getResources().getColor(R.color.white));
        toolbar.actionIcon.setVisibility(View.GONE);
        toolbar.setLeftIconColor("#FFFFFF");
        toolbar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        toolbar.backIcon.setVisibility(View.VISIBLE);
        toolbar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
        toolbar.backIcon.setOnClickListener(new BackClickListener((AddLocaisActivity_) AddLocaisActivity.this));

        // The list and the empty state stay hidden until the first reply decides which one to
        // show.
        locationsList.setVisibility(View.GONE);
        emptyState.setVisibility(View.GONE);
        showLoading(true);
        loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
        loadingOverlay.setAlpha(0.6f);
        loadLocations();

        nameField.addTextChangedListener(new NameTextWatcher((AddLocaisActivity_) AddLocaisActivity.this));
        locationField.addTextChangedListener(new LocationTextWatcher((AddLocaisActivity_) AddLocaisActivity.this));
        recommendButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // The cast requires the button background to be a GradientDrawable; the stroke is 3 pixels
        // in the green colour resource.
        GradientDrawable recommenBorder = (GradientDrawable) recommendButton.getBackground();
        recommenBorder.setStroke(3,getResources().getColor(R.color.verde_04));
        recommendButton.setTextColor(getResources().getColor(R.color.white));
        recommendButton.setText(getString(R.string.title_recomendar_mobilex));
        // Glide animates the busy drawable in the image that getLocation shows while waiting for a
        // fix.
        Glide.with(AddLocaisActivity.this).load(R.drawable.busy).into(loadingImage);
    }

    /**
     * Empties the name box and resets the three place filters to empty strings, so the next fetch
     * searches without a place.
     */
    public void clearName(View view){
        nameField.setText("");
        locality = "";
        countryName = "";
        adminArea = "";
    }

    /**
     * Same reset as clearName, but for the place box; after either call the filters are empty
     * strings, not null.
     */
    public void clearLocation(View view){
        locationField.setText("");
        locality = "";
        countryName = "";
        adminArea = "";
    }

    /**
     * Type checks decide the branch, not idOperation. The list and single-location branches run
     * only for status 200; the authentication and token branches below run for any status.
     */
    @Override
    public void onConnectionSuccess(int idOperation, int statusCode, Object result) {
        if (statusCode != 200) {
        }else{
            Intent it = new Intent(AddLocaisActivity.this, MensagemActivity_.class);

            if(result != null) {
                // Each list reply builds a new layout manager and adapter, so a reload after an
                // association replaces the whole list.
                if (result instanceof ArrayList) {
                    locations = (ArrayList<ListagemLocaisUsuarioResponseDTO>) result;
                    // Zero items shows the empty state and hides the container and list; otherwise
                    // the container and list show. The visibility calls after the adapter repeat
                    // this choice and also hide the overlay.
                    if (locations.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        locationsList.setVisibility(View.GONE);
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        emptyContainer.setVisibility(View.VISIBLE);
                        locationsList.setVisibility(View.VISIBLE);
                    }
                    locationsList.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(this);
                    locationsList.setLayoutManager(llm);
                    adapter = new LocationAdapter(locations, selectable, new ActionItemClickListener(AddLocaisActivity.this));
                    locationsList.setAdapter(adapter);
                    loadingOverlay.setVisibility(View.GONE);
                    locationsList.setVisibility(locations.size() == 0 ? View.GONE : View.VISIBLE);
                    emptyState.setVisibility(locations.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // A single location reply means the association succeeded: its data is copied into
                // companyInfo, saved locally, and the list is reloaded.
                if(result instanceof ListagemLocaisUsuarioResponseDTO){
                    ListagemLocaisUsuarioResponseDTO location = (ListagemLocaisUsuarioResponseDTO) result;

                    if (companyInfo == null)
                        companyInfo = new CompanyInfo();
                    companyInfo.setId(location.getId());
                    companyInfo.setAuthType(location.getAuthType());
                    companyInfo.setAuthAction(location.getAuthAction());
                    companyInfo.setAuthPath(location.getAuthPath());
                    // These lines require the reply's app style to be non-null.
                    companyInfo.setColor(location.getAppStyle().getColorBase());
                    companyInfo.setColorBaseTextDefault(location.getAppStyle().getColorBaseTextDefault());
                    companyInfo.setColorBaseFont(location.getAppStyle().getColorBaseFont());
                    companyInfo.setColorBase(location.getAppStyle().getColorBase());
                    companyInfo.setName(location.getName());
                    companyInfo.setEnableOffline(location.getEnableOffline());
                    companyInfo.setAuthconfiguration(location.getAppStyle().getAuthconfiguration());

                    Gson gson = new Gson();
                    // The whole reply is stored as Gson JSON together with the fields the local
                    // store keeps, keyed by location id and the current user id.
                    String responseTxt = gson.toJson(location);
                    LocaisUsuarioRealm usuarioRealm = new LocaisUsuarioRealm();
                    usuarioRealm.insetOrUpdate(FrameworkApp.getRealmInstance(AddLocaisActivity.this), responseTxt, location.getId(), FrameworkApp.userData.getUserId()
                            , location.getName()
                            , location.isCompanyOwner()
                            , location.getLogoSecondary()
                            , location.getAppStyle().getColorBase()
                            , location.getAuthType());

                    // 6845 is the result code this screen reports to its caller after an
                    // association.
                    setResult(6845);
                    // The reload shows the new item as associated; offline, only the no-connection
                    // error is shown.
                    if (util.hasInternetConnection()) {
                        loadLocations();
                    } else {
                        Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
                    }
                    // An auth type other than "none" or empty means the place has its own login,
                    // so that screen opens with companyInfo and "AddLocais" as the previous
                    // screen. The success dialog below is shown in both cases.
                    if (!location.getAuthType().equals("none") && !location.getAuthType().equals("")) {
                        String companyId = location.getId();
                        String colorBase = location.getAppStyle().getColorBase();
                        String authType = location.getAuthType();
                        String name = location.getName();
                        CompanyInfo companyInfo = new CompanyInfo();
                        companyInfo.setAuthType(authType);
                        companyInfo.setId(companyId);
                        companyInfo.setColor(colorBase);
                        companyInfo.setName(name);

                        app.startActivityWithParams(AddLocaisActivity.this, LocaisLoginActivity_.class, new IntentParam("companyInfo",this.companyInfo), new IntentParam("previousActivity","AddLocais"));
                    }
                    Utils.successMessage(AddLocaisActivity.this, "", getString(R.string.sucesso), getString(R.string.msg_instituicao_configurada_com_sucesso), getString(R.string.bt_ok), "", false, null);
                }
            }

        }

        // Reply to a re-login started from onConnectionError. The authentication is saved first,
        // then acaoAnterior picks what to repeat: 6741 resends the association for selectedIndex
        // and 6454 fetches the list again. Any exception is only logged.
        if (result instanceof AutenticacaoResponseGenericDTO) {
            try {
               AutenticacaoResponseGenericDTO auth = (AutenticacaoResponseGenericDTO) result;
               FrameworkApp.saveAuthentication(auth);
                if(acaoAnterior == 6741){
                    onLocationItemClick(selectedIndex);
                    retryCount = 0;
                }
                if(acaoAnterior == 6454){
                    loadLocations();
                    companyService.fetchLocalsToAdd(name,locality,adminArea, countryName,"");
                    retryCount = 0;
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
            // Token reply: the access token is stored as CompanyToken in preferences named user id
            // plus company id. A null companyInfo throws inside the try, so the token is not saved
            // but the pending request is still resent.
            if(result instanceof RegistrarLoginLocalResponseDTO){
                RegistrarLoginLocalResponseDTO response = (RegistrarLoginLocalResponseDTO)result;
                if(response != null) {
                    try {
                        SharedPreferences prefs = getSharedPreferences(
                                FrameworkApp.userData.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("CompanyToken", response.getAccess_token());
                        // commit writes synchronously, so the token is stored before the pending
                        // request is sent again.
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(acaoAnterior == 6741) {
                    // Requires locations to be loaded and selectedIndex to be within its range.
                    BackgroundExecutor.execute(new ContextStringTask(companyService, locations.get(selectedIndex).getId(), AddLocaisActivity.this));
                }
                if(acaoAnterior == 6454){
                    companyService.fetchLocalsToAdd(name,locality,adminArea, countryName,"");
                }
                retryCount = 0;
            }
    }


    @Override
    public void onConnectionError(int idOperation, int statusCode, Object result) {
        loadingOverlay.setVisibility(View.GONE);
        String retorno;
        switch (statusCode) {
            case 498: {
                // 498: up to two re-logins with the stored credentials, decrypted, and the refresh
                // token; the reply arrives as AutenticacaoResponseGenericDTO. For example, with
                // retryCount at 0 and then 1 both attempts run, and the third 498 clears the
                // stored password, logs out and shows the automatic-login error. If decryption or
                // login throws, the count does not rise.
                if (retryCount < 2) {
                    try {
                        companyService.setHandler(AddLocaisActivity.this);
                        showLoading(true);
                        companyService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password", prefs.getMnemonico(), prefs.getRefresh_token());
                        retryCount++;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else {
                    prefs.setSenha("");
                    app.logout();
                    Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro),getString(R.string.msg_login_automatico), getString(R.string.bt_ok), "", false);
                }
            }
            break;
            case 411: {
                // 411 acts only for a place with its own login. When the stored usuario is empty,
                // the company token is cleared, that place's login opens, and the error shows the
                // server message, if any, under the invalid-token text before this screen closes.
                if (companyInfo != null && !companyInfo.getAuthType().equals("none") && !companyInfo.getAuthType().equals("")) {
                    SharedPreferences prefs = getSharedPreferences(
                            FrameworkApp.userData.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);
                    String usuario = prefs.getString("usuario", "");
                    String senha = prefs.getString("senha", "");
                    if (usuario.equals("") || senha.equals("") && usuario.equals("")) {
                        Utils.clearCompanyToken(this);
                        Intent it = new Intent(this, LocaisLoginActivity_.class);
                        it.putExtra("companyInfo", companyInfo);
                        showLoading(false);
                        startActivity(it);

                        retorno = "";
                        if (result instanceof GenericResponseDTO) {
                            GenericResponseDTO error = (GenericResponseDTO) result;
                            retorno = error.message;

                        }
                        Utils.errorMessage(this, "", getString(R.string.msg_erro),getString(R.string.msg_token_invalido)+ "\n" +retorno, getString(R.string.bt_ok), "", false);
                        finish();
                    }
                }
            }
            break;
            case 401: {
                // 401: app.retryLogin returns the updated count. Below 2, the overlay is restyled
                // and shown for the retry; otherwise the screen closes, which also stops GPS
                // updates through finish.
                retryCount=app.retryLogin(this,companyService,retryCount,null);
                if(retryCount < 2) {
                    loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                    loadingOverlay.setAlpha(0.6f);
                    showLoading(true);
                } else {
                    showLoading(false);
                    this.finish();
                }
                return;
            }
            case 400: {
                // FrameworkApp.loginFailures is shared across screens. Once it reaches 2 the session
                // is logged out, but the error dialog is still shown.
                if (FrameworkApp.loginFailures >= 2) {
                    app.logout();
                }
                Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
            break;
            // Any other status shows the generic error dialog.
            default:
                ResponseDTO.hasMessageText(result);
                Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "",false);
                return;
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            if (!Utils.isColorDark(Utils.parseColor("#6811CA"))) {
                Utils.loadingBackgroundColor(this, loadingIndicator, "#6811CA");
            } else {
                Utils.loadingBackgroundColor(this, loadingIndicator, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            loadingOverlay.setVisibility(View.VISIBLE);
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Every list fetch goes through here and marks 6454 as the pending action, so a re-login
     * repeats it. Offline, only the error dialog shows and the overlay is left as it was.
     */
    public void loadLocations(){
        if(util.hasInternetConnection()) {
            loadingOverlay.setVisibility(View.VISIBLE);
            companyService.setHandler(AddLocaisActivity.this);
            acaoAnterior = 6454;
            companyService.fetchLocalsToAdd(name,locality,adminArea,countryName,"");
        }else{
            Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
        }
    }

    /**
     * Resets the place filters, then registers this activity for GPS fixes every 1000 ms with no
     * minimum distance. With GPS off only a toast shows; without fine-location permission nothing
     * more happens; a SecurityException is only logged.
     */
    public void getLocation(View view){
        locationField.setText("");
        locality = "";
        countryName = "";
        adminArea = "";
        String permissoes[] = {Manifest.permission.ACCESS_FINE_LOCATION};
        boolean hasPermission = Utils.checkPermissions(AddLocaisActivity.this, permissoes);
        // This local manager is used only to check the provider; the field is set separately below
        // so stopLocationUpdates can remove the listener.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!isEnabled)
            util.showToast("Habilite o GPS antes!",true);
        else {
            if (hasPermission) {
                gpsHint.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        }
    }

    /**
     * Removes this listener from the manager stored by getLocation; it is called after the first
     * fix that geocodes and from finish.
     */
    public void stopLocationUpdates() {
        if(locationManager != null){
            String permissoes[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(AddLocaisActivity.this, permissoes) : true;
            if (hasPermission) {
                locationManager.removeUpdates(this);
            }else{
                locationManager.removeUpdates(this);
             }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
            if(location != null){
                Geocoder gcd = new Geocoder(this, Locale.getDefault());
                try {
                    List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                     locality = addresses.get(0).getLocality();
                     adminArea = addresses.get(0).getAdminArea();
                     countryName = addresses.get(0).getCountryName();
                    String address = locality+", "+adminArea+", "+countryName;
                    locationField.setText(address);
                    stopLocationUpdates();
                    statusText.setTextColor(Utils.parseColor("#2494d8"));
                    loadingImage.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * An item not yet associated sends the association in the background, recorded as 6741 so a
     * re-login repeats it. An associated item opens its settings screen with its details, for
     * request code 6544.
     */
    public void onLocationItemClick(int position) {
        selectedIndex = position;
        if(!locations.get(position).isAssociated()) {
            if (util.hasInternetConnection()) {
                loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingOverlay.setAlpha(0.6f);
                showLoading(true);
                companyService.setHandler(AddLocaisActivity.this);
                acaoAnterior = 6741;
                BackgroundExecutor.execute(new ContextStringTask(companyService, locations.get(selectedIndex).getId(), AddLocaisActivity.this));
            } else {
                Utils.errorMessage(AddLocaisActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
            }
        }else{
                try {
                            Intent it = new Intent(this, LocaisConfiguracaoActivity_.class);
                            CompanyInfo info = new CompanyInfo();
                            info.setName(locations.get(position).getName());
                            info.setAuthType(locations.get(position).getAuthType());
                            info.setColor(locations.get(position).getAppStyle().getColorBase());
                            info.setId(locations.get(position).getId());
                            info.setAuthAction(locations.get(position).getAuthAction());
                            info.setAuthPath(locations.get(position).getAuthPath());
                            it.putExtra("companyInfo",info);
                            it.putExtra("enablePushNotification",locations.get(position).isEnablePushNotification());
                            it.putExtra("isCompanyOwner",locations.get(position).isCompanyOwner());
                            startActivityForResult(it,6544);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 9876 &&  resultCode == 6846){
            loadLocations();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void finish() {
        stopLocationUpdates();
        super.finish();
    }
}
