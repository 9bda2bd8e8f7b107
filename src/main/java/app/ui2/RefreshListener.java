/*
 * Pull-to-refresh handler for the message list. It resets paging, the filter and the search field,
 * then reloads from the first page unless the selection bar is showing. When the bar is showing,
 * it stops the spinner without reloading.
 */
package app.ui2;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MessageListFragment fragment;

    public RefreshListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {

        fragment.offset = 1;
        fragment.filter = "";
        fragment.searchField.setText("");

        try {
            View selectionBar = MessageListFragment.selectionBar;
            // With no selection bar nothing reloads, and when offline the spinner is stopped
            // below.
            if (selectionBar != null) {
                if (!selectionBar.isShown()) {
                    fragment.srl.setRefreshing(true);
                    fragment.appending = false;
                    fragment.loadMessages(fragment.searchQuery);
                } else {
                    fragment.srl.setRefreshing(false);
                }
            }

            if (!fragment.utils.hasInternetConnection()) {
                fragment.srl.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
