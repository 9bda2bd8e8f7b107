/*
 * Prepares the recommend screen: it fills the superclass's injected fields, binds the title,
 * content, logo and two buttons once the layout is set, and then runs baseInit and init. The flow
 * is onCreate → setContentView → notifier → onViewChanged, so init sees bound views. The right
 * button hands off to Utils.compartilharApp and then closes the screen; the left button only
 * closes it.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecomendarActivity_
  extends RecomendarActivity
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
    // Installing this activity's notifier around super.onCreate makes
    // registerOnViewChangedListener attach here; the previous notifier is restored right after
    // super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout fires onViewChanged, which binds the views and then calls baseInit and
    // init.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_recomendar);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each content change rebinds the view fields and reruns baseInit and init.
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
    // Read back under the same key in onCreate before super.onCreate runs.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  public final void onViewChanged(HasViews paramHasViews)
  {
    logoText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.img_logo));
    titleText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.pg_title));
    contentText = ((TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.pg_conteudo));
    rightButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_direito));
    leftButton = ((ButtonPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_esquerdo));
    // Listeners are attached only to buttons that were found in the layout.
    if (rightButton != null)
    {
      View localView = rightButton;
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          RecomendarActivity_ localActivity = RecomendarActivity_.this;
          // Two empty strings fill the first text arguments and the
          // msg_pos_compartilhamento_mobileX resource text fills the last; the screen closes as
          // soon as the call returns.
          Utils.compartilharApp(localActivity, "", "",
              localActivity.getString(br.com.mtmtecnologia.mobilex.R.string.msg_pos_compartilhamento_mobileX));
          localActivity.finish();
        }
      });
    }
    if (leftButton != null)
    {
      View localView2 = leftButton;
      localView2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          RecomendarActivity_.this.finish();
        }
      });
    }
    baseInit();
    init();
  }
  
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beansHolder.put(paramClass, paramT);
  }
}
