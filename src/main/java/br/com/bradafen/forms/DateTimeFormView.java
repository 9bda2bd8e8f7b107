/*
 * Shows one date or time question and keeps its answer in the SubFormDTO, both as text in the
 * field's pattern and as a selected Date. bind reads a stored text answer, or rebuilds the text
 * from a stored Date. The pickers fill the shared calendar, and onPicked writes both forms through
 * setValue, which also hides the error and tells the listener. init has to run after the views are
 * bound to wire the taps.
 */
package br.com.bradafen.forms;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import br.com.bradafen.forms.fragments.SubFormFragment;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * "DateTime" field: a date ("Date", sent as dd/MM/yyyy), a time ("Time", HH:mm) or both
 * (dd/MM/yyyy HH:mm), picked in the system pickers. The clear icon drops the answer.
 */
@EViewGroup(R.layout.date_time_form_view)
public class DateTimeFormView extends FormView {

    /**
     * SimpleDateFormat patterns; getPattern joins them with a space for a combined field, giving
     * 16 characters: two-digit day and month, four-digit year, a space, then two-digit hour and
     * minute.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";

    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvError;
    @ViewById
    public View viewLinha;
    @ViewById
    public TextView tvValue;
    @ViewById
    public TextView tvIconClear;

    public String companyColor;
    public boolean isRevision;
    /**
     * One calendar per field holds the moment being edited. Pickers start from it and write into
     * it, so a date chosen first keeps its day while the time picker sets hour and minute.
     */
    public Calendar calendar = Calendar.getInstance();

    public DateTimeFormView(Context context, String companyColor, boolean isRevision, ValueChangedListener listener) {
        super(context);
        this.companyColor = companyColor;
        this.isRevision = isRevision;
        this.listener = listener;
    }

    public void init() {
        tvValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        tvIconClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is blocked while disabled or in revision. It drops the Date and stores
                // an empty string, which hides the icon but leaves any error shown.
                if (isEnabled() && !isRevision) {
                    subForm.setSelectedDate(null);
                    setValue("");
                }
            }
        });
    }

    /**
     * Any type other than the date or time constant, including null, gives the combined pattern.
     */
    public String getPattern() {
        String type = subForm.getDateTimeType();
        if (SubFormFragment.DATE_TYPE_DATE.equals(type)) {
            return DATE_FORMAT;
        }
        if (SubFormFragment.DATE_TYPE_TIME.equals(type)) {
            return TIME_FORMAT;
        }
        return DATE_FORMAT + " " + TIME_FORMAT;
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        this.subForm = subForm;
        analizeRules(parent);
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle() != null ? subForm.getTitle() : ""));
        if (companyColor != null) {
            viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
        }
        // Only the first element of the value array is the answer; a null or empty array counts as
        // no answer.
        String value = subForm.getValue() != null && subForm.getValue().length > 0 ? subForm.getValue()[0] : null;
        if (value != null && !value.isEmpty()) {
            try {
                // Parsing syncs the calendar and the Date with the stored text, so the pickers
                // open on it. parse reads from the start and ignores trailing text, so a combined
                // value still parses with the date-only pattern.
                calendar.setTime(new SimpleDateFormat(getPattern(), Locale.getDefault()).parse(value));
                subForm.setSelectedDate(calendar.getTime());
            } catch (ParseException e) {
                // a value in another shape is shown as it is
            }
        } else if (subForm.getSelectedDate() != null) {
            // With no text but a stored Date, the text is rebuilt from the Date and stored, so
            // later reads of the value array see it.
            calendar.setTime(subForm.getSelectedDate());
            value = new SimpleDateFormat(getPattern(), Locale.getDefault()).format(calendar.getTime());
            subForm.setValue(new String[]{value});
        }
        tvValue.setText(value != null ? value : "");
        // In revision or when disabled, taps on the value do nothing, and pick also returns early.
        tvValue.setEnabled(isEnabled() && !isRevision);
        // The clear icon shows only for a non-empty value outside revision; a value that failed to
        // parse still counts.
        tvIconClear.setVisibility(value != null && !value.isEmpty() && !isRevision ? VISIBLE : GONE);
    }

    /** Opens the date picker, then the time picker, as the field's kind asks. */
    public void pick() {
        // Checked again here, because the click listener is attached whatever the state.
        if (!isEnabled() || isRevision) {
            return;
        }
        // A time-only field skips the date picker.
        if (SubFormFragment.DATE_TYPE_TIME.equals(subForm.getDateTimeType())) {
            pickTime();
            return;
        }
        // Opens on the calendar's date: the stored answer's if bind parsed one, otherwise the time
        // the view was created.
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based in both the picker and Calendar, so it passes through
                // unchanged; hour and minute keep their earlier values.
                calendar.set(year, month, dayOfMonth);
                // A date-only field stops here; a combined field chains the time picker, and
                // dismissing that leaves the answer unchanged even though the calendar already
                // holds the new date.
                if (SubFormFragment.DATE_TYPE_DATE.equals(subForm.getDateTimeType())) {
                    onPicked();
                } else {
                    pickTime();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime() {
        // The last argument asks for a 24-hour picker, matching the HH:mm pattern.
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Seconds and milliseconds keep their earlier values; the patterns don't show
                // them.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                onPicked();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /** The picked moment becomes the answer. */
    public void onPicked() {
        // The Date and the text come from the same calendar moment, so both forms agree.
        subForm.setSelectedDate(calendar.getTime());
        setValue(new SimpleDateFormat(getPattern(), Locale.getDefault()).format(calendar.getTime()));
    }

    public void setValue(String value) {
        // Replaces the whole answer array with a single element.
        subForm.setValue(new String[]{value});
        tvValue.setText(value);
        tvIconClear.setVisibility(value.isEmpty() ? GONE : VISIBLE);
        // An empty value leaves an error message visible; only a real answer hides it.
        if (!value.isEmpty()) {
            hideError();
        }
        // The listener gets the new array together with this field's rule config and rule control
        // id.
        if (listener != null) {
            listener.onValueChanged(subForm.getValue(), subForm.getRuleConfig(), subForm.getRuleControlId());
        }
    }

    @Override
    public void showError(String message) {
        // Shows the message under the field; hideError only hides the view and keeps its text.
        tvError.setVisibility(VISIBLE);
        tvError.setText(message);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }
}
