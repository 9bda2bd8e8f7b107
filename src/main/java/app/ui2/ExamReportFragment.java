/*
 * Wires a laboratory evolution screen into the AndroidAnnotations view-binding pattern. onCreate
 * routes listener registration to this fragment's own notifier and resolves beans. onCreateView
 * keeps the root view. onViewCreated then fires the notifier, which calls onViewChanged to bind
 * views into the inherited fields, apply the theme colour and start loadHistory. loadHistory runs
 * the superclass loading on a background task, and addHistoryItem runs the superclass version on
 * the UI thread. onDestroyView drops every view reference, so the next onViewChanged binds them
 * again.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.LoaderView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamReportFragment extends LaboratoryEvolutionFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
     * returns null for every id.
     */
    public View rootView;
    /**
     * Collects the listeners registered during onCreate; onViewCreated fires it once the root view
     * exists.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Raw map keyed by bean class, filled through putBean and read back through getBean.
     */
    public final HashMap beans = new HashMap();

    @Override
    public final void addHistoryItem(final HistoryItem historyItem) {
        // The superclass method is handed to the UI thread with no delay, whatever thread calls
        // addHistoryItem.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExamReportFragment.super.addHistoryItem(historyItem);
            }
        }, 0L);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Runs from the notifier after onViewCreated, so rootView is already set and each lookup
        // goes through internalFindViewById.
        this.itemContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_lista_item_exame);
        TextViewPlus noResult = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result);
        this.title = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        this.summaryContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        this.progressIndicator = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        this.placeholder = (FrameLayout) hasViews.internalFindViewById(R.id.fl);
        ScrollView scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrlView);
        this.activity = getActivity();
        // The summary container is shown before theming, so it stays visible even if the colour
        // step below fails.
        this.summaryContainer.setVisibility(View.VISIBLE);
        if (this.progressIndicator != null) {
            try {
                // A light theme colour is used for the title text and to tint the loader
                // background; a dark one leaves the loader alone and makes the title white.
                if (!Utils.isColorDark(Utils.parseColor(FrameworkApp.stringArray[0]))) {
                    this.title.setTextColor(Utils.parseColor(FrameworkApp.stringArray[0]));
                    Utils.loadingBackgroundColor(getContext(), this.progressIndicator, FrameworkApp.stringArray[0]);
                } else {
                    this.title.setTextColor(getResources().getColor(R.color.white));
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        this.placeholder.setVisibility(View.VISIBLE);
        // The table is built once the view exists; the activity sets items when it adds the tab.
        loadHistory("");
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when it gives one; otherwise the layout is inflated without
        // attaching it, because the fragment manager attaches the returned view.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = contentView;
        if (contentView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_laudo_evolutivo, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing these lets the destroyed view hierarchy be collected while the fragment itself
        // is kept.
        super.onDestroyView();
        this.rootView = null;
        this.itemContainer = null;
        this.title = null;
        this.summaryContainer = null;
        this.progressIndicator = null;
        this.placeholder = null;
    }

    @Override
    public final void loadHistory(final String searchTerm) {
        // The task carries a 1000 ms delay, so the superclass load starts about a second after the
        // call and off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1000L, "") {
            @Override
            public void execute() {
                try {
                    ExamReportFragment.super.loadHistory(searchTerm);
                } catch (Throwable e) {
                    // Anything thrown is passed to the default uncaught handler, so it surfaces
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must follow super so that rootView is in place when onViewChanged looks up views.
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this fragment's notifier is current; the previous
        // notifier is restored afterwards so that later registrations elsewhere are not captured
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.frameworkApp = FrameworkApp_.instance;
        AppPrefsCripto_.getInstance_(getActivity(), this);
        Utils_.getInstance_(getActivity(), this);
        // Beans are resolved before super.onCreate, so the superclass already sees them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        this.beans.put(beanClass, bean);
    }

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return (T) this.beans.get(beanClass);
    }
}
