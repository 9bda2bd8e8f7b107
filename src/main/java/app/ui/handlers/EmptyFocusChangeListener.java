/*
 * Focus listener that ignores every focus change on the view it is attached to.
 */
package app.ui.handlers;

import android.view.View;

public final class EmptyFocusChangeListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
