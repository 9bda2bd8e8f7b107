/*
 * Shows a server-driven content page. init builds the request URL from path and query and calls
 * refresh, which asks loginService for the first page; replies come back to this activity through
 * onConnectionSuccess or onConnectionError. A first-page reply is kept in currentResponse and
 * passed to render, which fills the header, rebuilds the pager with one ContentFragment3 per
 * content and draws the footer. Later pages requested through loadPage are appended by the visible
 * fragment instead. pageNumber is what decides between rendering and appending, and an
 * authentication reply saves the credentials and reloads.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.async.tasks.LoginService;
import app.ui.ActivityTabPagerAdapter;
import app.ui.handlers.LeftActionsClickListener;
import app.ui.handlers.RightActionsClickListener;
import app.ui.handlers.TabClickListener;
import app.ui2.ContentFragment3;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.TabView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.PageFooterDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * A content page with tabs (as PesquisaOpniaoActivity_ and AtendimentoActivity_): loads path plus
 * query, shows the page navigation in the header, one ContentFragment3 page per content of the
 * response (with a sub-tab row when there are several) and the footer buttons. The pages read
 * currentResponse; pull-to-refresh and paging come back through refresh and loadPage.
 */
@EActivity(R.layout.actv_conteudo)
public abstract class PageNavigationActivity extends BradaFenBaseActivity implements ConnectionHandler {

    @Bean
    public LoginService loginService;
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;

    @ViewById
    public HeaderView header;
    @ViewById(R.id.srl)
    public SwipeRefreshLayoutPlus swipeRefresh;
    @ViewById
    public ViewPager viewPager;
    @ViewById(R.id.btp_todos)
    public ButtonPlus todosButton;
    @ViewById(R.id.btp_favoritos)
    public ButtonPlus favoritosButton;
    @ViewById(R.id.ll_tab_list)
    public LinearLayout tabList;
    @ViewById(R.id.ll_loading_container)
    public LinearLayout loadingContainer;
    @ViewById(R.id.ll_footer)
    public LinearLayout footer;
    @ViewById(R.id.ll_sub_tab_list)
    public LinearLayout subTabList;
    @ViewById(R.id.barra_titulo)
    public RelativeLayout tituloBar;
    @ViewById(R.id.bg_actions)
    public FrameLayout bgActions;
    @ViewById(R.id.tvp_lable_carregando)
    public TextViewPlus loadingLabel;
    @ViewById(R.id.viewloading)
    public LoaderView loadingView;

    @Extra
    public String path;
    @Extra
    public String query;
    @Extra
    public CompanyInfo companyInfo;

    public ActivityTabPagerAdapter pagerAdapter;
    public ListagemResponseGenericDTO currentResponse;
    public String requestUrl;
    public String encodedCompanyName;
    /**
     * Starts at 1; refresh resets it and loadPage sets it, and onConnectionSuccess appends instead
     * of re-rendering whenever it is above 1.
     */
    public long pageNumber = 1;

