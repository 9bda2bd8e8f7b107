/*
 * Subclass that builds and wires ValoracaoActivity: onCreate swaps in its own view-change
 * notifier, injects app, prefs and util, restores the orientation flag and runs the base onCreate.
 * setContentView then fires the notifier, whose onViewChanged binds each view field by ID,
 * attaches the click handlers and finally calls baseInit and init. IntentBuilder_ starts the
 * screen from a Context, a platform Fragment or a support Fragment, choosing how to launch for a
 * result.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.views.GenericDetailView;
import br.com.bradafen.tabelas.gui.views.ViewOpcoesValoracao;
import br.com.bradafen.tabelas.gui.views.ViewValoracao;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ValoracaoActivity_
  extends ValoracaoActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Registered as this activity's listener in init_, while it is the current notifier, and fired
     * by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private void init_(Bundle savedInstanceState) {
        // Static field on the base class, replaced on every creation of this screen.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        // Runs after injection so the base onCreate already sees the restored flag.
        restoreSavedInstanceState_(savedInstanceState);
    }

    public static ValoracaoActivity_.IntentBuilder_ intent(Context context) {
        return new ValoracaoActivity_.IntentBuilder_(context);
    }

    public static ValoracaoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ValoracaoActivity_.IntentBuilder_(supportFragment);
    }

    public static ValoracaoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ValoracaoActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only listeners registered
        // during init_ land on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the view wiring and init run after the base onCreate has finished.
        setContentView(R.layout.actv_valoracao);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated screen can tell it came from an orientation change.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing ID leaves the field null; the listener blocks below skip null views, but init
        // dereferences several of these fields.
        textDetalhamento = ((TextView) hasViews.internalFindViewById(R.id.textDetalhamento));
        genericDetailView = ((GenericDetailView) hasViews.internalFindViewById(R.id.generic_detail_view));
        viewValoracao = ((ViewValoracao) hasViews.internalFindViewById(R.id.view_valoracao));
        viewOpValoracao = ((ViewOpcoesValoracao) hasViews.internalFindViewById(R.id.view_op_valoracao));
        textPath = ((TextView) hasViews.internalFindViewById(R.id.textPath));
        valorCodigo = ((TextView) hasViews.internalFindViewById(R.id.valorCodigo));
        valorProcedimento = ((TextView) hasViews.internalFindViewById(R.id.valorProcedimento));
        viewSwitcher = ((ViewSwitcher) hasViews.internalFindViewById(R.id.view_switcher));
        header = ((HeaderView) hasViews.internalFindViewById(R.id.header));
        btnValorPorte = ((ButtonPlus) hasViews.internalFindViewById(R.id.btn_valor_porte));
        btOpcoes = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_opcoes));
        btConfirmar = ((Button) hasViews.internalFindViewById(R.id.bt_confirmar));
        btCancelar = ((Button) hasViews.internalFindViewById(R.id.bt_cancelar));
        // Kept local because the back button has no field, only its click handler.
        View view_bt_back = hasViews.internalFindViewById(R.id.bt_back);
        if (btnValorPorte!= null) {
            btnValorPorte.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    valorPorte();
                }

            }
            );
        }
        if (btOpcoes!= null) {
            btOpcoes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    opcoesValoracao();
                }

            }
            );
        }
        if (btConfirmar!= null) {
            btConfirmar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmar();
                }

            }
            );
        }
        if (btCancelar!= null) {
            btCancelar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancelar();
                }

            }
            );
        }
        if (view_bt_back!= null) {
            view_bt_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // Called after every field is assigned; each further setContentView call repeats the
        // wiring and runs init again.
        baseInit();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first launch, leaving the flag at its default.
        if (savedInstanceState == null) {
            return ;
        }
        this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ValoracaoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ValoracaoActivity_.class);
        }

        /**
         * The fragment's host activity serves as the launching context.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ValoracaoActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ValoracaoActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for every branch, built on the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
