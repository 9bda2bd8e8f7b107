/*
 * Holds one alarm's settings and works out when it next rings. scheduleAlarmNextOccurrence asks
 * getNextOccurrence for the next time after the current clock and hands it to AlarmScheduler under
 * the alarm's id, or cancels that id when there is none. Changing active, the date, the time or
 * the weekdays therefore takes effect only on the next call to it. Being Parcelable, it can travel
 * in intents, and the parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package br.com.bradafen.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.exam.AlarmScheduler;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An alarm of the user for one institution (companyId). It rings either once, at the date
 * day/month/year, or, when isRepeat is set, on each weekday in repeat (java.util.Calendar
 * constants, 1 = SUNDAY ... 7 = SATURDAY); always at hour:minute. Months are zero-based as in
 * Calendar.MONTH. AlarmManager fires it to AlarmReceiver, keyed by id.
 */
public class Alarm implements Parcelable {

    /**
     * Key passed to AlarmScheduler on both schedule and cancel, so a schedule is found again only
     * under the same id.
     */
    private int id;
    private boolean active;
    private String label;
    private int hour;
    private int minute;
    private Uri ringtone;
    private boolean vibrate;
    private ArrayList<Integer> repeat;
    private boolean challengeDone;
    private String companyId;
    private boolean isRepeat;
    private int day;
    private int month;
    private int year;
    /**
     * Not set by the constructor, so it stays null until setColorbase, but it is still parcelled.
     */
    private String colorbase;

    public Alarm(int id, boolean active, String label, int hour, int minute, Uri ringtone, boolean vibrate,
                 ArrayList<Integer> repeat, boolean challengeDone, String companyId, boolean isRepeat,
                 int day, int month, int year) {
        this.id = id;
        this.active = active;
        this.label = label;
        this.hour = hour;
        this.minute = minute;
        this.ringtone = ringtone;
        this.vibrate = vibrate;
        // A null list becomes empty, so constructed alarms never carry null; setRepeat can still
        // store null, which getNextOccurrence handles.
        this.repeat = repeat != null ? repeat : new ArrayList<Integer>();
        this.challengeDone = challengeDone;
        this.companyId = companyId;
        this.isRepeat = isRepeat;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * Mirrors writeToParcel field for field; booleans arrive as ints, where nonzero means true.
     */
    protected Alarm(Parcel in) {
        id = in.readInt();
        active = in.readInt() != 0;
        label = in.readString();
        hour = in.readInt();
        minute = in.readInt();
        ringtone = in.readParcelable(Uri.class.getClassLoader());
        vibrate = in.readInt() != 0;
        repeat = new ArrayList<>();
        in.readList(repeat, Integer.class.getClassLoader());
        challengeDone = in.readInt() != 0;
        companyId = in.readString();
        isRepeat = in.readInt() != 0;
        day = in.readInt();
        month = in.readInt();
        year = in.readInt();
        colorbase = in.readString();
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * Any field added here must be read at the same position in the parcel constructor, or every
     * later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(active ? 1 : 0);
        dest.writeString(label);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeParcelable(ringtone, flags);
        dest.writeInt(vibrate ? 1 : 0);
        dest.writeList(repeat);
        dest.writeInt(challengeDone ? 1 : 0);
        dest.writeString(companyId);
        dest.writeInt(isRepeat ? 1 : 0);
        dest.writeInt(day);
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeString(colorbase);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Schedules the alarm at its next occurrence after now, replacing any earlier schedule of the
     * same id. An inactive alarm, a one-off whose time has passed and a repeating alarm without
     * weekdays have none, and their schedule is cancelled.
     */
    public void scheduleAlarmNextOccurrence(Context context) {
        // The current time is taken once, so the whole computation compares against a single
        // instant.
        Calendar next = getNextOccurrence(Calendar.getInstance());
        if (next == null) {
            cancelAlarm(context);
            return;
        }
        AlarmScheduler.schedule(context, AlarmScheduler.createIntent(context, this), id, next);
    }

    /**
     * The first time after now at which the alarm rings, or null when there is none.
     */
    Calendar getNextOccurrence(Calendar now) {
        if (!active) {
            return null;
        }
        // Cloned so the caller's Calendar is untouched. Seconds are zeroed so the alarm rings at
        // the start of its minute: at 07:30:20, a 07:30 alarm gives 07:30:00, which is not after
        // now, so it is not today.
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!isRepeat) {
            // month is zero-based, as in Calendar.MONTH, and the lenient Calendar rolls an
            // out-of-range day into the next month.
            next.set(year, month, day, hour, minute);
            return next.after(now) ? next : null;
        }
        if (repeat == null || repeat.isEmpty()) {
            return null;
        }
        // Starts from today's date at the alarm time; the loop then walks forward a day at a time.
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        // Today and the next seven days: a weekday that is today but already past comes back in
        // a week.
        for (int i = 0; i <= 7; i++) {
            // Example: on a Monday at 08:00, an alarm at 07:00 on Monday only (2) fails at i = 0
            // as past, finds no Monday for i = 1 to 6, and returns the next Monday at 07:00 when i
            // = 7.
            if (next.after(now) && repeat.contains(next.get(Calendar.DAY_OF_WEEK))) {
                return next;
            }
            // Adding to DAY_OF_MONTH rolls over month and year ends while keeping the set hour and
            // minute.
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Reached only when no listed weekday falls in the range 1 to 7.
        return null;
    }

    public void cancelAlarm(Context context) {
        AlarmScheduler.cancel(context, id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public Uri getRingtone() {
        return ringtone;
    }

    public void setRingtone(Uri ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * The weekdays of a repeating alarm.
     */
    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }

    /**
     * Whether the alarm repeats on its weekdays rather than ringing once.
     */
    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * Overload of setRepeat that sets the repeat switch, not the weekdays.
     */
    public void setRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public boolean isChallengeDone() {
        return challengeDone;
    }

    public void setChallengeDone(boolean challengeDone) {
        this.challengeDone = challengeDone;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getColorbase() {
        return colorbase;
    }

    public void setColorbase(String colorbase) {
        this.colorbase = colorbase;
    }
}
