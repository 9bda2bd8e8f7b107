/*
 * Each constructor calls super first and then TextViewPlus.setCustomFont. The app font therefore
 * replaces the typeface the theme set but keeps its bold or italic style. The one-argument form
 * passes null attrs and gets the default font.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Button in the app's font (see TextViewPlus). */
public class ButtonPlus extends AppCompatButton {

    public ButtonPlus(Context context) {
        super(context);
        TextViewPlus.setCustomFont(this, null);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewPlus.setCustomFont(this, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewPlus.setCustomFont(this, attrs);
    }
}
