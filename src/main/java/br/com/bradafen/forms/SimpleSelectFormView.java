/*
 * Draws a single-choice select in one of five forms chosen by the field's select type: radio
 * buttons, check boxes (also used for buttons), a slider, an auto-complete box, or a drop-down for
 * any other type. drawOptions hides every container, and the chosen drawer then fills its own
 * container from options and their checked flags. Every user action ends in selectOption, which
 * stores the answer in the SubFormDTO. The static click and touch handlers take the view as their
 * first argument and are reached through the dispatcher objects set in init and in the drawers.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.AutocompleteTextPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;

/**
 * "SimpleSelect" field of the kinds Radio, CheckBox, Button, Slider, AutoComplete and, for any
 * other kind (Schedule and the plain list), a drop-down. One option is the answer.
 */
@EViewGroup(R.layout.simple_select_form)
public class SimpleSelectFormView extends SimpleSelectBaseFormView {

    /**
     * Shown in the drop-down's first row, and by the extensive-list view when nothing is chosen.
     */
    public static final String PLACEHOLDER = "Selecione...";

    public FlexboxLayout llCheckboxContainer;
    public Spinner sSelector;
    public RadioGroup rgRadioGroup;
    public AutocompleteTextPlus etAutocomplete;
    public LinearLayout llSeek;
    public RelativeLayout rl;
    public TextView tvArrow;
    public TextView tvSearch;
    public ImageView imgLoading;
    public ChipGroup chipGroup;
    public FrameLayout flSelect;
    public ShimmerFrameLayout mShimmerViewContainer;

    public String selectType;
    /**
     * True only while drawOptions runs, so the drop-down's listener does not treat a selection
     * made during drawing as a user choice.
     */
    private boolean drawing;

    public SimpleSelectFormView(Context context, CompanyInfo companyInfo, String appCompanyId, boolean isAgendamento) {
        super(context, companyInfo, appCompanyId, isAgendamento);
    }

    public void init() {
        // Each listener is set only when its view exists in the layout.
        if (tvArrow != null) {
            tvArrow.setOnClickListener(new SimpleSelectClickDispatcher(this, 1));
        }
        if (tvSearch != null) {
            tvSearch.setOnClickListener(new SimpleSelectAltClickDispatcher(this, 1));
        }
        if (sSelector != null) {
            sSelector.setOnTouchListener(new SelectFormTouchListener(this, 0));
        }
    }

    @Override
    public void drawOptions() {
        if (subForm == null) {
            return;
        }
        // A null select type falls to the default branch, the drop-down.
        selectType = subForm.getSelectType() != null ? subForm.getSelectType() : "";
        drawing = true;
        rgRadioGroup.setVisibility(GONE);
        llCheckboxContainer.setVisibility(GONE);
        llSeek.setVisibility(GONE);
        etAutocomplete.setVisibility(GONE);
        tvSearch.setVisibility(GONE);
        flSelect.setVisibility(GONE);
        switch (selectType) {
            case SimpleSelectView.SELECT_TYPE_RADIO:
                drawRadio();
                break;
            case SimpleSelectView.SELECT_TYPE_CHECK:
            case SimpleSelectView.SELECT_TYPE_BUTTON:
                drawChecks();
                break;
            case SimpleSelectView.SELECT_TYPE_SLIDER:
                drawSlider();
                break;
            case SimpleSelectView.SELECT_TYPE_AUTOCOMPLETE:
                drawAutocomplete();
                break;
            default:
                drawSpinner();
                break;
        }
        drawing = false;
    }

