/*
 * Swipe-to-refresh handler: it clears the list's views and zeroes the fragment's page count, so
 * the next listing reply is treated as a first page, then calls reloadData.
 */
package app.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ReloadCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final ExamListFragment fragment;

    public ReloadCallback(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.recyclerView.removeAllViews();
        this.fragment.totalPages = 0L;
        this.fragment.reloadData();
    }
}
