/*
 * Opens the action list popup. It fills the superclass's injected fields, reads the chosen action
 * and the list of actions from the intent extras, binds the RecyclerView and a cancel button, and
 * then runs baseInit and init. onCreate reads the extras before super.onCreate, and the
 * setContentView at its end triggers onViewChanged, so init sees both the extras and the bound
 * list. setIntent reads the extras again for a new intent.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleListActionPopupActivity_
  extends ActionListActivity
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
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    // The extras are read before super.onCreate, so the superclass already sees action and
    // actions.
    injectExtras_();
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout fires onViewChanged, which binds the list and then calls baseInit and
    // init.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_simple_list_action_popup);
  }
  
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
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
    // Must match the key that onCreate reads back when the popup is recreated.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }
  
  public final void onViewChanged(HasViews paramHasViews)
  {
    listView = ((RecyclerView)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.rv_action_list));
    // The cancel button is looked up as a plain View and wired only when present; all it does is
    // close the popup.
    View localView = paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_cancelar);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          SimpleListActionPopupActivity_.this.finish();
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
  
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // A new intent refreshes action and actions; keys it lacks keep their previous values.
    injectExtras_();
  }
  
  public final void injectExtras_()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("actionExtra")) {
        // Both extras come back through getSerializable and are cast without a check, so a value
        // of another type fails here with a ClassCastException.
        action = ((ActionDTO)localBundle.getSerializable("actionExtra"));
      }
      if (localBundle.containsKey("actions")) {
        actions = ((ArrayList)localBundle.getSerializable("actions"));
      }
    }
  }
}
