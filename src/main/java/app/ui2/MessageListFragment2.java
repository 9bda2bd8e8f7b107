/*
 * Supplies the concrete MessageListFragment: it injects services, binds views and configures the
 * message list and the horizontal location filter. onCreate sets the preference, utility and
 * message-service fields under this fragment's own notifier. onCreateView keeps the view in
 * rootView, and onViewCreated fires the notifier, which runs onViewChanged. That method binds
 * every view and attaches listeners, then schedules the first load and builds the filter list from
 * stored location rows. onDestroyView drops the view references again, including the static bars,
 * so lookups must happen between onCreateView and onDestroyView.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.LocationListAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageListFragment2 extends MessageListFragment implements BeanHolder, HasViews, OnViewChangedListener {
    public View rootView;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap<>();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The listener registration goes to the current notifier, so this fragment's notifier is
        // swapped in here and the previous one is restored after super.onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.endPointPrefs = EndPointPrefsCripto_.getInstance_(getActivity(), this);
        final FragmentActivity activity = this.getActivity();
        this.messageService = new LoginService(activity, this);
        this.utils = Utils_.getInstance_(getActivity(), this);
        this.appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        // All injected fields are assigned before this call, so they are already set when the
        // parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T> T getBean(final Class<T> key) {
        return (T) this.beans.get(key);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // rootView is null before onCreateView and after onDestroyView, so lookups in those
        // windows return null instead of throwing.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent builds no view, the message-list layout is inflated without attaching it,
        // and the fragment machinery adds it to the container.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_lista_mensagem, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        // These bars are static, so clearing them stops the destroyed view tree from staying
        // reachable through the class.
        MessageListFragment.normalBar = null;
        MessageListFragment.filterBar = null;
        MessageListFragment.selectionBar = null;
        this.srl = null;
        this.recyclerView = null;
        this.searchRecyclerView = null;
        this.searchInput = null;
        this.emptyText = null;
        this.emptyLayout = null;
        this.errorLayout = null;
        this.searchField = null;
        this.titleView = null;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, so all binding and setup below happens once the view exists.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T> void putBean(final Class<T> key, final T value) {
        this.beans.put(key, value);
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        MessageListFragment.normalBar = (RelativeLayout) hasViews.internalFindViewById(R.id.barra_titulo);
        MessageListFragment.filterBar = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais);
        MessageListFragment.selectionBar = (RelativeLayout) hasViews.internalFindViewById(R.id.barra_pesquisa_exlcuir);
        this.srl = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl);
        this.recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycleView);
        this.searchRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycleLocais);
        this.searchInput = (EditText) hasViews.internalFindViewById(R.id.et_pesquisa);
        this.emptyText = (TextView) hasViews.internalFindViewById(R.id.tv_semresult);
        this.emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.tv_sem_mensagem);
        this.errorLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.tv_sem_conexao);
        this.titleView = (TextViewPlus) hasViews.internalFindViewById(R.id.bt_clear);
        this.searchField = (EditTextPlus) this.searchInput;
        // This requires arguments that carry a serializable under "companyInfo"; with no
        // arguments, getArguments returns null and this line throws.
        this.company = (CompanyInfo) this.getArguments().getSerializable("companyInfo");
        this.hostActivity = this.getActivity();
        // Paging starts at offset 1.
        this.offset = 1L;
        FrameworkApp.instance.logScreenById(R.string.Mensagens_Listagem);
        Integer.valueOf(10000).intValue();
        this.listLayoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.listLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.messageService.setHandler(this);
        if (this.utils.hasInternetConnection()) {
            // Stored messages are wiped only when online, so an offline screen keeps whatever was
            // cached.
            MensagemRealm.removeAllFromRealm(null);
        }
        // The list stays hidden and the in-memory messages are emptied until a refresh fills them.
        // When there is no connection, showOfflineState takes over from the error layout.
        if (this.srl != null) {
            this.recyclerView.setVisibility(View.INVISIBLE);
            this.messages.clear();
            this.srl.setColorSchemeResources(R.color.verde_04, R.color.white, R.color.cinza_chart);
            this.srl.setDistanceToTriggerSync(200);
            this.srl.setProgressBackgroundColorSchemeColor(Utils.parseColor("#d5d8dd"));
            if (this.utils.hasInternetConnection()) {
                this.errorLayout.setVisibility(View.GONE);
            } else {
                this.showOfflineState();
            }
        }
        // Each listener gets this fragment, so clicks, refresh, typing and clearing all call back
        // into the same instance.
        MessageListFragment.selectionBar.findViewById(R.id.bt_clear_excluir).setOnClickListener(new ClearSelectionClickListener(this));
        MessageListFragment.selectionBar.findViewById(R.id.bt_excluir).setOnClickListener(new DeleteClickListener(this));
        this.srl.setOnRefreshListener(new RefreshListener(this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        this.titleView.setOnClickListener(new ClearSearchClickListener(this));
        // A missing company or a base colour that does not parse leaves the default bar colours,
        // and the exception is swallowed.
        try {
            MessageListFragment.normalBar.setBackgroundColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
            MessageListFragment.filterBar.setBackgroundColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
            MessageListFragment.selectionBar.setBackgroundColor(Color.parseColor(Utils.parseShortColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
        }
        catch (Exception ex) {}
        try {
            // A first load is only scheduled when a user is logged in and the messages tab has not
            // been shown yet.
            if (FrameworkApp.userData != null && !NewMenuPrincipalActivity.messagesTabShown) {
                if (FrameworkApp.userData.getUserId() == null || NewMenuPrincipalActivity.companyInfo.getId() == null) {
                    if (this.utils.hasInternetConnection()) {
                        // If the user id or company id is not known yet, retryTask runs on the
                        // fragment's handler after 2 seconds, and only when online.
                        this.handler.postDelayed(this.retryTask, 2000L);
                    }
                }
                else {
                    this.appending = false;
                    if (this.utils.hasInternetConnection()) {
                        // With both ids present, appending is reset so the load counts as fresh,
                        // and MessageRefresher runs on the main thread after 3 seconds.
                        new Handler(Looper.getMainLooper()).postDelayed(new MessageRefresher(this), 3000L);
                    }
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        this.recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
        // Orientation 0 makes the location filter scroll horizontally.
        this.searchLayoutManager = new LinearLayoutManager(this.getContext(), 0, false);
        this.searchRecyclerView.setVisibility(View.VISIBLE);
        this.searchRecyclerView.setHasFixedSize(true);
        this.searchRecyclerView.setLayoutManager(this.searchLayoutManager);
        try {
            // Each row is an array read by position: id, secondary logo, name, colour, auth type
            // and owner flag.
            final List<String[]> items = new LocaisUsuarioRealm().getLocaleBasicInformation(FrameworkApp.getRealmInstance(this.getContext()), FrameworkApp.userData.getUserId());
            // With zero or one location there is nothing to choose between, so the filter bar is
            // hidden.
            if (items.size() <= 1) {
                MessageListFragment.filterBar.setVisibility(View.GONE);
            }
            else {
                this.pendingList.clear();
                ListagemLocaisUsuarioResponseDTO cury = null;
                for (int i = 0; i < items.size(); ++i) {
                    final ListagemLocaisUsuarioResponseDTO aux = new ListagemLocaisUsuarioResponseDTO();
                    aux.setId(items.get(i)[0]);
                    aux.setLogoSecondary(items.get(i)[1]);
                    aux.setName(items.get(i)[2]);
                    aux.setColor(items.get(i)[3]);
                    aux.setAuthType(items.get(i)[4]);
                    // Only the exact string "true" marks an owner; any other value, including
                    // "TRUE", counts as false.
                    if (items.get(i)[5].equals("true")) {
                        aux.setCompanyOwner(true);
                    }
                    else {
                        aux.setCompanyOwner(false);
                    }
                    if (!aux.isCompanyOwner()) {
                        this.pendingList.add(aux);
                    }
                    else {
                    	cury = aux;
                    }
                }
                // Only the last row flagged as owner is kept, and it is placed first. Rows A (not
                // owner), B (owner) and C (not owner) give [B, A, C] here.
                if (cury != null) {
                    this.pendingList.add(0, cury);
                }
                LocationListAdapter adapter = null;
                if (this.pendingList != null && this.pendingList.size() > 0) {
                    final ListagemLocaisUsuarioResponseDTO pendingAll = new ListagemLocaisUsuarioResponseDTO();
                    pendingAll.setName(this.getActivity().getString(R.string.lb_todos));
                    pendingAll.setId(this.getActivity().getString(R.string.lb_todos));
                    // The "all" entry, which uses the same label as its id, goes in front. The
                    // example above becomes [all, B, A, C].
                    this.pendingList.add(0, pendingAll);
                    adapter = new LocationListAdapter(this.pendingList, new LocationClickListener(this), this.getContext());
                    this.searchRecyclerView.setAdapter(adapter);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        // These typefaces are stored in static fields and are loaded outside any try block, so a
        // missing font file makes the whole setup call throw.
        MessageListFragment.typefaceHeavy = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + this.getContext().getString(R.string.font_name) + ".ttf");
		MessageListFragment.typefaceRoman = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + this.getString(R.string.font_icons_name) + ".ttf");
		MessageListFragment.typefaceSerif = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Pacifico.ttf");
		MessageListFragment.typefaceSans = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/BlackOpsOne.ttf");
		MessageListFragment.typefaceMono = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Creepster.ttf");
		MessageListFragment.typefaceRegular = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Garamond.ttf");
		MessageListFragment.typefaceBold = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Inter.ttf");
		MessageListFragment.typefaceItalic = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Lato.ttf");
		MessageListFragment.typefaceMedium = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Montserrat.ttf");
		MessageListFragment.typefaceLight = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/NotoSerif.ttf");
		MessageListFragment.typefaceSemiBold = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Poppins.ttf");
		MessageListFragment.typefaceCondensed = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/PTSans.ttf");
		MessageListFragment.typefaceThin = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Raleway.ttf");
		MessageListFragment.typefaceBlack = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto.ttf");
    }

}
