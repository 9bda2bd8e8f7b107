/*
 * Prepares the main menu screen on top of NewMenuPrincipalActivity. onCreate fills prefs, services
 * and fields taken from the intent extras before the parent's onCreate, then inflates
 * actv_menu_principal, which fires onViewChanged to bind the views and attach the listeners. The
 * five tab layouts and the apps label call the show-tab methods. The header calls requestMenu, and
 * a long press on placeholderView either hides the tab bar or asks whether to show it again. Each
 * pager page change highlights the matching tab and logs a screen name. setIntent re-reads the
 * extras, and setBadgeCount moves the parent's call onto the UI thread.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.gui.views.CustomViewPager;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.tabelas.gui.ListaFragmentTabelas_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui.handlers.MenuDialogOkListener;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;

import app.ui2.MenuFragment2;
import app.ui2.MessageListFragment2;
import app.ui2.PerfilFragment;

import app.ui3.LoaderView;

/**
 * Main menu screen. It injects prefs, services and intent extras into NewMenuPrincipalActivity and binds
 * the tab bar, pager and loading views.
 */
public final class NewMenuPrincipalActivity_
  extends NewMenuPrincipalActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * setContentView reaches onViewChanged through this notifier, because onCreate registers this
   * activity as its listener.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Looked up by getBean and filled by putBean. A class never stored gives null.
   */
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  public NewMenuPrincipalActivity_() {}
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)beans.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return super.findViewById(paramInt);
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The activity's own notifier stays active only until super.onCreate returns, and the previous
    // one is then put back.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
    // Each activity instance builds its own LoginService, passing null as the second argument.
    menuService = new LoginService(this, null);
    // The extras are read before super.onCreate, so the parent's onCreate already sees
    // accessToken, refreshToken, restoreSession and skipMenuReload.
    injectExtras_();
    // This pairs with the putBoolean call in onSaveInstanceState. Without a saved bundle the field
    // keeps its initial value.
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Views and listeners are bound by onViewChanged, which this call triggers.
    setContentView(R.layout.actv_menu_principal);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // localesRecycler is static on NewMenuPrincipalActivity, so each new instance overwrites the reference
    // held by the previous one.
    NewMenuPrincipalActivity.localesRecycler = (RecyclerView)paramHasViews.internalFindViewById(R.id.rv_menu_places);
    localesPanel = (RelativeLayout)paramHasViews.internalFindViewById(R.id.rl_locais_list);
    RelativeLayout meusLocaisLayout = (RelativeLayout)paramHasViews.internalFindViewById(R.id.rl_meus_locais);
    headerLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btn_reload));
    menuRecycler = ((RecyclerView)paramHasViews.internalFindViewById(R.id.rv_menu));
    backgroundImage = ((ImageView)paramHasViews.internalFindViewById(R.id.imgLogoMenu));
    chooseAppsLabel = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.lable_apps));
    emptyStateText = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_no_result));
    tabInicioLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btp_inicio));
    tabContaLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btp_conta));
    tabTabelasLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btp_tabelas));
    tabMensagensLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btp_mensagens));
    tabLocaisLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.btn_hamburger));
    LinearLayout inicioTotenLayout = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_inicio_toten);
    pager = ((CustomViewPager)paramHasViews.internalFindViewById(R.id.viewPagerMenu));
    paramHasViews.internalFindViewById(R.id.view1);
    placeholderView = paramHasViews.internalFindViewById(R.id.view_show_menu_tabs);
    loadingText = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.tvp_lable_carregando));
    tabelasIcon = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.table));
    contaIcon = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.user));
    mensagensIcon = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.msg));
    addAppLabel = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.btn_gerenciar_locais));
    inicioIcon = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.home));
    locaisIcon = ((TextViewPlus)paramHasViews.internalFindViewById(R.id.burger));
    LinearLayout loadingContainer = (LinearLayout)paramHasViews.internalFindViewById(R.id.ll_loading_container);
    loadingOverlay = ((FrameLayout)paramHasViews.internalFindViewById(R.id.fl));
    headerBackground = ((FrameLayout)paramHasViews.internalFindViewById(R.id.fr_backgroun_logo));
    overlayFrame = ((FrameLayout)paramHasViews.internalFindViewById(R.id.fl_tabs));
    profileBadge = ((TextView)paramHasViews.internalFindViewById(R.id.countNotification));
    loadingIndicator = ((LoaderView)paramHasViews.internalFindViewById(R.id.viewloading));
    CoordinatorLayout container = (CoordinatorLayout)paramHasViews.internalFindViewById(R.id.cl_container);
    // clickTarget is reused for each view in turn. Each one is null-checked because a missing id
    // yields null.
    View clickTarget = tabInicioLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabInicio(paramAnonymousView);
        }
      });
    }
    clickTarget = tabTabelasLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabTabelas(paramAnonymousView);
        }
      });
    }
    clickTarget = tabContaLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabConta(paramAnonymousView);
        }
      });
    }
    clickTarget = tabMensagensLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabMensagens(paramAnonymousView);
        }
      });
    }
    clickTarget = tabLocaisLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabLocais(paramAnonymousView);
        }
      });
    }
    // The apps label opens the same locais tab as the hamburger layout.
    clickTarget = chooseAppsLabel;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.showTabLocais(paramAnonymousView);
        }
      });
    }
    clickTarget = headerLayout;
    if (clickTarget != null) {
      clickTarget.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_.this.requestMenu();
        }
      });
    }
    clickTarget = placeholderView;
    if (clickTarget != null) {
      // Returning true consumes the long press, so no ordinary click follows it.
      clickTarget.setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View paramAnonymousView)
        {
          NewMenuPrincipalActivity_ activity = NewMenuPrincipalActivity_.this;
          // overlayFrame's visibility is the toggle. When it is visible the bar is hidden;
          // otherwise the user is asked whether to bring it back.
          if (activity.overlayFrame.getVisibility() == View.VISIBLE) {
            // hide the tab bar and go back to the first page
            activity.overlayFrame.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.enter_bottom_to_top));
            activity.overlayFrame.setVisibility(View.GONE);
            activity.placeholderView.setVisibility(View.VISIBLE);
            // setCurrentItem(0) is called only when the pager already has child pages.
            if (activity.pager.getChildCount() > 0) {
              activity.pager.setCurrentItem(0);
            }
            activity.pager.swipeLocked = true;
            activity.prefs.setHideMenuBarActive(true);
          } else {
            // The dialog cannot be cancelled, so it closes only through "Sim", which runs
            // MenuDialogOkListener, or through "Não", whose null listener just dismisses it.
            MenuDialogOkListener okListener = new MenuDialogOkListener(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Aviso");
            builder.setCancelable(false);
            builder.setMessage(activity.getString(R.string.msg_deseja_exibir_menus))
                .setPositiveButton("Sim", okListener).setNegativeButton("N\u00e3o", null).show();
          }
          return true;
        }
      });
    }
    // The same viewPagerMenu id is looked up again as a plain ViewPager to attach the page
    // listener.
    ViewPager viewPager = (ViewPager)paramHasViews.internalFindViewById(R.id.viewPagerMenu);
    if (viewPager != null) {
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        @Override
        public void onPageScrollStateChanged(int paramAnonymousInt) {}
        
        @Override
        public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}
        
        @Override
        public void onPageSelected(int paramAnonymousInt)
        {
          NewMenuPrincipalActivity_ activity = NewMenuPrincipalActivity_.this;
          // The fragment for the selected position comes from pagerAdapter, and its type decides
          // which tab is highlighted.
          Fragment fragment = activity.pagerAdapter.getItem(paramAnonymousInt);
          FrameworkApp frameworkApp;
          int screenNameId;
          // The mapping is: MenuFragment2 gives Início with R.string.Home, PerfilFragment gives
          // Conta, MessageListFragment2 gives Mensagens, and ListaFragmentTabelas_ gives Tabelas.
          if (fragment instanceof MenuFragment2)
          {
            activity.selectTab(activity.tabInicioLayout, activity.inicioIcon);
            frameworkApp = activity.app;
            screenNameId = R.string.Home;
          }
          else if (fragment instanceof PerfilFragment)
          {
            activity.selectTab(activity.tabContaLayout, activity.contaIcon);
            frameworkApp = activity.app;
            screenNameId = R.string.Conta;
          }
          else if (fragment instanceof MessageListFragment2)
          {
            activity.selectTab(activity.tabMensagensLayout, activity.mensagensIcon);
            frameworkApp = activity.app;
            screenNameId = R.string.Mensagens;
          }
          else
          {
            // Any other fragment type highlights the Início tab and returns before logging, so no
            // screen name is recorded for it.
            if (!(fragment instanceof ListaFragmentTabelas_)) {
              activity.selectTab(activity.tabInicioLayout, activity.inicioIcon);
              return;
            }
            activity.selectTab(activity.tabTabelasLayout, activity.tabelasIcon);
            frameworkApp = activity.app;
            screenNameId = R.string.Tabelas;
          }
          // Only the four known fragment types reach this call, each with the string id chosen
          // above.
          frameworkApp.logScreenById(screenNameId);
        }
      });
    }
    // baseInit and then init run after all views and listeners above are set.
    baseInit();
    init();
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beans.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each overload notifies after setting the content, so onViewChanged rebinds the views to the
    // new layout.
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    // The extras are read again from the new intent. Keys missing from it leave the earlier field
    // values in place.
    super.setIntent(paramIntent);
    injectExtras_();
  }
  
  @Override
  public final void setBadgeCount(final int paramInt)
  {
    // UiThreadExecutor runs the parent's setBadgeCount on the main thread with an empty id and no
    // delay, so callers on other threads can use this method. paramInt is final so the Runnable
    // can capture it.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        NewMenuPrincipalActivity_.super.setBadgeCount(paramInt);
      }
    }, 0L);
  }
  
  public final void injectExtras_()
  {
    // getExtras returns null when the intent carries no extras, and then no field changes.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Each field is assigned only when its key is present, so an absent key never resets a field
      // to a default value.
      if (localBundle.containsKey("companyToken")) {
        accessToken = localBundle.getString("companyToken");
      }
      if (localBundle.containsKey("companyRefreshToken")) {
        refreshToken = localBundle.getString("companyRefreshToken");
      }
      if (localBundle.containsKey("isAutomatico")) {
        localBundle.getBoolean("isAutomatico");
      }
      if (localBundle.containsKey("callLoginIntegraton")) {
        // The callLoginIntegraton key feeds restoreSession, and isFromActionHome feeds
        // skipMenuReload.
        restoreSession = localBundle.getBoolean("callLoginIntegraton");
      }
      if (localBundle.containsKey("forceSync")) {
        localBundle.getBoolean("forceSync");
      }
      if (localBundle.containsKey("isFromActionHome")) {
        skipMenuReload = localBundle.getBoolean("isFromActionHome");
      }
    }
  }
  
  /**
   * Builds an Intent that targets NewMenuPrincipalActivity_ and starts it from the given context.
   */
  public static final class MenuIntentBuilder
    extends ActivityIntentBuilder<MenuIntentBuilder>
  {
    public MenuIntentBuilder(Context paramContext)
    {
      super(paramContext, NewMenuPrincipalActivity_.class);
    }
    
    @Override
    public final PostActivityStarter startForResult(int paramInt)
    {
      // With an Activity context the screen starts for a result with paramInt as the request code
      // and lastOptions. Any other context uses startActivity, which drops the request code, so no
      // result comes back.
      Context context = this.context;
      if (context instanceof Activity) {
        Activity activity = (Activity)context;
        Intent intent = this.intent;
        Bundle lastOptions = this.lastOptions;
        activity.startActivityForResult(intent, paramInt, lastOptions);
      } else {
        context.startActivity(this.intent, this.lastOptions);
      }
      // The returned PostActivityStarter wraps the same context that started the screen.
      return new PostActivityStarter(this.context);
    }
  }
}
