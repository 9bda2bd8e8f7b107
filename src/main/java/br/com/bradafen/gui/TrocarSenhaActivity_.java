/*
 * Lets the user change their password on top of ChangePasswordActivity. onCreate sets up prefs,
 * util, a LoginService and the companyInfo extra before the base onCreate, then inflating the
 * layout triggers onViewChanged. That method binds the form fields, their layouts, the header icon
 * and the loading views. It wires the icon to finish and the submit button to a validation chain,
 * then calls baseInit and init. When every field passes, the activity shows its loader, registers
 * itself as the service handler and sends the request from buildRequest with the user id taken
 * from prefs.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each instance owns its notifier and bean map; the notifier is the global one only while onCreate
 * runs.
 */
public final class TrocarSenhaActivity_ extends ChangePasswordActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans = new HashMap<>();

    /**
     * Gives null for a class that putBean never stored; the cast is unchecked.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes this instance's listener registration, and any made by super.onCreate,
        // to onViewChangedNotifier_ until the previous notifier is restored below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // A fresh LoginService is made on each creation; the submit handler sets this activity as
        // its handler before every request.
        passwordService = new LoginService(this, null);
        // companyInfo is assigned only when the key exists, and this happens before super.onCreate
        // so the base class can use it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it fires onViewChanged, so no view field is set
        // before this line.
        setContentView(R.layout.actv_trocar_senha);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        View _view = findViewById(id);
        return ((T) _view);
    }

    /**
     * A later put for the same class replaces the earlier bean.
     */
    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag goes under the key that onCreate reads from savedInstanceState.
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field below is looked up in the layout just set and becomes null if its id is
        // absent; only iconImage and submitButton are null-checked before listeners are attached.
        topBackground = ((View) hasViews.internalFindViewById(R.id.view_senha));
        headerBackground = ((View) hasViews.internalFindViewById(R.id.view_nova_senha));
        footerBackground = ((View) hasViews.internalFindViewById(R.id.view_nova_senha2));
        oldPasswordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.senha_atual));
        newPasswordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.senha_nova));
        confirmPasswordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.senha_nova2));
        topBar = ((HeaderView) hasViews.internalFindViewById(R.id.header));
        iconImage = ((ImageView) hasViews.internalFindViewById(R.id.header_left_icon));
        oldPasswordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_atual));
        newPasswordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_nova));
        confirmPasswordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_nova2));
        submitButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_trocar_senha));
        loadingOverlay = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        loadingText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingIndicator = ((LoaderView) hasViews.internalFindViewById(R.id.viewloading));
        RecyclerView recyclerview_pwd = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_pwd));
        LinearLayout ll_pwd_valid_ = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pwd_valid));
        if (iconImage != null) {
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back icon only finishes; it writes nothing to prefs.
                    TrocarSenhaActivity_.this.finish();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order (old, new, then confirmation) and stop at the first
                    // failure, so errors on later layouts keep whatever state they had, while each
                    // passing field has its error cleared. Example: old "a", new "b1", confirm
                    // "b2" clears the first two errors, sets msg_erro_senha_diferente on the
                    // confirmation layout, focuses that field and leaves valid false.
                    TrocarSenhaActivity_ activity_ = TrocarSenhaActivity_.this;
                    boolean valid = false;
                    // the first field that fails validation gets the focus
                    View invalidField;
                    // TextUtils.isEmpty is true only for zero length, so a field holding just
                    // spaces passes this check.
                    if (TextUtils.isEmpty(activity_.oldPasswordField.getText().toString())) {
                        activity_.oldPasswordLayout.setError(activity_.getString(R.string.msg_erro_senha_vazia));
                        invalidField = activity_.oldPasswordField;
                    } else {
                        activity_.oldPasswordLayout.setError(null);
                        if (TextUtils.isEmpty(activity_.newPasswordField.getText().toString())) {
                            activity_.newPasswordLayout.setError(activity_.getString(R.string.msg_erro_nova_senha_vazia));
                            invalidField = activity_.newPasswordField;
                        } else {
                            activity_.newPasswordLayout.setError(null);
                            if (TextUtils.isEmpty(activity_.confirmPasswordField.getText().toString())) {
                                activity_.confirmPasswordLayout.setError(activity_.getString(R.string.msg_erro_confirma_senha_vazia));
                                invalidField = activity_.confirmPasswordField;
                            } else if (activity_.confirmPasswordField.getText().toString().equals(activity_.newPasswordField.getText().toString())) {
                                activity_.confirmPasswordLayout.setError(null);
                                valid = true;
                                invalidField = null;
                            } else {
                                activity_.confirmPasswordLayout.setError(activity_.getString(R.string.msg_erro_senha_diferente));
                                invalidField = activity_.confirmPasswordField;
                            }
                        }
                    }
                    // invalidField is null only on the valid path, so focus moves only when a
                    // check failed.
                    if (invalidField != null) {
                        invalidField.requestFocus();
                    }
                    if (valid) {
                        try {
                            // The loader is shown first, and the handler is set before the call so
                            // the service reports back to this activity.
                            activity_.showLoading(true);
                            activity_.passwordService.setHandler(activity_);
                            activity_.passwordService.changePassword(activity_.prefs.getUserId(), activity_.buildRequest(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // baseInit then init run once all fields and both listeners are in place.
        baseInit();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super ensures the views exist when onViewChanged binds them.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads companyInfo from the new intent when the key is present; views and init are not
        // rerun.
        super.setIntent(newIntent);
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("companyInfo")) {
                companyInfo = ((CompanyInfo) extras_.getSerializable("companyInfo"));
            }
        }
    }

}
