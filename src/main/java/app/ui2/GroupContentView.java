/*
 * Builds a group's content panel. The constructor installs this view's own OnViewChangedNotifier
 * while it fetches the Utils_ and AppPrefsCripto_ singletons. Then onFinishInflate inflates
 * fragment_conteudo_group once and fires that notifier, which calls back into onViewChanged.
 * onViewChanged binds the child views into fields inherited from GroupView, sets up the
 * RecyclerView and decides whether to bind the adapter as a single group. applyAdapter,
 * refreshLayout and registerChangeListener each post the GroupView version to the main thread
 * instead of running it in place.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupContentView
    extends GroupView
    implements HasViews, OnViewChangedListener
{
    
    /**
     * Holds this view as a listener, registered during init_, so the notifyViewChanged call in
     * onFinishInflate reaches onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops the layout from being inflated twice: create() calls onFinishInflate directly, and any
     * later call only reaches the super implementation.
     */
    public boolean alreadyInflated_ = false;
    
    public GroupContentView(Context context, Group group, boolean isFirst, CompanyInfo companyInfo, List<Section> sections, boolean isBackGroundLocked, io.realm.RealmResults groupsDB, String textColor, PageContentDTO page, app.menu.HeaderAdapter.HeaderMarker marker) {
        super(context, group, isFirst, companyInfo, sections, isBackGroundLocked, groupsDB, textColor, page, marker);
        init_();
    }
    
    /**
     * Use this instead of the bare constructor. The constructor leaves the view empty, and only
     * the explicit onFinishInflate call here inflates the layout and binds the children.
     */
    public static GroupContentView create(Context context, Group group, boolean isFirst, CompanyInfo companyInfo, List<Section> sections, boolean isBackGroundLocked, io.realm.RealmResults groupsDB, String textColor, PageContentDTO page, app.menu.HeaderAdapter.HeaderMarker marker) {
        GroupContentView view = new GroupContentView(context, group, isFirst, companyInfo, sections, isBackGroundLocked, groupsDB, textColor, page, marker);
        view.onFinishInflate();
        return view;
    }
    
    private void init_() {
        // The static registration on the next line goes to whichever notifier is current, so this
        // view's notifier is put in first and the previous one is restored at the end. Without the
        // restore, registrations made elsewhere afterwards would land on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        FrameworkApp app = FrameworkApp_.getInstance();
        // utils is a GroupView field that the adapter-side code in the superclass relies on.
        this.utils = Utils_.getInstance_(getContext(), null);
        AppPrefsCripto_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as parent, so the layout's children are added directly under
            // it and findViewById in onViewChanged can reach them.
            inflate(getContext(), R.layout.fragment_conteudo_group, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
    
    @Override
    public void applyAdapter() {
        // runTask posts to the main-looper handler with zero delay. The GroupView code therefore
        // runs on the main thread after the current call returns, even when the caller is already
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupContentView.super.applyAdapter();
            }
        }
        , 0L);
    }
    
    @Override
    public void refreshLayout() {
        // Posted to the main thread the same way as applyAdapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupContentView.super.refreshLayout();
            }
        }
        , 0L);
    }
    
    @Override
    public void registerChangeListener() {
        // Posted to the main thread the same way as applyAdapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GroupContentView.super.registerChangeListener();
            }
        }
        , 0L);
    }
    
    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong type for an id fails with ClassCastException at
        // the caller's assignment, not here.
        return ((T) findViewById(id));
    }
    
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to a fixed widget type, so the layout must hold these ids with these
        // types. A missing rv_content id gives null, and the RecyclerView calls below then throw.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.head));
        titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.title));
        subtitleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.subtitle));
        containerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_conteudo_grupo));
        // setup recyclerView
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        if (group != null && group.getStartsCollapsed()) {
            // A group that starts collapsed gets the collapsed height from resources, rounded to
            // whole pixels. For example, 120.6 px becomes 121.
            containerLayout.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen.height_collapsed));
        }
        {
            boolean hasItems = false;
            if (group != null && group.getItemsList() != null) {
                // A mutable one-element list holding only this group, replacing any earlier groups
                // value.
                groups = new ArrayList<>(Collections.singletonList(group));
                hasItems = true;
            }
            // binds as a single group only when the group has items and there are no sections
            List<Section> sectionsCheck = sections;
            // For example, sections null or empty and a group with an item list gives true. Any
            // section at all, or a missing item list, gives false. Favourites load in both cases.
            bindAdapter((sectionsCheck == null || sectionsCheck.size() <= 0) && hasItems);
            loadFavorites();
        }
    }
}
