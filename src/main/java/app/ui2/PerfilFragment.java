/*
 * Adds AndroidAnnotations wiring to ProfileFragment. onCreate injects the app, encrypted prefs,
 * utils and a LoginService presenter, with its own notifier swapped in. onViewCreated fires that
 * notifier, and onViewChanged binds the views and attaches row handlers. It also sets version
 * text, company colours and row visibility, registers a profile-update receiver, and shows account
 * deletion when stored app info enables it. onDestroyView clears the bound views, and the bean map
 * stores objects by class.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.CardHealthActivity_;
import br.com.bradafen.gui.CarrosselActivity_;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MeusLocaisActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.TrocarSenhaActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Profile screen. It wires each row to its action and hides rows by login state and company
 * settings. While loadingOverlay is VISIBLE, most rows ignore taps. The logged-in path sets it
 * INVISIBLE.
 */
public final class PerfilFragment extends ProfileFragment implements BeanHolder, HasViews, OnViewChangedListener {
   public View rootView;
   public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
   public final HashMap beans = new HashMap<>();

   @Override
   public final void onCreate(Bundle bundle) {
      // The previous notifier is put back after super.onCreate, so the registration goes only to
      // this fragment's notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // These fields are set before super.onCreate, so they already exist when the base class's
      // onCreate runs; the presenter receives this fragment as its second argument.
      this.app = FrameworkApp_.instance;
      this.prefs = AppPrefsCripto_.getInstance_(this.getActivity(), this);
      this.utils = Utils_.getInstance_(this.getActivity(), this);
      FragmentActivity activity = this.getActivity();
      this.profilePresenter = new LoginService(activity, this);
      super.onCreate(bundle);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      // A view from the base class is kept; the profile layout is inflated only when it returns
      // null.
      this.rootView = super.onCreateView(inflater, container, bundle);
      if (this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.content_fragment_perfil, container, false);
      }

