/*
 * Wraps MensagemActivity: onCreate fills the base app, prefs and util fields, copies every message
 * extra into its field and restores the orientation flag. Only then does it run the parent's
 * onCreate and set the message layout. Setting the layout notifies onViewChanged, which binds the
 * icon, title, text, two buttons and actions container, then calls baseInit and init.
 * IntentBuilder_ presets the type and both button codes in its constructor, and its named steps
 * overwrite those extras, so the last call for a key wins.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injected fields, extras and view binding to MensagemActivity.
 */
public final class MensagemActivity_
  extends MensagemActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds beans for getBean and putBean, keyed by exact class, so a value stored under a parent
   * class is not found by a subclass key.
   */
  public final HashMap<Class<?>, Object> beansHolder = new HashMap();

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)beansHolder.get(paramClass);
  }

  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    beansHolder.put(paramClass, paramT);
  }

  public final void onCreate(Bundle paramBundle)
  {
    // The previous notifier is kept and restored after super.onCreate, so registrations made in
    // between belong to this activity.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = FrameworkApp_.instance;
    prefs = AppPrefsCripto_.getInstance_(this, null);
    util = Utils_.getInstance_(this, null);
    // Extras are read before super.onCreate, so fields such as cancelable already hold the
    // caller's value when the parent runs.
    injectExtras_();
    if (paramBundle != null) {
      fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // The layout is set last, and through the override below it leads to onViewChanged and so to
    // init.
    setContentView(R.layout.actv_mensagem);
  }

  public final void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    // No extras leaves every field at its declared default, for example both codes 668 and
    // cancelable true.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("titulo")) titulo = extras.getString("titulo");
    if (extras.containsKey("mensagem")) mensagem = extras.getString("mensagem");
    if (extras.containsKey("textoDireito")) textoDireito = extras.getString("textoDireito");
    if (extras.containsKey("textoEsquerdo")) textoEsquerdo = extras.getString("textoEsquerdo");
    if (extras.containsKey("typeMessage")) typeMessage = extras.getString("typeMessage");
    if (extras.containsKey("icon")) icon = extras.getString("icon");
    // Present keys overwrite the defaults, including an empty text, which MensagemActivity then
    // treats like an absent one.
    if (extras.containsKey("action_direito")) actionRight = extras.getInt("action_direito");
    if (extras.containsKey("action_esquerdo")) actionLeft = extras.getInt("action_esquerdo");
    if (extras.containsKey("message_action")) buttonAction = extras.getString("message_action");
    if (extras.containsKey("close")) caller = extras.getInt("close");
    if (extras.containsKey("cancelable")) cancelable = extras.getBoolean("cancelable");
    // Type checks instead of containsKey: a value of another type under these keys is ignored
    // rather than cast.
    if (extras.get("actions") instanceof ActionDTO[]) actions = (ActionDTO[]) extras.get("actions");
    if (extras.get("mAction") instanceof ActionDTO) action = (ActionDTO) extras.get("mAction");
    if (extras.containsKey("isFromNewMenuPrincipal")) isFromNewMenuPrincipal = extras.getBoolean("isFromNewMenuPrincipal");
  }

  @Override
  public final void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // A replaced intent refreshes the fields, but the views were filled by init and are not
    // redrawn here.
    injectExtras_();
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }

  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Saved under the key that onCreate reads back.
    paramBundle.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
  }

  public final void onViewChanged(HasViews paramHasViews)
  {
    tvpIcon = (TextViewPlus) paramHasViews.internalFindViewById(R.id.tvp_icon);
    tvpTitulo = (TextViewPlus) paramHasViews.internalFindViewById(R.id.tvp_titulo);
    tvpMensagem = (TextViewPlus) paramHasViews.internalFindViewById(R.id.tvp_mensagem);
    btnDireito = (Button) paramHasViews.internalFindViewById(R.id.btn_direito);
    btnEsquerdo = (Button) paramHasViews.internalFindViewById(R.id.btn_esquerdo);
    llActions = (LinearLayout) paramHasViews.internalFindViewById(R.id.ll_actions);
    // baseInit first, then init, and only after all six views are bound.
    baseInit();
    init();
  }

  /**
   * Builds intents for this activity. The named steps set the same extras as Utils' messages.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    public IntentBuilder_(Context context)
    {
      super(context, MensagemActivity_.class);
      // A builder-made message starts with type info and right code 456, while an intent made
      // without the builder falls back to the field default 668 for the right code.
      intent.putExtra("typeMessage", "info");
      intent.putExtra("action_direito", 456);
      intent.putExtra("action_esquerdo", 668);
    }

    /** The success icon. */
    public IntentBuilder_ showIcon() {
      // The type is set too, so typeColor turns the icon green.
      intent.putExtra("typeMessage", "sucesso");
      return super.extra("icon", "e042");
    }

    /** The confirming button's text. */
    public IntentBuilder_ buttonText(String text) {
      return super.extra("textoDireito", text);
    }

    /** The title: what was done. */
    public IntentBuilder_ action(String title) {
      return super.extra("titulo", title);
    }

    public IntentBuilder_ message(String message) {
      return super.extra("mensagem", message);
    }

    /** No cancel button. */
    public IntentBuilder_ hideCancel() {
      // An empty string, not a missing key, is what hides the left button, because init treats
      // empty and null alike.
      return super.extra("textoEsquerdo", "");
    }

    /** The confirming button only; the back key does not close the message. */
    public IntentBuilder_ singleButton() {
      intent.putExtra("textoEsquerdo", "");
      // cancelable false also blocks closing on an outside touch, since init passes it to
      // setFinishOnTouchOutside.
      return super.extra("cancelable", false);
    }

    /** The confirming button just closes the message (668) instead of ending the task (456). */
    public IntentBuilder_ finishOnOk(boolean finish) {
      // Example: finishOnOk(true) stores 668, and finishOnOk(false) stores 456 again, the
      // constructor's value.
      return super.extra("action_direito", finish ? 668 : 456);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      } else {
        // Android requires this flag when starting an activity from a non-Activity context;
        // requestCode is dropped on this path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
