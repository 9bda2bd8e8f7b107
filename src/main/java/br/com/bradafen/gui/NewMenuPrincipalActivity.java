/*
 * The main menu screen, which decides at startup how to reach the server and which stored locale
 * to show. Depending on login state and connectivity, init authenticates anonymously, reuses a
 * stored token, or loads the cached profile, and then asks for the user's locales. Every reply
 * comes back through onConnectionSuccess or onConnectionError. These branch on the status code, on
 * the type of the returned object and on pendingRequestCode, the code of the last request sent.
 * loadLocales stores one locale in activeLocales and in the static companyInfo, and setupPagerTabs
 * builds the pager tabs from it. Static fields carry state to other screens.
 */
package br.com.bradafen.gui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormRetornoInterface;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.NotificacoesResponseDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ErrorMessageDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.tabelas.gui.ListaFragmentTabelas_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.realm.RealmList;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import app.ui.HospitalListAdapter;
import app.ui.TabPagerAdapter;
import badge.BadgeView;
import app.exam.CryptoUtils;
import app.ui2.ContentFragment2;
import app.ui2.MenuFragment;
import app.ui2.MenuFragment2;
import app.ui2.MessageListFragment2;
import app.ui2.PerfilFragment;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.LoadUserIdRunnable;
import app.ui.handlers.LocalesLayoutManager;
import app.ui.handlers.OfflineFormsSyncListener;
import app.ui.handlers.PasswordDialogListener;
import app.ui.handlers.PushBadgeReceiver;
import app.ui3.LoaderView;
import realtime.SocketEventListener;
import app.async.tasks.LoginService;
import okhttp3.OkHttpClient;
import app.tasks.TaskRunnable;

@EActivity(R.layout.actv_menu_principal)
public class NewMenuPrincipalActivity extends BradaFenBaseActivity implements ConnectionHandler, FormRetornoInterface {
   @ViewById public TextViewPlus contaIcon;
   @ViewById public TextViewPlus mensagensIcon;
   @ViewById public TextViewPlus addAppLabel;
   @ViewById public TextViewPlus inicioIcon;
   @ViewById public TextViewPlus locaisIcon;
   @ViewById public FrameLayout loadingOverlay;
   @ViewById public FrameLayout headerBackground;
   @ViewById public FrameLayout contentFrame;
   /**
    * Static badge drawn over profileBadge, created in init; setBadgeCount changes its text and
    * visibility.
    */
   public static BadgeView badgeCounter;
   /**
    * When accessToken is non-empty, it and refreshToken are written to endPointPrefs after a
    * locale list (200) or a 204 reply.
    */
   @Extra public String accessToken;
   @Extra public String refreshToken;
   @ViewById public TextView profileBadge;
   /**
    * Both receivers are registered in init and unregistered in onDestroy.
    */
   public PushBadgeReceiver pushBadgeReceiver;
   public FormLoadReceiver localeChangeReceiver;
   /**
    * Read from the "appCompanyIdPush" extra and put into the argument bundle of every pager tab.
    */
   public String pushAppCompanyId;
   /**
    * Static, so it outlives this activity; init replaces it unless skipMenuReload is set, and
    * applyLocaleInfo refills it from the chosen locale.
    */
   public static CompanyInfo companyInfo;
   @ViewById public LoaderView loadingIndicator;
   /**
    * Publish level of the active locale, copied by applyLocaleInfo; removeUnpublishedItems drops
    * menu items above it.
    */
   public int publishLevel;
   /**
    * Set by setupPagerTabs: true when the Início tab is a ContentFragment2, false when it is a
    * MenuFragment2.
    */
   public static boolean isGroupTemplate;
   public static boolean messagesTabShown;
   public static boolean resumed;
   /**
    * Last tab passed to changeIconTab; hideLocalesPanel re-highlights it, defaulting to Início
    * when null.
    */
   public View selectedTab;
   /**
    * Becomes true once loadLocales has shown a stored locale; a profile reply then skips
    * requestMenu.
    */
   public boolean menuLoaded = false;
   public Snackbar snackbar;
   @Extra public boolean skipMenuReload;
   /**
    * Code of the last request: 3253 anonymous authenticate, 3413 menu, 32226 profile, 6454
    * re-login after a 401. Both response handlers read it because a 204 reply can arrive with
    * requestCode 0.
    */
   public static int pendingRequestCode;
   /**
    * Set to true by onConnectionError and also at the end of every onConnectionSuccess;
    * onBackPressed and onResume branch on it.
    */
   public boolean connectionFailed = false;
   public AlertDialog deleteAccountDialog;
   public AlertDialog syncInfoDialog;
   public static boolean callReceived;
   // Video-call state shared by the screens: a call screen is open, a call message is pending.
   public static boolean videoCallInProgress;
   public static boolean pendingCallMessage;
   // Set at class load, cleared when the Início tab loads its menu for the first time.
   public static boolean firstOpen = true;
   // Mode handed to the offline forms list opened from the sync prompt.
   public static String offlineMode;
   // The current institution's menu, which the Início tab shows.
   public static ListagemResponseGenericDTO currentMenu;
   public FrameLayout overlayFrame;

   /**
    * Built in init and attached to localesRecycler by setupLocalesList.
    */
   public LocalesLayoutManager layoutManager;
   /**
    * Working list that loadLocales, setupLocalesList and the adapter's click handlers overwrite
    * with Realm query results; it does not keep a stable content between calls.
    */
   public ArrayList<ListagemLocaisUsuarioResponseDTO> localesList;
   /**
    * Locales the user owns; setupLocalesList moves them to the front of localesList.
    */
   public ArrayList<ListagemLocaisUsuarioResponseDTO> ownerLocales;
   /**
    * Holds the selected locale as its only entry, or nothing; every writer clears it before adding
    * one element.
    */
   public ArrayList<ListagemLocaisUsuarioResponseDTO> activeLocales;
   /**
    * Server hash per company id, read from the "PREFENCIAS_MENU" preferences by requestMenu and
    * sent with fetchUserLocales; deleteRemovedLocales walks its keys.
    */
   public HashMap<String, String> companyHashes = new HashMap<>();
   public HospitalListAdapter localesAdapter;

   /**
    * When true, init skips the delayed TaskRunnable of kind 4 and checkOfflineSync shows nothing.
    */
   @Extra public boolean restoreSession;

   @Bean public EndPointPrefsCripto_ endPointPrefs;

   @ViewById public RelativeLayout localesPanel;
   @ViewById public LinearLayout headerLayout;
   @ViewById public static RecyclerView localesRecycler;
   @ViewById public RecyclerView menuRecycler;
   public String pageTemplate;

   @ViewById public ImageView backgroundImage;
   @ViewById public TextViewPlus chooseAppsLabel, emptyStateText;

   @ViewById public LinearLayout tabInicioLayout, tabContaLayout, tabTabelasLayout, tabMensagensLayout, tabLocaisLayout;
   @ViewById public CustomViewPager pager;
   public TabPagerAdapter pagerAdapter;

   @ViewById
   public View placeholderView;
   @ViewById
   public TextViewPlus loadingText;
   @ViewById
   public TextViewPlus tabelasIcon;

   /**
    * Before each call, this activity is set on menuService as the handler and a request code is
    * set, so the reply reaches onConnectionSuccess or onConnectionError with that code.
    */
   @Bean public LoginService menuService;

   /**
    * Lets loadLocales start fetchUserData at most once until the 401 re-login path resets it to
    * false.
    */
   public boolean sessionRefreshing = false;

