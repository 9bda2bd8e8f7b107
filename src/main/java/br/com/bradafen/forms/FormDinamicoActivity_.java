/*
 * Sets up the dynamic form screen from its launching intent. Callers build that intent with
 * IntentBuilder_, whose setters store extras under the same keys injectExtras_ reads back.
 * onCreate injects the app, utils and prefs instances and copies the extras into fields before
 * super.onCreate runs. setContentView then inflates the layout and notifies onViewChanged, which
 * binds the views, wires the four buttons and calls init. setIntent re-reads the extras, and
 * showDialogo and hideDialogo hand their work to the UI thread so callers on any thread can use
 * them.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;
import app.ui3.LoaderView;
import views.StateProgressView;

/**
 * Generated half of FormDinamicoActivity: reads the extras, inflates actv_form_dinamico, binds its
 * views and buttons, then runs init; showDialogo and hideDialogo run on the UI thread.
 */
public final class FormDinamicoActivity_ extends FormDinamicoActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ registers the activity, so the
        // later setContentView notification reaches onViewChanged; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the helpers and extras are set before the superclass runs
        // and before the views are bound and init runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and thus init, which is why the injection
        // above must already have happened.
        setContentView(R.layout.actv_form_dinamico);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The cast reaches the field of the same name declared in BradaFenBaseActivity, so the
        // field here and the one the base class reads hold the same instance.
        this.app = FrameworkApp_.instance;
        ((BradaFenBaseActivity) this).app = FrameworkApp_.instance;
        // The same Utils_ instance is also stored in the base class's util field, which has a
        // different name from this one.
        this.utils = Utils_.getInstance_(this, null);
        ((BradaFenBaseActivity) this).util = this.utils;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        ((BradaFenBaseActivity) this).prefs = this.prefs;
        // Extras are copied last, once the helpers are set.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views get bound whichever overload is
        // used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts an intent builder; chain the extra setters, then call start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Keeping the fragment lets startForResult go through it, so the result comes back to that
     * fragment.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type the caller assigns to decides T, so a mismatched view
        // type fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.btConfirmar = hasViews.internalFindViewById(R.id.btConfirmar);
        this.btAnterior = hasViews.internalFindViewById(R.id.btAnterior);
        this.btProximo = hasViews.internalFindViewById(R.id.btProximo);
        this.btAdicionar = hasViews.internalFindViewById(R.id.btAdicionar);
        this.header = hasViews.internalFindViewById(R.id.header);
        this.fragSubform = hasViews.internalFindViewById(R.id.frag_subform);
        this.llLoadingContainer = hasViews.internalFindViewById(R.id.llLoadingContainer);
        this.llTabList = hasViews.internalFindViewById(R.id.llTabList);
        this.llPageIndicator = hasViews.internalFindViewById(R.id.llPageIndicator);
        this.svPageIndicator = hasViews.internalFindViewById(R.id.svPageIndicator);
        this.stateProgressBar = hasViews.internalFindViewById(R.id.your_state_progress_bar_id);
        this.viewloading = hasViews.internalFindViewById(R.id.viewloading);
        this.tvpLableCarregando = hasViews.internalFindViewById(R.id.tvpLableCarregando);
        this.rlPageControl = hasViews.internalFindViewById(R.id.rl_page_control);
        // Each listener is set only when its button exists in the layout, so a layout without one
        // of them still binds.
        if (this.btProximo != null) {
            this.btProximo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proxPagina();
                }
            });
        }
        if (this.btAdicionar != null) {
            this.btAdicionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adicionar();
                }
            });
        }
        if (this.btAnterior != null) {
            this.btAnterior.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    antPagina();
                }
            });
        }
        if (this.btConfirmar != null) {
            this.btConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmar();
                }
            });
        }
        // init runs last, after every view and listener is in place.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, every field keeps its current value.
        if (extras_ == null) {
            return;
        }
        // A field is assigned only when its key is present. When setIntent re-reads a new intent,
        // fields whose keys it lacks keep the values from the earlier intent.
        if (extras_.containsKey("queryString")) this.queryString = extras_.getString("queryString");
        if (extras_.containsKey("actionPath")) this.actionPath = extras_.getString("actionPath");
        if (extras_.containsKey("serviceId")) this.serviceId = extras_.getString("serviceId");
        if (extras_.containsKey("attendanceId")) this.attendanceId = extras_.getString("attendanceId");
        if (extras_.containsKey("unidadeExameAgendado")) this.unidadeExameAgendado = extras_.getString("unidadeExameAgendado");
        if (extras_.containsKey("valuesToEdit")) this.valuesToEdit = extras_.getString("valuesToEdit");
        if (extras_.containsKey("companyInfo")) this.companyInfo = (CompanyInfo) extras_.getSerializable("companyInfo");
        if (extras_.containsKey("isCadastro")) this.isCadastro = extras_.getBoolean("isCadastro");
        if (extras_.containsKey("isAgendamento")) this.isAgendamento = extras_.getBoolean("isAgendamento");
        if (extras_.containsKey("isAtendimento")) this.isAtendimento = extras_.getBoolean("isAtendimento");
        if (extras_.containsKey("isPesquisa")) this.isPesquisa = extras_.getBoolean("isPesquisa");
        if (extras_.containsKey("isEdit")) this.isEdit = extras_.getBoolean("isEdit");
        if (extras_.containsKey("formulario")) this.formulario = (FormDinamicoDTO) extras_.getSerializable("formulario");
        if (extras_.containsKey("isSubForm")) this.isSubForm = extras_.getBoolean("isSubForm");
        if (extras_.containsKey("isSubFormRevision")) this.isSubFormRevision = extras_.getBoolean("isSubFormRevision");
        if (extras_.containsKey("isRegistroAmostra")) this.isRegistroAmostra = extras_.getBoolean("isRegistroAmostra");
        if (extras_.containsKey("showInfEditOfflineForm")) this.showInfEditOfflineForm = extras_.getBoolean("showInfEditOfflineForm");
        if (extras_.containsKey("offlineFormEdition")) this.offlineFormEdition = extras_.getBoolean("offlineFormEdition");
        // This flag is a static field of FormDinamicoActivity, so its value is shared by every
        // instance and outlives this activity.
        if (extras_.containsKey("isFromNewMenuPrincipal")) FormDinamicoActivity.isFromNewMenuPrincipal = extras_.getBoolean("isFromNewMenuPrincipal");
        // Unchecked cast: the value is whatever the listaHtmlCheckins setter stored.
        if (extras_.containsKey("listaHtmlCheckins")) this.listaHtmlCheckins = (ArrayList<String>) extras_.getSerializable("listaHtmlCheckins");
        if (extras_.containsKey("hashFormParameters")) this.hashFormParameters = extras_.getString("hashFormParameters");
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the views are not rebound and init does not run again.
        injectExtras_();
    }

    @Override
    public void showDialogo(final String mensagemErro, final String mensagem) {
        // The call is handed to the UI thread's executor with an empty id and no delay, and this
        // method returns without waiting for the dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FormDinamicoActivity_.super.showDialogo(mensagemErro, mensagem);
            }
        }, 0L);
    }

    @Override
    public void hideDialogo() {
        // Like showDialogo, the hide is handed to the UI thread and this method returns at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FormDinamicoActivity_.super.hideDialogo();
            }
        }, 0L);
    }

    /**
     * Each setter stores one extra under the key injectExtras_ reads, so a key renamed in one
     * place must be renamed in the other.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor; null when the builder was made from a context.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FormDinamicoActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment must be attached, so that getActivity returns the activity used as the
            // context.
            super(fragment.getActivity(), FormDinamicoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is preferred, so its onActivityResult receives the result; next comes an
            // Activity context. A context that is not an Activity cannot receive a result, so it
            // gets a plain start and requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ queryString(String queryString) {
            // Each setter returns the builder so the calls can be chained.
            return super.extra("queryString", queryString);
        }

        public IntentBuilder_ actionPath(String actionPath) {
            return super.extra("actionPath", actionPath);
        }

        public IntentBuilder_ serviceId(String serviceId) {
            return super.extra("serviceId", serviceId);
        }

        public IntentBuilder_ attendanceId(String attendanceId) {
            return super.extra("attendanceId", attendanceId);
        }

        public IntentBuilder_ unidadeExameAgendado(String unidadeExameAgendado) {
            return super.extra("unidadeExameAgendado", unidadeExameAgendado);
        }

        public IntentBuilder_ valuesToEdit(String valuesToEdit) {
            return super.extra("valuesToEdit", valuesToEdit);
        }

        public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
            return super.extra("companyInfo", companyInfo);
        }

        public IntentBuilder_ isCadastro(boolean isCadastro) {
            return super.extra("isCadastro", isCadastro);
        }

        public IntentBuilder_ isAgendamento(boolean isAgendamento) {
            return super.extra("isAgendamento", isAgendamento);
        }

        public IntentBuilder_ isAtendimento(boolean isAtendimento) {
            return super.extra("isAtendimento", isAtendimento);
        }

        public IntentBuilder_ isPesquisa(boolean isPesquisa) {
            return super.extra("isPesquisa", isPesquisa);
        }

        public IntentBuilder_ isEdit(boolean isEdit) {
            return super.extra("isEdit", isEdit);
        }

        public IntentBuilder_ formulario(FormDinamicoDTO formulario) {
            return super.extra("formulario", formulario);
        }

        public IntentBuilder_ isSubForm(boolean isSubForm) {
            return super.extra("isSubForm", isSubForm);
        }

        public IntentBuilder_ isSubFormRevision(boolean isSubFormRevision) {
            return super.extra("isSubFormRevision", isSubFormRevision);
        }

        public IntentBuilder_ isRegistroAmostra(boolean isRegistroAmostra) {
            return super.extra("isRegistroAmostra", isRegistroAmostra);
        }

        public IntentBuilder_ showInfEditOfflineForm(boolean showInfEditOfflineForm) {
            return super.extra("showInfEditOfflineForm", showInfEditOfflineForm);
        }

        public IntentBuilder_ offlineFormEdition(boolean offlineFormEdition) {
            return super.extra("offlineFormEdition", offlineFormEdition);
        }

        public IntentBuilder_ isFromNewMenuPrincipal(boolean isFromNewMenuPrincipal) {
            return super.extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal);
        }

        public IntentBuilder_ listaHtmlCheckins(ArrayList<String> listaHtmlCheckins) {
            return super.extra("listaHtmlCheckins", listaHtmlCheckins);
        }

        public IntentBuilder_ hashFormParameters(String hashFormParameters) {
            return super.extra("hashFormParameters", hashFormParameters);
        }
    }
}