    private void drawRadio() {
        rgRadioGroup.setVisibility(VISIBLE);
        rgRadioGroup.removeAllViews();
        for (Option option : options) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks its checked button by id, so each button needs an id of its own.
            button.setId(View.generateViewId());
            button.setText(option.getText());
            button.setTag(option);
            button.setEnabled(isEnabled());
            button.setOnClickListener(new SimpleSelectAltClickDispatcher(this, 0));
            rgRadioGroup.addView(button);
            button.setChecked(option.isChecked());
        }
    }

    private void drawChecks() {
        llCheckboxContainer.setVisibility(VISIBLE);
        llCheckboxContainer.removeAllViews();
        for (Option option : options) {
            CheckBox box = new CheckBox(getContext());
            box.setText(option.getText());
            box.setTag(option);
            box.setChecked(option.isChecked());
            box.setEnabled(isEnabled());
            // The Check and Button types both draw check boxes. onPrimaryClick redraws after each
            // tap, so at most one box stays checked.
            box.setOnClickListener(new SimpleSelectClickDispatcher(this, 0));
            llCheckboxContainer.addView(box);
        }
    }

    private void drawSlider() {
        llSeek.setVisibility(VISIBLE);
        llSeek.removeAllViews();
        final TextView label = new TextView(getContext());
        SeekBar seek = new SeekBar(getContext());
        // The slider has one step per option; for example, 5 options give positions 0 to 4, and an
        // empty list gives max 0.
        seek.setMax(Math.max(options.size() - 1, 0));
        Option selected = getSelectedOption();
        // With no answer the thumb rests at 0 and the label stays empty, and nothing is chosen
        // until the user moves the slider.
        int index = selected != null ? options.indexOf(selected) : 0;
        seek.setProgress(index);
        label.setText(selected != null ? selected.getText() : "");
        seek.setEnabled(isEnabled());
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only moves by the user choose an option, so setProgress above does not. The size
                // check covers an empty list, where position 0 has no option.
                if (fromUser && progress < options.size()) {
                    label.setText(options.get(progress).getText());
                    selectOption(options.get(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        llSeek.addView(label);
        llSeek.addView(seek, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void drawAutocomplete() {
        etAutocomplete.setVisibility(VISIBLE);
        tvSearch.setVisibility(VISIBLE);
        // The adapter gets a copy of the list, and ArrayAdapter shows each Option through its
        // toString.
        etAutocomplete.setAdapter(new ArrayAdapter<Option>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<Option>(options)));
        Option selected = getSelectedOption();
        // The false flag keeps the text from filtering the list and opening the drop-down.
        etAutocomplete.setText(selected != null ? selected.getText() : "", false);
        etAutocomplete.setEnabled(isEnabled());
        etAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOption((Option) parent.getItemAtPosition(position));
            }
        });
    }

    private void drawSpinner() {
        flSelect.setVisibility(VISIBLE);
        final ArrayList<Option> items = new ArrayList<>();
        // A first row without an option stands for no answer, so every real option sits one row
        // lower. For example, options [A, B] with B chosen give rows [placeholder, A, B] and
        // selection 2.
        Option placeholder = new Option();
        placeholder.setText(PLACEHOLDER);
        items.add(placeholder);
        items.addAll(options);
        sSelector.setAdapter(new ArrayAdapter<Option>(getContext(), android.R.layout.simple_spinner_dropdown_item, items));
        Option selected = getSelectedOption();
        sSelector.setSelection(selected != null ? items.indexOf(selected) : 0, false);
        sSelector.setEnabled(isEnabled());
        sSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!drawing) {
                    // Row 0 clears the answer; other rows are read from items, the same list the
                    // adapter shows.
                    selectOption(position == 0 ? null : items.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** A check box or button option: tapping the chosen one again leaves none chosen. */
    public static void onPrimaryClick(SimpleSelectFormView view, View clicked) {
        Option option = (Option) clicked.getTag();
        view.selectOption(option.isChecked() ? null : option);
        // The redraw rebuilds the boxes from the new checked flags, which leaves every other box
        // unchecked.
        view.drawOptions();
    }

    /** The arrow opens the drop-down. */
    public static void onSecondaryClick(SimpleSelectFormView view, View clicked) {
        if (view.isEnabled()) {
            // Opens the drop-down as a tap on the spinner itself would.
            view.sSelector.performClick();
        }
    }

    /** A radio option. */
    public static void onAltPrimaryClick(SimpleSelectFormView view, View clicked) {
        view.selectOption((Option) clicked.getTag());
    }

    /** The search icon shows the auto-complete list. */
    public static void onAltSecondaryClick(SimpleSelectFormView view, View clicked) {
        if (view.isEnabled()) {
            view.etAutocomplete.showDropDown();
        }
    }

    /** Touching an empty drop-down of an external connection loads its options. */
    public static boolean handleTouch(SimpleSelectFormView view, View touched, MotionEvent event) {
        // Acts only when the finger lifts and only on an empty remote list; a null
        // dependenteParams means the connection's URL parameters are used.
        if (event.getAction() == MotionEvent.ACTION_UP && view.options.isEmpty()
                && view.subForm != null && view.subForm.getExternalConnection() != null) {
            view.sendRequest(view.dependenteParams);
        }
        // Returning false lets the spinner handle the touch as usual and open.
        return false;
    }
}
