/*
 * Binds the registration and profile-editing screen to the CadastroActivity base class. onCreate
 * creates the shared helpers (app, preferences, utils, LoginService) before the base onCreate
 * runs, then inflates actv_cadastro. Every setContentView overload notifies viewChangedNotifier,
 * which calls onViewChanged. onViewChanged copies each view into the base class's fields, attaches
 * click and selection listeners, and finally runs baseInit and init. The save button's behaviour
 * depends on the "editMode" extra. "N" submits a new registration. Any other value first switches
 * a loaded profile from viewing to editing, and a later press validates the form and sends an edit
 * request, also updating the shared FrameworkApp.userData.
 */
package br.com.bradafen.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.CadastroButtonListener;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.Photos;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of CadastroActivity that creates its dependencies and looks up its views. It acts
 * as its own view source (HasViews) and its own view-change listener, so the base class only sees
 * filled-in fields.
 */
public final class CadastroActivity_ extends CadastroActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Made the current notifier during onCreate so that the listener registration lands here. The
   * setContentView overrides also call it, which makes onViewChanged run after each layout is set.
   */
  public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  /**
   * Holds at most one object per class key; putBean with a key that is already present replaces
   * the earlier object.
   */
  public final HashMap<Class<?>, Object> beans = new HashMap<>();

      
  @Override 
  public final <T> T getBean(Class<T> beanClass) {
      // Unchecked cast of whatever was stored under the key; returns null when nothing was put for
      // that class.
      return (T) beans.get(beanClass);
  }

  @Override 
  public final <T> void putBean(Class<T> beanClass, T bean) {
      beans.put(beanClass, bean);
  }

  @Override 
  public final <T extends View> T internalFindViewById(int id) {
      // onViewChanged does its lookups through this method, so they search the activity's current
      // content view; an id missing from the layout yields null.
      return findViewById(id);
  }
  
  @Override 
  public final void onCreate(Bundle savedInstanceState) {
    // replaceNotifier hands back the notifier that was current, so it can be put back after
    // super.onCreate; registerOnViewChangedListener in between attaches this activity to
    // viewChangedNotifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    // These fields are assigned before super.onCreate so that code in the base onCreate already
    // finds them set.
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
    cadastroService = new LoginService(this, null);

    // Only a recreated activity has a saved bundle; the key must match the one written in
    // onSaveInstanceState, and a fresh start leaves the field at its default.
    if (savedInstanceState != null) {
      fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(savedInstanceState);
    // Restoring the previous notifier does not affect the next line, because setContentView
    // notifies viewChangedNotifier through the field directly.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so onViewChanged (and with it baseInit and init) runs
    // before onCreate returns.
    setContentView(R.layout.actv_cadastro);
  }

  /**
   * Each setContentView overload notifies after the base call. A later call with another layout
   * therefore rebinds every field, reattaches all listeners and runs baseInit and init again.
   */
  @Override 
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override 
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override 
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override 
  public final void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Written under the same key that onCreate reads back when the activity is recreated.
    savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }

  @Override 
  public final void onViewChanged(HasViews hasViews) {
    // Every lookup can return null when the id is not in the layout; the listener blocks below
    // skip any view that is null instead of failing.
    headerBar = ((HeaderView) hasViews.internalFindViewById(R.id.header));
    dividerA = ((View) hasViews.internalFindViewById(R.id.view_nome));
    dividerB = ((View) hasViews.internalFindViewById(R.id.view_sobrenome));
    dividerE = ((View) hasViews.internalFindViewById(R.id.view_sexo));
    dividerF = ((View) hasViews.internalFindViewById(R.id.view_data_nascimento));
    dividerG = ((View) hasViews.internalFindViewById(R.id.view_email));
    dividerH = ((View) hasViews.internalFindViewById(R.id.view_celular));
    dividerI = ((View) hasViews.internalFindViewById(R.id.view_numero_documento));
    dividerL = ((View) hasViews.internalFindViewById(R.id.view_senha));
    dividerM = ((View) hasViews.internalFindViewById(R.id.view_repetir_senha));
    dividerN = ((View) hasViews.internalFindViewById(R.id.view_especialidade));
    dividerO = ((View) hasViews.internalFindViewById(R.id.view_matricula_pf));
    dividerJ = ((View) hasViews.internalFindViewById(R.id.view_crm));
    dividerZ = ((View) hasViews.internalFindViewById(R.id.view_tipo_documento));
    dividerK = ((View) hasViews.internalFindViewById(R.id.view_cep));
    dividerP = ((View) hasViews.internalFindViewById(R.id.view_endereco));
    dividerQ = ((View) hasViews.internalFindViewById(R.id.view_numero_endereco));
    dividerR = ((View) hasViews.internalFindViewById(R.id.view_complemento));
    dividerS = ((View) hasViews.internalFindViewById(R.id.view_bairro));
    dividerT = ((View) hasViews.internalFindViewById(R.id.view_cidade));
    dividerU = ((View) hasViews.internalFindViewById(R.id.view_estado));
    dividerV = ((View) hasViews.internalFindViewById(R.id.view_cnpj));
    dividerW = ((View) hasViews.internalFindViewById(R.id.view_razao_social));
    dividerX = ((View) hasViews.internalFindViewById(R.id.view_matricula));
    dividerY = ((View) hasViews.internalFindViewById(R.id.view_tipo_pessoa));
    zipCodeField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cep));
    addressLine1Field = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_endereco));
    numberField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_numero_endereco));
    addressLine2Field = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_complemento));
    districtField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_bairro));
    cityField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cidade));
    ScrollView scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrlView);
    termsCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.chkTermo));
    // Kept as a local so the save-button listener can later swap its finish-on-click listener for
    // a CadastroButtonListener when editing starts.
    ImageView actionIcon = (ImageView) hasViews.internalFindViewById(R.id.header_left_icon);
    photoIcon = (ImageView) hasViews.internalFindViewById(R.id.img_bg_perfil);
    photoView = ((CircleImageView) hasViews.internalFindViewById(R.id.ivPerfil));
    saveLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.header_right_label);
    addPhotoLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.bt_adicionar_foto));
    hiddenLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.header_subtitle));
    termsText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_termos));
    legalTypeLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_conta));
    titleLabelS = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_dados);
    // Local captured by the save-button listener, which makes it clickable on entering edit mode.
    TextViewPlus documentInfoLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_numero_documento);
    titleLabelT = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_endereco));
    loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
    actionLabel = ((TextViewPlus) hasViews.internalFindViewById(R.id.lb_info));
    TextViewPlus infoIconLabel = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_info_icon);
    phoneField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_celular));
    extraField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_crm));
    birthDateField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_data_nascimento));
    documentField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_numero_documento));
    nameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_nome));
    emailField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_email));
    surnameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_sobrenome));
    cnpjField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_cnpj));
    razaoSocialField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_razao_social));
    registerNumberField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_matricula));
    phoneTwoField = ((EditTextPlus) hasViews.internalFindViewById(R.id.et_matricula_pf));
    saveButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.circle_bt_cadastrar));
    sexSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_sexo));
    documentTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_tipo_documento));
    personTypeSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_tipo_pessoa));
    countrySpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_especialidade));
    stateSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spn_estado));
    LinearLayout llTermos = (LinearLayout) hasViews.internalFindViewById(R.id.llTermos);
    documentBlock = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_info));
    addressBlock = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_endereco));
    LinearLayout cityStateBlock = (LinearLayout) hasViews.internalFindViewById(R.id.ll_cidade_estado);
    formBlockS = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tipo_pessoa));
    cnpjBlock = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_dados_juridicos));
    documentTypeBlock = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_dados_pessoais));
    LinearLayout photoBlock = (LinearLayout) hasViews.internalFindViewById(R.id.ll_foto_perfil);
    rowV = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_senha));
    rowW = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_senha2));
    rowX = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_email));
    rowY = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_especialidade);
    RelativeLayout matriculaPfRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_matricula_pf);
    RelativeLayout crmRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_crm);
    rowZ = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_data));
    rowA = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cep));
    rowB = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_numero));
    rowC = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_complemento));
    rowD = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bairro));
    RelativeLayout matriculaRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_matricula);
    RelativeLayout surnameRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_sobrenome);
    RelativeLayout sexRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_sexo);
    phoneBlock = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_celular));
    RelativeLayout cityRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cidade);
    RelativeLayout stateRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_estado);
    RelativeLayout addressRow = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_endereco);
    passwordInput = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_senha));
    confirmPasswordInput = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_senha2));
    loadingOverlay = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
    loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
    loadingView = ((LoaderView) hasViews.internalFindViewById(R.id.viewloading));
    passwordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_password));
    confirmPasswordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_password2));
    LinearLayout pwdValidationContainer = (LinearLayout) hasViews.internalFindViewById(R.id.container_pwd_validation);
    LinearLayout pwdValidLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_pwd_valid);
    RecyclerView pwdRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_pwd);
    passwordBlock = (LinearLayout) hasViews.internalFindViewById(R.id.ll_info_senha);
    View bt_cancelar = hasViews.internalFindViewById(R.id.bt_cancelar);
    // Checking the box only enables the save button; unchecking it leaves the button's enabled
    // state unchanged.
    View view_chkTermo = termsCheckBox;
    if (view_chkTermo != null) {
      view_chkTermo.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity activity = CadastroActivity_.this;
          if (activity.termsCheckBox.isChecked()) {
            activity.saveButton.setEnabled(true);
          }
        }

      });
    }
    // Opening the terms needs a connection; without one onNoConnection is called and nothing else
    // happens.
    View view_tvp_termos = termsText;
    if (view_tvp_termos != null) {
      view_tvp_termos.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_ activity = CadastroActivity_.this;
          if (activity.util.hasInternetConnection()) {
            // The assignment inside the condition leaves openingTerms false on both branches, so
            // this guard only blocks while other code holds it true.
            if (!activity.openingTerms) {
              // only load the terms from the service when no default terms endpoint is used
              if (!(activity.openingTerms = Utils.getTermsOfUseEndpointDefault(activity))) {
                // The handler is set right before fetchAppInfo, so this activity receives that
                // call's result.
                activity.cadastroService.setHandler(activity);
                activity.cadastroService.fetchAppInfo();
              } else {
                activity.openingTerms = false;
              }
            }
          } else {
            activity.onNoConnection();
          }
        }

      });
    }
    // The profile photo and the add-photo label both open the same picker.
    View view_photoView = photoView;
    if (view_photoView != null) {
      view_photoView.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_.this.openPhotoPicker();
        }

      });
    }
    View view_bt_adicionar_foto = addPhotoLabel;
    if (view_bt_adicionar_foto != null) {
      view_bt_adicionar_foto.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_.this.openPhotoPicker();
        }

      });
    }
    // Starts as a plain finish; the edit-mode branch of the save button replaces this listener.
    View view_actionIcon = actionIcon;
    if (view_actionIcon != null) {
      view_actionIcon.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_.this.finish();
        }

      });
    }
    // One button with three outcomes: submit a registration, switch a loaded profile into edit
    // mode, or save the edited profile.
    View view_saveButton = saveButton;
    if (view_saveButton != null) {
      view_saveButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_ activity = CadastroActivity_.this;
          // Only the exact string "N" selects registration; every other value goes to the profile
          // branches, and the extra must be present for the comparison to run.
          if (activity.intentExtras.getString("editMode").equals("N")) {
            // new registration
            if (!activity.requestPending && activity.validateForm()) {
              try {
                activity.requestPending = true;
                activity.showLoading(true);
                activity.loadingOverlay.setBackgroundColor(activity.getResources()
                    .getColor(R.color.loading_background_color));
                // Fills registerRequest, which registerAccount sends below, so it must run before
                // that call.
                activity.buildRegisterRequest();
                // The request code and pendingAction are set before registerAccount, so both are
                // already in place when the service is called.
                activity.cadastroService.setRequestCode(101);
                activity.phoneField.setImeOptions(EditorInfo.IME_ACTION_NONE);
                activity.pendingAction = 32165;
                activity.cadastroService.registerAccount(activity.registerRequest);
              } catch (Exception e) {
                e.getMessage();
                activity.requestPending = false;
              }
            }
          } else if (activity.profileLoaded) {
            // switch the profile screen from viewing to editing
            activity.app.logScreenById(R.string.EditarPerfil);
            activity.profileLoaded = false;
            // A null or empty stored user id triggers logout, but the rest of this branch still
            // runs afterwards.
            if (activity.prefs.getUserId() == null || activity.prefs.getUserId().equals("")) {
              activity.app.logout();
            }
            activity.setupHeader(R.string.editarPerfil);
            actionIcon.setOnClickListener(new CadastroButtonListener(activity));
            // Fills the shared array with defaults only when nothing has set it yet; an existing
            // value is kept.
            if (FrameworkApp.stringArray == null) {
              FrameworkApp.stringArray = new String[]{"#6811CA", "#6811CA", "top"};
            }
            activity.phoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            activity.addPhotoLabel.setText(activity.getString(R.string.lb_alterar));
            activity.addPhotoLabel.setVisibility(View.VISIBLE);
            activity.rowX.setVisibility(View.GONE);
            activity.dividerA.setVisibility(View.VISIBLE);
            activity.dividerJ.setVisibility(View.VISIBLE);
            activity.documentField.setEnabled(true);
            activity.documentField.setFocusable(true);
            activity.documentTypeSpinner.setEnabled(true);
            activity.documentTypeSpinner.setFocusable(true);
            activity.documentTypeSpinner.setClickable(true);
            documentInfoLabel.setClickable(true);
            activity.dividerI.setVisibility(View.VISIBLE);
            activity.dividerH.setVisibility(View.VISIBLE);
            activity.dividerB.setVisibility(View.VISIBLE);
            activity.dividerF.setVisibility(View.VISIBLE);
            activity.dividerE.setVisibility(View.VISIBLE);
            activity.photoView.setEnabled(true);
            activity.dividerG.setVisibility(View.VISIBLE);
            activity.dividerK.setVisibility(View.VISIBLE);
            activity.dividerP.setVisibility(View.VISIBLE);
            activity.dividerQ.setVisibility(View.VISIBLE);
            activity.dividerR.setVisibility(View.VISIBLE);
            activity.dividerS.setVisibility(View.VISIBLE);
            activity.dividerT.setVisibility(View.VISIBLE);
            activity.dividerU.setVisibility(View.VISIBLE);
            activity.saveButton.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.ic_save_white_24dp));
            // The icon tint uses the company's base font colour when companyInfo and that colour
            // are present, and "#FFFFFF" otherwise.
            CompanyInfo info = NewMenuPrincipalActivity.companyInfo;
            String color = info != null && info.getColorBaseFont() != null ? NewMenuPrincipalActivity.companyInfo.getColorBaseFont()
                : "#FFFFFF";
            activity.saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor(color)));
            // The button starts disabled in edit mode; within this class only the terms checkbox
            // listener turns it back on.
            activity.saveButton.setEnabled(false);
            activity.dividerY.setVisibility(View.VISIBLE);
            activity.dividerV.setVisibility(View.VISIBLE);
            activity.dividerW.setVisibility(View.VISIBLE);
            activity.dividerX.setVisibility(View.VISIBLE);
            activity.enableFields();
          } else if (activity.validateForm()) {
            // save the edited profile
            activity.showLoading(true);
            activity.loadingOverlay.setBackgroundColor(activity.getResources()
                .getColor(R.color.loading_background_color));
            (activity.editRequest = new EditarRequestDTO()).setId(activity.prefs.getUserId());
            if (activity.emailField.getText().toString() != null) {
              activity.editRequest.setEmail(activity.emailField.getText().toString());
              // FrameworkApp.userData is updated as each field is copied, before editUser is
              // called, so the shared user data shows the new values whatever the server answers.
              FrameworkApp.userData.setEmail(activity.emailField.getText().toString());
            }
            activity.editRequest.setBirthDate(activity.birthDateField.getText().toString());
            activity.editRequest.setName(activity.nameField.getText().toString());
            FrameworkApp.userData.setName(activity.nameField.getText().toString());
            activity.editRequest.setSurname(activity.surnameField.getText().toString());
            FrameworkApp.userData.setSurname(activity.surnameField.getText().toString());
            // Mother's name, content key and profile id come from the loaded profileData rather
            // than from the form, so they are sent back unchanged.
            activity.editRequest.setNameMother(activity.profileData.getNameMother());
            // Starts from the loaded profile's document type; the spinner value replaces it only
            // while the document-type block is visible.
            activity.editRequest.setDocumentType(activity.profileData.getDocumentType());
            activity.editRequest.setDocumentNumber(activity.documentField.getText().toString());
            activity.editRequest.setSex(activity.sexSpinner.getSelectedItem().toString());
            activity.editRequest.getAddress().setCity(activity.cityField.getText().toString());
            activity.editRequest.getAddress().setState(activity.stateSpinner.getSelectedItem().toString());
            activity.editRequest.getAddress().setZipCode(activity.zipCodeField.getText().toString());
            activity.editRequest.getAddress().setNumber(activity.numberField.getText().toString());
            activity.editRequest.getAddress().setAddressLine1(activity.addressLine1Field.getText().toString());
            activity.editRequest.getAddress().setAddressLine2(activity.addressLine2Field.getText().toString());
            activity.editRequest.getAddress().setDistrict(activity.districtField.getText().toString());
            if (activity.documentTypeBlock.getVisibility() == View.VISIBLE) {
              activity.editRequest.setDocumentType(activity.documentTypeSpinner.getSelectedItem().toString());
            }
            FrameworkApp.userData.setSex(activity.sexSpinner.getSelectedItem().toString());
            activity.editRequest.setContentKey(activity.profileData.getContentKey());
            activity.editRequest.setProfileId(activity.profileData.getProfileId());
            // digits only: two-digit area code followed by the number
            String phone = activity.phoneField.getText().toString().replaceAll("[\\D]", "");
            // The request's phone is filled only when getPhone returns an object. The shared
            // userData phone is written whenever any digits were entered, and the code does not
            // check it for null.
            if (!phone.isEmpty() && activity.editRequest.getPhone() != null) {
              activity.editRequest.getPhone().setCountryCode("55");
              activity.editRequest.getPhone().setAreaCode(phone.substring(0, 2));
              activity.editRequest.getPhone().setPhoneNumber(phone.substring(2));
            }
            if (!phone.isEmpty()) {
              FrameworkApp.userData.getPhone().setCountryCode("55");
              FrameworkApp.userData.getPhone().setAreaCode(phone.substring(0, 2));
              FrameworkApp.userData.getPhone().setPhoneNumber(phone.substring(2));
            }
            FrameworkApp.userData.getAddress().setZipCode(activity.zipCodeField.getText().toString());
            FrameworkApp.userData.getAddress().setAddressLine1(activity.addressLine1Field.getText().toString());
            FrameworkApp.userData.getAddress().setAddressLine2(activity.addressLine2Field.getText().toString());
            FrameworkApp.userData.getAddress().setDistrict(activity.districtField.getText().toString());
            FrameworkApp.userData.getAddress().setNumber(activity.numberField.getText().toString());
            FrameworkApp.userData.getAddress().setCity(activity.cityField.getText().toString());
            // Copies the link of the first photo from the loaded profile, so the existing photo
            // reference is kept when no new picture was chosen.
            activity.editRequest.getPhotos()[0].setLink(activity.profileData.getPhotos()[0].getLink());
            if (activity.photoBitmap != null) {
              ByteArrayOutputStream stream = new ByteArrayOutputStream();
              // Compresses the chosen bitmap as JPEG at quality 20 out of 100. Base64.DEFAULT
              // flags wrap the encoded output into lines.
              activity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
              activity.photoBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
              // The encoded image is sent as a data URI with the JPEG MIME type in front.
              activity.editRequest.getPhotos()[0]
                  .setBase64(new StringBuilder("data:image/jpeg;base64,")
                  .append(activity.photoBase64).toString());
              // The photo's file name is the first-name field plus ".jpg", so an empty name yields
              // just ".jpg".
              activity.editRequest.getPhotos()[0].setName(activity.nameField.getText().toString() + ".jpg");
              // The shared user's photos are replaced by a one-element array holding a copy of the
              // request photo's base64, name and link.
              DadosUsuarioResponseDTO user = FrameworkApp.userData;
              Photos photos = new Photos();
              photos.setBase64(activity.editRequest.getPhotos()[0].getBase64());
              photos.setName(activity.editRequest.getPhotos()[0].getName());
              photos.setLink(activity.editRequest.getPhotos()[0].getLink());
              user.setPhotos(new Photos[]{photos});
              FrameworkApp.userData.setPhotos(user.getPhotos());
            }
            // The person type is sent as the spinner's position index, not as the selected text.
            activity.editRequest.setType(activity.personTypeSpinner.getSelectedItemPosition());
            activity.editRequest.setCnpj(activity.cnpjField.getText().toString());
            activity.editRequest.setRazaoSocial(activity.razaoSocialField.getText().toString());
            activity.editRequest.setRegisterNumber(activity.registerNumberField.getText().toString());
            // pendingAction is set before editUser, so it already holds the edit action's value
            // when the service is called.
            activity.pendingAction = 3579;
            activity.cadastroService.editUser(activity.prefs.getUserId(), activity.editRequest);
          }
        }

      });
    }
    // Explains the document field in a dialog; the OK button has a null listener, so it only
    // dismisses the dialog.
    View view_documentInfoLabel = documentInfoLabel;
    if (view_documentInfoLabel != null) {
      view_documentInfoLabel.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          Context context = CadastroActivity_.this;
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          builder.setTitle(context.getString(R.string.lb_info_cpf));
          builder.setMessage(context.getString(R.string.msg_info_cpf))
              .setPositiveButton(context.getString(R.string.bt_ok), null)
              .show();
        }

      });
    }
    // The cancel button, when the layout has one, hands off to cancelRegistration.
    View view_bt_cancelar = bt_cancelar;
    if (view_bt_cancelar != null) {
      view_bt_cancelar.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          CadastroActivity_.this.cancelRegistration();
        }

      });
    }
    // Tapping the info block shows a message through Utils.infoMessage with an empty first
    // argument, an empty second button label and both flags false.
    View view_ll_info = documentBlock;
    if (view_ll_info != null) {
      view_ll_info.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View v) {
          Context context = CadastroActivity_.this;
          String message = context.getString(R.string.lb_mensagem_info);
          Utils.infoMessage(context, "",
              context.getString(R.string.lb_titulo_info), message,
              context.getString(R.string.bt_continuar), "", false, false);
        }

      });
    }
    // A selection passes its position to onDocumentTypeSelected; losing the selection passes -1,
    // which the handler must accept.
    AdapterView aView_spn_tipo_documento = documentTypeSpinner;
    if (aView_spn_tipo_documento != null) {
      aView_spn_tipo_documento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          CadastroActivity_.this.onDocumentTypeSelected(position);
        }

        public final void onNothingSelected(AdapterView<?> parent) {
          CadastroActivity_.this.onDocumentTypeSelected(-1);
        }

      });
    }
    // Same pattern for the person type: the position on selection, -1 when nothing is selected.
    AdapterView aView_spn_tipo_pessoa = personTypeSpinner;
    if (aView_spn_tipo_pessoa != null) {
      aView_spn_tipo_pessoa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          CadastroActivity_.this.onPersonTypeSelected(position);
        }

        public final void onNothingSelected(AdapterView<?> parent) {
          CadastroActivity_.this.onPersonTypeSelected(-1);
        }

      });
    }
    // Runs only after every field is bound and every listener attached, with baseInit always
    // before init.
    baseInit();
    init();
  }
}
