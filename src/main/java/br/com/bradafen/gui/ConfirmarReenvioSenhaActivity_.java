/*
 * Yes/no confirmation screen for resending a password. onCreate fills the parent's fields and
 * inflates the layout, and the overridden setContentView then calls onViewChanged, which wires the
 * two buttons before running baseInit. Either button ends the activity with RESULT_OK and an
 * isAceitoReenvio extra. The caller therefore tells the answers apart by that extra, "S" for yes
 * and "N" for no, not by the result code.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.ui.handlers.ConfirmarReenvioSenhaActivity;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class ConfirmarReenvioSenhaActivity_ extends ConfirmarReenvioSenhaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Raw class-keyed map behind getBean and putBean; a lookup for a class never stored returns
     * null.
     */
    public final HashMap beans = new HashMap<>();

    public ConfirmarReenvioSenhaActivity_()
    {
    }

    @Override
    public final <T> T getBean(Class<T> class1)
    {
        return (T)beans.get(class1);
    }

    @Override
    public final <T> void putBean(Class<T> class1, T t)
    {
        beans.put(class1, t);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Swaps in this activity's notifier so registerOnViewChangedListener attaches to it, and
        // keeps the previous one to restore after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Only a recreated activity has a bundle; on first launch the flag keeps its default.
        if(bundle != null)
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        // The fields above are assigned before this call so the parent's onCreate can use them.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating the layout notifies the listener, which is what runs onViewChanged and wires
        // the buttons.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_confirmar_reenvio_senha);
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds both answer buttons, skipping any that the layout lacks. Only baseInit runs
     * afterwards; no init call follows here.
     */
    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        View view = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_nao);
        View view1 = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_sim);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // The answer is stored in sharedText as well as returned, so the field and the
                    // extra always match; the no button gives "N".
                    sharedText = "N";
                    Intent intent = new Intent();
                    intent.putExtra("isAceitoReenvio", sharedText);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        if(view1 != null)
            view1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // The yes button returns "S" through the same key and result code as the no
                    // button.
                    sharedText = "S";
                    Intent intent = new Intent();
                    intent.putExtra("isAceitoReenvio", sharedText);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        baseInit();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        // Saves the flag after the parent's state so onCreate can restore it from this bundle.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
