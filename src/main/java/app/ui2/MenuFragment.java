/*
 * Shows the menu of one locale (company) stored in Realm and reacts to the web-service replies
 * that refresh or re-authenticate it. loadMenu picks the locale list from Realm.
 * updateCompanyFromMenu keeps the first locale in menuList and copies its settings into the static
 * companyInfo. filterPublishedItems trims items by publish level, and setupAdapter binds the
 * groups with a click callback. onActivityResult asks for the user's locales with the stored
 * hashes; the ArrayList reply in onConnectionSuccess prunes and upserts Realm rows, saves the new
 * hashes and calls loadMenu again. The static fields carry the pending click and the current
 * locale across these steps.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.ui.GroupItemAdapter;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;

import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Several fields are static, so companyInfo, the pending click, prefs, publishLevel, template and
 * localeId outlive any one instance and are read and written by every callback below.
 */
@Deprecated
@EFragment(R.layout.fragment_menu)
public class MenuFragment extends Fragment implements ConnectionHandler {

    @Bean
    public Utils_ utils;

    /**
     * When this is non-null and non-empty, loadMenu loads that locale through loadLocalesByMenuId.
     * When it is null and a last locale id is stored in appPrefs, that id wins instead.
     */
    public static String localeId;
    /**
     * Set to true on the first success with code 200 and never reset to false in this class.
     */
    public boolean receivedListing = false;
    /**
     * Base64 of companyInfo's name, set in loadMenu and sent to registerLoginLocal when a 413 or
     * 498 error triggers a local re-login.
     */
    public String encodedCompanyName;


    public Handler handler = new Handler();

    /**
     * Wraps loadMenu so that any exception is printed instead of escaping run().
     */
    public Runnable reloadMenuRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                loadMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copied from the first menu locale in updateCompanyFromMenu and passed as an extra to
     * LocaisLoginActivity_ when a click needs a local login.
     */
    public boolean enablePushNotification;

    public ResetFlagLayoutManager layoutManager;

    @App
    public FrameworkApp app;

    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    @ViewById
    public TextViewPlus emptyMessage;

    @ViewById
    public TextViewPlus titleView;

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public HeaderView placeholderView;

    @ViewById
    public FrameLayout backgroundLayout;

    @ViewById
    public FrameLayout loadingOverlay;

    @ViewById
    public LoaderView loadingBackground;

    @ViewById
    public ImageView logoImage;

    public LinearLayout loadingLayout;

    /**
     * Every connection callback does its UI work only when this is non-null and the fragment is
     * added.
     */
    public androidx.fragment.app.FragmentActivity fragmentManager;

    /**
     * Counts automatic re-login attempts across 401, 413 and 498 errors. Once it reaches 2 the app
     * logs out. It is only ever incremented in this class.
     */
    public int loginRetryCount = 0;

    /**
     * Groups of the first locale's page content. The click callbacks read the permission level
     * from its first element.
     */
    public ArrayList groups;

    /**
     * Holds only the first entry of localesList after updateCompanyFromMenu. That method calls
     * clear on it, so it must already be non-null by then.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> menuList;

    public GroupItemAdapter adapter;

    @Bean
    public LoginService webService;

    /**
     * Mutated by updateCompanyFromMenu and loadMenu. Read by the click callbacks,
     * setLoadingVisible and the 413/498 re-login, so it must be non-null before any of them run.
     */
    public static CompanyInfo companyInfo;

    /**
     * A click that needs a login is stored here with selectedHolder. It is replayed after a
     * local-login result of 156, a successful re-authentication or a
     * RegistrarLoginLocalResponseDTO.
     */
    public static Item selectedItem;

    public static GroupItemAdapter.ItemViewHolder selectedHolder;

    /**
     * Per-user, per-locale preferences opened at the end of loadMenu. They hold CompanyToken,
     * refresh_token and pin.
     */
    public static SharedPreferences prefs;

    /**
     * Publish level of the current locale, set in updateCompanyFromMenu. filterPublishedItems
     * compares every item against it.
     */
    public static int publishLevel;

