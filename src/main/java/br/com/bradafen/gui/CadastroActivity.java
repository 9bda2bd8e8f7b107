/*
 * Runs one screen for two flows, picked by the "editMode" intent extra: with "S" it shows the
 * signed-in user's profile read-only, and with any other value it acts as a sign-up form. Form
 * fields are copied into request objects, which are sent through the LoginService bean. The
 * service reports back through the ConnectionHandler callbacks, and those callbacks branch on the
 * reply's type and HTTP status. Before a request that may need a renewed session, pendingAction
 * records which call it was, so an authentication reply can send that same call again. Which rows
 * are shown and which fields can be edited is switched by showProfile, hideFormSections and
 * showLoading, and the intent must carry "editMode" because many methods call equals on it
 * directly.
 */
package br.com.bradafen.gui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.Maskfactory;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.InfoDevice;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.MaskedWatcher;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.DeviceDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EditarResponseDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;

import app.ui.DocumentTypeAdapter;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui2.MenuFragment;
import app.ui.handlers.EmptyFocusChangeListener;
import app.ui.handlers.SignupFieldWatcher;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

/**
 * Implements ConnectionHandler so that the LoginService can deliver results to
 * onConnectionSuccess, onConnectionError and onNoConnection. It also implements OnDateSetListener
 * for date picker callbacks.
 */
@EActivity(R.layout.actv_cadastro)
public class CadastroActivity extends BradaFenBaseActivity implements ConnectionHandler, DatePickerDialog.OnDateSetListener {

    /**
     * Every network call on this screen goes through this service, and init registers the activity
     * as its result handler before any request is made.
     */
    @Bean
    public LoginService cadastroService;

    
    /**
     * Title, icons and colours are set in setupHeader, whose back icon routes to
     * cancelRegistration.
     */
    @ViewById public HeaderView headerBar;
    @ViewById public TextViewPlus saveLabel;
    @ViewById public TextViewPlus actionLabel;
    @ViewById public TextViewPlus termsText;
    @ViewById public TextViewPlus addPhotoLabel;
    /**
     * Hidden in init and not shown again anywhere in this class.
     */
    @ViewById public TextViewPlus hiddenLabel;
    @ViewById public TextViewPlus titleLabelT;
    @ViewById public TextViewPlus titleLabelS;

    /**
     * Shown together with the document type block when person type position 1 is picked.
     */
    @ViewById public TextViewPlus legalTypeLabel;
    
    /**
     * Given a numeric raw input type and a TEL mask in init. Its digits are later stripped of
     * formatting and split, with the first two digits as area code and the rest as the number.
     */
    @ViewById public EditTextPlus phoneField;
    @ViewById public EditTextPlus razaoSocialField;
    @ViewById public EditTextPlus phoneTwoField;
    @ViewById public EditTextPlus extraField;

    /**
     * Limited to 9 characters in init, which is exactly the length of the "#####-###" mask (5
     * digits, a dash, 3 digits).
     */
    @ViewById public EditTextPlus zipCodeField;
    @ViewById public EditTextPlus addressLine1Field;
    @ViewById public EditTextPlus numberField;
    
    @ViewById public EditTextPlus addressLine2Field;
    @ViewById public EditTextPlus districtField;
    @ViewById public EditTextPlus cityField;
    
    /**
     * Filled, shown and sent only when the person type is 2; cnpjField below follows the same rule
     * and is masked to 18 characters.
     */
    @ViewById public EditTextPlus registerNumberField;
    @ViewById public EditTextPlus cnpjField;
    
    /**
     * Its background colour is chosen in showLoading from how dark the accent colour is.
     */
    @ViewById public LoaderView loadingView;
    
    @ViewById public TextViewPlus loadingText;
    
    /**
     * Expected as dd/MM/yyyy: the date mask enforces that layout as the user types, and
     * validateForm parses it strictly.
     */
    @ViewById public EditTextPlus birthDateField;
    @ViewById public EditTextPlus documentField;
    @ViewById public ImageView photoIcon;
    @ViewById public CircleImageView photoView;
    @ViewById public EditTextPlus emailField;
    /**
     * Checked only outside edit mode, where validateForm requires at least 6 characters and an
     * exact match with confirmPasswordInput.
     */
    @ViewById public TextInputEditText passwordInput;
    @ViewById public TextInputEditText confirmPasswordInput;
 
    @ViewById public EditTextPlus nameField;
    @ViewById public TextInputLayout passwordLayout;
    @ViewById public TextInputLayout confirmPasswordLayout;
    @ViewById public EditTextPlus surnameField;
    /**
     * Position 0 is blank, 1 is the individual option and 2 is the company option. The position
     * itself is sent as the person type and read back from the profile.
     */
    @ViewById public Spinner personTypeSpinner;

    @ViewById public FloatingActionButton saveButton;

    /**
     * All except dividerA and dividerC-style gaps are tinted in init; showProfile hides them so
     * the read-only profile has no underlines.
     */
    @ViewById public View dividerA, dividerB, dividerE, dividerF,
    dividerG,dividerH,dividerI,dividerJ,dividerK,dividerL,dividerM,dividerN,dividerO,dividerP,dividerQ,dividerR,dividerS,dividerT,dividerU,dividerV,dividerW,dividerX,dividerY,dividerZ;

    /**
     * rowZ's visibility decides whether validateForm checks the birth date, and phoneBlock's
     * visibility decides whether it checks the phone.
     */
    @ViewById public RelativeLayout rowA, rowB, rowC,rowD,rowV,rowW,rowX,rowY,rowZ,phoneBlock;
    /**
     * passwordBlock, addressBlock and documentBlock are shown or hidden by showProfile,
     * hideFormSections and onPersonTypeSelected; loadingContainer is toggled by showLoading.
     */
    @ViewById public LinearLayout formBlockS, cnpjBlock,documentBlock,addressBlock,passwordBlock, loadingContainer;

    /**
     * The stateSpinner position is found by looking up the state text in the R.array.uf resource,
     * so its entries must match that array's order.
     */
    @ViewById public Spinner sexSpinner, documentTypeSpinner,  countrySpinner, stateSpinner;
    @ViewById public LinearLayout documentTypeBlock;
    /**
     * Shown and hidden together with loadingContainer in showLoading, so the form is covered while
     * a request runs.
     */
    @ViewById public FrameLayout loadingOverlay;
    /**
     * Must be ticked in sign-up mode ("N") or validateForm refuses to proceed.
     */
    @ViewById public CheckBox termsCheckBox;


    /**
     * When true, the next onResume rebuilds the profile view and sets it back to false. Being
     * static, it is shared by every instance and outlives the activity.
     */
    public static boolean reloadOnResume = false;

    /**
     * Holds an empty entry at index 0 and then four labels, so a profile's sex text maps to its
     * spinner position through indexOf; text not in the list gives -1.
     */
    public ArrayList sexOptions;
    /**
     * First taken from the cached FrameworkApp.userData in showProfile. It is then replaced by the
     * server reply in onConnectionSuccess, unwrapped from getResult when present.
     */
    public DadosUsuarioResponseDTO profileData;
    public boolean profileLoaded = false;

