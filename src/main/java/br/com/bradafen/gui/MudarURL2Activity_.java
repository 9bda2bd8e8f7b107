/*
 * Builds the URL-change screen on top of ChangeUrlActivity. onCreate fills app, prefs and util
 * before the parent's onCreate runs, then inflates mudar_url. Inflating the layout fires
 * onViewChanged, which binds the spinner, the text field and two buttons, then runs baseInit and
 * init. The spinner passes each selected string to onUrlSelected. Save reads customSelected and
 * selectedUrl, writes a base URL into prefs and finishes with result code 200 and a ChangedUrl
 * flag. Cancel finishes the same way without writing a URL.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;

public final class MudarURL2Activity_
  extends ChangeUrlActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * getBean returns null for any class that was never stored with putBean.
   */
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  public MudarURL2Activity_() {}
  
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
    // The swap makes the registerOnViewChangedListener call below attach this activity to its own
    // notifier. The previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    LoginService.getInstance_(this);
    // On a first launch the bundle is null and fromScreenOrientationChange keeps its initial
    // value. After recreation it is read back from the key that onSaveInstanceState writes.
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    // The fields are assigned first so that code in the parent's onCreate finds them set.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // The setContentView override calls notifyViewChanged, so the views are bound only from this
    // point on.
    setContentView(R.layout.mudar_url);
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
    urlSpinner = ((Spinner)paramHasViews.internalFindViewById(R.id.sp_urlServico));
    customUrlField = ((EditText)paramHasViews.internalFindViewById(R.id.edt_url));
    View saveButton = paramHasViews.internalFindViewById(R.id.bt_salvar);
    View cancelButton = paramHasViews.internalFindViewById(R.id.bt_cancelar);
    // internalFindViewById returns null when the layout lacks an id, so each listener is attached
    // only if its view exists.
    if (saveButton != null) {
      saveButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          MudarURL2Activity_ activity = MudarURL2Activity_.this;
          Intent intent;
          if (!activity.customSelected) {
            // spinner entries have the form "label|url"
            String[] parts = activity.selectedUrl.split("\\|");
            // For an entry such as "Label|value", the regex split yields two parts and "value"
            // becomes the base URL. An entry with no pipe, or with more than one pipe, leaves the
            // stored URL unchanged.
            if (parts.length == 2) {
              activity.prefs.setBaseUrl(parts[1]);
            }
            intent = new Intent();
          } else {
            activity.customUrlField.setVisibility(View.VISIBLE);
            // With an empty field the error is shown and the method returns before setResult and
            // finish, so the screen stays open.
            if (activity.customUrlField.getText().toString().isEmpty()) {
              activity.customUrlField.setError("Campo personalizado obrigat\u00f3rio");
              return;
            }
            String previousUrl = activity.selectedUrl;
            // The comparison ignores case, so "ABC" against "abc" counts as no change. A null
            // previous value also skips it, and urlChanged is only ever set to true here.
            if (previousUrl != null && !previousUrl.equalsIgnoreCase(activity.customUrlField.getText().toString())) {
              activity.urlChanged = true;
            }
            // selectedUrl is overwritten only after the comparison above has read its old value.
            String url = activity.selectedUrl = activity.customUrlField.getText().toString();
            activity.prefs.setBaseUrl(url);
            intent = new Intent();
          }
          // Both save paths return code 200. The non-custom path leaves urlChanged as it was.
          activity.setResult(200, intent.putExtra("ChangedUrl", activity.urlChanged));
          activity.finish();
        }
      });
    }
    if (cancelButton != null) {
      cancelButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          MudarURL2Activity_ activity = MudarURL2Activity_.this;
          // Cancel reports the current urlChanged without writing any URL.
          activity.setResult(200, new Intent().putExtra("ChangedUrl", activity.urlChanged));
          activity.finish();
        }
      });
    }
    Spinner spinner = urlSpinner;
    if (spinner != null) {
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
        @Override
        public void onItemSelected(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
          // The adapter items are cast to String, so an adapter holding other types would throw
          // ClassCastException here.
          MudarURL2Activity_.this.onUrlSelected((String)paramAnonymousAdapterView.getAdapter().getItem(paramAnonymousInt));
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> paramAnonymousAdapterView)
        {
          MudarURL2Activity_.this.onUrlSelected(null);
        }
      });
    }
    // baseInit and then init run only after every view and listener above is in place.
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
    // Every setContentView overload notifies, so onViewChanged runs again after each layout
    // change.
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
}
