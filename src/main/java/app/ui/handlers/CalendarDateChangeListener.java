/*
 * Copies each date the user picks in a CalendarView into the selectedDay, selectedMonth and
 * selectedYear fields of CreateAlarmActivity.
 */
package app.ui.handlers;

import android.widget.CalendarView;

import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;

public final class CalendarDateChangeListener implements CalendarView.OnDateChangeListener {

    private final CreateAlarmActivity activity;

    public CalendarDateChangeListener(CreateAlarmActivity_ activity) { this.activity = activity; }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int day) {
        this.activity.selectedDay = day;
        // CalendarView gives the month 0-based (January is 0) and it is stored unchanged.
        this.activity.selectedMonth = month;
        this.activity.selectedYear = year;
    }

}