    /**
     * The request objects are kept in fields rather than locals so that the renewal branches of
     * onConnectionSuccess can send the same object again after authentication.
     */
    public CadastroVerifyRequestDTO verifyRequest;
    public CadastroConfirmRequestDTO confirmRequest;
    public CadastroFinalResponseDTO registerRequest;
    public EditarRequestDTO editRequest;
    /**
     * Set from the image picker result. When it is non-null, buildRegisterRequest compresses it to
     * JPEG and attaches it as base64.
     */
    public Bitmap photoBitmap = null;
    public String photoBase64 = "";
    // request to repeat once the session has been renewed
    public int pendingAction = 0;
    /**
     * Set back to false at the end of both onConnectionSuccess and onConnectionError.
     */
    public boolean requestPending = false;
    public boolean openingTerms;

    /**
     * CPF and CNPJ masks are attached to their fields only when the matching spinner option is
     * picked. The 14 and 18 passed as maximum lengths equal the mask lengths: 11 digits plus 3
     * separators, and 14 digits plus 4 separators.
     */
    public MaskedWatcher cpfMaskWatcher, cnpjMaskWatcher, dateMaskWatcher;


    /**
     * Built by util.getMaskRne for documentField and used with a maximum length of 8 when RNE is
     * selected.
     */
    public TextWatcher rneMaskWatcher;
    /**
     * Its items list is read by onDocumentTypeSelected, which picks the mask by matching the item
     * text rather than the position.
     */
    public DocumentTypeAdapter documentTypeAdapter;
    /**
     * Read in init. Every mode check calls getString("editMode").equals, so a missing extra makes
     * those checks throw.
     */
    public Bundle intentExtras;
    public boolean initialized;

    /**
     * Set to the current activity in init and passed to Utils.infoMessage as the owner of the
     * cancel confirmation dialog.
     */
    public static CadastroActivity activeInstance;
    /**
     * Counts session renewal attempts. The 401 branch hands it to app.retryLogin and stores what
     * comes back, the 498 branch counts up to 2, and a successful authentication resets it to 0.
     */
    public int retryCount;

    /**
     * Receives the access token carried by a RegistrarLoginLocalResponseDTO reply.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    /**
     * Views are not bound at construction time, so all view setup waits for init.
     */
    public CadastroActivity() {
        new LinearLayoutManager(this);
        this.initialized = false;
    }

