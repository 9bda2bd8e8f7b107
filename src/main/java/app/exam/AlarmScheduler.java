/*
 * Turns an alarm into a broadcast intent and hands it to AlarmManager, or takes it back.
 * createIntent packs the alarm's label, id, colour, company, time as text, repeat flag and one
 * boolean per weekday. schedule wraps that intent in a PendingIntent whose request code is the
 * alarm id. cancel looks the PendingIntent up again by the same id and receiver class. Callers
 * pass createIntent's result to schedule.
 */
package app.exam;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.bradafen.model.Alarm;

import java.util.Calendar;
import java.util.Locale;

/**
 * Schedules and cancels, through AlarmManager, the broadcast that rings an alarm in AlarmReceiver.
 * Each alarm has one pending broadcast, keyed by the alarm's id.
 */
public final class AlarmScheduler {

    // Named rather than referenced, so that the alarm model does not depend on the screens.
    private static final String RECEIVER = "br.com.bradafen.gui.AlarmReceiver";

    // The weekday extras that AlarmReceiver reads, in Calendar order from SUNDAY = 1.
    private static final String[] DAY_EXTRAS = {"SUNDAY_01", "MONDAY_02", "TUESDAY_03", "WEDNESDAY_04",
            "THURSDAY_05", "FRIDAY_06", "SATURDAY_07"};

    public static Intent createIntent(Context context, Alarm alarm) {
        Intent intent = new Intent().setClassName(context, RECEIVER);
        intent.putExtra("descricao", alarm.getLabel());
        intent.putExtra("alarmeId", alarm.getId());
        intent.putExtra("colorbase", alarm.getColorbase());
        intent.putExtra("companyId", alarm.getCompanyId());
        // When the broadcast was scheduled: AlarmReceiver reads the weekdays of a repeating alarm
        // only when the broadcast comes at least 18 s later.
        intent.putExtra("alarmTimeMillis", System.currentTimeMillis());
        // Zero-padded, so hour 7 and minute 5 give "07:05"; Locale.US keeps the digits ASCII.
        intent.putExtra("alarmeTime", String.format(Locale.US, "%02d:%02d", alarm.getHour(), alarm.getMinute()));
        intent.putExtra("isRepeat", alarm.isRepeat());
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // A null repeat set marks every day false; day 2 (MONDAY) writes DAY_EXTRAS[1],
            // "MONDAY_02".
            intent.putExtra(DAY_EXTRAS[day - 1], alarm.getRepeat() != null && alarm.getRepeat().contains(day));
        }
        return intent;
    }

    /**
     * Sends intent at the time of calendar, replacing the broadcast scheduled before under id.
     */
    public static void schedule(Context context, Intent intent, int id, Calendar calendar) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same id
        // and receiver, so rescheduling needs no cancel first.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long time = calendar.getTimeInMillis();
        // canScheduleExactAlarms exists only from API 31 (S), so the version check has to come
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            // Without the exact-alarm permission the system may deliver it a little later.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void cancel(Context context, int id) {
        // FLAG_NO_CREATE gives null instead of making a new PendingIntent, and matching ignores
        // extras, so an intent with only the class name finds the scheduled one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                new Intent().setClassName(context, RECEIVER),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancels the PendingIntent as well, so a later FLAG_NO_CREATE lookup no longer finds
            // it.
            pendingIntent.cancel();
        }
    }
}