   /**
    * Builds the screen and starts the first request, then registers the broadcast receivers and
    * schedules the delayed runnables.
    */
   @AfterViews public final void init() {
      app.logScreenById(R.string.Home);

      // Set when the screen is opened from a push; setupPagerTabs passes it on to the tabs.
      pushAppCompanyId = getIntent().getStringExtra("appCompanyIdPush");

      activeLocales = new ArrayList<>();

      try {
         // Label texts come from the stored app info record with a fixed id. A missing or empty
         // label falls back to its string resource; with no record at all, neither label is set
         // here.
         AppInfoDTO appColor = new AppInfoRealm().getAppInfoById(FrameworkApp.getRealmInstance(this), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");

         if (appColor != null) {
            if (appColor.getLabelChooseApps() != null && !appColor.getLabelChooseApps().isEmpty()) {
               String colorLable = appColor.getLabelChooseApps();
               // The non-empty check keeps substring(0, 1) in range: "cHOOSE aPPS" becomes "Choose
               // apps".
               colorLable = colorLable.substring(0, 1).toUpperCase() + colorLable.substring(1).toLowerCase();
               chooseAppsLabel.setText(colorLable);
            } else {
               chooseAppsLabel.setText(getString(R.string.lable_chooseApps));
            }

            if (appColor.getLabelAddApp() != null && !appColor.getLabelAddApp().isEmpty()) {
               addAppLabel.setText(appColor.getLabelAddApp());
            } else {
               addAppLabel.setText(getString(R.string.lable_addApp));
            }

            if (appColor.getWebSocketUrl() != null && !appColor.getWebSocketUrl().isEmpty()) {
               try {
                  new OkHttpClient();
                  new SocketEventListener();
                  // always fails; the error is ignored below
                  throw new NullPointerException();
               } catch (Exception e) {
                  e.getMessage();
               }
            }
         }
      } catch (Exception e){
         e.printStackTrace();
      }

      // companyInfo is static; keeping it preserves the locale data of an earlier instance.
      if (!skipMenuReload) {
         companyInfo = new CompanyInfo();
      }

      NewMenuPrincipalActivity_ activity = (NewMenuPrincipalActivity_) this;
      // The activity is passed twice, presumably for two roles of the manager.
      layoutManager = new LocalesLayoutManager(activity, activity);
      
      // Four start paths. With no login and no token, it authenticates anonymously online (code
      // 3253), or shows stored locales offline. With a token but no login, it requests the menu
      // and shows stored locales at once. When logged in, it uses the cached profile, or requests
      // the profile when none is cached.
      if (!prefs.isLogado()) {
         if (prefs.getToken().isEmpty()) {
            if (util.hasInternetConnection()) {
               showLoading(true);
               pendingRequestCode = 3253;
               menuService.setRequestCode(3253);
               menuService.setHandler(this);
               menuService.authenticate();
            } else {
               setDeviceUser();
               // Code 600 is at least 400, so loadLocales will not start fetchUserData while
               // offline.
               loadLocales(600, null);
            }
         } else {
            if (util.hasInternetConnection()) {
               setDeviceUser();
               requestMenu();
               // Code 0 lets loadLocales start fetchUserData; that only happens for a logged-in
               // user.
               loadLocales(0, null);
            } else {
               loadLocales(600, null);
            }
         }
      } else {
         try {
            profileBadge.setVisibility(View.GONE);
            // getCarregarProfile also sets FrameworkApp.userData when it finds a cached profile.
            ArrayList<DadosUsuarioResponseDTO> list = getCarregarProfile();
            if (list != null && list.size() > 0) {
               FrameworkApp.userData = list.get(0);
               // Keeps up to four pages on each side of the current one alive, so every tab keeps
               // its fragment.
               pager.setOffscreenPageLimit(4);
               pagerAdapter = new TabPagerAdapter(this, pager);
               setSelectedButton(tabInicioLayout);
               if (util.hasInternetConnection()) {
                  requestMenu();
               } else {
                  loadLocales(600, null);
               }
            } else {
               requestProfile();
            }

            if (!restoreSession) {
               // Posts TaskRunnable of kind 4 on the main thread 4 s after startup, unless a
               // session is being restored.
               new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 4), 4000L);
            }
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }

      badgeCounter = new BadgeView(activity, profileBadge);

      IntentFilter filter = new IntentFilter();
      filter.addAction("com.push_badge.action");
      // Broadcasts with action "com.push_badge.action" go to PushBadgeReceiver, and "change_local"
      // broadcasts go to FormLoadReceiver, both bound to this activity.
      registerReceiver(pushBadgeReceiver = new PushBadgeReceiver(activity), filter);

      IntentFilter filterChangeLocale = new IntentFilter();
      filterChangeLocale.addAction("change_local");
      registerReceiver(localeChangeReceiver = new FormLoadReceiver(activity), filterChangeLocale);

      // Tag 0 marks the Locais panel as closed; showTabLocais opens it only when it reads 0, and
      // sets 1 while it is open.
      tabLocaisLayout.setTag(0);
      updateLocalesTabVisibility();
      setSelectedButton(tabInicioLayout);
      tabLocaisLayout.setTag(0);
      tabLocaisLayout.setTag(0);

      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
         // From Android O on, view1 is hidden and the container fits the system windows, followed
         // by a layout pass.
         findViewById(R.id.view1).setVisibility(View.GONE);
         findViewById(com.google.android.material.R.id.container).setFitsSystemWindows(true);
         findViewById(com.google.android.material.R.id.container).requestLayout();
      }