    /**
     * Runs once the views are injected: it tints the form, attaches input masks, fills the three
     * spinners and then branches on the edit mode. It finishes by hiding the optional form
     * sections.
     */
    @AfterViews
    public void init(){
        retryCount = 0;
        cadastroService.setHandler(this);

        // Any exception in the tinting block is printed and skips the remaining tint calls, but
        // init carries on with the rest of the setup.
        try{
            dividerE.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerF.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerP.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerN.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerI.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerL.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerM.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerQ.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerB.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerK.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerL.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerG.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerH.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerJ.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerR.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerS.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerT.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerU.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerV.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerW.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerX.setBackgroundColor(Utils.parseColor("#6811CA"));
            titleLabelS.setTextColor(Utils.parseColor("#6811CA"));
            titleLabelT.setTextColor(Utils.parseColor("#6811CA"));
            dividerY.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerZ.setBackgroundColor(Utils.parseColor("#6811CA"));
            dividerO.setBackgroundColor(Utils.parseColor("#6811CA"));

            // The save button gets the same accent colour as its background tint and a white icon;
            // in profile mode showProfile later replaces that icon tint.
            saveButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor("#6811CA")));
            saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor("#FFFFFF")));
        } catch (Exception e){
            e.printStackTrace();
        }

        // activeInstance is set here, so it refers to the most recently initialised screen.
        intentExtras = getIntent().getExtras();
        activeInstance = this;
        Utils.encodeBase64(getString(R.string.app_name));
        phoneField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        phoneTwoField.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // rowY starts hidden in both modes and is not shown again in this class.
        rowY.setVisibility(View.GONE);

        // Only the date mask is attached at this point. The CPF, CNPJ and RNE watchers wait until
        // the matching spinner option is chosen, so a field never carries two masks at once.
        cpfMaskWatcher = MaskedWatcher.getNewInstance("###.###.###-##");
        cnpjMaskWatcher = MaskedWatcher.getNewInstance("##.###.###/####-##");
        dateMaskWatcher = MaskedWatcher.getNewInstance("##/##/####");
        rneMaskWatcher = util.getMaskRne(documentField);

        phoneField.addTextChangedListener(Maskfactory.insert(Maskfactory.MaskType.TEL, phoneField));
        birthDateField.addTextChangedListener(dateMaskWatcher);

        zipCodeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        zipCodeField.addTextChangedListener(MaskedWatcher.getNewInstance("#####-###"));



        // The password field gets a focus handler for empty input and a watcher that is given this
        // activity (as CadastroActivity_) so it can react to each change.
        passwordInput.setOnFocusChangeListener(new EmptyFocusChangeListener());
        passwordInput.addTextChangedListener(new SignupFieldWatcher((CadastroActivity_) this));


        cadastroService.setHandler(this);
        hiddenLabel.setVisibility(View.GONE);

        // The empty first entry makes position 0 mean no choice; for example, a profile sex of
        // "Feminino" maps to position 2.
        sexOptions = new ArrayList();
        sexOptions.add("");
        String sex = "Masculino|Feminino|Não binário|Perfiro não responder";
        for (String sexPiece : sex.split("\\|")) {
            sexOptions.add(sexPiece);
        }

        // Listed as CPF, RNE, RG. Both onDocumentTypeSelected and the profile loaders match these
        // strings by text, so changing the order does not change the masks.
        ArrayList<String> documentTypes = new ArrayList<String>();
        documentTypes.add("CPF");
        documentTypes.add("RNE");
        documentTypes.add("RG");

        // The blank first entry keeps the individual option at position 1 and the company option
        // at position 2, which are the type codes sent to and read from the server.
        ArrayList<String> personTypes = new ArrayList<String>();
        personTypes.add("");
        personTypes.add(getString(R.string.opcao_fisica));
        personTypes.add(getString(R.string.opcao_juridica));

        ArrayAdapter<String> SexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sexOptions);
        documentTypeAdapter = new DocumentTypeAdapter((CadastroActivity_) this, documentTypes);
        ArrayAdapter<String> PersonTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, personTypes);

        SexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PersonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sexSpinner.setAdapter(SexAdapter);
        personTypeSpinner.setAdapter(PersonTypeAdapter);
        documentTypeSpinner.setAdapter(documentTypeAdapter);

        formBlockS.setVisibility(View.VISIBLE);

        // Any value other than "S" is treated as sign-up, and only an exact "S" opens the profile
        // view.
        if (!intentExtras.getString("editMode").equals("S")) {
            app.logScreenById(R.string.Cadastro);
            setupHeader(R.string.Cadastro);
        } else {
            app.logScreenById(R.string.Perfil);
            // An empty or null stored user id triggers app.logout, but the method still goes on
            // into showProfile afterwards.
            if(prefs.getUserId() == null || prefs.getUserId().equals("")){
                app.logout();
            }
            showProfile();
        }

        // Runs in both modes. Because showProfile also ends with this call, the address, password
        // and row sections it made visible end up hidden.
        hideFormSections();
    }

    /**
     * Shows the read-only profile: it fills the form from the cached user data, locks every input,
     * hides the sign-up-only parts and then asks the server for fresh data. The reply overwrites
     * the fields in onConnectionSuccess.
     */
    public void showProfile() {
        setupHeader(R.string.lb_perfil);

        profileLoaded = true;

        rowX.setVisibility(View.VISIBLE);
        // When no state is selected (position 0), position 5 of the state list is preselected.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            stateSpinner.setSelection(5);
        }
        addPhotoLabel.setVisibility(View.GONE);

        rowV.setVisibility(View.GONE);
        rowW.setVisibility(View.GONE);
        termsCheckBox.setVisibility(View.GONE);
        termsText.setVisibility(View.GONE);

        passwordBlock.setVisibility(View.VISIBLE);
        addressBlock.setVisibility(View.VISIBLE);
        rowA.setVisibility(View.VISIBLE);
        rowB.setVisibility(View.VISIBLE);
        rowD.setVisibility(View.VISIBLE);

        documentBlock.setVisibility(View.GONE);
        rowC.setVisibility(View.VISIBLE);

        saveLabel.setVisibility(View.VISIBLE);

        // The photo cannot be tapped and disableFields locks every input, so the screen is
        // view-only until fields are enabled again.
        photoView.setEnabled(false);

        disableFields();

        dividerE.setVisibility(View.GONE);
        dividerQ.setVisibility(View.GONE);
        dividerF.setVisibility(View.GONE);
        dividerP.setVisibility(View.GONE);
        dividerI.setVisibility(View.GONE);

        emailField.setTextColor(getResources().getColor(R.color.chart_gray));

        dividerG.setVisibility(View.GONE);
        dividerH.setVisibility(View.GONE);
        dividerK.setVisibility(View.GONE);

        actionLabel.setClickable(false);

        dividerJ.setVisibility(View.GONE);

        dividerR.setVisibility(View.GONE);
        dividerS.setVisibility(View.GONE);
        dividerU.setVisibility(View.GONE);
        dividerV.setVisibility(View.GONE);
        dividerT.setVisibility(View.GONE);
        dividerW.setVisibility(View.GONE);
        dividerX.setVisibility(View.GONE);
        // Comes from the app-wide cache. If it is null, the whole pre-fill block below is skipped
        // and only the server reply fills the form.
        profileData = FrameworkApp.userData;
        dividerB.setVisibility(View.GONE);
        dividerY.setVisibility(View.GONE);
        dividerZ.setVisibility(View.GONE);


        dividerA.setVisibility(View.GONE);

        if (profileData != null) {
            nameField.setText(profileData.getName());

            if (!profileData.getSurname().equals("")) {
                profileData.getSurname().equals("{{SURNAME}}");
            }

            surnameField.setText(profileData.getSurname());
            emailField.setText(profileData.getEmail());

            if (profileData.getAddress() != null) {
                String[] items = getResources().getStringArray(R.array.uf);
                if (profileData.getAddress().getState() != null) {
                    // The saved state text is looked up in R.array.uf; a state that is not in the
                    // array gives an index of -1.
                    stateSpinner.setSelection(Arrays.asList(items).indexOf(profileData.getAddress().getState()));
                }
                zipCodeField.setText(profileData.getAddress().getZipCode());
                districtField.setText(profileData.getAddress().getDistrict());
                addressLine2Field.setText(profileData.getAddress().getAddressLine2());
                addressLine1Field.setText(profileData.getAddress().getAddressLine1());
                numberField.setText(profileData.getAddress().getNumber());
                cityField.setText(profileData.getAddress().getCity());
            }

            if (profileData.getSex() != null) {
                String selectedItem = profileData.getSex();
                int spinnerPosition = sexOptions.indexOf(selectedItem);
                sexSpinner.setSelection(spinnerPosition);
            }

            if (profileData.getDocumentType() != null) {
                String selectedItem = profileData.getDocumentType();
                try {
                    // The comparison ignores case, so a saved "cpf" still selects "CPF". Every
                    // matching index is selected in turn, so the last match wins, and any
                    // exception leaves the spinner where it was.
                    for (int i = 0; i < documentTypeSpinner.getAdapter().getCount(); i++)
                        if (selectedItem.equalsIgnoreCase(documentTypeSpinner.getAdapter().getItem(i).toString())) {
                            documentTypeSpinner.setSelection(i);
                        }
                } catch (Exception e) {

                }
            }

            if (profileData.getDocumentNumber() != null) {
                documentField.setText(profileData.getDocumentNumber());
            }

            if (profileData.getBirthDate() != null) {
                birthDateField.setText(profileData.getBirthDate());
            }

            if (profileData.getPhone() != null) {
                // Area code and number are joined with no separator, e.g. "11" and "912345678"
                // become "11912345678", before the TEL mask watcher sees the text.
                phoneField.setText(profileData.getPhone().getAreaCode() + profileData.getPhone().getPhoneNumber());
            }

            try {
                // Each guard protects one step of the chain: the array, its length, the first
                // element and its link. A missing link simply leaves the current image in place.
                if (profileData.getPhotos() != null && profileData.getPhotos().length != 0  && profileData.getPhotos()[0] != null && profileData.getPhotos()[0].getLink() != null) {
                    String profilePhotoLink = profileData.getPhotos()[0].getLink();
                    DrawableRequestBuilder photoRequest = Glide.with(this).load(profilePhotoLink);
                    // Both caches are skipped, so a photo replaced on the server at the same link
                    // is downloaded again instead of being shown from an old copy.
                    photoRequest.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                    photoRequest.dontAnimate();
                    photoRequest.placeholder(R.drawable.add_foto);
                    photoRequest.into(photoView);
                }
            } catch (Exception e ) {

            }

            // Only types 1 and 2 change the spinner. Type 2 also reveals the CNPJ block and fills
            // the three company fields, while any other value leaves the spinner on its current
            // position.
            int personType = profileData.getType();
            if (personType == 1) {
                personTypeSpinner.setSelection(1);
            }
            if (personType == 2) {
                personTypeSpinner.setSelection(2);
                cnpjBlock.setVisibility(View.VISIBLE);
                cnpjField.setText(profileData.getCnpj());
                razaoSocialField.setText(profileData.getrazaoSocial());
                registerNumberField.setText(profileData.getRegisterNumber());
            }
        }

        saveButton.setImageResource(R.drawable.ic_create_white_24dp);
        String accentColor = "#FFFFFF";
        // The icon tint defaults to white and is replaced by the company's base font colour when
        // company info and that colour are both present.
        if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
            accentColor = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
        }
        saveButton.setImageTintList(ColorStateList.valueOf(Utils.parseColor(accentColor)));

        // Saved before the request so that, if the session has to be renewed, the authentication
        // branches in onConnectionSuccess send fetchUserData again.
        pendingAction = 4646;
        cadastroService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
        hideFormSections();
    }

    /**
     * Swaps the mask on documentField to match the chosen document type. An index past the end of
     * the adapter's items gives an empty string and falls through to the default branch.
     */
    @ItemSelect(R.id.documentTypeSpinner)
    public void onDocumentTypeSelected(int i) {
        String selected = documentTypeAdapter.items.size() > i ? documentTypeAdapter.items.get(i) : "";
        switch (selected) {
            // Each branch removes the watchers of the other types before applying its own. For
            // example, switching from CPF to RNE takes the CPF mask off before the RNE mask and
            // its 8-character limit go on.
            case "CPF":
                documentField.removeTextChangedListener(rneMaskWatcher);
                util.setEditTextFormat(documentField, 14, "CPF", cpfMaskWatcher);
                break;
            case "RG":
                documentField.removeTextChangedListener(rneMaskWatcher);
                documentField.removeTextChangedListener(cpfMaskWatcher);
                // RG and the default case pass a length of 0 and no watcher, so the field is left
                // unmasked.
                util.setEditTextFormat(documentField, 0,"RG", null);
                break;
            case "RNE":
                documentField.removeTextChangedListener(cpfMaskWatcher);
                util.setEditTextFormat(documentField, 8, "RNE", rneMaskWatcher);
                break;
            default:
                documentField.removeTextChangedListener(cpfMaskWatcher);
                documentField.removeTextChangedListener(rneMaskWatcher);
                util.setEditTextFormat(documentField, 0,"default", null);
        }
    }

    /**
     * Position 1 (individual) clears and hides the CNPJ block and shows the document type
     * controls. Position 2 (company) masks cnpjField to 18 characters and shows it, and position 0
     * changes nothing.
     */
    @ItemSelect(R.id.personTypeSpinner)
    public void onPersonTypeSelected(int i) {
        if (i == 1) {
            // The CNPJ mask is removed before the text is cleared, so the empty text does not pass
            // through the mask watcher.
            cnpjField.removeTextChangedListener(cnpjMaskWatcher);
            cnpjField.setText("");
            cnpjBlock.setVisibility(View.GONE);
            documentTypeBlock.setVisibility(View.VISIBLE);
            legalTypeLabel.setVisibility(View.VISIBLE);
            documentBlock.setVisibility(View.VISIBLE);
        }
        if (i == 2) {
            util.setEditTextFormat(cnpjField, 18, "CNPJ", cnpjMaskWatcher);
            cnpjBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the header from a string resource, turns it white on the accent colour, and points
     * the back icon at cancelRegistration so it behaves like the system back button.
     */
    public void setupHeader(int titleResId){
        headerBar.titleText.setText(getString(titleResId));

        headerBar.logoView.setVisibility(View.GONE);
        headerBar.actionIcon.setVisibility(View.GONE);
        headerBar.actionText.setVisibility(View.VISIBLE);


        // Only an exact "N" mode gets the terms notice and the "Adicionar" photo label. Profile
        // mode keeps whatever those labels held before.
        if(intentExtras.getString("editMode").equals("N")){
            termsText.setText(Html.fromHtml("<html><head><meta http-equiv='Content-Type' content='text/html;charset=utf-8'></head><body style='color:#000000; font-family: 'openSans', sans-serif;'><center>" +
                    "<div style='color:#999999;line-height:5px;'><font color='#999999'>Ao cadastrar-se, você concorda com nosso </font> <font color='#6811CA'><strong>Termo de uso.</strong></font></div>" +
                    "</center></body></html>"));
            addPhotoLabel.setText(Html.fromHtml("<html><head><meta http-equiv='Content-Type' content='text/html;charset=utf-8'></head><body style='color:#000000;'><center>" +
                    "<div style='color:#999999;line-height:5px;'><font color='#6811CA'>Adicionar</div>" +
                    "</center></body></html>"));
        }

        headerBar.backIcon.setText(getString(R.string.icon_chevron_thin_left));
        headerBar.backIcon.setVisibility(View.VISIBLE);

        headerBar.setBackgroundColor("#6811CA");

        headerBar.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
        headerBar.actionIcon.setTextColor(Utils.parseColor("#FFFFFF"));
        headerBar.actionText.setTextColor(Utils.parseColor("#FFFFFF"));
        headerBar.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));

        headerBar.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRegistration();
            }
        });
    }



    /**
     * Opens the image picker with request code 0, which onActivityResult checks. The company
     * colour is passed when MenuFragment has one, and the accent colour is used otherwise.
     */
    @Click({R.id.addPhotoView, R.id.addPhotoLabel})
    public void openPhotoPicker(){
        Intent photoManager = new Intent(this, AdicionarImagemActivity_.class);
        photoManager.putExtra("ReturnUri", true);
        String color = "#6811CA";
        if (MenuFragment.companyInfo != null && MenuFragment.companyInfo.getColor() != null) {
            color = MenuFragment.companyInfo.getColor();
        }
        photoManager.putExtra("companyColor", color);
        startActivityForResult(photoManager, 0);
    }

    /**
     * Clears every field error and then either leaves at once or asks for confirmation. Any
     * exception while clearing the errors is swallowed, so the exit logic still runs.
     */
    @Click(R.id.cancelButton)
    public void cancelRegistration() {
        try {
            phoneField.setError(null);
            zipCodeField.setError(null);
            addressLine1Field.setError(null);
            numberField.setError(null);
            addressLine2Field.setError(null);
            districtField.setError(null);
            cityField.setError(null);
            phoneTwoField.setError(null);
            extraField.setError(null);
            birthDateField.setError(null);
            documentField.setError(null);
            nameField.setError(null);
            emailField.setError(null);
            passwordInput.setError(null);
            confirmPasswordInput.setError(null);
            surnameField.setError(null);
            cnpjField.setError(null);
            razaoSocialField.setError(null);
            registerNumberField.setError(null);
        } catch (Exception e) {

        }

        // In edit mode a hidden photo label means the read-only profile is showing (showProfile
        // hides it), so the screen finishes without asking.
        if (intentExtras.getString("editMode").equals("S")) {
            if (addPhotoLabel.getVisibility() == View.GONE) {
                finish();
            } else {
                Utils.infoMessage(activeInstance, "cancelar", getString(R.string.lb_aviso), getString(R.string.msg_tem_certeza_cancelar), getString(R.string.bt_sim), getString(R.string.bt_nao), false, false);
            }
        } else {
            // The three dialogs are identical except for the last flag, which is true only in
            // sign-up mode while the add photo label is visible.
            if (intentExtras.getString("editMode").equals("N") && addPhotoLabel.getVisibility() == View.VISIBLE) {
                Utils.infoMessage(activeInstance, "cancelar", getString(R.string.lb_aviso), getString(R.string.msg_tem_certeza_cancelar), getString(R.string.bt_sim), getString(R.string.bt_nao), false, true);
            } else {
                Utils.infoMessage(activeInstance, "cancelar", getString(R.string.lb_aviso), getString(R.string.msg_tem_certeza_cancelar), getString(R.string.bt_sim), getString(R.string.bt_nao), false, false);
            }
        }
    }

    /**
     * Sends the back button through the same confirmation logic as the cancel button and the
     * header back icon.
     */
    @Override
    public void onBackPressed() {
        cancelRegistration();
    }

    /**
     * Locks every input, including the spinners and the terms checkbox. The save button is not
     * touched here; showLoading disables it separately.
     */
    public void disableFields() {
        nameField.setEnabled(false);
        surnameField.setEnabled(false);
        emailField.setEnabled(false);
        documentField.setEnabled(false);
        passwordInput.setEnabled(false);
        confirmPasswordInput.setEnabled(false);
        sexSpinner.setEnabled(false);
        termsCheckBox.setEnabled(false);
        birthDateField.setEnabled(false);
        phoneField.setEnabled(false);
        phoneTwoField.setEnabled(false);
        zipCodeField.setEnabled(false);
        numberField.setEnabled(false);
        addressLine1Field.setEnabled(false);
        addressLine2Field.setEnabled(false);
        districtField.setEnabled(false);
        cityField.setEnabled(false);
        stateSpinner.setEnabled(false);
        countrySpinner.setEnabled(false);
        documentTypeSpinner.setEnabled(false);
        personTypeSpinner.setEnabled(false);
        cnpjField.setEnabled(false);
        razaoSocialField.setEnabled(false);
        registerNumberField.setEnabled(false);

    }

    /**
     * Reverses disableFields for the editable inputs and also re-enables the save button.
     * showLoading calls it when a request ends, as long as the edit mode allows.
     */
    public void enableFields() {
        nameField.setEnabled(true);
        surnameField.setEnabled(true);
        emailField.setEnabled(true);
        documentField.setEnabled(true);
        passwordInput.setEnabled(true);
        confirmPasswordInput.setEnabled(true);
        sexSpinner.setEnabled(true);
        birthDateField.setEnabled(true);
        phoneField.setEnabled(true);
        phoneTwoField.setEnabled(true);
        zipCodeField.setEnabled(true);
        numberField.setEnabled(true);
        addressLine1Field.setEnabled(true);
        addressLine2Field.setEnabled(true);
        districtField.setEnabled(true);
        cityField.setEnabled(true);
        termsCheckBox.setEnabled(true);
        stateSpinner.setEnabled(true);
        documentTypeSpinner.setEnabled(true);
        saveButton.setEnabled(true);
        personTypeSpinner.setEnabled(true);
        cnpjField.setEnabled(true);
        razaoSocialField.setEnabled(true);
        registerNumberField.setEnabled(true);
    }

    /**
     * Copies the app's device details into the DTO sent with each request. The push token is
     * always sent as an empty string.
     */
    public DeviceDTO buildDeviceInfo() {
        InfoDevice device = app.getDeviceInfo();
        DeviceDTO dto = new DeviceDTO();

        dto.setAppVersion(device.getAppVersion());
        dto.setBrand(device.getBrand());
        dto.setModel(device.getModel());
        dto.setOs(device.getOs());
        dto.setOsVersion(device.getOsVersion());
        dto.setId(device.getDeviceId());
        dto.setIp(device.getIpAddress());
        dto.setToken("");

        return dto;
    }

    /**
     * Shows the no-connection error and returns false when the device is offline, and returns true
     * otherwise.
     */
    public boolean checkConnection() {
        if (!util.hasInternetConnection()) {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
            return false;
        }
        return true;
    }

    /**
     * The document type is set only while its block is visible. When the block is hidden, the
     * field is left unset instead of taking the spinner's default "CPF".
     */
    public void buildConfirmRequest() {
        confirmRequest = new CadastroConfirmRequestDTO();
        confirmRequest.setName(nameField.getText().toString());
        confirmRequest.setSurname(surnameField.getText().toString());
        confirmRequest.setDocument(documentField.getText().toString());
        if (documentTypeBlock.getVisibility() == View.VISIBLE) {
            confirmRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        }
        confirmRequest.setPhone(phoneField.getText().toString());
        confirmRequest.setDeviceInformation(buildDeviceInfo());
    }

    public void buildVerifyRequest() {
        verifyRequest = new CadastroVerifyRequestDTO();
        verifyRequest.setIntegrationusername("ivy.mtm");
        verifyRequest.setName(nameField.getText().toString());
        verifyRequest.setSurname(surnameField.getText().toString());
        verifyRequest.setBirthDate(birthDateField.getText().toString());
        verifyRequest.setDocument(documentField.getText().toString());

        if (documentTypeBlock.getVisibility() == View.VISIBLE) {
            verifyRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        }
        verifyRequest.setPhone(phoneField.getText().toString());
        verifyRequest.setRegister(true);
        verifyRequest.setusername(emailField.getText().toString().trim().toLowerCase());
        verifyRequest.setDeviceInformation(buildDeviceInfo());
        verifyRequest.setAddress(new AddressDTO());
        verifyRequest.getAddress().setCity(cityField.getText().toString());
        verifyRequest.getAddress().setState(stateSpinner.getSelectedItem().toString());
        verifyRequest.getAddress().setZipCode(zipCodeField.getText().toString());
        verifyRequest.getAddress().setNumber(numberField.getText().toString());
        verifyRequest.getAddress().setAddressLine1(addressLine1Field.getText().toString());
        verifyRequest.getAddress().setAddressLine2(addressLine2Field.getText().toString());
        verifyRequest.getAddress().setDistrict(districtField.getText().toString());
    }

    /**
     * Builds the final sign-up request from every form field. Unlike buildVerifyRequest, the email
     * is sent exactly as typed and the username is left empty.
     */
    public void buildRegisterRequest() {
        registerRequest = new CadastroFinalResponseDTO();
        registerRequest.setEmail(emailField.getText().toString());
        registerRequest.setusername("");
        registerRequest.setBirthDate(birthDateField.getText().toString());
        registerRequest.setDocumentNumber(documentField.getText().toString());
        if (documentTypeBlock.getVisibility() == View.VISIBLE) {
            registerRequest.setDocumentType(documentTypeSpinner.getSelectedItem().toString());
        }
        registerRequest.setSex(sexSpinner.getSelectedItem().toString());
        registerRequest.setName(nameField.getText().toString());
        registerRequest.setSurname(surnameField.getText().toString());

        // All non-digits are removed first, e.g. "(11) 91234-5678" becomes "11912345678": area
        // code "11" and number "912345678". Fewer than two digits would make substring(0, 2)
        // throw, and validateForm rejects anything under 10 digits only while phoneBlock is
        // visible.
        String phoneData = phoneField.getText().toString().replaceAll("[\\D]", "");

        registerRequest.getPhone().setCountryCode("55");
        if (!phoneData.isEmpty()) {
            registerRequest.getPhone().setAreaCode(phoneData.substring(0, 2));
            registerRequest.getPhone().setPhoneNumber(phoneData.substring(2));
        }

        registerRequest.setPassword(passwordInput.getText().toString());
        registerRequest.setConfirmPassword(confirmPasswordInput.getText().toString());
        registerRequest.setDeviceInformation(buildDeviceInfo());
        registerRequest.setAddress(new AddressDTO());
        registerRequest.getAddress().setCity(cityField.getText().toString());
        registerRequest.getAddress().setState(stateSpinner.getSelectedItem().toString());
        registerRequest.getAddress().setZipCode(zipCodeField.getText().toString());
        registerRequest.getAddress().setNumber(numberField.getText().toString());
        registerRequest.getAddress().setAddressLine1(addressLine1Field.getText().toString());
        registerRequest.getAddress().setAddressLine2(addressLine2Field.getText().toString());
        registerRequest.getAddress().setDistrict(districtField.getText().toString());

        // The photo is stored as JPEG at quality 20 to keep the request small. It is encoded with
        // flag 0 (Base64.DEFAULT) and prefixed as a data URI, and the request object must already
        // hold a photo slot at index 0.
        if (photoBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
            byte[] byteArray = stream.toByteArray();
            photoBase64 = Base64.encodeToString(byteArray, 0);
             registerRequest.getPhotos()[0].setBase64("data:image/jpeg;base64," + photoBase64);
             // The file name is the first name plus ".jpg", e.g. "Ana.jpg".
             registerRequest.getPhotos()[0].setName(nameField.getText().toString() + ".jpg");
        }

        // The spinner position is the type code sent to the server; the CNPJ, company name and
        // register number are added only for position 2.
        registerRequest.setType(personTypeSpinner.getSelectedItemPosition());
        if (personTypeSpinner.getSelectedItemPosition() == 2) {
            registerRequest.setCnpj(cnpjField.getText().toString());
            registerRequest.setRazaoSocial(razaoSocialField.getText().toString());
            registerRequest.setRegisterNumber(registerNumberField.getText().toString());
        }
    }

    public void showTermsError() {
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_no_connection_termos), getString(R.string.bt_ok), "", false, new ActionDTO[0]);

    }

    /**
     * Hides the password, address and row sections and the save label that showProfile makes
     * visible.
     */
    public void hideFormSections() {
        saveLabel.setVisibility(View.GONE);
        addressLine1Field.setVisibility(View.GONE);
        rowB.setVisibility(View.GONE);
        rowA.setVisibility(View.GONE);
        rowD.setVisibility(View.GONE);
        passwordBlock.setVisibility(View.GONE);
        rowC.setVisibility(View.GONE);
        addressBlock.setVisibility(View.GONE);

        if (documentTypeBlock.getVisibility() == View.GONE) {
            documentTypeBlock.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a failed request by branching on HTTP status. Every branch starts by dismissing the
     * progress dialog and re-enabling the save button, and every branch ends by clearing
     * requestPending.
     */
    @Override
    public void onConnectionError(int requestCode, int statusCode, Object result) {
        util.removeDialog();
        saveButton.setEnabled(true);

        // Only a GenericResponseDTO carries a server message and actions. Any other result, such
        // as an exception, leaves message null and falls back to the generic texts.
        ResponseDTO message = null;
        if (result instanceof GenericResponseDTO) {
            message = (GenericResponseDTO) result;
        }

        // For a 400, the user is logged out once FrameworkApp.loginFailures reaches 2. The
        // server's own message and actions are shown when present.
        if (statusCode == 400) {
            showLoading(false);

            if (FrameworkApp.loginFailures >= 2) {
                app.logout();
            }

            if (message != null && message.message != null && !message.message.isEmpty()) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), message.message, getString(R.string.bt_ok), "", false, message.actions);
            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
        } else if (statusCode == 401) {
            retryCount = app.retryLogin(this, cadastroService, retryCount, null);
            showLoading(false);
        } else if (statusCode == 411) {
            Utils.tratamento411(this, result, cadastroService, false);
        } else if (statusCode == 409) {
            if (message != null && message.message != null && !message.message.equals("")) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), message.message, getString(R.string.bt_ok), "", false);
            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_conta_duplicada), getString(R.string.bt_ok), "", false);
            }
            showLoading(false);
        } else if (statusCode == 413) {
            if (message != null && message.message != null && !message.message.equals("")) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), message.message, getString(R.string.bt_ok), "", false);
            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
            showLoading(false);
        } else if (statusCode == 498) {
            if (retryCount < 2) {
                try {
                    retryCount = retryCount + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                app.logout();
                Utils.errorMessage(this, "", getString(R.string.msg_erro), message != null && message.message != null ? message.message : getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
            showLoading(false);
        } else {
            // Other statuses show the slow-server text for a SocketTimeoutException or
            // IllegalStateException result, and the generic error for anything else.
            if (result instanceof SocketTimeoutException || result instanceof IllegalStateException) {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
            } else {
                Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
            showLoading(false);
        }

        requestPending = false;
    }

    /**
     * Handles a successful reply by branching on its type. Profile replies are unwrapped first,
     * and every reply ends by clearing requestPending.
     */
    @Override
    public void onConnectionSuccess(int requestCode, int statusCode, Object response) {
        Utils.checkFlagCredenciamentoRecente(false);
        util.removeDialog();

        if (response instanceof ProfileUsuarioResponseDTO) {
            response = ((ProfileUsuarioResponseDTO) response).getResult();
        }

        // A completed sign-up shows the activation message with the typed email between the start
        // and end texts. It returns RESULT_FIRST_USER with a "cadastro" flag set to true for the
        // login screen, and then finishes.
        if (response instanceof CadastroFinalResponseDTO) {
            if (statusCode == 200) {
                try {
                    showLoading(false);

                    String email = emailField.getText().toString();
                    String baseMessage = getString(R.string.txt_inicio_ativar_conta);
                    String source = baseMessage + " " + email + " " + getString(R.string.txt_final_ativar_conta);

                    MensagemActivity_.intent(this).showIcon().buttonText(getString(R.string.bt_ok))
                            .action(getString(R.string.msg_cadastro_sucesso))
                            .message(source)
                            .hideCancel().singleButton().finishOnOk(true).start();

                    Intent resultIntent = new Intent(this, LoginActivity_.class);
                    resultIntent.putExtra("cadastro", true);
                    setResult(RESULT_FIRST_USER, resultIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (response instanceof DadosUsuarioResponseDTO) {
            // Fresh profile data replaces the cached pre-fill. Any exception, for example from a
            // reply without phone or address, stops the filling at that point and leaves the
            // remaining fields as they were.
            if (statusCode == 200) {
                try {
                    profileData = (DadosUsuarioResponseDTO) response;
                    if (profileData.getResult() != null) {
                        profileData = profileData.getResult();
                    }

                    birthDateField.setText(profileData.getBirthDate());
                    documentField.setText(profileData.getDocumentNumber());
                    nameField.setText(profileData.getName());
                    phoneField.setText(profileData.getPhone().getAreaCode() + profileData.getPhone().getPhoneNumber());
                    emailField.setText(profileData.getEmail());

                    zipCodeField.setText(profileData.getAddress().getZipCode());
                    districtField.setText(profileData.getAddress().getDistrict());
                    addressLine2Field.setText(profileData.getAddress().getAddressLine2());
                    addressLine1Field.setText(profileData.getAddress().getAddressLine1());
                    numberField.setText(profileData.getAddress().getNumber());

                    String[] stateArray = getResources().getStringArray(R.array.uf);
                    stateSpinner.setSelection(Arrays.asList(stateArray).indexOf(profileData.getAddress().getState()));
                    cityField.setText(profileData.getAddress().getCity());

                    String selectedSex = profileData.getSex();
                    int sexPosition = sexOptions.indexOf(selectedSex);
                    sexSpinner.setSelection(sexPosition);

                    // A document type is selected only when it matches an adapter entry ignoring
                    // case. A null type ends in the catch and leaves the spinner unchanged.
                    String docType = profileData.getDocumentType();
                    try {
                        docType.equals("CPF");
                        for (int i = 0; i < documentTypeSpinner.getAdapter().getCount(); i++)
                            if (docType.equalsIgnoreCase(documentTypeSpinner.getAdapter().getItem(i).toString())) {
                                documentTypeSpinner.setSelection(i);
                            }
                    } catch (Exception e) {

                    }

                    if (profileData.getPhotos() != null && profileData.getPhotos().length != 0 && profileData.getPhotos()[0] != null && profileData.getPhotos()[0].getLink() != null) {
                        String photoUrl = profileData.getPhotos()[0].getLink();
                        DrawableRequestBuilder photoRequest = Glide.with(this).load(photoUrl);
                        photoRequest.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                        photoRequest.dontAnimate();
                        photoRequest.placeholder(R.drawable.add_foto);
                        photoRequest.into(photoView);
                    }

                    int personTypePosition = profileData.getType();
                    // Selecting the type position also fires onPersonTypeSelected, which shows or
                    // hides the CNPJ block to match.
                    personTypeSpinner.setSelection(personTypePosition);
                    if (profileData.getType() == 2) {
                        cnpjField.setText(profileData.getCnpj());
                        razaoSocialField.setText(profileData.getrazaoSocial());
                        registerNumberField.setText(profileData.getRegisterNumber());
                    }
                } catch (Exception e) {

                }
            }
        } else if(response instanceof EditarResponseDTO){
            if (statusCode == 200) {
                Utils.successMessage(this, "", getString(R.string.msg_sucesso), getString(R.string.msg_editar_perfil_sucesso), getString(R.string.bt_ok), "", false, null);

                FrameworkApp.userData.setName(nameField.getText().toString());
                FrameworkApp.userData.setSurname(surnameField.getText().toString());
                FrameworkApp.userData.setDocumentNumber(documentField.getText().toString());
                FrameworkApp.userData.setBirthDate(birthDateField.getText().toString());
                FrameworkApp.userData.setSex(sexSpinner.getSelectedItem().toString());
                FrameworkApp.userData.getAddress().setState(stateSpinner.getSelectedItem().toString());
                FrameworkApp.userData.setDocumentType(documentTypeSpinner.getSelectedItem().toString());

                // The phone is split the same way as in buildRegisterRequest. An empty phone
                // clears the country code, area code and number in the cache.
                String phoneData = phoneField.getText().toString().replaceAll("[\\D]", "");
                if (!phoneData.isEmpty()) {
                    FrameworkApp.userData.getPhone().setCountryCode("55");
                    FrameworkApp.userData.getPhone().setAreaCode(phoneData.substring(0, 2));
                    FrameworkApp.userData.getPhone().setPhoneNumber(phoneData.substring(2));
                } else {
                    FrameworkApp.userData.getPhone().setCountryCode("");
                    FrameworkApp.userData.getPhone().setAreaCode("");
                    FrameworkApp.userData.getPhone().setPhoneNumber("");
                }

                FrameworkApp.userData.setType(personTypeSpinner.getSelectedItemPosition());
                FrameworkApp.userData.setCnpj(cnpjField.getText().toString());
                FrameworkApp.userData.setrazaoSocial(razaoSocialField.getText().toString());
                FrameworkApp.userData.setRegisterNumber(registerNumberField.getText().toString());

                saveButton.setEnabled(true);

                showLoading(false);

                prefs.setHashProfile("");

                try {
                    Intent intent = new Intent();
                    intent.setAction("com.update.profile");
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showProfile();
            }
        } else if (requestCode == 101) {
            String phoneData = phoneField.getText().toString().replaceAll("[\\D]", "");
            if (!phoneData.isEmpty()) {
                registerRequest.getPhone().setCountryCode("55");
                registerRequest.getPhone().setAreaCode(phoneData.substring(0, 2));
                registerRequest.getPhone().setPhoneNumber(phoneData.substring(2));
            }

            pendingAction = 98743;
            cadastroService.registerAccount(registerRequest);
        } else if (response instanceof AutenticacaoResponseGenericDTO) {
            try {
                AutenticacaoResponseGenericDTO authResponse = (AutenticacaoResponseGenericDTO) response;
                FrameworkApp.saveAuthentication(authResponse);

                if (pendingAction == 4646) {
                    cadastroService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
                }

                if (pendingAction == 32165) {
                    cadastroService.verifyAccount(verifyRequest);
                }

                if (pendingAction == 3579) {
                    cadastroService.editUser(prefs.getUserId(), editRequest);
                }

                if (pendingAction == 98743) {
                    cadastroService.registerAccount(registerRequest);
                }
                retryCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is a separate if, not part of the chain above, so it is tested for every reply. It
        // stores the access token and then repeats the pending call with the same four codes.
        if (response instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO _result = (RegistrarLoginLocalResponseDTO) response;
            try {
                if (_result != null) {
                    endPointPrefs.setAccess_token(_result.getAccess_token());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pendingAction == 4646) {
                cadastroService.fetchUserData(prefs.getUserId(), prefs.getHashProfile());
            }

            if (pendingAction == 32165) {
                cadastroService.verifyAccount(verifyRequest);
            }

            if (pendingAction == 3579) {
                cadastroService.editUser(prefs.getUserId(), editRequest);
            }

            if (pendingAction == 98743) {
                cadastroService.registerAccount(registerRequest);
            }
            // Resets the app-wide FrameworkApp.retryCount, which is separate from this activity's
            // own retryCount.
            FrameworkApp.retryCount = 0;
        }
        // App info is copied field by field into an AppInfoRealm object and written with
        // insertOrUpdate. If the terms-of-use check then returns false, the terms error is shown.
        if (response instanceof AppInfoDTO) {
            AppInfoDTO info = (AppInfoDTO) response;

            AppInfoRealm model = new AppInfoRealm();
            model.realmSet$id(info.getId());
            model.realmSet$name(info.getName());
            model.realmSet$type(info.getType());
            model.realmSet$labelAddApp(info.getLabelAddApp());
            model.realmSet$labelChooseApps(info.getLabelChooseApps());
            model.realmSet$deleteAccountEnabled(info.getDeleteAccountEnabled());
            model.realmSet$enable(info.isEnable());
            model.realmSet$enableShare(info.isEnableShare());
            model.realmSet$hasUsername(info.isHasUsername());
            model.realmSet$urlUseTerm(info.getUrlUseTerm());
            model.realmSet$webSocketUrl(info.getWebSocketUrl());

            model.insertOrUpdate(FrameworkApp.getRealmInstance(this));

            if (!Utils.getTermsOfUseEndpointDefault(this)) {
                showTermsError();
            }
        }

        requestPending = false;
    }

    /**
     * Takes the picture from the picker opened with request code 0. It reads either a Uri
     * parcelable extra or, when the "BitmapImage" extra is a string, the intent's data Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {
                if (data.getParcelableExtra("BitmapImage") != null) {
                    photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), (Uri) data.getParcelableExtra("BitmapImage"));
                    // Cancelling any Glide load on the view first stops a server photo that is
                    // still loading from overwriting the picked bitmap.
                    Glide.clear(photoView);
                    photoView.setImageBitmap(photoBitmap);
                } else if (data.getExtras().getString("BitmapImage") != null) {
                    Uri resultUri = data.getData();
                    photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    Glide.clear(photoView);
                    photoView.setImageBitmap(photoBitmap);
                }
            } catch (Exception e) {
                // Any failure is swallowed, so photoBitmap and the image view keep their previous
                // values.
                e.getMessage();
            }
        }
    }

    /**
     * Reports a missing connection and dismisses the progress dialog.
     */
    @Override
    public void onNoConnection() {
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
        util.removeDialog();
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * If reloadOnResume was set while the screen was away, the profile is rebuilt and fetched
     * again once, and then the flag is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            showProfile();
            reloadOnResume = false;
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(Calendar.YEAR, year);
        newDate.set(Calendar.MONTH, month);
        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        throw new NullPointerException();
    }


    /**
     * Covers the form and locks all inputs while a request runs. When loading ends, inputs are
     * unlocked in sign-up mode, and in edit mode only while the photo label reads the "alterar"
     * text.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);

            // The loader background stays at the default for a light accent colour. For a dark one
            // it turns white and the loading text also turns white.
            int accentColor = getResources().getColor(R.color.verde_04);
            boolean isDarkMode = Utils.isColorDark(accentColor);

            if (!isDarkMode) {
                Utils.loadingBackgroundColor(this, loadingView, "");
            } else {
                Utils.loadingBackgroundColor(this, loadingView, "#FFFFFF");
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }

            disableFields();
            saveButton.setEnabled(false);
        } else {
            loadingContainer.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);

            if (intentExtras.getString("editMode").equals("S")) {
                if (addPhotoLabel.getText().equals(getString(R.string.lb_alterar))) {
                    enableFields();
                }
            }

            if (intentExtras.getString("editMode").equals("N")) {
                enableFields();
            }
        }
    }

    /**
     * Returns true only when every check passes. Name, surname, email and the sign-up passwords
     * are checked in a chain where the first failure sets its error and focus; after that, each
     * remaining check returns false on its first failure.
     */
    public boolean validateForm() {
        boolean isValid = true;

        if (TextUtils.isEmpty(nameField.getText().toString())) {
            nameField.setError(getString(R.string.msg_campo_nome_vazio));
            isValid = false;
            nameField.requestFocus();
        } else if (nameField.getText().toString().length() < 2 || Pattern.compile("[^\\p{L} ]").matcher(nameField.getText().toString()).find()) {
            nameField.requestFocus();
            nameField.setError(getString(R.string.msg_invalid_name_cadastro));
            isValid = false;
        } else if (TextUtils.isEmpty(surnameField.getText().toString())) {
            surnameField.setError(getString(R.string.msg_campo_sobrenome_vazio));
            isValid = false;
            surnameField.requestFocus();
        } else if (surnameField.getText().toString().length() < 2 || Pattern.compile("[^\\p{L} ]").matcher(surnameField.getText().toString()).find()) {
            surnameField.requestFocus();
            surnameField.setError(getString(R.string.msg_invalid_last_cadastro));
            isValid = false;
        } else if (TextUtils.isEmpty(emailField.getText().toString())) {
            emailField.setError(getString(R.string.msg_campo_email_vazio));
            isValid = false;
            emailField.requestFocus();
        } else if (!Utils.isValidEmail(emailField.getText().toString())) {
            emailField.setError(getString(R.string.msg_erro_email_invalido));
            isValid = false;
            emailField.requestFocus();
        } else {
            if (!intentExtras.getString("editMode").equals("S")) {
                // Passwords are checked only outside edit mode. For example, "abc12" has 5
                // characters and is rejected, and a mismatched confirmation sets its error on the
                // input rather than on the layout.
                if (TextUtils.isEmpty(passwordInput.getText().toString()) || passwordInput.getText().toString().length() < 6) {
                    isValid = false;
                    passwordLayout.setError(getString(R.string.msg_erro_senha_qtd__caracateres));
                    passwordInput.requestFocus();
                } else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    confirmPasswordLayout.setError(getString(R.string.lb_confirmar_senha));
                    isValid = false;
                    confirmPasswordInput.requestFocus();
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    confirmPasswordInput.setError(getString(R.string.msg_erro_senhas_diferente));
                    isValid = false;
                    confirmPasswordInput.requestFocus();
                }
            }
        }

        if (!isValid) {
            return false;
        }

        int selectedPersonType = personTypeSpinner.getSelectedItemPosition();
        String selectedDocumentType = documentTypeSpinner.getSelectedItem().toString();
        int selectedSex = sexSpinner.getSelectedItemPosition();

        // A CPF is validated only when the type block is visible, CPF is selected and the field is
        // not empty, and the check sees the digits alone. Any other case clears the field's error.
        if (documentTypeBlock.getVisibility() == View.VISIBLE && "CPF".equals(selectedDocumentType) && !documentField.getText().toString().isEmpty()) {
            if (!Utils.isValidCPF(documentField.getText().toString().replaceAll("[\\D]", ""))) {
                documentField.setError(getString(R.string.msg_cpf_incorreto));
                documentField.requestFocus();
                return false;
            }
        } else {
            documentField.setError(null);
        }

        // An RNE is validated on the raw text, including mask characters, under the same
        // visibility and non-empty rules.
        if (documentTypeBlock.getVisibility() == View.VISIBLE && "RNE".equals(selectedDocumentType) && !documentField.getText().toString().isEmpty()) {
            if (!Utils.isValidRNE(documentField.getText().toString())) {
                documentField.setError(getString(R.string.msg_rne_incorreto));
                documentField.requestFocus();
                return false;
            }
        } else {
            documentField.setError(null);
        }

        // Checked only while rowZ is visible and a date was typed. Strict parsing rejects
        // impossible dates such as "31/02/2000", and the parse failure gets the same error as an
        // out-of-range date.
        if (rowZ.getVisibility() == View.VISIBLE && !birthDateField.getText().toString().isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setLenient(false);

            try {
                Date user = sdf.parse(birthDateField.getText().toString());

                Calendar d = (Calendar) Calendar.getInstance().clone();
                Calendar r = (Calendar) Calendar.getInstance().clone();
                // d is today at midnight and r is the current time moved 140 years back. A date is
                // rejected when it falls after today, parses to exactly today's midnight, or is
                // more than 140 years old.
                d.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                Date today = d.getTime();
                r.add(Calendar.YEAR, -140);
                Date minDate = r.getTime();

                if (today.before(user) || today.toString().equalsIgnoreCase(user.toString()) || minDate.after(user)) {
                    birthDateField.setFocusableInTouchMode(true);
                    birthDateField.setError(getString(R.string.msg_erro_data_nascimento_invalida));
                    birthDateField.requestFocus();
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                birthDateField.setFocusableInTouchMode(true);
                birthDateField.setError(getString(R.string.msg_erro_data_nascimento_invalida));
                birthDateField.requestFocus();
                return false;
            }
        }

        if (phoneBlock.getVisibility() == View.VISIBLE) {
            TextUtils.isEmpty(phoneField.getText().toString());
            // Reads as (non-empty and under 10 digits) or over 11 digits. So an empty phone
            // passes, "(11) 1234-5678" with 10 digits passes, and 12 digits fails.
            if (!TextUtils.isEmpty(phoneField.getText().toString()) && phoneField.getText().toString().replaceAll("[\\D]", "").length() < 10
                    || phoneField.getText().toString().replaceAll("[\\D]", "").length() > 11) {
                phoneField.setError(getString(R.string.msg_celular_invalido));
                phoneField.requestFocus();
                return false;
            }
        }

        passwordBlock.getVisibility();

        // For a company, the company name is required while its field is visible.
        if (selectedPersonType == 2) {
            if (this.razaoSocialField.getVisibility() == View.VISIBLE && this.razaoSocialField != null && TextUtils.isEmpty(this.razaoSocialField.getText().toString())) {
                this.razaoSocialField.setError(getString(R.string.msg_razao_social_vazio));
                this.razaoSocialField.requestFocus();
                return false;
            }
            cnpjField.getVisibility();
        }

        // In sign-up mode an unticked terms box opens a dialog and fails validation, even when
        // every field is valid.
        if (intentExtras.getString("editMode").equals("N") && !termsCheckBox.isChecked()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getString(R.string.app_name));
            alertBuilder.setMessage(getString(R.string.msg_aceitar_termos)).setPositiveButton(getString(R.string.bt_ok), null);
            alertBuilder.show();
            return false;
        }

        return true;
    }
}
