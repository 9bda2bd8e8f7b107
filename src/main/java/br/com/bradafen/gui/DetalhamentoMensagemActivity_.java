/*
 * Shows one message in detail on top of DetalhamentoMensagemActivity. onCreate makes this
 * activity's notifier current, fills prefs, services, a new LoginService and the MensagemDTO and
 * date extras, and calls the parent's onCreate. It then sets the layout, whose notification
 * reaches onViewChanged to bind the views, wire the trash button and run baseInit and init.
 * beansHolder is a per-activity store keyed by class that serves the BeanHolder lookups.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.LoginService;
import app.ui.handlers.DeleteMessageDialogListener;
import app.ui3.HeaderView;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields, extras and view binding to DetalhamentoMensagemActivity.
 */
public final class DetalhamentoMensagemActivity_ extends DetalhamentoMensagemActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Made current during onCreate so this activity's listener registers in it; each
     * setContentView override fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class key: putBean replaces any earlier value for the same class, and
     * getBean returns null when nothing was stored.
     */
    public final HashMap<Class<?>, Object> beansHolder = new HashMap<>();

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Swaps in this activity's notifier so the registration below goes into it; the previous
        // one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // Each onCreate builds its own LoginService, so a recreated screen gets a new one.
        requestManager = new LoginService(this, null);
        // Extras are read before super.onCreate so the parent already sees message and date.
        injectExtras_();
        if (bundle != null) {
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, once fields and extras exist, so onViewChanged and init can use
        // them.
        setContentView(R.layout.activity_detalhamento_mensagem);
    }

    public final void injectExtras_()
    {
        Bundle extras = getIntent().getExtras();
        // Each key is read on its own: a missing key leaves its field unchanged, and an intent
        // with no extras changes nothing.
        if (extras != null) {
            if (extras.containsKey("MensagemDTO")) {
                message = (MensagemDTO) extras.getSerializable("MensagemDTO");
            }
            if (extras.containsKey("date")) {
                date = extras.getString("date");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads message and date whenever the intent is replaced.
        injectExtras_();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying here runs onViewChanged; the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        // The explicit casts in onViewChanged throw ClassCastException if the layout holds a
        // different view type under that id; an absent id gives null.
        return findViewById(id);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Same key that onCreate reads back, so the flag survives recreation.
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        subjectText = (TextView) hasViews.internalFindViewById(R.id.tvAssunto);
        statusIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.ivStatus);
        dateText = (TextView) hasViews.internalFindViewById(R.id.tvData);
        senderText = (TextView) hasViews.internalFindViewById(R.id.tvRemetente);
        contentText = (TextView) hasViews.internalFindViewById(R.id.tvTexto);
        layoutContainer = (LinearLayout) hasViews.internalFindViewById(R.id.layoutContainer);
        trashButton = (FrameLayout) hasViews.internalFindViewById(R.id.bt_trash);
        buttonContainer = (FrameLayout) hasViews.internalFindViewById(R.id.buttonContainer);
        actionsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.actionsLayout);
        toolbar = (HeaderView) hasViews.internalFindViewById(R.id.toolbar);
        // The trash button asks before deleting; "Sim" deletes through DeleteMessageDialogListener.
        if (trashButton != null) {
            trashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on each click with this activity as context; the
                    // negative button has a null listener, so it only closes the dialog.
                    new AlertDialog.Builder(DetalhamentoMensagemActivity_.this)
                        .setTitle(getString(R.string.atencao))
                        .setMessage("Excluir mensagem?")
                        .setNegativeButton("Não", null)
                        .setPositiveButton("Sim", new DeleteMessageDialogListener(DetalhamentoMensagemActivity_.this))
                        .show();
                }
            });
        }
        // Runs after binding and after the trash listener is set, so init sees the bound views.
        baseInit();
        init();
    }

    @Override
    public final <T> T getBean(Class<T> key)
    {
        // Unchecked cast: the class key decides the returned type.
        return (T) beansHolder.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value)
    {
        beansHolder.put(key, value);
    }
}
