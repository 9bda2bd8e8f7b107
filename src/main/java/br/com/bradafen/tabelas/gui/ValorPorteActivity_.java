/*
 * Extends ValorPorteActivity to inject its collaborators, keep the fromScreenOrientationChange
 * flag across recreation, inflate the porte layout and bind its views. onCreate runs init_ while
 * this instance's notifier is current. setContentView then fires onViewChanged, which assigns the
 * view fields, points both tab clicks at onCheckedChanged, and calls baseInit() and then init().
 * IntentBuilder_ launches the screen from a Context or either kind of Fragment and sends the
 * result to it.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;

public final class ValorPorteActivity_
    extends ValorPorteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is current and fires onViewChanged whenever a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        // Assigns a static field of BradaFenBaseActivity, so the object created by the most
        // recently created activity is the one all users of that field share.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // FrameworkApp_.instance is a static reference; if it is not yet set, app stays null and
        // track() fails.
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Runs before super.onCreate, so the flag already holds its saved value while the base
        // class is created.
        restoreSavedInstanceState_(savedInstanceState);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ValorPorteActivity_.IntentBuilder_(fragmentSupport);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ValorPorteActivity_.IntentBuilder_(fragment);
    }

    public static ValorPorteActivity_.IntentBuilder_ intent(Context context) {
        return new ValorPorteActivity_.IntentBuilder_(context);
    }

    /**
     * On a fresh start the bundle is null and the flag keeps its field default. After recreation
     * it takes the value stored by onSaveInstanceState under the same key.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier before init_ makes its registration land here. The
        // previous notifier is restored afterwards. setContentView comes last because it triggers
        // onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.porte);
    }

    /**
     * The key must match the one read in restoreSavedInstanceState_; otherwise getBoolean finds
     * nothing and the flag reverts to false after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the porte layout leaves its field null, and each listener below
        // is attached only when its view was found.
        titulo = ((TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.title_text));
        listaPorte = ((ListView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.lista_porte));
        header = ((HeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header));
        tabPorte = ((RadioButton) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tab_porte));
        tabUnidadeCo = ((RadioButton) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tab_unidade_co));
        tabs = ((RadioGroup) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tabs));
        // The listeners go on the radio buttons themselves, so onCheckedChanged receives the
        // clicked button and picks the adapter from its id.
        if (tabPorte!= null) {
            tabPorte.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ValorPorteActivity_.this.onCheckedChanged(view);
                }

            });
        }
        if (tabUnidadeCo!= null) {
            tabUnidadeCo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ValorPorteActivity_.this.onCheckedChanged(view);
                }

            });
        }
        // init() runs after baseInit() and after every view field is assigned, so the header, tabs
        // and listaPorte it uses are already bound.
        baseInit();
        init();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ValorPorteActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ValorPorteActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached to an
         * activity when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ValorPorteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ValorPorteActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence is support fragment, then platform fragment, then the context. Only an
         * Activity context can start for result; any other context uses startActivity, where
         * requestCode is ignored and no result returns.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        activity.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
