/*
 * Adds a notification-consent popup on top of its parent activity. onCreate fills the app,
 * preferences, utilities and a login service before the parent's onCreate, then inflating the
 * layout calls onViewChanged, which binds the accept and decline buttons and runs baseInit and
 * init. Accepting with a stored push token registers the device through the login service, and
 * this activity handles the answer. Declining records the choice and closes the screen. Both
 * buttons mark in preferences that the user has answered.
 */
package br.com.bradafen.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.TextViewPlus;

import app.exam.CryptoUtils;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.async.tasks.LoginService;

public final class NotificacaoPopupActivity_
  extends NotificacaoPopupActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Views handed to setContentView are announced through this notifier. onCreate makes it the
   * current notifier only while the parent's onCreate runs, so this activity and any listener
   * registered then are reached through it.
   */
  public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  /**
   * Beans are stored by class. getBean returns null for a class that was never put, and a second
   * put for the same class replaces the first.
   */
  public final HashMap<Class<?>, Object> beans = new HashMap();
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Keeps the previously current notifier so it can be put back as soon as the parent's onCreate
    // returns.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    // These fields are filled before super.onCreate so the parent can already use them there.
    prefsdeprecated = new UserPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = FrameworkApp_.instance;
    this.prefs = AppPrefsCripto_.getInstance_(this, null);
    this.util = Utils_.getInstance_(this, null);
    this.connectionService = new LoginService(this, null);
    // On a first launch the bundle is null and the flag keeps its default. After a recreation it
    // is read back from the key that onSaveInstanceState writes.
    if (paramBundle != null) {
      this.fromScreenOrientationChange = paramBundle.getBoolean("fromScreenOrientationChange");
    }
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Inflating goes through the overridden setContentView, which calls onViewChanged. Views are
    // therefore bound, and baseInit and init run, only after the parent's onCreate has finished.
    setContentView(br.com.mtmtecnologia.mobilex.R.layout.actv_notificacao_popup);
  }
  
  @Override
  public final <T> T getBean(Class<T> paramClass)
  {
    return (T)this.beans.get(paramClass);
  }
  
  @Override
  public final <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  public final void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Uses the same key that onCreate reads back after a recreation.
    paramBundle.putBoolean("fromScreenOrientationChange", this.fromScreenOrientationChange);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    TextViewPlus alarmLabel = (TextViewPlus)paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.tvp_alarme);
    View acceptButton = paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_aceito);
    View declineButton = paramHasViews.internalFindViewById(br.com.mtmtecnologia.mobilex.R.id.bt_nao_aceito);
    // Each binding is skipped when the layout has no view with that id.
    if (acceptButton != null) {
      acceptButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          NotificacaoPopupActivity_.this.aceitouReceberNotificacoes = true;
          // The flag above applies even without a token. Registration, and the loading dialog that
          // its answer removes, happen only when the stored token is non-empty.
          if (!NotificacaoPopupActivity_.this.prefs.getFirebaseMessageToken().equals("")) {
            NotificacaoPopupActivity_.this.util.showDialog(NotificacaoPopupActivity_.this.getString(br.com.mtmtecnologia.mobilex.R.string.msg_config_notificacoes));
            try
            {
              // Makes this activity the receiver of the registration answer.
              NotificacaoPopupActivity_.this.connectionService.setHandler(NotificacaoPopupActivity_.this);
              RegisterUserRequestDTO localRegisterUserRequestDTO = new RegisterUserRequestDTO();
              localRegisterUserRequestDTO.setHandle(NotificacaoPopupActivity_.this.prefs.getFirebaseMessageToken());
              localRegisterUserRequestDTO.setPlatformId(4);
              // The user key is the stored user value decrypted. If decryption throws, control
              // lands in the catch below before any request is sent.
              localRegisterUserRequestDTO.setUserKey(CryptoUtils.decrypt(NotificacaoPopupActivity_.this.prefs.getUsuario()));
              localRegisterUserRequestDTO.setTags(new String[] { "mobileX" });
              localRegisterUserRequestDTO.setEnablePushNotification(true);
              try
              {
                // Strips every letter a from the version name, so 2.1a becomes 2.1. If the package
                // lookup or the name fails, setVersion is called with an empty string instead.
                localRegisterUserRequestDTO.setVersion(NotificacaoPopupActivity_.this.getPackageManager()
                  .getPackageInfo(NotificacaoPopupActivity_.this.getPackageName(), 0).versionName.replace("a", ""));
              }
              catch (Exception localException)
              {
                localRegisterUserRequestDTO.setVersion("");
              }
              // Sends the request with the stored session token. The two preference writes below
              // happen only if this call returns without throwing.
              NotificacaoPopupActivity_.this.connectionService.registerPushNotification(localRegisterUserRequestDTO, NotificacaoPopupActivity_.this.prefs.getToken());
              NotificacaoPopupActivity_.this.prefs.setAceitouReceberNotificacoes(true);
              NotificacaoPopupActivity_.this.prefs.setRespondeuNotificacoes(true);
            }
            catch (Exception localException)
            {
              localException.getMessage();
              // No request went out, so no answer removes the loading dialog.
              NotificacaoPopupActivity_.this.util.removeDialog();
              Utils.errorMessage(NotificacaoPopupActivity_.this, "", NotificacaoPopupActivity_.this.getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro),
                NotificacaoPopupActivity_.this.getString(br.com.mtmtecnologia.mobilex.R.string.msg_erro_generico), NotificacaoPopupActivity_.this.getString(br.com.mtmtecnologia.mobilex.R.string.bt_ok), "", false);
            }
          }
          // Runs on every accept, with or without a token and whether or not registration threw.
          NotificacaoPopupActivity_.this.prefs.setRespondeuNotificacoes(true);
        }
      });
    }
    if (declineButton != null) {
      declineButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          // Declining marks the question as answered but does not write the accepted flag in
          // preferences. Only the activity field is cleared, and only when a registration id is
          // stored.
          NotificacaoPopupActivity_.this.prefs.setRespondeuNotificacoes(true);
          if (!NotificacaoPopupActivity_.this.prefs.getRegistrationId().isEmpty()) {
            NotificacaoPopupActivity_.this.aceitouReceberNotificacoes = false;
          }
          NotificacaoPopupActivity_.this.finish();
        }
      });
    }
    // These run here rather than in onCreate so that both find the views already bound.
    baseInit();
    init();
  }
  
  @Override
  public final <T> void putBean(Class<T> paramClass, T paramT)
  {
    this.beans.put(paramClass, paramT);
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each setContentView overload notifies listeners after the parent installs the content, and
    // this is what drives onViewChanged.
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }
}
