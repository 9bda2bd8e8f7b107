/*
 * Renders one page of a listing response as views stacked inside contentLayout, which sits in a
 * NestedScrollView with pull-to-refresh. setupView reads the fragment arguments and finds the
 * first ContentFragment or ContentListFragment in the activity. It renders that host's current
 * response through renderResponse and wires the refresh gesture back to the host. renderResponse
 * picks the page content by position, loads favourite items from Realm and flags items with
 * offline form answers. It then adds the groups one step at a time through groupLoader, or adds
 * charts for history pages, or one GroupContentView for section pages. Reaching the end of the
 * scroll leads to checkLastItemVisible, which asks the host for the next pageNumber; the
 * background loadPageContent then appends to or replaces what is shown, and hasMorePages,
 * pageNumber and the refresh spinner gate that paging.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.TaskRunnable;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.ContentActivity;
import br.com.bradafen.gui.PageNavigationActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui.handlers.DeferredActionRunnable;
import app.menu.HeaderAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The layout fields below are bound by AndroidAnnotations from fragment_conteudo, so they are only
 * usable once the view is injected. Every method here that touches views depends on that.
 */
@EFragment(R.layout.fragment_conteudo)
public class ContentListFragment extends Fragment implements HeaderAdapter.HeaderMarker {

    /**
     * Opened in renderResponse only when the page sections carry a "favorite" action, and reopened
     * for each such action. onStop closes it when it is non-null.
     */
    public Realm realm;

    @ViewById
    public TextViewPlus headerText;

    @ViewById
    public TextViewPlus emptyMessageView;

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    @ViewById
    public NestedScrollView scrollView ;

    @ViewById
    public LinearLayout contentLayout;

    /**
     * Holds the page's groups. loadPageContent may replace it with the groups of the last
     * GroupView in contentLayout, then compares its last title with each incoming group to decide
     * whether to append.
     */
    public ArrayList<Group> groups;
    /**
     * Set only when a page has a section list, but passed to every GroupContentView that is
     * created afterwards.
     */
    public ArrayList<Section> sections;

    /**
     * Becomes true when any page section action is named "favorite", ignoring case. Nothing here
     * resets it to false, so it stays true for later responses rendered by the same instance.
     */
    public boolean hasFavorite;
    /**
     * When the response has a content list, this is its element at position. Otherwise it is the
     * top-level page content.
     */
    public PageContentDTO pageContent;

    /**
     * Index into the response's content list. setupView reads it from the "position" argument, and
     * checkLastItemVisible overwrites it with the argument of the ContentListFragment it finds.
     */
    public int position;
    /**
     * Static, so every instance shares it. setupView leaves it at the index where its loop
     * stopped, or at the last index.
     */
    public static int fragmentIndex;
    /**
     * Static, so it is shared by every instance. setupView overwrites it with the activity's
     * fragment list each time it runs.
     */
    public static List<Fragment> fragmentList;

    /**
     * Gates checkLastItemVisible. It is cleared when totalPages is 1 and right after a next-page
     * request, so a second request cannot fire while one is loading. It is set again from the
     * group or history checks of the next response.
     */
    public boolean hasMorePages = true;
    /**
     * Starts at 1, is incremented just before each next-page request, and goes back to 1 on
     * refresh. For example, the first scroll to the end requests page 2.
     */
    public long pageNumber = 1;
    /**
     * Comes from the "nomeTab" argument. When it is set, the host response is narrowed with
     * ContentActivity.selectContent before rendering.
     */
    public String tabName;
    /**
     * Used as the chart title. renderResponse fills it from the page title only when it is null,
     * while loadPageContent always overwrites it with its template argument.
     */
    public String title;
    public CompanyInfo companyInfo;

    /**
     * setupView checks it only under PageNavigationActivity; when it is true the response is not
     * rendered there.
     */
    public boolean loaded;

    //Lembra o tipo de objeto do ultimo favorito carregado
    public static String lastFavoriteValue;

    /**
     * Value of the favourite action's first parameter. It filters the Realm query for favourite
     * items.
     */
    public String tipoObjeto;

    /**
     * Set to true by every renderResponse call, including calls with a null response.
     */
    public boolean loadedOnce = false;
    public boolean isPullToRefresh;

    /**
     * Favourite items matching tipoObjeto, the app user and the company id. They are passed to
     * every GroupContentView, and they come from realm, so closing it in onStop makes them
     * unreadable until renderResponse queries them again.
     */
    public RealmResults<Item> items;

    @Bean
    public Utils_ utils;

    /**
     * Set when a header that has exactly one action is tapped, just before that action's listener
     * runs.
     */
    public ActionDTO selectedAction;

    /**
     * Cursor of groupLoader. renderResponse resets it to 0 before posting the loader.
     */
    public int groupPosition = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * groupLoader runs on that thread and adds views directly.
     */
    public Handler handler = new Handler();

