/*
 * Settings screen built as an AndroidAnnotations-style subclass of ConfiguracoesActivity. onCreate
 * fills the parent's injected fields and then inflates the settings layout. Each setContentView
 * variant fires the view-changed notifier, which calls onViewChanged. That method looks up the
 * views, attaches click handlers for change-password, edit-profile, disconnect and back, and then
 * runs baseInit and init. The beans map backs the BeanHolder lookups, and
 * fromScreenOrientationChange is carried across recreation through the saved-instance bundle.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import app.async.tasks.LoginService;
import app.ui3.HeaderView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfiguracoesActivity_ extends ConfiguracoesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate. Each setContentView call notifies them, and
     * that is how onViewChanged runs once the layout exists.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Raw map keyed by class, filled only through putBean and read through getBean.
     */
    public final HashMap beans = new HashMap<>();

    public ConfiguracoesActivity_()
    {
    }

    /**
     * Returns whatever putBean stored under that exact class, or null if nothing was stored. The
     * cast is unchecked, so a value of the wrong type only fails where the caller uses it.
     */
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
        // Makes this activity's notifier the current one so the registration below attaches to it.
        // The previous notifier is kept so it can be restored once super.onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        connectionService = new LoginService(this, null);
        // A null bundle means a fresh start, so the flag keeps its default. After recreation it
        // takes the value that onSaveInstanceState wrote.
        if(bundle != null)
            fromScreenOrientationChange = bundle.getBoolean("fromScreenOrientationChange");
        // Runs only after every field above is assigned, so the parent's onCreate can already use
        // app, prefs, util and connectionService.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating here triggers onViewChanged through the overridden setContentView, so the view
        // fields stay null until this line has run.
        setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_configuracoes);
    }

    /**
     * Every setContentView overload notifies after the parent has inflated. A layout set later is
     * therefore bound the same way, and onViewChanged with its init calls runs again.
     */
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
     * Binds the view fields by id and attaches click handlers. An id missing from the current
     * layout yields null, and the null checks below then skip that handler instead of failing.
     */
    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        notificationSwitch = (Switch)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.switch_push);
        nameView = (TextViewPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_nome);
        emailView = (TextViewPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_email);
        photoView = (ImageView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.image_conta);
        avatarView = (ImageView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_left_icon);
        toolbar = (HeaderView)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header);
        progressView = (TextViewPlus)hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.header_subtitle);
        View view = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_trocar_senha);
        View view1 = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_editar_perfil);
        View view2 = hasviews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.ll_desconectar);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    app.startActivityWithParams(ConfiguracoesActivity_.this, TrocarSenhaActivity_.class);
                }
            });
        if(view1 != null)
            view1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Opens the registration screen in edit mode (editMode "S") with request code
                    // 0, so its result is delivered back to this activity.
                    Intent intent = new Intent(ConfiguracoesActivity_.this, CadastroActivity_.class);
                    intent.putExtra("editMode", "S");
                    startActivityForResult(intent, 0);
                }
            });
        if(view2 != null)
            view2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    logout(null, false);
                }
            });
        if(avatarView != null)
            avatarView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    onBackPressed();
                }
            });
        // Runs only after every field above is bound, so baseInit and init can use the views.
        // baseInit always comes first.
        baseInit();
        init();
    }

    @Override
    public final <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        // Writes the flag after the parent's state so onCreate can read it back from the same
        // bundle on recreation.
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
