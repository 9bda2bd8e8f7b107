/*
 * Shows a message screen on top of VideoCallMessageActivity, using AndroidAnnotations view wiring.
 * onCreate sets up app, prefs, util and a LoginService as connectionManager, reads intent extras
 * and restores the orientation flag. It then runs the base onCreate and sets the layout. Setting
 * the layout fires onViewChanged, which binds statusText and the two buttons, makes both buttons
 * close the screen, and calls baseInit followed by init. A new intent given to setIntent rereads
 * the extras.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.tasks.LoginService;
import app.ui3.HtmlDetailView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each instance owns its own notifier and bean map, and acts as both the view source and the
 * listener for that notifier.
 */
public final class VideoCallMessageActivity_ extends VideoCallMessageActivity implements BeanHolder, HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans = new HashMap<>();

    /**
     * Returns null for a class never stored through putBean; the unchecked cast defers any type
     * mismatch to the caller.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made global only until super.onCreate returns, so the
        // listener registered next attaches to it and not to another activity's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        BradaFenBaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // connectionManager gets a new LoginService on each creation, assigned before
        // super.onCreate.
        connectionManager = new LoginService(this, null);
        Utils_.getInstance_(this, null);
        // Extras are read before super.onCreate, so message and subject are already set when the
        // base class runs.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the notifier is restored and fires onViewChanged; view fields stay
        // unset until here.
        setContentView(R.layout.actv_video_call_mensagem);
    }

    /**
     * With no extras nothing changes. The sessionId extra goes into message and sessionToken into
     * subject, each only when its key is present, so a missing key keeps the field's earlier value
     * across setIntent calls.
     */
    public void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("sessionId")) {
                message = extras_.getString("sessionId");
            }
            if (extras_.containsKey("sessionToken")) {
                subject = extras_.getString("sessionToken");
            }
            if (extras_.containsKey("typeMessage")) {
                extras_.getString("typeMessage");
            }
            if (extras_.containsKey("textoEsquerdo")) {
                extras_.getString("textoEsquerdo");
            }
            if (extras_.containsKey("textoDireito")) {
                extras_.getString("textoDireito");
            }
            if (extras_.containsKey("icon")) {
                extras_.getString("icon");
            }
            if (extras_.containsKey("value")) {
                extras_.getString("value");
            }
            if (extras_.containsKey("message_action")) {
                extras_.getString("message_action");
            }
            if (extras_.containsKey("isFromNewMenuPrincipal")) {
                extras_.getBoolean("isFromNewMenuPrincipal");
            }
            if (extras_.containsKey("mAction")) {
                ActionDTO mAction = ((ActionDTO) extras_.getSerializable("mAction"));
            }
            if (extras_.containsKey("action_direito")) {
                extras_.getInt("action_direito");
            }
            if (extras_.containsKey("action_esquerdo")) {
                extras_.getInt("action_esquerdo");
            }
            if (extras_.containsKey("close")) {
                extras_.getInt("close");
            }
            if (extras_.containsKey("actions")) {
                ActionDTO[] actions = ((ActionDTO[]) extras_.getSerializable("actions"));
            }
            if (extras_.containsKey("isFromCadastro")) {
                Boolean isFromCadastro = ((Boolean) extras_.getSerializable("isFromCadastro"));
            }
        }
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        View _view = findViewById(id);
        return ((T) _view);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate reads when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each setContentView: statusText comes from tvp_icon, primaryButton from
        // bt_direito and secondaryButton from bt_esquerdo, and each is null if its id is missing.
        statusText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon));
        TextViewPlus pg_title = ((TextViewPlus) hasViews.internalFindViewById(R.id.pg_title));
        TextViewPlus pg_conteudo = ((TextViewPlus) hasViews.internalFindViewById(R.id.pg_conteudo));
        LinearLayout ll_botoes = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_botoes));
        primaryButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_direito));
        secondaryButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_esquerdo));
        HtmlDetailView conteudo_html = ((HtmlDetailView) hasViews.internalFindViewById(R.id.conteudo_html));
        TextView msg_cadastro = ((TextView) hasViews.internalFindViewById(R.id.msg_cadastro));
        // Both buttons only finish the activity; nothing is written to prefs or sent through
        // connectionManager here.
        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoCallMessageActivity_.this.finish();
                }
            });
        }
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoCallMessageActivity_.this.finish();
                }
            });
        }
        // baseInit then init run after the view fields and listeners are set, so both can rely on
        // statusText and the buttons.
        baseInit();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super ensures the inflated views exist before onViewChanged looks them
        // up.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rerunning injectExtras_ makes message and subject follow the newest intent; the layout,
        // listeners and init are not redone.
        super.setIntent(newIntent);
        injectExtras_();
    }

}
