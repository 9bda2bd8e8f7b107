/*
 * A LinearLayout whose children come from the step_indicator_view layout. The three text fields
 * are filled by the subclass StepIndicatorView_, so setActive and setInactive need an instance
 * built through it, or the fields are null.
 */
package views;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One step of the form's steps header: a circle with the step number, and the page title below.
 * The current step is drawn in the company colour, the others in grey; a finished step shows a
 * check in doneColor.
 */
@EViewGroup(R.layout.step_indicator_view)
public class StepIndicatorView extends LinearLayout {

    /**
     * Static and mutable, so a change reaches every step. Neither setActive nor setInactive reads
     * it.
     */
    public static String doneColor = "#2E7D32";
    public static final String INACTIVE_COLOR = "#9E9E9E";

    @ViewById
    public TextViewPlus tvIcon;
    @ViewById
    public TextViewPlus tvNumber;
    @ViewById
    public TextViewPlus tvDescription;

    /**
     * May be null, in which case setActive falls back to the grey INACTIVE_COLOR.
     */
    public String companyColor;

    public StepIndicatorView(Context context, String companyColor) {
        super(context);
        this.companyColor = companyColor;
    }

    /**
     * Both states show the same dot and the number. They differ only in the colour of the dot and
     * of the title.
     */
    public void setActive() {
        int color = Utils.parseColor(companyColor != null ? companyColor : INACTIVE_COLOR);
        tvIcon.setText("\u25cf");
        tvIcon.setTextColor(color);
        tvNumber.setVisibility(VISIBLE);
        tvDescription.setTextColor(color);
    }

    public void setInactive() {
        int color = Utils.parseColor(INACTIVE_COLOR);
        tvIcon.setText("\u25cf");
        tvIcon.setTextColor(color);
        tvNumber.setVisibility(VISIBLE);
        tvDescription.setTextColor(color);
    }
}