      return this.rootView;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // All bound views are dropped so none outlive the view; onViewChanged binds them again on
      // the next creation.
      this.rootView = null;
      this.itemAbout = null;
      this.itemPhone = null;
      this.itemPassword = null;
      this.itemAddress = null;
      this.itemPayment = null;
      this.itemLogout = null;
      this.itemSettings = null;
      this.loadingLayer = null;
      this.itemDocuments = null;
      this.itemHelp = null;
      this.itemTerms = null;
      this.headerLayout = null;
      this.notificationSwitch = null;
      this.nameText = null;
      this.emailText = null;
      this.documentText = null;
      this.birthdateText = null;
      this.addressText = null;
      this.genderText = null;
      this.phoneText = null;
      this.photoImage = null;
      this.loadingOverlay = null;
      this.contentView = null;
   }

   @Override
   public final void onViewChanged(HasViews views) {
      // Fields are bound by view id, and an id absent from the layout leaves its field null. The
      // listener setup below checks for null, but the later text and visibility calls do not, so
      // those views must exist.
      this.itemAbout = (ConstraintLayout)views.internalFindViewById(R.id.cl);
      this.itemPhone = (ConstraintLayout)views.internalFindViewById(R.id.cl_login);
      this.itemPassword = (ConstraintLayout)views.internalFindViewById(R.id.cl_senha);
      this.itemAddress = (ConstraintLayout)views.internalFindViewById(R.id.cl_locais);
      this.itemPayment = (ConstraintLayout)views.internalFindViewById(R.id.cl_credencial);
      this.itemLogout = (ConstraintLayout)views.internalFindViewById(R.id.cl_desconectar);
      this.itemSettings = (ConstraintLayout)views.internalFindViewById(R.id.cl_carteirinha);
      this.loadingLayer = (ConstraintLayout)views.internalFindViewById(R.id.ll_loading_container);
      this.itemDocuments = (ConstraintLayout)views.internalFindViewById(R.id.cl_perfil);
      this.itemHelp = (ConstraintLayout)views.internalFindViewById(R.id.cl_ajuda);
      this.itemTerms = (ConstraintLayout)views.internalFindViewById(R.id.cl_minha_galeria);
      this.headerLayout = (LinearLayout)views.internalFindViewById(R.id.cl_notificacoes);
      this.notificationSwitch = (Switch)views.internalFindViewById(R.id.switch_push);
      this.nameText = (TextViewPlus)views.internalFindViewById(R.id.tvp_nome);
      this.emailText = (TextViewPlus)views.internalFindViewById(R.id.tvp_email);
      TextViewPlus headerSubtitle = (TextViewPlus)views.internalFindViewById(R.id.header_subtitle);
      TextViewPlus tvpUsuario = (TextViewPlus)views.internalFindViewById(R.id.tvp_usuario);
      this.documentText = (TextViewPlus)views.internalFindViewById(R.id.tvp_termos);
      this.birthdateText = (TextViewPlus)views.internalFindViewById(R.id.tvp_versao);
      this.addressText = (TextViewPlus)views.internalFindViewById(R.id.tvp_lable_carregando);
      this.genderText = (TextViewPlus)views.internalFindViewById(R.id.lable_configuracoes);
      this.phoneText = (TextViewPlus)views.internalFindViewById(R.id.tvp_apagar_conta);
      ImageView headerLeftIcon = (ImageView)views.internalFindViewById(R.id.header_left_icon);
      ImageView imgBgPerfil = (ImageView)views.internalFindViewById(R.id.img_bg_perfil);
      this.photoImage = (CircleImageView)views.internalFindViewById(R.id.image_conta);
      HeaderView header = (HeaderView)views.internalFindViewById(R.id.header);
      this.loadingOverlay = (FrameLayout)views.internalFindViewById(R.id.fl);
      this.contentView = (LoaderView)views.internalFindViewById(R.id.viewloading);
      // Each listener is attached only when its view was found.
      if (this.itemPassword != null) {
         this.itemPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               fragment.getClass();

               // Stored app info is looked up in Realm by a fixed id. If it carries a
               // change-password entry, that entry's listener runs even while loadingOverlay is
               // visible. Otherwise the password screen opens only when the overlay is not
               // visible.
               AppInfoDTO appInfo = (new AppInfoRealm()).getAppInfoById(FrameworkApp.getRealmInstance(fragment.getContext()), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
               if (appInfo != null && appInfo.getChangePassword() != null) {
                  appInfo.getChangePassword().getListener(fragment.getContext(), null).onClick(null);
               } else if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  fragment.app.startActivityWithParams(fragment.getActivity(), TrocarSenhaActivity_.class);
               }

            }
         });
      }

      if (this.itemDocuments != null) {
         this.itemDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  Intent intent = new Intent(fragment.getActivity(), CadastroActivity_.class);
                  intent.putExtra("editMode", "S");
                  // Opens the registration screen with editMode "S"; 963 is the request code of
                  // this launch.
                  fragment.startActivityForResult(intent, 963);
               }
            }
         });
      }

      if (this.itemLogout != null) {
         this.itemLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               // The host activity must be a NewMenuPrincipalActivity_, or the cast throws
               // ClassCastException.
               if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  ((NewMenuPrincipalActivity_)fragment.getActivity()).logout(null, false);
               }

               // Runs on every tap, also when the overlay blocks the logout itself.
               fragment.prefs.setAuthGovbrActive(false);
            }
         });
      }

      if (this.itemPhone != null) {
         this.itemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  Intent intent = new Intent(fragment.getActivity(), LoginActivity_.class);
                  // Opens login with the shared companyInfo, a back option and a return to the
                  // menu afterwards.
                  intent.putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo);
                  intent.putExtra("hasBack", true);
                  intent.putExtra("goToMenu", true);
                  fragment.startActivity(intent);
               }

            }
         });
      }

      if (this.itemTerms != null) {
         this.itemTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               // Opens the content screen at "gallery/formatted" with an empty query and the
               // shared companyInfo.
               if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  (new ConteudoActivity_.IntentBuilder_(fragment)).path("gallery/formatted").query("").enabled().companyInfo(NewMenuPrincipalActivity.companyInfo).start();
               }

            }
         });
      }

      if (this.itemSettings != null) {
         this.itemSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               // Like the address, help and photo rows, this row opens its screen without checking
               // loadingOverlay; 7987 is this launch's request code.
               fragment.getClass();
               Intent intent = new Intent(fragment.getActivity(), CardHealthActivity_.class);
               intent.putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo);
               fragment.startActivityForResult(intent, 7987);
            }
         });
      }

      if (this.itemPayment != null) {
         this.itemPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               if (fragment.loadingOverlay.getVisibility() != View.VISIBLE) {
                  // The credential flow is started through Utils only when the overlay is not
                  // visible.
                  Utils.getCredencial(fragment.getActivity());
               }

            }
         });
      }

      if (this.itemAddress != null) {
         this.itemAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               fragment.getClass();
               Intent intent = new Intent(fragment.getActivity(), MeusLocaisActivity_.class);
               fragment.startActivity(intent);
            }
         });
      }

      if (this.phoneText != null) {
         this.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               Context context = fragment.getContext();
               String infoMessage = fragment.getString(R.string.msg_info_apagar_conta);
               String confirmMessage = fragment.getString(R.string.msg_deseja_apagar_conta);
               String confirmButton = fragment.getString(R.string.msg_apagar_conta);
               String cancelButton = fragment.getString(R.string.bt_cancelar);
               // Shows the delete-account dialog built from the four strings, whatever the
               // overlay's state.
               Utils.apagarContaMessage(context, infoMessage, confirmMessage, confirmButton, cancelButton, false, null);
            }
         });
      }

      if (this.documentText != null) {
         this.documentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               // When online, the terms open from stored app info if possible, and app info is
               // fetched only when that fails.
               if (fragment.utils.hasInternetConnection()) {
                  // ignore taps while the terms are already being opened
                  if (fragment.profileChanged) {
                     return;
                  }

                  Context context = fragment.getActivity();
                  // true means the terms were opened from app info already stored.
                  boolean opened = Utils.getTermsOfUseEndpointAtual(context, null);
                  // On this path profileChanged ends false whether opened is true or false, so the
                  // next tap is handled again.
                  fragment.profileChanged = opened;
                  if (opened) {
                     fragment.profileChanged = false;
                     return;
                  }
                  // No app info stored yet (the login screen fetches it): its AppInfoDTO answer
                  // stores it and opens the terms.
                  fragment.profilePresenter.setHandler(fragment);
                  // The handler is set before the fetch so the presenter's answer reaches this
                  // fragment.
                  fragment.profilePresenter.fetchAppInfo();
                  return;
               }

               // Reached when there is no connection.
               Utils.showErrorTermosNotFound(fragment.getActivity());
            }
         });
      }

      if (this.itemHelp != null) {
         this.itemHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               fragment.getClass();
               Intent intent = new Intent(fragment.getActivity(), CarrosselActivity_.class);
               fragment.startActivity(intent);
            }
         });
      }

      if (this.birthdateText != null) {
         this.birthdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Tapping the version text has no visible effect.
               PerfilFragment.this.getClass();
            }
         });
      }

      if (this.photoImage != null) {
         this.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               PerfilFragment fragment = PerfilFragment.this;
               fragment.getClass();
               Intent intent = new Intent(fragment.getContext(), AdicionarImagemActivity_.class);
               intent.putExtra("ReturnUri", true);
               // NewMenuPrincipalActivity.companyInfo must be non-null here, since getColor is called
               // without a check.
               intent.putExtra("companyColor", NewMenuPrincipalActivity.companyInfo.getColor());
               // The picked image comes back through imagePickerLauncher, with the "ReturnUri"
               // extra set to true.
               fragment.imagePickerLauncher.launch(intent);
            }
         });
      }

      // The fragment is the presenter's handler from view creation on, before any row is tapped.
      this.profilePresenter.setHandler(this);
      // The version label is followed by a fixed version string and shown in birthdateText.
      String versionText = this.getString(R.string.lb_versao) + " 5.0.8.0";
      this.birthdateText.setText(versionText);

      // Any exception, such as a null companyInfo or a colour string that Color.parseColor
      // rejects, is caught, so the screen loads with the layout's own colours.
      try {
         this.itemAbout.setBackgroundColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
         this.nameText.setTextColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont())));
         this.emailText.setTextColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont())));
      } catch (Exception e) {
         e.getMessage();
      }

      // pendingValue holds the app name encoded as Base64.
      this.pendingValue = Utils.encodeBase64(this.getString(R.string.app_name));
      // When logged out, only the login row among these stays visible; the loading layer and every
      // account row are hidden.
      if (!this.prefs.isLogado()) {
         this.itemPhone.setVisibility(View.VISIBLE);
         this.loadingLayer.setVisibility(View.GONE);
         this.itemPayment.setVisibility(View.GONE);
         this.itemAddress.setVisibility(View.GONE);
         this.itemPassword.setVisibility(View.GONE);
         this.itemLogout.setVisibility(View.GONE);
         this.itemSettings.setVisibility(View.GONE);
         this.itemDocuments.setVisibility(View.GONE);
         this.itemAbout.setVisibility(View.GONE);
         this.phoneText.setVisibility(View.GONE);
      } else {
         // When logged in, user data is refreshed, and the push switch gets separate listeners for
         // check changes and touches.
         this.refreshUserData();
         this.notificationSwitch.setOnCheckedChangeListener(new PushSwitchCheckedListener(this));
         this.notificationSwitch.setOnTouchListener(new RegisterTouchListener(this));
         this.loadingOverlay.setVisibility(View.INVISIBLE);
         // This method sets dialogHost only on the logged-in path.
         this.dialogHost = this.getActivity();
         // On every path shown, itemPayment ends up GONE.
         this.itemPayment.setVisibility(View.GONE);
         this.itemAddress.setVisibility(View.GONE);
         // The second null check makes the || branch safe. With authType "" the first equals is
         // false and the second is true, and with "none" the first is already true.
         if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getAuthType() != null && (NewMenuPrincipalActivity.companyInfo.getAuthType() != null && NewMenuPrincipalActivity.companyInfo.getAuthType().equals("none") || NewMenuPrincipalActivity.companyInfo.getAuthType().equals(""))) {
            this.itemPayment.setVisibility(View.GONE);
         }
      }

      // itemTerms is hidden for logged-in and logged-out users alike, after its click handler was
      // attached.
      this.itemTerms.setVisibility(View.GONE);
      // equalsIgnoreCase also matches "NONE" or "None", and this check runs for logged-out users
      // too.
      if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getAuthType() != null && NewMenuPrincipalActivity.companyInfo.getAuthType().equalsIgnoreCase("none")) {
         this.itemPayment.setVisibility(View.GONE);
      }

      // Login state is read here from FrameworkApp.appPrefs rather than this.prefs; the
      // notification header and genderText show only when logged in.
      if (!FrameworkApp.appPrefs.isLogado()) {
         this.headerLayout.setVisibility(View.GONE);
         this.genderText.setVisibility(View.GONE);
      } else {
         this.headerLayout.setVisibility(View.VISIBLE);
         this.genderText.setVisibility(View.VISIBLE);
      }

      IntentFilter filter = new IntentFilter();
      filter.addAction("com.update.profile");
      // A new ProfileUpdateReceiver holding this fragment is registered on the activity for
      // "com.update.profile" each time the views are bound.
      this.profileReceiver = new ProfileUpdateReceiver(this);
      this.getActivity().registerReceiver(this.profileReceiver, filter);
      AppInfoDTO appInfo = (new AppInfoRealm()).getAppInfoById(FrameworkApp.getRealmInstance(this.getContext()), "D88D2428-2A3A-4426-9418-0EEDF872FBB3");
      // The delete-account text is shown only when stored app info enables it; otherwise it keeps
      // its earlier visibility, which is GONE for logged-out users.
      if (appInfo != null && appInfo.getDeleteAccountEnabled()) {
         this.phoneText.setVisibility(View.VISIBLE);
      }

      // The terms label is set to the same fixed text for every user.
      this.documentText.setText("Visualizar termos de uso");
   }

   @Override
   public final <T> T getBean(Class<T> key) {
      // Beans are stored by class and returned through an unchecked cast; an unknown class gives
      // null.
      return (T) this.beans.get(key);
   }

   @Override
   public final <T extends View> T internalFindViewById(int id) {
      // Returns null when no view exists, before onCreateView or after onDestroyView.
      View view = this.rootView;
      return view == null ? null : view.findViewById(id);
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Firing the notifier after the base onViewCreated runs onViewChanged, which binds every
      // view and handler above.
      this.viewChangedNotifier.notifyViewChanged(this);
   }

   @Override
   public final <T> void putBean(Class<T> key, T value) {
      this.beans.put(key, value);
   }
}
