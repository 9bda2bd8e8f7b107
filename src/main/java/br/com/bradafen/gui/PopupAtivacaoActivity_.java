/*
 * Shows the account-activation confirmation screen using its parent activity's logic. onCreate
 * fills the app, preferences and utilities before the parent's onCreate, and restores the
 * orientation flag when there is saved state. Inflating the activation layout then calls
 * onViewChanged. That method binds the icon, message and header views, makes the OK button open
 * the login screen and close this one, and runs baseInit and init.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;

public final class PopupAtivacaoActivity_
  extends AtivarMinhaContaActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // This activity's notifier is current only during the parent's onCreate and is swapped back
    // out right after it.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    this.util = Utils_.getInstance_(this, null);
    if (paramBundle != null) {
      this.fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Calls onViewChanged through the overridden setContentView, so the view fields are set only
    // after this call.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_ativar_minha_conta);
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)this.beans.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.iconView = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_check));
    this.messageView = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_ativar_conta));
    this.toolbar = ((HeaderView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header));
    View localView = paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_ok);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          // The login screen is opened first, then finish removes this screen, so going back does
          // not return to it.
          PopupAtivacaoActivity_.this.app.startActivityWithParams(PopupAtivacaoActivity_.this, LoginActivity_.class);
          PopupAtivacaoActivity_.this.finish();
        }
      });
    }
    // Runs after the three view fields are bound and the OK listener is attached.
    baseInit();
    init();
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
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
}
