/*
 * Realm rows of alarms, keyed by a numeric id that is unique across all users. newOrUpdate copies
 * an Alarm onto this object and writes it, giving new alarms the next free id. listAll, getById
 * and deleteById read and remove rows. toAlarm rebuilds an Alarm, splitting the stored weekday
 * text back into a list.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.Alarm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored alarm of a user for one company, keyed by the alarm id. The repeat weekdays are kept as
 * their Calendar numbers joined by commas, e.g. "2,4"; the ringtone is not stored.
 */
public class ItemAlarmeRealm extends RealmObject {

    @PrimaryKey
    private int id;
    private String userId;
    private String companyId;
    private boolean active;
    private String label;
    private int hour;
    private int minute;
    private boolean vibrate;
    private String repeat;
    private boolean isRepeat;
    private int day;
    private int month;
    private int year;
    private boolean challengeDone;

    /**
     * Stores the alarm under its id. A new alarm (id -1) gets the next free id, which is also set
     * on it, and belongs to the logged-in user; an existing one keeps its user.
     */
    public void newOrUpdate(Realm realm, Alarm alarm) {
        // The lookup runs before any id is assigned, so a new alarm with id -1 finds no row and is
        // given the logged-in user.
        ItemAlarmeRealm stored = realm.where(ItemAlarmeRealm.class).equalTo("id", alarm.getId()).findFirst();
        if (alarm.getId() < 0) {
            // The next id is one past the largest stored id of any user. For example, stored ids
            // 1, 3 and 7 give 8, and an empty table gives 1. The new id is written back onto the
            // Alarm.
            int lastId = 0;
            for (ItemAlarmeRealm item : realm.where(ItemAlarmeRealm.class).findAll()) {
                lastId = Math.max(lastId, item.id);
            }
            alarm.setId(lastId + 1);
        }
        id = alarm.getId();
        userId = stored != null ? stored.userId : FrameworkApp.userData.getUserId();
        companyId = alarm.getCompanyId();
        active = alarm.isActive();
        label = alarm.getLabel();
        hour = alarm.getHour();
        minute = alarm.getMinute();
        vibrate = alarm.isVibrate();
        // Weekdays are joined with commas and no trailing separator: [2, 4] becomes "2,4", and an
        // empty list becomes "".
        StringBuilder days = new StringBuilder();
        for (Integer weekDay : alarm.getRepeat()) {
            days.append(days.length() > 0 ? "," : "").append(weekDay);
        }
        repeat = days.toString();
        isRepeat = alarm.isRepeat();
        day = alarm.getDay();
        month = alarm.getMonth();
        year = alarm.getYear();
        challengeDone = alarm.isChallengeDone();
        // insertOrUpdate replaces the row with the same id, so editing an alarm keeps a single
        // row.
        realm.executeTransaction(r -> r.insertOrUpdate(this));
    }

    /**
     * The alarms of a user for a company, in the order they were first stored.
     */
    public List<Alarm> listAll(Realm realm, String userId, String companyId) {
        List<Alarm> alarms = new ArrayList<>();
        for (ItemAlarmeRealm item : realm.where(ItemAlarmeRealm.class).equalTo("userId", userId).equalTo("companyId", companyId).findAll()) {
            alarms.add(item.toAlarm());
        }
        return alarms;
    }

    /**
     * Filters by id and company but not by user; null when no row matches.
     */
    public static Alarm getById(Realm realm, int id, String companyId) {
        ItemAlarmeRealm item = realm.where(ItemAlarmeRealm.class).equalTo("id", id).equalTo("companyId", companyId).findFirst();
        return item == null ? null : item.toAlarm();
    }

    public void deleteById(Realm realm, int id) {
        realm.executeTransaction(r -> r.where(ItemAlarmeRealm.class).equalTo("id", id).findAll().deleteAllFromRealm());
    }

    /**
     * How many alarms are stored, of every user and company.
     */
    public int count(Realm realm) {
        return (int) realm.where(ItemAlarmeRealm.class).count();
    }

    private Alarm toAlarm() {
        ArrayList<Integer> weekDays = new ArrayList<>();
        // An empty or null text gives an empty weekday list. Any non-numeric piece would make
        // Integer.valueOf throw.
        if (repeat != null && !repeat.isEmpty()) {
            for (String weekDay : repeat.split(",")) {
                weekDays.add(Integer.valueOf(weekDay));
            }
        }
        // The ringtone is passed as null, since it is not stored.
        return new Alarm(id, active, label, hour, minute, null, vibrate, weekDays, challengeDone, companyId, isRepeat, day, month, year);
    }
}
