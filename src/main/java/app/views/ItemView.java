/*
 * Generic base for list rows: subclasses build their content and implement bind to fill it from
 * one item of type T; both constructors only pass through to LinearLayout.
 */
package app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row that shows one item; GenericBaseAdapter builds and binds it.
 */
public abstract class ItemView<T> extends LinearLayout {

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bind(T item);
}
