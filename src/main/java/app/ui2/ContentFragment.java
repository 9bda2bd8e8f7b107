/*
 * Loads a server-driven content page and builds its screen: header, navigation bar, search bar,
 * tab buttons with a pager of child fragments, and a footer. Requests go out through the injected
 * LoginService with this fragment as its ConnectionHandler, and onConnectionSuccess or
 * onConnectionError then picks a branch from the response type and status code. The requestType
 * field records which kind of request was last sent (645 listing or page, 789 dynamic form, 3253
 * reload after a 401), so a later login or re-registration response can resume that request.
 * Dynamic forms are cached in Realm by form id together with a hash, and a fetched form opens an
 * activity whose result (request code 465) reloads the content. State is shared through the static
 * backStack and through static FrameworkApp flags such as alwaysReload, loginFailures and
 * retryCount.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.NoScrollViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.WarningDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.ui.ActivityTabPagerAdapter;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.PageHeaderViewBinder;
import app.ui3.PageHeaderViewImpl;
import app.ui3.SearchBarView;
import io.realm.RealmQuery;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(br.com.mtmtecnologia.mobilex.R.layout.actv_conteudo)
public class ContentFragment extends Fragment implements ConnectionHandler {

    /**
     * Last listing applied outside search mode. It is handed to the navigation view, and
     * onActivityResult checks it for null to decide whether a cancelled form should close the
     * activity.
     */
    public ListagemResponseGenericDTO lastResponse = null;
    /**
     * Kept so that a new listing can remove the previous watcher before adding its own; without
     * this, each reload would stack another watcher on the same input.
     */
    private SearchTextWatcher searchTextWatcher;

    /**
     * Static, so the same list is shared by every instance; popHistory drops its last entry before
     * going back.
     */
    public static ArrayList<String> backStack = new ArrayList<>();
    @ViewById
    public SearchBarView searchView;
    @App
    public FrameworkApp frameworkApp;
    /**
     * Set by both connection callbacks; popHistory does nothing until a response has arrived.
     */
    public boolean responded = false;
    public String pushToken;
    /**
     * Reused for each button that buildTabs creates, so after the loop it refers to the last tab
     * built.
     */
    public Button tabButton;
    @Bean
    public LoginService pageService;

    public String baseUrl;
    public CompanyInfo companyInfo;
    /**
     * A non-null formName lets a fetched form open right away. queryString is appended to the
     * request url and written into any "querystring" navigation parameter.
     */
    public String formName, queryString;

    /**
     * Used without a null check when a dynamic form response is stored, so it must be set before
     * such a response arrives.
     */
    public io.realm.Realm realm;

    /**
     * Built by loadContent; loadPageNumber and refreshPage reuse it as it stands, so loadContent
     * must run first for them to reach the right address.
     */
    public String url;
    public ActionDTO action;
    /**
     * When true, listing responses go only to the first pager page instead of rebuilding the
     * header, navigation and tabs. loadPageNumber sets it and refreshPage clears it.
     */
    public boolean searchMode = false;
    public ActivityTabPagerAdapter pagerAdapter;
    public WarningDTO warning;

    public ListagemResponseGenericDTO listing;

    /**
     * Page index reported by the last listing; refreshPage sends a list fetch when it is 0 and a
     * page-1 fetch otherwise.
     */
    public int currentPage;
    /**
     * Code of the last request kind: 645 for a listing or page load, 789 for a dynamic form, 3253
     * after a 401 while not logged in. Login and local-registration responses read it to resume
     * the interrupted request.
     */
    public int requestType = 0;

    /**
     * Reset to 1 by loadContent and refreshPage. After a successful login with requestType 645, a
     * value above 1 resumes that page through loadPageNumber.
     */
    public long pageNumber;
    public Button clickedTab;
    /**
     * Form id from the navigation "initialSearchForm" parameter; the empty string means no form
     * and is compared with equals("").
     */
    public String initialFormId = "";

    @Bean
    public EndPointPrefsCripto_ endpointPrefs;
    @Bean
    public AppPrefsCripto_ appPrefs;
    @ViewById
    public TextViewPlus loadingText;
    @ViewById
    public LoaderView loadingView;
    @ViewById
    public HeaderView navigationView;
    @ViewById
    public FrameLayout floatingContainer;
    @ViewById
    public LinearLayout loadingContainer, favoritesContainer, tabsLayout, headerContainer,
            footerContainer;
    @ViewById
    public LinearLayout errorLayout;
    @ViewById
    public ButtonPlus leftButton;
    @ViewById
    public ButtonPlus rightButton;
    @ViewById
    public NoScrollViewPager pager;
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;

    /**
     * The button tag holds the tab index as a string (set in buildTabs) and is parsed into the
     * pager position. The switch has only a default branch, so every tab id is handled alike. The
     * text colour falls back to "#FFF" when the company has no base font colour.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                default:
                    clickedTab = (Button) v;
                    selectTab(leftButton);
                    selectTab(v);
                    pager.setCurrentItem(Integer.parseInt((String) v.getTag()));
                    clickedTab.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF"));
                    break;
            }
        }
    };

    /**
     * Reads the preference file named after the user id when logged in, or after the device id
     * otherwise, and copies its "isLoggedIn" flag (default false) into the static
     * FrameworkApp.loggedIn. Any exception is printed and leaves the flag unchanged.
     */
    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs;
        Context context = getContext();
        try {
            if (appPrefs.isLogado()) {
                prefs = context.getSharedPreferences(FrameworkApp.userData.getUserId(), Context.MODE_PRIVATE);
            } else {
                // Obter as informações do app
                prefs = context.getSharedPreferences(frameworkApp.getDeviceInfo().getDeviceId(), Context.MODE_PRIVATE);
            }

            FrameworkApp.loggedIn = prefs.getBoolean("isLoggedIn", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Template "A" binds a PageHeaderViewImpl and "B" a PageHeaderViewBinder, ignoring case. Any
     * other template, or a null one, leaves the container emptied. A null header hides the
     * container, and this method never sets it visible again.
     */
    public final void showHeader(PageHeaderDTO pageHeader) {
        if (pageHeader != null) {
            headerContainer.removeAllViews();
            if(pageHeader.getTemplate() != null) {
                if (pageHeader.getTemplate().equalsIgnoreCase("B")){
                    PageHeaderViewBinder pageHeaderView = new PageHeaderViewBinder(getContext());
                    // A view built with its constructor never gets onFinishInflate from the
                    // framework, so it is called by hand before binding.
                    pageHeaderView.onFinishInflate();
                    pageHeaderView.bindHeader(pageHeader);
                    headerContainer.addView(pageHeaderView);
                }
                if(pageHeader.getTemplate().equalsIgnoreCase("A")) {
                    PageHeaderViewImpl pageHeaderView = new PageHeaderViewImpl(getContext());
                    pageHeaderView.onFinishInflate();
                    pageHeaderView.bindHeader(pageHeader);
                    headerContainer.addView(pageHeaderView);
                }

            }
        } else {
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Without navigation data the bar is hidden and the screen is logged by resource id. Otherwise
     * company, prefs, last listing and base path are handed to the view before bind. The logged
     * name is the screen string, followed by "::" and the title when the title is not empty.
     */
    public final void setupNavigation(PageNavigationDTO pageNavigation) {

        if (pageNavigation == null) {
            navigationView.setVisibility(View.GONE);
            frameworkApp.logScreenById(R.string.ConteudoActivity);
        } else {
            navigationView.companyInfo = companyInfo;
            navigationView.prefs = appPrefs;
            navigationView.listResponse = lastResponse;
            navigationView.path = baseUrl;
            navigationView.bind(pageNavigation);
            frameworkApp.logScreen(getString(R.string.ConteudoActivity) + ((navigationView.titleText != null && !navigationView.titleText.getText().toString().isEmpty()) ? "::" + navigationView.titleText.getText().toString() : ""));
        }
    }


    /**
     * Montar os botões com as ações encontradas (lista de conteúdos)
     *
     * @param actions Lista de ações
     */
    public final void buildTabs(ActionDTO[] actions, PageContentDTO pageContent) {
        // With no actions, tabs come from the page's content list. Each entry gets a button and a
        // ContentFragment3 page whose bundle carries its position. An empty list or missing
        // content instead adds a single list page without a position and hides favorites.
        if (actions == null) {

            // Limpar lista
            if (tabsLayout.getChildCount() > 0) {
                tabsLayout.removeAllViews();
                pagerAdapter.tabs.clear();
                pagerAdapter.notifyDataSetChanged();
            }

            if (pageContent != null && pageContent.getContentList() != null) {
                if (pageContent.getContentList().length > 0) {
                    tabsLayout.setVisibility(View.VISIBLE);
                    tabsLayout.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                    Bundle bundle;
                    // One params object is shared by all buttons. Each has weight 1, so three tabs
                    // each take a third of the width.
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lParams.weight = 1;
                    for (int i = 0; i < pageContent.getContentList().length; i++) {
                        bundle = new Bundle();
                        bundle.putSerializable("companyInfo", companyInfo);
                        bundle.putString("TAG", "conteudoFragment");
                        bundle.putInt("position", i);

                        // Criar botão quando encontrar tab
                        tabButton = new Button(getActivity());
                        // Id and tag both hold the index i; tabClickListener reads the tag to move
                        // the pager.
                        tabButton.setId(i);
                        tabButton.setTag(String.valueOf(i));
                        tabButton.setText(pageContent.getContentList()[i].getTitle());
                        tabButton.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
                        tabButton.setTextColor(getResources().getColor(R.color.white));
                        tabButton.setOnClickListener(tabClickListener);
                        tabButton.setLayoutParams(lParams);
                        // Overrides the white text colour set above, falling back to "#FFF".
                        tabButton.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF"));
                        tabsLayout.addView(tabButton);
                        pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment3.class);

                        // Selecionar primeiro botão
                        if (i == 0) {
                            selectTab(tabButton);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyInfo", companyInfo);
                    bundle.putString("TAG", "conteudoFragment");
                    favoritesContainer.setVisibility(View.GONE);
                    pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment3.class);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyInfo", companyInfo);
                bundle.putString("TAG", "conteudoFragment");
                favoritesContainer.setVisibility(View.GONE);
                pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment3.class);
            }
        } else if (actions.length > 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfo", companyInfo);
            bundle.putString("TAG", "conteudoFragment");
            bundle.putString("tipoObjeto", ContentListFragment.lastFavoriteValue);
            pagerAdapter.addTab(bundle, getString(R.string.lb_lista_caps), ContentFragment3.class);
            favoritesContainer.setVisibility(View.VISIBLE);
            pagerAdapter.addTab(bundle, getString(R.string.lb_favoritos_caps), FavoritesFragmentHolder.class);
        }
    }

    /**
     * Selecionar a tab clicada
     */
    public final void selectTab(View v) {
        // Casts every child of tabsLayout to Button, resets all of them to the unselected colour
        // and background, then highlights v. A null v only resets.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            Button tab = (Button) tabsLayout.getChildAt(i);
            tab.setTextColor(getResources().getColor(R.color.semi_translucid_white));
            tab.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        }

        if (v != null) {
            v.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
            ((Button) v).setTextColor(Utils.parseColor(companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFF"));
        }
    }

    /**
     * Montar páginas filhas (conteúdos)
     *
     * @param pageSections Conjunto de abas a serem montadas
     */
    public final void setupPager(Section pageSections, PageContentDTO pageContent) {
        // Creates a fresh adapter before buildTabs, which adds pages to it. If creating it throws,
        // the previous adapter, or null, is used.
        pager.setVisibility(View.VISIBLE);
        if (pageSections == null) {
            // Keeps every content tab alive; for example, 3 entries give a limit of 3. Missing or
            // empty content gives 1.
            pager.setOffscreenPageLimit((pageContent != null && pageContent.getContentList() != null && pageContent.getContentList().length > 0) ? pageContent.getContentList().length : 1);
            try {
                pagerAdapter = new ActivityTabPagerAdapter(getActivity(),
                        pager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            buildTabs(null, pageContent);
        } else {
            // One less than the number of actions; for example, 2 actions give a limit of 1.
            pager.setOffscreenPageLimit(pageSections.getActions().length - 1);

            try {
                pagerAdapter = new ActivityTabPagerAdapter(getActivity(),
                        pager);

            } catch (Exception e) {
                e.printStackTrace();
            }

            buildTabs(pageSections.getActions(), pageContent);
        }
    }

    /**
     * On a dark company colour the loader gets a white background and the text turns white; on a
     * light colour the loader uses the company colour. A failure to parse the colour is caught,
     * and the container is still shown.
     */
    public final void setLoading(boolean b) {
        try {
            if (b) {
                loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));

                loadingView.setVisibility(View.VISIBLE);

                try {
                    if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                        Utils.loadingBackgroundColor(getActivity(), loadingView, companyInfo.getColor());
                    } else {
                        Utils.loadingBackgroundColor(getActivity(), loadingView, "#FFFFFF");
                        loadingText.setTextColor(getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingContainer.setVisibility(View.VISIBLE);
            } else {
                loadingContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onConnectionSuccess(int requestCode, int statusCode, Object response) {
        Utils.checkFlagCredenciamentoRecente(searchMode);

        // Views are touched only while the fragment is added; responded and errorLayout are still
        // updated below either way.
        if (isAdded()) {
            if (response instanceof FormDinamicoNewResponseDTO) {

                FormDinamicoNewResponseDTO dto = (FormDinamicoNewResponseDTO) response;
                // The form is stored with its hash and company id. copyToRealmOrUpdate replaces an
                // entry with the same primary key, and loadForm later sends this hash.
                FormDinamicoRealm formRealm = new FormDinamicoRealm(dto.getResult(), dto.getHash(), companyInfo.getId());
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(formRealm);
                realm.commitTransaction();
                if (formName != null)
                    openForm(dto.getResult());

                setLoading(false);

            } else if (response instanceof ListagemResponseGenericDTO && statusCode != 202 && statusCode != 206) {

                ListagemResponseGenericDTO listing = (ListagemResponseGenericDTO) response;

                // Registrar informações no banco de dados local
                Utils.saveLoginLocal(listing, getContext());

                if (searchMode) {
                    // The cast expects the first adapter page to be a ContentListFragment, and the
                    // page title is taken from the navigation view.
                    ContentListFragment contentFragment = (ContentListFragment) pagerAdapter
                            .getItem(0);
                    contentFragment.loadPageContent(listing, true, navigationView.titleText.getText().toString(), false, null);
                } else {
                    setupNavigation(listing.getPageNavigation());
                    showHeader(listing.getPageHeader());
                    PageSearchDTO pageSearch = listing.getPageSearch();
                    if (pageSearch != null) {
                        try {
                            if (pageSearch.getBackground() != null && !pageSearch.getBackground().isEmpty())
                                searchView.searchContainer.setBackgroundColor(Utils.parseColor(pageSearch.getBackground()));
                            if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty())
                                searchView.searchButton.setTextColor(Utils.parseColor(pageSearch.getColor()));
                            // A search type other than "auto" gets a click listener on the search
                            // button; the text watcher below is attached for every search type.
                            if (pageSearch.getSearchType() != null && !pageSearch.getSearchType().equalsIgnoreCase("auto")) {
                                searchView.searchButton.setOnClickListener(new SearchClickListener(this, pageSearch));
                            }
                            if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty())
                                searchView.clearButton.setTextColor(Utils.parseColor(pageSearch.getColor()));

                            searchView.clearButton.setOnClickListener(new SearchClickListener2(this));
                            if (pageSearch.getHint() != null && !pageSearch.getHint().isEmpty())
                                searchView.searchInput.setHint(pageSearch.getHint());

                            if (searchTextWatcher != null)
                                searchView.searchInput.removeTextChangedListener(searchTextWatcher);
                            searchTextWatcher = new SearchTextWatcher(this, pageSearch);
                            searchView.searchInput.addTextChangedListener(searchTextWatcher);
                            searchView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        searchView.setVisibility(View.GONE);
                    }

                    // Type "always" sets the static alwaysReload, which makes a later 202 response
                    // trigger refreshPage; any other type clears it.
                    if (listing.getPageReload() != null) {
                        if (listing.getPageReload().getType().equals("always")) {
                            refreshLayout.setRefreshing(false);
                            FrameworkApp.alwaysReload = true;
                        } else {
                            FrameworkApp.alwaysReload = false;
                        }
                    }

                    // Template
                    if (listing.getPageContent() != null)
                        listing.getPageContent().getTemplate();

                    // The page number arrives as a long and is narrowed to int.
                    if (listing.getPageContent() != null)
                        currentPage = (int) listing.getPageContent().getCurrentPage();

                    lastResponse = listing;

                    // Montar sections (páginas relacionadas)
                    setupPager(listing.getPageSections(), listing.getPageContent());
                    // Scans the parameters of the first right-side action. "initialSearchForm"
                    // supplies a form id to load, and any "querystring" parameter is overwritten
                    // with the current queryString.
                    PageNavigationDTO pageNav = listing.getPageNavigation();
                    if (pageNav != null) {
                        if (pageNav.getRight() != null) {
                            if (pageNav.getRight().getActions() != null && pageNav.getRight().getActions().length >= 1) {
                                String form = null;
                                for (ParameterDTO param : pageNav.getRight().getActions()[0].getParameters()) {
                                    if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("initialSearchForm"))
                                        form = param.getValue();
                                    if (param.getTitle() != null && param.getTitle().equalsIgnoreCase("querystring")) {
                                        param.setValue(queryString);
                                    }

                                }

                                if (form != null) {
                                    loadForm(form);
                                    this.initialFormId = form;
                                }
                            }
                        }
                    }
                }

                // The footer is built for both search and non-search listings whenever it has at
                // least one action.
                if (listing.getPageFooter() != null && listing.getPageFooter().getActions() != null && listing.getPageFooter().getActions().length > 0) {
                    try {
                        footerContainer.setVisibility(View.VISIBLE);
                        ActionDTO.getFloatingButtonGroup(getActivity(), footerContainer,
                                listing.getPageFooter().getActions(), floatingContainer, companyInfo.getColor(), true, getActivity(), companyInfo.getColorBaseFont());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (response instanceof ListagemResponseGenericDTO && statusCode == 202) { // Se o status code for 202 (ACCEPTED)

                // b is true only when baseUrl equals the path of the pending action.
                boolean b = false;
                if (baseUrl != null && !baseUrl.isEmpty() && FrameworkApp.pendingAction != null && FrameworkApp.pendingAction.getPath() != null && baseUrl.equals(FrameworkApp.pendingAction.getPath())) {
                    b = true;
                }

                frameworkApp.handleLoginResponse(response, getActivity(), b);

                // With alwaysReload set, the accepted response is followed by a fresh reload of
                // the page.
                if (FrameworkApp.alwaysReload) {
                    refreshLayout.setRefreshing(true);
                    refreshPage();
                }

            } else if (response instanceof AutenticacaoResponseGenericDTO) {
                // Login

                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

                try {
                    // Stores the new user id and access token, then resumes what was interrupted:
                    // the initial form for request code 789, the saved page (or the first page)
                    // for requestType 645, and a plain reload for 3253. The failure counter is
                    // reset when this block completes.
                    appPrefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                    appPrefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);

                    // Carregar o formulário de pesquisa inicial
                    if (requestCode == 789 && !initialFormId.equals("")) {
                        loadForm(initialFormId);
                    } else {
                        // Efetuar a pesquisa normalmente
                        if (requestType == 645) {
                            if (pageNumber > 1) {
                                loadPageNumber(pageNumber);
                            } else {
                                errorLayout.setVisibility(View.GONE);
                                loadContent(null);
                            }
                        } else if (requestType == 3253) {
                            errorLayout.setVisibility(View.GONE);
                            loadContent(null);
                        }
                    }

                    FrameworkApp.loginFailures = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response instanceof RegistrarLoginLocalResponseDTO) {
                // After local login is registered, retryCount returns to 0 so later 498 errors get
                // their retries again. The form or the content is then reloaded, the content only
                // when queryString is non-empty.
                setLoading(false);
                frameworkApp.handleRegistrarLoginLocal(response);
                FrameworkApp.retryCount = 0;
                if(requestType == 789 && !initialFormId.equals("")) {
                    loadForm(initialFormId);
                }
                if(requestType == 645 && queryString != null && !queryString.equals("")) {
                    this.loadContent(null);
                }

            }

            // Status 206 is passed on for every response type.
            if (statusCode == 206) {
                FrameworkApp.handleListagemResponse(getActivity(), response);
            }
        }

        // The error layout is shown again only for an all-zero, null result while no listing or
        // page load (645) is pending.
        responded = true;
        errorLayout.setVisibility(View.GONE);
        if (requestCode == 0 && statusCode == 0 && response == null && requestType != 645)
            errorLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onConnectionError(int requestCode, int statusCode, Object response) {
        responded = true;
        if (isAdded()) {
            // Statuses 400, 401, 411 and 498 with retries left return early, and unlisted codes
            // return without action. 404, 413 and 498 after the retry limit fall through and close
            // the activity. When the fragment is not added but has an activity, every path
            // reaches finish().
            if (statusCode == 400) {
                setLoading(false);
                if (response instanceof GenericResponseDTO) {
                    // The server message and its actions are shown in the dialog.
                    ResponseDTO err = (ResponseDTO) response;

                    // Caso o form não tenha sido encontrado ou chamado, nenhuma mensagem é exibida
                    if (requestCode != 789) {
                        Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), err.message, getString(R.string.bt_ok), "", false, err.actions);
                    }

                    return;
                }

                if (requestCode != 789) {
                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                }

                return;

            } else if (statusCode == 404) {
                // The 404 dialog shows response.toString() unless a form load (789) is pending;
                // this branch then falls through to finish().
                setLoading(false);
                if (requestType != 789) { // Caso o form não tenha sido encontrado ou chamado
                    // Página não encontrada
                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), response.toString(), getString(R.string.bt_ok), "", false);

                }
            } else if (statusCode == 401) {
                // Falha de autenticação
                FrameworkApp.loginFailures = frameworkApp.retryLogin(getActivity(), pageService, FrameworkApp.loginFailures, null);
                try {
                    if (FrameworkApp.loginFailures >= 2) {
                        if (!appPrefs.isLogado()) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.getActivity().finish();
                        }
                    } else {
                        if (!appPrefs.isLogado()) {
                            setLoading(true);
                            errorLayout.setVisibility(View.GONE);
                            requestType = 3253;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            } else if (statusCode == 411) {

                // 411 handling is delegated to Utils with the service and search mode.
                Utils.tratamento411(getActivity(), response, pageService, searchMode);
                return;

            } else if (statusCode == 413) {

                // 413 shows the server message when one is given, then a dialog with an empty
                // message, and falls through to finish().
                if (response instanceof GenericResponseDTO) {
                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), ((GenericResponseDTO) response).message, getString(R.string.bt_ok), "", false);
                }

                Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), "", getString(R.string.bt_ok), "", false);

            } else if (statusCode == 498) {
                setLoading(false);
                // Token de autenticação inválido
                if (FrameworkApp.retryCount < 2) {
                    try {
                        pageService.setHandler(this);

                        if ("password".equals(companyInfo.getAuthType()))
                            pageService.registerLoginLocal(CryptoUtils.decrypt(endpointPrefs.getUsuario()), CryptoUtils.decrypt(endpointPrefs.getSenha()), companyInfo.getId(), true, pushToken, endpointPrefs.getAccess_token(), endpointPrefs.getRefresh_token());
                        else
                            pageService.registerLoginLocal(CryptoUtils.decrypt(endpointPrefs.getPin()), "", companyInfo.getId(), true, pushToken, endpointPrefs.getAccess_token(), endpointPrefs.getRefresh_token());

                        FrameworkApp.retryCount++;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    frameworkApp.logout();

                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
                }

            } else {
                // Status codes not listed above end here without any action.
                return;
            }
        } else {
            // When the fragment is no longer added, status 500 only hides the loader. Other
            // failures show a dialog and, outside search mode, go back one step. Without an
            // activity nothing is done.
            if (getActivity() == null) {
                return;
            }
            if (statusCode == 500) {
                setLoading(false);
            } else {

                // Timeouts and IllegalStateException get the slow-server message; every other
                // error gets the generic one.
                if (response instanceof SocketTimeoutException || response instanceof IllegalStateException) {
                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
                }
                else {
                    Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro),
                            getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                }

                if (!searchMode) {
                    try {
                        popHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        this.getActivity().finish();
    }

    /**
     * popHistory only goes back once a response has arrived; the no-connection dialog is shown
     * either way.
     */
    @Override
    public final void onNoConnection() {
        setLoading(false);

        popHistory();
        Utils.errorMessage(getActivity(), "", getString(R.string.msg_erro),
                getString(R.string.msg_aparelho_sem_conexao),
                getString(R.string.bt_ok), "", false);
    }

    /**
     * Required by ConnectionHandler; a cancelled dialog needs no action here.
     */
    @Override
    public final void onDialogCanceled() {
    }

    /**
     * Recarregar a página sem o número como parâmetro
     */

    public final void loadContent(String tipo) {
        setLoading(true);
        pageService.setHandler(this);
        url = "";

        if (baseUrl != null) {
            url += baseUrl;
        }

        if (queryString != null && !queryString.equals("") && !queryString.contains("http://") && !queryString.contains("https://")) {
            url += "|?|";
            url += queryString;
        } else if (queryString != null) {
            url += queryString;
        }

        // atualização
        requestType = 645;

        if (tipo != null) {
            url += tipo;
        }

        try {
            pageNumber = 1;
            if (!url.isEmpty()) {
                if (!appPrefs.isLogado()) {
                    pageService.fetchNeoOrIntegrationList(url, "", "", false, companyInfo.getId(), "");
                } else {
                    pageService.fetchNeoOrIntegrationList(url, endpointPrefs.getUsuario(), endpointPrefs.getSenha(), false, companyInfo.getId(), endpointPrefs.getAccess_token());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recarregar a página para um número de página específico
     *
     * @param pageNumber Número da página desejado
     */
    public final void loadPageNumber(long pageNumber) {
        // Sets searchMode so the reply goes only to the list page. It reuses the url from
        // loadContent and always sends the stored credentials and token.
        searchMode = true;
        try {
            this.pageNumber = pageNumber;

            // atualização
            requestType = 645;
            pageService.fetchIntegrationPage(url, pageNumber, endpointPrefs.getUsuario(), endpointPrefs.getSenha(), companyInfo.getId(), endpointPrefs.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forçar a obtenção do conteúdo relacionado à página inicial utilizando pageNumber = 1
     */
    public final void refreshPage() {
        // Uses the list endpoint while currentPage is 0 and the paged endpoint for page 1
        // otherwise. A user who is not logged in is sent empty credentials. searchMode is cleared
        // once the request has been issued.
        try {
            pageNumber = 1;

            // atualização
            requestType = 645;
            refreshLayout.setRefreshing(false);

            if (currentPage == 0) {
                if (!appPrefs.isLogado()) {
                    pageService.fetchNeoOrIntegrationList(url, "", "", false, companyInfo.getId(), "");
                } else {
                    pageService.fetchNeoOrIntegrationList(url, endpointPrefs.getUsuario(), endpointPrefs.getSenha(), false, companyInfo.getId(), endpointPrefs.getAccess_token());
                }
            } else {
                if (!appPrefs.isLogado()) {
                    pageService.fetchIntegrationPage(url, 1, "", "", companyInfo.getId(), "");
                } else {
                    pageService.fetchIntegrationPage(url, 1, endpointPrefs.getUsuario(), endpointPrefs.getSenha(), companyInfo.getId(), endpointPrefs.getAccess_token());
                }
            }

            searchMode = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A form submitted with result OK hides the navigation, favorites and pager, takes the new
        // queryString from the result and reloads. Cancelling before any listing has loaded closes
        // the activity, since there is nothing to show.
        if (requestCode == 465 && resultCode == Activity.RESULT_OK) {
            navigationView.setVisibility(View.GONE);
            favoritesContainer.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            searchMode = false;
            queryString = data.getStringExtra("queryString");
            try {
                loadContent(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 465 && resultCode == Activity.RESULT_CANCELED && lastResponse == null) {
            this.getActivity().finish();
        }

        // Resultado que pede para recarregar a página
        if (resultCode == 6) {
            refreshLayout.setRefreshing(true);
            this.refreshPage();
        }
    }

    /**
     * Opens the form as a search with the current queryString; its result returns to
     * onActivityResult under request code 465.
     */
    public final void openForm(FormDinamicoDTO formulario) {

        FormDinamicoActivity_.intent(this)
                .companyInfo(companyInfo)
                .queryString(queryString)
                .formulario(formulario)
                .isPesquisa(true)
                .startForResult(465);
    }

    /**
     * Does nothing until a response has arrived. Then it drops the last backStack entry, if any,
     * and sends a back press to the activity.
     */
    public final void popHistory() {
        if (responded) {
            if (backStack.size() > 0)
                backStack.remove(backStack.size() - 1);

            this.getActivity().onBackPressed();
        }

    }

    /**
     * Looks up the cached form by formId so that its hash can go with the request, or null when
     * the form is not cached. requestType 789 marks the form load for the callbacks. A null formId
     * shows the loader but sends no request.
     */
    public final void loadForm(String formId) {
        try {
            setLoading(true);
            if (formId != null) {
                RealmQuery query = FrameworkApp.getRealmInstance(getContext()).where(FormDinamicoRealm.class);
                query.equalTo("formId", formId);
                FormDinamicoRealm result = (FormDinamicoRealm) query.findFirst();
                String hash = null;
                if (result != null) {
                    hash = result.getHash();
                }

                pageService.setHandler(this);
                requestType = 789;
                pageService.fetchDynamicForm(formId, companyInfo.getId(), hash, pushToken, endpointPrefs.getAccess_token());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
