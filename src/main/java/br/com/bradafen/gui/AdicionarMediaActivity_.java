/*
 * Binds AdicionarMediaActivity to its layout and services and wires up the form that adds or edits
 * a gallery image. onCreate runs init_, which assigns prefs, utilities and the LoginService and
 * copies intent extras before the base onCreate, then sets actv_add_media. Setting the layout
 * fires onViewChanged, which finds the views, attaches click handlers and calls baseInit and init
 * last. The submit handler checks the title and image, locks the form and passes the request to
 * galleryService with this activity as its handler. The image area opens AdicionarImagemActivity_
 * for a result.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.async.tasks.LoginService;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ZoomageView;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that fills the fields of AdicionarMediaActivity in three steps: services and prefs before the
 * base onCreate runs, extras from the intent, and views once a layout is set. Code that reads a
 * field must run after the step that assigns it.
 */
public final class AdicionarMediaActivity_ extends AdicionarMediaActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier that every setContentView overload fires; onViewChanged is reached through it
     * because init_ registers this activity while this notifier is current.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class through putBean and getBean; the map is raw, so getBean casts unchecked
     * and returns null for a class never put.
     */
    public final HashMap beans_ = new HashMap();

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    private void init_(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration below land on
        // viewChangedNotifier_; the previous one is restored only after super.onCreate, so
        // listeners registered during the base onCreate land here too.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        galleryService = new LoginService(this, null);
        // Extras and saved state are read before super.onCreate so the base onCreate already sees
        // companyInfo, editMode, imageUri, mediaId and fromScreenOrientationChange.
        injectExtras_();
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes; on a first launch the bundle is null and
            // the field keeps its default.
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void injectExtras_() {
        // Each field is overwritten only when its key is present, so a later intent without a key
        // keeps the earlier value, and an intent with no extras changes nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
            if (extras_.containsKey("isEdit")) {
                editMode = extras_.getBoolean("isEdit");
            }
            if (extras_.containsKey("urlImgEdit")) {
                imageUri = extras_.getString("urlImgEdit");
            }
            if (extras_.containsKey("querystring")) {
                mediaId = extras_.getString("querystring");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the replacement intent; views are not rebound and
        // init does not run again.
        injectExtras_();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Must follow init_: setting the layout triggers onViewChanged, whose init call relies on
        // the fields init_ assigned.
        setContentView(R.layout.actv_add_media);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the layout rebinds the views, reattaches listeners
        // and runs baseInit and init again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        headerBackground = hasViews.internalFindViewById(R.id.view_senha);
        footerBackground = hasViews.internalFindViewById(R.id.view_nova_senha);
        nameField = hasViews.internalFindViewById(R.id.edt_titulo);
        descriptionField = hasViews.internalFindViewById(R.id.edt_descricao);
        toolbar = hasViews.internalFindViewById(R.id.header);
        imagePreview = hasViews.internalFindViewById(R.id.header_left_icon);
        TextInputLayout actual = hasViews.internalFindViewById(R.id.til_senha_atual);
        TextInputLayout novaSenha = hasViews.internalFindViewById(R.id.til_senha_nova);
        TextInputLayout confirmacao = hasViews.internalFindViewById(R.id.til_senha_nova2);
        submitButton = hasViews.internalFindViewById(R.id.bt_trocar_senha);
        FrameLayout fl = hasViews.internalFindViewById(R.id.fl);
        loadingLabel = hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        loadingOverlay = hasViews.internalFindViewById(R.id.ll_loading_container);
        loadingIndicator = hasViews.internalFindViewById(R.id.viewloading);
        imageForm = hasViews.internalFindViewById(R.id.img_view);
        ZoomageView zoomageView = hasViews.internalFindViewById(R.id.zoomage_view);
        // Each listener is attached only if its view exists in the layout, so a layout without
        // that id does not fail here.
        if (imagePreview != null) {
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdicionarMediaActivity_.this.finish();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdicionarMediaActivity_ activity = AdicionarMediaActivity_.this;
                    // Built before the checks so photoRequest reflects the current image; the
                    // image rule below reads its link and Base64.
                    activity.buildPhotoRequest();
                    boolean valid;
                    // An empty title sets an error on nameField and stops. Otherwise the image
                    // rule passes when editing, or when both the link and the Base64 of
                    // photoRequest are non-empty. Example: a new item whose link is set but whose
                    // Base64 is empty shows the toast.
                    if (TextUtils.isEmpty(activity.nameField.getText().toString())) {
                        activity.nameField.setError(activity.getString(R.string.msg_titulo_vazio));
                        activity.nameField.requestFocus();
                        valid = false;
                    } else if ((activity.editMode || !TextUtils.isEmpty(activity.photoRequest.getLink()))
                            && (!TextUtils.isEmpty(activity.photoRequest.getBase64()) || activity.editMode)) {
                        valid = true;
                    } else {
                        Toast.makeText(activity, "Insira uma imagem para continuar.", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                    if (valid) {
                        try {
                            // The inputs and button are disabled and the loading view shown before
                            // the call, which blocks a second submit while the request runs.
                            activity.nameField.setEnabled(false);
                            activity.descriptionField.setEnabled(false);
                            activity.submitButton.setEnabled(false);
                            activity.showLoading(true);
                            activity.galleryService.setHandler(activity);
                            if (activity.editMode) {
                                // The two paths set different request codes on the same service,
                                // 9518 for an update and 9514 for an add, so whatever reads the
                                // code can tell them apart.
                                activity.galleryService.setRequestCode(9518);
                                // An edit sends galleryResponse with the typed name and
                                // description under mediaId, which comes from the querystring
                                // extra; photoRequest is not sent.
                                activity.galleryResponse.setName(activity.nameField.getText().toString());
                                activity.galleryResponse.setDescription(activity.descriptionField.getText().toString());
                                activity.galleryService.updateGalleryFile(activity.mediaId, activity.galleryResponse);
                            } else {
                                activity.galleryService.setRequestCode(9514);
                                // A new image is sent with the user id from prefs and the
                                // photoRequest built at the start of this click.
                                activity.galleryService.addGalleryImage(activity.prefs.getUserId(), activity.photoRequest, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        if (imageForm != null) {
            imageForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComponentActivity activity = AdicionarMediaActivity_.this;
                    Intent intent = new Intent(activity, AdicionarImagemActivity_.class);
                    intent.putExtra("ReturnUri", true);
                    // The color comes from the static companyInfo of NewMenuPrincipalActivity, not
                    // from this activity's companyInfo extra, so that static must be set before
                    // this click.
                    intent.putExtra("companyColor", NewMenuPrincipalActivity.companyInfo.getColorBase());
                    intent.putExtra("isGaleria", true);
                    // 8522 is the request code the result of the image screen comes back with.
                    activity.startActivityForResult(intent, 8522);
                }
            });
        }
        // Called last so baseInit and init find every view and listener in place.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type throws ClassCastException where the result is
        // assigned, and an absent id yields null.
        return (T) findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so init_ can read it back after the activity is recreated.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }
}
