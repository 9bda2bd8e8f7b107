/*
 * Confirmation screen for an attendance operation. Callers build its intent through IntentBuilder,
 * whose extras injectExtras_ copies into parent fields both in onCreate and whenever setIntent
 * supplies a new intent. Inflating the layout triggers onViewChanged, which binds the views,
 * attaches the confirm, cancel and close handlers, and then runs baseInit and init. Confirm
 * returns RESULT_OK with the attendance id and the isFormsAndNps flag, plus a status flag when
 * typeOperation is 1. Cancel returns RESULT_CANCELED with the id, and the close controls finish
 * without setting a result.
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

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmationFABActivity_ extends ConfirmacaoFbaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Fluent builder for this screen's intent. Each setter writes one extra under the key that
     * injectExtras_ reads back, so the key strings on both sides must stay equal.
     */
    public static final class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        public final IntentBuilder setAttendanceId(String s)
        {
            return super.extra("attendanceId", s);
        }

        public final IntentBuilder setCompanyInfo(CompanyInfo companyinfo)
        {
            return super.extra("companyInfo", companyinfo);
        }

        public final IntentBuilder setFormId(String s)
        {
            return super.extra("formId", s);
        }

        /**
         * Can only set the flag to true. Leaving this call out means the extra is absent, and the
         * flag field keeps its default.
         */
        public final IntentBuilder setFormsAndNps()
        {
            return super.extra("isFormsAndNps", true);
        }

        public final IntentBuilder setStatusAttendance(String s)
        {
            return super.extra("statusAttendance", s);
        }

        public final IntentBuilder setTitle(String s)
        {
            return super.extra("title", s);
        }

        /**
         * Stored as messageId. A value of 1 makes confirm return a statusAttendance boolean; any
         * other value returns only the attendance id and flag.
         */
        public final IntentBuilder setTypeOperation(int i)
        {
            return super.extra("typeOperation", i);
        }

        /**
         * With an Activity context the request code reaches onActivityResult. With any other
         * context the screen is started plainly, the code is ignored and no result is delivered.
         */
        @Override
        public final PostActivityStarter startForResult(int i)
        {
            if(context instanceof Activity)
                ((Activity)context).startActivityForResult(intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder(Context context)
        {
            super(context, ConfirmationFABActivity_.class);
        }
    }


    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap<>();

    public ConfirmationFABActivity_()
    {
    }

    /**
     * Entry point for callers, e.g.
     * intent(ctx).setAttendanceId(id).setTypeOperation(1).startForResult(code).
     */
    public static IntentBuilder intent(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public final <T> T getBean(Class<T> class1)
    {
        return (T)beans.get(class1);
    }

    @Override
    public final <T> void putBean(Class<T> class1, T t)
    {
        beans.put(class1, t);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Makes this activity's notifier current so the listener registration lands on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        connectionService = new LoginService(this, null);
        Utils_.getInstance_(this, null);
        endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
        // Extras are copied before super.onCreate, so the parent's onCreate and the later init
        // already see credential, messageId, extraTextoA and the other fields.
        injectExtras_();
        if(bundle != null)
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating here notifies the listener, which runs onViewChanged; the view fields are
        // unset until then.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_confimation_fba);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Copies each extra into its field only when the key is present. A missing key leaves the
     * field's current value untouched, and a missing extras bundle changes nothing.
     */
    public final void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // The previousActivity extra is kept in the credential field.
            if(bundle.containsKey("previousActivity"))
                credential = bundle.getString("previousActivity");
            if(bundle.containsKey("formId"))
                bundle.getString("formId");
            if(bundle.containsKey("serviceId"))
                bundle.getString("serviceId");
            if(bundle.containsKey("valuesToEdit"))
                bundle.getString("valuesToEdit");
            if(bundle.containsKey("title"))
                subtitle = bundle.getString("title");
            if(bundle.containsKey("isFormsAndNps"))
                flag = bundle.getBoolean("isFormsAndNps");
            if(bundle.containsKey("typeOperation"))
                messageId = bundle.getInt("typeOperation");
            if(bundle.containsKey("attendanceId"))
                extraTextoA = bundle.getString("attendanceId");
            if(bundle.containsKey("statusAttendance"))
                extraTextoB = bundle.getString("statusAttendance");
            // The companyInfo extra must be stored as a Serializable CompanyInfo, which is how
            // IntentBuilder.setCompanyInfo writes it.
            if(bundle.containsKey("companyInfo"))
                company = (CompanyInfo)bundle.getSerializable("companyInfo");
        }
    }

    /**
     * Binds the view fields by id and attaches the handlers below. Any control missing from the
     * layout comes back null and its handler is skipped.
     */
    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        toolbar = (HeaderView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header);
        ImageView headerLeftIcon = (ImageView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_icon);
        confirmButton = (ButtonPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_registrar);
        cancelButton = (ButtonPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_cancelar);
        thirdButton = (ButtonPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_info);
        RelativeLayout tokenLayout = (RelativeLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_token);
        passwordLayout = (RelativeLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_password);
        pinLayout = (RelativeLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_login);
        RelativeLayout loginPlacesLayout = (RelativeLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rl_locais_login);
        TextInputLayout showPasswordInput = (TextInputLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ti_showpassword);
        titleView = (TextViewPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_tittle);
        companyNameView = (TextViewPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_lable_carregando);
        LinearLayout bottomContainer = (LinearLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_container_bottom);
        LinearLayout popupLayout = (LinearLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_popup);
        loadingOverlay = (FrameLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.fl);
        loadingLayout = (LinearLayout)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_loading_container);
        backgroundView = (LoaderView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewloading);
        View view = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_text_icon);
        View view1 = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.btn_cancelar);
        // Finishing without setResult gives the caller RESULT_CANCELED with no data, unlike the
        // cancel button, which also returns the attendance id.
        if(view != null)
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    finish();
                }
            });
        // Returns the attendance id even on cancel, so the caller can tell which attendance was
        // declined.
        if(cancelButton != null)
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.putExtra("attendanceId", extraTextoA);
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                }
            });
        if(confirmButton != null)
            confirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Offline, the screen stays open and only shows a message, so the caller gets
                    // no result until confirm succeeds while connected.
                    if(util.hasInternetConnection())
                    {
                        Intent intent1;
                        // With typeOperation 1 the string status becomes a boolean: "true" or
                        // "TRUE" gives true, and any other text such as "false" gives false.
                        if(messageId == 1)
                        {
                            intent1 = new Intent();
                            intent1.putExtra("attendanceId", extraTextoA);
                            if(extraTextoB.equalsIgnoreCase("true"))
                                intent1.putExtra("statusAttendance", true);
                            else
                                intent1.putExtra("statusAttendance", false);
                        } else
                        {
                            intent1 = new Intent();
                            intent1.putExtra("attendanceId", extraTextoA);
                        }
                        // Both branches attach the isFormsAndNps flag, so the caller receives it
                        // on every successful confirm.
                        intent1.putExtra("isFormsAndNps", flag);
                        setResult(Activity.RESULT_OK, intent1);
                        finish();
                    } else
                    {
                        // Opens the shared message screen with an error title, the no-connection
                        // text and a single right-hand OK button, leaving the left text empty.
                        Intent intent = new Intent(ConfirmationFABActivity_.this, MensagemActivity_.class);
                        intent.putExtra("titulo", getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro));
                        intent.putExtra("typeMessage", "error");
                        intent.putExtra("icon", "e954");
                        intent.putExtra("mensagem", getString(br.com.mtmtecnologia.mobilex.R.string.msg_aparelho_sem_conexao));
                        intent.putExtra("textoEsquerdo", "");
                        intent.putExtra("textoDireito", getString(br.com.mtmtecnologia.mobilex.R.string.bt_ok));
                        intent.putExtra("action_direito", 456);
                        startActivity(intent);
                    }
                }
            });
        // Finishes without a result, so the caller sees RESULT_CANCELED with no data.
        if(view1 != null)
            view1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    finish();
                }
            });
        // Runs after all views are bound and every handler is attached; baseInit runs before init.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * Re-reads the extras whenever a new intent is set. Fields whose keys the new intent lacks
     * keep their earlier values.
     */
    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        // The flag is written after the parent's state so onCreate can restore it on recreation.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
