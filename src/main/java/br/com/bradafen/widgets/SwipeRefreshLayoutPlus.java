/*
 * Adds nothing to SwipeRefreshLayout and offers only the one- and two-argument constructors, which
 * is what layout inflation and code creation call.
 */
package br.com.bradafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh container of the lists (id srl). */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    public SwipeRefreshLayoutPlus(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
