/*
 * Prepares ExameGaleriaActivity for display. onCreate fills the preference, app and utility fields
 * before the superclass runs, then sets actv_galeria_imagens. Every setContentView variant fires
 * this activity's own notifier, whose listener is the activity itself, so onViewChanged binds
 * presenter and header, wires img_back to handleBack and then runs baseInit and init. The
 * fromScreenOrientationChange flag survives recreation through the saved-state bundle.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;
import ui.ExameGaleriaView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields, view binding and the img_back click to ExameGaleriaActivity, which reads
 * its "exame" extra itself.
 */
@Deprecated
public final class GaleriaImagensActivity_ extends ExameGaleriaActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beansHolder = new HashMap<>();

    @Override
    public final void onCreate(Bundle bundle) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one
        // active before. The registration below, and any made while super.onCreate runs, therefore
        // attaches to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefsdeprecated is static on BradaFenBaseActivity, so every screen created this way
        // overwrites it with preferences bound to itself, and the last one created wins.
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call comes after the previous notifier is restored. It still reaches onViewChanged
        // because the override below fires onViewChangedNotifier_ directly.
        setContentView(R.layout.actv_galeria_imagens);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call, a second one included, rebinds the fields and runs baseInit and init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        presenter = (ExameGaleriaView) hasViews.internalFindViewById(R.id.presenter);
        binding = (HeaderView) hasViews.internalFindViewById(R.id.header);
        View back = hasViews.internalFindViewById(R.id.img_back);
        // img_back is optional; a layout without it simply gets no back click handler.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GaleriaImagensActivity_.this.handleBack();
                }
            });
        }
        baseInit();
        init();
    }

    @Override
    public final <T> T getBean(Class<T> key) {
        return (T) beansHolder.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value) {
        beansHolder.put(key, value);
    }
}
