/*
 * Builds a login screen on top of LocaisLoginActivity. onCreate installs this activity's own
 * view-change notifier, assigns preferences, utilities and a LoginService, reads the intent
 * extras, runs the parent onCreate and then inflates the layout. Each setContentView variant fires
 * the notifier, which runs onViewChanged. That method binds the views, attaches the click handlers
 * and finally calls baseInit and init. The primary button checks connectivity, validates either
 * the token field or the user and password fields, and then either leaves the "Alterar" state or
 * passes the credentials to the login service. setIntent re-reads the extras whenever the intent
 * is replaced.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.textfield.TextInputLayout;

import io.realm.RealmList;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

/**
 * Declared final, so this is the last subclass in the chain; it fills in fields declared by
 * LocaisLoginActivity and adds the bean map and the view-lookup hooks.
 */
public final class LocaisLoginActivity_ extends LocaisLoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current are stored here, and every
     * setContentView override calls notifyViewChanged on it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their Class; the map is raw, so getBean returns whatever was stored under
     * that key through an unchecked cast.
     */
    public final HashMap _beans;

    public LocaisLoginActivity_()
    {
        _beans = new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // replaceNotifier makes this instance's notifier current and returns the previous one, so
        // the registration below lands in onViewChangedNotifier_ and the previous notifier can be
        // restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This is a static field on BradaFenBaseActivity, so each creation of this screen replaces
        // the value seen by every other activity sharing it.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        // util and utils are both assigned from the same Utils_.getInstance_ call; the button
        // handlers read utils.
        util = Utils_.getInstance_(this, null);
        loginService = new LoginService(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        utils = Utils_.getInstance_(this, null);
        // Extras are injected before super.onCreate, so companyInfo and source are already set
        // while the parent's onCreate runs.
        injectExtras_();
        // The bundle is null on a first launch, which leaves fromScreenOrientationChange at its
        // current value; on recreation it takes the value saved in onSaveInstanceState.
        if(bundle != null)
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        // The parent's onCreate runs before setContentView, so every view field is still unbound
        // during it.
        super.onCreate(bundle);
        // The previous notifier is restored only after registration and the parent's onCreate are
        // done; setContentView then fires onViewChangedNotifier_ directly.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.actv_locais_login);
    }

    @Override
    public final <T> T getBean(Class<T> key)
    {
        // HashMap.get returns null when no bean was stored under the key.
        return (T) _beans.get(key);
    }

    public final void injectExtras_()
    {
        // getExtras returns null when the intent carries no extras, and that case is skipped.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // Only keys that are present overwrite a field, so when setIntent supplies an intent
            // without them, the earlier companyInfo and source stay in place.
            if(bundle.containsKey("companyInfo"))
                companyInfo = (CompanyInfo)bundle.getSerializable("companyInfo");
            if(bundle.containsKey("previousActivity"))
                source = bundle.getString("previousActivity");
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // The flag is written after the parent has saved its own state and is read back in
        // onCreate when the activity is recreated.
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        // Each field is bound by resource id. A missing id gives null, and only the views that
        // receive click listeners are null-checked below.
        passwordField = (EditTextPlus)hasviews.internalFindViewById(R.id.edt_senha);
        userField = (EditTextPlus)hasviews.internalFindViewById(R.id.edt_usuario);
        pinField = (EditTextPlus)hasviews.internalFindViewById(R.id.edt_token);
        header = (HeaderView)hasviews.internalFindViewById(R.id.header);
        logoImage = (ImageView)hasviews.internalFindViewById(R.id.header_left_icon);
        primaryButton = (ButtonPlus)hasviews.internalFindViewById(R.id.bt_registrar);
        secondaryButton = (ButtonPlus)hasviews.internalFindViewById(R.id.bt_cancelar);
        tertiaryButton = (ButtonPlus)hasviews.internalFindViewById(R.id.bt_info);
        pinLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.rl_token);
        userLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.rl_password);
        passwordLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.rl_login);
        RelativeLayout relativelayout = (RelativeLayout)hasviews.internalFindViewById(R.id.rl_locais_login);
        userInputLayout = (TextInputLayout)hasviews.internalFindViewById(R.id.ti_showpassword);
        passwordInputLayout = (TextInputLayout)hasviews.internalFindViewById(R.id.ti_showtoken);
        descriptionLabel = (TextViewPlus)hasviews.internalFindViewById(R.id.tvp_tittle01);
        loadingLabel = (TextViewPlus)hasviews.internalFindViewById(R.id.tvp_lable_carregando);
        titleLabel = (TextViewPlus)hasviews.internalFindViewById(R.id.tvp_title);
        LinearLayout linearlayout = (LinearLayout)hasviews.internalFindViewById(R.id.ll_container_bottom);
        LinearLayout linearlayout1 = (LinearLayout)hasviews.internalFindViewById(R.id.ll_popup);
        loadingOverlay = (FrameLayout)hasviews.internalFindViewById(R.id.fl);
        loadingContainer = (LinearLayout)hasviews.internalFindViewById(R.id.ll_loading_container);
        loadingView = (LoaderView)hasviews.internalFindViewById(R.id.viewloading);
        View view = hasviews.internalFindViewById(R.id.btn_cancelar);
        // Tapping the logo, the secondary button or the btn_cancelar view closes this screen with
        // finish().
        if(logoImage != null)
            logoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view1)
                {
                    LocaisLoginActivity_.this.finish();
                }
            });
        if(tertiaryButton != null)
            tertiaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view1)
                {
                    LocaisLoginActivity_ activity = LocaisLoginActivity_.this;
                    try
                    {
                        // Builds a single "open" action for the login info page and runs it
                        Item item = new Item();
                        RealmList<ActionRealm> actions = new RealmList<>();
                        ParameterDTO[] parameters = {new ParameterDTO("", "")};
                        ActionDTO action = new ActionDTO("open", parameters, null, "info/auth/LOGIN", "title", 0, "", 0, 0);
                        actions.add(new ActionRealm(action));
                        item.setActions(actions);
                        item.setDetails(new RealmList<>());
                        ((ActionRealm)item.getActions().first()).getDTO().getListener(activity, item)
                                .onClick(new View(activity));
                        // pendingAction is cleared only after the listener has run. If anything
                        // throws, the exception is printed and swallowed, so pendingAction keeps
                        // its value and the screen stays as it is.
                        FrameworkApp.pendingAction = null;
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            });
        if(secondaryButton != null)
            secondaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view1)
                {
                    LocaisLoginActivity_.this.finish();
                }
            });
        if(primaryButton != null)
            primaryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view1)
                {
                    LocaisLoginActivity_ activity = LocaisLoginActivity_.this;
                    Utils utils = activity.utils;
                    // A null utils is treated the same as having no connection and leads to the
                    // error dialog further down.
                    if(utils != null && utils.hasInternetConnection())
                    {
                        View invalidField;
                        boolean valid;
                        // When the token row is visible, only the token field is checked.
                        // Otherwise the user field is checked first and then the password field,
                        // stopping at the first empty one. For example, user "ana" with an empty
                        // password sets the password error, turns off the userInputLayout toggle,
                        // focuses the password field and leaves valid false.
                        if(activity.pinLayout.getVisibility() == View.VISIBLE)
                        {
                            if(!TextUtils.isEmpty(activity.pinField.getText().toString()))
                            {
                                valid = true;
                            }
                            else
                            {
                                // The visibility toggle of the matching input layout is turned off
                                // before the error is set. It is turned back on only in the
                                // "Alterar" branch, and only for password auth.
                                activity.passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
                                activity.pinField.setError(activity.getString(R.string.msg_token_em_branco));
                                invalidField = activity.pinField;
                                invalidField.requestFocus();
                                valid = false;
                            }
                        }
                        else if(TextUtils.isEmpty(activity.userField.getText().toString()))
                        {
                            activity.userField.setError(activity.getString(R.string.msg_usuario_instituicao_em_branco));
                            invalidField = activity.userField;
                            invalidField.requestFocus();
                            valid = false;
                        }
                        else if(!TextUtils.isEmpty(activity.passwordField.getText().toString()))
                        {
                            valid = true;
                        }
                        else
                        {
                            activity.userInputLayout.setPasswordVisibilityToggleEnabled(false);
                            activity.passwordField.setError(activity.getString(R.string.msg_senha_em_branco));
                            invalidField = activity.passwordField;
                            invalidField.requestFocus();
                            valid = false;
                        }
                        if(valid)
                        {
                            // The overlay background is set and loading is shown before either
                            // branch runs; the "Alterar" branch hides it again straight away.
                            activity.loadingOverlay.setBackgroundColor(activity.getResources()
                                    .getColor(R.color.loading_background_color));
                            activity.showLoading(true);
                            TextView button = activity.primaryButton;
                            // When the button reads "Alterar", no login call is made. The label
                            // changes to "Registrar", and for password auth the password field is
                            // cleared, its toggle re-enabled and the description shown.
                            if(button != null && button.getText() != null && activity.primaryButton.getText().equals("Alterar"))
                            {
                                activity.primaryButton.setText("Registrar");
                                activity.showLoading(false);
                                CompanyInfo info = activity.companyInfo;
                                if(info != null && info.getAuthType() != null && activity.companyInfo.getAuthType().equals("password"))
                                {
                                    activity.userInputLayout.setPasswordVisibilityToggleEnabled(true);
                                    activity.passwordField.setText("");
                                    activity.descriptionLabel.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                // The handler is set before the call so that the login service
                                // reports its results back to this activity.
                                activity.loginService.setHandler(activity);
                                CompanyInfo info = activity.companyInfo;
                                // Password login uses the user field, otherwise the token field is sent as the user
                                if(info != null && info.getAuthType() != null && activity.companyInfo.getAuthType().equals("password"))
                                {
                                    // Both calls pass the password text second, the company id,
                                    // false, encodedCompanyName and the stored access and refresh
                                    // tokens. They differ only in the first argument.
                                    activity.loginService.registerLoginLocal(activity.userField.getText().toString(), activity.passwordField.getText().toString(),
                                            activity.companyInfo.getId(), false, activity.encodedCompanyName, activity.endPointPrefs.getAccess_token(),
                                            activity.endPointPrefs.getRefresh_token());
                                }
                                else
                                {
                                    // This branch also runs when companyInfo or its auth type is
                                    // null, and it sends the token field's text in place of a user
                                    // name.
                                    activity.loginService.registerLoginLocal(activity.pinField.getText().toString(), activity.passwordField.getText().toString(),
                                            activity.companyInfo.getId(), false, activity.encodedCompanyName, activity.endPointPrefs.getAccess_token(),
                                            activity.endPointPrefs.getRefresh_token());
                                }
                            }
                        }
                    }
                    else
                    {
                        // The dialog gets an empty first and fifth argument, the generic error
                        // title, the no-connection message and an OK label, with false as the last
                        // flag.
                        Utils.errorMessage(activity, "",
                                activity.getString(R.string.msg_erro),
                                activity.getString(R.string.msg_aparelho_sem_conexao),
                                activity.getString(R.string.bt_ok), "", false);
                    }
                }
            });
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view1)
                {
                    LocaisLoginActivity_.this.finish();
                }
            });
        // baseInit and then init run only after every view is bound and every listener is
        // attached.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(Class<T> key, T value)
    {
        // Putting a second bean under the same Class replaces the first.
        _beans.put(key, value);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        // The notification comes after the parent has set the content, so lookups succeed. Calling
        // any setContentView again re-binds the views, re-attaches the listeners and reruns
        // baseInit and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // The replacement intent's extras are injected right away, so companyInfo and source
        // follow the newest intent wherever it carries those keys.
        super.setIntent(intent);
        injectExtras_();
    }
}
