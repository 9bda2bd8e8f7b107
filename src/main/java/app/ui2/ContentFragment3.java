/*
 * Wraps the list-content logic of ContentListFragment with view binding, a bean cache and thread
 * dispatch. onCreate installs its own OnViewChangedNotifier, so that onViewCreated later calls
 * onViewChanged. onViewChanged binds the layout's views to inherited fields and runs setupView
 * only for the first tab. loadPageContent runs the base implementation on a background thread,
 * while addContentView, showProgress, clearContent and hideRefreshing queue their base
 * implementations on the UI thread. onDestroyView drops every bound view so none outlives the
 * fragment's view.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentFragment3 extends ContentListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final int initialPosition = 0;
    public View rootView;

    /**
     * Collects the listeners registered while onCreate runs; notifyViewChanged in onViewCreated
     * calls each of them with this fragment.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Keyed by class, with one bean per class; putBean with an existing key replaces the old bean.
     */
    public final HashMap beanCache = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back once
        // super.onCreate finishes; any registration in between lands in viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        if (getArguments() != null && getArguments().containsKey("url")) {
            getArguments().getString("url");
        }

        FrameworkApp_.getInstance();
        // Set before super.onCreate so the inherited utils field is already filled when the base
        // setup runs.
        this.utils = Utils_.getInstance_(getActivity(), this);
        AppPrefsCripto_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class wins; fragment_conteudo is inflated only when super
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conteudo, container, false);
        }
        return rootView;
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, because rootView is null then; a
        // view of the wrong type fails only at the caller's cast.
        return ((T)(rootView == null? null: rootView.findViewById(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base setup, so onViewChanged sees a complete view tree.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        this.headerText = null;
        this.emptyMessageView = null;
        this.recyclerView = null;
        this.swipeRefresh = null;
        this.contentLayout = null;
        this.scrollView = null;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        LinearLayout ll_loading = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        headerText = ((TextViewPlus)hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        LoaderView loaderView = ((LoaderView)hasViews.internalFindViewById(R.id.viewloading));
        emptyMessageView = ((TextViewPlus)hasViews.internalFindViewById(R.id.tvp_no_result));
        recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.rv_content));
        swipeRefresh = ((SwipeRefreshLayoutPlus)hasViews.internalFindViewById(R.id.srl));
        contentLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.ll_grupo));
        scrollView = ((NestedScrollView)hasViews.internalFindViewById(R.id.nested_scroll_view));
        // Arguments must be set by this point, since getArguments() is used here without the null
        // check that onCreate does; a missing firstTab counts as true.
        boolean isFirstTab = getArguments().getBoolean("firstTab", true);
        isPullToRefresh = getArguments().getBoolean("isPullToRefresh", false);
        if (isFirstTab) {
            setupView();
        }
    }

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        return ((T)beanCache.get(beanClass));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beanCache.put(beanClass, bean);
    }

    @Override
    public final void loadPageContent(final ListagemResponseGenericDTO content, final boolean toAdd, final String idGrupoPush, final boolean maisResultados, final String nextUrl) {
        // Returns at once; the base method runs later on a worker thread, so its effects are not
        // visible when this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ContentFragment3.super.loadPageContent(content, toAdd, idGrupoPush, maisResultados, nextUrl);
                } catch (Throwable exception) {
                    // Hands any failure to the default handler so it surfaces as an uncaught
                    // exception instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public final void addContentView(final View view) {
        // runTask queues the call on the main looper even when called from the UI thread, so the
        // view is attached after the current UI work and not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ContentFragment3.super.addContentView(view);
            }

        }, 0);
    }

    @Override
    public final void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ContentFragment3.super.showProgress();
            }

        }, 0);
    }

    @Override
    public final void clearContent() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ContentFragment3.super.clearContent();
            }

        }, 0);
    }

    @Override
    public final void hideRefreshing() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ContentFragment3.super.hideRefreshing();
            }

        }, 0);
    }

}
