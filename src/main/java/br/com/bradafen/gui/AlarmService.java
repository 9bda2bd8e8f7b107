/*
 * Foreground service that rings an alarm. Each start posts a high-priority notification whose tap
 * and full-screen intent open RingActivity with the alarm label and id, plays the default alarm
 * ringtone and starts a repeating vibration. It also stores a FutureTask around an
 * AlarmShutdownCallable in the static sharedTask, which Companion.stopAlarm runs, and posts a
 * TaskRunnable to run 60000 ms later. onDestroy releases the ringtone and vibrator only when
 * isPlayingAlarm is set.
 */
package br.com.bradafen.gui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.tasks.TaskRunnable;
import app.ui.handlers.AlarmShutdownCallable;
import androidx.core.app.NotificationCompat;

import java.util.concurrent.FutureTask;

import br.com.mtmtecnologia.mobilex.R;

/**
 * This service is started when an Alarm has been raised
 *
 *
 */
public class AlarmService extends Service {
    public Ringtone ringtone;
    public int alarmId;
    public String description;
    public String alarmTime;
    public Vibrator vibrator;
    public boolean isPlayingAlarm = false;
    /**
     * Replaced on every start, so stopAlarm runs only the latest task. A FutureTask runs its
     * callable at most once, so later stopAlarm calls do nothing until the next start.
     */
    public static FutureTask sharedTask;

    // Stops the ringing alarm: runs the latest shutdown task of the service.
    public static final class Companion {
        public static void stopAlarm() { if (sharedTask != null) sharedTask.run(); }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {


            description = intent.getStringExtra("desc");
            alarmId = intent.getIntExtra("alarm", -1);
            String colorbase = intent.getStringExtra("colorbase");
            alarmTime = intent.getStringExtra("alarmeTime");
            Intent resultIntent = null;
            Bundle bundle = new Bundle();
            bundle.putString("lable", description);
            bundle.putInt("Id", alarmId);
            // RingActivity receives the label and id under the keys lable and Id.
            resultIntent = new Intent().setClass(this, RingActivity.class);
            resultIntent.putExtras(bundle);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            resultIntent.setAction("");
            // The same PendingIntent serves as both the content intent and the full-screen intent.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
            String NOTIFICATION_CHANNEL_ID = "ALARM_SERVICE_CHANNEL";

            // Channels exist only from Android 8; creating the same id again on later starts keeps
            // the existing channel's importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        "alarme", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setVibrationPattern(new long[]{0, 500, 200, 500});
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentTitle(description);
            notificationBuilder.setContentText(alarmTime);
            notificationBuilder.setSmallIcon(R.drawable.logo_app);
            notificationBuilder.setContentIntent(pendingIntent);
            // true also sets FLAG_HIGH_PRIORITY (128).
            notificationBuilder.setFullScreenIntent(pendingIntent, true);
            // 1 is NotificationCompat.PRIORITY_HIGH, which versions before Android 8 use in place
            // of the channel importance.
            notificationBuilder.setPriority(1);
            Notification notification = notificationBuilder.build();

            // alarmId is the notification id, so each alarm id gets its own notification.
            startForeground(alarmId, notification);

            // Play default alarm sound
            if (ringtone == null || !ringtone.isPlaying()) {
                // Skipped while a ringtone is already playing, so a repeated start does not add a
                // second sound; looping exists only from Android 9, so earlier versions play the
                // sound once.
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.setLooping(true);
                }
                ringtone.play();
            }
            // Start vibration
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // On Android 8 and later the timings alternate off and on, 300 ms off then 3000 ms on,
            // and repeat from index 1, the on segment. Older versions repeat from index 0, cycling
            // 300 ms off and 3000 ms on.
            long[] pattern = {300, 3000};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect ve = VibrationEffect.createWaveform(pattern, 1);
                vibrator.vibrate(ve);
            } else {
                vibrator.vibrate(pattern, 0);
            }
            AlarmShutdownCallable callable = new AlarmShutdownCallable(this);
            sharedTask = new FutureTask<>(callable);
            // A Handler built with no looper uses the calling thread's looper; the TaskRunnable
            // runs 60000 ms after this start.
            new Handler().postDelayed(new TaskRunnable(this, 3), 60000);

        }catch (Exception e){
            e.printStackTrace();
        }

        // START_STICKY asks the system to restart the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // The ringtone and vibrator are stopped only when isPlayingAlarm is true.
        if (isPlayingAlarm) {
            if(ringtone != null) {
                ringtone.stop();
            }
            if(vibrator != null ) {
                vibrator.cancel();
            }
            super.onDestroy();
        }
    }
}
