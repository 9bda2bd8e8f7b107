/*
 * Prepares the more-information screen. onCreate injects shared helpers and a LoginService, copies
 * the companyName extra into title, and swaps in this activity's notifier so that inflating the
 * layout calls onViewChanged. onViewChanged binds the header and subtitle views and makes the
 * header's left icon close the screen. It then runs baseInit and init, which can rely on those
 * bound fields.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaisInformacoesActivity_ extends MoreInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The previous global notifier is kept and restored after super.onCreate, so only the
        // registrations made in between attach to this activity.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This static assignment replaces the prefs object seen by every BradaFenBaseActivity.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        companyService = new LoginService(this, null);
        // Extras are read before super.onCreate, so title is already set when the base class and
        // init run.
        injectExtras_();
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.actv_mais_informacoes);
    }

    @Override
    public final <T> T getBean(final Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    /**
     * Only present keys are applied, so a missing companyName leaves title unchanged; setIntent
     * calls this method again.
     */
    public final void injectExtras_() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("companyName")) {
                title = bundle.getString("companyName");
            }
            if (bundle.containsKey("bgColor")) {
                bundle.getString("bgColor");
            }
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return this.findViewById(id);
    }

    /**
     * Writes the flag under the key that onCreate reads back after recreation.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    /**
     * Views missing from the layout come back null; the close listener is attached only when the
     * left icon exists.
     */
    @Override
    public final void onViewChanged(final HasViews hasViews) {
        TextViewPlus fieldTitle = (TextViewPlus) hasViews.internalFindViewById(R.id.field_title);
        LinearLayout actionList = (LinearLayout) hasViews.internalFindViewById(R.id.ll_action_list);
        LinearLayout fieldList = (LinearLayout) hasViews.internalFindViewById(R.id.ll_field_list);
        toolbar = (HeaderView) hasViews.internalFindViewById(R.id.header);
        hintText = (TextViewPlus) hasViews.internalFindViewById(R.id.header_subtitle);
        View view = hasViews.internalFindViewById(R.id.header_left_icon);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaisInformacoesActivity_.this.finish();
                }
            });
        }
        // baseInit and then init run after the toolbar and hint fields are bound.
        baseInit();
        init();
    }

    @Override
    public final <T> void putBean(final Class<T> clazz, final T t) {
        beans_.put(clazz, t);
    }

    /**
     * Each overload notifies the listeners after setting content, which drives onViewChanged.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new intent re-runs extra injection, so title follows the latest companyName extra.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * A raw class-to-bean map backing getBean and putBean; a later put under the same class
     * replaces the earlier bean.
     */
    public final HashMap beans_ = new HashMap();

}
