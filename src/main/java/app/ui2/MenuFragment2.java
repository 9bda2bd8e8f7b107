/*
 * Deprecated menu fragment that wires its services in onCreate and inflates fragment_menu unless
 * the base class supplies a view. onViewChanged binds views, resets the menu state and decides
 * whether the menu can be shown at all. A user profile is required: when FrameworkApp.userData is
 * null it is read from the Realm profile cache, keyed by the logged user's id or else the device
 * id. With a profile it prepares the header, loads the menu now or after a delay on first open,
 * and asks for fresh user data when online and logged in. Without one it resets the stored profile
 * hash, shows an error and finishes the activity. Static fields on FrameworkApp and
 * NewMenuPrincipalActivity carry the state shared between screens.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class MenuFragment2 extends MenuFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public View rootView;

    /**
     * Receives the registrations made during onCreate and notifies them from onViewCreated.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * One bean per class; getBean gives null for a class never stored.
     */
    public final HashMap beanCache = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before the dependencies below are created and restored after
        // super.onCreate, so registrations made here go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.getInstance();
        webService = new LoginService(getActivity(), this);
        this.appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);
        this.utils = Utils_.getInstance_(getActivity(), this);
        // app, webService, appPrefs and utils are all set before the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Only used when the base onCreateView returns null.
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Every view bound in onViewChanged is released so the fragment holds no views after its
        // view tree is destroyed.
        super.onDestroyView();
        rootView = null;
        this.swipeRefresh = null;
        this.emptyMessage = null;
        this.titleView = null;
        this.recyclerView = null;
        this.placeholderView = null;
        this.backgroundLayout = null;
        this.loadingOverlay = null;
        this.loadingBackground = null;
        this.logoImage = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the base class has finished its own view setup.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null here. Only btnMenu is null-checked, so placeholderView
        // must exist whenever a profile is present.
        swipeRefresh = ((SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl));
        TextViewPlus viewById = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_gerenciar_locais));
        View btnMenu;
        btnMenu = hasViews.internalFindViewById(R.id.btn_menu);
        TextViewPlus viewById1 = ((TextViewPlus) hasViews.internalFindViewById(R.id.btn_add_locais));
        emptyMessage = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_no_result));
        TextViewPlus viewById2 = ((TextViewPlus) hasViews.internalFindViewById(R.id.ico_gerenciar_locais));
        titleView = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        TextViewPlus viewById3 = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_erro));
        ViewGroup llListaHospitais = ((ViewGroup) hasViews.internalFindViewById(R.id.ll_lista_hospitais));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_menu));
        RecyclerView rvMenuPlaces = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_menu_places));
        placeholderView = ((HeaderView) hasViews.internalFindViewById(R.id.header));
        backgroundLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fr_backgroun_logo));
        FrameLayout fl_locais = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_locais));
        loadingOverlay = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        LinearLayout ll_loading = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        LinearLayout ll_content = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_content));
        RelativeLayout rl_locais = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_locais_list));
        RelativeLayout rl_locais_meus = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_meus_locais));
        loadingBackground = ((LoaderView) hasViews.internalFindViewById(R.id.viewloading));
        logoImage = ((ImageView) hasViews.internalFindViewById(R.id.imgLogoMenu));
        View bgMenuOn = hasViews.internalFindViewById(R.id.bg_menu_on);
        // The click handler casts the host to NewMenuPrincipalActivity, so this fragment only
        // works inside that activity.
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public final void onClick(View view) {
                                               ((NewMenuPrincipalActivity) getActivity()).showTabLocais(view);
                                           }
                                       }
            );
        }
        // Reset on every view creation, so a recreated view starts with an empty menu and a login
        // retry count of zero.
        menuList = new ArrayList<>();
        loginRetryCount = 0;
        MenuFragment.companyInfo = NewMenuPrincipalActivity.companyInfo;
        // Overrides the appPrefs set in onCreate with the static instance held by FrameworkApp.
        appPrefs = FrameworkApp.appPrefs;
        fragmentManager = getActivity();
        // Searched in the activity's layout, not the fragment's, and null if the activity has no
        // header_a.
        loadingLayout = (LinearLayout) getActivity().findViewById(R.id.header_a);
        // Load the cached profile of the logged user, or of this device when nobody is logged in
        if (FrameworkApp.userData == null) {
            new ArrayList<>();
            try {
                ProfileUsuarioRealm profileRealm = new ProfileUsuarioRealm();
                io.realm.Realm realmInstance;
                String userId;
                // Both branches use the same Realm; only the lookup key differs.
                if (appPrefs.isLogado()) {
                    realmInstance = getRealm();
                    userId = appPrefs.getUserId();
                } else {
                    realmInstance = getRealm();
                    userId = app.getDeviceInfo().getDeviceId();
                }
                ArrayList<DadosUsuarioResponseDTO> profileById = profileRealm.getProfileById(realmInstance, userId);
                if (profileById.size() > 0) {
                    // The first cached entry wins: when it wraps a result, that nested result
                    // becomes userData, otherwise the entry itself does.
                    FrameworkApp.userData = profileById.get(0).getResult() == null ? profileById.get(0)
                            : profileById.get(0).getResult();
                }
            } catch (Exception e) {
                // A failed read only logs; userData stays null and the error branch below runs.
                e.printStackTrace();
            }
        }
        if (FrameworkApp.userData != null) {
            layoutManager = new ResetFlagLayoutManager(this, getContext());
            new CompanyLayoutManager(this, getContext());
            webService.setHandler(this);
            placeholderView.backImage.setImageResource(R.drawable.ic_chevron_left);
            placeholderView.backImage.setVisibility(View.GONE);
            placeholderView.actionIcon.setVisibility(View.GONE);
            // firstOpen is static, so only the first view creation after the activity sets it
            // waits 2800 ms through reloadMenuRunnable; clearing it makes later ones call loadMenu
            // at once.
            if (NewMenuPrincipalActivity.firstOpen) {
                handler.postDelayed(reloadMenuRunnable, 2800L);
                NewMenuPrincipalActivity.firstOpen = false;
            } else {
                loadMenu();
            }
            // The request needs both a connection and a logged user; its replies come back to this
            // fragment through the handler set here.
            if (utils.hasInternetConnection()) {
                webService.setHandler(this);
                if (appPrefs.isLogado()) {
                    webService.fetchUserData(appPrefs.getUserId(), "");
                }
            }
        } else {
            // With no profile from memory or cache the menu cannot be built, so the stored profile
            // hash is reset, an error dialog is shown and the hosting activity is closed.
            appPrefs.setHashProfile("");
            Utils.errorMessage(getContext(), "", getString(R.string.msg_erro),
                    getString(R.string.msg_erro_carregar_menu),
                    getString(R.string.bt_ok), "", false);
            getActivity().finish();
        }
    }

    @Override
    public final <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; a bean stored under a different class than requested would fail where
        // the result is used.
        return ((T) beanCache.get(beanClass));
    }

    @Override
    public final <T> void putBean(Class<T> beanClass, T bean) {
        beanCache.put(beanClass, bean);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, since rootView is only set between
        // them.
        return ((T)(rootView == null? null: rootView.findViewById(id)));
    }

}
