/*
 * Prepares the help carousel before HelpActivity's own onCreate runs: the preferences, the
 * application instance and the utilities are injected, and the rotation flag is restored from the
 * saved state. Setting the layout then fires onViewChanged. It binds the pager, the dots and the
 * buttons, wires the buttons to previousPage and nextPage, and only then runs baseInit and init.
 * onSaveInstanceState writes the rotation flag back into the bundle, so it survives a recreate.
 */
package br.com.bradafen.gui;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.handlers.HelpActivity;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields and view binding to HelpActivity, the help carousel: back and next move the
 * pager, and next on the last page closes it.
 */
public final class CarrosselActivity_ extends HelpActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public final void onCreate(Bundle bundle) {
        // This activity listens on its own notifier while super.onCreate runs; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        prefsdeprecated = new UserPrefs_(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // A first start has no bundle, so the flag keeps its default; after a recreate it comes
        // from onSaveInstanceState below.
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        // Every injected field is set above, before the base onCreate can use it.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.actv_help);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any change of content binds the views again and runs baseInit and init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public final <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        pager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        dotsContainer = (LinearLayout) hasViews.internalFindViewById(R.id.dotsContainer);
        backButton = (ButtonPlus) hasViews.internalFindViewById(R.id.backButton);
        nextButton = (ButtonPlus) hasViews.internalFindViewById(R.id.nextButton);
        // A layout without a back or next button leaves that button unwired instead of failing.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarrosselActivity_.this.previousPage();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarrosselActivity_.this.nextPage();
                }
            });
        }
        // baseInit runs before init, and both run only after all view fields are set.
        baseInit();
        init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the key is stored beside the base class's state; onCreate reads
        // it back under the same name.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }
}
