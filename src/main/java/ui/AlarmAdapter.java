/*
 * Binds each alarm to a reused row in order. The text fields are filled, the switch is reset
 * without firing, and it is then given a listener for this alarm. The row click goes to
 * DispatchClickListener. The switch listener writes the alarm to Realm, then schedules or cancels
 * it, then calls loadAlarms. Each new adapter overwrites the static activity.
 */
package ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DispatchClickListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.Alarm;
import br.com.mtmtecnologia.mobilex.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the alarm list: time, label, days and an on/off switch. A tap on a row opens the alarm
 * for editing (DispatchClickListener kind 0, which reads the static activity); the switch saves
 * the alarm and schedules or cancels it, then asks the listener to reload.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    /** The screen of the list, read by the row click. */
    public static Activity activity;
    /**
     * Read directly, so changes the caller makes to this list show on the next bind.
     */
    public final List<Alarm> alarms;
    public final String colorBase;
    public final AlarmAdapterListener listener;

    public AlarmAdapter(Activity activity, List<Alarm> alarms, String colorBase, AlarmAdapterListener listener) {
        // A static field, so it outlives this adapter and holds the activity given here until
        // another adapter replaces it.
        AlarmAdapter.activity = activity;
        this.alarms = alarms;
        this.colorBase = colorBase;
        this.listener = listener;
    }

    /** The alarm screen: reloads the list after a row changed an alarm. */
    public interface AlarmAdapterListener {
        void loadAlarms();
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        final Alarm alarm = alarms.get(position);
        // Locale.US keeps ASCII digits whatever the device locale; hour 7 and minute 5 show as
        // 07:05.
        holder.timeText.setText(String.format(Locale.US, "%02d:%02d", alarm.getHour(), alarm.getMinute()));
        holder.labelText.setText(alarm.getLabel());
        holder.daysText.setText(daysText(alarm));
        // Without a base color, the row keeps the colors from its layout.
        if (colorBase != null) {
            holder.timeText.setTextColor(Utils.parseColor(colorBase));
            holder.activeSwitch.setThumbTintList(ColorStateList.valueOf(Utils.parseColor(colorBase)));
        }
        // The old listener is removed before setChecked, so rebinding a reused row doesn't fire
        // the previous alarm's listener and save or reschedule that alarm.
        holder.activeSwitch.setOnCheckedChangeListener(null);
        holder.activeSwitch.setChecked(alarm.isActive());
        holder.activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The alarm in the list changes in place, so the list holds the new state even if
                // saving fails.
                alarm.setActive(isChecked);
                try {
                    new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealmInstance(buttonView.getContext()), alarm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scheduling runs after the save attempt, whether or not it succeeded.
                if (isChecked) {
                    alarm.scheduleAlarmNextOccurrence(buttonView.getContext());
                } else {
                    alarm.cancelAlarm(buttonView.getContext());
                }
                if (listener != null) {
                    listener.loadAlarms();
                }
            }
        });
        holder.itemView.setOnClickListener(new DispatchClickListener(alarm, 0));
    }

    /** "Seg Qua" for the weekdays of a repeating alarm, "dd/MM/yyyy" for a one-off. */
    public static String daysText(Alarm alarm) {
        // The month is stored zero-based, so getMonth() of 0 prints as 01.
        if (!alarm.isRepeat()) {
            return String.format(Locale.US, "%02d/%02d/%04d", alarm.getDay(), alarm.getMonth() + 1, alarm.getYear());
        }
        String[] names = {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "S\u00e1b"};
        StringBuilder text = new StringBuilder();
        // Calendar.SUNDAY is 1 and SATURDAY is 7, so names[day - 1] gives each day's name; repeat
        // days {2, 4} give "Seg Qua".
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // A null repeat set, or one holding none of 1 to 7, gives an empty string.
            if (alarm.getRepeat() != null && alarm.getRepeat().contains(day)) {
                text.append(text.length() == 0 ? "" : " ").append(names[day - 1]);
            }
        }
        return text.toString();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return alarms == null ? 0 : alarms.size();
    }

    public static class AlarmViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView labelText;
        public final TextView daysText;
        public final Switch activeSwitch;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.alarm_time);
            labelText = itemView.findViewById(R.id.alarm_label);
            daysText = itemView.findViewById(R.id.alarm_days);
            activeSwitch = itemView.findViewById(R.id.alarm_active);
        }
    }
}
