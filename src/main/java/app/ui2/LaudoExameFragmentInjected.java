/*
 * Connects LaudoExameFragment to the annotation runtime. onCreate injects the app and Utils beans,
 * and onCreateView inflates the report layout. onViewCreated fires the notifier, so onViewChanged
 * binds and configures the WebView and records the host activity. loadContent relies on that
 * binding, because it checks host and uses webView.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaudoExameFragmentInjected extends LaudoExameFragment
implements BeanHolder, HasViews, OnViewChangedListener {

  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  public final HashMap<Class<?>, Object> beans = new HashMap();
  public View rootView;

  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only during onCreate, and the previous one is restored
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);

    this.app = FrameworkApp_.instance;
    AppPrefsCripto_.getInstance_(this.getActivity(), this);
    this.utils = Utils_.getInstance_(this.getActivity(), this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T> T getBean(Class<T> clz) {
    Object b = this.beans.get(clz);
    return (T) b;
  }

  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return this.rootView == null?null:(T) this.rootView.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    this.rootView = super.onCreateView(inflater, parent, savedInstanceState);
    if(this.rootView == null) {
      // Used when the superclass produces no view.
      this.rootView = inflater.inflate(R.layout.laudo_exame_2, parent, false);
    }

    return this.rootView;
  }

  public void onDestroyView() {
    super.onDestroyView();
    this.rootView = null;
    // webView stays null from here until onViewChanged runs again.
    this.webView = null;
  }

  public void onViewChanged(HasViews hasViews) {
    this.webView = hasViews.internalFindViewById(R.id.wb_laudo);
    this.host = this.getActivity();
    // JavaScript and DOM storage are enabled for the report page. Pinch zoom works without
    // on-screen zoom buttons. Overview mode and wide viewport are off, so the page is laid out to
    // the view's width.
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setBuiltInZoomControls(true);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setLoadWithOverviewMode(false);
    this.webView.getSettings().setUseWideViewPort(false);
    this.webView.setWebChromeClient(new ReportChromeClient(this));
    // This setting is static and applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(false);
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.notifier.notifyViewChanged(this);
  }

  public <T> void putBean(Class<T> clz, T t) {
    this.beans.put(clz, t);
  }
}
