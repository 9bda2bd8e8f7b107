/*
 * Wires PageNavigationActivity to the actv_conteudo layout. onCreate injects the dependencies and
 * the path, query and company info extras. Setting the layout then makes onViewChanged bind the
 * header, pager, tab rows and loading views, attach the tab, back and page listeners, and run
 * baseInit and init. The pager listener keeps the highlighted tab in step with the current page,
 * either a sub-tab or one of the two main buttons. IntentBuilder_ writes the same "path", "query"
 * and "companyInfo" keys that injectExtras_ reads.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.TabView;

/**
 * Lists of forms, submissions and attendances built on PageNavigationActivity (the same shape as
 * PesquisaOpniaoActivity_): binds the views of actv_conteudo and reads path, query and company info
 * from extras. The builder's url and queryString are its callers' names for path and query.
 */
public final class AtendimentoActivity_
  extends PageNavigationActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Current only inside onCreate; each setContentView overload notifies it.
   */
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  /**
   * Holds beans by class; getBean returns null for a class never put.
   */
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The listener must be registered while this activity's notifier is current. The old one is
    // restored only after super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    // Replaces the static prefsdeprecated preferences each time a screen is created.
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    this.util = Utils_.getInstance_(this, null);
    // A new LoginService for this activity, built directly rather than through getInstance_.
    this.loginService = new LoginService(this, null);
    this.endPointPrefs = EndPointPrefsCripto_.getInstance_(this, null);
    // Extras and dependencies are set before super.onCreate so the base class sees them.
    injectExtras_();
    // Only a recreated activity has a bundle; otherwise the flag keeps its default.
    if (paramBundle != null) {
      this.fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout triggers onViewChanged, which finds the views and only then runs
    // baseInit/init.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_conteudo);
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    // Unchecked cast; a value of another type would fail where it is used.
    return (T)this.beans.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    // Returns null for an id absent from the current layout, which the null checks below rely on.
    return findViewById(paramInt);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Lets a recreated activity, for example after rotation, know it came from a configuration
    // change; onCreate reads it back.
    paramBundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // Fields whose id is missing from the layout are left null; only the clickable views are
    // checked before use.
    this.header = ((HeaderView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header));
    this.swipeRefresh = ((SwipeRefreshLayoutPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.srl));
    this.viewPager = ((ViewPager)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewPager));
    this.todosButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.btp_todos));
    this.favoritosButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.btp_favoritos));
    this.tabList = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_tab_list));
    this.loadingContainer = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_loading_container));
    this.footer = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_footer));
    this.subTabList = ((LinearLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_sub_tab_list));
    this.tituloBar = ((RelativeLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.barra_titulo));
    this.bgActions = ((FrameLayout)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bg_actions));
    this.loadingLabel = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_lable_carregando));
    this.loadingView = ((LoaderView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewloading));
    // Used only for its click handler, so it is not kept in a field.
    View localView = paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_icon);
    View todosView = this.todosButton;
    // Both tab buttons share changeTabs, which receives the clicked view to tell them apart. A
    // missing button is skipped.
    if (todosView != null) {
      todosView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          AtendimentoActivity_.this.changeTabs(paramAnonymousView);
        }
      });
    }
    View favoritosView = this.favoritosButton;
    if (favoritosView != null) {
      favoritosView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          AtendimentoActivity_.this.changeTabs(paramAnonymousView);
        }
      });
    }
    // The header's left icon acts as the back key.
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          AtendimentoActivity_.this.onBackPressed();
        }
      });
    }
    // Looked up again rather than read from viewPager; both refer to the same view.
    ViewPager localViewPager = (ViewPager)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.viewPager);
    if (localViewPager != null) {
      localViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        @Override
        public final void onPageScrollStateChanged(int paramAnonymousInt) {}
        
        @Override
        public final void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}
        
        @Override
        public final void onPageSelected(int paramAnonymousInt)
        {
          // Visibility 0 is View.VISIBLE. While the sub-tab row is shown, the page index selects a
          // sub-tab instead of the main buttons.
          if (AtendimentoActivity_.this.subTabList.getVisibility() == 0)
          {
            // Every child must be a TabView, and there must be a child for each page index. All
            // tabs are cleared first, so exactly one ends up selected.
            View localView = AtendimentoActivity_.this.subTabList.getChildAt(paramAnonymousInt);
            for (int i = 0; i < AtendimentoActivity_.this.subTabList.getChildCount(); i++) {
              ((TabView)AtendimentoActivity_.this.subTabList.getChildAt(i)).setTabSelected(false);
            }
            ((TabView)localView).setTabSelected(true);
            return;
          }
          PageNavigationActivity localPageNavigationActivity = AtendimentoActivity_.this;
          localPageNavigationActivity.setSelectedButton((paramAnonymousInt != 0) && (paramAnonymousInt == 1) ? AtendimentoActivity_.this.favoritosButton : AtendimentoActivity_.this.todosButton);
        }
      });
    }
    // Both run after the bindings and listeners above, so they may use every bound field.
    baseInit();
    init();
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    // A second put for the same class replaces the first.
    this.beans.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Rebinding after each layout change means baseInit and init run again as well.
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    // Reloads path, query and company info from the new intent. Missing keys leave the previous
    // values.
    super.setIntent(paramIntent);
    injectExtras_();
  }
  
  /**
   * Only present keys overwrite fields. The "isOpen" and "formParameters" values are read but not
   * stored.
   */
  public final void injectExtras_()
  {
    // Called before super.onCreate and again from setIntent.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("isOpen")) {
        localBundle.getBoolean("isOpen");
      }
      if (localBundle.containsKey("path")) {
        // path and query may be stored as null when the key is present with a null value.
        this.path = localBundle.getString("path");
      }
      if (localBundle.containsKey("formParameters")) {
        localBundle.getString("formParameters");
      }
      if (localBundle.containsKey("query")) {
        this.query = localBundle.getString("query");
      }
      if (localBundle.containsKey("companyInfo")) {
        // Cast from the Serializable extra; an extra of another type would throw
        // ClassCastException here.
        this.companyInfo = ((CompanyInfo)localBundle.getSerializable("companyInfo"));
      }
    }
  }

  /**
   * Entry point for callers: starting from this builder makes the intent target the generated
   * class.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * Every setter returns the builder so calls chain; extras with the same key overwrite each
   * other.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    public IntentBuilder_(Context context) {
      // Targets the generated class so the injection in onCreate runs.
      super(context, AtendimentoActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (context instanceof Activity) {
        // ActivityCompat passes the options bundle on to the activity's startActivityForResult.
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        // A non-Activity context cannot get a result, so requestCode is dropped and the screen
        // just starts.
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ path(String path) {
      return super.extra("path", path);
    }

    /**
     * Same "path" key as path(); with path("a").url("b") the screen receives "b", since the later
     * call wins.
     */
    public IntentBuilder_ url(String url) {
      return super.extra("path", url);
    }

    public IntentBuilder_ query(String query) {
      return super.extra("query", query);
    }

    /**
     * Alias of query(): both fill "query", and the last call's value is kept.
     */
    public IntentBuilder_ queryString(String queryString) {
      return super.extra("query", queryString);
    }

    /**
     * Read back by injectExtras_ into companyInfo.
     */
    public IntentBuilder_ companyInfo(CompanyInfo companyInfo) {
      return super.extra("companyInfo", companyInfo);
    }

    /** Leaves the other extras at their defaults. */
    public IntentBuilder_ withDefaults() {
      // Returns the builder unchanged, so it can sit anywhere in a chain.
      return this;
    }
  }
}
