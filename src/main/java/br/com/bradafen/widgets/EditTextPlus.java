/*
 * An inflated view passes its attrs, so a customFont set in the layout wins. An EditText made in
 * code passes null and falls back to R.string.font_name. The font is applied after super, so the
 * style already set is kept.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** EditText in the app's font (see TextViewPlus). */
public class EditTextPlus extends AppCompatEditText {

    public EditTextPlus(Context context) {
        super(context);
        TextViewPlus.setCustomFont(this, null);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewPlus.setCustomFont(this, attrs);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewPlus.setCustomFont(this, attrs);
    }
}
