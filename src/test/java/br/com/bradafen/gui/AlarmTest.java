package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import app.ui.handlers.CalendarDateChangeListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import ui.AlarmAdapter;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private static final String[] DAYS = {"SUNDAY_01", "MONDAY_02", "TUESDAY_03", "WEDNESDAY_04", "THURSDAY_05",
            "FRIDAY_06", "SATURDAY_07"};

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarmManager;
    private AlarmeActivity_ list;

    /** Logs in and opens the alarm list as the "alarme" action does. */
    @Before
    public void openTheAlarmList() {
        TestServer.start();
        NewMenuPrincipalActivity_ menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        // the in-memory store outlives a test: start with no alarms
        FrameworkApp.getRealmInstance(app).executeTransaction(r -> r.where(ItemAlarmeRealm.class).findAll().deleteAllFromRealm());
        // the device's alarm sound
        Uri sound = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, sound.toString());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        AlarmeActivity_.intent(menu).companyInfo(NewMenuPrincipalActivity.companyInfo).title("Alarmes").start();
        list = start(AlarmeActivity_.class);
    }

    /** New alarm for tomorrow 07:30, scheduled with AlarmManager; it fires, rings and is silenced. */
    @Test
    public void anAlarmIsCreatedScheduledFiredAndSilenced() {
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        CreateAlarmActivity_ create = newAlarm();
        Calendar tomorrow = at(1, 7, 30);
        create.labelField.setText("Remédio");
        create.timePicker.setHour(7);
        create.timePicker.setMinute(30);
        new CalendarDateChangeListener(create).onSelectedDayChange(create.calendarView,
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        save(create);

        ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
        assertEquals(tomorrow.getTimeInMillis(), scheduled.triggerAtTime);
        assertEquals(1, list.alarmList.getAdapter().getItemCount());
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // AlarmManager sends the broadcast: AlarmReceiver starts the ringing service, whose
        // notification opens the ring screen.
        AlarmService service = fire(shadowOf(scheduled.operation).getSavedIntent());
        assertNotNull(service);
        assertTrue(service.ringtone.isPlaying());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Remédio", notification.extras.getString(Notification.EXTRA_TITLE));

        RingActivity ring = Robolectric.buildActivity(RingActivity.class,
                shadowOf(notification.fullScreenIntent).getSavedIntent()).setup().get();
        assertEquals("Remédio", ring.labelView.getText().toString());
        ring.silenceButton.performClick();
        assertTrue(ring.isFinishing());
        assertFalse(service.ringtone.isPlaying());
    }

    /**
     * A repeating alarm rings next on the first of its weekdays still ahead (today's only when its
     * time is still to come); a one-off alarm whose time has passed is not scheduled.
     */
    @Test
    public void theNextOccurrenceIsTheFirstOfItsWeekdaysStillAhead() {
        saveRepeating(0, 3);
        assertEquals(at(3, 0, 0).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);

        CreateAlarmActivity_ create = newAlarm();
        create.timePicker.setHour(0);
        create.timePicker.setMinute(0);
        save(create);
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        assertEquals(2, list.alarmList.getAdapter().getItemCount());
    }

    /**
     * A repeating alarm's broadcast rings on its weekdays only (for a minute when unanswered), and
     * the alarm is scheduled again for the next one.
     */
    @Test
    public void aRepeatingAlarmRingsOnItsWeekdaysAndIsScheduledAgain() {
        int today = at(0, 0, 0).get(Calendar.DAY_OF_WEEK);
        saveRepeating(0, 3);

        // delivered today, a week after it was scheduled
        Intent broadcast = new Intent(shadowOf(alarmManager.peekNextScheduledAlarm().operation).getSavedIntent());
        broadcast.putExtra("alarmTimeMillis", System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
        AlarmService service = fire(broadcast);
        assertTrue(service.ringtone.isPlaying());
        assertEquals(at(3, 0, 0).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
        // unanswered, it stops ringing after a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(service.ringtone.isPlaying());

        broadcast.putExtra(DAYS[today - 1], false);
        assertNull(fire(broadcast));
    }

    /** A tap on a row edits the alarm (rescheduled under its id); the edit screen's bin deletes it. */
    @Test
    public void anAlarmIsEditedAndDeleted() {
        saveRepeating(2);

        CreateAlarmActivity_ edit = editRow();
        assertEquals(View.VISIBLE, edit.headerLayout.actionIcon.getVisibility());
        assertTrue(edit.repeatSwitch.isChecked());
        edit.timePicker.setHour(9);
        save(edit);
        List<ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(at(2, 9, 0).getTimeInMillis(), scheduled.get(0).triggerAtTime);

        edit = editRow();
        edit.headerLayout.actionIcon.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deliverResult(edit);
        assertEquals(0, list.alarmList.getAdapter().getItemCount());
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }

    /** A one-off alarm opened for editing keeps its date: only the new time is saved. */
    @Test
    public void anEditedOneOffAlarmKeepsItsDate() {
        CreateAlarmActivity_ create = newAlarm();
        Calendar inTwoDays = at(2, 7, 30);
        create.timePicker.setHour(7);
        create.timePicker.setMinute(30);
        new CalendarDateChangeListener(create).onSelectedDayChange(create.calendarView,
                inTwoDays.get(Calendar.YEAR), inTwoDays.get(Calendar.MONTH), inTwoDays.get(Calendar.DAY_OF_MONTH));
        save(create);

        CreateAlarmActivity_ edit = editRow();
        edit.timePicker.setHour(8);
        save(edit);
        assertEquals(at(2, 8, 30).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
    }

    /** The row's switch turns the alarm off (schedule cancelled) and on again (scheduled). */
    @Test
    public void theRowSwitchTurnsTheAlarmOffAndOn() {
        saveRepeating(1);

        row().activeSwitch.performClick();
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        row().activeSwitch.performClick();
        assertEquals(at(1, 0, 0).getTimeInMillis(), alarmManager.peekNextScheduledAlarm().triggerAtTime);
    }

    /** Saves a new alarm at 00:00 repeating on the weekdays of these days from today. */
    private void saveRepeating(int... days) {
        CreateAlarmActivity_ create = newAlarm();
        create.timePicker.setHour(0);
        create.timePicker.setMinute(0);
        create.repeatSwitch.performClick();
        for (int day : days) {
            dayToggle(create, at(day, 0, 0).get(Calendar.DAY_OF_WEEK)).performClick();
        }
        save(create);
    }

    private CreateAlarmActivity_ newAlarm() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // taps within 2 s of the last one are ignored
        list.header.actionIcon.performClick();
        return start(CreateAlarmActivity_.class);
    }

    private AlarmAdapter.AlarmViewHolder row() {
        list.alarmList.measure(0, 0);
        list.alarmList.layout(0, 0, 1000, 1000);
        return (AlarmAdapter.AlarmViewHolder) list.alarmList.findViewHolderForAdapterPosition(0);
    }

    private CreateAlarmActivity_ editRow() {
        row().itemView.performClick();
        return start(CreateAlarmActivity_.class);
    }

    /** Saves the alarm and hands the screen's result to the list. */
    private void save(CreateAlarmActivity_ create) {
        create.ringtoneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        deliverResult(create);
    }

    private void deliverResult(CreateAlarmActivity_ create) {
        assertTrue(create.isFinishing());
        shadowOf(list).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
    }

    /** Delivers the alarm's broadcast as AlarmManager does; the ringing service that it starts, or null. */
    private AlarmService fire(Intent broadcast) {
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        return serviceIntent == null ? null
                : Robolectric.buildService(AlarmService.class, serviceIntent).create().startCommand(0, 1).get();
    }

    /** days from today at hour:minute, to the minute. */
    private static Calendar at(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static ToggleButton dayToggle(CreateAlarmActivity_ create, int weekday) {
        ToggleButton[] toggles = {create.sundayToggle, create.mondayToggle, create.tuesdayToggle, create.wednesdayToggle,
                create.thursdayToggle, create.fridayToggle, create.saturdayToggle};
        return toggles[weekday - Calendar.SUNDAY];
    }

    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = SignIn.started(type);
        assertNotNull(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
