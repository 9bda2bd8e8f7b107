/*
 * The three constructors mirror the platform's own. Each applies the font after super, so a view
 * inflated from a layout can take customFont from its attrs, while one built in code gets the
 * default font name.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** AutoCompleteTextView in the app's font (see TextViewPlus). */
public class AutocompleteTextPlus extends AppCompatAutoCompleteTextView {

    public AutocompleteTextPlus(Context context) {
        super(context);
        TextViewPlus.setCustomFont(this, null);
    }

    public AutocompleteTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewPlus.setCustomFont(this, attrs);
    }

    public AutocompleteTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewPlus.setCustomFont(this, attrs);
    }
}
