/*
 * Click handler that clears the message list's search by emptying the filter and the search input.
 * It then reloads messages, but only when there is an internet connection.
 */
package app.ui2;

import android.view.View;

public final class ClearSearchClickListener implements View.OnClickListener {

    public final MessageListFragment fragment;

    public ClearSearchClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.filter = "";
        fragment.searchInput.setText("");

        if (fragment.utils.hasInternetConnection()) {
            fragment.loadMessages(fragment.searchQuery);
        }
    }
}
