/*
 * Shows a server-driven list screen for one company. It builds a request URL from path and query
 * string and asks LoginService for the list. From the ListagemResponseGenericDTO that returns
 * through onConnectionSuccess, it rebuilds the header, search bar, tabs, pager and floating
 * footer. pendingRequestCode records which request is in flight, so success callbacks (list,
 * dynamic form, deletion, archiving, gallery removal) and re-authentication know what to do and
 * what to resend. When the static action is set, init first opens a search form and loads the list
 * only after that form returns a query string. Error statuses go to onConnectionError, which
 * retries login on 401 and 498 and otherwise reports the error and usually closes the screen.
 */
package br.com.bradafen.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.ActivityTabPagerAdapter;
import app.ui2.ContentFragment3;
import app.ui2.ContentListFragment;
import app.ui2.FavoritesFragmentHolder;
import app.ui.handlers.ClearTextListener;
import app.ui.handlers.PageSearchClickListener;
import app.ui.handlers.SearchTextWatcher;
import app.ui.handlers.TabClickListener2;
import app.exam.CryptoUtils;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.PageHeaderViewBinder;
import app.ui3.PageHeaderViewImpl;
import app.ui3.SearchBarView;
import app.ui3.TabView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.NoScrollViewPager;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageFooterDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Implements ConnectionHandler so LoginService reports answers and errors back here; the request
 * methods register this activity as the service handler before sending.
 */
