/*
 * Connects GraficosFragment to the annotation runtime. onCreate injects the app and helper beans,
 * and onCreateView inflates the layout. onViewCreated fires the notifier, so onViewChanged binds
 * the container and starts loading. addItemView and loadItems are overridden to run the parent's
 * code on the UI thread and on a background executor.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.views.ItemBaseView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GraficosFragmentInjected extends GraficosFragment implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  public final HashMap beans = new HashMap();
  public View rootView;

  public GraficosFragmentInjected() {
  }

  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is made current, and the fragment is registered with it, only for
    // the length of onCreate. The previous notifier is put back at the end.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    AppPrefsCripto_.getInstance_(this.getActivity(), this);
    Utils_.getInstance_(this.getActivity(), this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public void addItemView(final ItemBaseView chartView, final HistoryItem item) {
    UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        GraficosFragmentInjected.super.addItemView(chartView, item);
      }
    }, 0L);
  }

  public void loadItems() {
    // A throwable from the background load goes to the default uncaught-exception handler instead
    // of staying on the executor thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          GraficosFragmentInjected.super.loadItems();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }

      }
    });
  }

  public <T> T getBean(Class<T> clz) {
    Object b = this.beans.get(clz);
    return (T) b;
  }

  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because rootView is set only
    // between them.
    return this.rootView == null ? null : (T) this.rootView.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    this.rootView = super.onCreateView(inflater, parent, savedInstanceState);
    if (this.rootView == null) {
      // Inflates the layout directly when the superclass creates no view.
      this.rootView = inflater.inflate(R.layout.fragment_laudo_graficos, parent, false);
    }

    return this.rootView;
  }

  public void onDestroyView() {
    super.onDestroyView();
    // The views are dropped along with the view hierarchy, so container stays null until
    // onViewChanged binds it again on the next creation.
    this.rootView = null;
    this.container = null;
  }

  public void onViewChanged(HasViews hasViews) {
    this.container = hasViews.internalFindViewById(R.id.ll_graficos);
    TextViewPlus tvp_no_result = hasViews.internalFindViewById(R.id.tvp_no_result);
    ScrollView scrollView = hasViews.internalFindViewById(R.id.scrlView);

    app.logScreenById(R.string.LaboratorialGrafico);
    // The charts are built once the view exists; the activity sets items when it adds the tab.
    loadItems();
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged through the notifier registered in onCreate, once the view exists.
    this.notifier.notifyViewChanged(this);
  }

  public <T> void putBean(Class<T> clz, T t) {
    this.beans.put(clz, t);
  }
}
