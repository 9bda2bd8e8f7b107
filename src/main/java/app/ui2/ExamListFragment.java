/*
 * Shows an exam list fetched through the injected LoginService and acts as that service's
 * ConnectionHandler, so every reply comes back through the callbacks below. reloadData sets
 * totalPages to zero and requests the list. onConnectionSuccess treats a listing reply that
 * arrives while totalPages is zero as a first page: it replaces items, fills the host's title,
 * subtitle and call action, and builds a new adapter. Later listing replies are appended to items
 * instead. onConnectionError maps HTTP statuses to one of four outcomes: a message screen, a
 * logout, a company re-login, or an automatic password login whose success reloads the list.
 * ReloadCallback also sets totalPages to zero before it calls reloadData.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import app.exam.CryptoUtils;
import app.menu.ItemListAdapter;
import app.ui.handlers.ActionPopupListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.ResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.MyExamsActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_meus_exames)
public class ExamListFragment extends Fragment implements ConnectionHandler
{
    /**
     * Raw list of Group objects from the listing replies. It is null until the first page arrives,
     * is replaced on each first page and grows on later pages. The 404 handling reads it to decide
     * whether to show the empty text.
     */
    public ArrayList items;

    @ViewById
    public RecyclerView recyclerView;

    @ViewById
    public TextViewPlus emptyText;

    /**
     * Filled from the "query" fragment argument and passed unchanged as the list type to
     * fetchNeoOrIntegrationList.
     */
    @FragmentArg("query")
    public String objectType;

    @App
    public FrameworkApp app;

    @Bean
    public LoginService presenter;

    @Bean
    public Utils_ utils;

    @Bean
    public AppPrefsCripto_ prefs;

    /**
     * Has no methods. onConnectionSuccess casts listener to MyExamsActivity to reach the toolbar,
     * so any other listener type fails that cast.
     */
    public interface ToolbarHost
    {
    }

    /**
     * Filter value for the Item query run in onStart.
     */
    public String userId;

    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;

    public Realm realm;

    /**
     * Page count from the first listing reply. While it is zero, the next listing reply is treated
     * as a first page.
     */
    public long totalPages;

    /**
     * When null, the whole page header is skipped and the toolbar is left untouched.
     */
    public ToolbarHost listener;

    public RealmChangeListener realmListener = new RealmChangeListener()
    {
        @Override
        public final void onChange(Object change)
        {
            // Realm changes are not observed by this screen.
        }
    };

    /**
     * Handles failed requests by HTTP status. The message intent is built after the detach check
     * so every branch shares the same title, button and icon extras; only the message text
     * differs.
     */
    @Override
    public final void onConnectionError(int code, int errorHttp, Object responseBody)
    {
        // Returns early when the fragment is detached, because getContext, getString and
        // startActivity below need an attached fragment.
        if (this.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(this.getContext(), MensagemActivity_.class);
        intent.putExtra("titulo", this.getString(R.string.msg_erro));
        intent.putExtra("textoEsquerdo", "");
        intent.putExtra("textoDireito", this.getString(R.string.bt_ok));
        intent.putExtra("typeMessage", "error");
        intent.putExtra("icon", "e954");
        intent.putExtra("action_direito", 456);

        // Stops the spinner for every status, including the statuses that show no message.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // For 401, the server message is shown if present, otherwise the generic text. The login
        // screen is then started with the logout flag, after the message screen.
        if (errorHttp == 401) {
            String message = ResponseDTO.hasMessageText(responseBody) ? ((ResponseDTO) responseBody).message : this.getString(R.string.msg_erro_generico);
            intent.putExtra("mensagem", message);
            this.getContext().startActivity(intent);
            IntentParam goLogIn = new IntentParam("logout", Boolean.TRUE);
            this.app.startActivityWithParams(this.getActivity(), LoginActivity_.class, goLogIn);
        } else if (errorHttp == 404 && (this.items == null || this.items.size() == 0)) {
            this.emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        // This chain is separate from the 401/404 one, so the final else below skips the codes
        // already handled there.
        if (errorHttp == 411) {
            // For 411, the handler acts only when the company's auth type is neither "none" nor
            // empty.
            if (!NewMenuPrincipalActivity.companyInfo.getAuthType().equals("none") && !NewMenuPrincipalActivity.companyInfo.getAuthType().equals("")) {
                // The preferences file is named by the user id followed by the company id, e.g.
                // user "u1" and company "c9" give "u1c9". reloadData and the company-login success
                // branch use the same name.
                SharedPreferences udata = this.getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + NewMenuPrincipalActivity.companyInfo.getId(), Context.MODE_PRIVATE);
                String user = udata.getString("usuario", "");

                // In effect this branch runs only when the stored user name is empty. The stored
                // password does not change the outcome.
                if (user.equals("") || udata.getString("senha", "").equals("") && user.equals("")) {
                    // Clears the company token and reopens the company login screen with the
                    // company info. It then shows the invalid-token message with any server text
                    // and finishes the host activity.
                    Utils.clearCompanyToken(this.getContext());
                    Intent intent2 = new Intent(this.getContext(), LocaisLoginActivity_.class);
                    intent2.putExtra("companyInfo", NewMenuPrincipalActivity.companyInfo);
                    this.startActivity(intent2);
                    String erroText = responseBody instanceof GenericResponseDTO ? ((GenericResponseDTO) responseBody).message : "";
                    Utils.errorMessage(this.getContext(), "", this.getString(R.string.msg_erro), this.getString(R.string.msg_token_invalido) + "\n" + erroText, this.getString(R.string.bt_ok), "", false);

                    ((Activity) this.getContext()).finish();
                }
            }
        } else if (errorHttp == 498) {
            // retryCount is shared across the app. Starting from 0, the first two 498 replies each
            // try a login and the third logs out. If decryption or the login call throws, the
            // counter is not increased.
            if (FrameworkApp.retryCount >= 2) {
                FrameworkApp.instance.logout();
            } else {
                intent.putExtra("mensagem", this.getString(R.string.msg_login_automatico));
                this.getContext().startActivity(intent);

                try {
                    // Routes the login reply back to this fragment. There the
                    // AutenticacaoResponseGenericDTO handling saves it and reloads the list.
                    presenter.setHandler(this);
                    this.presenter.login(CryptoUtils.decrypt(prefs.getUsuario()), CryptoUtils.decrypt(prefs.getSenha()), "password", prefs.getMnemonico(), prefs.getRefresh_token());
                    ++FrameworkApp.retryCount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (errorHttp != 401 && !(errorHttp == 404 && (this.items == null || this.items.size() == 0))) {
            String message = ResponseDTO.hasMessageText(responseBody) ? ((ResponseDTO) responseBody).message : this.getString(R.string.msg_erro_generico);
            intent.putExtra("mensagem", message);
            this.getContext().startActivity(intent);
        }

    }

    @Override
    public final void onConnectionSuccess(int code, int successHttp, Object responseBody)
    {
        // Same detach guard as in onConnectionError.
        if (this.getActivity() == null) {
            return;
        }

        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Authentication reply: it is stored app-wide and in prefs. The later block for the same
        // type stores it again and reloads.
        if (responseBody instanceof AutenticacaoResponseGenericDTO) {
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) responseBody);

            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) responseBody).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) responseBody).access_token);
                refreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (responseBody != null & responseBody instanceof ListagemResponseGenericDTO) {
            // The first page records the page count and applies the page header. Other listing
            // replies skip straight to appending.
            if (this.totalPages == 0L) {
                PageContentDTO pageContent = ((ListagemResponseGenericDTO) responseBody).getPageContent();
                this.totalPages = pageContent.getTotalPages();
                PageHeaderDTO pageHeaderDTO = ((ListagemResponseGenericDTO) responseBody).getPageHeader();
                // Header details are matched by order: order 0 shows the title bar and sets the
                // title, and order 1 sets the subtitle. Other orders are ignored.
                if (this.listener != null && pageHeaderDTO != null) {
                    if (pageHeaderDTO.getItem().getDetails() != null) {
                        for (Detail detail : pageHeaderDTO.getItem().getDetails()) {
                            if (detail != null) {
                                if (detail.getOrder() == 0) {
                                    MyExamsActivity activity = (MyExamsActivity) this.listener;
                                    activity.titleBar.setVisibility(View.VISIBLE);
                                    activity.setTitle(detail.getValue());
                                }

                                if (detail.getOrder() == 1) {
                                    ((MyExamsActivity) this.listener).setSubTitle(detail.getValue());
                                }
                            }
                        }
                    }

                    if (pageHeaderDTO.getItem().getActions() != null) {
                        for (ActionRealm action : pageHeaderDTO.getItem().getActions()) {
                            // Only actions named "call" in any letter case, and carrying
                            // parameters, are placed on the toolbar.
                            if (action != null && action.getName().equalsIgnoreCase("call") && action.getParameters() != null) {
                                MyExamsActivity activity = (MyExamsActivity) this.listener;
                                activity.setAction(action.getDTO().getIcon(activity, false), new ActionPopupListener(activity, action));
                            }
                        }
                    }
                }

                Group[] groups = ((ListagemResponseGenericDTO) responseBody).getPageContent().getGroupList();
                if (groups != null) {
                    this.items = new ArrayList(Arrays.asList(groups));
                    this.items.size();
                    // a tap opens the exam and the star stores it, as on the favourites tab
                    FavoriteExamsFragment favorites = (FavoriteExamsFragment) ((MyExamsActivity) getActivity()).pagerAdapter.getItem(1);
                    recyclerView.setAdapter(new ItemListAdapter(R.layout.item_lista_exame_favorito, getActivity(), new ExameItemClickListener(favorites), null, new FavoriteToggleListener(favorites), NewMenuPrincipalActivity.companyInfo, items));
                }
            } else {
                Group[] groups = ((ListagemResponseGenericDTO) responseBody).getPageContent().getGroupList();
                // Later pages are appended only if a first page already set items. While items is
                // null, the groups of the reply are dropped.
                if (groups != null && items != null) {
                List newItems = new ArrayList(Arrays.asList(groups));
                newItems.size();
                items.addAll(newItems);
                this.items.size();
                newItems.size();
                newItems.size();
                recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        // Company login reply: its access token is stored as CompanyToken in the per-user,
        // per-company file, then the list is reloaded so the request carries the new token.
        if (responseBody instanceof RegistrarLoginLocalResponseDTO) {
            RegistrarLoginLocalResponseDTO loginResponse = (RegistrarLoginLocalResponseDTO) responseBody;

            try {
                if (loginResponse != null) {
                    SharedPreferences.Editor editor = this.getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + NewMenuPrincipalActivity.companyInfo.getId(), Context.MODE_PRIVATE).edit();
                    editor.putString("CompanyToken", loginResponse.getAccess_token());
                    // commit writes the token before returning, so reloadData below reads the new
                    // value.
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.reloadData();
        }

        // This is the path that follows the automatic login started for 498: the credentials are
        // saved and the list is fetched again.
        if (responseBody instanceof AutenticacaoResponseGenericDTO) {
            FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) responseBody);

            try {
                prefs.setUserId(((AutenticacaoResponseGenericDTO) responseBody).userId);
                prefs.setToken(((AutenticacaoResponseGenericDTO) responseBody).access_token);
                this.reloadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zeroes totalPages so the reply is treated as a first page. It then requests the list with
     * the stored user, password and company token, using empty strings when a value is absent, and
     * shows the spinner. The reply arrives in onConnectionSuccess or onConnectionError.
     */
    public final void reloadData()
    {
        SharedPreferences udata = this.getContext().getSharedPreferences(FrameworkApp.userData.getUserId() + NewMenuPrincipalActivity.companyInfo.getId(), Context.MODE_PRIVATE);

        this.totalPages = 0L;
        presenter.fetchNeoOrIntegrationList(objectType, udata.getString("usuario", ""), udata.getString("senha", ""), false, NewMenuPrincipalActivity.companyInfo.getId(), udata.getString("CompanyToken", ""));
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public final void onDialogCanceled()
    {
    }

    @Override
    public final void onNoConnection()
    {
        if (getActivity() == null) {
            return;
        }

        // Shows the no-connection toast and stops the spinner, leaving the current list as it is.
        utils.showToast(getString(R.string.msg_aparelho_sem_conexao), false);

        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // The Realm instance opened here is closed in onStop, so every start is paired with a
        // stop.
        this.realm = FrameworkApp.getRealmInstance(this.getContext());
        this.realm.addChangeListener(this.realmListener);
        RealmQuery query = this.realm.where(Item.class);
        query.equalTo("userId", this.userId);
        query.findAll();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Closes the instance opened in onStart.
        this.realm.close();

        recyclerView.removeOnScrollListener(null);
    }
}