    /**
     * Template of the first locale's page content. "menu_b" and "menu_c" give a three-column grid;
     * setupAdapter branches on whether it is null.
     */
    public static String template;
    @Bean
    public AppPrefsCripto_ appPrefs;

    /**
     * Last instance handed out by getRealm.
     */
    public io.realm.Realm realm;
    /**
     * Realm query result for the current locale choice. loadMenu clears it once its first entry is
     * copied into menuList.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> localesList;
    /**
     * Uses the preferences file named after the user id when appPrefs says logged in, and after
     * the device id otherwise. The isLoggedIn flag defaults to false when absent. Any exception is
     * printed and leaves FrameworkApp.loggedIn as it was.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            SharedPreferences mPrefs;
            if(appPrefs.isLogado()) {
                mPrefs = getContext().getSharedPreferences(FrameworkApp.userData.getUserId(), Context.MODE_PRIVATE);
            }else{
                mPrefs = getContext().getSharedPreferences(app.getDeviceInfo().getDeviceId(), Context.MODE_PRIVATE);
            }

            FrameworkApp.loggedIn = mPrefs.getBoolean("isLoggedIn", false);

        }catch (Exception err){
            err.printStackTrace();
        }



    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the fifth grant result is checked, and only when more than four results arrive. A
        // value other than 0 (PERMISSION_GRANTED) shows the denied-permissions notice.
        if (requestCode == 64857) {
            if (grantResults.length > 4) {
                if (grantResults[4] != 0) {
                    Utils.infoMessage(getContext(), "", getString(R.string.lb_aviso),
                            getString(R.string.msg_permissoes_negadas), getString(R.string.bt_permissoes), getString(R.string.bt_ok),
                            true, false );
                }
            }
        }
    }


    /**
     * The refresh spinner stops on every success, even when the fragment is detached. For code 200
     * the attachment checks below are independent ifs, so each matching type is handled in turn.
     * Code 204 only reloads the menu.
     */
    @Override
    public final void onConnectionSuccess(int requestID, int requestCode, Object attachment) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (fragmentManager != null && isAdded()) {

            if (requestCode == 200) {
                if (!receivedListing) {
                    receivedListing = true;
                    if (attachment instanceof ListagemResponseGenericDTO) {
                    }
                }


               // A local-login reply stores its access token as CompanyToken in the static prefs
               // with a synchronous commit. If prefs is null the exception is caught and printed,
               // and the pending click is still replayed.
               if(attachment instanceof RegistrarLoginLocalResponseDTO){
                    try {
                        RegistrarLoginLocalResponseDTO loginRecovery = (RegistrarLoginLocalResponseDTO) attachment;
                        if(loginRecovery != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("CompanyToken", loginRecovery.getAccess_token());
                            editor.commit();
                       }

                    }catch (Exception err){
                        err.printStackTrace();
                    }

                   if(selectedItem != null && selectedHolder != null) {
                       executeItemAction(selectedItem, selectedHolder);
                   }
               }



                // Result of a re-authentication. The session is saved globally and in appPrefs,
                // the overlay is hidden, then the pending click is replayed.
                // setLoadingVisible(false) needs a NewMenuPrincipalActivity host.
                if (attachment instanceof AutenticacaoResponseGenericDTO) {

                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) attachment);


                    try {
                        appPrefs.setUserId(((AutenticacaoResponseGenericDTO) attachment).userId);
                        appPrefs.setToken(((AutenticacaoResponseGenericDTO) attachment).access_token);

                       setLoadingVisible(false);

                       if (selectedItem != null && selectedHolder != null) {
                           executeItemAction(selectedItem, selectedHolder);
                       }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

                // A profile reply is serialized back to JSON with Gson and upserted in Realm under
                // its user id and email. Its hash goes to appPrefs, and the profile replaces
                // FrameworkApp.userData. Any exception is swallowed without a trace.
                if( attachment instanceof  ProfileUsuarioResponseDTO){
                    try {

                        ProfileUsuarioResponseDTO profile = (ProfileUsuarioResponseDTO)attachment;
                        DadosUsuarioResponseDTO userData =  profile.getResult();
                        Gson gson = new Gson();
                        String profileJSON = gson.toJson(userData);


                        io.realm.Realm realm = getRealm();
                        ProfileUsuarioRealm profileRealm = new ProfileUsuarioRealm();
                        profileRealm.insetOrUpdate(realm, profileJSON, userData.getUserId(), userData.getEmail());

                        appPrefs.setHashProfile(profile.getHash());
                        FrameworkApp.userData = userData;

                    }catch (Exception e ){

                    }
                }

                // A locale-list reply from fetchUserLocales. Stale locales are deleted first, then
                // each entry with an appCompany is upserted as JSON. Only IllegalStateException is
                // caught here, so other failures leave the callback.
                if (attachment instanceof ArrayList) {
                    try {

                        SharedPreferences prefs = getActivity().getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        editor.commit();

                        LocaisUsuarioRealm localeRealm = new LocaisUsuarioRealm();

                        Gson gson = new Gson();

                        HashMap localesHash = new HashMap();

                        ArrayList<ListaLocaisResponseDTO> responseList = (ArrayList<ListaLocaisResponseDTO>)attachment;

                        removeStaleLocales(responseList, localeRealm);

                        for (ListaLocaisResponseDTO locales : responseList) {
                            ListagemLocaisUsuarioResponseDTO appCompany = locales.getAppCompany();
                            if (appCompany != null) {
                                String localJson = gson.toJson(appCompany);

                                localeRealm.insetOrUpdate(getRealm(), localJson,
                                        appCompany.getId(),
                                        FrameworkApp.userData.getUserId(),
                                        appCompany.getName(), appCompany.isCompanyOwner(),
                                        appCompany.getLogoSecondary(), appCompany.getAppStyle().getColorBase(), appCompany.getAuthType());


                                appCompany.getId();
                                appCompany.isCompanyOwner();
                                appCompany.getName();
                                appCompany.isEnable();
                                appCompany.isAssociated();
                                appCompany.isEnablePushNotification();
                            }

                            // The hash is recorded for every entry, even one without an
                            // appCompany. Entries A with hash h1 and B with hash h2 give the map
                            // {"A":"h1","B":"h2"}.
                            localesHash.put( locales.getAppCompanyId(), locales.getHash());
                        }


                        // The map is stored as JSON in PREFENCIAS_MENU under the user id.
                        // onActivityResult reads it back as companyHashes for the next fetch, and
                        // the menu is then rebuilt from Realm.
                        String hashLocales = gson.toJson(localesHash);
                        editor.putString(FrameworkApp.userData.getUserId(), hashLocales);
                        editor.commit();
                        loadMenu();
                        Toast.makeText(getContext(), getString(R.string.msg_menu_atualizado), Toast.LENGTH_SHORT).show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (requestCode == 204) {
                loadMenu();
            }

        }
    }

    /**
     * Deletes from Realm, for the current user, every locale id in companyHashes that no response
     * entry matches case-insensitively. With companyHashes {A, B} and a response holding only "a",
     * A is kept and B is deleted. An empty companyHashes deletes nothing. The local localeId
     * shadows the static field, which stays untouched.
     */
    public final void removeStaleLocales(ArrayList<ListaLocaisResponseDTO> responseList, LocaisUsuarioRealm localeRealm) {

        for (Map.Entry<String, String> entry : companyHashes.entrySet()){
            String localeId = entry.getKey();
            boolean remove = true;
            for (ListaLocaisResponseDTO locale : responseList){
                if (locale.getAppCompanyId().equalsIgnoreCase(localeId)) {
                    remove = false;
                }
            }
            if (remove) {
                io.realm.Realm realmInstance = getRealm();
                String userId = FrameworkApp.userData.getUserId();
                localeRealm.deleteLocal(realmInstance, localeId, userId);
            }
        }
    }

    @Override
    public final void onConnectionError(int requestId, int requestCode, Object errorObject) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        try {
            if (errorObject instanceof AutenticacaoResponseGenericDTO) {

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The 400 and 411 branches do nothing. A 401 retries the password login with the decrypted
        // stored credentials until loginRetryCount reaches 2, then logs out and shows a generic
        // error.
        if (fragmentManager != null && isAdded()) {
            if (requestCode == 401) {
                if (loginRetryCount >= 2) {
                    FrameworkApp.instance.logout();
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString((R.string.bt_ok)), "",  false);
                } else {

                    try {
                        webService.setHandler(this);
                        webService.login(CryptoUtils.decrypt(appPrefs.getUsuario()), CryptoUtils.decrypt(appPrefs.getSenha()), "password",
                                appPrefs.getMnemonico(), appPrefs.getRefresh_token());

                        loginRetryCount++;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (requestCode == 400) {

            } else if (requestCode == 411) {

            } else if (requestCode == 413 || requestCode == 498) {

                // Trace from loginRetryCount 0: registerLoginLocal runs and the count becomes 1.
                // The second check below passes, so a toast is shown and a password login follows,
                // making it 2. The next 413 or 498 shows the error, and logout runs in both blocks
                // before returning.
                if (loginRetryCount >= 2) {

                    FrameworkApp.instance.logout();
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString((R.string.bt_ok)), "",  false);
                } else {



                        try {
                            webService.setHandler(this);

                            // Locales whose authType is "password" re-register with the stored
                            // user and password. Any other type sends the decrypted per-locale pin
                            // with an empty password.
                            if ("password".equals(companyInfo.getAuthType())) {
                                webService.registerLoginLocal(CryptoUtils.decrypt(appPrefs.getUsuario()), CryptoUtils.decrypt(appPrefs.getSenha()),
                                        companyInfo.getId(), true, encodedCompanyName, null, prefs.getString("refresh_token", ""));
                            } else {
                                webService.registerLoginLocal(CryptoUtils.decrypt(prefs.getString("pin", "")), "",
                                        companyInfo.getId(), true, encodedCompanyName, null, prefs.getString("refresh_token", ""));
                            }

                            loginRetryCount++;
                        }
                        catch (Exception err) {
                            err.printStackTrace();
                        }


                }
                if (loginRetryCount >= 2) {

                    FrameworkApp.instance.logout();
                    return;
                }

                utils.showToast(getString(R.string.msg_login_automatico), false);


                try {
                    webService.setHandler(this);
                    webService.login(CryptoUtils.decrypt(appPrefs.getUsuario()), CryptoUtils.decrypt(appPrefs.getSenha()), "password",
                            appPrefs.getMnemonico(), appPrefs.getRefresh_token());

                    loginRetryCount++;
                } catch (Exception err) {
                    err.printStackTrace();
                }


            }
            else {

                // These checks are not exclusive. A SocketTimeoutException shows the slow-server
                // dialog, then the generic error dialog, and the host activity is finished. A
                // ProtocolException only gets the message toast, if it carries one.
                if (ResponseDTO.hasMessageText(errorObject)) {
                    utils.showToast(((ResponseDTO) errorObject).message, false);
                }
                if (errorObject instanceof SocketTimeoutException || errorObject instanceof IllegalStateException) {
                    Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString((R.string.bt_ok)), "", false);
                }

                if ((errorObject instanceof ProtocolException)) {

                } else {
                    // A certificate failure shows its own dialog and calls logout on the host, so
                    // the host must be a NewMenuPrincipalActivity_.
                    if (errorObject instanceof SSLPeerUnverifiedException) {
                        Utils.errorMessage(getContext(), getString(R.string.invalid_certificate), getString(R.string.msg_erro), getString(R.string.msg_erro_certificado), getString((R.string.bt_ok)), "", false);
                       ((NewMenuPrincipalActivity_)getActivity()).logout(null, true);
                    } else {

                        Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString((R.string.bt_ok)), "",  false);
                    }

                    ((Activity)getContext()).finish();

                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is attached, which keeps the dialog from needing a detached
     * context.
     */
    @Override
    public final void onNoConnection() {
        if (fragmentManager != null && isAdded()) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            Utils.errorMessage(getContext(),"",getString(R.string.msg_erro),
                    getString(R.string.msg_aparelho_sem_conexao),
                    getString(R.string.bt_ok),
                    "",false);
        }
    }

    @Override
    public final void onDialogCanceled() {
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 956 shows the loading overlay whatever the request code was.
        if (resultCode == 956) {

            setLoadingVisible(true);
        }
        // Returning from LocaisLoginActivity_ with 156 replays the stored click. selectedItem and
        // selectedHolder must still be set, since executeItemAction does not check them.
        if (requestCode == 64892 && resultCode == 156) {
            executeItemAction(selectedItem, selectedHolder);
        }

        // Request 987 or 6544 with RESULT_OK or 6846 starts a locale refresh. Its reply arrives in
        // the ArrayList branch of onConnectionSuccess.
        if ((requestCode == 987 || requestCode == 6544) && (resultCode == Activity.RESULT_OK || resultCode == 6846)) {
            webService.setHandler(this);
            try {
                String hashLocales = getActivity().getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE).getString(appPrefs.getUserId(), "");
                // If the stored JSON yields null, an empty map is used, so fetchUserLocales and
                // removeStaleLocales always get a non-null map.
                companyHashes = new Gson().fromJson(new JsonParser().parse(hashLocales), HashMap.class);
                if (companyHashes == null) {
                    companyHashes = new HashMap<>();
                }
                webService.fetchUserLocales(getContext(), companyHashes, null);
            } catch (Exception err){
                err.printStackTrace();
            }
        }

    }


    /**
     * Showing reads companyInfo's color. A light company color tints the loader with it. A missing
     * or dark color gives a white loader and turns the title white.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (loadingOverlay != null) {
                loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                loadingOverlay.setVisibility(View.VISIBLE);



                if(companyInfo.getColor() != null &&  !Utils.isColorDark((Utils.parseColor(companyInfo.getColor())))){
                    Utils.loadingBackgroundColor(getContext(), loadingBackground,companyInfo.getColor());
                }else{

                    Utils.loadingBackgroundColor(getContext(), loadingBackground,"#FFFFFF");
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        else {
            // Hiding also asks the host to hide its own loader, so the host must be a
            // NewMenuPrincipalActivity.
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.GONE);
            }
            ((NewMenuPrincipalActivity)getActivity()).showLoading(false);
        }
    }

    /**
     * Fetches a new instance on every call and keeps the latest one in the realm field.
     */
    public final io.realm.Realm getRealm(){

        realm = FrameworkApp.getRealmInstance(getContext());

        return realm;
    }


    /**
     * Runs the click listener of the item's first action against the holder's view. An item with
     * no actions makes first() throw.
     */
    public final void executeItemAction(Item item, GroupItemAdapter.ItemViewHolder holder) {

            item.getActions().first().getDTO().getListener(getContext(), item).onClick(holder.itemView);

    }


    /**
     * Both branches build the same click callback. The permission level is read from the first
     * group's item at the holder's adapter position, not from the clicked item. A level other than
     * 1, under a locale whose authType is neither "none" nor empty, with no stored user, stores
     * the click and opens LocaisLoginActivity_ for result 64892. Every other click runs at once.
     */
    public final void setupAdapter() {

        if(template != null) {

            adapter = new GroupItemAdapter(getContext(), groups, new GroupItemAdapter.OnItemClickCallback() {
                @Override
                public void onItemClick(Item item, GroupItemAdapter.ItemViewHolder holder) {


                    // itens com nivel de permissao diferente de 1 podem exigir login no local
                    if (((Group) groups.get(0)).getItemsList()[holder.getPosition()].getPermissionLevel() != 1) {
                        selectedItem = item;
                        selectedHolder = holder;
                        if (!MenuFragment.companyInfo.getAuthType().equals("none") && !(MenuFragment.companyInfo.getAuthType().equals(""))) {

                            SharedPreferences prefs = getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);

                            if (appPrefs.getUsuario().equals("") || ((appPrefs.getSenha().equals("") && appPrefs.getUsuario().equals("")))) {
                                Intent i = new Intent(getContext(), LocaisLoginActivity_.class);
                                i.putExtra("companyInfo", companyInfo);
                                i.putExtra("enablePushNotification", enablePushNotification);
                                startActivityForResult(i, 64892);
                                return;
                            }
                        }
                    }
                    executeItemAction(item, holder);

                }
            });
        }else{
            adapter = new GroupItemAdapter(getContext(), groups, new GroupItemAdapter.OnItemClickCallback() {
                @Override
                public void onItemClick(Item item, GroupItemAdapter.ItemViewHolder holder) {


                    // itens com nivel de permissao diferente de 1 podem exigir login no local
                    if (((Group) groups.get(0)).getItemsList()[holder.getPosition()].getPermissionLevel() != 1) {
                        selectedItem = item;
                        selectedHolder = holder;
                        if (!MenuFragment.companyInfo.getAuthType().equals("none") && !(MenuFragment.companyInfo.getAuthType().equals(""))) {

                            SharedPreferences prefs = getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), Context.MODE_PRIVATE);

                            if (appPrefs.getUsuario().equals("") || ((appPrefs.getSenha().equals("") && appPrefs.getUsuario().equals("")))) {
                                Intent i = new Intent(getContext(), LocaisLoginActivity_.class);
                                i.putExtra("companyInfo", companyInfo);
                                i.putExtra("enablePushNotification", enablePushNotification);
                                startActivityForResult(i, 64892);
                                return;
                            }
                        }
                    }
                    executeItemAction(item, holder);

                }
            });
        }


        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // executa a acao pendente, se houver
        if(FrameworkApp.lastAction != null){
            try {

                Item item = new Item();
                io.realm.RealmList<ActionRealm> actions = new io.realm.RealmList<>();
                actions.add(new ActionRealm(FrameworkApp.lastAction));
                item.setActions(actions);
                item.setDetails(new io.realm.RealmList<>());
                item.getActions().first().getDTO().getListener(getContext(), item).onClick(new View(getContext()));
                FrameworkApp.lastAction = null;
                FrameworkApp.lastActionData = "";

            }catch (Exception err){
                err.printStackTrace();
            }

        }

         ((NewMenuPrincipalActivity)getActivity()).showLoading(false);

    }



    /**
     * Must run only when localesList is non-empty, as loadMenu ensures. It sets publishLevel,
     * which filterPublishedItems needs, so it has to come first.
     */
    public final void updateCompanyFromMenu() {
        menuList.clear();
        menuList.add(localesList.get(0));
        // preciso atualizar o companyInfo aqui com os dados do menu para posterior uso
         companyInfo.setId(menuList.get(0).getId());
         companyInfo.setAuthType(menuList.get(0).getAuthType());
         enablePushNotification = menuList.get(0).isEnablePushNotification();
         companyInfo.setColor(menuList.get(0).getAppStyle().getColorBase());
         companyInfo.setName(menuList.get(0).getName());

         MenuFragment.publishLevel = menuList.get(0).getPublishLevel();
         companyInfo.setEnableOffline(menuList.get(0).getEnableOffline());

    }


    /**
     * The locale is chosen in this order: the stored last id while the static localeId is null,
     * then the static localeId, then the owner's locales, then any locale. In the last case, a
     * logged-in appPrefs user replaces the userData result with its own owner-or-any lookup. When
     * not logged in, device-id locales are used only if the list is still empty. All work is
     * skipped without an activity.
     */
    public final void loadMenu() {

            try {
                if(getActivity() != null) {
                    SharedPreferences prefs = getActivity().getSharedPreferences("count_permissions", Context.MODE_PRIVATE);

                    int count = prefs.getInt("count_permissions", 0);

                    LocaisUsuarioRealm realmHelper = new LocaisUsuarioRealm();
                    if (!appPrefs.getIdLastLocale().equals("") && localeId == null) {
                        loadLocalesByLastId(realmHelper);
                    } else if (localeId != null && !localeId.equals("")) {
                       loadLocalesByMenuId(realmHelper);

                    } else {

                        localesList = realmHelper.getLocalOwner(getRealm(), FrameworkApp.userData.getUserId());

                        if (localesList.size() == 0) {
                            localesList = realmHelper.getListaLocais(getRealm(), FrameworkApp.userData.getUserId());
                        }

                        if(appPrefs.isLogado()){
                            localesList = realmHelper.getLocalOwner(getRealm(), appPrefs.getUserId());
                            if(localesList.size() == 0){
                                localesList = realmHelper.getListaLocais(getRealm(), appPrefs.getUserId());
                            }
                        }else{
                            if(localesList.size() == 0){
                                localesList = realmHelper.getListaLocais(getRealm(), app.getDeviceInfo().getDeviceId());
                            }
                        }
                    }


                // Only the first locale is shown. With none, the list, header and background are
                // hidden and the empty message is shown.
                if (localesList.size() > 0) {

                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    updateCompanyFromMenu();


                    if (menuList != null && menuList.size() > 0) {
                        if (menuList.get(0).getMenu().getPageContent().getGroupList() != null && menuList.get(0).getMenu().getPageContent().getGroupList().length > 0) {

                            filterPublishedItems();
                            // define o layout do menu conforme o template do local
                            if (menuList.get(0).getMenu().getPageContent().getTemplate() != null) {

                                template = menuList.get(0).getMenu().getPageContent().getTemplate();
                                // Lowercasing a literal leaves it unchanged, so the template match
                                // is exact and case-sensitive. menu_b and menu_c both get a
                                // three-column grid with nested scrolling off; any other template
                                // uses the layoutManager field.
                                if(template.equals(("menu_c").toLowerCase())){
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    recyclerView.setNestedScrollingEnabled(false);
                                }else if(template.equals(("menu_b").toLowerCase())){
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                    recyclerView.setNestedScrollingEnabled(false);
                                }else{
                                    recyclerView.setLayoutManager(layoutManager);
                                }

                            }else{
                                recyclerView.setLayoutManager(layoutManager);
                            }


                            groups = new ArrayList<Group>(Arrays.asList(menuList.get(0).getMenu().getPageContent().getGroupList()));




                            // The overlay is styled at 0.6 alpha but left hidden until
                            // setLoadingVisible shows it.
                            loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                            loadingOverlay.setAlpha(0.6f);
                            loadingOverlay.setVisibility(View.GONE);
                            recyclerView.setClickable(true);

                            try {
                                if (menuList.size() > 0) {

                                    FrameworkApp.stringArray = new String[]{menuList.get(0).getAppStyle().getColorBase(), menuList.get(0).getAppStyle().getColorBase(), "top"};
                                    FrameworkApp.logoPrimary = menuList.get(0).getLogoPrimary();

                                    companyInfo.setName(menuList.get(0).getName());
                                    companyInfo.setAuthType(menuList.get(0).getAuthType());
                                    companyInfo.setColor(menuList.get(0).getAppStyle().getColorBase());
                                    companyInfo.setColorBaseFont(menuList.get(0).getAppStyle().getColorBaseFont());
                                    companyInfo.setColorBaseTextDefault(menuList.get(0).getAppStyle().getColorBaseTextDefault());
                                    companyInfo.setId(menuList.get(0).getId());
                                    companyInfo.setEnableOffline(menuList.get(0).getEnableOffline());

                                    // Kept for the registerLoginLocal calls made on 413 or 498
                                    // errors.
                                    encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                                } else {
                                    FrameworkApp.stringArray = new String[]{"#6811CA", "#6811CA", "top"};
                                }


                                if (companyInfo.getColor() != null) {
                                    if (swipeRefresh != null) {
                                        swipeRefresh.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()),
                                                Utils.parseColor(companyInfo.getColor()));
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            utils.putGradientBackGround(backgroundLayout, 0);



                            if (menuList.size() > 0) {
                                Utils.carregarLogoApp(FrameworkApp.logoPrimary, logoImage);
                            }

                        }
                    }

                    // Runs whenever a locale was found, even when its group list is empty and
                    // groups was not rebuilt above.
                    setupAdapter();



                    // The file name joins the user id, or the device id, with the locale id. User
                    // "u1" and locale "42" give "u142", the same name the click callbacks open.
                    if (appPrefs.isLogado()) {
                        MenuFragment.prefs = getActivity().getSharedPreferences(appPrefs.getUserId() + menuList.get(0).getId(), Context.MODE_PRIVATE);
                    } else {
                        MenuFragment.prefs = getActivity().getSharedPreferences(app.getDeviceInfo().getDeviceId() + menuList.get(0).getId(), Context.MODE_PRIVATE);
                    }



                    // Only the list is emptied here. menuList still holds its first entry for
                    // later callbacks.
                    localesList.clear();

                } else {
                    setLoadingVisible(false);

                    logoImage.setImageResource(R.drawable.logo_app);
                    recyclerView.setVisibility(View.GONE);
                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.verde_04));
                    placeholderView.setVisibility(View.GONE);
                    backgroundLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    setLoadingVisible(false);

                }
            }
            }catch (Exception err){
                err.printStackTrace();
            }



    }

