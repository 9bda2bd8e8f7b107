/*
 * Resolves a font name, loads the matching asset once and applies it to any TextView. The name
 * comes from the view's customFont attribute or the app string. Each distinct name is read from
 * assets only on first use, then shared from a static cache for the life of the process. Every
 * Plus widget goes through setCustomFont, so they all share this cache.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.mtmtecnologia.mobilex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in the app's font, loaded from assets/fonts/<name>.ttf. The name is the customFont
 * attribute, or R.string.font_name when the layout gives none.
 */
public class TextViewPlus extends AppCompatTextView {

    /**
     * Keyed by font name, not by file path. Every read and write happens inside
     * synchronized(typefaces).
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public TextViewPlus(Context context) {
        super(context);
        setCustomFont(this, null);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(this, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(this, attrs);
    }

    /** Used by all the Plus widgets; keeps the style (bold, italic) that the layout gave. */
    static void setCustomFont(TextView view, AttributeSet attrs) {
        Context context = view.getContext();
        String font = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
            font = a.getString(R.styleable.TextViewPlus_customFont);
            // The TypedArray goes back to the pool here, so it must not be read after this call.
            a.recycle();
        }
        if (font == null) {
            font = context.getString(R.string.font_name);
        }
        Typeface typeface;
        synchronized (typefaces) {
            typeface = typefaces.get(font);
            if (typeface == null) {
                // The path is built from the name, e.g. customFont "X" loads fonts/X.ttf. A
                // missing asset fails here, inside the view's constructor, and nothing is cached
                // for it.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf");
                typefaces.put(font, typeface);
            }
        }
        Typeface current = view.getTypeface();
        // getTypeface can be null before any typeface is set; NORMAL is used then. Otherwise a
        // bold view stays bold, because its style is passed along with the new typeface.
        view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
    }
}
