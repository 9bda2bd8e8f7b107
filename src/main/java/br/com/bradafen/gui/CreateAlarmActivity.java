/*
 * Create-or-edit form for an alarm. init fills the time picker, label and vibrate switch, then
 * shows either a single calendar date or the weekday toggles, and colors the header, toggles and
 * ringtone button from company settings. An intent extra under "ALARM_INTENT_KEY" switches the
 * screen to edit mode and loads that Alarm; without it the form starts on today's date with no
 * repeat. The chosen date is kept in selectedYear, selectedMonth and selectedDay, which
 * setCalendarDate writes, and getRepeatDays turns the toggles back into Calendar weekday numbers.
 * selectRingtone opens the system picker with request code 100, and onActivityResult stores the
 * pick in ringtoneUri.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.forms.ClickDispatcher;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;
import app.ui.handlers.AlarmDeleteClickListener;
import app.ui.handlers.CalendarDateChangeListener;
import app.ui.handlers.CreateAlarmCloseListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_alarm)
public class CreateAlarmActivity extends BradaFenBaseActivity {

    /**
     * Set only in edit mode, from the intent extra, and stays null when creating, so
     * setCalendarDate(false) must not run then.
     */
    public Alarm alarm;
    @ViewById
    public TimePicker timePicker;
    @ViewById
    public EditText labelField;
    @ViewById
    public Switch repeatSwitch;
    @ViewById
    public LinearLayout repeatLayout;
    @ViewById
    public ToggleButton sundayToggle;
    @ViewById
    public ToggleButton mondayToggle;
    @ViewById
    public ToggleButton tuesdayToggle;
    @ViewById
    public ToggleButton wednesdayToggle;
    @ViewById
    public ToggleButton thursdayToggle;
    @ViewById
    public ToggleButton fridayToggle;
    @ViewById
    public ToggleButton saturdayToggle;
    @ViewById
    public Switch vibrateSwitch;
    /**
     * Current alarm sound; null stands for silent or for a device with no default alarm sound. It
     * is also handed to the picker as the preselected entry.
     */
    public Uri ringtoneUri;
    @ViewById
    public FloatingActionButton ringtoneButton;
    @ViewById
    public HeaderView headerLayout;
    @Extra
    public CompanyInfo companyInfo;
    @ViewById
    public LinearLayout singleDateLayout;
    @ViewById
    public CalendarView calendarView;
    /**
     * Chosen single date. The month follows the 0-based Calendar.MONTH numbering:
     * setCalendarDate(true) reads it from Calendar, and the edit path passes alarm.getMonth()
     * straight to Calendar.set, so stored alarms use the same numbering and January is 0.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;


    @AfterViews
    public final void init() {
        this.timePicker.setIs24HourView(true);
        // Returns null when the device has no default alarm sound, which leaves ringtoneUri null,
        // the same as a silent choice.
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(CreateAlarmActivity.this,
                RingtoneManager.TYPE_ALARM);

        if (ringtoneUri != null) {
            this.ringtoneUri = ringtoneUri;

            RingtoneManager.getRingtone(CreateAlarmActivity.this, ringtoneUri);
        } else {
            this.ringtoneUri = null;
        }
        this.ringtoneButton.setOnClickListener(
                new ClickDispatcher(CreateAlarmActivity.this, 4)
        );
        Intent intent = getIntent();

        // Checks whether this view is in edit mode
        if (intent.hasExtra("ALARM_INTENT_KEY")) {
            this.alarm = intent.getParcelableExtra("ALARM_INTENT_KEY");

            this.headerLayout.titleText.setText(R.string.title_activity_edit_alarm);

            this.vibrateSwitch.setChecked(this.alarm.isVibrate());
            this.labelField.setText(this.alarm.getLabel());
            this.timePicker.setCurrentHour(this.alarm.getHour());
            this.timePicker.setCurrentMinute(this.alarm.getMinute());
            this.timePicker.setIs24HourView(true);

            // Days are Calendar day-of-week numbers, 1 for Sunday through 7 for Saturday, the same
            // values getRepeatDays produces. For example, [2, 4] checks only the Monday and
            // Wednesday toggles.
            ArrayList<Integer> repeatDays = this.alarm.getRepeat();

            // Enters here if this alarm is not repeatable
            if (!this.alarm.isRepeat()) {
                // resetToSingleDate shows the single-date layout and unchecks every weekday. The
                // calendar then jumps to the stored date, which stays the selected one.
                resetToSingleDate();

                setCalendarDate(false);

            } else {
                // Repeating alarm: hide the date picker and show the weekday row. If the stored
                // list is null, the toggles keep whatever state the layout gives them.
                this.singleDateLayout.setVisibility(View.GONE);

                repeatLayout.setVisibility(View.VISIBLE);
                repeatSwitch.setChecked(true);

                if (repeatDays != null) {
                    this.singleDateLayout.setVisibility(View.GONE);

                    if (!repeatDays.contains(2)) {
                        mondayToggle.setChecked(false);
                    } else {
                        mondayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(3)) {
                        tuesdayToggle.setChecked(false);
                    } else {
                        tuesdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(4)) {
                        wednesdayToggle.setChecked(false);
                    } else {
                        wednesdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(5)) {
                        thursdayToggle.setChecked(false);
                    } else {
                        thursdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(6)) {
                        fridayToggle.setChecked(false);
                    } else {
                        fridayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(7)) {
                        saturdayToggle.setChecked(false);
                    } else {
                        saturdayToggle.setChecked(true);
                    }

                    if (!repeatDays.contains(1)) {
                        sundayToggle.setChecked(false);
                    } else {
                        sundayToggle.setChecked(true);
                    }
                }
            }
        } else {
            resetToSingleDate();
            this.headerLayout.titleText.setText(R.string.title_activity_create_alarm);
        }

        // Restyle only after all checked states are final. styleDayToggle reads
        // NewMenuPrincipalActivity.companyInfo without a null check, so that field must be set
        // before this screen opens.
        styleDayToggle(mondayToggle);
        styleDayToggle(tuesdayToggle);
        styleDayToggle(wednesdayToggle);
        styleDayToggle(thursdayToggle);
        styleDayToggle(fridayToggle);
        styleDayToggle(saturdayToggle);
        styleDayToggle(sundayToggle);

        this.headerLayout.actionText.setVisibility(View.GONE);
        // White unless the shared company info supplies a base font color.
        String fontColor = "#FFF";
        if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
            fontColor = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
        }
        // The background comes from the companyInfo extra, which must be non-null here, while the
        // text colors come from the shared NewMenuPrincipalActivity.companyInfo.
        this.headerLayout.setBackgroundColor(this.companyInfo.getColorBase());
        this.headerLayout.leftText.setTextColor(Utils.parseColor(fontColor));
        this.headerLayout.backIcon.setTextColor(Utils.parseColor(fontColor));
        this.headerLayout.actionText.setTextColor(Utils.parseColor(fontColor));
        this.headerLayout.titleText.setTextColor(Utils.parseColor(fontColor));
        this.headerLayout.subtitleText.setTextColor(Utils.parseColor(fontColor));
        this.headerLayout.actionIcon.setTextColor(Utils.parseColor(fontColor));

        this.headerLayout.logoView.setVisibility(View.GONE);

        this.headerLayout.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        this.headerLayout.backIcon.setVisibility(View.VISIBLE);
        // The casts need the running instance to be the generated CreateAlarmActivity_ subclass;
        // otherwise they throw ClassCastException.
        this.headerLayout.backIcon.setOnClickListener(
                new CreateAlarmCloseListener((CreateAlarmActivity_) this)
        );

        this.headerLayout.actionIcon.setText(getResources().getString(R.string.icon_lixeira));

        // The trash icon is made visible only when the launching intent carried requestCode 7456.
        // With the default 0 its visibility stays as the layout sets it, yet the delete listener
        // below is attached in both cases.
        int requestCode = getIntent().getIntExtra("requestCode", 0);

        if (requestCode == 7456) {
            this.headerLayout.actionIcon.setVisibility(View.VISIBLE);
        }

        this.headerLayout.actionIcon.setOnClickListener(
                new AlarmDeleteClickListener((CreateAlarmActivity_) this)
        );

        this.ringtoneButton
                .setBackgroundTintList(
                        ColorStateList.valueOf(
                                Utils.parseColor(this.companyInfo.getColorBase())
                        )
                );

        this.calendarView.setWeekDayTextAppearance(R.style.calendarWeekDayTextAppearance);
        // Calendar weeks start on Monday; picked dates go to the listener registered below.
        this.calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        this.calendarView.setOnDateChangeListener(
                new CalendarDateChangeListener((CreateAlarmActivity_) this)
        );
    }


    /**
     * Runs after the toggle has flipped, so isChecked is the new state. Unchecked means a grey
     * background with the company font color; checked means the company base color with white
     * text. NewMenuPrincipalActivity.companyInfo must be non-null.
     */
    @Click({R.id.mondayToggle, R.id.tuesdayToggle, R.id.wednesdayToggle, R.id.thursdayToggle, R.id.fridayToggle, R.id.saturdayToggle, R.id.sundayToggle})
    public static void onDayToggleClick(View view) {
        // Bound only to the seven day toggles, so the cast holds for every view that reaches here.
        ToggleButton toggle = (ToggleButton) view;

        int color;

        if (!toggle.isChecked()) {
            toggle.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor("#CACACA")));
            color = Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont());
        } else {
            toggle.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
            color = Color.WHITE;
        }

        toggle.setTextColor(color);
    }

    /**
     * Same coloring as onDayToggleClick, but takes the ToggleButton directly so init can apply it
     * to the loaded states.
     */
    public static void styleDayToggle(ToggleButton toggle) {
        int color;

        if (!toggle.isChecked()) {
            toggle.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor("#CACACA")));
            color = Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBaseFont());
        } else {
            toggle.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase())));
            color = Color.WHITE;
        }

        toggle.setTextColor(color);
    }

    /**
     * true makes today the selected date and leaves the calendar's shown date alone. false moves
     * the calendar to the alarm's stored date and copies that date into the fields, so alarm must
     * be non-null.
     */
    public final void setCalendarDate(boolean isCreatedAlarm) {
        // Selects date for alarm
        Calendar c = Calendar.getInstance();

        if (isCreatedAlarm) {
            selectedDay = c.get(Calendar.DAY_OF_MONTH);
            selectedMonth = c.get(Calendar.MONTH);
            selectedYear = c.get(Calendar.YEAR);

        } else {
            // getInstance carries the current time of day; only year, month and day are replaced
            // before the millis go to setDate.
            c.set(alarm.getYear(), alarm.getMonth(), alarm.getDay());
            calendarView.setDate(c.getTimeInMillis());

            selectedDay = alarm.getDay();
            selectedMonth = alarm.getMonth();
            selectedYear = alarm.getYear();
        }
    }

    /**
     * Builds the list in Monday-to-Sunday order, so with Monday and Sunday checked the result is
     * [2, 1]. With nothing checked the list is empty, never null.
     */
    public final ArrayList<Integer> getRepeatDays() {
        ArrayList<Integer> repeatDays = new ArrayList<>();

        if (mondayToggle.isChecked()) {
            repeatDays.add(Calendar.MONDAY);
        }

        if (tuesdayToggle.isChecked()) {
            repeatDays.add(Calendar.TUESDAY);
        }

        if (wednesdayToggle.isChecked()) {
            repeatDays.add(Calendar.WEDNESDAY);
        }

        if (thursdayToggle.isChecked()) {
            repeatDays.add(Calendar.THURSDAY);
        }

        if (fridayToggle.isChecked()) {
            repeatDays.add(Calendar.FRIDAY);
        }

        if (saturdayToggle.isChecked()) {
            repeatDays.add(Calendar.SATURDAY);
        }

        if (sundayToggle.isChecked()) {
            repeatDays.add(Calendar.SUNDAY);
        }

        return repeatDays;
    }

    /**
     * Puts the form into one-off mode: past days become unselectable, the repeat row is hidden and
     * its switch cleared, today becomes the selected date, and every weekday toggle is unchecked
     * and recolored.
     */
    public final void resetToSingleDate() {
        final Date date = new Date();

        // The minimum is the current instant, so earlier days cannot be picked on the calendar.
        calendarView.setMinDate(date.getTime());

        // Deletes days of the week
        singleDateLayout.setVisibility(View.VISIBLE);

        repeatLayout.setVisibility(View.GONE);
        repeatSwitch.setChecked(false);

        setCalendarDate(true);

        // Each toggle is unchecked before onDayToggleClick runs, because that method colors by the
        // current isChecked value; swapping the pair would paint the old state.
        mondayToggle.setChecked(false);
        onDayToggleClick(mondayToggle);
        tuesdayToggle.setChecked(false);
        onDayToggleClick(tuesdayToggle);
        wednesdayToggle.setChecked(false);
        onDayToggleClick(wednesdayToggle);
        thursdayToggle.setChecked(false);
        onDayToggleClick(thursdayToggle);
        fridayToggle.setChecked(false);
        onDayToggleClick(fridayToggle);
        saturdayToggle.setChecked(false);
        onDayToggleClick(saturdayToggle);
        sundayToggle.setChecked(false);
        onDayToggleClick(sundayToggle);
    }

    /**
     * Handles only request code 100, the one selectRingtone uses. A canceled picker leaves
     * ringtoneUri unchanged; an OK result with no data or no picked URI stores null.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri;

                if (data != null) {
                    uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                } else {
                    uri = null;
                }

                if (uri != null) {
                    ringtoneUri = uri;

                    RingtoneManager.getRingtone(this, uri);
                } else { // Silent ringtone
                    ringtoneUri = null;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Opens the system ringtone picker limited to alarm sounds, with the current ringtoneUri
     * preselected and both the default and silent entries offered. The choice comes back through
     * onActivityResult under request code 100.
     */
    public void selectRingtone(View view) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Choose a tone:");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_ALARM_ALERT_URI);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        startActivityForResult(intent, 100);
    }

    /**
     * Nothing is shown while loading on this screen.
     */
    @Override
    public final void showLoading(boolean show) {

    }
}
