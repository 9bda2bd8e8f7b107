/*
 * Extends SelecionarProcedimentosActivity. Creating the screen inflates the bibs2 layout, stores
 * its views in the parent's fields, routes clicks to parent methods and then calls the parent's
 * init(). Clicks come from the path bar, OK, cancel, both tabs, back and the list items. A
 * per-instance notifier joins the two phases: onCreate registers this activity with it, and every
 * setContentView overload fires it, which runs onViewChanged. IntentBuilder_ starts the screen
 * from a Context or from either kind of Fragment.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.bradafen.tabelas.tools.ToolsData;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;

public final class SelecionarProcedimentosActivity_
    extends SelecionarProcedimentosActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier and fires onViewChanged each
     * time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled by putBean and read by getBean, keyed by class; getBean gives null for a class that
     * was never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs while onViewChangedNotifier_ is the current notifier, so the static register call adds
     * this activity to this instance's notifier and not to whichever one was current before.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(fragmentSupport);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(fragment);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(Context context) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(context);
    }

    /**
     * Unchecked cast: the type stored under that class key must match T, or the ClassCastException
     * shows up at the caller.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Gives null when the id is not in the current layout, which is why onViewChanged checks each
     * view before adding a listener.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Order matters. Swapping in this instance's notifier before init_ makes the registration land
     * here. Restoring the previous notifier after super.onCreate puts the static state back as it
     * was. setContentView comes last because it triggers onViewChanged, which needs the listener
     * already registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.bibs2);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener or init() runs; a view absent from bibs2
        // leaves its field null.
        linear = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.linear);
        list = ((ListView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.list));
        noResults = ((TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.noResults));
        textPath = ((TextView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.textPath));
        llTextPath = ((LinearLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.llTextPath));
        tv_pesquisa = ((SearchView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tv_pesquisa));
        barraPesquisa = ((RelativeLayout) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.barra_pesquisa));
        tabs = ((RadioGroup) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tabs));
        header = ((HeaderView) hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header));
        // These five views are needed only to attach click listeners, so they stay local.
        View view_bt_ok = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_ok);
        View view_bt_cancel = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_cancel);
        View view_tab_todos = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tab_todos);
        View view_tab_selecionados = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tab_selecionados);
        View view_bt_back = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_back);
        if (llTextPath!= null) {
            llTextPath.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickBackText();
                }

            });
        }
        if (view_bt_ok!= null) {
            view_bt_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickOk();
                }

            });
        }
        if (view_bt_cancel!= null) {
            view_bt_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickCancelar();
                }

            });
        }
        // Both tabs call the same swichTab, so the clicked view passed in is the only thing that
        // tells them apart.
        if (view_tab_todos!= null) {
            view_tab_todos.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.swichTab(view);
                }

            });
        }
        if (view_tab_selecionados!= null) {
            view_tab_selecionados.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.swichTab(view);
                }

            });
        }
        if (view_bt_back!= null) {
            view_bt_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.back();
                }

            });
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the clicked position is cast to ToolsData, so the list's
                    // adapter must supply ToolsData items or the click throws ClassCastException.
                    SelecionarProcedimentosActivity_.this.onItemClickLista(((ToolsData) parent.getAdapter().getItem(position)));
                }

            });
        }
        // Called last, once every view field is set and every listener is attached.
        init();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Each overload notifies after the view is set. Replacing the content view therefore re-runs
     * onViewChanged: fields are re-bound, listeners re-attached and init() called again.
     */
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
        extends ActivityIntentBuilder<SelecionarProcedimentosActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelecionarProcedimentosActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached to an
         * activity when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelecionarProcedimentosActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelecionarProcedimentosActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence is support fragment, then platform fragment, then the context. A context that
         * is an Activity starts for result; any other context, such as an application context,
         * falls back to startActivity, where requestCode is ignored and no result comes back.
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
