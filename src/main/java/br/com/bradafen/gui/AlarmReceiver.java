/*
 * Handles an alarm broadcast. It reads the alarm's extras, saves the message, color and id to the
 * "alarm" shared preferences, and starts AlarmService when the alarm does not repeat or when a
 * repeating one passes the weekday test, provided it has a description. For a repeating alarm it
 * then loads the Alarm from Realm by id and company. If the alarm has repeat days, AlarmScheduler
 * books it on the next listed weekday; if it has none, it is marked inactive. The static helpers
 * use Calendar weekday numbers, Sunday 1 through Saturday 7.
 */
package br.com.bradafen.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.exam.AlarmScheduler;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.model.Alarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {


    public String description;
    public int alarmId;
    public long alarmTimeMillis;
    public String alarmTime;
    public String colorBase;
    /**
     * Set in onReceive before rescheduling, because scheduleAlarmOnDay and AlarmScheduler read
     * this field.
     */
    public Context context;
    public boolean isRepeat;
    public String action;
    public String companyId;

    @Override
    public final void onReceive(Context context, Intent intent) {
        description = intent.getStringExtra("descricao");
        // -1 when the extra is missing.
        alarmId = intent.getIntExtra("alarmeId",-1);
        colorBase =intent.getStringExtra("colorbase");
        companyId = intent.getStringExtra("companyId");
        alarmTimeMillis = intent.getLongExtra("alarmTimeMillis", 0);
        alarmTime = intent.getStringExtra("alarmeTime");
        isRepeat = intent.getBooleanExtra("isRepeat",false);
        action = intent.getAction();


        SharedPreferences ringToneSetting = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = ringToneSetting.edit();
        edit.putString("message", description);
        edit.putString("colorbase", colorBase);
        edit.putInt("id", alarmId);

        // commit writes synchronously, so the values are stored before the service is started
        // below.
        edit.commit();
        boolean call = true;

        // The weekday test runs only when the broadcast arrives at least 18000 ms away from
        // alarmTimeMillis, in either direction; inside that window call stays false. A missing
        // time extra reads as 0, which puts the difference far outside the window.
        if(Math.abs(alarmTimeMillis - System.currentTimeMillis()) >= 18000) {
                // Each weekday reads its own boolean extra. For example, on a Wednesday (4) only
                // WEDNESDAY_04 decides; a missing extra counts as false.
                int day_of_week = getDayOfWeek();
                switch (day_of_week) {
                    case Calendar.SUNDAY:
                        call = intent.getBooleanExtra("SUNDAY_01", false);
                        break;
                    case Calendar.MONDAY:
                        call = intent.getBooleanExtra("MONDAY_02", false);
                        break;
                    case Calendar.TUESDAY:
                        call = intent.getBooleanExtra("TUESDAY_03", false);
                        break;
                    case Calendar.WEDNESDAY:
                        call = intent.getBooleanExtra("WEDNESDAY_04", false);
                        break;
                    case Calendar.THURSDAY:
                        call = intent.getBooleanExtra("THURSDAY_05", false);
                        break;
                    case Calendar.FRIDAY:
                        call = intent.getBooleanExtra("FRIDAY_06", false);
                        break;
                    case Calendar.SATURDAY:
                        call = intent.getBooleanExtra("SATURDAY_07", false);
                        break;
                    default:
                        call = false;
                        break;
                }
        } else {
            call = false;
        }

        // A non-repeating alarm always gets past the first test; a repeating one needs call to be
        // true. In both cases a null or empty description starts nothing.
        if (call || !isRepeat) {
            if (description != null && !description.isEmpty()) {
                Intent serviceIntent = new Intent(context, AlarmService.class);
                serviceIntent.putExtra("desc", description);
                serviceIntent.putExtra("alarm", alarmId);
                serviceIntent.putExtra("colorbase", colorBase);
                serviceIntent.putExtra("alarmTimeMillis", alarmTimeMillis);
                serviceIntent.putExtra("alarmeTime", alarmTime);
                serviceIntent.setAction(action);

                // From Android 8 a start from the background has to be a foreground-service start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.content.ContextCompat.startForegroundService(context, serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }
        // Stored before rescheduling because scheduleAlarmOnDay passes this.context to
        // AlarmScheduler.
        this.context = context;
        if(isRepeat) {

            try {
                ItemAlarmeRealm db = new ItemAlarmeRealm();
                Alarm alarm = ItemAlarmeRealm.getById(FrameworkApp.getRealmInstance(this.context), alarmId, companyId);
                // An alarm with repeat days gets its next occurrence; one without is marked
                // inactive and saved; if no alarm is found, nothing is changed.
                if (alarm != null &&  alarm.getRepeat().size() > 0) {
                    scheduleAlarmOnDay(alarm, findNextRepeatDay(alarm.getRepeat()));
                } else if (alarm != null) {
                    alarm.setActive(false);
                    db.newOrUpdate(FrameworkApp.getRealmInstance(this.context),alarm);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Current weekday in the default time zone, from 1 for Sunday to 7 for Saturday.
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int findNextRepeatDay(ArrayList<Integer> day) {

        int dayOfWeek = getDayOfWeek();
        ArrayList<Integer> daysOfWeek = new ArrayList(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,Calendar.SATURDAY, Calendar.SUNDAY));
        boolean isFound = false;
        int ret = 0;
        // A single listed day equal to today returns today, which scheduleAlarmOnDay then places
        // one week ahead.
        if(day.size() == 1 && day.get(0) == getDayOfWeek()) {
            ret = day.get(0);

        } else {

            // The loop starts at today and steps forward, wrapping Saturday to Sunday, until it
            // reaches the first listed day other than today. indexOf followed by get returns
            // dayOfWeek itself, so the order of daysOfWeek has no effect. Example: today is
            // Wednesday (4) and days are [4, 6]; 4 is skipped as today, 5 is not listed, and 6
            // (Friday) is returned. The loop ends only on such a day, so the list must contain
            // one.
            do {
                int index = daysOfWeek.indexOf(dayOfWeek);
                if (day.contains(daysOfWeek.get(index)) && daysOfWeek.get(index) != getDayOfWeek()) {
                    ret = daysOfWeek.get(index);
                    isFound = true;
                } else {
                    if (dayOfWeek == Calendar.SATURDAY) {
                        dayOfWeek = Calendar.SUNDAY;
                    } else {
                        dayOfWeek++;
                    }
                }
            } while (!isFound);
        }

        return ret;
    }

    public final void scheduleAlarmOnDay(Alarm alarm, int dayOfWeek) {
        Calendar alarmCal = Calendar.getInstance();
        // A target on or before today's weekday number first moves the base one week ahead, and
        // DAY_OF_WEEK then picks that weekday inside the base's week. Example: today is Friday (6)
        // and the target is Monday (2); since 2 <= 6 the base becomes next Friday before the
        // weekday is set. A target equal to today lands exactly seven days later.
        if (dayOfWeek <= getDayOfWeek()) {
            alarmCal.setTimeInMillis(Calendar.getInstance().getTimeInMillis()+ (7*24*60*60000));
        }

        alarmCal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        alarmCal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        alarmCal.set(Calendar.MINUTE, alarm.getMinute());
        alarmCal.set(Calendar.SECOND, 0);
        alarmCal.set(Calendar.MILLISECOND, 0);
        // The alarm id doubles as the scheduling id; the time is the chosen day at the alarm's
        // hour and minute, with seconds and milliseconds set to zero.
        AlarmScheduler.schedule(this.context, AlarmScheduler.createIntent(this.context, alarm), alarm.getId(), alarmCal);
        alarmCal.getTime().toString();
    }
}
