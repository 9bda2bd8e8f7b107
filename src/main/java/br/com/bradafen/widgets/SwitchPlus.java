/*
 * setCustomFont sets the typeface through the TextView API that SwitchCompat inherits. Each
 * constructor runs it after super, with attrs when inflated, so customFont can pick a different
 * font file.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** Switch whose label is in the app's font (see TextViewPlus). */
public class SwitchPlus extends SwitchCompat {

    public SwitchPlus(Context context) {
        super(context);
        TextViewPlus.setCustomFont(this, null);
    }

    public SwitchPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewPlus.setCustomFont(this, attrs);
    }

    public SwitchPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewPlus.setCustomFont(this, attrs);
    }
}
