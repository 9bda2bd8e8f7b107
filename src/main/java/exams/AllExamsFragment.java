/*
 * Sets up an exam list fragment in a fixed order. onCreate fills its collaborators and the query
 * argument before the parent's onCreate runs. onCreateView keeps the root view so that lookups by
 * id work. onViewCreated then fires the view-changed notification, which binds the list widgets,
 * wires pull-to-refresh and reloads. onDestroyView clears the root and the bound widgets, so none
 * of them outlive the view.
 */
package exams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import app.ui2.ExamListFragment;
import app.ui2.ReloadCallback;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected beans, the "query" argument and view binding to ExamListFragment; once the views
 * are bound the list is requested.
 */
@Deprecated
public final class AllExamsFragment extends ExamListFragment implements BeanHolder, HasViews, OnViewChangedListener {
    public View rootView;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier current, so the listener registration on the next
        // line lands on it; the previous notifier is put back at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Collaborators are set before super.onCreate, so they are already in place whenever the
        // parent's onCreate runs.
        this.app = FrameworkApp_.instance;
        this.presenter = new LoginService(getActivity(), this);
        this.utils = Utils_.getInstance_(getActivity(), this);
        this.prefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        // The query argument is read before super.onCreate for the same reason.
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no "query" key, objectType keeps whatever value it already had.
        if (args != null && args.containsKey("query")) {
            this.objectType = args.getString("query");
        }
    }

    @Override
    public final <T> T getBean(Class<T> key) {
        // Unchecked cast: a key with no bean gives null, and a bean of another type only fails
        // with ClassCastException where the caller uses it.
        return (T) this.beans.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value) {
        this.beans.put(key, value);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // rootView is null before onCreateView and again after onDestroyView, so lookups at those
        // times return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the exam list layout is inflated instead, without
        // attaching it to container.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_meus_exames, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged now that rootView is set, so its lookups find the widgets.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // lives on; the next onViewChanged binds them again.
        this.rootView = null;
        this.recyclerView = null;
        this.emptyText = null;
        this.refreshLayout = null;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        this.emptyText = (TextViewPlus) hasViews.internalFindViewById(R.id.emptyText);
        this.refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.refreshLayout);
        // The layout must hold all three ids, because these calls use the looked-up views without
        // a null check.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.refreshLayout.setOnRefreshListener(new ReloadCallback(this));
        // The patient whose exams are listed; onStart reads the stored items by it.
        this.userId = getArguments() == null ? null : getArguments().getString("extra_id_paciente");
        // Points the presenter's replies at this fragment before reloadData issues the request.
        this.presenter.setHandler(this);
        reloadData();
    }
}
