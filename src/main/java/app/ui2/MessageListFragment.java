/*
 * Shows the user's messages in a RecyclerView, paging them in from messageService and reacting to
 * the ConnectionHandler callbacks. loadMessages queues a request with offset, page size, query and
 * filter. onConnectionSuccess handles each response type in its own independent check: a message
 * page replaces or extends the list, an unread count is broadcast, an authentication result saves
 * the token and reloads, a delete result prunes the list, and a read mark updates one row.
 * onConnectionError handles timeouts and status codes, re-authenticating on 498 up to the shared
 * FrameworkApp.retryCount limit. The toolbar views are static, so they are shared with
 * toggleSelectionMode and showSelectedCount.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SelectableCompanyAdapter;
import app.exam.CryptoUtils;
import app.async.tasks.FourStringDefaultTask;
import app.async.tasks.LoginService;
import app.async.tasks.StringListTask;
import app.tasks.TaskRunnable;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.MarkAsReadResponseDTO;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.MensagemResponseDTO;
import br.com.bradafen.model.ws.MensagemUnReadResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.activity_lista_mensagem)
public class MessageListFragment extends Fragment implements ConnectionHandler
{
    @Bean
    public Utils_ utils;
    /**
     * onConnectionError and onNoConnection act only when this is non-null and the fragment is
     * added.
     */
    public androidx.fragment.app.FragmentActivity hostActivity;
    public ArrayList<ListagemLocaisUsuarioResponseDTO> pendingList = new ArrayList<>();
    /**
     * Backing list for the displayed rows; showMessages refills it, deletes remove from it, and
     * read marks index into it by position.
     */
    public ArrayList<MensagemDTO> messages = new ArrayList<>();
    public LinearLayoutManager listLayoutManager;
    /**
     * Derived from the server's total count on every message page.
     */
    public boolean hasMore = true;
    /**
     * Chooses the append branch instead of the replace branch when a message page arrives;
     * retryTask resets it to false.
     */
    public boolean appending = false;
    public long offset;
    public SelectableCompanyAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public EditText searchInput;
    public boolean firstLoad = true;
    public MensagemResponseDTO response;
    /**
     * Number of messages requested per call, sent alongside offset.
     */
    public int pageSize = 20;
    public int unreadCount = 0;
    public int totalCount = 0;
    /**
     * Recreated before each collectMessages call and filled with the ids of items that have no
     * received date.
     */
    public ArrayList<String> unreadIds;
    /**
     * Set when a request is sent and cleared on a message response or on any error other than
     * status 400.
     */
    public boolean requesting;
    @ViewById
    public RelativeLayout emptyLayout;
    @ViewById
    public RelativeLayout errorLayout;
    public String searchQuery = "";

    public MessageListFragment()
    {
    }

    @ViewById
    public EditTextPlus searchField;
    /**
     * These bars are static, so every instance and the static methods below share whichever views
     * were bound last.
     */
    @ViewById
    public static RelativeLayout filterBar;
    @ViewById(R.id.barra_pesquisa_exlcuir)
    public static RelativeLayout selectionBar;
    @ViewById
    public static RelativeLayout normalBar;

    @ViewById
    public TextViewPlus titleView;
    @ViewById(R.id.tv_semresult)
    public TextView emptyText;
    @Bean
    public AppPrefsCripto_ appPrefs;
    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    public LinearLayoutManager searchLayoutManager;
    @ViewById
    public RecyclerView searchRecyclerView;
    /**
     * Emptied after a successful delete; its size picks the singular or plural toast.
     */
    public ArrayList<String> selectedMessageIds;
    public ArrayList selectedPositions;
    public String filter = "";
    /**
     * Base64 of the company name, passed to registerLoginLocal during re-authentication.
     */
    public String encodedCompanyName;
    @ViewById(R.id.srl)
    public SwipeRefreshLayout srl;
    public static CircleImageView avatar;
    @Bean
    public LoginService messageService;
    public CompanyInfo company;
    public static Typeface typefaceRegular;
    public static Typeface typefaceBold;
    public static Typeface typefaceItalic;
    public static Typeface typefaceMedium;
    public static Typeface typefaceLight;
    public static Typeface typefaceSemiBold;
    public static Typeface typefaceCondensed;
    public static Typeface typefaceThin;
    public static Typeface typefaceBlack;
    public static Typeface typefaceHeavy;
    public static Typeface typefaceRoman;
    public static Typeface typefaceSerif;
    public static Typeface typefaceSans;
    public static Typeface typefaceMono;


    /**
     * Sends a page request when online; when offline it switches straight to the error layout.
     */
    public final void loadMessages(String query)
    {
        if (utils.hasInternetConnection()) {
            try {
                this.requesting = true;
                // The request is skipped while the selection bar is visible and also when it is
                // null, so no fetch happens during multi-select.
                if (selectionBar != null && !selectionBar.isShown()) {
                    // A null query is sent as an empty string; offset and page size are sent as
                    // decimal strings.
                    BackgroundExecutor.execute(new FourStringDefaultTask(this.messageService, String.valueOf(this.offset), String.valueOf(this.pageSize), query != null ? query : "", this.filter));
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showOfflineState();
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int statusCode, Object result) {
        if (srl != null) {
            srl.setRefreshing(false);
        }
        utils.removeDialog();
        if (srl != null) {
            srl.setRefreshing(false);
        }
        // A timeout-type exception delivered as the result produces the server-delay message,
        // independently of the status handling below.
        if (result instanceof IllegalArgumentException || result instanceof IllegalStateException || result instanceof SocketTimeoutException) {
            try {
                this.utils.removeDialog();
                Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Status 400 leaves requesting set; every other status clears it.
        if (statusCode != 400) {
            this.requesting = false;
        }
        if (this.hostActivity != null && isAdded()) {
            // Status 400 logs out after two login failures, 401 schedules a TaskRunnable after 5
            // s, 498 re-authenticates, and any other status only removes the dialog.
            if (statusCode != 400) {
                if (statusCode != 401) {
                    if (statusCode != 498) {
                        this.utils.removeDialog();
                    } else {
                        // Trace: with retryCount at 0, registerLoginLocal runs and raises it to 1,
                        // then the check below still passes, so login also runs and raises it to
                        // 2. The next 498 then logs out; a thrown exception skips its increment.
                        if (FrameworkApp.retryCount >= 2) {
                            FrameworkApp.instance.logout();
                            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.falha_autenticacao), getString(R.string.bt_ok), "", false);
                        } else {
                            try {
                                this.messageService.setHandler(this);
                                this.encodedCompanyName = Utils.encodeBase64(company.getName());
                                // Password logins resend the stored username, password and both
                                // tokens; any other auth type sends the PIN, an empty password and
                                // no access token.
                                if ("password".equals(company.getAuthType())) {
                                    this.messageService.registerLoginLocal(CryptoUtils.decrypt(this.endPointPrefs.getUsuario()), CryptoUtils.decrypt(this.endPointPrefs.getSenha()), company.getId(), true, this.encodedCompanyName, endPointPrefs.getAccess_token(), this.endPointPrefs.getRefresh_token());
                                    FrameworkApp.retryCount++;
                                } else {
                                    this.messageService.registerLoginLocal(CryptoUtils.decrypt(this.endPointPrefs.getPin()), "", company.getId(), true, this.encodedCompanyName, "", this.endPointPrefs.getRefresh_token());
                                    FrameworkApp.retryCount++;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // Evaluated after the attempt above, so the count it just raised can
                        // trigger the logout here.
                        if (FrameworkApp.retryCount >= 2) {
                            FrameworkApp.instance.logout();
                        } else {
                            utils.showToast(getString(R.string.msg_login_automatico), false);
                            try {
                                this.messageService.setHandler(this);
                                this.messageService.login(CryptoUtils.decrypt(this.appPrefs.getUsuario()), CryptoUtils.decrypt(this.appPrefs.getSenha()), "password", this.appPrefs.getMnemonico(), this.appPrefs.getRefresh_token());
                                FrameworkApp.retryCount++;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Posted on the main looper regardless of the calling thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 6), 5000L);
                }
            } else if (FrameworkApp.loginFailures >= 2) {
                FrameworkApp.instance.logout();
            }
        }
    }

    @Override
    public final void onNoConnection() {
        if (this.hostActivity != null && isAdded()) {
            if (srl != null) {
                srl.setRefreshing(false);
            }
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro), getString(R.string.msg_aparelho_sem_conexao), getString(R.string.bt_ok), "", false);
        }
    }

    @Override
    public final void onConnectionSuccess(int apiCode, int statusCode, Object obj)
    {
        // A null result is ignored; the type checks below are independent, so each matching block
        // runs.
        if (obj != null) {
            try {
                if ((getActivity() instanceof NewMenuPrincipalActivity)) {
                    ((NewMenuPrincipalActivity) getActivity()).showLoading(false);
                }
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
            if (obj instanceof MensagemResponseDTO) {
                requesting = false;
                if (utils.hasInternetConnection()) {
                    // The 1000 is an uptime timestamp rather than a delay, so the task runs once
                    // the handler reaches it.
                    handler.postAtTime(new MessageFetchTask(this), 1000);
                }
                MensagemResponseDTO mensagemResponseDTO = (MensagemResponseDTO) obj;
                this.response = mensagemResponseDTO;
                if (mensagemResponseDTO.getItems() != null)
                {
                    // Stamped on every page with items; setUserVisibleHint compares against it for
                    // its 30 s staleness rule.
                    lastRefreshTime = Calendar.getInstance().getTimeInMillis();
                    // Append branch. Example: total 45, 40 rows held, 5 new items; 45 equals 40 +
                    // 5, so hasMore ends false.
                    if (appending) {
                        totalCount = response.getTotalCount();
                        if (totalCount > adapter.getItemCount()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        totalCount = response.getTotalCount();
                        unreadIds = new ArrayList<>();
                        ArrayList<MensagemDTO> col = collectMessages();
                        if (totalCount == messages.size() + col.size()) {
                            hasMore = false;
                        }
                        try {
                            if (adapter != null) {
                                // Items are appended after the current end of the adapter's list
                                int itemCount = adapter.messages.size();
                                for (int i = 0; i < col.size(); i++) {
                                    adapter.messages.add(adapter.messages.size(), col.get(i));
                                }
                                adapter.notifyItemRangeInserted(itemCount, col.size());
                            }
                            col.remove(0);
                            if (srl != null) {
                                srl.setRefreshing(false);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        markUnreadAsRead();
                    } else {
                        // Replace branch. Example: 20 items in the page against a total of 57 sets
                        // hasMore true.
                        try {
                            totalCount = response.getTotalCount();
                            if (response.getItems().size() < totalCount) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            // Must be reset before collectMessages, which adds to it without a
                            // null check.
                            unreadIds = new ArrayList<String>();
                            ArrayList<MensagemDTO> col2 = collectMessages();
                            showMessages(col2);
                            markUnreadAsRead();
                            if (unreadIds.size() > 0 || this.firstLoad) {
                                this.firstLoad = false;
                            }
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }
            // Broadcasts the unread total under the action com.push_badge.action with extra
            // "total".
            if (obj instanceof MensagemUnReadResponseDTO) {
                MensagemUnReadResponseDTO unReadResponseDTO = (MensagemUnReadResponseDTO)obj;
                unreadCount = unReadResponseDTO.getTotalCount();
                try {
                    Intent intent = new Intent();
                    intent.putExtra("total", unreadCount);
                    intent.setAction("com.push_badge.action");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (srl != null && srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
            }
            // A successful login resets the failure count, stores the user id and token, and
            // reloads with the current searchQuery.
            if ((obj instanceof AutenticacaoResponseGenericDTO)) {
                FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) obj);
                try {
                    FrameworkApp.loginFailures = 0;
                    this.appPrefs.setUserId(((AutenticacaoResponseGenericDTO) obj).userId);
                    this.appPrefs.setToken(((AutenticacaoResponseGenericDTO) obj).access_token);
                    loadMessages(searchQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Handled only with status 200: it refetches, leaves selection mode and prunes the
            // deleted rows.
            if (statusCode == 200 && (obj instanceof MensagemDeleteResponseDTO)) {
                if (utils.hasInternetConnection()) {
                    handler.postAtTime(new MessageFetchTask(this), 1000);
                }
                this.adapter.selectedPositions.clear();
                selectionBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.VISIBLE);
                // The filter bar returns only when the user has more than one locale stored in
                // Realm.
                if (new LocaisUsuarioRealm().getLocaleBasicInformation(FrameworkApp.getRealmInstance(getContext()), FrameworkApp.userData.getUserId()).size() > 1)
                {
                    filterBar.setVisibility(View.VISIBLE);
                } else {
                    filterBar.setVisibility(View.GONE);
                }
                // Rows are removed by object equality with the adapter's selected items.
                for (MensagemDTO dto : (ArrayList<MensagemDTO>) this.adapter.selectedMensagens) {
                    messages.remove(dto);
                }
                // This uses the fragment's own selectedPositions list, not the adapter's one
                // cleared above.
                for (Integer position : (ArrayList<Integer>) this.selectedPositions) {
                    int intValue = position;
                    adapter.notifyItemRemoved(intValue);
                    adapter.notifyDataSetChanged();
                    adapter.notifyItemRangeChanged(intValue, messages.size());
                }
                if (selectedMessageIds.size() > 1)
                {
                    utils.showToast("Mensagens excluídas", true);
                } else {
                    utils.showToast("Mensagem excluída", true);
                }
                selectedMessageIds.clear();
                selectedPositions.clear();
                ArrayList<MensagemDTO> arrayList = this.adapter.selectedMensagens;
                if (arrayList != null) {
                    arrayList.clear();
                }
                utils.removeDialog();
                if (emptyLayout != null) {
                    // The empty layout reflects the list after pruning.
                    if (messages.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
            if (obj instanceof MarkAsReadResponseDTO) {
                MarkAsReadResponseDTO readResponse = (MarkAsReadResponseDTO)obj;
                // The response position must be a valid index into messages, and that row alone is
                // redrawn.
                this.messages.get(readResponse.position).setDtRead(readResponse.dataLeitura);
                this.adapter.notifyItemChanged(readResponse.position);
            }
        }
    }

    @Override
    public final void onDialogCanceled()
    {
    }

    /**
     * Requires unreadIds to be non-null; an empty list sends nothing.
     */
    public final void markUnreadAsRead()
    {
        if (this.unreadIds.size() > 0)
        {
            BackgroundExecutor.execute(new StringListTask(this.messageService, this.unreadIds));
        }
    }

    /**
     * Copies the items into messages and installs a new adapter each time, so the previous
     * selection state is lost.
     */
    public final void showMessages(ArrayList arrayList)
    {
        messages.clear();
        for (MensagemDTO dto : (ArrayList<MensagemDTO>) arrayList) {
            messages.add(dto);
        }
        if (emptyLayout != null) {
            if (messages.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        SelectableCompanyAdapter newAdapter = new SelectableCompanyAdapter(getContext(), messages, new MessageItemClickListener(this));
        adapter = newAdapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(newAdapter);
            adapter.notifyDataSetChanged();
        }
        // The dialog is removed only if no swipe refresh was running; refreshing is stopped either
        // way.
        if (srl != null && !srl.isRefreshing()) {
            utils.removeDialog();
        }
        if (srl != null) {
            srl.setRefreshing(false);
        }
    }

    /**
     * Mutates each item in place and returns a new list holding the same objects.
     */
    public final ArrayList collectMessages() {
        ArrayList arrayList = new ArrayList();
        for (MensagemDTO next : response.getItems()) {
            // A null creation date becomes empty and is then replaced below, so any missing date
            // ends up as the current time, e.g. "05/03/2024 14:07:09" in dd/MM/yyyy HH:mm:ss.
            if (next.getDtCreated() == null) {
                next.setDtCreated("");
            }
            if (next.getDtReceived() == null) {
                unreadIds.add(next.getId());
            }
            if (next.getDtCreated() == null || next.getDtCreated().equals("")) {
                next.setDtCreated(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
            }
            arrayList.add(next);
        }
        return arrayList;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hides the list and the empty layout, shows the error layout and stops refreshing, checking
     * each view for null.
     */
    public final void showOfflineState() {
        RecyclerView list = this.recyclerView;
        if (list != null) {
            list.setVisibility(View.GONE);
        }
        RelativeLayout empty = this.emptyLayout;
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
        RelativeLayout error = this.errorLayout;
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
        SwipeRefreshLayout refreshLayout = this.srl;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Leaving selection mode always shows the filter bar, with no locale-count check.
     */
    public static void toggleSelectionMode() {
        if (selectionBar.isShown()) {
            selectionBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
            filterBar.setVisibility(View.VISIBLE);
            return;
        }
        selectionBar.setVisibility(View.VISIBLE);
        normalBar.setVisibility(View.GONE);
        filterBar.setVisibility(View.GONE);
    }

    /**
     * Writes the count followed by " selecionadas" into the selection bar's title.
     */
    public static void showSelectedCount(int count) {
        ((TextViewPlus) selectionBar.findViewById(R.id.title_excluir)).setText(count + " selecionadas");
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        if (z) {
            // Reloads on becoming visible when more than 30000 ms have passed. On the first show
            // lastRefreshTime is 0, so the data always counts as stale.
            boolean stale = Calendar.getInstance().getTimeInMillis() - lastRefreshTime > 30000;
            Utils currentUtils = this.utils;
            if (currentUtils != null && stale) {
                if (currentUtils.hasInternetConnection()) {
                    loadMessages(searchQuery);
                }
            }
        }
    }

    /**
     * Per instance, so a new fragment's first load is not held back by another's refresh.
     */
    public long lastRefreshTime = 0;

    /**
     * Polls every 500 ms until the user id and company id are both present, then loads from the
     * start. If companyInfo is null, it does nothing and does not repost.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (utils.hasInternetConnection()) {
                if (NewMenuPrincipalActivity.companyInfo != null) {
                    if (FrameworkApp.userData.getUserId() != null && NewMenuPrincipalActivity.companyInfo.getId() != null) {
                        try {
                            appending = false;
                            loadMessages(searchQuery);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.postDelayed(retryTask, 500);
                    }
                }
            } else {
                showOfflineState();
            }
        }
    };
}
