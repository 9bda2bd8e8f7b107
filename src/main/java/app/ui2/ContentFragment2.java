/*
 * Sets up a content screen fragment, binds it to its views and starts showing its content. During
 * onCreate it makes its own view-change notifier the current one, creates its services and
 * preferences, and then restores the previous notifier. After the view exists, onViewCreated fires
 * that notifier, which calls onViewChanged. onViewChanged looks up each view by id, attaches click
 * and page listeners, and reads the fragment arguments and an optional default action. It then
 * either builds the page from the host activity's first active locale menu or calls loadContent.
 * Last, it opens or loads a search form from Realm and shows any warning passed in the arguments.
 */
package app.ui2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.SearchBarView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.framework.view.NoScrollViewPager;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.WarningDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import io.realm.RealmQuery;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder with a per-instance bean map. It implements HasViews so the notifier can
 * find views through internalFindViewById on rootView.
 */
public final class ContentFragment2 extends ContentFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners that register while it is the current notifier. In onCreate this
     * fragment registers itself here, so notifyViewChanged reaches onViewChanged.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Holds the view returned by onCreateView. It is null before that call and again after
     * onDestroyView, and internalFindViewById searches only inside it.
     */
    public View rootView;

    /**
     * Raw map keyed by bean class. A second putBean for the same class replaces the first, and
     * getBean returns null for a class that was never put.
     */
    public final HashMap beans = new HashMap<>();

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return (T) beans.get(beanClass);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup returns null. The null checks
        // in onViewChanged then skip attaching listeners to those views.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so the
        // replacement has to happen first. The previous notifier is kept so it can be put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // These fields are assigned before super.onCreate runs, while this fragment's notifier is
        // current.
        frameworkApp = FrameworkApp_.getInstance();
        pageService = new LoginService(getActivity(), this);
        endpointPrefs = EndPointPrefsCripto_.getInstance_(getActivity(), this);
        Utils_.getInstance_(getActivity(), this);
        appPrefs = AppPrefsCripto_.getInstance_(getActivity(), this);

        super.onCreate(savedInstanceState);

        // Putting the previous notifier back after super.onCreate keeps later registrations by
        // other objects out of this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent's view is used when it returns one. Otherwise actv_conteudo is inflated
        // without attaching it, because the framework adds the returned view to the container
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.actv_conteudo, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each view reference is set to null so the fragment, which can outlive its view, does not
        // hold on to the destroyed hierarchy. onViewChanged fills them again when a new view is
        // created.
        super.onDestroyView();
        rootView = null;
        searchView = null;
        navigationView = null;
        refreshLayout = null;
        pager = null;
        leftButton = null;
        rightButton = null;
        favoritesContainer = null;
        loadingContainer = null;
        tabsLayout = null;
        headerContainer = null;
        errorLayout = null;
        loadingText = null;
        loadingView = null;
        floatingContainer = null;
        footerContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned and set rootView, so the lookups done in
        // onViewChanged can find their views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view whose id is not in the inflated layout comes back null. The listener blocks below
        // check for that before using the view.
        searchView = (SearchBarView) hasViews.internalFindViewById(R.id.searchView);
        navigationView = (HeaderView) hasViews.internalFindViewById(R.id.header);
        refreshLayout = (SwipeRefreshLayoutPlus) hasViews.internalFindViewById(R.id.srl);
        pager = (NoScrollViewPager) hasViews.internalFindViewById(R.id.viewPager);
        leftButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_todos);
        rightButton = (ButtonPlus) hasViews.internalFindViewById(R.id.btp_favoritos);
        favoritesContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list);
        loadingContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container);
        tabsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_tab_list_graph);
        LinearLayout actionsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.actions_container);
        headerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_header_container);
        errorLayout = (LinearLayout) hasViews.internalFindViewById(R.id.btn_reload);
        TextView separadorLinha = (TextView) hasViews.internalFindViewById(R.id.tv_separador);
        loadingText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando);
        TextViewPlus icoAction = (TextViewPlus) hasViews.internalFindViewById(R.id.ico_action);
        TextViewPlus groupAction = (TextViewPlus) hasViews.internalFindViewById(R.id.group_action);
        loadingView = (LoaderView) hasViews.internalFindViewById(R.id.viewloading);
        floatingContainer = (FrameLayout) hasViews.internalFindViewById(R.id.bg_actions);
        footerContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_footer);
        View titleView = (View) hasViews.internalFindViewById(R.id.header_left_icon);
        // Both tab buttons call selectTab and then move the pager to the page number stored as the
        // button's string tag. For example, a tag of "1" shows page index 1. A missing or
        // non-numeric tag makes parseInt throw when the button is tapped.
        View leftButton$ = this.leftButton;
        if (leftButton$ != null) {
            leftButton$.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectTab(view);
                    pager.setCurrentItem(Integer.parseInt((String) view.getTag()));
                }
            });
        }
        View rightButton$ = this.rightButton;
        if (rightButton$ != null) {
            rightButton$.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectTab(view);
                    pager.setCurrentItem(Integer.parseInt((String) view.getTag()));
                }
            });
        }
        // Tapping the header's left icon calls popHistory.
        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    popHistory();
                }
            });
        }
        View errorLayout$ = this.errorLayout;
        if (errorLayout$ != null) {
            errorLayout$.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reload view hides itself before loadContent(null) is called again.
                    ContentFragment2.this.errorLayout.setVisibility(View.GONE);
                    loadContent(null);
                }
            });
        }

        // Looks up the same viewPager id again, as a plain ViewPager, to register the page
        // listener. onPageSelected highlights the child of tabsLayout at the same position, so the
        // tabs must be laid out in page order.
        ViewPager pager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);

        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(tabsLayout.getChildAt(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


        if (companyInfo != null && companyInfo.getName() != null) {
            pushToken = Utils.encodeBase64(companyInfo.getName());
        }

        // This Realm instance is used by the form lookup near the end of the method.
        realm = FrameworkApp.getRealmInstance(getContext());

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.font_name) + ".ttf");
        Typeface typeFaceIcons = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.font_icons_name) + ".ttf");
        // The arguments supply the starting path, the query string and the search form id.
        // companyInfo, the default action and the warning are also deserialized from the arguments
        // here.
        baseUrl = getArguments().getString("path");
        queryString = getArguments().getString("query");
        formName = getArguments().getString("searchFormId");
        String user = getArguments().getString("userDefaultSearch");
        String confirmation = getArguments().getString("actionConfirmation");
        companyInfo = (CompanyInfo) getArguments().getSerializable("companyInfo");
        action = (ActionDTO) getArguments().getSerializable("actionDefault");
        warning = (WarningDTO) getArguments().getSerializable("warning");

        // A default action replaces the path. Its parameters, matched by title while ignoring
        // case, can replace formName and queryString, and a parameter with a null title matches
        // nothing. For example, a parameter titled "QueryString" with the value "a=1" sets
        // queryString to "a=1".
        if (action != null) {
            baseUrl = action.getPath();

            for (ParameterDTO parameter : action.getParameters()) {
                if (parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("initialSearchForm")) {
                    formName = parameter.getValue();
                } else if (parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("userDefaultSearch") || parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("actionConfirmation")) {

                    String valueUser = parameter.getValue();

                } else if (parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("querystring")) {
                    queryString = parameter.getValue();
                }
            }
        }


        // Pull-to-refresh is turned off for this screen.
        refreshLayout.setEnabled(false);

        // Picks one of three paths. Logged out with an empty token, the page is built from the
        // first active locale menu. Logged out with a token, loadContent runs when there is no
        // menuId argument, and otherwise the same menu build runs. Logged in, the loader is
        // themed, locales may be requested, and the page is built or loaded. Each path casts the
        // host to NewMenuPrincipalActivity, so this fragment must be hosted by that activity.
        if (!appPrefs.isLogado()) {
            if (appPrefs.getToken().isEmpty()) {

                // lastResponse and listing both take the first locale's menu. If activeLocales is
                // null or empty, listing keeps whatever value it already had, and when that is
                // null nothing is built.
                if (((NewMenuPrincipalActivity) getActivity()).activeLocales != null && ((NewMenuPrincipalActivity) getActivity()).activeLocales.size() > 0) {
                    lastResponse = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();
                    listing = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();
                }

                // Each part of the page is built only when the menu has it: navigation, header,
                // the pager with its sections, and then the footer actions as a floating button
                // group.
                if (listing != null) {
                    if (listing.getPageNavigation() != null) {
                        setupNavigation(listing.getPageNavigation());
                    }

                    if (listing.getPageHeader() != null) {
                        showHeader(listing.getPageHeader());
                    }

                    if (listing.getPageContent() != null) {
                        setupPager(listing.getPageSections(), listing.getPageContent());
                    }

                    if (listing.getPageFooter() != null) {
                        // The footer container is made visible first. The button build is then
                        // wrapped so that any failure, including a null companyInfo, only prints a
                        // stack trace and leaves the rest of the screen as it is.
                        try {
                            footerContainer.setVisibility(View.VISIBLE);
                            ActionDTO.getFloatingButtonGroup(
                                    getActivity(),
                                    footerContainer,
                                    listing.getPageFooter().getActions(),
                                    floatingContainer,
                                    companyInfo.getColor(),
                                    true,
                                    getActivity(),
                                    companyInfo.getColorBaseFont()
                            );
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                // With a stored token but no menuId argument, content is fetched through
                // loadContent instead of being taken from the locale menu.
                if (getArguments().getString("menuId") == null) {
                    loadContent(null);
                } else {
                    if (((NewMenuPrincipalActivity) getActivity()).activeLocales != null && ((NewMenuPrincipalActivity) getActivity()).activeLocales.size() > 0) {
                        lastResponse = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();
                        listing = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();
                    }

                    if (listing != null) {
                        if (listing.getPageNavigation() != null) {
                            setupNavigation(listing.getPageNavigation());
                        }

                        if (listing.getPageHeader() != null) {
                            showHeader(listing.getPageHeader());
                        }

                        if (listing.getPageContent() != null) {
                            setupPager(listing.getPageSections(), listing.getPageContent());
                        }

                        if (listing.getPageFooter() != null) {
                            try {
                                footerContainer.setVisibility(View.VISIBLE);
                                ActionDTO.getFloatingButtonGroup(
                                        getActivity(),
                                        footerContainer,
                                        listing.getPageFooter().getActions(),
                                        floatingContainer,
                                        companyInfo.getColor(),
                                        true,
                                        getActivity(),
                                        companyInfo.getColorBaseFont()
                                );
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // A light company colour tints the loading text and the loader background. A dark or
            // null colour leaves the loader background unchanged and makes the text white.
            if (loadingView != null) {
                String color = companyInfo.getColor();
                if (color != null && !Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    loadingText.setTextColor(Utils.parseColor(companyInfo.getColor()));
                    Utils.loadingBackgroundColor(getActivity(), loadingView, companyInfo.getColor());
                } else {
                    loadingText.setTextColor(getResources().getColor(R.color.white));
                }
            }

            try {
                // The company colour is used for both swipe colours. A parse failure is caught,
                // printed, and setup continues.
                int colorSwipe = Utils.parseColor(companyInfo.getColor());
                refreshLayout.setColorSchemeColors(colorSwipe, colorSwipe);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String menuId = getArguments().getString("menuId");
            // With a non-empty menuId and no active locales, the activity is asked to load locales
            // for that id. The next check reads activeLocales again, so the menu is built here
            // only if that list has entries by then. Otherwise loadContent runs.
            if (menuId != null && !menuId.isEmpty() && ((NewMenuPrincipalActivity) getActivity()).activeLocales.size() == 0) {
                ((NewMenuPrincipalActivity) getActivity()).loadLocales(0, menuId);
            }

            if(menuId != null && ((NewMenuPrincipalActivity) getActivity()).activeLocales.size() > 0) {
                lastResponse = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();
                listing = ((NewMenuPrincipalActivity) getActivity()).activeLocales.get(0).getMenu();

                if (listing != null) {
                    if (listing.getPageNavigation() != null) {
                        setupNavigation(listing.getPageNavigation());
                    }

                    if (listing.getPageHeader() != null) {
                        showHeader(listing.getPageHeader());
                    }

                    if (listing.getPageContent() != null) {
                        setupPager(listing.getPageSections(), listing.getPageContent());
                    }

                    if (listing.getPageFooter() != null) {
                        try {
                            footerContainer.setVisibility(View.VISIBLE);
                            ActionDTO.getFloatingButtonGroup(
                                    getActivity(),
                                    footerContainer,
                                    listing.getPageFooter().getActions(),
                                    floatingContainer,
                                    companyInfo.getColor(),
                                    true,
                                    getActivity(),
                                    companyInfo.getColorBaseFont()
                            );
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                loadContent(null);
            }
        }

        try {
            // A form already stored in Realm with a matching formId is opened right away. If none
            // is found, findFirst returns null, so the form is requested by id and the id is kept
            // in initialFormId.
            if (formName != null) {
                FormDinamicoRealm form = null;
                RealmQuery<FormDinamicoRealm> query = realm.where(FormDinamicoRealm.class);
                query.equalTo("formId", formName);

                form = (FormDinamicoRealm) query.findFirst();
                if (form != null) {
                    openForm(form.getForm());
                } else {
                    loadForm(formName);
                    initialFormId = formName;
                }
            }

            // These colour calls share one try with the form lookup, so an exception thrown there
            // also skips them.
            favoritesContainer.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            navigationView.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Show Warning and Errors
        if (warning != null) {
            // The warning type, in lower case, chooses the dialog, and any other type shows
            // nothing. Only the error dialog gets an OK label.
            String type = warning.getType().toLowerCase();
            switch (type) {
                case "warning":
                    Utils.warningMessage(getContext(), "", "", warning.getMessage(), "", "", true, warning.getArrayActions());
                    break;
                case "info":
                    Utils.infoMessage(getContext(), "", "", warning.getMessage(), "", "", true, true, warning.getArrayActions());
                    break;
                case "error":
                    Utils.errorMessage(getContext(), "", "", warning.getMessage(), this.getString(R.string.ok), "", true, warning.getArrayActions());
                    break;
                case "success":
                    Utils.successMessage(getContext(), "", "", warning.getMessage(), "", "", true, warning.getArrayActions(), null);
                    break;
            }
        }
    }

}
