/*
 * Shows the ringing-alarm screen. It reads the alarm's message, id and base color from the "alarm"
 * preferences and uses that color for a silence button and a wobbling clock. It then stops
 * AlarmService and broadcasts UPDATE_ALARM. When the screen is destroyed, it runs
 * AlarmService.sharedTask.
 */
package br.com.bradafen.gui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;

import br.com.bradafen.forms.ClickDispatcher;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

public class RingActivity
  extends Activity
{
  public static final int DEFAULT_VALUE = 0;
  public String colorBase;
  public TextViewPlus clockView;
  public TextViewPlus labelView;
  public String message;
  public int alarmId;
  public ButtonPlus silenceButton;
  
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_ring);
    // If no message is stored, the label gets null and shows no text. A missing id reads as 0, and
    // a missing color falls back to "#6811CA".
    SharedPreferences localSharedPreferences = getSharedPreferences("alarm", Context.MODE_PRIVATE);
    message = localSharedPreferences.getString("message", null);
    alarmId = localSharedPreferences.getInt("id", 0);
    colorBase = localSharedPreferences.getString("colorbase", "#6811CA");
    silenceButton = ((ButtonPlus)findViewById(R.id.btn_silence));
    clockView = ((TextViewPlus)findViewById(R.id.clock));
    labelView = ((TextViewPlus)findViewById(R.id.lable));
    silenceButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(colorBase)));
    silenceButton.setOnClickListener(new ClickDispatcher(this, 7));
    labelView.setText(message);
    clockView.setTextColor(Utils.parseColor(colorBase));
    silenceButton.setBackground(Utils.getBackgroundDrawable(colorBase));
    silenceButton.setAllCaps(false);
    silenceButton.setTextColor(Utils.parseColor("#FFFFFF"));
    // In one 800 ms cycle the clock swings 20 degrees one way, then 20 degrees the other,
    // returning to 0 in between; a repeat count of -1 repeats this with no end.
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(clockView, "rotation", new float[] { 0.0F, 20.0F, 0.0F, -20.0F, 0.0F });
    localObjectAnimator.setRepeatCount(-1);
    localObjectAnimator.setDuration(800L);
    localObjectAnimator.start();
    Intent localIntent = new Intent(getApplicationContext(), AlarmService.class);
    getApplicationContext().stopService(localIntent);
    Intent localUpdateIntent = new Intent();
    localUpdateIntent.setAction("UPDATE_ALARM");
    sendBroadcast(localUpdateIntent);
  }
  
  public final void onDestroy()
  {
    // The shared task runs before super.onDestroy, on every destroy of this screen.
    AlarmService.sharedTask.run();
    super.onDestroy();
  }
}
