/*
 * Watches the message list's search field. Any text shows the title, and three or more characters
 * schedule a debounced search. Clearing the field after a search resets the filter and reloads the
 * first page when online.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher2 implements TextWatcher {

    public final MessageListFragment fragment;

    public SearchTextWatcher2(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length() > 0) {
            fragment.titleView.setVisibility(View.VISIBLE);
        } else {
            fragment.titleView.setVisibility(View.INVISIBLE);
        }

        if (s.length() >= 3) {
            fragment.filter = fragment.searchField.getText().toString();
            // Removing the pending task before posting it again with a 400 ms delay debounces
            // typing. Typing "abcd" quickly schedules the task at "abc", cancels it at "abcd" and
            // reschedules it, so only the last one runs.
            fragment.handler.removeCallbacks(fragment.retryTask);

            fragment.offset = 1;
            fragment.handler.postDelayed(fragment.retryTask, 400);
        } else {
            fragment.emptyText.setVisibility(View.INVISIBLE);
            if (fragment.messages.size() < 1) {
                fragment.emptyText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            if (!fragment.filter.equalsIgnoreCase("")) {
                fragment.filter = "";
                if (fragment.utils.hasInternetConnection()) {
                    fragment.offset = 1;
                    fragment.loadMessages(fragment.searchQuery);
                }
            }
        }
    }
}
