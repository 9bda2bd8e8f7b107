/*
 * Draws a dashed-border square whose stroke and icon text take the company base color, and can
 * switch to a red-icon state flagged by isChildren. init runs once the layout's views are bound,
 * so tvpIcon is set when it colors the icon; setAsRemoveView likewise needs that binding to have
 * happened first.
 */
package br.com.bradafen.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("NonConstantResourceId")
@EViewGroup(R.layout.repeat_button_form)
public class RepeatButtonView extends ConstraintLayout {

    /**
     * Set only by setAsRemoveView; nothing shown here resets it to false.
     */
    public boolean isChildren = false;
    /**
     * init overwrites this with the company color or a fixed fallback, so this default is seen
     * only before init runs.
     */
    public String color = "#ccc";

    @ViewById
    public TextViewPlus tvpIcon;

    public RepeatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void init() {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.square_dash);
        // Without mutate, changing the stroke would alter the shared state of every drawable
        // loaded from the same resource.
        drawable.mutate();

        if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBase() != null)
            color = NewMenuPrincipalActivity.companyInfo.getColorBase();
        else
            color = "#6811CA";

        // The stroke is 3 px wide, drawn as 5 px dashes separated by 5 px gaps.
        drawable.setStroke(3, Utils.parseColor(color), 5, 5);

        setBackground(drawable);
        tvpIcon.setTextColor(Utils.parseColor(color));
    }

    public void setAsRemoveView() {
        tvpIcon.setText("\ue92a");
        tvpIcon.setTextColor(Color.RED);
        setBackgroundColor(Color.WHITE);
        setBackground(null);
        isChildren = true;
    }
}