    @AfterViews
    public void init() {
        // Set here and again before every request, so replies come back to this activity even if
        // another handler was set in the meantime.
        loginService.setHandler(this);
        // Without a company color, the swipe spinner and both tab rows keep their layout colors.
        if (companyInfo != null && companyInfo.getColor() != null) {
            int color = Utils.parseColor(companyInfo.getColor());
            swipeRefresh.setColorSchemeColors(color, color);
            tabList.setBackgroundColor(color);
            subTabList.setBackgroundColor(color);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // A null part adds nothing: path "/exams" with query "?id=3" gives "/exams?id=3", and the
        // same path with a null query gives "/exams".
        requestUrl = (path != null ? path : "") + (query != null ? query : "");
        refresh();
    }

    /** Loads the first page again. */
    public void refresh() {
        // Reset first so the reply is rendered as a new first page instead of being appended to
        // the current fragment.
        pageNumber = 1;
        showLoading(true);
        try {
            // Kept in a field because onActivityResult passes it on later. A null companyInfo
            // throws here; the exception is caught and the loading view is hidden.
            encodedCompanyName = Utils.encodeBase64(companyInfo.getName());
            loginService.setHandler(this);
            loginService.fetchPagedList(requestUrl, companyInfo.getId(), encodedCompanyName, endPointPrefs.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
            showLoading(false);
        }
    }

    /** Asks for one more page of the list; the pages append it. */
    public void loadPage(long pagina) {
        // Set before the request so the reply, with pageNumber above 1, goes to the visible
        // fragment. No loading view is shown for paging, and a thrown exception is only logged.
        pageNumber = pagina;
        try {
            loginService.setHandler(this);
            loginService.fetchIntegrationPage(requestUrl, pagina, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeTabs(View v) {
        setSelectedButton(v);
        viewPager.setCurrentItem(v == favoritosButton ? 1 : 0);
    }

    public void setSelectedButton(View v) {
        // Both buttons are reset to the unselected look before v is highlighted, so exactly one
        // looks selected. v must be a ButtonPlus, or the cast below throws.
        todosButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        favoritosButton.setTextColor(getResources().getColor(R.color.semi_translucid_white));
        todosButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        favoritosButton.setBackgroundResource(R.drawable.selector_pager_tab_strip_meus_exames_bg);
        v.setBackgroundResource(R.drawable.pager_tab_strip_meus_exames_bg_selected);
        ((ButtonPlus) v).setTextColor(getResources().getColor(android.R.color.white));
    }

    public void render(ListagemResponseGenericDTO resp) {
        PageNavigationDTO navigation = resp.getPageNavigation();
        if (navigation != null) {
            header.companyInfo = companyInfo;
            header.prefs = prefs;
            header.path = path;
            header.bind(navigation);
            // The left and right listeners are replaced only when there is more than one action;
            // with one action or none, the icons keep their current listeners.
            if (navigation.getLeft() != null && navigation.getLeft().getActions() != null && navigation.getLeft().getActions().length > 1) {
                View left = findViewById(R.id.header_left_icon);
                if (left != null) {
                    left.setOnClickListener(new LeftActionsClickListener(this, navigation));
                }
            }
            if (navigation.getRight() != null && navigation.getRight().getActions() != null && navigation.getRight().getActions().length > 1) {
                header.actionIcon.setOnClickListener(new RightActionsClickListener(this, navigation));
            }
        }

        // Null when the response has no page content, which is then handled the same way as an
        // empty list.
        PageContentDTO[] contentList = resp.getPageContent() != null ? resp.getPageContent().getContentList() : null;
        // A new adapter is built on each render, so a refresh replaces all pages rather than
        // adding to them; the sub-tab row is cleared for the same reason.
        pagerAdapter = new ActivityTabPagerAdapter(this, viewPager);
        subTabList.removeAllViews();
        // With no contents, a single list tab is shown that carries only companyInfo, with no
        // title or position, and the sub-tab row is hidden.
        if (contentList == null || contentList.length == 0) {
            subTabList.setVisibility(View.GONE);
            Bundle args = new Bundle();
            args.putSerializable("companyInfo", companyInfo);
            pagerAdapter.addTab(args, getString(R.string.lb_lista_caps), ContentFragment3.class);
        } else {
            // Keeps every other page alive: 4 contents give a limit of 3, and a single content
            // still gives 1.
            viewPager.setOffscreenPageLimit(Math.max(1, contentList.length - 1));
            subTabList.setVisibility(contentList.length > 1 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < contentList.length; i++) {
                Bundle args = new Bundle();
                args.putString("nomeTab", contentList[i].getTitle());
                args.putSerializable("companyInfo", companyInfo);
                args.putInt("position", i);
                pagerAdapter.addTab(args, contentList[i].getTitle(), ContentFragment3.class);
                // A single content gets no sub-tab. With several, each TabView is tagged with its
                // index, the first starts selected, and all share the row's width equally through
                // zero width and weight 1.
                if (contentList.length > 1) {
                    TabView tab = new TabView(this, companyInfo);
                    tab.onFinishInflate();
                    tab.setNome(contentList[i].getTitle());
                    tab.setTag(i);
                    tab.setTabSelected(i == 0);
                    tab.setOnClickListener(new TabClickListener(this));
                    subTabList.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                }
            }
        }
        viewPager.setVisibility(View.VISIBLE);

        PageFooterDTO pageFooter = resp.getPageFooter();
        // The footer is cleared and redrawn only when there are actions; otherwise whatever it
        // held before stays as it was.
        if (pageFooter != null && pageFooter.getActions() != null && pageFooter.getActions().length > 0) {
            footer.removeAllViews();
            footer.setVisibility(View.VISIBLE);
            ActionDTO.getFloatingButtonGroup(this, footer, pageFooter.getActions(), bgActions, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows loading when sendConfirmed returns true; the reply then reaches
        // onConnectionSuccess or onConnectionError, and both hide it.
        if (ContentActivity.sendConfirmed(this, loginService, requestCode, resultCode, data, companyInfo, encodedCompanyName, endPointPrefs.getAccess_token())) {
            showLoading(true);
        }
    }

    @Override
    public void onConnectionSuccess(int requestCode, int httpStatus, Object response) {
        swipeRefresh.setRefreshing(false);
        showLoading(false);
        // A 202 carrying a listing is handed to the app's login handling and closes this screen
        // without rendering.
        if (response instanceof ListagemResponseGenericDTO && httpStatus == 202) {
            app.handleLoginResponse(response, this, false);
            finish();
        } else if (response instanceof ListagemResponseGenericDTO) {
            ListagemResponseGenericDTO resp = (ListagemResponseGenericDTO) response;
            Utils.saveLoginLocal(resp, this);
            // A later page goes to the fragment on screen, which must be a ContentListFragment.
            // The adapter check skips this branch when nothing has been rendered yet.
            if (pageNumber > 1 && pagerAdapter != null) {
                ((app.ui2.ContentListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).loadPageContent(resp, true, null, false, null);
            } else {
                // Stored before render so the pages read the same response, and so
                // onConnectionError knows there is content on screen.
                currentResponse = resp;
                render(resp);
            }
        } else if (response instanceof AutenticacaoResponseGenericDTO) {
            // A successful authentication clears the failure count and reloads the first page with
            // the new credentials.
            FrameworkApp.loginFailures = 0;
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);
            refresh();
        } else if (response instanceof String) {
            // a confirmed delete or archive went through: the list shows the answers as they are now
            refresh();
        }
    }

    @Override
    public void onConnectionError(int requestCode, int httpStatus, Object errorResponse) {
        swipeRefresh.setRefreshing(false);
        showLoading(false);
        // retryLogin returns the new failure count. Below 2 the screen stays open with no message;
        // from 2 on, it falls through to the close-if-empty check, still without a message.
        if (httpStatus == 401) {
            FrameworkApp.loginFailures = app.retryLogin(this, loginService, FrameworkApp.loginFailures, null);
            if (FrameworkApp.loginFailures < 2) {
                return;
            }
        } else if (httpStatus == 411) {
            // A 411 is handled entirely by tratamento411 and never closes the screen.
            Utils.tratamento411(this, errorResponse, loginService, false);
            return;
        } else if (errorResponse instanceof GenericResponseDTO && ((GenericResponseDTO) errorResponse).message != null) {
            GenericResponseDTO resp = (GenericResponseDTO) errorResponse;
            // The server's own message and its actions are shown when the error body has a
            // message; otherwise a generic message is shown.
            Utils.errorMessage(this, "", getString(R.string.msg_erro), resp.message, getString(R.string.bt_ok), "", false, resp.actions);
        } else {
            Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
        }
        // A screen that never rendered has nothing to show, so it closes; one with content stays
        // open behind the message.
        if (currentResponse == null) {
            finish();
        }
    }

    @Override
    public void onNoConnection() {
        showLoading(false);
        Utils.errorMessage(this, "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
        // Unlike a server error, losing the connection always closes the screen, even when content
        // is shown.
        finish();
    }

    @Override
    public void onDialogCanceled() {
    }

    @Override
    public void showLoading(boolean show) {
        // Returns early when the container is not bound, so calls made before view binding do
        // nothing.
        if (loadingContainer == null) {
            return;
        }
        // The company color is applied to the loader only when showing; hiding just changes
        // visibility.
        if (show && loadingView != null && companyInfo != null && companyInfo.getColor() != null) {
            Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
        }
        loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
