/*
 * Adds no behaviour: each constructor goes straight to Chip. Unlike the Plus widgets, the chip
 * keeps the typeface its style gives it.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

/** Chip of the multi-select form fields (layout chipcustom_layout_select). */
public class ChipCustom extends Chip {

    public ChipCustom(Context context) {
        super(context);
    }

    public ChipCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
