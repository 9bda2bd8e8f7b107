/*
 * Renders one content group as a RecyclerView block whose adapter and layout manager are chosen
 * from the group's template string, and keeps the items' favorite stars in step with a Realm
 * database. The owner builds it with the group data and listeners, fills the raw groups list, then
 * calls bindAdapter, setItems or appendItems; the last two rebuild the adapter through bindAdapter
 * and then resize the container through adjustHeight. Three inner click listeners are handed to
 * the adapters: one runs an item's default action, one shows a popup of all its actions, and one
 * saves or deletes the item as a favorite row. The Realm instance and its change listener live
 * from construction or attach until detach, and each change reruns loadFavorites to re-mark items.
 * The carousel-a template also starts a Handler loop, which is stopped on detach and restarted on
 * attach.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.adapters.ScrollingLinearLayoutManager;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import groups.ItemData;
import app.menu.CarouselAdapter2;
import app.menu.CarouselBAdapter;
import app.menu.CarouselCAdapter;
import app.menu.CarouselFullAdapter;
import app.menu.CarouselTimedAdapter;
import app.menu.CardMenuAdapter;
import app.menu.ContactAdapter;
import app.menu.GalleryAdapter;
import app.menu.HeaderAdapter;
import app.menu.ItemViewHolder;
import app.menu.ItemListAdapter;
import app.menu.MenuAdapter;
import app.menu.PatientItemAdapter;
import app.menu.MenuAdapter2;
import app.menu.SquareMenuAdapter;
import app.menu.CircleMenuAdapter;
import popup.ActionPopup;
import app.ui.GroupContainer;
import app.ui.SectionListAdapter;

@EViewGroup(R.layout.fragment_conteudo_group)
public class GroupView extends LinearLayout implements GroupContainer {
    /**
     * Static, so one popup reference is shared by every GroupView; ActionPopupListener overwrites
     * it with each popup it builds.
     */
    public static ActionPopup actionPopup;
    /**
     * Read by ActionPopupListener: true shows the action popup, while false dismisses the new
     * popup and sets this back to true, so only the one tap after a false is suppressed.
     */
    public boolean popupShown = true;

    @Bean
    public Utils_ utils;

    @ViewById(R.id.rv_content)
    public RecyclerView recyclerView;
    @ViewById(R.id.head)
    public LinearLayout headerLayout;
    @ViewById(R.id.title)
    public TextViewPlus titleView;
    @ViewById(R.id.subtitle)
    public TextViewPlus subtitleView;
    @ViewById(R.id.rl_conteudo_grupo)
    public RelativeLayout containerLayout;

    public Group group;
    /**
     * When true, adapters get item_header_padrao as their header resource and adjustHeight looks
     * for the header view; otherwise the header resource passed on is -1.
     */
    public Boolean headerEnabled;
    public String filter = "";
    public CompanyInfo companyInfo;
    public List<Section> sections;
    public List<HistoryItem> historyItems;
    public Realm realm;
    public boolean favoritesEnabled;
    /**
     * Holds the recent items from the constructor until loadFavorites replaces them with the
     * favorite rows for the current object type, user and company.
     */
    public RealmResults<Item> items;
    /**
     * Object type used both to query favorites and to tag newly saved ones; when null,
     * loadFavorites adopts ContentListFragment.lastFavoriteValue if that is non-empty.
     */
    public String objectType;
    public PageContentDTO pageContent;
    public HeaderAdapter.HeaderMarker itemListener;

    public HeaderAdapter adapter;
    public SectionListAdapter sectionAdapter;
    public Handler handler;
    /**
     * Raw list of Group objects shared with every template adapter built here; setItems writes its
     * first element and appendItems its last, so both need it non-empty.
     */
    public ArrayList groups;
    /**
     * Phase of refreshTask: 0 means the next run scrolls forward, and 1 means it jumps back.
     */
    public int counter = 0;

    /**
     * Each listener is created once per view and handed to every adapter, so adapters rebuilt by
     * bindAdapter keep the same listener objects.
     */
    public final DefaultActionListener defaultActionListener = new DefaultActionListener(this);
    public final ActionPopupListener actionPopupListener = new ActionPopupListener(this);
    public final FavoriteClickListener favoriteListener = new FavoriteClickListener(this);

    // nudges the carousel back and forth every two seconds
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Example: the first run scrolls 500 px right with an animation and sets counter to 1;
            // two seconds later the list jumps 500 px left without animation and counter returns
            // to 0, leaving the list where it started.
            if (counter == 0) {
                recyclerView.smoothScrollBy(500, 0, new LinearInterpolator());
                counter = 1;
            } else if (counter == 1) {
                recyclerView.scrollBy(-500, 0);
                counter = 0;
            }
            // This reposts unconditionally, so once started the nudge repeats every 2000 ms. This
            // callback is removed before a rebind reposts it and when the view detaches.
            handler.postDelayed(this, 2000);
        }
    };
    public final FavoritesChangeListener realmChangeListener = new FavoritesChangeListener(this);

    /**
     * Gives the container WRAP_CONTENT when scrollable is true or the list has no view with id
     * header; otherwise it pins the height to the measured height of that header view (or of the
     * first child when headerEnabled is false). It then requests a new layout. Both callers in
     * this class pass true.
     */
    public final void adjustHeight(final boolean scrollable) {
        View view;
        if (headerEnabled) { // linear layout has header view
            view = recyclerView.findViewById(R.id.header);
        } else { // single linear layout
            view = recyclerView.getChildAt(0);
        }

        // The header lookup is repeated here regardless of headerEnabled, so a list without a
        // header view always wraps its content.
        if (scrollable || recyclerView.findViewById(R.id.header) == null) {
            containerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // getHeight reports the last laid-out height, so this branch relies on the list having
            // been laid out already.
            containerLayout.getLayoutParams().height = view.getHeight();
        }
        refreshLayout();
    }

    /**
     * Stores the arguments as the view's state; historyItems starts null, and recentItems fill
     * items until loadFavorites replaces them. The injected views are not touched here.
     */
    public GroupView(Context context, Group group, boolean headerEnabled, CompanyInfo companyInfo, List<Section> sections,
                     boolean favoritesEnabled, RealmResults recentItems, String objectByType,
                     PageContentDTO pageContent, HeaderAdapter.HeaderMarker onContentFragmentItemClicked) {
        super(context);

        this.group = group;
        this.headerEnabled = headerEnabled;
        this.companyInfo = companyInfo;
        this.sections = sections;
        this.historyItems = null;
        this.favoritesEnabled = favoritesEnabled;
        this.items = recentItems;
        this.objectType = objectByType;
        this.pageContent = pageContent;
        itemListener = onContentFragmentItemClicked;

        // Opens the Realm and registers the change listener straight away; the @UiThread
        // annotation has AndroidAnnotations run this on the main thread.
        registerChangeListener();
    }

    @UiThread
    public void applyAdapter() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the MenuAdapter used for template a and for any unrecognised template. The favorite
     * listener is passed only when favoritesEnabled is true, and marker routes header events to
     * the owner's itemListener.
     */
    public final MenuAdapter createDefaultAdapter(final int headerId) {
        MenuAdapter adapter = new MenuAdapter(group.getTemplate(), groups, getContext(), headerId, defaultActionListener, actionPopupListener,
                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent);
        adapter.setCallback(this, group.getStartsCollapsed());
        adapter.marker = itemListener;
        return adapter;
    }

    /**
     * Same as createDefaultAdapter, but builds MenuAdapter2 for menu-a and sets no marker.
     */
    public final MenuAdapter2 createMenuAdapter(final int headerId) {
        MenuAdapter2 adapter = new MenuAdapter2(group.getTemplate(), groups, getContext(), headerId, defaultActionListener, actionPopupListener,
                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent);
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }

    /**
     * Used for template a-f; PatientItemAdapter takes its arguments in a different order and gets
     * no filter.
     */
    public final PatientItemAdapter createFeaturedAdapter(final int headerResource) {
        PatientItemAdapter adapter = new PatientItemAdapter(headerResource, getContext(), defaultActionListener, actionPopupListener,
                favoritesEnabled ? favoriteListener : null, companyInfo, pageContent, group.getTemplate(), groups);
        adapter.marker = itemListener;
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }

    /**
     * Used for carousel-c; passes group.scrollTime and sets neither marker nor callback.
     */
    public final CarouselCAdapter createTimedCarouselAdapter(final int headerResource) {
        return new CarouselCAdapter(group.getTemplate(), groups, getContext(), headerResource,
                defaultActionListener, actionPopupListener, favoritesEnabled ? favoriteListener : null,
                filter, companyInfo, pageContent, group.scrollTime);
    }

    @UiThread
    public void refreshLayout() {
        containerLayout.requestLayout();
    }

    /**
     * Replaces the first group's items, turning null into an empty array, then rebuilds the
     * adapter and lets the container wrap its content. An empty groups list makes get(0) throw out
     * of this method, since only bindAdapter catches exceptions.
     */
    public final void setItems(Item[] items) {
        if (items == null) {
            ((Group) this.groups.get(0)).setItemsList(new Item[0]);
        } else {
            ((Group) this.groups.get(0)).setItemsList(items);
        }
        bindAdapter(true);
        adjustHeight(true);
    }

    /**
     * Adds the new items after the existing items of the last group through Utils.concatItemArray;
     * with three groups, only the third one grows. The whole adapter is then rebuilt rather than
     * notified of an inserted range.
     */
    public final void appendItems(Item[] items) {
        int currentGroupIndex = this.groups.size() - 1;
        Item[] itemsList = Utils.concatItemArray(
                ((Group)this.groups.get(currentGroupIndex)).getItemsList(),
                items
        );
        ((Group) this.groups.get(currentGroupIndex)).setItemsList(itemsList);
        bindAdapter(true);
        adjustHeight(true);
    }

    /**
     * Templates b and d share this factory and differ only in item layout: item_unidades for b and
     * item_template_d for d.
     */
    public final CardMenuAdapter createTemplateAdapter(final int headerResource, final int itemResource) {
        CardMenuAdapter adapter = new CardMenuAdapter(group.getTemplate(), groups, getContext(), headerResource, itemResource,
                defaultActionListener, actionPopupListener, favoritesEnabled ? favoriteListener : null,
                filter, companyInfo, pageContent);
        adapter.marker = itemListener;
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }

    public final ContactAdapter createCompactAdapter(final int headerResource) {
        ContactAdapter adapter = new ContactAdapter(group.getTemplate(), groups, getContext(), headerResource, defaultActionListener, actionPopupListener,
                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent);
        adapter.marker = itemListener;
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }

    /**
     * Used for template e; unlike the other factories, it passes favoriteListener even when
     * favoritesEnabled is false.
     */
    public final ItemListAdapter createTiledAdapter(int headerResource) {
        ItemListAdapter adapter = new ItemListAdapter(group.getTemplate(), groups, getContext(), headerResource,
                defaultActionListener, actionPopupListener, favoriteListener,
                filter, companyInfo, pageContent
        );
        adapter.marker = itemListener;
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }

    public final GalleryAdapter createListAdapter(final int headerResource) {
        GalleryAdapter adapter = new GalleryAdapter(group.getTemplate(), groups, getContext(), headerResource, defaultActionListener, actionPopupListener,
                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent);
        adapter.marker = itemListener;
        adapter.setCallback(this, group.getStartsCollapsed());
        return adapter;
    }


    /**
     * With hasGroups true, this chooses an adapter from the lower-cased template and installs it;
     * with false, it shows the sections list instead, if sections exist. Any exception in either
     * path is printed and swallowed, and the pending-action block below runs either way.
     */
    public final void bindAdapter(boolean hasGroups) {
        try {
            if (hasGroups) {
                int headerResource = -1;
                if (headerEnabled) {
                    headerResource = R.layout.item_header_padrao;
                }
                // Lower-casing makes template matching case-insensitive, so Carousel-A and
                // carousel-a take the same case; a null template throws here and lands in the
                // catch.
                String template = group.getTemplate().toLowerCase();

                switch (template) {
                    case "g":
                        adapter = createListAdapter(headerResource);
                        break;
                    case "menu-a":
                        adapter = createMenuAdapter(headerResource);
                        break;
                    case "menu-b":
                        // Only menu-b, menu-c, carousel-a and carousel-b set a layout manager; the
                        // other templates keep whatever the RecyclerView already has, including
                        // one left by an earlier bind.
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(group.getColumns(), StaggeredGridLayoutManager.VERTICAL));
                        adapter = new CircleMenuAdapter(group.getTemplate(), groups,
                                getContext(), headerResource, defaultActionListener,
                                actionPopupListener,
                                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent,
                                group.getColumns()
                        );
                        break;
                    case "menu-c":
                        adapter = new SquareMenuAdapter(group.getTemplate(), groups,
                                getContext(), headerResource, defaultActionListener,
                                actionPopupListener,
                                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent

                        );
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(group.getColumns(), StaggeredGridLayoutManager.VERTICAL));
                        break;
                    case "a":
                        adapter = createDefaultAdapter(headerResource);
                        break;
                    case "b":
                        adapter = createTemplateAdapter(headerResource, R.layout.item_unidades);
                        break;
                    case "c":
                        adapter = createCompactAdapter(headerResource);
                        break;
                    case "d":
                        adapter = createTemplateAdapter(headerResource, R.layout.item_template_d);
                        break;
                    case "a-f":
                        adapter = createFeaturedAdapter(headerResource);
                        break;
                    case "e":
                        adapter = createTiledAdapter(headerResource);
                        break;
                    case "carousel-a":
                        recyclerView.setLayoutManager(new ScrollingLinearLayoutManager(getContext()));
                        recyclerView.setHasFixedSize(false);

                        adapter = new CarouselAdapter2(group.getTemplate(), groups,
                                getContext(), headerResource, defaultActionListener,
                                actionPopupListener,
                                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent
                        );

                        // The carousel templates pass headerEnabled as updateTitle's second
                        // argument, which decides whether the title block shows.
                        updateTitle(group, headerEnabled);
                        // The Handler is created lazily on the first carousel-a bind and reused on
                        // later binds.
                        if (handler == null) {
                            handler = new Handler();
                        }
                        handler.removeCallbacks(refreshTask);
                        handler.postDelayed(refreshTask, 2000);
                        break;
                    case "carousel-b":
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setHasFixedSize(false);

                        adapter = new CarouselBAdapter(group.getTemplate(), groups,
                                getContext(), headerResource, defaultActionListener,
                                actionPopupListener,
                                favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent
                        );

                        updateTitle(group, headerEnabled);
                        break;
                    case "carousel-d":
                        recyclerView.setHasFixedSize(false);
                        adapter = new CarouselTimedAdapter(group.getTemplate(), groups, getContext(), headerResource,
                                defaultActionListener, actionPopupListener, favoritesEnabled ? favoriteListener : null,
                                filter, companyInfo, pageContent);

                        updateTitle(group, headerEnabled);
                        break;
                    case "carousel-c":
                        recyclerView.setHasFixedSize(false);
                        adapter = createTimedCarouselAdapter(headerResource);
                        updateTitle(group, headerEnabled);
                        break;
                    case "carousel-d-full":
                        adapter = new CarouselFullAdapter(group.getTemplate(), groups, getContext(), headerResource,
                                defaultActionListener, actionPopupListener, favoritesEnabled ? favoriteListener : null,
                                filter, companyInfo, pageContent);
                        updateTitle(group, headerEnabled);
                        break;
                    // menu-l builds a MenuAdapter directly, without the marker and collapse
                    // callback that createDefaultAdapter adds.
                    case "menu-l":
                        adapter = new MenuAdapter(group.getTemplate(), groups, getContext(), headerResource, defaultActionListener,
                                actionPopupListener, favoritesEnabled ? favoriteListener : null, filter, companyInfo, pageContent);
                        break;
                    default:
                        adapter = createDefaultAdapter(headerResource);
                        break;
                }
                applyAdapter();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Sections path: the adapter tag is the page template when there is one, else
                // null; pageContent must be non-null here, or the exception ends in the catch
                // below.
                if (sections != null) {
                    String tag = null;
                    if (pageContent.getTemplate() != null) tag = pageContent.getTemplate();

                    sectionAdapter = new SectionListAdapter(sections, companyInfo, tag);
                    if (recyclerView != null) recyclerView.setAdapter(sectionAdapter);
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // runs the pending action once through a temporary item
        if (FrameworkApp.lastAction != null) {
            // The item exists only to carry the action into getListener: it has no id or other
            // fields set, and the View passed to onClick is a new view that is not attached.
            try {
                Item item = new Item();
                RealmList<ActionRealm> action = new RealmList<>();
                ActionDTO cDTO = FrameworkApp.lastAction;
                ActionRealm cRealm = new ActionRealm(cDTO);
                action.add(cRealm);
                item.setActions(action);
                item.setDetails(new RealmList<>());

                ActionRealm actionRealm = item.getActions().first();
                actionRealm.getDTO().getListener(getContext(), item).onClick(new View(getContext()));

                // The pending action is cleared only after onClick returns; if building or running
                // it throws, lastAction stays set and the next bindAdapter call tries again.
                FrameworkApp.lastAction = null;
                FrameworkApp.lastActionData = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the header block with the title, plus the subtitle when it is non-empty, or else hides
     * the block. The ternary binds loosely, so the test reads: if hasGroups is false, the title is
     * non-empty and the template is non-null, then show unless the template starts with carousel;
     * otherwise show when the title is non-empty. Examples: hasGroups true with title Hi shows it;
     * hasGroups false, title Hi and template carousel-a hides it; hasGroups false, title Hi and
     * template null shows it.
     */
    public final void updateTitle(Group group, final boolean hasGroups) {
        if (!hasGroups && group.getTitle() != null && !group.getTitle().isEmpty() && group.getTemplate() != null ?
                !group.getTemplate().toLowerCase().startsWith("carousel") : group.getTitle() != null && !group.getTitle().isEmpty()) {
            headerLayout.setVisibility(View.VISIBLE);
            titleView.setText(group.getTitle());
            // An empty subtitle leaves subtitleView's visibility as it was; it is only made
            // visible here.
            if (group.getSubtitle() != null && !group.getSubtitle().isEmpty()) {
                subtitleView.setText(group.getSubtitle());
                subtitleView.setVisibility(View.VISIBLE);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only while realm is null, so a view keeps a single registration. After
     * onDetachedFromWindow closes and clears realm, the next attach opens a fresh instance and
     * registers again.
     */
    @UiThread
    public void registerChangeListener() {
        if (realm != null) return;
        realm = FrameworkApp.getRealmInstance(getContext());
        realm.addChangeListener(realmChangeListener);
    }

    /**
     * Restarts refreshTask only for views whose handler exists, dropping any pending run first so
     * the loop is not doubled.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerChangeListener();
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 2000);
        }
    }

    /**
     * Stops the carousel loop and releases the Realm: the listener is removed before the close,
     * and the field is set to null so FavoriteClickListener ignores clicks and
     * registerChangeListener reopens the Realm on reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (realm != null) {
            realm.removeChangeListener(realmChangeListener);
            realm.close();
            realm = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Reloads the favorite rows for objectType, the current user and company into items, then
     * walks every child item of the adapter's parent list and sets its flag by whether a stored
     * row has the same id and user id. Example: a child with id 7 and a stored row with id 7 for
     * the current user is marked favorite and given that user id, while a child with id 8 and no
     * row is cleared.
     */
    public final void loadFavorites() {
        try {
            if (objectType == null) {
                if (ContentListFragment.lastFavoriteValue != null && !ContentListFragment.lastFavoriteValue.equals("")) {
                    objectType = ContentListFragment.lastFavoriteValue;
                }
            }
            if (objectType != null) {
                // This query takes its own Realm instance from FrameworkApp rather than using the
                // realm field.
                RealmQuery<Item> query = FrameworkApp.getRealmInstance(getContext())
                        .where(Item.class)
                        .equalTo("tipoObjeto", objectType)
                        .equalTo("userId", FrameworkApp.getAppUserId());
                // When the static company lookup throws, the query filters on an empty company id
                // instead of failing; FavoriteClickListener stores the same fallback, so rows
                // saved that way still match.
                String companyId = "";
                try {
                    companyId = br.com.bradafen.gui.NewMenuPrincipalActivity.companyInfo.getId();
                } catch (Exception e) {
                    // keeps the empty company id
                }
                query.equalTo("companyId", companyId);
                items = query.findAll();
                if (adapter != null) {
                    for (Object parent : adapter.parentItemList) {
                        for (Item item : (List<Item>) (List) ((ItemData) parent).getChildItemList()) {
                            // Children without an id are skipped and keep their current flag.
                            if (item.getId() != null) {
                                // The flag is cleared first so that an item whose row was deleted
                                // stops showing as a favorite; the inner scan costs children times
                                // favorite rows.
                                item.setIsFavorite(false);
                                for (Item items : items)
                                    if (item.getId().equals(items.getId()) && FrameworkApp.getAppUserId().equals(items.getUserId())) {
                                        item.setIsFavorite(true);
                                        item.setUserId(FrameworkApp.getAppUserId());
                                    }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Failures end the pass quietly: flags changed before the exception stay changed, and
            // the adapter is not notified.
            e.getMessage();
        }
    }

    /**
     * Runs the action at the item's default index when the item has actions and is not locked; a
     * null index is first stored as 0 on the item itself. Example: with two actions, index 1 runs
     * the second one and index 2 shows the not-found toast. Exceptions, such as one from a
     * negative index, are printed and ignored.
     */
    public final class DefaultActionListener implements HeaderAdapter.ItemClickListener {
        private final GroupView groupView;

        DefaultActionListener(final GroupView holder) {
            this.groupView = holder;
        }

        @Override
        public void onClick2(final Item item, final ItemViewHolder cell) {
            try {
                if (item.getActionDefault() == null) {
                    item.setActionDefault(0);
                }
                if (item.getActions() != null && item.getActions().size() > 0 && item.getActionDefault() != null && !item.isLocked()) {
                    if (item.getActions().size() <= item.getActionDefault()) {
                        groupView.utils.showToast(groupView.getContext().getString(R.string.action_default_notfound), true);
                    } else {
                        final ActionRealm actionRealm = item.getActions().get(item.getActionDefault());
                        actionRealm.getDTO().getListener(groupView.getContext(), item).onClick(cell.itemView);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * With two or more actions, lists each action's DTO in a popup anchored to the cell's actions
     * view, else its container, else the item view of a SquareMenuHolder. With exactly one action,
     * runs it directly on the cell; with none or null, does nothing.
     */
    public final class ActionPopupListener implements HeaderAdapter.ItemClickListener {
        private final GroupView groupView;

        ActionPopupListener(final GroupView holder) {
            this.groupView = holder;
        }

        @Override
        public void onClick2(final Item item, final ItemViewHolder cell) {
            if (item.getActions() != null && item.getActions().size() > 1) {
                View view = null;
                if (cell.actionsView != null) {
                    view = cell.actionsView;
                } else {
                    if (cell.container != null) {
                        view = cell.container;
                    } else
                        view = ((SquareMenuAdapter.SquareMenuHolder) cell).itemView;
                }
                final GroupView holder = groupView;
                boolean showAlways = holder.popupShown;
                try {
                    final ArrayList<ActionDTO> actions = new ArrayList<>();
                    for (int i = 0; i < item.getActions().size(); i++) {
                        actions.add(item.getActions().get(i).getDTO());
                    }
                    actionPopup = Utils.getActionPopup(holder.getContext(), actions);

                    actionPopup.setOnDismissListener(new PopupDismissListener(holder));

                    // The popup drops 50 px right of and 100 px above the anchor's bottom-left
                    // corner; any exception while building or showing it is swallowed.
                    if (showAlways) {
                        actionPopup.showAsDropDown(view, 50, -100);
                    } else {
                        if (actionPopup != null) {
                            actionPopup.dismiss();
                        }
                        holder.popupShown = true;
                    }
                    actionPopup.setClippingEnabled(false);
                } catch (final Exception ignore) {
                }


            } else if (item.getActions() != null && item.getActions().size() == 1) {
                // A single action needs no menu, so it runs at once on the cell's item view.
                ActionRealm actionRealm = item.getActions().get(0);
                actionRealm.getDTO().getListener(groupView.getContext(), item).onClick(cell.itemView);
            }
        }
    }

    /**
     * Toggles the item's favorite state: it updates the star text and color at once, then, in one
     * Realm transaction, either deletes the stored rows for the item's id and user or saves a copy
     * tagged with user, object type and company id. The commit lets Realm notify
     * realmChangeListener, which reruns loadFavorites.
     */
    public final class FavoriteClickListener implements HeaderAdapter.ItemClickListener {
        private final GroupView groupView;

        FavoriteClickListener(final GroupView holder) {
            this.groupView = holder;
        }

        @Override
        public void onClick2(final Item item, final ItemViewHolder cell) {
            // realm is null once the view has detached, and a closed instance cannot start a
            // transaction, so both cases ignore the click and leave the star unchanged.
            if (groupView.realm == null) return;

            if (!groupView.realm.isClosed()) {
                if (item.getIsFavorite()) {
                    cell.favoriteView.setText(groupView.getContext().getString(R.string.icon_star_empty));
                    cell.favoriteView.setTextColor(groupView.getResources().getColor(R.color.cinza_inativo));
                    item.setIsFavorite(false);
                    groupView.realm.beginTransaction();
                    try {
                        final RealmQuery<Item> query = groupView.realm.where(Item.class)
                                .equalTo("id", item.getId())
                                .equalTo("userId", item.getUserId());

                        // Removes every row with this id and user, so repeated saves of the same
                        // item are deleted together.
                        query.findAll().deleteAllFromRealm();
                    } catch (RuntimeException e) {
                        groupView.realm.cancelTransaction();
                        throw e;
                    }
                } else {
                    cell.favoriteView.setText(groupView.getContext().getString(R.string.icon_star_full));
                    cell.favoriteView.setTextColor(groupView.getResources().getColor(R.color.favorite_yellow));
                    item.setIsFavorite(true);
                    // These fields are set on the item before copyToRealm, so the saved row
                    // carries them and matches the query in loadFavorites.
                    item.setUserId(FrameworkApp.getAppUserId());
                    item.setTipoObjeto(groupView.objectType);
                    String companyId = "";
                    try {
                        companyId = br.com.bradafen.gui.NewMenuPrincipalActivity.companyInfo.getId();
                    } catch (Exception e) {
                        // keeps the empty company id
                    }
                    item.setCompanyId(companyId);
                    groupView.realm.beginTransaction();
                    try {
                        groupView.realm.copyToRealm(item);
                    } catch (RuntimeException e) {
                        // Cancelling before rethrowing keeps a failed write from leaving the
                        // transaction open on the shared Realm.
                        groupView.realm.cancelTransaction();
                        throw e;
                    }
                }
                // Both branches begin the transaction before their change and share this commit after it. A
                // new branch must keep that pairing.
                groupView.realm.commitTransaction();
            }
        }
    }

    /**
     * Registered on the view's Realm; each change there reloads favorites, but only once an
     * adapter exists, since loadFavorites walks the adapter's items.
     */
    public final class FavoritesChangeListener implements io.realm.RealmChangeListener {
        private final GroupView groupView;

        FavoritesChangeListener(final GroupView holder) {
            this.groupView = holder;
        }

        @Override
        public void onChange(final Object element) {
            if (groupView.adapter != null) groupView.loadFavorites();
        }
    }

}