    /**
     * Adds at most one group per run and reposts itself every 100 ms while groups remain, so a
     * large page is built over several frames. With 3 groups it runs at 0, 100 and 200 ms; after
     * the third run groupPosition is 3 and no repost happens.
     */
    Runnable groupLoader = new Runnable() {
        @Override
        public void run() {
            try {
                //Repete enquanto tem grupos/pagina para serem criados
                if (pageContent.getGroupList() != null && pageContent.getGroupList().length > 0 && pageContent.getGroupList().length > groupPosition) {
                    Bundle args = new Bundle();
                    args.putSerializable("companyInfo", companyInfo);
                    args.putInt("position", groupPosition);
                    args.putBoolean("isHasGroupBy", pageContent.isHasGroupBy());
                    boolean hasCarousel = false;
                    //Atribui o template da pagina ao grupo se nao tiver
                    if (pageContent.getGroupList()[groupPosition].getTemplate() == null) {
                        // The page template is copied onto the group before the carousel test, so
                        // a group without a template on a "carousel-b" page counts as a carousel.
                        pageContent.getGroupList()[groupPosition].setTemplate(pageContent.getTemplate());
                    }
                    // Only pages with group-by and a group template among the five carousel names
                    // get a separate header row, added before the group's own view.
                    if (pageContent != null && pageContent.isHasGroupBy() && (

                            (pageContent.getGroupList()[groupPosition].getTemplate() != null &&
                                    (pageContent.getGroupList()[groupPosition].getTemplate().equalsIgnoreCase("carousel-a") ||

                                    pageContent.getGroupList()[groupPosition].getTemplate().equalsIgnoreCase("carousel-b") ||

                                    pageContent.getGroupList()[groupPosition].getTemplate().equalsIgnoreCase("carousel-c") ||

                                    pageContent.getGroupList()[groupPosition].getTemplate().equalsIgnoreCase("carousel-d") ||

                                    pageContent.getGroupList()[groupPosition].getTemplate().equalsIgnoreCase("carousel-d-full"))
                            )

                    )) {
                        hasCarousel = true;
                        // createHeader returns null when the group has no title. In that case null
                        // is handed to addView.
                        View header = createHeader(pageContent.getGroupList()[groupPosition]);
                        contentLayout.addView(header);
                    }
                    // Groups that are null or have no items add nothing, and they leave
                    // hasMorePages unchanged.
                    if (pageContent.getGroupList()[groupPosition] != null &&
                            pageContent.getGroupList()[groupPosition].getItemsList() != null &&
                            pageContent.getGroupList()[groupPosition].getItemsList().length > 0) {
                        // When the header was added just above, the group-by flag passed is false;
                        // otherwise it is the page's hasGroupBy.
                        GroupContentView carouselView = GroupContentView.create(ContentListFragment.this.getActivity(), pageContent.getGroupList()[groupPosition], hasCarousel ? false : pageContent.isHasGroupBy(), companyInfo, sections, hasFavorite, items, tipoObjeto, pageContent, ContentListFragment.this);
                        contentLayout.addView(carouselView);
                        // Any totalPages other than 1, including 0, keeps paging open.
                        if (pageContent.getTotalPages() != 1) {
                            hasMorePages = true;
                        } else {
                            hasMorePages = false;
                        }
                        contentLayout.invalidate();
                    }
                }

                // Advances even when nothing was added, so empty groups are passed over without
                // stopping the chain.
                groupPosition++;

                //Se ainda existem grupos ou carosseis ainda, adiciona no handler um proximo item
                if (pageContent.getGroupList().length > groupPosition) {
                    // The repost is reached only when no exception is thrown first. Any exception
                    // skips it, so no further groups are added.
                    handler.postDelayed(this, 100);
                }

                // renderResponse shows headerText before posting this loader, and every step hides
                // it again. It therefore stays visible only until the first step runs.
                updateHeaderVisibility(false);
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Registered on the favourites Realm each time a favourite action is processed. Its callback
     * does nothing.
     */
    public RealmChangeListener<Realm> realmListener = new RealmChangeListener<Realm>() {
        @Override
        public void onChange(Realm element) {
            //Nenhuma acao quando o realm muda
        }
    };

    /**
     * Called at scroll changes. It checks whether any part of the last child of contentLayout lies
     * within the scroll viewport and, if so, tries to load the next page. It expects contentLayout
     * to have at least one child.
     */
    public final void checkScrollEnd() {
        //Checa se terminou a tela
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        if (view != null) {
            Rect scrollBounds = new Rect();
            scrollView.getChildAt(0).getHitRect(scrollBounds);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            View view1 = contentLayout.getChildAt(contentLayout.getChildCount() - 1);

            Rect scrollBounds1 = new Rect();
            scrollView.getHitRect(scrollBounds1);

            // getLocalVisibleRect overwrites scrollBounds1 with the visible part in the child's
            // own coordinates. It returns true when any pixel is on screen.
            if (view1.getLocalVisibleRect(scrollBounds1)) {
                //Proxima pagina
                checkLastItemVisible();
            }
        }
    }

    @UiThread
    public void clearContent() {
        contentLayout.removeAllViews();
    }

    /**
     * Has no effect; loadPageContent calls it when it is asked to clear.
     */
    @UiThread
    public void showProgress() {

    }

    /**
     * Lets loadPageContent, which runs in the background, add views. The addView call happens on
     * the main thread.
     */
    @UiThread
    public void addContentView(View v) {
        contentLayout.addView(v);
    }

    /**
     * Synchronous rendering used by setupView; it touches views directly, so it must run on the
     * main thread. A null response, or one without page content, leads to the empty-message
     * branch.
     */
    public final void renderResponse(ListagemResponseGenericDTO response) {

        swipeRefresh.setEnabled(true);
        loadedOnce = true;

        // A single-page response closes paging before anything is drawn.
        if (response != null && response.getPageContent() != null && response.getPageContent().getTotalPages() == 1) {
            hasMorePages = false;
        }

        if (response != null && response.getPageContent() != null) {

            emptyMessageView.setVisibility(View.GONE);

            // First pass: only detects whether a favourite action exists, for use by the group
            // views.
            if (response.getPageSections() != null) {
                if (response.getPageSections().getActions() != null) {
                    for (ActionDTO action : response.getPageSections().getActions()) {
                        if (action.getName() != null && action.getName().equalsIgnoreCase("favorite")) {
                            hasFavorite = true;
                        }
                    }
                }
            }

            if (response.getPageContent().getContentList() != null && response.getPageContent().getContentList().length > 0) {
                // position must be a valid index into the content list. With three tabbed contents
                // and position 1, the second content is shown.
                pageContent = response.getPageContent().getContentList()[position];
            } else if (response.getPageContent() != null) {
                pageContent = response.getPageContent();
            }

            pageContent.getTotalPages();

            // The groups are copied into a new list, so later changes to the list do not touch the
            // page array.
            if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {
                groups = new ArrayList<Group>(Arrays.asList(pageContent.getGroupList()));
            }

            if (response.getPageSections() != null && response.getPageSections() != null) {
                try {
                    if (response.getPageSections().getActions() != null) {
                        for (ActionDTO action : response.getPageSections().getActions()) {
                            if (action.getName().equalsIgnoreCase("favorite")) {
                                // Second pass: for each favourite action it opens Realm and
                                // queries the stored favourites. A failure anywhere here is
                                // printed, and rendering carries on without favourites.
                                realm = FrameworkApp.getRealmInstance(getContext());
                                realm.addChangeListener(realmListener);
                                //Favorite usa apenas o primeiro parametro
                                try {
                                    // A missing first parameter throws here and shows the
                                    // user-identification toast instead of loading items.
                                    tipoObjeto = action.getFirstParameter().getValue();
                                    lastFavoriteValue = tipoObjeto;
                                    if (tipoObjeto != null) {
                                        RealmQuery<Item> query = realm.where(Item.class).equalTo("tipoObjeto", tipoObjeto).equalTo("userId", FrameworkApp.getAppUserId());
                                        String companyId = "";
                                        try {
                                            // The company id comes from a static field on another
                                            // activity. If reading it throws, the initial default
                                            // is kept.
                                            companyId = br.com.bradafen.gui.NewMenuPrincipalActivity.companyInfo.getId();
                                        } catch (Exception ignored) {
                                        }
                                        items = query.equalTo("companyId", companyId).findAll();
                                    }
                                } catch (Exception e) {
                                    utils.showToast(getContext().getString(R.string.msg_erro_identificar_user), false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The page background colour wins; otherwise a fixed fallback colour is applied.
            if (response.getPageContent().getBackground() != null) {
                contentLayout.setBackgroundColor(Utils.parseColor(response.getPageContent().getBackground()));
            } else {
                contentLayout.setBackgroundColor(Utils.parseColor("#CCC"));
            }

            //Verifica formulario salvo offline!
            try {
                // Offline check: only groups with template "a" are scanned. For each action
                // parameter titled "formParameters", the value's MD5 hash is compared with the
                // stored hashes for this user and company, and a match marks the item as having an
                // offline answer. It needs companyInfo; a failure is printed and rendering
                // continues.
                if (companyInfo.getEnableOffline()) {
                    if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {
                        List<String> list = FormDinamicoEmbarcadoAnswersRealm.getListHashFormParameters(FrameworkApp.getRealmInstance(getContext()), FrameworkApp.userData.getUserId(), companyInfo.getId());
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < pageContent.getGroupList().length; i++) {
                                Group group = pageContent.getGroupList()[i];
                                if (group.getTemplate() != null && group.getTemplate().equalsIgnoreCase("a") && group.itemsList != null && group.itemsList.length > 0) {
                                    for (Item item : group.itemsList) {
                                        if (item.getActions() != null && item.getActions().size() > 0) {
                                            for (ActionRealm actionRealm : item.getActions()) {
                                                if (actionRealm != null && actionRealm.getParameters() != null && actionRealm.getParameters().size() > 0) {
                                                    for (ParameterRealm parameterRealm : actionRealm.getParameters()) {

                                                        if (parameterRealm != null && parameterRealm.getTitle() != null) {
                                                            if (parameterRealm.getTitle().equalsIgnoreCase("formParameters") && parameterRealm.getValue() != null) {

                                                                for (String hash : list) {
                                                                    if (hash.equals(Utils.generateHashMD5(parameterRealm.getValue()))) {
                                                                        item.setHasOfflineAnswer(true);
                                                                    }
                                                                }

                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exactly one layout path is chosen: groups first, then history, then sections. A page
            // with groups never shows its history or sections here.
            if (pageContent != null && pageContent.getGroupList() != null && pageContent.getGroupList().length > 0) {

                // The posted loader runs after the current message finishes, so the header becomes
                // visible first and groups appear in later frames.
                updateHeaderVisibility(true);
                groupPosition = 0;
                handler.post(groupLoader);

            } else if (pageContent != null && pageContent.getHistoryList() != null && pageContent.getHistoryList().length > 0) {
                // Only the first history entry decides paging. It stays open when that entry has
                // results and totalPages is not 1.
                ArrayList<HistoryItem> history = new ArrayList<HistoryItem>(Collections.singletonList(pageContent.getHistoryList()[0]));

                if (history.size() > 0 && history.get(0).getResultList().length > 0 && response.getPageContent().getTotalPages() != 1) {
                    hasMorePages = true;
                } else {
                    hasMorePages = false;
                }

                // An existing title, such as one set by loadPageContent, takes precedence over the
                // page title.
                if (title == null) {
                    if (pageContent.getTitle() != null) {
                        title = pageContent.getTitle();
                    }
                }

                // The template is uppercased, so the comparisons below ignore case. A missing
                // template becomes the empty string, which matches no chart and adds nothing.
                String template = "";
                if (pageContent.getTemplate() != null) {
                    template = pageContent.getTemplate().toUpperCase();
                }

                // "LISTA" and the three chart templates build the same LaudoChartsView; the
                // template string is what tells loadHistory how to draw. onFinishInflate is called
                // by hand before loading because the view is created in code.
                if (template.equals("LISTA")) {
                    LaudoChartsView chartsView = new LaudoChartsView(getContext());
                    chartsView.onFinishInflate();
                    chartsView.loadHistory(pageContent.getHistoryList(), template, title == null ? "" : title);
                    contentLayout.addView(chartsView);
                }

                if (template.equals("LINHA") || template.equals("BARRA") || template.equals("PIZZA")) {
                    LaudoChartsView chartsView = new LaudoChartsView(getContext());
                    chartsView.onFinishInflate();
                    chartsView.loadHistory(pageContent.getHistoryList(), template, title == null ? "" : title);
                    contentLayout.addView(chartsView);
                }

            } else if (pageContent != null && pageContent.getSectionList() != null && pageContent.getSectionList().length > 0) {

                // Sections are drawn as a single GroupContentView with no group, and all sections
                // are passed at once.
                sections = new ArrayList<Section>(Arrays.asList(pageContent.getSectionList()));
                GroupContentView traditionalView = GroupContentView.create(
                        getContext(),
                        null,
                        pageContent.isHasGroupBy(),
                        companyInfo,
                        sections,
                        hasFavorite,
                        items,
                        tipoObjeto,
                        pageContent,
                        ContentListFragment.this);
                contentLayout.addView(traditionalView);
            }

            // The spinner is stopped only on this branch. The empty branch below leaves any
            // running spinner as it is.
            swipeRefresh.setRefreshing(false);
        } else {

            // With no content, paging stops and the message from pageResult is shown, rendered as
            // HTML.
            hasMorePages = false;

            emptyMessageView.setVisibility(View.VISIBLE);

            try {
                if (response != null && response.getPageResult() != null && response.getPageResult().getMessage() != null) {
                    emptyMessageView.setText(Html.fromHtml(response.getPageResult().getMessage()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public final void checkLastItemVisible() {

        // Runs only when no load is in progress and paging is still open. This keeps repeated
        // scroll events from issuing duplicate requests.
        if (!swipeRefresh.isRefreshing() && hasMorePages) {
            try {
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

                // Walks the activity's fragments and sends the request to the first
                // ContentFragment or ContentListFragment. Fragments of other types are passed
                // over, and by then the spinner has already been turned on.
                for (int i = 0; i < fragments.size(); i++) {
                    // Counts what this fragment already shows: the child items of every group plus
                    // the sub-sections of every section. For example, groups with 4 and 6 child
                    // items give 10.
                    int itemBeforeCount = 0;
                    if (pageContent != null && pageContent.getGroupList() != null) {

                        for (int j = 0; j < pageContent.getGroupList().length; j++) {
                            int a = pageContent.getGroupList()[j].getChildItemList().size();
                            itemBeforeCount = itemBeforeCount + a;
                        }

                    }

                    if (pageContent != null && pageContent.getSectionList() != null) {
                        for (int j = 0; j < pageContent.getSectionList().length; j++) {
                            int a = 0;

                            if (pageContent.getSectionList()[j].getSections() != null) {
                                a = pageContent.getSectionList()[j].getSections().length;
                            }

                            itemBeforeCount = itemBeforeCount + a;
                        }
                    }

                    // A request goes out only when totalPages is exactly 0 and something is
                    // already shown. Once this fails, hasMorePages is false, so every later
                    // iteration fails too.
                    if (pageContent != null &&
                            pageContent.getTotalPages() > -1 &&
                            pageContent.getTotalPages() == 0 &&
                            itemBeforeCount > 0 && hasMorePages) {

                        swipeRefresh.setRefreshing(true);

                        if (fragments.get(i) instanceof ContentFragment) {
                            // The counter is advanced before the call, so after page 1 the host is
                            // asked for page 2. Paging then stays closed until a new response
                            // reopens it.
                            pageNumber++;
                            ((ContentFragment) fragments.get(i)).loadPageNumber(pageNumber);
                            hasMorePages = false;
                            break;
                        } else if (fragments.get(i) instanceof ContentListFragment) {
                            pageNumber++;

                            // The position is taken from the fragment that was found, which may be
                            // this one or another ContentListFragment. The activity type decides
                            // which loadPage is called.
                            position = fragments.get(i).getArguments().getInt("position");

                            if (getActivity() instanceof ContentActivity) {
                                ((ContentActivity) fragments.get(i).getActivity()).loadPage(pageNumber);
                            } else if (getActivity() instanceof PageNavigationActivity) {
                                ((PageNavigationActivity) fragments.get(i).getActivity()).loadPage(pageNumber);
                            }

                            hasMorePages = false;
                            break;
                        }

                    } else {
                        hasMorePages = false;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posted to the main thread, so it can be called from loadPageContent. It does nothing when
     * swipeRefresh is not bound.
     */
    @UiThread
    public void hideRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Expects arguments holding "companyInfo" and "position", and optionally "nomeTab".
     * companyInfo is read before the null check below.
     */
    public final void setupView() {

        companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");

        // Enabled here first. The ContentFragment branch below disables it again once rendering is
        // done.
        swipeRefresh.setEnabled(true);
        swipeRefresh.setColorSchemeResources(R.color.verde_04, R.color.verde_02);

        // The RecyclerView receives a vertical linear layout and is allowed to change size as its
        // content changes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        if (getArguments() != null) {
            tabName = getArguments().getString("nomeTab");
        }

        // Takes the response and the refresh behaviour from the first fragment in the activity
        // that is a ContentFragment or a ContentListFragment, then stops. fragmentList and
        // fragmentIndex are static, so they are shared by every instance.
        try {

            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            fragmentList = fragments;

            for (int i = 0; i < fragments.size(); i++) {
                fragmentIndex = i;
                if (fragments.get(i) instanceof ContentFragment) {
                    position = getArguments().getInt("position");

                    if (tabName != null) {
                        // With a tab name under a ContentFragment host, nothing is rendered from
                        // the host. The null response shows the empty message and closes paging.
                        renderResponse(null);
                    } else {
                        renderResponse(((ContentFragment) fragments.get(i)).lastResponse);
                    }

                    // renderResponse enables the refresh gesture; this overrides it, so under a
                    // ContentFragment host pull-to-refresh stays off even though a listener is
                    // set.
                    swipeRefresh.setEnabled(false);
                    final int k = i;
                    // The listener resets paging and asks the host fragment at index k to refresh.
                    // The captured list is the one read when setupView ran.
                    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            swipeRefresh.setRefreshing(true);
                            pageNumber = 1;
                            hasMorePages = true;
                            ((ContentFragment) fragments.get(k)).refreshPage();
                        }
                    });
                    break;
                }

                if (fragments.get(i) instanceof ContentListFragment) {
                    position = getArguments().getInt("position");
                    // Under ContentActivity the activity's currentResponse is rendered, filtered
                    // by tab when a tab name is given. Hosts of any other activity type fall
                    // through without breaking the loop.
                    if (getActivity() instanceof ContentActivity) {

                        if (tabName != null) {
                            renderResponse(ContentActivity.selectContent(((ContentActivity) fragments.get(i).getActivity()).currentResponse, tabName));
                        } else {
                            renderResponse(((ContentActivity) fragments.get(i).getActivity()).currentResponse);
                        }

                        final int k = i;
                        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                swipeRefresh.setRefreshing(true);

                                pageNumber = 1;
                                hasMorePages = true;

                                ((ContentActivity) fragments.get(k).getActivity()).reload();
                            }
                        });
                        break;
                    } else if (getActivity() instanceof PageNavigationActivity) {
                        position = getArguments().getInt("position");

                        // Under PageNavigationActivity the response is rendered only while loaded is
                        // false.
                        if (!loaded) {
                            if (tabName != null) {
                                renderResponse(ContentActivity.selectContent(((PageNavigationActivity) fragments.get(i).getActivity()).currentResponse, tabName));
                            } else {
                                renderResponse(((PageNavigationActivity) fragments.get(i).getActivity()).currentResponse);
                            }
                        }

                        // Rendering above may have closed paging, for example when totalPages is
                        // 1. Paging is reopened here regardless, but checkLastItemVisible still
                        // requires totalPages to be 0 before it requests a page.
                        swipeRefresh.setEnabled(true);

                        pageNumber = 1;
                        hasMorePages = true;

                        final int k = i;
                        // Unlike the other two listeners, this one does not reset pageNumber or
                        // hasMorePages; it only shows the spinner and calls refresh.
                        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                swipeRefresh.setRefreshing(true);

                                ((PageNavigationActivity) fragments.get(k).getActivity()).refresh();
                            }
                        });
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Background
    public void loadPageContent(ListagemResponseGenericDTO folge, boolean addItensOnUiThread, String template, boolean clearOnUi, String nomeTab) {
        try {

            // The template argument, even null, replaces any earlier title and later becomes the
            // chart title.
            title = template;

            if (clearOnUi) {
                showProgress();
            }

            // The spinner is hidden before the content is processed, so a pull-to-refresh or
            // next-page spinner stops as soon as the response arrives.
            hideRefreshing();

            if (folge != null && folge.getPageContent() != null && folge.getPageContent().getTotalPages() == 1) {
                hasMorePages = false;
            }

            if (folge != null && folge.getPageContent() != null) {

                // Same selection as in renderResponse: the content at position when a content list
                // exists, otherwise the top-level page content.
                if (folge.getPageContent().getContentList() != null && folge.getPageContent().getContentList().length > 0) {
                    pageContent = folge.getPageContent().getContentList()[position];
                } else if (folge.getPageContent() != null) {
                    pageContent = folge.getPageContent();
                }

                // Queues one task on the main thread. When clearing and the group list is present
                // but empty, it is a DeferredActionRunnable with the tab name; otherwise it is one
                // of two TaskRunnable classes, selected by whether the content is being cleared.
                if (emptyMessageView != null) {
                    if (clearOnUi) {
                        if (folge.getPageContent().getGroupList() != null && folge.getPageContent().getGroupList().length == 0) {
                            getActivity().runOnUiThread(new DeferredActionRunnable(this, nomeTab, 3));
                        } else {
                            getActivity().runOnUiThread(new TaskRunnable(this, 6));
                        }
                    } else {
                        getActivity().runOnUiThread(new app.tasks.TaskRunnable(this, 5));
                    }
                }

                // With a content list, views are built from the chosen content. Without one, the
                // other branch can also reuse or replace the last GroupView's items.
                if (folge.getPageContent() != null && folge.getPageContent().getContentList() != null) {
                    if (pageContent != null
                            && pageContent.getGroupList() != null) {
                        if (clearOnUi) {
                            // Posted to the main thread before the new views, so when clearing the
                            // old content is removed before the replacements arrive.
                            clearContent();
                        }
                        for (int i = 0; i < pageContent.getGroupList().length; i++) {
                            ArrayList<Group> group = new ArrayList<Group>(Collections.singletonList(pageContent.getGroupList()[i]));

                            // Recomputed for every group, so the last group decides. Groups [with
                            // items, empty] and totalPages 0 end with paging closed.
                            if (group.size() > 0 && group.get(0).getItemsList().length > 0 && folge.getPageContent().getTotalPages() != 1) {
                                hasMorePages = true;
                            } else {
                                hasMorePages = false;
                            }

                            // Reads the current last child of contentLayout to pick up its groups,
                            // so that a group split across pages can be detected below.
                            if (contentLayout.getChildAt(contentLayout.getChildCount() - 1) != null && contentLayout.getChildAt(contentLayout.getChildCount() - 1) instanceof GroupView) {
                                groups = ((GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).groups;
                            }

                            // Appending: when not clearing and the incoming group's title matches
                            // the last shown group's title, ignoring case, its items join the
                            // existing GroupView. For example, page 2 starting with "Recent"
                            // extends the "Recent" group from page 1.
                            if (groups != null && groups.get(groups.size() - 1).getTitle() != null && groups.get(groups.size() - 1).getTitle().equalsIgnoreCase(group.get(0).getTitle()) && !clearOnUi) {
                                GroupView groupView = (GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1);

                                Item[] itemList = group.get(0).getItemsList();
                                groupView.appendItems(itemList);
                            } else {
                                // No match, or a clear: the group inherits the page template when
                                // it has none, and a new GroupContentView is added. Both branches
                                // build it with the same arguments.
                                GroupContentView view = null;
                                if (clearOnUi) {

                                    //Se o grupo nao tiver template, usa o da pagina
                                    if (pageContent.getGroupList()[i].getTemplate() == null) {
                                        pageContent.getGroupList()[i].setTemplate(pageContent.getTemplate());
                                    }

                                    view = GroupContentView.create(
                                            getContext(),
                                            pageContent.getGroupList()[i],
                                            pageContent.isHasGroupBy(),
                                            companyInfo,
                                            sections,
                                            hasFavorite,
                                            items,
                                            tipoObjeto,
                                            pageContent,
                                            ContentListFragment.this);
                                } else {

                                    //Se o grupo nao tiver template, usa o da pagina
                                    if (pageContent.getGroupList()[i].getTemplate() == null) {
                                        pageContent.getGroupList()[i].setTemplate(pageContent.getTemplate());
                                    }

                                    view = GroupContentView.create(getContext(), pageContent.getGroupList()[i], pageContent.isHasGroupBy(), companyInfo, sections, hasFavorite, items, tipoObjeto, pageContent, ContentListFragment.this);
                                }

                                addContentView(view);
                            }
                        }

                        // When the page has no groups and the content is being cleared, any
                        // remaining children are removed.
                        if (pageContent.getGroupList().length == 0 && clearOnUi && (contentLayout != null && contentLayout.getChildAt(contentLayout.getChildCount() - 1) != null)) {
                            clearContent();
                        }

                    }
                } else {
                    if (pageContent != null && pageContent.getGroupList() != null) {
                        for (int i = 0; i < pageContent.getGroupList().length; i++) {
                            ArrayList<Group> group = new ArrayList<Group>(Collections.singletonList(pageContent.getGroupList()[i]));

                            if (group.size() > 0 && group.get(0).getItemsList().length > 0 && folge.getPageContent().getTotalPages() != 1) {
                                hasMorePages = true;
                            } else {
                                hasMorePages = false;
                            }

                            // Without a content list, groups must already be set, either by
                            // renderResponse or from the last GroupView, because the test below
                            // reads it without a null check.
                            if (contentLayout.getChildAt(contentLayout.getChildCount() - 1) instanceof GroupView) {
                                groups = ((GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).groups;
                            }

                            if (!clearOnUi && groups.get(groups.size() - 1).getTitle() != null && groups.get(groups.size() - 1).getTitle().equalsIgnoreCase(group.get(0).getTitle())) {
                                Item[] itemList = group.get(0).getItemsList();
                                ((GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).appendItems(itemList);
                            } else {
                                // When clearing and a last child exists, its items are replaced in
                                // place instead of adding a new view.
                                if (clearOnUi && (GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1) != null) {
                                    Item[] itemList = group.get(0).getItemsList();
                                    ((GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).setItems(itemList);
                                } else {
                                    if (pageContent != null) {

                                        // For group-by pages whose group template is carousel-a to
                                        // carousel-d or carousel-a-full, a header row is added
                                        // before the group view; a null header is skipped.
                                        if (pageContent.isHasGroupBy() && (pageContent.getGroupList()[i] != null && pageContent.getGroupList()[i].getTemplate() != null &&
                                                (pageContent.getGroupList()[i].getTemplate().equalsIgnoreCase("carousel-a") ||
                                                        pageContent.getGroupList()[i].getTemplate().equalsIgnoreCase("carousel-b") ||
                                                        pageContent.getGroupList()[i].getTemplate().equalsIgnoreCase("carousel-c") ||
                                                        pageContent.getGroupList()[i].getTemplate().equalsIgnoreCase("carousel-d") ||
                                                        pageContent.getGroupList()[i].getTemplate().equalsIgnoreCase("carousel-a-full")))) {
                                            View v = createHeader(pageContent.getGroupList()[i]);
                                            if (v != null) addContentView(v);
                                        }

                                        //Se o grupo nao tiver template, usa o da pagina
                                        if (pageContent.getGroupList()[i].getTemplate() == null) {
                                            pageContent.getGroupList()[i].setTemplate(pageContent.getTemplate());
                                        }
                                        addContentView(GroupContentView.create(getContext(), pageContent.getGroupList()[i], pageContent.isHasGroupBy(), companyInfo, sections, hasFavorite, items, tipoObjeto, pageContent, ContentListFragment.this));
                                    }
                                }
                            }
                        }

                        // An empty group list while clearing empties the last GroupView by setting
                        // its items to null.
                        if (pageContent.getGroupList().length == 0 && clearOnUi && (GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1) != null) {
                            ((GroupView) contentLayout.getChildAt(contentLayout.getChildCount() - 1)).setItems(null);
                        }

                    }
                }

                // History handling follows the group handling here, so a page with both groups and
                // history shows both.
                if (pageContent != null && pageContent.getHistoryList() != null && pageContent.getHistoryList().length > 0) {
                    ArrayList<HistoryItem> history = new ArrayList<HistoryItem>(Collections.singletonList(pageContent.getHistoryList()[0]));

                    if (history.size() > 0 && history.get(0).getResultList().length > 0 && folge.getPageContent().getTotalPages() != 1) {
                        hasMorePages = true;
                    } else {
                        hasMorePages = false;
                    }

                    // The title passed in wins; the page title is used only when no template
                    // argument was given.
                    String chartTitle = template;
                    if (template == null) {
                        if (pageContent.getTitle() != null) {
                            chartTitle = pageContent.getTitle();
                        }
                    }

                    // The page must have a template on this path, since it is uppercased without a
                    // null check.
                    String chartTemplate = pageContent.getTemplate().toUpperCase();

                    // Same chart construction as in renderResponse, but the view is added through
                    // the main-thread helper.
                    if (chartTemplate.equals("LISTA")) {
                        LaudoChartsView chartsView = new LaudoChartsView(getContext());
                        chartsView.onFinishInflate();
                        chartsView.loadHistory(pageContent.getHistoryList(), chartTemplate, chartTitle != null ? chartTitle : "");
                        addContentView(chartsView);
                    }

                    if (chartTemplate.equals("LINHA") || chartTemplate.equals("BARRA") || chartTemplate.equals("PIZZA")) {
                        LaudoChartsView chartsView = new LaudoChartsView(getContext());
                        chartsView.onFinishInflate();
                        chartsView.loadHistory(pageContent.getHistoryList(), chartTemplate, chartTitle == null ? "" : chartTitle);
                        addContentView(chartsView);
                    }

                } else if (pageContent != null && pageContent.getSectionList() != null && pageContent.getSectionList().length > 0) {
                    // Sections become a single GroupContentView without a group, as in
                    // renderResponse.
                    sections = new ArrayList<Section>(Arrays.asList(pageContent.getSectionList()));
                    GroupContentView view = GroupContentView.create(getContext(), null, pageContent.isHasGroupBy(), companyInfo, sections, hasFavorite, items, tipoObjeto, pageContent, ContentListFragment.this);
                    addContentView(view);
                }
            } else {
                // No content: paging closes and the page message is shown on the main thread.
                hasMorePages = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When addItensOnUiThread is true, the message text is still updated but
                        // its visibility is left unchanged.
                        if (!addItensOnUiThread) {
                            emptyMessageView.setVisibility(View.VISIBLE);
                        }

                        try {
                            if (folge != null && folge.getPageResult() != null) {
                                emptyMessageView.setText(Html.fromHtml(folge.getPageResult().getMessage()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The scroll listener is attached on every start and replaces the one from an earlier start.
     */
    @Override
    public final void onStart() {
        super.onStart();
        scrollView.setOnScrollChangeListener(new ScrollEndListener(this));
    }

    /**
     * Closes the favourites Realm. items and realmListener depend on it, and only a later
     * renderResponse reopens it.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if(realm != null) {
            realm.close();
        }
    }

    /**
     * Builds a collapsible header row for a group, or returns null when the group or its title is
     * null. The caller must add the row as the next child of contentLayout, because the tag and
     * the click handler rely on that position.
     */
    public final View createHeader(final Group group) {
        View rowView = null;

        if (group != null && group.getTitle() != null) {
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_padrao, contentLayout, false);
            // The tag is the index the header will take in contentLayout. For example, with 4
            // children the header becomes child 4 and its group view child 5, which is the one the
            // click toggles.
            rowView.setTag(contentLayout.getChildCount());
            rowView.findViewById(R.id.tv_arrow).setRotation(0);

            TextViewPlus field_title = (TextViewPlus) rowView.findViewById(R.id.field_title);
            TextViewPlus tv_options = (TextViewPlus) rowView.findViewById(R.id.tv_options);

            try {
                // Page colours are applied first, and the group colours further down override
                // them. Swapping the two would let the page colours win.
                if (pageContent != null && pageContent.getBackground() != null && !pageContent.getBackground().isEmpty()) {
                    rowView.setBackgroundColor(Utils.parseColor(pageContent.getBackground()));
                }

                if (pageContent != null && pageContent.getColor() != null && !pageContent.getColor().isEmpty()) {
                    String color = pageContent.getColor();
                    if (tv_options != null) {
                        tv_options.setTextColor(Utils.parseColor(color));
                    }
                    TextViewPlus tv_arrow = (TextViewPlus) rowView.findViewById(R.id.tv_arrow);
                    tv_arrow.setTextColor(Utils.parseColor(color));

                    if (field_title != null) {
                        field_title.setTextColor(Utils.parseColor(color));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // field_title is used here without a null check, so the layout must contain it.
            field_title.setText(group.getTitle());

            //Header Actions
            if (tv_options != null && group.getActions() != null && group.getActions().size() > 0) {

                if (group.getActions() == null)
                    tv_options.setVisibility(View.GONE);

                // With more than one action the options label shows the vertical-dots icon; with
                // exactly one it shows that action's icon. With no actions, the label is hidden.
                for (int i = 0; i < group.getActions().size(); i++) {
                    if (group.getActions() != null && group.getActions().size() > 1)
                        tv_options.setText(tv_options.getResources().getString(R.string.icon_dots_v));

                    if (group.getActions() != null && group.getActions().size() == 1) {
                        tv_options.setText(group.getActions().get(i).getIcon(getContext(), false));
                    }
                }

                // A tap on the options label shows a dropdown popup with every action when there
                // are several. With a single action, that action runs directly.
                tv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (group.getActions() != null && group.getActions().size() > 1) {
                            view.setVisibility(View.VISIBLE);
                            ArrayList<ActionDTO> actions = new ArrayList<>();
                            for (ActionDTO action : group.getActions()) {
                                actions.add(action);
                            }
                            PopupWindow actionPopup = Utils.getActionPopup(view.getContext(), actions);
                            actionPopup.showAsDropDown(view);
                        }

                        if (group.getActions() != null && group.getActions().size() == 1) {
                            selectedAction = group.getActions().get(0);

                            Item item = new Item();
                            // Converts the header's ActionDTO to an ActionRealm and wraps it in a
                            // temporary Item, because the action listener works from an item.
                            ActionRealm actionRealm = new ActionRealm().ActionRealm(group.getActions().get(0));
                            RealmList<ActionRealm> realmActionList = new RealmList<>();
                            realmActionList.add(actionRealm);
                            //Monta um item temporario com a acao do cabecalho
                            item.setActions(realmActionList);
                            // The listener receives a new, unattached View as its click source.
                            selectedAction.getListener(view.getContext(), item).onClick(new View(view.getContext()));
                        }

                    }
                });
            } else if (tv_options != null) {
                // Hidden when the group has no actions.
                tv_options.setVisibility(View.GONE);
            }

            //Header Color
            if (group.getBackground() != null && !group.getBackground().isEmpty()) {
                // The group's own background and text colours override the page colours set
                // earlier.
                rowView.setBackgroundColor(Utils.parseColor(group.getBackground()));
            }

            if (group.getColor() != null && !group.getColor().isEmpty()) {
                field_title.setTextColor(Utils.parseColor(group.getColor()));
                TextViewPlus tv_arrow = (TextViewPlus) rowView.findViewById(R.id.tv_arrow);
                tv_arrow.setTextColor(Utils.parseColor(group.getColor()));
                if (tv_options != null) {
                    tv_options.setTextColor(Utils.parseColor(group.getColor()));
                }
            }

            //Header Click
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Reads back the index stored as the tag and toggles the child right after the
                    // header. If there is no such child, the exception is ignored and only the
                    // animation plays.
                    final int headerIndex = Integer.valueOf(view.getTag().toString());
                    boolean show = true;
                    View arrowView = view.findViewById(R.id.tv_arrow);

                    try {

                        if (contentLayout.getChildAt(headerIndex + 1).getVisibility() == View.VISIBLE) {
                            contentLayout.getChildAt(headerIndex + 1).setVisibility(View.GONE);
                            show = false;
                        } else {
                            contentLayout.getChildAt(headerIndex + 1).setVisibility(View.VISIBLE);
                            show = true;
                        }

                        // The arrow rests at 180 degrees when the group is shown and at 0 when it
                        // is hidden.
                        if (show) {
                            arrowView.setRotation(180);
                        } else {
                            arrowView.setRotation(0);
                        }

                    } catch (Exception ignored) {
                    }

                    // Spins the arrow from -180 to 0 degrees around its centre over 200 ms and
                    // keeps the final state. It plays on every tap, whichever way the group was
                    // toggled.
                    Animation rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    rotate.setFillAfter(true);
                    view.findViewById(R.id.tv_arrow).startAnimation(rotate);

                }
            });

        }

        return rowView;
    }

    /**
     * true shows headerText, false hides it. renderResponse shows it before building groups, and
     * each groupLoader step hides it.
     */
    public final void updateHeaderVisibility(boolean update) {
        if (update) {
            // The company colour is used only when it is light. A dark company colour, or none at
            // all, gives white text.
            if (companyInfo != null && companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                headerText.setTextColor(Utils.parseColor(companyInfo.getColor()));
            } else {
                headerText.setTextColor(getResources().getColor(R.color.white));
            }

            headerText.setVisibility(View.VISIBLE);
        } else {
            headerText.setVisibility(View.GONE);
        }

    }

}
