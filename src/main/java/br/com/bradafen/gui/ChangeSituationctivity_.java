/*
 * Builds the screen for changing a record's situation. onCreate makes this activity's notifier
 * current, fills the services and preference objects, and reads the launch extras before
 * super.onCreate. It then inflates actv_change_situation, whose setContentView override fires
 * onViewChanged. onViewChanged binds the views into superclass fields, attaches the click
 * listeners and then calls baseInit and init, so both run only once views exist. Confirm validates
 * the two spinners and sends a FormChangeSituationRequestDTO through a FormSituationTask on
 * BackgroundExecutor. Cancel returns RESULT_CANCELED carrying the attendanceId, and
 * ChangeSituationIntentBuilder writes the extras that injectExtras_ reads back.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.FormSituationTask;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

public final class ChangeSituationctivity_ extends ChangeSituationctivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Listeners registered while this notifier is current (during onCreate) are fired by every
     * setContentView overload, so onViewChanged re-binds views each time content is set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Raw map behind getBean and putBean, keyed by Class; getBean returns null for a type that was
     * never put.
     */
    public final HashMap beans = new HashMap();

    /**
     * Callers start this screen through the returned builder, whose extra keys match the keys
     * injectExtras_ looks for.
     */
    public static ChangeSituationIntentBuilder intentBuilder(Context context) {
        return new ChangeSituationIntentBuilder(context);
    }

    @Override
    public final <T> T getBean(Class<T> type) {
        // Unchecked cast over a raw map: a value stored under a mismatched type only fails where
        // the caller uses it.
        return (T) this.beans.get(type);
    }

    /**
     * Copies known extras into superclass fields. A missing Bundle or key leaves the field as it
     * was, so a later call from setIntent overwrites only the keys the new intent carries. The
     * rowVersion extra lands in extraFormId and attendanceId lands in formId, and the listeners
     * send both back out.
     */
    public final void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("previousActivity")) {
                extras.getString("previousActivity");
            }
            if (extras.containsKey("rowVersion")) {
                this.extraFormId = extras.getString("rowVersion");
            }
            if (extras.containsKey("typeOperation")) {
                extras.getInt("typeOperation");
            }
            if (extras.containsKey("attendanceId")) {
                this.formId = extras.getString("attendanceId");
            }
            if (extras.containsKey("title")) {
                this.headerTitle = extras.getString("title");
            }
            if (extras.containsKey("companyInfo")) {
                // The confirm listener calls companyInfo.getId(), so callers must supply this
                // extra before confirm is pressed.
                this.companyInfo = (CompanyInfo) extras.getSerializable("companyInfo");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> void putBean(Class<T> type, T instance) {
        this.beans.put(type, instance);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that fields follow the intent most recently set.
        injectExtras_();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration two lines below lands in
        // it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Static field, so every activity shares the UserPrefs_ built by whichever activity was
        // created most recently.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        // The confirm listener hands this service to each FormSituationTask it starts.
        this.formService = new LoginService(this, null);
        Utils_.getInstance_(this, null);
        this.endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Fields are filled before super.onCreate runs, so superclass code there already sees
        // formId, headerTitle and companyInfo.
        injectExtras_();
        if (savedInstanceState != null) {
            // Restores the flag that onSaveInstanceState stored, so a recreated screen can tell it
            // came from a rotation.
            this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers the setContentView override and therefore onViewChanged, so the view
        // fields stay null until this call returns.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_change_situation);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after inflation, so that the id lookups in onViewChanged can find the new
        // views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back on recreation.
        outState.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; the null checks further down
        // guard only the views that receive click listeners.
        this.commentInput = (EditTextPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ed_justification);
        this.actionSpinner = (Spinner) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.sp_reasons);
        this.situationSpinner = (Spinner) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.sp_situations);
        this.headerBar = (HeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header);
        ImageView view = (ImageView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_icon);
        this.confirmButton = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_registrar);
        this.cancelButton = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_cancelar);
        ButtonPlus buttonPlus = (ButtonPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_info);
        RelativeLayout view2 = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_token);
        RelativeLayout view3 = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_password);
        RelativeLayout view4 = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_login);
        RelativeLayout view5 = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_locais_login);
        this.backButtonContainer = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_justify);
        TextInputLayout view6 = (TextInputLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ti_showpassword);
        TextViewPlus textViewPlus = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_tittle);
        this.titleText = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_lable_carregando);
        this.labelText1 = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.label1);
        this.labelText2 = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.label2);
        this.labelText3 = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.label3);
        this.labelText4 = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tv_arrow);
        this.labelText5 = (TextViewPlus) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tv_arrow2);
        LinearLayout view7 = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_container_bottom);
        LinearLayout view8 = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_popup);
        this.loadingOverlay = (FrameLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.fl);
        this.loadingContainer = (LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_loading_container);
        this.colorBarTop = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.view_linha);
        this.colorBarMiddle = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.view_linha2);
        this.colorBarBottom = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.view_linha3);
        this.loadingView = (LoaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewloading);
        this.reasonsLayout = (RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_reasons);
        View view9 = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_text_icon);
        View view10 = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.btn_cancelar);
        // Both the header text icon and btn_cancelar simply finish the screen; only the cancel
        // button returns an explicit result.
        if (view9 != null) {
            view9.setOnClickListener(new HeaderBackClickListener());
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(new CancelClickListener());
        }
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(new ConfirmClickListener());
        }
        if (view10 != null) {
            view10.setOnClickListener(new CloseClickListener());
        }
        // baseInit and init run after every field above is bound, and run again whenever content
        // is set anew.
        baseInit();
        init();
    }

    /**
     * Validates the form, then builds the request and submits it in the background. Without a
     * connection it skips validation and opens an error message screen instead.
     */
    class ConfirmClickListener implements View.OnClickListener {
        ConfirmClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // The connectivity check comes first, so an offline user sees the no-connection screen
            // even when the form is incomplete.
            if (ChangeSituationctivity_.this.util.hasInternetConnection()) {
                String string;
                // A situation is treated as missing when the spinner, its selection or the
                // selected Option's id is empty, and this check wins over the reason check.
                if (ChangeSituationctivity_.this.situationSpinner == null || ChangeSituationctivity_.this.situationSpinner.getSelectedItem() == null || ((Option) ChangeSituationctivity_.this.situationSpinner.getSelectedItem()).getId().isEmpty()) {
                    string = "Selecione uma situa\u00e7\u00e3o";
                } else if (ChangeSituationctivity_.this.actionSpinner == null || ChangeSituationctivity_.this.actionSpinner.getChildCount() <= 0 || ChangeSituationctivity_.this.actionSpinner.getSelectedItem() == null || ((Option) ChangeSituationctivity_.this.actionSpinner.getSelectedItem()).getText() == null || !((Option) ChangeSituationctivity_.this.actionSpinner.getSelectedItem()).getText().equalsIgnoreCase("Selecione...")) {
                    // The reason check fails only when the action spinner has children and its
                    // selected Option's text equals "Selecione..." ignoring case. An action
                    // spinner with zero children, no selection or null text therefore lets the
                    // submission go ahead without a reason.
                    ChangeSituationctivity_.this.showLoading(true);
                    FormChangeSituationRequestDTO requestDTO = new FormChangeSituationRequestDTO();
                    // reasonId comes from lastMessage and is set only when that value is non-null
                    // and non-empty; otherwise the DTO keeps its default.
                    if (!(ChangeSituationctivity_.this.lastMessage == null || ChangeSituationctivity_.this.lastMessage.isEmpty())) {
                        requestDTO.setReasonId(ChangeSituationctivity_.this.lastMessage);
                    }
                    // The situation id is taken from the situationFilter field rather than from
                    // the spinner's selection read above.
                    requestDTO.setSituationId(ChangeSituationctivity_.this.situationFilter);
                    requestDTO.setComments(ChangeSituationctivity_.this.commentInput.getText().toString());
                    requestDTO.setOccurrenceSource(1);
                    // The rowVersion sent here is the value that injectExtras_ stored in
                    // extraFormId.
                    requestDTO.setRowVersion(ChangeSituationctivity_.this.extraFormId);
                    LoginService loginService = ChangeSituationctivity_.this.formService;
                    String str = ChangeSituationctivity_.this.formId;
                    String id = ChangeSituationctivity_.this.companyInfo.getId();
                    String str2 = ChangeSituationctivity_.this.encodedCompanyName;
                    String access_token = ChangeSituationctivity_.this.endPointPrefs.getAccess_token();
                    // The request runs off the UI thread. This listener shows the loader first and
                    // does not hide it itself.
                    BackgroundExecutor.execute(new FormSituationTask(loginService, str, id, str2, requestDTO, access_token));
                    return;
                } else {
                    string = "Selecione um motivo";
                }
                // Reached only on a validation failure; the toast carries whichever message the
                // checks above chose.
                ChangeSituationctivity_.this.util.showToast(string, true);
                return;
            }
            ChangeSituationctivity_ changeSituationActivity_ = ChangeSituationctivity_.this;
            // The extras give the message screen its title, type, icon, text and button labels;
            // the left-hand label is left empty.
            Intent intent = new Intent(changeSituationActivity_, MensagemActivity_.class);
            intent.putExtra("titulo", changeSituationActivity_.getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro));
            intent.putExtra("typeMessage", "error");
            intent.putExtra("icon", "e954");
            intent.putExtra("mensagem", changeSituationActivity_.getString(br.com.mtmtecnologia.mobilex.R.string.msg_aparelho_sem_conexao));
            intent.putExtra("textoEsquerdo", "");
            intent.putExtra("textoDireito", changeSituationActivity_.getString(br.com.mtmtecnologia.mobilex.R.string.bt_ok));
            intent.putExtra("action_direito", 456);
            changeSituationActivity_.startActivity(intent);
        }
    }

    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Finishes without calling setResult, so a caller waiting for a result gets Android's
            // default RESULT_CANCELED with no data.
            ChangeSituationctivity_.this.finish();
        }
    }

    class HeaderBackClickListener implements View.OnClickListener {
        HeaderBackClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Behaves the same as CloseClickListener: it finishes and sets no explicit result.
            ChangeSituationctivity_.this.finish();
        }
    }

    class CancelClickListener implements View.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Unlike the close and header actions, this sets RESULT_CANCELED explicitly with the
            // formId under attendanceId, so the caller learns which record the screen was opened
            // for.
            ChangeSituationctivity_ changeSituationActivity_ = ChangeSituationctivity_.this;
            Intent intent = new Intent();
            intent.putExtra("attendanceId", changeSituationActivity_.formId);
            changeSituationActivity_.setResult(Activity.RESULT_CANCELED, intent);
            changeSituationActivity_.finish();
        }
    }

    /**
     * Each setter stores one extra under the key that injectExtras_ reads. Starting this screen
     * for a result requires an Activity context.
     */
    public static final class ChangeSituationIntentBuilder extends ActivityIntentBuilder<ChangeSituationIntentBuilder> {

        @Override
        public final PostActivityStarter startForResult(int i) {
            // A result can only come back to an Activity. Any other context starts the screen
            // plainly, and request code i is dropped.
            if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                activity.startActivityForResult(this.intent, i, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public ChangeSituationIntentBuilder(Context context) {
            super(context, ChangeSituationctivity_.class);
        }

        public final ChangeSituationIntentBuilder typeOperation() {
            // Always stores 1; this builder offers no way to pass another typeOperation.
            return super.extra("typeOperation", 1);
        }

        public final ChangeSituationIntentBuilder rowVersion(String str) {
            return super.extra("rowVersion", str);
        }

        public final ChangeSituationIntentBuilder companyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public final ChangeSituationIntentBuilder attendanceId(String str) {
            return super.extra("attendanceId", str);
        }

        public final ChangeSituationIntentBuilder title(String str) {
            return super.extra("title", str);
        }
    }
}