    /**
     * Falls back from the stored last locale id to the user's owner locales, then to any locale of
     * that user, stopping at the first non-empty result.
     */
    public final void loadLocalesByLastId(LocaisUsuarioRealm realmHelper) {
        String idLocal = appPrefs.getIdLastLocale();
        localesList = realmHelper.getLocalById(getRealm(), idLocal, FrameworkApp.userData.getUserId());

        if(localesList.size() == 0) {
            localesList = realmHelper.getLocalOwner(getRealm(), FrameworkApp.userData.getUserId());
        }
        if(localesList.size() == 0) {//no caso do local estiver vazio
            localesList = realmHelper.getListaLocais(getRealm(), FrameworkApp.userData.getUserId());
        }
    }

    /**
     * An id with no Realm row shows the load error and drops FrameworkApp.lastAction, so
     * setupAdapter will not fire it against another locale. The same owner-then-any fallback
     * follows.
     */
    public final void loadLocalesByMenuId(LocaisUsuarioRealm realmHelper) {
        localesList = realmHelper.getLocalById(getRealm(), localeId, FrameworkApp.userData.getUserId());
        if(localesList.size() == 0) {
            Utils.errorMessage(getContext(),"",getString(R.string.msg_erro),
                    getString(R.string.msg_erro_carregar_menu),
                    getString(R.string.bt_ok),
                    "",false);



            FrameworkApp.lastAction = null;
            FrameworkApp.lastActionData = "";

        }
        if(localesList.size() == 0) {
            localesList = realmHelper.getLocalOwner(getRealm(), FrameworkApp.userData.getUserId());
        }
        if(localesList.size() == 0) {//no caso do local estiver vazio
            localesList = realmHelper.getListaLocais(getRealm(), FrameworkApp.userData.getUserId());
        }
    }

    /**
     * Items of publish level 1 stay only when the locale's level is 1, and items of level 2 only
     * when it is 2. Any other item level is always kept. With locale level 2, items of levels 1, 2
     * and 0 become 2 and 0.
     */
    public final void filterPublishedItems() {
        try {

            // remove os itens cujo nivel de publicacao nao corresponde ao do local
            for (Group item: menuList.get(0).getMenu().getPageContent().getGroupList()){
                // Walking from the last index down means a removal at j never moves the items
                // still to be visited, which all sit below j.
                for (int j = item.getItemsList().length - 1; j >= 0; j--){
                    Item value = item.getItemsList()[j];
                    if (value.getPublishLevel() == 1) {
                        if (publishLevel != 1) {
                            item.removeItem(j);
                        }
                    }else if (value.getPublishLevel() == 2) {
                        if (publishLevel != 2) {
                            item.removeItem(j);
                        }
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
      * Maps locale id to its last known hash. onActivityResult fills it from PREFENCIAS_MENU and
      * sends it to fetchUserLocales. removeStaleLocales deletes the Realm rows of ids that the new
      * reply no longer lists.
      */
     public HashMap<String, String> companyHashes = new HashMap<>();
}
