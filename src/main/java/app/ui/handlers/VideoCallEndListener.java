package app.ui.handlers;

import android.view.View;

import app.async.tasks.LoginService;
import app.async.tasks.StringFlagTask;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.VideoCallMessageActivity;
import br.com.bradafen.gui.VideoCallMessageActivity_;

import org.androidannotations.api.BackgroundExecutor;

public final class VideoCallEndListener implements View.OnClickListener {
  public final VideoCallMessageActivity activity;

  public VideoCallEndListener(VideoCallMessageActivity_ videoCallMessageActivity_) {
    this.activity = videoCallMessageActivity_;
  }

  @Override
  public final void onClick(View paramView) {
    // With no connection manager no task is sent. The call's session data is still released, as
    // ending a call does, and the screen still closes.
    LoginService loginService = activity.connectionManager;
    if (loginService != null) {
      String str = activity.message;
      // Runs in the background with the message and a true flag.
      BackgroundExecutor.execute(new StringFlagTask(loginService, str, true));
    } 
    FrameworkApp.instance.releaseVideoCallSessionData();
    activity.finish();
  }
}