@EActivity(R.layout.actv_conteudo)
public class ContentActivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * Supplies the access and refresh tokens for every request and the stored credentials that are
     * decrypted with CryptoUtils for a local re-login on status 498.
     */
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    /**
     * Sends the network requests; answers go to whichever ConnectionHandler was set on it last,
     * which is why sendConfirmed and the request methods call setHandler first.
     */
    @Bean
    public LoginService loginService;

    /**
     * Navigation header bound from the page navigation; its title text is appended to the logged
     * screen name and passed to the first fragment when a single page is reloaded.
     */
    @ViewById
    public HeaderView contentView;

    /**
     * Pull-to-refresh is disabled in init; callers switch its indicator on before reload, and
     * reload switches it off.
     */
    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;

    /**
     * Holds one page per tab; a list answer makes it visible again after the search form result
     * hides it.
     */
    @ViewById
    public NoScrollViewPager viewPager;

    /**
     * Together with secondTabButton, styled by setSelectedButton; clicks reach changeTabs, which
     * reads the page index from the button tag.
     */
    @ViewById
    public ButtonPlus firstTabButton;

    @ViewById
    public ButtonPlus secondTabButton;

    /**
     * Two-button bar shown only when the page sections carry more than one action and hidden when
     * there are none.
     */
    @ViewById
    public LinearLayout tabBarLayout;

    /**
     * Overlay switched on and off by showLoading.
     */
    @ViewById
    public LinearLayout loadingLayout;

    /**
     * Refilled with a floating button group when the footer has type "fb".
     */
    @ViewById
    public LinearLayout footerLayout;

    /**
     * Receives one TabView per content entry when the page content has a content list.
     */
    @ViewById
    public LinearLayout tabContainer;

    /**
     * Cleared on every full load and then filled with a template A or B header view.
     */
    @ViewById
    public LinearLayout headerLayout;

    /**
     * Shown and styled only when the answer carries a page search.
     */
    @ViewById
    public SearchBarView searchView;

    /**
     * Hidden before the floating button group is rebuilt; ActionDTO.getFloatingButtonGroup
     * receives it.
     */
    @ViewById
    public FrameLayout floatingButtonContainer;

    /**
     * Its colour is chosen in showLoading from the brightness of the company colour.
     */
    @ViewById
    public TextViewPlus loadingText;

    /**
     * showLoading styles this view only when it is present.
     */
    @ViewById
    public LoaderView loadingView;

    /**
     * Supplies id, name (Base64-encoded into encodedCompanyName), brand colours, auth type and
     * offline flag; most methods dereference it, so the screen must be started with it.
     */
    @Extra
    public CompanyInfo companyInfo;

    /**
     * When true, loadList sends deleteGalleryItem for the request URL instead of fetching a list,
     * and a 200 answer under request code 7486 reports the removal and closes the screen.
     */
    @Extra
    public boolean isGallery;

    /**
     * Base of requestUrl; loadList replaces it with "integration/" followed by the action path
     * when an action is pending.
     */
    @Extra
    public String path;

    /**
     * Static, so it outlives this instance: init opens the search form while it is non-null, and
     * loadList consumes it and sets it to null so a later load or screen does not reuse it.
     */
    @Extra
    public static ActionDTO action;

    /**
     * Read from the action parameter named or titled "formParameters" and handed on to the search
     * form.
     */
    @Extra
    public String formParameters;

    /**
     * Appended to path in loadList and replaced by the value the search form returns;
     * refreshReceiver reloads only while it is non-null.
     */
    @Extra
    public String queryString;

    /**
     * Recreated for each full list answer; setupTabs clears the views and tabs it holds before
     * adding new ones.
     */
    public ActivityTabPagerAdapter pagerAdapter;

    /**
     * Base64 of the company name, computed in init and again before a local re-login on 498.
     */
    public String encodedCompanyName;

    /**
     * Path followed by the query string, e.g. path "lista" and query "?p=1" give "lista?p=1";
     * loadPage and reload resend it unchanged.
     */
    public String requestUrl;

    /**
     * Set to 1 by loadList and reload and to the requested page by loadPage; after
     * re-authentication a value above 1 resends that page instead of the full list.
     */
    public long pageNumber;

    /**
     * Set at the end of every success and error callback; onBackPressed does nothing until then.
     */
    public boolean dataLoaded = false;

    /**
     * Last full list answer; a cancelled search form closes the screen only while this is still
     * null.
     */
    public ListagemResponseGenericDTO currentResponse = null;

    /**
     * Also passed to Utils for the credential flag and for status 411, and it stops a generic
     * error from going back.
     */
    public boolean reloading = false;

    /**
     * Page index selected after each full load; it starts at 0, any value above -1 is applied, and
     * request 65412 stores the current page before reloading.
     */
    public int savedPosition;

    /**
     * Kept so the previous watcher can be removed before a new one is added; without this each
     * load would stack another listener on the same input.
     */
    private SearchTextWatcher searchTextWatcher;

    // Código da última requisição enviada
    public int pendingRequestCode = 0;
    // Último formulário de busca inicial carregado
    public String lastSearchForm = "";

    /**
     * Static list of page URLs shared by all instances: the last entry is refetched after results
     * 741 and 735, and onBackPressed removes one; an empty list makes that lookup throw, and the
     * surrounding catch prints the exception.
     */
    public static ArrayList<String> navigationStack = new ArrayList<String>();

    /**
     * Builds the pager tabs when the answer has no content list: a null array gives one list tab
     * with the tab bar hidden, and more than one action gives a list tab plus a favourites tab
     * with the bar shown.
     */
    public void setupTabs(ActionDTO[] allActions) {

        // Pacote comum de argumentos
        final Bundle args = new Bundle();
        // Every tab built here receives the company through this shared bundle.
        args.putSerializable("companyInfo", companyInfo);

        // Limpando abas anteriores
        if (pagerAdapter != null) {
            // Removes pages left in the shared ViewPager and tabs already in the adapter, so a
            // rebuild does not show stale pages next to the new ones.
            pagerAdapter.viewPager.removeAllViews();
            pagerAdapter.tabs.clear();
        }

        if (allActions == null) {

            tabBarLayout.setVisibility(View.GONE);

            // Não tem abas
            pagerAdapter.addTab(args, getString(R.string.lb_lista_caps), ContentFragment3.class);

        } else if (allActions.length > 1) {

            // Aba 1 - todos os itens da lista
            pagerAdapter.addTab(args, getString(R.string.lb_lista_caps), ContentFragment3.class);

            // Mostrar a barra de abas
            tabBarLayout.setVisibility(View.VISIBLE);

            // Tipo de objeto da aba de favoritos
            final Bundle args1 = new Bundle();
            // The favourites object type is the first parameter value of the second section
            // action.
            args1.putString("tipoObjeto", allActions[1].getFirstParameter().getValue());
            // the favourites list binds its rows with the institution, as the list tab does
            args1.putSerializable("companyInfo", companyInfo);

            // Aba 2 - favoritos
            pagerAdapter.addTab(args1, getString(R.string.lb_favoritos_caps), FavoritesFragmentHolder.class);

            // Marks the list tab as selected, matching the pager, which starts on page 0.
            setSelectedButton(firstTabButton);

        }

    }

    /**
     * Starts a full load: it consumes a pending action, builds requestUrl, resets paging and sends
     * one request tagged in pendingRequestCode, so onConnectionSuccess and re-authentication know
     * what was asked.
     */
    public void loadList(String querystring) {

        showLoading(true);

        // The pending action path takes precedence over the path extra and is cleared at once, so
        // the next loadList keeps using this path.
        if (action != null) {
            path = "integration/" + action.getPath();
            action = null;
        }

        showLoading(true);

        // The answer comes back through onConnectionSuccess or onConnectionError on this activity.
        loginService.setHandler(this);

        // Rebuilt from scratch, so a previous query string never accumulates in the URL.
        requestUrl = "";
        requestUrl = requestUrl.concat(path);

        // A null or empty query leaves the URL as the bare path.
        if (querystring != null && !querystring.equals("")) {
            requestUrl = requestUrl.concat(querystring);
        }

        try {
            // With pageNumber reset to 1 and reloading cleared, the answer rebuilds the whole list
            // (and so does a re-authentication that follows) instead of adding a single page.
            pageNumber = 1;
            reloading = false;

            // Gallery mode sends a deletion for the URL and tags it 7486, which
            // onConnectionSuccess checks against a 200 status.
            if (isGallery) {
                pendingRequestCode = 7486;
                loginService.deleteGalleryItem(requestUrl);
            }
            else {
                pendingRequestCode = 645;
                // List requests are tagged 645, which re-authentication uses to resend the list or
                // the current page.
                loginService.fetchPagedList(requestUrl, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after the views are injected and takes one of two routes: with a pending action it
     * opens the search form and waits for its result, otherwise it loads the list with the query
     * string extra, applies the brand colours and listens for refresh broadcasts.
     */
    @AfterViews
    public void init() {

        loginService.setHandler(this);

        if (action != null) {

            // Computed here as well because the search form result calls loadList, which sends
            // this value.
            encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

            ParameterDTO[] pars = action.getParameters();
            String queryzinha = "";
            String initialSearchForm = "";

            // A parameter matches on either its name or its title; when several match the same
            // key, the last one wins.
            for (ParameterDTO par : pars) {
                if ((par.getName() != null && par.getName().equals("formParameters")) || (par.getTitle() != null && par.getTitle().equals("formParameters"))) {
                    formParameters = par.getValue();
                }
                if ((par.getName() != null && par.getName().equals("initialSearchForm")) || (par.getTitle() != null && par.getTitle().equals("initialSearchForm"))) {
                    initialSearchForm = par.getValue();
                }
                if ((par.getName() != null && par.getName().equals("querystring")) || (par.getTitle() != null && par.getTitle().equals("querystring"))) {
                    queryzinha = par.getValue();
                }
            }

            // Request code 465 is handled in onActivityResult: OK loads the list with the returned
            // query, and cancel closes this screen if nothing has loaded yet.
            new LoadFormActivity_.IntentBuilder_(this)
                    .initialSearchForm(initialSearchForm)
                    .companyInfo(companyInfo)
                    .formParameters(formParameters)
                    .queryString(queryzinha)
                    .fromContent()
                    .startForResult(465);
        }
        else {

            try {

                // Pull-to-refresh stays off for this screen.
                swipeRefresh.setEnabled(false);
                showLoading(false);
                encodedCompanyName = Utils.encodeBase64(companyInfo.getName());
                swipeRefresh.setColorSchemeColors(Utils.parseColor(companyInfo.getColor()), Utils.parseColor(companyInfo.getColor()));
                // Sent before the colours below are applied; an exception thrown before or after
                // the send skips the remaining steps and is only printed.
                loadList(queryString);
                final int color = Utils.parseColor(companyInfo.getColor());
                tabBarLayout.setBackgroundColor(color);
                tabContainer.setBackgroundColor(color);
                // The header takes the colour string as given, while the other views receive the
                // parsed value.
                contentView.setBackgroundColor(companyInfo.getColor());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Receiver atualiza a lista quando algum item for excluído
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refreshListReceiver"));

        }

    }

    /**
     * The checks below are separate ifs rather than a chain, so several can act on one result;
     * they handle the search form, delete or archive confirmations, refetching the top URL of the
     * stack, and reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Retorno do formulário de busca
        if (requestCode == 465 && resultCode == RESULT_OK) {

            // Hides the previous screen content until the new answer rebuilds it.
            contentView.setVisibility(View.GONE);
            tabBarLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            reloading = false;
            // With RESULT_OK the search form is expected to return an Intent carrying
            // "queryString".
            queryString = data.getStringExtra("queryString");

            try {
                loadList(queryString);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 465 && resultCode == RESULT_CANCELED && currentResponse == null) {
            // Cancelling the first search form leaves nothing to show, so the screen closes.
            finish();
        }

        // When a confirmation was sent, the tag becomes 95412 for a deletion (5769) or 94613 for
        // archiving (357), which the String answer handling checks.
        if (sendConfirmed(this, loginService, requestCode, resultCode, data, companyInfo, encodedCompanyName, endPointPrefs.getAccess_token())) {
            showLoading(true);
            pendingRequestCode = requestCode == 5769 ? 95412 : 94613;
        }

        // Refetches the URL at the top of navigationStack and reports RESULT_OK to the caller so
        // that it can refresh too.
        if (requestCode == 741 && resultCode == RESULT_OK) {

            try {

                showLoading(true);
                loginService.setHandler(this);
                loginService.fetchPagedList(navigationStack.get(navigationStack.size()-1), companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
                this.setResult(RESULT_OK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 741 && resultCode == RESULT_OK) {

            try {

                showLoading(true);
                loginService.setHandler(this);
                loginService.fetchPagedList(navigationStack.get(navigationStack.size()-1), companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
                this.setResult(RESULT_OK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same refetch for results of request 735.
        if (requestCode == 735 && resultCode == RESULT_OK) {

            try {

                showLoading(true);
                loginService.setHandler(this);
                loginService.fetchPagedList(navigationStack.get(navigationStack.size()-1), companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
                this.setResult(RESULT_OK);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Result code 6 from any request, or any result of request 789, triggers a fresh list from
        // page 1.
        if (resultCode == 6 || requestCode == 789) {
            swipeRefresh.setRefreshing(true);
            reload();
        }

        if (requestCode == 65412) {
            // Remembers the visible page, because the full load that follows selects savedPosition
            // again.
            savedPosition = pagerAdapter.getCurrentPosition();

            swipeRefresh.setRefreshing(true);
            reload();
        }

    }

    /**
     * Sends what a confirmation returned (5769 deletes the attendance, 357 archives it), its answer
     * going to handler. False when the result is neither, was cancelled or names no attendanceId.
     */
    public static boolean sendConfirmed(ConnectionHandler handler, LoginService loginService, int requestCode, int resultCode, Intent data,
                                        CompanyInfo companyInfo, String encodedCompanyName, String token) {
        // Only RESULT_OK from requests 5769 or 357 with an attendanceId in the Intent leads to a
        // send.
        if ((requestCode != 5769 && requestCode != 357) || resultCode != RESULT_OK || data.getStringExtra("attendanceId") == null) {
            return false;
        }
        String attendanceId = data.getStringExtra("attendanceId");
        // Defaults to false when the extra is absent and is passed on to both service calls.
        boolean isFormsAndNps = data.getBooleanExtra("isFormsAndNps", false);
        loginService.setHandler(handler);
        try {
            if (requestCode == 5769) {
                loginService.deleteForm(attendanceId, companyInfo.getId(), encodedCompanyName, token, isFormsAndNps);
            } else {
                FormDinamicoArquivarRequestDTO body = new FormDinamicoArquivarRequestDTO();
                body.setId(attendanceId);
                // The archive status comes from the boolean extra statusAttendance, false when
                // absent.
                body.setStatus(data.getBooleanExtra("statusAttendance", false));
                loginService.archiveForm(attendanceId, companyInfo.getId(), encodedCompanyName, body, isFormsAndNps, token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True once a send was attempted; an exception from the service is printed and still
        // yields true.
        return true;
    }

    /**
     * Dispatches on the answer type and status. The first chain handles a dynamic form, a list, or
     * an authentication; the later ifs for local login, 202, String, gallery removal and 206 are
     * checked independently. dataLoaded is set at the end.
     */
    @Override
    public void onConnectionSuccess(int requestCode, int httpStatus, Object response) {

        // Passes the reloading flag to Utils on every successful answer before any dispatch.
        Utils.checkFlagCredenciamentoRecente(reloading);

        if (response instanceof FormDinamicoNewResponseDTO) {
            // A dynamic form answer is written to Realm with its hash; copyToRealmOrUpdate inserts
            // it or updates a stored copy, and loadForm reads that hash on later requests.
            FormDinamicoNewResponseDTO parsedResponse = (FormDinamicoNewResponseDTO)response;
            FormDinamicoRealm formulario = new FormDinamicoRealm(parsedResponse.getResult(), parsedResponse.getHash(), companyInfo.getId());
            Realm realm = FrameworkApp.getRealmInstance(this);
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(formulario);
            realm.commitTransaction();

            showLoading(false);
        }
        else if ((response instanceof ListagemResponseGenericDTO && httpStatus != 202) && (httpStatus != 206)) {
            // Only list answers with a status other than 202 and 206 reach here; those two
            // statuses are handled further down.
            ListagemResponseGenericDTO resp = (ListagemResponseGenericDTO)response;

            // Each list answer passes through Utils.saveLoginLocal before the screen uses it.
            Utils.saveLoginLocal(resp, this);

            // reloading is set by loadPage and cleared by loadList. While it is
            // set, only the first fragment gets the new content. Header, search bar, tabs and
            // footer stay as the first load built them.
            if (reloading) {
                ((ContentListFragment)pagerAdapter.getItem(0)).loadPageContent(resp, true, contentView.titleText.getText().toString(), false, null);
            }
            else {
                // Without navigation the header is hidden and the plain screen name is logged;
                // with it the header is bound and the title is appended after "::", e.g. name "::"
                // title.
                PageNavigationDTO navigation = resp.getPageNavigation();
                if (navigation == null) {
                    contentView.setVisibility(View.GONE);
                    app.logScreenById(R.string.ConteudoActivity);
                }
                else {
                    contentView.companyInfo = companyInfo;
                    contentView.prefs = prefs;
                    contentView.listResponse = resp;
                    contentView.path = path;
                    contentView.bind(navigation);
                    app.logScreen(getString(R.string.ConteudoActivity) + (contentView.titleText != null && !contentView.titleText.getText().toString().isEmpty() ? "::" + contentView.titleText.getText().toString() : ""));
                }

                PageHeaderDTO pageHeader = resp.getPageHeader();
                // a search reloads the whole page: its header replaces the one shown
                headerLayout.removeAllViews();
                // Templates are compared ignoring case; any template other than A or B leaves the
                // header area empty.
                if (pageHeader != null) {
                    if (pageHeader.getTemplate() != null) {
                        if (pageHeader.getTemplate().equalsIgnoreCase("B")) {
                            PageHeaderViewBinder headerView = new PageHeaderViewBinder(this);
                            headerView.onFinishInflate();
                            headerView.bindHeader(pageHeader);
                            headerLayout.addView(headerView);
                        }
                        if (pageHeader.getTemplate().equalsIgnoreCase("A")) {
                            PageHeaderViewImpl headerView = new PageHeaderViewImpl(this);
                            headerView.onFinishInflate();
                            headerView.bindHeader(pageHeader);
                            headerLayout.addView(headerView);
                        }
                    }
                } else {
                    headerLayout.setVisibility(View.GONE);
                }

                PageSearchDTO pageSearch = resp.getPageSearch();

                // Each style value is applied only when present and non-empty, so missing values
                // keep the layout defaults; any exception skips the rest of the setup.
                if (pageSearch != null) {

                    try {

                        // BG
                        if (pageSearch.getBackground() != null && (!pageSearch.getBackground().isEmpty())) {
                            searchView.searchContainer.setBackgroundColor(Utils.parseColor(pageSearch.getBackground()));
                        }

                        // Cor do ícone/Lupa
                        if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty()) {
                            searchView.searchButton.setTextColor(Utils.parseColor(pageSearch.getColor()));
                        }

                        // Clique na lupa dispara a action quando a busca não é automática
                        if (pageSearch.getSearchType() != null && !pageSearch.getSearchType().equalsIgnoreCase("auto")) {
                            // Search types other than "auto" get a click handler on the search
                            // button; "auto" relies on the text watcher alone.
                            searchView.searchButton.setOnClickListener(new PageSearchClickListener(this, pageSearch));
                        }

                        // Cor do texto do botão
                        if (pageSearch.getColor() != null && !pageSearch.getColor().isEmpty()) {
                            searchView.clearButton.setTextColor(Utils.parseColor(pageSearch.getColor()));
                        }

                        // X pra limpar o texto
                        searchView.clearButton.setOnClickListener(new ClearTextListener(this));

                        // HINT do EditText
                        if (pageSearch.getHint() != null && !pageSearch.getHint().isEmpty()) {
                            searchView.searchInput.setHint(pageSearch.getHint());
                        }

                        // Listener para texto digitado
                        if (searchTextWatcher != null)
                            searchView.searchInput.removeTextChangedListener(searchTextWatcher);
                        // A fresh watcher carries this answer's page search settings.
                        searchTextWatcher = new SearchTextWatcher(this, pageSearch);
                        searchView.searchInput.addTextChangedListener(searchTextWatcher);

                        // Setar visível
                        searchView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    searchView.setVisibility(View.GONE);
                }

                if (resp.getPageContent() != null) {
                    resp.getPageContent().getTemplate();
                }

                // Stored before the pager is built; selectContent and the cancelled-form check
                // read it.
                currentResponse = resp;

                // Without a content list, the pager is built from the page sections through
                // setupTabs.
                if (resp.getPageContent() == null || resp.getPageContent().getContentList() == null) {

                    Section sections = resp.getPageSections();

                    viewPager.setVisibility(View.VISIBLE);

                    if(sections == null) {

                        // A single list tab needs at most one neighbouring page kept alive.
                        viewPager.setOffscreenPageLimit(1);
                        pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
                        setupTabs(null);

                    }
                    else {

                        // Keeps every other section page alive, e.g. two actions give a limit of
                        // 1.
                        viewPager.setOffscreenPageLimit(sections.getActions().length-1);
                        pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
                        setupTabs(sections.getActions());

                    }

                }
                else {

                    // With a content list, each entry becomes its own tab page.
                    viewPager.setVisibility(View.VISIBLE);

                    PageContentDTO[] contentList = resp.getPageContent().getContentList();

                    // Keeps all other content pages alive, e.g. three entries give a limit of 2.
                    viewPager.setOffscreenPageLimit(resp.getPageContent().getContentList().length-1);

                    pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);

                    // The custom tab strip is shown and cleared only for more than one entry; a
                    // single entry adds a tab to the container without clearing it first.
                    if (contentList.length > 1) {

                        tabContainer.setVisibility(View.VISIBLE);
                        tabContainer.removeAllViews();

                    }

                    // Each entry adds one ContentFragment3 page, whose bundle holds its title and
                    // index, and one TabView whose tag holds the same index.
                    for (int loop=0; loop < contentList.length; loop++) {

                        final Bundle args = new Bundle();
                        args.putString("nomeTab", contentList[loop].getTitle());
                        args.putSerializable("companyInfo", companyInfo);
                        args.putInt("position", loop);

                        pagerAdapter.addTab(args, contentList[loop].getTitle(), ContentFragment3.class);

                        // Montar layout para as abas
                        LinearLayout.LayoutParams params;
                        // Two or three tabs share the width equally through weight 1, e.g. three
                        // tabs take a third each; any other count sizes each tab to its text.
                        if (contentList.length == 2 || contentList.length == 3) {
                            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        }
                        else {
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        }

                        TabView tabButton = new TabView(this, companyInfo);
                        tabButton.onFinishInflate();
                        tabButton.setNome(contentList[loop].getTitle());
                        tabButton.setTag(loop);
                        tabButton.setOnClickListener(new TabClickListener2(this));

                        // The first tab starts selected, matching the pager's first page.
                        if(loop == 0) {
                            tabButton.setTabSelected(true);
                        }

                        tabContainer.addView(tabButton, params);

                    }

                }

                PageFooterDTO footer = resp.getPageFooter();
                // Only a footer of type "fb" with at least one action replaces the floating
                // buttons; otherwise the previous footer stays.
                if (footer != null && footer.getActions() != null && footer.getActions().length > 0 && footer.getType().equals("fb")) {
                    footerLayout.removeAllViews();
                    floatingButtonContainer.setVisibility(View.GONE);
                    ActionDTO.getFloatingButtonGroup(this, footerLayout, footer.getActions(), floatingButtonContainer, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
                }

                final PageNavigationDTO nav = resp.getPageNavigation();
                if (nav != null) {
                    if (nav.getRight() != null) {

                        if (nav.getRight().getActions() != null && nav.getRight().getActions().length >= 1) {
                            String initialSearch = null;

                            // Parâmetros da primeira ação da navegação à direita
                            ParameterDTO[] pars = nav.getRight().getActions()[0].getParameters();

                            // Scans the first right-hand navigation action: it notes the
                            // initialSearchForm value and rewrites the querystring parameter to
                            // the current query, so that action carries the active search.
                            for (ParameterDTO par : pars) {
                                if (par.getTitle() != null && par.getTitle().equalsIgnoreCase("initialSearchForm")) {
                                    initialSearch = par.getValue();
                                }
                                if (par.getTitle() != null && par.getTitle().equalsIgnoreCase("querystring")) {
                                    par.setValue(queryString);
                                }
                            }

                            // Requests the search form and remembers its id, so a
                            // re-authentication with tag 789 can request it again.
                            if (initialSearch != null) {
                                loadForm(initialSearch);
                                lastSearchForm = initialSearch;
                            }
                        }
                    }

                }

                // Cleared once a full list has been built.
                FrameworkApp.contentLoadPending = false;

                // savedPosition starts at 0, so without a stored page the first page is selected.
                if (savedPosition > -1) {
                    viewPager.setCurrentItem(savedPosition);
                }

            }

            // Runs after both a single-page reload and a full rebuild.
            showLoading(false);

        }
        else if (response instanceof AutenticacaoResponseGenericDTO) {
            try {

                // A successful authentication resets the failure count that 400 and 401 handling
                // compare against 2.
                FrameworkApp.loginFailures = 0;
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO)response);

                showLoading(false);

                // Resends what was pending before authentication: the form for tag 789, the list
                // for 645 or 3253.
                if (pendingRequestCode == 789 && !lastSearchForm.equals("")) {
                    loadForm(lastSearchForm);
                }
                else if (pendingRequestCode == 645 && queryString != null && !queryString.equals("")) {

                    // A page beyond the first is resent as that page, keeping the reload mode;
                    // otherwise the full list is rebuilt.
                    if (pageNumber > 1) {
                        loadPage(pageNumber);
                    }
                    else {
                        loadList(queryString);
                    }
                }
                else if (pendingRequestCode == 3253 || (pendingRequestCode == 645 && queryString == null) || queryString.equals("")) {
                    loadList(queryString);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Answer to the local login registration sent on status 498; after the app handles it, the
        // pending form or list is requested again.
        if (response instanceof RegistrarLoginLocalResponseDTO) {
            app.handleRegistrarLoginLocal(response);

            if(pendingRequestCode == 789 && !lastSearchForm.equals("")) {
                loadForm(lastSearchForm);
            }

            if(pendingRequestCode == 645) {
                loadList(queryString);
            }
        }

        // A 202 list answer is treated as a login answer: the app handles it and this screen
        // closes.
        if (response instanceof ListagemResponseGenericDTO && httpStatus == 202) {

            // True when this screen's non-empty path equals the path of the app's pending action,
            // e.g. both "integration/x".
            boolean loadActionPending = (path != null && !path.isEmpty()) && (FrameworkApp.pendingAction != null && FrameworkApp.pendingAction.getPath() != null && path.equals(FrameworkApp.pendingAction.getPath()));

            app.handleLoginResponse(response, this, loadActionPending);

            showLoading(false);
            finish();

        }

        // String answers come from deletion (95412) or archiving (94613), as tagged in
        // onActivityResult.
        if (response instanceof String) {

            if (pendingRequestCode == 95412) {

                showLoading(false);

                String msgString = "";

                // The body "true" means the form was deleted; any other body shows the error
                // message.
                if (((String)response).equals("true")) {

                    msgString = getString(R.string.msg_form_excluido_sucesso);

                    String titulo = getString(R.string.msg_sucesso);
                    String mensagem = msgString;
                    String textoBotao = getString(R.string.bt_ok);

                    Utils.successMessage(this, "", titulo, mensagem, textoBotao, "", false, null);

                    // Atualizar lista de históricos
                    Intent intent = new Intent("refreshListReceiver");
                    // Other screens listening for "refreshListReceiver" reload their lists; this
                    // screen's own receiver also reacts while it is registered.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }
                else {
                    msgString = getString(R.string.msg_form_excluido_erro);

                    String titulo = getString(R.string.msg_erro);
                    String mensagem = msgString;
                    String textoBotao = getString(R.string.bt_ok);

                    Utils.errorMessage(this, "", titulo, mensagem, textoBotao, "", false, null);
                }

                // The screen closes after a deletion answer whether it succeeded or not.
                finish();
            }

            if (pendingRequestCode == 94613) {

                showLoading(false);

                // An archive answer with status 200 shows the server text as the message; other
                // statuses only hide the loader and leave the screen open.
                if (httpStatus == 200) {

                    String titulo = getString(R.string.msg_sucesso);
                    String mensagem = ((String)response);
                    String textoBotao = getString(R.string.bt_ok);

                    Utils.successMessage(this, "", titulo, mensagem, textoBotao, "", false, null);

                    finish();
                }
            }
        }

        // Checks only the status and the tag, not the answer type, so any 200 answer while the tag
        // is 7486 reports the removal.
        if (httpStatus == 200 && pendingRequestCode == 7486) {

            showLoading(false);

            String titulo = getString(R.string.msg_sucesso);
            String mensagem = "Arquivo removido da galeria";
            String textoBotao = getString(R.string.bt_ok);

            Utils.successMessage(this, "", titulo, mensagem, textoBotao, "", true, null);

            // this screen stops listening first: its own reload would delete the image again
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            // Atualizar lista de históricos
            Intent intent = new Intent("refreshListReceiver");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // The gallery item screen closes after its removal.
            finish();
        }

        // Any 206 answer is handed to the app whatever its type.
        if (httpStatus == 206) {
            app.handleListagemResponse(this, response);
        }

        // From here on onBackPressed is allowed to pop the navigation stack.
        dataLoaded = true;

    }

    /**
     * Reloads the list with the current query when a "refreshListReceiver" broadcast arrives; with
     * a null query nothing happens.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (queryString != null) {
                loadList(queryString);
            }
        }
    };

    /**
     * Showing picks colours from the brightness of the company colour: a light colour gives the
     * base font colour for the text and a coloured loader background, a dark one gives white text.
     * Hiding only hides the overlay.
     */
    @Override
    public void showLoading(boolean show) {

        int visible = View.GONE;

        if(show) {

            visible = View.VISIBLE;

            // Without a loader view the overlay is still shown, just without styling.
            if (loadingView != null) {

                loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                // show is true in this branch, so the loader becomes visible.
                loadingView.setVisibility(show ? visible : View.GONE);

                if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    loadingText.setTextColor(Utils.parseColor(companyInfo.getColorBaseFont()));
                    Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
                } else {
                    loadingText.setTextColor(getResources().getColor(R.color.white));
                }

            }

            loadingLayout.setVisibility(visible);

        }
        else {
            loadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the loader and goes back (which pops the stack only once data has loaded), shows the
     * no-connection message, then finishes the screen regardless.
     */
    @Override
    public void onNoConnection() {

        showLoading(false);
        onBackPressed();

        String titulo = getString(R.string.msg_erro);
        String corpo = getString(R.string.msg_aparelho_sem_conexao);
        String textoBotao = getString(R.string.bt_ok);

        Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);
        finish();

    }

    /**
     * Marks data as loaded first so back navigation works, then reacts per status: 400, 404 and
     * 413 show a message and close, 401 and 498 retry authentication, 411 goes to Utils, and
     * anything else shows a message and may go back.
     */
    @Override
    public void onConnectionError(int requestCode, int httpStatus, Object errorResponse) {

        dataLoaded = true;

        String titulo = "";
        String corpo = "";
        String textoBotao = "";

        switch (httpStatus) {
            case 400:
                // Two or more login failures log the user out before the message is shown.
                if (FrameworkApp.loginFailures >= 2) {
                    app.logout();
                }
                showLoading(false);
                if (errorResponse instanceof GenericResponseDTO) {
                    GenericResponseDTO resp = (GenericResponseDTO)errorResponse;
                    // A failure of the form request (789) only hides the loader and keeps the
                    // screen open without a message.
                    if (requestCode == 789) {
                        return;
                    }
                    titulo = getString(R.string.msg_erro);
                    corpo = resp.message;
                    textoBotao = getString(R.string.bt_ok);
                    // The server's message and actions are passed to the dialog.
                    Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false, resp.actions);
                } else {
                    if (requestCode == 789) {
                        return;
                    }
                    titulo = getString(R.string.msg_erro);
                    corpo = getString(R.string.falha_autenticacao);
                    textoBotao = getString(R.string.bt_ok);
                    Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);
                }
                finish();
                break;
            case 404:
                // A 404 for the form request closes the screen silently; any other request shows a
                // message first.
                if(requestCode != 789) {
                    titulo = getString(R.string.msg_erro);
                    corpo = "Falha na operação";
                    textoBotao = getString(R.string.bt_ok);
                    Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);
                }
                showLoading(false);
                finish();
                break;
            case 401:

                // While fewer than two failures have occurred and the user is not logged in, the
                // tag becomes 3253, so a successful authentication calls loadList.
                if (FrameworkApp.loginFailures < 2) {
                    if (!prefs.isLogado()) {
                        pendingRequestCode = 3253;
                    }
                }

                // retryLogin returns the updated failure count; below 2 the screen waits for the
                // authentication answer, otherwise it closes.
                FrameworkApp.loginFailures = app.retryLogin(this, loginService, FrameworkApp.loginFailures, null);
                if (FrameworkApp.loginFailures < 2) {
                    return;
                }

                finish();
                break;
            case 411:
                // Handling of 411 is left to Utils, which also receives the service and the
                // reloading flag.
                Utils.tratamento411(this, errorResponse, loginService, reloading);
                break;
            case 413:
                showLoading(false);
                // Only a GenericResponseDTO body produces a message; the screen closes in either
                // case.
                if (errorResponse instanceof GenericResponseDTO) {
                    GenericResponseDTO resp = (GenericResponseDTO)errorResponse;
                    titulo = getString(R.string.msg_erro);
                    corpo = resp.message;
                    textoBotao = getString(R.string.bt_ok);
                    Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);
                }
                finish();
                break;
            case 498:
                // Two or more retries log out with a generic error; otherwise a local login is
                // registered again with the stored credentials, and its answer arrives as
                // RegistrarLoginLocalResponseDTO.
                if (FrameworkApp.retryCount >= 2) {
                    app.logout();
                    titulo = getString(R.string.msg_erro);
                    corpo = getString(R.string.msg_erro_generico);
                    textoBotao = getString(R.string.bt_ok);
                    Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);
                    showLoading(false);
                    finish();
                } else {

                    try {
                        loginService.setHandler(this);

                        encodedCompanyName = Utils.encodeBase64(companyInfo.getName());

                        // Password companies send the decrypted user and password; other auth
                        // types send the decrypted PIN with an empty password.
                        if ("password".equals(companyInfo.getAuthType())) {
                            loginService.registerLoginLocal(CryptoUtils.decrypt(endPointPrefs.getUsuario() != null ? endPointPrefs.getUsuario() : ""), CryptoUtils.decrypt(endPointPrefs.getSenha() != null ? endPointPrefs.getSenha() : ""), companyInfo.getId(), true, encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                        } else {
                            loginService.registerLoginLocal(CryptoUtils.decrypt(endPointPrefs.getPin() != null ? endPointPrefs.getPin() : ""), "", companyInfo.getId(), true, encodedCompanyName, endPointPrefs.getAccess_token(), endPointPrefs.getRefresh_token());
                        }

                        // Counted only when the registration call did not throw.
                        FrameworkApp.retryCount++;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 0:
            default:

                // Timeouts and IllegalStateException get the slow-server message; every other
                // error gets the generic one.
                if (errorResponse instanceof SocketTimeoutException || (errorResponse instanceof IllegalStateException)) {
                    titulo = getString(R.string.msg_erro);
                    corpo = getString(R.string.msg_demora_servidor);
                } else {
                    titulo = getString(R.string.msg_erro);
                    corpo = getString(R.string.msg_erro_generico);
                }

                textoBotao = getString(R.string.bt_ok);
                Utils.errorMessage(this, "", titulo, corpo, textoBotao, "", false);

                // A failure during a single-page reload keeps the screen open; otherwise it goes
                // back, which pops the stack because dataLoaded is already true.
                if (!reloading) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                showLoading(false);

                break;

        }

    }

    /**
     * Requests a dynamic form by id, sending the hash of a stored copy when one exists and null
     * otherwise; a null id only shows the loader.
     */
    public void loadForm(String formId) {

        showLoading(true);

        String hash = null;

        if (formId != null) {

            Realm realm = FrameworkApp.getRealmInstance(this);
            RealmQuery<FormDinamicoRealm> r = realm.where(FormDinamicoRealm.class);
            r.equalTo("formId", formId);
            FormDinamicoRealm formulario = r.findFirst();

            if (formulario != null) {
                hash = formulario.getHash();
            }

            loginService.setHandler(this);
            // Tagged 789 so a re-authentication resends the form and errors for it stay silent.
            pendingRequestCode = 789;
            loginService.fetchDynamicForm(formId, companyInfo.getId(), hash, encodedCompanyName, endPointPrefs.getAccess_token());

        }

    }

    /**
     * Fetches one page of the current requestUrl; reloading is set so the answer replaces only the
     * first fragment's content, and tag 645 lets re-authentication resend this page.
     */
    public void loadPage(long pagina) {

        reloading = true;

        try {

            pageNumber = pagina;
            pendingRequestCode = 645;

            loginService.setHandler(this);
            // Passes the stored user and password values as read from the preferences.
            loginService.fetchIntegrationPage(requestUrl, pagina, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The clicked button's tag must be a String holding an integer, e.g. "1" selects page 1.
     */
    @Click({R.id.btp_todos, R.id.btp_favoritos})
    public void changeTabs(View v) {
        setSelectedButton(v);
        viewPager.setCurrentItem(Integer.parseInt((String)v.getTag()));
    }

    /**
     * For every content whose title matches, ignoring case, its group list is copied into the
     * shared page content, or its section list when there are no groups. This changes the
     * response itself (a screen's currentResponse). Returns null when there is no response or page content.
     */
    public static ListagemResponseGenericDTO selectContent(ListagemResponseGenericDTO currentResponse, String name) {

        // An exception inside the scan, such as a missing title or content list, is printed and
        // gives null.
        try {
            if (currentResponse != null && currentResponse.getPageContent() != null) {

                PageContentDTO[] contentList = currentResponse.getPageContent().getContentList();
                for (PageContentDTO content : contentList) {
                    // When several titles match, later matches overwrite what earlier ones set.
                    if (content.getTitle().equalsIgnoreCase(name)) {
                        if (content.getGroupList() != null && content.getGroupList().length > 0) {
                            currentResponse.getPageContent().setGroupList(content.getGroupList());
                        } else if (content.getSectionList() != null && content.getSectionList().length > 0) {
                            currentResponse.getPageContent().setSectionList(content.getSectionList());
                        }
                    }
                }
                return currentResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Resets both tab buttons to the unselected look and then highlights v, which must be a
     * ButtonPlus.
     */
    public void setSelectedButton(View v) {

        firstTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        secondTabButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));

        firstTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        secondTabButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);

        v.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
        ((ButtonPlus)v).setTextColor(getResources().getColor(android.R.color.white));

    }

    /**
     * Resends requestUrl from page 1 with tag 645, leaving the reloading flag as it is; for
     * companies with offline mode enabled it only stops the refresh indicator.
     */
    public void reload() {

        try {

            if (!companyInfo.getEnableOffline()) {

                pageNumber = 1;
                pendingRequestCode = 645;
                swipeRefresh.setRefreshing(false);

                loginService.fetchPagedList(requestUrl, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());

            }
            else {
                swipeRefresh.setRefreshing(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling a dialog needs no action on this screen.
     */
    @Override
    public void onDialogCanceled() {

    }

    /**
     * Back is ignored until the first answer or error has arrived; after that it removes the last
     * URL from navigationStack and proceeds.
     */
    @Override
    public void onBackPressed() {

        if (dataLoaded) {

            if (navigationStack.size() > 0) {
                navigationStack.remove(navigationStack.size() - 1);
            }

            super.onBackPressed();
        }

    }

    /**
     * Unregisters the refresh receiver so broadcasts no longer reach a destroyed screen.
     */
    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();

    }

}
