/*
 * Prepares the splash screen: it fills the superclass's injected fields, binds the footer logo
 * image and the powered-by label once the layout is set, and then runs baseInit and init. There
 * are no click listeners here. The flow is onCreate → setContentView → notifier → onViewChanged →
 * baseInit → init.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;

import app.async.tasks.LoginService;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
  extends SplashActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final HashMap<Class<?>, Object> beansHolder = new HashMap();
  
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)beansHolder.get(paramClass);
  }
  
  public final void onCreate(Bundle paramBundle)
  {
    // The notifier is swapped in around super.onCreate so that the listener registration binds to
    // this activity; the previous notifier is restored afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance_;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    // LoginService is requested for this context before super.onCreate runs.
    LoginService.getInstance_(this);
    if (paramBundle != null) {
      // Only a restored instance sets the flag; a fresh start keeps the field's default.
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout is what triggers onViewChanged, so the view fields stay unset until this
    // line.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_splash);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Any later content change rebinds the views and reruns baseInit and init.
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Must use the same key that onCreate reads back.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  public final void onViewChanged(HasViews paramHasViews)
  {
    ImageView localLogoView = ((ImageView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.iv_logo));
    logoImage = ((ImageView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.logo_rodape));
    titleText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.lable_powered_by));
    // baseInit runs before init, after logoImage and titleText are set; either field is null if
    // the layout lacks its id.
    baseInit();
    init();
  }
  
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beansHolder.put(paramClass, paramT);
  }
}