      // Offers the offline sync (forms.TaskRunnable kind 2) 1 s after startup.
      new Handler(Looper.getMainLooper()).postDelayed(new br.com.bradafen.forms.TaskRunnable(this, 2), 1000L);
   }

   /**
    * Marks the connection as failed and then handles the error twice: first by the code of the
    * pending request, then by the HTTP-like errorCode.
    */
   @Override public final void onConnectionError(int requestCode, int errorCode, Object data) {
      String msg;

      connectionFailed = true;

      if (pendingRequestCode == 32226) {
         // A profile fetch (32226) that failed for a reason other than 498, 401 or
         // IllegalStateException still shows the menu: it falls back to the cached profile and
         // requests the menu.
         if (errorCode != 498 && errorCode != 401 && !(data instanceof IllegalStateException)) {
            ArrayList<DadosUsuarioResponseDTO> list = getCarregarProfile();
            if (list.size() > 0) FrameworkApp.userData = list.get(0);
            requestMenu();
            showLoading(false);
         }
      }

      // After a failed menu request, with no active locale yet, or on a timeout, stored locales
      // are shown. errorCode is passed as the code, so a value of 400 or more keeps loadLocales
      // from fetching user data.
      if (pendingRequestCode == 3413 || activeLocales.size() == 0 || data instanceof SocketTimeoutException) {
         loadLocales(errorCode, null);
      }

      switch (errorCode) {
         case 400:
            // After two or more failed logins, a 400 logs out before the message is shown. The
            // text comes from ErrorMessageDTO, from GenericResponseDTO.message, or from the
            // generic string.
            if (FrameworkApp.loginFailures >= 2) {
               app.logout();
            }
            if (data instanceof ErrorMessageDTO) {
               ErrorMessageDTO error = (ErrorMessageDTO) data;
               msg = error.getErrorMessage();
               Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), msg, getString(R.string.bt_ok), "", false, null);
            } else {
               if (data instanceof GenericResponseDTO) {
                  msg = ((GenericResponseDTO) data).message;
               } else {
                  msg = getString(R.string.msg_erro_generico);
               }
               Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), msg, getString(R.string.bt_ok), "", false, null);
            }
            break;
            case 401:
            // A logged-in user whose refresh token is null or non-empty. Otherwise, when logged
            // out or when the refresh token is empty, the anonymous path in the else-if is taken.
            if (prefs.isLogado() && (prefs.getRefresh_token() == null || !prefs.getRefresh_token().isEmpty())) {
               // 9143 and 3143 are the request codes that onConnectionSuccess handles with the
               // account wipe and with the delayed LoadUserIdRunnable. For them, the server's
               // error_description is shown and the Conta tab is opened.
               if (requestCode == 9143 || requestCode == 3143) {
                  showLoading(false);
                  AutenticacaoResponseGenericDTO resp = (AutenticacaoResponseGenericDTO) data;
                  if (resp != null && resp.error_description != null) {
                     Utils.errorMessage(NewMenuPrincipalActivity.this, "action_del_account_invalid_pwd", getString(R.string.msg_erro), resp.error_description, getString(R.string.bt_ok), "", false);
                  }
                  showTabConta(tabContaLayout);
               } else {
                  if (FrameworkApp.loginFailures >= 2) {
                     // After two failed re-logins, a third 401 logs out with the flags for a
                     // finished session and a back button.
                     app.logout(new IntentParam("isSessaoFinalizada", true), new IntentParam("hasBack", true));
                  } else {
                     try {
                        menuService.setHandler(this);
                        sessionRefreshing = false;
                        // Stored credentials are encrypted; an empty stored value is passed on as
                        // "" instead of being decrypted.
                        String user = prefs.getUsuario().isEmpty() ? "" : CryptoUtils.decrypt(prefs.getUsuario());
                        String password = prefs.getSenha().isEmpty() ? "" : CryptoUtils.decrypt(prefs.getSenha());
                        // The 6454 code makes the successful login reply call requestMenu again.
                        pendingRequestCode = 6454;
                        // Uses the refresh token grant when a refresh token exists, otherwise the
                        // password grant, so a user with a valid refresh token needs no password.
                        String grantType = prefs.getRefresh_token() != null && !prefs.getRefresh_token().isEmpty() ? "refresh_token" : "password";
                        menuService.login(user, password, grantType, prefs.getMnemonico(), prefs.getRefresh_token());
                        FrameworkApp.loginFailures++;
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            } else if (FrameworkApp.loginFailures < 2) {
               // Without a usable login, re-authenticates anonymously at most twice; later 401s
               // only show the expired-session message, and only when logged in.
               showLoading(true);
               pendingRequestCode = 3253;
               menuService.setRequestCode(3253);
               menuService.setHandler(this);
               menuService.authenticate();
               FrameworkApp.loginFailures++;
            } else {
               if (!prefs.isLogado()) {
                  return;
               }
               Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_sessao_expirada), getString(R.string.bt_ok), "", false, null);
            }
            break;
         case 411:
            Utils.tratamento411(NewMenuPrincipalActivity.this, data, menuService, false);
            break;
         case 405:
            Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            break;
         case 498:
            // retryCount counts automatic password logins after a 498 and goes back to 0 when a
            // RegistrarLoginLocalResponseDTO arrives. The third 498 in a row logs out.
            if (FrameworkApp.retryCount >= 2) {
               app.logout();
            } else {
               Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_login_automatico), getString(R.string.bt_ok), "", false, null);
               util.showToast(getString(R.string.msg_login_automatico), false);
               try {
                  menuService.setHandler(this);
                  menuService.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password", prefs.getMnemonico(), prefs.getRefresh_token());
                  FrameworkApp.retryCount++;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            // For an IllegalStateException or UnknownHostException, the pager is still built with
            // Início selected so the screen stays usable. Other errors only hide the loading
            // overlay. Both show the retry snackbar.
            if (data instanceof IllegalStateException || data instanceof UnknownHostException) {
               pager.setOffscreenPageLimit(4);
               pagerAdapter = new TabPagerAdapter(this, pager);
               setSelectedButton(tabInicioLayout);
            } else {
               showLoading(false);
            }
            showErrorSnackbar(getString(R.string.msg_erro_generico));
            break;
      }
   }

   /**
    * Handles replies by status code and by the runtime type of data. Any exception is printed, and
    * the closing steps still hide the loading overlay and set connectionFailed.
    */
   @Override public final void onConnectionSuccess(int requestCode, final int statusCode, final Object data) {
      try {
         if (statusCode == 200) {
            // A new profile is saved in Realm as JSON keyed by user id and email. Its hash is
            // stored so that requestProfile can send it with the next fetch, and
            // "com.update.profile" is broadcast for other screens.
            if (data instanceof ProfileUsuarioResponseDTO) {
               try {
                  ProfileUsuarioResponseDTO userResponse = (ProfileUsuarioResponseDTO) data;
                  DadosUsuarioResponseDTO user = userResponse.getResult();
                  String json = new Gson().toJson(user);
                  new ProfileUsuarioRealm().insetOrUpdate(FrameworkApp.getRealmInstance(this), json, user.getUserId(), user.getEmail());
                  prefs.setHashProfile(userResponse.getHash());
                  prefs.setUserId(user.getUserId());
                  FrameworkApp.userData = user;
                  // Only the first profile reply triggers the menu request; after loadLocales has
                  // run, menuLoaded stays true.
                  if (!menuLoaded) {
                     requestMenu();
                  }
                  try {
                     Intent sendProfile = new Intent();
                     sendProfile.setAction("com.update.profile");
                     sendBroadcast(sendProfile);
                  } catch (Exception e){
                     e.printStackTrace();
                  }
               } catch (Exception exc) {
                  // If the profile cannot be read or saved, the pager is still built so the tabs
                  // work.
                  String deviceType = FrameworkApp.deviceType;
                  pager.setOffscreenPageLimit(4);
                  pagerAdapter = new TabPagerAdapter(this, pager);
                  setSelectedButton(tabInicioLayout);
               }
            }
            if (data instanceof ArrayList) {
               // A list reply is the user's locale list requested by requestMenu. It is written to
               // Realm, its hashes are saved, and the screen is redrawn from Realm through
               // loadLocales.
               ArrayList<ListaLocaisResponseDTO> localesList = (ArrayList<ListaLocaisResponseDTO>) data;
               try {
                  SharedPreferences.Editor editor = getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE).edit();
                  editor.commit();
                  final LocaisUsuarioRealm localesUsuarioRealm = new LocaisUsuarioRealm();
                  final PathRealm pathRealm = new PathRealm();
                  final FormDinamicoEmbarcadoRealm formDinamicoEmbarcadoRealm = new FormDinamicoEmbarcadoRealm();
                  final Gson gson = new Gson();
                  // This local map shadows the companyHashes field. deleteRemovedLocales below
                  // reads the field, so it compares against the hashes sent with this request,
                  // while this map collects the new ones.
                  final HashMap<String, String> companyHashes = new HashMap<>();
                  deleteRemovedLocales(localesList, localesUsuarioRealm);
                  // An empty reply means the user has no locales, so the active one is dropped as
                  // well.
                  if (localesList.size() == 0) {
                     activeLocales.clear();
                  }
                  for (ListaLocaisResponseDTO locales : localesList) {
                     ListagemLocaisUsuarioResponseDTO local = locales.getAppCompany();

                     if (local != null) {
                        String json = gson.toJson(local);
                        // Each company is stored as JSON with its id, the user id, name, owner
                        // flag, secondary logo, base color and auth type. setupLocalesList and the
                        // lookups in loadLocales read these rows.
                        localesUsuarioRealm.insetOrUpdate(FrameworkApp.getRealmInstance(this), json, local.getId(), prefs.getUserId(), local.getName(), local.isCompanyOwner(), local.getLogoSecondary(), local.getAppStyle().getColorBase(), local.getAuthType());

                        local.getId();
                        local.isCompanyOwner();
                        local.getName();
                        local.isEnable();
                        local.isAssociated();
                        local.isEnablePushNotification();
                     }

                        // The hash is recorded even for entries without a company object.
                        companyHashes.put(locales.getAppCompanyId(), locales.getHash());
                     try {
                        if (locales.getAppCompany() != null && locales.getAppCompany().getTermsOfUse() != null) {
                           TermsOfUseDTO termsOfUse = locales.getAppCompany().getTermsOfUse();
                           if (termsOfUse != null) {
                              new UseTermsRealm().newOrUpdate(FrameworkApp.getRealmInstance(this), termsOfUse);
                           }
                        }
                     } catch (Exception exc) {
                        exc.printStackTrace();
                     }
                  }
                  // Saved under the user id; requestMenu reads this map back on the next call and
                  // sends it with fetchUserLocales.
                  final String json = gson.toJson(companyHashes);
                  editor.putString(prefs.getUserId(), json);
                  editor.commit();
                  // Code 0 lets loadLocales start fetchUserData once for a logged-in user.
                  loadLocales(0, null);
                  if (accessToken != null && !accessToken.isEmpty()) {
                     endPointPrefs.setAccess_token(accessToken);
                     endPointPrefs.setRefresh_token(refreshToken);
                  }
                  Toast.makeText(this, getString(R.string.msg_menu_atualizado), Toast.LENGTH_SHORT).show();
                  updateLocalesTabVisibility();
                  // An action saved before the menu was available (FrameworkApp.lastAction) runs
                  // now that a locale is loaded.
                  if (FrameworkApp.lastAction != null) {
                     runPendingAction();
                  }
                  scheduleAlarms();
                  // isAcceptTermsOfUse was just recomputed by applyLocaleInfo inside loadLocales.
                  if (!companyInfo.isAcceptTermsOfUse()) {
                     app.showUseTermsDialog(this);
                  }
               } catch (IllegalStateException e) {
                  e.printStackTrace();
               }
            }
            // A 200 for request 9143 wipes the user id, token, login flag, endpoint prefs and app
            // data, then shows the "message" value of the HashMap reply.
            if (requestCode == 9143) {
               try {
                  prefs.setUserId("");
                  prefs.setToken("");
                  prefs.setLogado(false);
                  endPointPrefs.deleteAll();
                  Utils.clearApplicationData(this);
                  Utils.successMessage(getApplicationContext(), "del_account", "", ((HashMap) data).get("message").toString(), getString(R.string.bt_ok), "", false, null);
                  showLoading(false);
               } catch (Exception e){
                  e.printStackTrace();
               }
            }

            if (requestCode == 3143) {
               try {
                  showLoading(true);
                  // After 1 s, LoadUserIdRunnable runs with this activity while the loading
                  // overlay is shown.
                  new Handler().postDelayed(new LoadUserIdRunnable(this), 1000);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Any successful authentication, apart from request 9143, resets the login failure
            // count.
            if (data instanceof AutenticacaoResponseGenericDTO && requestCode != 9143) {
               FrameworkApp.loginFailures = 0;
               // An anonymous token is stored, but the login flag stays false, and the device
               // becomes the user before the menu is requested.
               if (!prefs.isLogado()) {
                  AutenticacaoResponseGenericDTO userToken = (AutenticacaoResponseGenericDTO) data;
                  FrameworkApp.saveAuthentication(userToken);
                  setDeviceUser();
                  try {
                     prefs.setToken(userToken.access_token);
                     prefs.setLogado(false);
                  } catch (Exception e) {
                     util.showToast(getString(R.string.msg_erro_generico), true);
                  }
                  showLoading(false);
                  requestMenu();
               } else {
                  try {
                     FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);
                     prefs.setLogado(true);
                     showLoading(false);
                     // For a logged-in user, the request that needed the new token is repeated:
                     // the profile for 32226, the menu for 6454.
                     if (pendingRequestCode == 32226) {
                        requestProfile();
                     }
                     if (pendingRequestCode == 6454) {
                        requestMenu();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
            if (data instanceof SocketTimeoutException) {
               pager.setOffscreenPageLimit(4);
               pagerAdapter = new TabPagerAdapter(this, pager);
               setSelectedButton(tabInicioLayout);
            }
            // Push registration succeeded: the registration id, the user id and the decrypted user
            // name are stored. A decryption failure leaves only the user name unset.
            if (data instanceof NotificacoesResponseDTO) {
               NotificacoesResponseDTO response = (NotificacoesResponseDTO) data;
               prefs.setRegistrationId(response.getRegistrationId());
               prefs.setAceitouReceberNotificacoes(true);
               prefs.setUserIdRegPush(prefs.getUserId());

               try {
                  prefs.setUserRegisteredForPushNotification(prefs.getUsuario().isEmpty() ? "" : CryptoUtils.decrypt(prefs.getUsuario()));
               } catch (Exception exc) {

               }
            }
         }
         if (statusCode == 204) {
            // Example: requestMenu sets 3413; a 204 that arrives with requestCode 0 is treated as
            // 3413 and shows the stored locales with loadLocales(0, null).
            if (requestCode == 0 && pendingRequestCode > 0) {
               requestCode = pendingRequestCode;
            }
            if ((requestCode == 3413) || (requestCode == 32226) || (requestCode == 6179)) {
               loadLocales(0, null);
            }
            if (FrameworkApp.lastAction != null) {
               runPendingAction();
            }
            if (accessToken != null && !accessToken.isEmpty()) {
               endPointPrefs.setAccess_token(accessToken);
               endPointPrefs.setRefresh_token(refreshToken);
            }
            scheduleAlarms();
            if (!companyInfo.isAcceptTermsOfUse()) {
               app.showUseTermsDialog(this);
            }
         } else if (statusCode == 206) {
            // 206 and 202 replies go to FrameworkApp handlers; this screen only hides the loading
            // overlay afterwards.
            FrameworkApp.handleListagemResponse(this, data);
         } else if (statusCode == 200 && data instanceof RegistrarLoginLocalResponseDTO) {
            showLoading(false);
            app.handleRegistrarLoginLocal(data);
            FrameworkApp.retryCount = 0;
         } else if (data instanceof ListagemResponseGenericDTO && statusCode == 202) {
            app.handleLoginResponse(data, this, false);
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
      showLoading(false);
      connectionFailed = true;
   }

   /**
    * Closes the Locais panel that showTabLocais opened. It sets the tag back to 0, unfreezes
    * menuRecycler, and moves the highlight back to the last main tab.
    */
   public final void hideLocalesPanel() {
      try {
         Animation animation = AnimationUtils.loadAnimation(NewMenuPrincipalActivity.this, R.anim.shrink_from_bottomright_to_topleft);
         localesPanel.startAnimation(animation);
         addAppLabel.setVisibility(View.GONE);
         tabLocaisLayout.setTag(0);
         menuRecycler.setLayoutFrozen(false);
         localesPanel.setVisibility(View.GONE);
         menuRecycler.setEnabled(true);
         locaisIcon.setText(R.string.icon_locais_empty);
         if (selectedTab == null) {
            selectedTab = tabInicioLayout;
         }
         changeIconTab(selectedTab);
         setSelectedButton(selectedTab);
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Opens or closes the Locais panel depending on its tag, after setting the Locais icon on and
    * all other icons off.
    */
   @Click({R.id.btp_locais, R.id.set_locations}) public void showTabLocais(View view) {
      app.logScreenById(R.string.Endpoints);

      setSelectedButton(view);
      locaisIcon.setText(R.string.icon_locais_full);
      inicioIcon.setText(R.string.icon_home_off);
      contaIcon.setText(R.string.icon_user_off);
      mensagensIcon.setText(R.string.icon_msg_off);
      tabelasIcon.setText(R.string.icon_tabelas_off);
      localesPanel.setVisibility(View.GONE);
      
      // Tag 0 means closed. Opening builds the list from Realm, freezes and disables menuRecycler
      // under the panel, and sets the tag to 1 so the next click closes it.
      if (tabLocaisLayout.getTag().equals(0)) {
         spinView(locaisIcon);

         try {
            setupLocalesList();
            Animation animation = AnimationUtils.loadAnimation(NewMenuPrincipalActivity.this, R.anim.grow_from_topleft_to_bottomright);
            localesPanel.startAnimation(animation);
            menuRecycler.setEnabled(false);
            menuRecycler.setLayoutFrozen(true);
            tabLocaisLayout.setTag(1);
            localesPanel.setVisibility(View.VISIBLE);
         } catch (Exception exc) {
            exc.printStackTrace();
         }

         // The listener is set again each time the panel opens. Online, it closes the panel and
         // opens AddLocaisActivity_ with the current companyInfo for result 987; offline, it shows
         // the no-connection message.
         addAppLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi") public void onClick(View view) {
               if (util.hasInternetConnection()) {
                  hideLocalesPanel();
                  Intent intent = new Intent(NewMenuPrincipalActivity.this, AddLocaisActivity_.class);
                  intent.putExtra("companyInfo", companyInfo);
                  startActivityForResult(intent, 987);
               } else {
                  Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false, null);
               }
            }
         });
      } else {
         hideLocalesPanel();
      }
   }

   /**
    * Chooses one stored locale and builds the screen from it. code matters only in the check code
    * < 400 that allows fetchUserData; idLocal, when given, selects that locale for the stored user
    * id.
    */
   public final void loadLocales(int code, String idLocal) {
      try {
         LocaisUsuarioRealm localesRealm = new LocaisUsuarioRealm();
         if (idLocal == null) {
            // Lookup order with no idLocal: the last chosen locale while no pending one is set,
            // then the pending locale, otherwise the owned locales and then all locales. In the
            // last case, the login state decides between the device id and the stored user id.
            if (!prefs.getIdLastLocale().equals("") && FrameworkApp.pendingLocaleId == null) {
               loadLastLocale(localesRealm);
            } else if (FrameworkApp.pendingLocaleId != null && !FrameworkApp.pendingLocaleId.equals("")) {
               loadPendingLocale(localesRealm);
            } else {
               localesList = localesRealm.getLocalOwner(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
               if (localesList.size() == 0) {
                  localesList = localesRealm.getListaLocais(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
               }
               // The two queries above use FrameworkApp.userData, and their results are replaced
               // here by the same queries for the device id or the stored user id.
               if (!prefs.isLogado()) {
                  localesList = localesRealm.getLocalOwner(FrameworkApp.getRealmInstance(this), app.getDeviceInfo().getDeviceId());
                  if (localesList.size() == 0) {
                     localesList = localesRealm.getListaLocais(FrameworkApp.getRealmInstance(this), app.getDeviceInfo().getDeviceId());
                  }
               } else {
                  localesList = localesRealm.getLocalOwner(FrameworkApp.getRealmInstance(this), prefs.getUserId());
                  if (localesList.size() == 0) {
                     localesList = localesRealm.getListaLocais(FrameworkApp.getRealmInstance(this), prefs.getUserId());
                  }
               }
            }
         } else {
            localesList = localesRealm.getLocalById(FrameworkApp.getRealmInstance(this), idLocal, prefs.getUserId());
         }
         if (localesList.size() > 0) {
            // applyLocaleInfo must run first: it fills activeLocales, and refreshMenuJson and the
            // checks below read activeLocales.get(0).
            applyLocaleInfo(localesList.get(0));
            refreshMenuJson();
            if ((activeLocales != null) && (activeLocales.size() > 0) && (activeLocales.get(0).getMenu() != null) && (activeLocales.get(0).getMenu().getPageContent() != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList() != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList().length > 0)) {
               // Only a menu that has at least one group is filtered and styled here.
               removeUnpublishedItems();

               Group[] groupList = activeLocales.get(0).getMenu().getPageContent().getGroupList();
               ArrayList<Group> groups = new ArrayList<Group>(Arrays.asList(groupList));
               loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
               loadingOverlay.setAlpha(0.6f);
               loadingOverlay.setVisibility(View.GONE);
               applyAppStyle();
            }

            if ((activeLocales != null) && (activeLocales.size() > 0) && (activeLocales.get(0).getMenu() != null) && (activeLocales.get(0).getMenu().getPageContent() != null) && (activeLocales.get(0).getMenu().getPageContent().getTemplate() != null)) {
               // The page template of the active menu sets menuRecycler's layout manager; the
               // manager is cleared first so no earlier one stays attached.
               pageTemplate = activeLocales.get(0).getMenu().getPageContent().getTemplate();
               // Limpa o LayoutManager atual
               menuRecycler.setLayoutManager(null);

               if (pageTemplate.equals("menu_b")) {
                  menuRecycler.setLayoutManager(new GridLayoutManager(NewMenuPrincipalActivity.this, 2));
                  menuRecycler.setNestedScrollingEnabled(false);
               }

               if (pageTemplate.equals("menu_c")) {
                  menuRecycler.setLayoutManager(new GridLayoutManager(NewMenuPrincipalActivity.this, 2));
                  menuRecycler.setNestedScrollingEnabled(false);
               } else {
                  menuRecycler.setLayoutManager(null);
               }
            } else {
               menuRecycler.setLayoutManager(null);
            }
            // The chosen locale is already held by activeLocales, so the query result list can be
            // emptied; setupLocalesList refills localesList later.
            localesList.clear();
            setupPagerTabs();

            updateLocalesTabVisibility();

            menuLoaded = true;

            // Runs fetchUserData once per refresh cycle for a logged-in user. Example: an offline
            // start passes 600 and skips it; a locale reply passes 0 and fetches the user data
            // with an empty hash under code 32226.
            if (prefs.isLogado() && !sessionRefreshing && code < 400) {
               sessionRefreshing = true;
               menuService.setRequestCode(32226);
               menuService.fetchUserData(prefs.getUserId(), "");
            }

            companyInfo.setAcceptTermsOfUse(checkTermsAccepted());
            checkOfflineSync();
            // This path returns before the final showLoading(false); the overlay is hidden at the
            // end of onConnectionSuccess.
            return;
         } else {
            // With no stored locale, the empty-state text replaces the menu and the saved hash map
            // is reset to "". The next requestMenu then parses nothing useful and falls back to an
            // empty map.
            menuRecycler.setVisibility(View.GONE);
            emptyStateText.setVisibility(View.VISIBLE);
            SharedPreferences settings = getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString((prefs.isLogado() ? prefs.getUserId() : app.getDeviceInfo().getDeviceId()), "");
            editor.commit();
            setupPagerTabs();
         }
      } catch (Exception exc) {
         // On an exception the method returns without hiding the loading overlay.
         exc.printStackTrace();
         return;
      }
      checkOfflineSync();
      showLoading(false);
   }

   /**
    * One full turn around the Y axis in 600 ms.
    */
   public static void spinView(View view) {
      ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f);
      oa1.setDuration(600);
      oa1.start();
   }

   /**
    * Drops menu items that the active locale's publishLevel does not allow. Items at level 4 stay
    * only when publishLevel is 4, items at level 2 stay when it is 2 or 4, and other levels stay.
    * Example: publishLevel 2 removes level-4 items and keeps level-2 ones.
    */
   public final void removeUnpublishedItems() {
      try {
         if (activeLocales.get(0) != null) {
            if (activeLocales.get(0).getMenu() != null) {
               if (activeLocales.get(0).getMenu().getPageContent() != null) {
                  Group[] groups = (activeLocales.get(0).getMenu().getPageContent().getGroupList() != null ? activeLocales.get(0).getMenu().getPageContent().getGroupList() : null);
                  Section[] sections = (activeLocales.get(0).getMenu().getPageContent().getSectionList() != null ? activeLocales.get(0).getMenu().getPageContent().getSectionList() : null);
                  if (groups != null) {
                     for (Group group : groups) {
                        // Indices are visited from the end, so removing index i leaves the lower
                        // indices that are still to be checked in place.
                        int i = group.getItemsList().length;
                        while (--i >= 0) {
                           if (group.getItemsList()[i].getPublishLevel() == 4 && publishLevel != 4) {
                              removeItemAt(group, null, i);
                              continue;
                           }
                           if (group.getItemsList()[i].getPublishLevel() == 2 && publishLevel != 2 && publishLevel != 4) {
                              removeItemAt(group, null, i);
                              continue;
                           }
                        }
                     }
                  }

                  if (sections != null) {
                     for (Section section : sections) {
                        int i = section.getSections().length;
                        while (--i >= 0) {
                           if (section.getSections()[i].getPublishLevel() == 4 && publishLevel != 4) {
                              removeItemAt(null, section, i);
                              continue;
                           }
                           if (section.getSections()[i].getPublishLevel() == 2 && publishLevel != 2 && publishLevel != 4) {
                              removeItemAt(null, section, i);
                              continue;
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * group wins when both are given; with a null group, section must be non-null.
    */
   public static void removeItemAt(Group group, Section section, int index) {
      if (group != null) {
         group.removeItem(index);
      } else {
         section.removeItem(index);
      }
   }

   /**
    * Publishes the active locale's style in FrameworkApp. stringArray holds the base color twice
    * and then "top"; with no active locale, the fixed "#6811CA" pair is used.
    */
   public final void applyAppStyle() {

      menuRecycler.setClickable(true);


      try {
         if (activeLocales.size() > 0) {
            FrameworkApp.stringArray = new String[]{activeLocales.get(0).getAppStyle().getColorBase(), activeLocales.get(0).getAppStyle().getColorBase(), "top"};
            FrameworkApp.logoPrimary = activeLocales.get(0).getLogoPrimary();

            applyLocaleInfo(activeLocales.get(0));
            Utils.encodeBase64(companyInfo.getName());
         } else {
            FrameworkApp.stringArray = new String[]{"#6811CA", "#6811CA", "top"};
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Turns the device into the user for anonymous use: the device id becomes the user id in
    * FrameworkApp.userData and in prefs.
    */
   public final void setDeviceUser() {
      if (FrameworkApp.userData == null) FrameworkApp.userData = new DadosUsuarioResponseDTO();
      FrameworkApp.userData.setUserId(app.getDeviceInfo().getDeviceId());
      prefs.setUserId(app.getDeviceInfo().getDeviceId());
      FrameworkApp.userData.clear();
   }

   /**
    * Sets the on icon of the given tab and the off icon of the other three. An id outside these
    * four leaves the icons unchanged, but the view is still recorded as selectedTab.
    */
   @SuppressWarnings("deprecation") public void changeIconTab(View view) {
      switch (view.getId()) {
         case R.id.btp_inicio:
            inicioIcon.setText(R.string.icon_home_on);
            contaIcon.setText(R.string.icon_user_off);
            mensagensIcon.setText(R.string.icon_msg_off);
            tabelasIcon.setText(R.string.icon_tabelas_off);
            break;
         case R.id.btp_conta:
            inicioIcon.setText(R.string.icon_home_off);
            contaIcon.setText(R.string.icon_user_on);
            mensagensIcon.setText(R.string.icon_msg_off);
            tabelasIcon.setText(R.string.icon_tabelas_off);
            break;
         case R.id.btp_mensagens:
            inicioIcon.setText(R.string.icon_home_off);
            contaIcon.setText(R.string.icon_user_off);
            mensagensIcon.setText(R.string.icon_msg_on);
            tabelasIcon.setText(R.string.icon_tabelas_off);
            break;
         case R.id.btp_tabelas:
            inicioIcon.setText(R.string.icon_home_off);
            contaIcon.setText(R.string.icon_user_off);
            mensagensIcon.setText(R.string.icon_msg_off);
            tabelasIcon.setText(R.string.icon_tabelas_on);
            break;
         default:
            break;
      }
      selectedTab = view;
   }

   /**
    * Applies a newly chosen locale. The adapter's click handler passes companyInfo.getColor()
    * before applyLocaleInfo updates it, so colorBaseLogo is the previous locale's color.
    */
   public final void applyLocaleTheme(String colorBaseLogo) {
      try {
         if (snackbar != null) {
            if (snackbar.isShown()) {
               snackbar.dismiss();
            }
         }

         // applyLocaleInfo copies the new locale into companyInfo and publishLevel, and
         // refreshMenuJson rewrites its menu before the style and tabs are rebuilt.
         applyLocaleInfo(activeLocales.get(0));
         refreshMenuJson();
         boolean enabledPush = activeLocales.get(0).isEnablePushNotification();
         String colorBase = activeLocales.get(0).getAppStyle().getColorBase();
         publishLevel = activeLocales.get(0).getPublishLevel();
         Animation animation = AnimationUtils.loadAnimation(NewMenuPrincipalActivity.this, R.anim.fadein);
         animation.setDuration(400);

         if (backgroundImage != null) {
            backgroundImage.startAnimation(animation);
         }

         // Inserting "CC" after "#" adds an alpha byte, so "#1A2B3C" becomes "#CC1A2B3C".
         String startColor = colorBaseLogo.replace("#", "#CC");
         String finalColor = colorBase;

         try {
            // ofInt with "backgroundColor" calls setBackgroundColor on the header each frame;
            // ArgbEvaluator blends the channels so the fade runs through colors instead of raw
            // integers.
            ObjectAnimator animator = ObjectAnimator.ofInt(headerBackground, "backgroundColor", Utils.parseColor(startColor), Utils.parseColor(finalColor));
            if (animator != null) {
               animator.setDuration(900);
               animator.setEvaluator(new ArgbEvaluator());
               animator.setRepeatMode(ValueAnimator.REVERSE);
               animator.start();
            }
         } catch (Exception exc) {

         }

         boolean darkColor = Utils.isColorDark(Utils.parseColor(colorBase));

         String endPointName = activeLocales.get(0).getName();

         ArrayList<Group> groups;

         if ((activeLocales != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList().length > 0)) {
            Group[] groupList = activeLocales.get(0).getMenu().getPageContent().getGroupList();
            groups = new ArrayList<Group>(Arrays.asList(groupList));

            groups.remove(endPointName);
         }

         applyAppStyle();
         setupPagerTabs();
         // The locale list reads the new companyInfo. The pending action flags are cleared, so an
         // action from before the switch does not run on the new locale.
         localesAdapter.notifyDataSetChanged();
         FrameworkApp.pendingAction = null;
         FrameworkApp.pendingActionActive = false;
         ActionDTO.isInBackground = false;

         // Offline, the no-connection snackbar appears right after the switch.
         if (!util.hasInternetConnection()) {
            onNoConnection();
         }

         checkOfflineSync();

         if (!companyInfo.isAcceptTermsOfUse()) {
            app.showUseTermsDialog(this);
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * A negative position, such as one findTabIndex returns for a missing tab, is ignored.
    * Switching page also closes an open Locais panel.
    */
   public final void setCurrentPage(int position) {
      if (position >= 0) {
         try {
            pager.setCurrentItem(position);
            if (localesPanel.getVisibility() == View.VISIBLE) {
               hideLocalesPanel();
            }
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }
   }

   @Override public final void enviarForm(FormDinamicoDTO form, String response, Activity activity, boolean sendToServer, String message) {
   }

   /**
    * Looks up the cached profile for the stored user id and sets FrameworkApp.userData to its
    * first entry. On an exception, the empty list is returned.
    */
   public final ArrayList<DadosUsuarioResponseDTO> getCarregarProfile() {
      ArrayList<DadosUsuarioResponseDTO> profileUserResponse = new ArrayList<>();
      try {
         final ProfileUsuarioRealm profileUsuarioRealm = new ProfileUsuarioRealm();
         profileUserResponse = profileUsuarioRealm.getProfileById(FrameworkApp.getRealmInstance(this), prefs.getUserId());
         if (profileUserResponse != null) {
            if (profileUserResponse.size() > 0) {
               final DadosUsuarioResponseDTO usuario = profileUserResponse.get(0);
               FrameworkApp.userData = usuario;
            }
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
      return profileUserResponse;
   }

   /**
    * Counts the stored locales of the logged-in user, or of the device id when logged out, and
    * makes the Locais tab visible.
    */
   public final void updateLocalesTabVisibility() {
      try {
         final LocaisUsuarioRealm localesUsuarioRealm = new LocaisUsuarioRealm();
         final long totalLocales = (prefs.isLogado() ? localesUsuarioRealm.getTotalEndPoint(FrameworkApp.getRealmInstance(this), prefs.getUserId()) : localesUsuarioRealm.getTotalEndPoint(FrameworkApp.getRealmInstance(this), app.getDeviceInfo().getDeviceId()));
         (totalLocales > 1 ? tabLocaisLayout : tabLocaisLayout).setVisibility(View.VISIBLE);
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Re-arms the stored alarms of the current user for the current company. Repeating alarms
    * always get their next occurrence. A one-shot alarm whose time has passed is saved as inactive
    * instead: set for 08:30 and checked at 09:00, it is switched off and not scheduled.
    */
   public final void scheduleAlarms() {
      try {
         final ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
         final List<Alarm> alarms = itemAlarmeRealm.listAll(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId(), companyInfo.getId());
         if (alarms.size() > 0) {
            for (Alarm alarm : alarms) {
               if (alarm.isActive()) {
                  if (!alarm.isRepeat()) {
                     Calendar alarmCalendar = Calendar.getInstance();
                     alarmCalendar.set(alarm.getYear(), alarm.getMonth(), alarm.getDay(), alarm.getHour(), alarm.getMinute(), 0);
                     if (alarmCalendar.compareTo(Calendar.getInstance()) <= 0) {
                        alarm.setActive(false);
                        new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealmInstance(this), alarm);
                        continue;
                     }
                  }
                  alarm.scheduleAlarmNextOccurrence(this);
               }
            }
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Reminds the user to sync when the locale allows offline use and the last-sync time was saved
    * as an empty string. A null value shows nothing, and nothing is shown while a session is being
    * restored.
    */
   public final void checkOfflineSync() {
      if (!restoreSession) {
         endPointPrefs.reloadPrefs();
         String dataHoraUltimaSincFormsOffline = endPointPrefs.getDataHoraUltimaSincFormsOffline();
         if (companyInfo.getEnableOffline() && (dataHoraUltimaSincFormsOffline != null && dataHoraUltimaSincFormsOffline.isEmpty())) {
            Utils.infoMessage(NewMenuPrincipalActivity.this, "", null, getString(R.string.msg_precisa_sinceronizar_para_navegar_offline), getString(R.string.bt_ok), "", false, false);
         }
      }
   }

   /**
    * Tries the locale saved by the adapter's click handler, then the owned locales, then all
    * locales of the user.
    */
   public final void loadLastLocale(LocaisUsuarioRealm localesRealm) {
      String idLocal = prefs.getIdLastLocale();
      localesList = localesRealm.getLocalById(FrameworkApp.getRealmInstance(this), idLocal, FrameworkApp.userData.getUserId());
      if (localesList.size() == 0) {
         localesList = localesRealm.getLocalOwner(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
      }
      if (localesList.size() == 0) {
         localesList = localesRealm.getListaLocais(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
      }
   }

   /**
    * Builds the locale list inside the Locais panel and styles the add button with the current
    * companyInfo colors.
    */
   @SuppressLint("NewApi") public final void setupLocalesList() {
      addAppLabel.setTextColor(Utils.parseColor("#FFFFFF"));
      // The font color of the current locale wins over the white set on the previous line, with
      // "#FFF" when none is set.
      addAppLabel.setTextColor(Utils.parseColor((companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF")));

      GradientDrawable drawable = new GradientDrawable();

      // Masking drops the alpha byte: 0xFFFFFFFF & 0xFFFFFF is 0xFFFFFF, which formats as
      // "#FFFFFF".
      int intWhite = getResources().getColor(R.color.white) & 0xFFFFFF;
      String white = String.format("#%06X", intWhite);
      addAppLabel.setBackground(drawable);
      localesRecycler.setVisibility(View.VISIBLE);
      localesRecycler.setHasFixedSize(true);
      localesRecycler.setLayoutManager(layoutManager);
      drawable.setColor((companyInfo.getColor() != null ? Utils.parseColor(companyInfo.getColor()) : getResources().getColor(R.color.verde_04)));
      Utils.setButtonTheme(drawable, white);
      try {
         LocaisUsuarioRealm localesUsuarioRealm = new LocaisUsuarioRealm();
         if (localesList != null) {
            localesList.clear();
         }
         // Each row holds id, secondary logo, name, color, auth type and the owner flag as "true"
         // or "false", in that order.
         List<String[]> locales = localesUsuarioRealm.getLocaleBasicInformation(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
         if (ownerLocales == null) {
            ownerLocales = new ArrayList<>();
         } else {
            ownerLocales.clear();
         }
         for (int i = 0; i <= locales.size() - 1; i++) {
            ListagemLocaisUsuarioResponseDTO list = new ListagemLocaisUsuarioResponseDTO();
            list.setId(locales.get(i)[0]);
            list.setLogoSecondary(locales.get(i)[1]);
            list.setName(locales.get(i)[2]);
            list.setColor(locales.get(i)[3]);
            list.setAuthType(locales.get(i)[4]);
            if (locales.get(i)[5].equals("true")) {
               list.setCompanyOwner(true);
            } else {
               list.setCompanyOwner(false);
            }
            if (!list.isCompanyOwner()) {
               localesList.add(list);
            } else {
               ownerLocales.add(list);
            }
         }
         // Each owned locale is inserted at index 0, so owners end up first and in reverse order:
         // owners A and B give B, A, and then the rest.
         if (ownerLocales.size() > 0) {
            for (int i = 0; i < ownerLocales.size(); i++) {
               localesList.add(0, ownerLocales.get(i));
            }
         }
         if (localesList != null && localesList.size() > 0) {
            // The adapter gets two listeners, one to select a locale and one to open its settings;
            // both read the row position from the view's tag.
            localesAdapter = new HospitalListAdapter(localesList, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  try {
                     int position = (Integer) view.getTag();
                     LocaisUsuarioRealm localesRealm = new LocaisUsuarioRealm();
                     // The list rows hold only basic fields, so the full locale is read from Realm
                     // again before it becomes active. The result is saved as the last locale,
                     // which loadLastLocale uses.
                     localesList = localesRealm.getLocalById(FrameworkApp.getRealmInstance(NewMenuPrincipalActivity.this), localesList.get(position).getId(), FrameworkApp.userData.getUserId());
                     if (localesList.size() > 0) {
                        hideLocalesPanel();
                        activeLocales.clear();
                        activeLocales.add(localesList.get(0));
                        applyLocaleTheme(companyInfo.getColor());
                        removeUnpublishedItems();
                        setSelectedButton(tabInicioLayout);

                        prefs.setIdLastLocale(localesList.get(0).getId());
                     }
                  } catch (Exception exc) {
                     exc.printStackTrace();
                  }
               }
            }, this, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  hideLocalesPanel();
                  try {
                     LocaisUsuarioRealm localesRealm = new LocaisUsuarioRealm();
                     final int position = (Integer) view.getTag();
                     // The settings screen gets its own CompanyInfo built from this locale. It
                     // shadows the static one, so the active locale stays unchanged, and the
                     // screen opens for result 6544.
                     localesList = localesRealm.getLocalById(FrameworkApp.getRealmInstance(NewMenuPrincipalActivity.this), localesList.get(position).getId(), FrameworkApp.userData.getUserId());
                     Intent intent = new Intent(NewMenuPrincipalActivity.this, LocaisConfiguracaoActivity_.class);
                     CompanyInfo companyInfo = new CompanyInfo();
                     companyInfo.setName(localesList.get(0).getName());
                     companyInfo.setAuthType(localesList.get(0).getAuthType());
                     companyInfo.setColor(localesList.get(0).getAppStyle().getColorBase());
                     companyInfo.setId(localesList.get(0).getId());
                     companyInfo.setAuthAction(localesList.get(0).getAuthAction());
                     companyInfo.setAuthPath(localesList.get(0).getAuthPath());
                     intent.putExtra("companyInfo", companyInfo);
                     intent.putExtra("enablePushNotification", localesList.get(0).isEnablePushNotification());
                     intent.putExtra("isCompanyOwner", localesList.get(0).isCompanyOwner());
                     startActivityForResult(intent, 6544);
                  } catch (Exception exc) {
                     exc.printStackTrace();
                  }
               }
            });
            localesRecycler.setAdapter(localesAdapter);
            // Touches that reach the recycler itself are reported as handled, so they are not
            // passed on to its own touch handling.
            localesRecycler.setOnTouchListener(new ConsumeTouchListener());
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Opens the locale named by FrameworkApp.pendingLocaleId. If it is not stored, an error is
    * shown and the pending action and id are cleared before falling back to the owned locales and
    * then all locales.
    */
   public final void loadPendingLocale(LocaisUsuarioRealm localesRealm) {
      String idLocal = FrameworkApp.pendingLocaleId;
      localesList = localesRealm.getLocalById(FrameworkApp.getRealmInstance(this), idLocal, FrameworkApp.userData.getUserId());
      if (localesList.size() == 0) {
         Utils.errorMessage(NewMenuPrincipalActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_carregar_menu), getString(R.string.bt_ok), "", false, null);
         FrameworkApp.lastAction = null;
         FrameworkApp.pendingLocaleId = "";
      }
      if (localesList.size() == 0) {
         localesList = localesRealm.getLocalOwner(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
      }
      if (localesList.size() == 0) {
         localesList = localesRealm.getListaLocais(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
      }
   }


   @SuppressLint("NewApi") @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
         // After a successful result for 9832, a dialog asks for confirmation to delete the
         // account. It cannot be cancelled, so it closes only through its buttons:
         // PasswordDialogListener of kind 0 for OK and ClickDispatcher of kind 5 for cancel.
         case 9832:
            if (resultCode == RESULT_OK) {
               AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewMenuPrincipalActivity.this);
               View dialogView = LayoutInflater.from(NewMenuPrincipalActivity.this).inflate(R.layout.dialog_del_account, null);

               View okButton = dialogView.findViewById(R.id.btn01);
               okButton.setOnClickListener(new PasswordDialogListener(NewMenuPrincipalActivity.this, 0));

               View cancelButton = dialogView.findViewById(R.id.btn02);
               cancelButton.setOnClickListener(new br.com.bradafen.forms.ClickDispatcher(NewMenuPrincipalActivity.this, 5));

               dialogBuilder.setCancelable(false);
               deleteAccountDialog = dialogBuilder.setView(dialogView).show();
            }
            break;
         default:
            break;
      }
   }

   @Override
   public final void onBackPressed() {
      try {
         // Before any reply has arrived, back dismisses an open snackbar or sends the task to the
         // background. Every reply sets connectionFailed, so after that, back steps the pager one
         // page toward page 0, and page 0 sends the task to the background.
         if (!connectionFailed) {
            if (snackbar != null && snackbar.isShown()) {
               snackbar.dismiss();
            } else {
               moveTaskToBack(true);
               super.onBackPressed();
            }
         } else {
            final CompanyInfo companyInfo1 = (MenuFragment.companyInfo != null ? MenuFragment.companyInfo : MenuFragment.companyInfo);
            if (pager.getChildCount() > 0) {
               if (pager.getCurrentItem() == 0) {
                  moveTaskToBack(true);
               } else if (pager.getCurrentItem() == 1) {
                  pager.setCurrentItem(0);
               } else if (pager.getCurrentItem() == 2) {
                  pager.setCurrentItem(1);
               } else if (pager.getCurrentItem() == 3) {
                  pager.setCurrentItem(2);
               } else if (pager.getCurrentItem() == 4) {
                  pager.setCurrentItem(3);
               }
            }
         }
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   @Override public final void onDestroy() {
      try {
         // unregisterReceiver throws when a receiver was never registered, for example when init
         // failed before registering it; the exception is printed and destruction goes on.
         unregisterReceiver(pushBadgeReceiver);
         unregisterReceiver(localeChangeReceiver);
      } catch (Exception exc) {
         exc.printStackTrace();
      }
      super.onDestroy();
   }

   @Override public final void onDialogCanceled() {

   }

   @Override public final void onNoConnection() {
      showLoading(false);
      showErrorSnackbar(getString(R.string.msg_aparelho_sem_conexao));
   }

   @Override public final void onRestart() {
      super.onRestart();
      // Shows the call message of the base screen when a call arrived while this screen was
      // stopped.
      if (callReceived) {
         showCallReceivedMessage(null, null);
      }
   }

   @SuppressLint("NewApi") @Override public final void onResume() {
      super.onResume();
      resumed = true;
      // Once a reply has arrived, the loading overlay is hidden on return to this screen.
      if (connectionFailed) {
         showLoading(false);
      }
   }

   /**
    * Asks the server for the user's locales under code 3413. The reply arrives as an ArrayList
    * with 200, or as a 204 that shows the stored locales.
    */
   public final void requestMenu() {
      menuService.setHandler(this);
      showLoading(true);
      pendingRequestCode = 3413;
      menuService.setRequestCode(3413);
      SharedPreferences settings;
      settings = getSharedPreferences("PREFENCIAS_MENU", Context.MODE_PRIVATE);
      try {
         // Hashes are keyed by the user id when logged in and by the device id otherwise, the same
         // keys under which the locale reply and loadLocales save them.
         String jsonHash = settings.getString((prefs.isLogado() ? prefs.getUserId() : app.getDeviceInfo().getDeviceId()), "");
         JsonParser parser = new JsonParser();
         JsonElement element = parser.parse(jsonHash);
         companyHashes = new Gson().fromJson(element, HashMap.class);
         // With nothing saved, Gson returns null and the map starts empty.
         if (companyHashes == null) {
            companyHashes = new HashMap<>();
         }
         if (endPointPrefs != null) {
            menuService.fetchUserLocales(this, companyHashes, endPointPrefs.getAccess_token());
         } else {
            menuService.fetchUserLocales(this, companyHashes, "");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Does nothing for a logged-out user. The stored profile hash is sent with the request, and the
    * reply updates the cache and the hash.
    */
   public final void requestProfile() {
      if (prefs.isLogado()) {
         pendingRequestCode = 32226;
         showLoading(true);
         menuService.setHandler(this);
         menuService.setRequestCode(32226);
         menuService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
      }
   }

   /**
    * Runs the action saved in FrameworkApp.lastAction by wrapping it in a one-action Item, taking
    * its click listener and invoking it with a new View. lastAction and the pending locale id are
    * cleared only when this succeeds.
    */
   @SuppressLint("NewApi") public final void runPendingAction() {
      try {
         Item item = new Item();
         RealmList<ActionRealm> actions = new RealmList<>();
         ActionRealm realm = new ActionRealm(FrameworkApp.lastAction);
         actions.add(realm);
         item.setActions(actions);
         item.setDetails(new RealmList<>());
         ActionRealm actionRealm = (ActionRealm) item.getActions().first();
         ActionDTO action = actionRealm.getDTO();
         View.OnClickListener listener = action.getListener(this, item);
         listener.onClick(new View(this));
         FrameworkApp.lastAction = null;
         FrameworkApp.pendingLocaleId = "";
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   public final void selectTab(View view, TextViewPlus icon) {
      try {
         changeIconTab(view);
         setSelectedButton(view);
         spinView(icon);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Resets all five tab backgrounds and then highlights the given view; the lable_apps view is
    * mapped to the Locais tab.
    */
   @SuppressWarnings("deprecation") public void setSelectedButton(View view) {
      tabInicioLayout.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
      tabTabelasLayout.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
      tabContaLayout.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
      tabMensagensLayout.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
      tabLocaisLayout.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
      if (view.getId() == R.id.lable_apps) {
         view = tabLocaisLayout;
      }
      view.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
   }

   /**
    * Shows or hides the loading overlay. The indicator and text are white when the fixed base
    * color tests dark, and take that color otherwise.
    */
   @Override public final void showLoading(boolean show) {
      if (show) {
         loadingOverlay.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
         if (Utils.isColorDark(Utils.parseColor("#6811CA"))) {
            Utils.loadingBackgroundColor(NewMenuPrincipalActivity.this, loadingIndicator, "#FFFFFF");
            loadingText.setTextColor(getResources().getColor(R.color.white));
         } else {
            Utils.loadingBackgroundColor(NewMenuPrincipalActivity.this, loadingIndicator, "#6811CA");
            loadingText.setTextColor(Utils.parseColor("#6811CA"));
         }

         loadingOverlay.setVisibility(View.VISIBLE);
      } else {
         loadingOverlay.setVisibility(View.GONE);
      }
   }

   @Click(R.id.btp_conta) public void showTabConta(View view) {
      selectTab(view, contaIcon);
      if (pagerAdapter != null) {
         // The tab is looked up by the same title that setupPagerTabs gave it.
         int position = pagerAdapter.findTabIndex(getString(R.string.lb_conta_caps));
         setCurrentPage(position);
      }
   }

   @Click(R.id.btp_inicio) public void showTabInicio(View view) {
      try {
         selectTab(view, inicioIcon);
         if (pagerAdapter != null) {
            int position = pagerAdapter.findTabIndex(getString(R.string.lb_inicio_caps));
            setCurrentPage(position);
         }
      } catch (Exception e){
         e.printStackTrace();
      }
   }

   @Click(R.id.btp_mensagens) public void showTabMensagens(View view) {
      selectTab(view, mensagensIcon);
      if (pagerAdapter != null) {
         // The Mensagens tab exists only for a logged-in user; for others the lookup finds no tab
         // and setCurrentPage ignores a negative position.
         int position = pagerAdapter.findTabIndex(getString(R.string.lb_mensagem_caps));
         setCurrentPage(position);
      }
   }

   @Click(R.id.btp_tabelas) public void showTabTabelas(View view) {
      selectTab(view, tabelasIcon);
      if (pagerAdapter != null) {
         int position = pagerAdapter.findTabIndex(getString(R.string.lb_tabelas_caps));
         setCurrentPage(position);
      }
   }

   /**
    * Makes local the only active locale and copies its id, auth settings, style colors, name,
    * offline flag, terms and publish level into the static companyInfo.
    */
   public final void applyLocaleInfo(ListagemLocaisUsuarioResponseDTO local) {
      activeLocales.clear();
      activeLocales.add(local);
      // The id must be set before checkTermsAccepted below, which looks the stored terms up by
      // companyInfo.getId().
      companyInfo.setId(local.getId());
      companyInfo.setAuthType(local.getAuthType());
      companyInfo.setAuthAction(local.getAuthAction());
      companyInfo.setAuthPath(local.getAuthPath());

      local.isEnablePushNotification();
      companyInfo.setColor(local.getAppStyle().getColorBase());
      companyInfo.setColorBaseTextDefault(local.getAppStyle().getColorBaseTextDefault());
      companyInfo.setColorBaseFont(local.getAppStyle().getColorBaseFont());
      companyInfo.setColorBase(local.getAppStyle().getColorBase());
      companyInfo.setName(local.getName());
      companyInfo.setAuthconfiguration(local.getAppStyle().getAuthconfiguration());
      companyInfo.setEnableOffline(local.getEnableOffline());
      endPointPrefs.reloadPrefs();
      companyInfo.setAcceptTermsOfUse(checkTermsAccepted());
      companyInfo.setTermsOfUse(local.getTermsOfUse());
      publishLevel = local.getPublishLevel();
      companyInfo.setUseTermsButtonColor(local.getAppStyle().getUseTermsButtonColor());
   }

   /**
    * Round-trips the active menu through JSON so Utils.replaceActionParams can rewrite the text.
    * It then parses the result into a new object, stores it back on the locale and publishes it as
    * currentMenu. activeLocales must not be empty.
    */
   public final void refreshMenuJson() {
      Gson gson = new Gson();
      String menu = Utils.replaceActionParams(gson.toJson(activeLocales.get(0).getMenu()));
      activeLocales.get(0).setMenu(gson.fromJson(menu, ListagemResponseGenericDTO.class));
      currentMenu = activeLocales.get(0).getMenu();
   }

   /**
    * Rebuilds the pager tabs in this order: Início, Mensagens (only when logged in), Conta,
    * Tabelas. All tabs share one argument bundle with the push company id and companyInfo.
    */
   public final void setupPagerTabs() {
      if (pagerAdapter == null) {
         pager.setOffscreenPageLimit(4);
         pagerAdapter = new TabPagerAdapter(this, pager);
      }

      Bundle params = new Bundle();
      params.putString("appCompanyIdPush", pushAppCompanyId);
      params.putSerializable("companyInfo", companyInfo);

      // An adapter that already has tabs is replaced, so calling this method again does not append
      // a second set.
      if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0)) {
         pagerAdapter = new TabPagerAdapter(this, pager);
      }

      if (activeLocales.size() > 0) {
         params.putSerializable("warning", activeLocales.get(0).getWarnings());

         // A locale with actions shows Início as a ContentFragment2 that starts from its first
         // action.
         if ((activeLocales.size() > 0) && (activeLocales.get(0).getActions() != null)) {
            params.putSerializable("actionDefault", (Serializable) activeLocales.get(0).getActions().get(0));
            pagerAdapter.addTab(getString(R.string.lb_inicio_caps), ContentFragment2.class, params);
         } else {
            params.putSerializable("menuId", activeLocales.get(0).getId());

            if ((activeLocales == null) || (activeLocales.size() <= 0)) {
               requestMenu();
            } else if ((activeLocales.get(0).getMenu() != null) && (!activeLocales.get(0).getId().equalsIgnoreCase("c35e13a3-d9e4-4dc2-a52c-453544cacda3"))) {
               if ((activeLocales.get(0).getMenu().getPageContent() != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList() != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList().length > 0) && (activeLocales.get(0).getMenu().getPageContent().getGroupList()[0] != null) && (activeLocales.get(0).getMenu().getPageContent().getGroupList()[0].getTemplate() != null) && (!"menu".equals(activeLocales.get(0).getMenu().getPageContent().getGroupList()[0].getTemplate()))) {
                  isGroupTemplate = true;
                  pagerAdapter.addTab(getString(R.string.lb_inicio_caps), ContentFragment2.class, params);
               } else {
                  isGroupTemplate = false;
                  pagerAdapter.addTab(getString(R.string.lb_inicio_caps), MenuFragment2.class, params);
               }
            } else {
               showLoading(false);
               isGroupTemplate = true;
               pagerAdapter.addTab(getString(R.string.lb_inicio_caps), ContentFragment2.class, params);
            }
         }
      } else {
         pagerAdapter.addTab(getString(R.string.lb_inicio_caps), MenuFragment2.class, params);
      }

      prefs.isLogado();
      if (prefs.isLogado()) {
         pagerAdapter.addTab(getString(R.string.lb_mensagem_caps), MessageListFragment2.class, params);
         tabMensagensLayout.setVisibility(View.VISIBLE);
         messagesTabShown = true;
      } else {
         // Logged-out users get no Mensagens tab, and the Locais tab is hidden.
         tabLocaisLayout.setVisibility(View.GONE);
      }

      pagerAdapter.addTab(getString(R.string.lb_conta_caps), PerfilFragment.class, params);
      pagerAdapter.addTab(getString(R.string.lb_tabelas_caps), ListaFragmentTabelas_.class, params);
   }

   /**
    * Shows an indefinite error snackbar with an "Atualizar" action that calls requestMenu. It is
    * skipped when the locale allows offline use, and kept in snackbar so back presses and
    * applyLocaleTheme can dismiss it.
    */
   public final void showErrorSnackbar(String message) {
      try {
         if (!companyInfo.getEnableOffline()) {
            ViewGroup group = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            snackbar = Snackbar.make(group, message, Snackbar.LENGTH_INDEFINITE);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setMaxLines(5);
            snackbar.setActionTextColor(getResources().getColor(R.color.azul_ceu));
            snackbar.setAction(getString(R.string.lb_atualizar), new View.OnClickListener() {
               @Override public void onClick(View v) {
                  requestMenu();
               }
            });
            snackbar.show();
         }
      } catch (Exception exc){
         exc.printStackTrace();
      }
   }

   public final void showSyncDialog(Activity activity) {
      String dataHoraUltimaSincFormsOffline = endPointPrefs.getDataHoraUltimaSincFormsOffline();
      // While the terms dialog is shown, the prompt is retried 1 s later through
      // DeferredActionRunnable. Otherwise it appears only online for a locale that allows offline
      // use.
      if (FrameworkApp.termsDialogShown) {
         new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(NewMenuPrincipalActivity.this, activity, 0), 1000);
      } else if ((companyInfo != null) && companyInfo.getEnableOffline()) {
         if (util.hasInternetConnection()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sync_info, null);
            View btn01 = dialogView.findViewById(R.id.btn01);
            btn01.setOnClickListener(new OfflineFormsSyncListener(NewMenuPrincipalActivity.this, activity));
            View btn02 = dialogView.findViewById(R.id.btn02);
            btn02.setOnClickListener(new PasswordDialogListener(NewMenuPrincipalActivity.this, 1));
            dialogBuilder.setCancelable(false);

            int visibility = View.VISIBLE;
            // The last-sync line is shown only when a non-empty sync time is stored.
            if ((dataHoraUltimaSincFormsOffline != null) && !dataHoraUltimaSincFormsOffline.isEmpty()) {
               TextView lastSyncTextView = (TextView) dialogView.findViewById(R.id.label_last_sync);
               lastSyncTextView.setText(getString(R.string.lb_ultima_sincronizacao) + " " + dataHoraUltimaSincFormsOffline);
            } else {
               visibility = View.GONE;
            }

            dialogView.findViewById(R.id.label_last_sync).setVisibility(visibility);

            // A dialog is not shown over an activity that is finishing.
            if (!activity.isFinishing()) {
               syncInfoDialog = dialogBuilder.setView(dialogView).show();
            }
         }
      }
   }

   /**
    * The generated subclass runs this on the main thread, so receivers can call it from any
    * thread.
    */
   @UiThread
   public void setBadgeCount(int counter) {
      TextView badge = badgeCounter;
      String textNumber = counter + "";
      // A positive count is shown on the badge; zero or a negative count hides it.
      if (counter > 0) {
         badge.setText(textNumber);
         badgeCounter.setVisibility(View.VISIBLE);
         badgeCounter.setTextSize(10);
         badgeCounter.show();
      } else {
         badge.setText(textNumber);
         badgeCounter.setTextSize(10);
         badgeCounter.setVisibility(View.GONE);
      }
   }

   /**
    * Returns false only when the active locale has terms and its stored terms must be checked:
    * "authenticated" terms apply only when logged in, and any other level always applies. Then the
    * accepted version saved in endPointPrefs must be missing, empty or lower. Any exception, such
    * as a non-numeric version, counts as accepted.
    */
   public final boolean checkTermsAccepted() {
      try {
         if (activeLocales.size() > 0 && activeLocales.get(0).getTermsOfUse() != null) {
            UseTermsRealm termsRealm = new UseTermsRealm();
            TermsOfUseDTO termsOfUse = termsRealm.getByAppCompanyId(FrameworkApp.getRealmInstance(NewMenuPrincipalActivity.this), companyInfo.getId());
            if (termsOfUse != null) {
               boolean acceptTermsMustBeChecked = true;

               if (termsOfUse.getAlertLevel() != null && !termsOfUse.getAlertLevel().isEmpty()) {
                  if (termsOfUse.getAlertLevel().toLowerCase().equals("authenticated")) {
                     acceptTermsMustBeChecked = prefs.isLogado();
                  } else if (termsOfUse.getAlertLevel().toLowerCase().equals("public")) {
                     // É sempre true
                  }
               }

               if (acceptTermsMustBeChecked) {
                  String version = endPointPrefs.find(termsOfUse.getVersion());
                  // Versions are compared as integers after removing the dots: "1.10" gives 110
                  // and "1.9" gives 19, so 1.10 counts as newer.
                  if (version == null || version.isEmpty() || (Integer.parseInt(termsOfUse.getVersion().replace(".", "")) > Integer.parseInt(version.replace(".", "")))) {
                     return false;
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return true;
   }


   /**
    * Deletes stored locales that the new reply no longer lists, matching company ids without
    * regard to case. Example: saved hashes for A and B with a reply holding only "a" delete B. An
    * empty reply deletes all locales of the user.
    */
   public final void deleteRemovedLocales(ArrayList<ListaLocaisResponseDTO> localesList, LocaisUsuarioRealm realm) {
      if (localesList.size() > 0) {
         // Remove todos os dados salvos referentes a locais que não estão mais associados ao usuário
         for (HashMap.Entry entry : companyHashes.entrySet()) {
            String hashCompanyId  = (String) entry.getKey();
            boolean needRemove = true;
            for (ListaLocaisResponseDTO local : localesList) {
               if (local.getAppCompanyId().equalsIgnoreCase(hashCompanyId)) {
                  needRemove = false;
               }
            }
            if (needRemove) realm.deleteLocal(FrameworkApp.getRealmInstance(this), hashCompanyId, FrameworkApp.userData.getUserId());
         }
      } else {
         realm.deleteAllLocais(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId());
      }
   }

   /**
    * Closes the options menu of a screen that is left for a search.
    */
   public static void closeMenu(Activity activity) {
      activity.closeOptionsMenu();
   }

   // A code read by the scanner (ResultCallback): shows what was read.
   public void handleScanResult(String contents) {
      Toast.makeText(this, contents, Toast.LENGTH_LONG).show();
   }
}
