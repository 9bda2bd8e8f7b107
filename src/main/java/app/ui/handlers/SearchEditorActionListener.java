/*
 * Keyboard action handler that runs the owner fragment's search when the user presses done.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final BaseFragment owner;
    public SearchEditorActionListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if (i == 6) {
            ((InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // The keyboard is hidden first, then the search runs. True consumes the action; any
            // other action returns false so its default handling runs.
            owner.performSearch();
            return true;
        }
        return false;
    }
}
