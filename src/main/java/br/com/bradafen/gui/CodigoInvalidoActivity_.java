/*
 * Shows the deprecated actv_codigo_invalido screen and closes it when OK is pressed. onCreate
 * makes its own notifier current and fills app, prefs and util. It then restores the orientation
 * flag, calls super.onCreate, restores the previous notifier and inflates the layout. Each
 * setContentView override fires onViewChanged, which attaches the OK listener and then calls
 * baseInit.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui.handlers.CodigoInvalidoActivity;

@Deprecated
public final class CodigoInvalidoActivity_ extends CodigoInvalidoActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Raw map behind getBean and putBean; getBean returns null for a type that was never put.
     */
    public final HashMap beans = new HashMap();

    @Override
    public final <T> T getBean(Class<T> type) {
        return (T) this.beans.get(type);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> void putBean(Class<T> type, T instance) {
        this.beans.put(type, instance);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the registration below lands in it until
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = FrameworkApp_.instance;
        this.prefs = AppPrefsCripto_.getInstance_(this, null);
        this.util = Utils_.getInstance_(this, null);
        if (savedInstanceState != null) {
            this.fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires onViewChanged through the override below, so the OK button is wired only
        // from this point on.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_codigo_invalido);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back when the screen is recreated.
        outState.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        View okButton = hasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_ok);
        if (okButton != null) {
            okButton.setOnClickListener(new OkClickListener());
        }
        // baseInit runs after the OK listener is attached, and runs again on any later
        // setContentView call.
        baseInit();
    }

    class OkClickListener implements View.OnClickListener {
        OkClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Finishes without setting a result, so a caller gets the default RESULT_CANCELED.
            CodigoInvalidoActivity_.this.finish();
        }
    }
}
