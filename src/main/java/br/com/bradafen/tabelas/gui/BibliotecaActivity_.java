/*
 * Subclasses BibliotecaActivity to wire it up. onCreate first injects the app, prefs and
 * utilities, then runs the base onCreate, then sets the layout. Each setContentView fires the
 * notifier, which calls onViewChanged; that binds the views, attaches the click handlers and
 * finally runs baseInit and init. The flag fromScreenOrientationChange is saved and restored
 * across recreation of the activity. IntentBuilder_ builds the launch intent and puts the chosen
 * table id in it.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.views.ViewBiblioteca;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated half of BibliotecaActivity: services and prefs, view binding, the table buttons and
 * the search buttons. The table to open comes in the "QualBiblioteca" extra (a bib_* id).
 */
public final class BibliotecaActivity_ extends BibliotecaActivity implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as its listener during init_, and fires onViewChanged on every
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Ids of the table buttons in the layout. Every one that is found gets the same handler, which
     * passes the pressed view to onMenuClick.
     */
    private static final int[] BIBLIOTECAS = {R.id.bib_AMB90, R.id.bib_AMB92, R.id.bib_AMB96, R.id.bib_CID10,
            R.id.bib_CBHPM5, R.id.bib_CBHPM2010, R.id.bib_CBHPM2012, R.id.bib_CBHPM2014, R.id.bib_CBHPM2015,
            R.id.bib_CBHPM2016, R.id.bib_TUSS};

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Both app assignments stay because a field named app declared in BibliotecaActivity would
     * hide the one in BradaFenBaseActivity; the cast reaches the hidden field.
     */
    private void init_(Bundle savedInstanceState) {
        // Writes a static field, so every BradaFenBaseActivity shares the UserPrefs_ instance
        // created most recently.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        ((BradaFenBaseActivity) this).app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        LoginService.getInstance_(this);
        // The bundle is null on first launch. After recreation, the value saved in
        // onSaveInstanceState is read back; otherwise the flag keeps its default.
        if (savedInstanceState != null) {
            this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration done in init_ goes to whichever notifier is current. So this activity's
        // notifier is installed first, and the previous one is restored once the base onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the base onCreate, so the views exist only from this point. This call is
        // what triggers onViewChanged.
        setContentView(R.layout.biblioteca_fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that init_ reads back.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong T for an id fails with a
        // ClassCastException at the caller.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the views and runs baseInit and init again.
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
    public void onViewChanged(HasViews hasViews) {
        // The casts assume each view's type in the layout. An id missing from the layout leaves
        // its field null, because findViewById then returns null.
        tabs = (RadioGroup) hasViews.internalFindViewById(R.id.tabs);
        tabRecentes = (RadioButton) hasViews.internalFindViewById(R.id.tab_recentes);
        tabFavoritos = (RadioButton) hasViews.internalFindViewById(R.id.tab_favoritos);
        header = (HeaderView) hasViews.internalFindViewById(R.id.header);
        barraPesquisa = (RelativeLayout) hasViews.internalFindViewById(R.id.barra_pesquisa);
        tvPesquisa = (SearchView) hasViews.internalFindViewById(R.id.tv_pesquisa);
        bibs = (ViewBiblioteca) hasViews.internalFindViewById(R.id.bibs);
        View.OnClickListener menuClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BibliotecaActivity_.this.onMenuClick(view);
            }
        };
        // Ids missing from the layout are skipped, so a layout without some of the tables still
        // opens.
        for (int id : BIBLIOTECAS) {
            View view = hasViews.internalFindViewById(id);
            if (view != null) {
                view.setOnClickListener(menuClick);
            }
        }
        View btnPesquisar = hasViews.internalFindViewById(R.id.btn_pesquisar);
        if (btnPesquisar != null) {
            btnPesquisar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BibliotecaActivity_.this.pesquisar();
                }
            });
        }
        View btnPesquisaVoz = hasViews.internalFindViewById(R.id.btn_pesquisa_voz);
        if (btnPesquisaVoz != null) {
            btnPesquisaVoz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BibliotecaActivity_.this.pesquisaPorVoz();
                }
            });
        }
        // Runs after every binding and listener above, so baseInit and init can use all the fields
        // set here.
        baseInit();
        init();
    }

    /**
     * Starts BibliotecaActivity_, with extras added through the inherited builder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, BibliotecaActivity_.class);
        }

        /** One of the bib_* ids. */
        public IntentBuilder_ qualBiblioteca(int qualBiblioteca) {
            return super.extra("QualBiblioteca", qualBiblioteca);
        }

        /**
         * The request code reaches the caller only when context is an Activity. From any other
         * Context, the activity starts without returning a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
