/*
 * Drives paging for a message list fragment. On each downward scroll it reads the fragment's
 * layout manager, and when the list end is near, no refresh is running and hasMore is set, it
 * advances the fragment's offset and asks the fragment to load and append the next page. All
 * paging state lives in fields of the shared fragment.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final MessageListFragment fragment;

    public InfiniteScrollListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            int childCount = this.fragment.listLayoutManager.getChildCount();
            int itemCount = this.fragment.listLayoutManager.getItemCount();
            // Example: 10 children shown from position 7 with 20 items gives 17 >= 17, so the next
            // page is triggered.
            int firstVisiblePosition = this.fragment.listLayoutManager.findFirstVisibleItemPosition();

            // Carrega a próxima página quando faltam até 3 itens para o fim da lista
            if (!this.fragment.srl.isRefreshing() && this.fragment.hasMore &&
                    (childCount + firstVisiblePosition) >= (itemCount - 3)) {

                if (this.fragment.offset == 0) {
                    this.fragment.offset = 1;
                } else {
                    this.fragment.offset = this.fragment.offset + 1;
                }

                // The offset advances even when itemCount has reached totalCount; only the load is
                // skipped.
                if (itemCount < this.fragment.totalCount) {
                    // Turning refreshing on first makes later scroll events fail the isRefreshing
                    // check, which blocks duplicate requests while it stays on.
                    this.fragment.srl.setRefreshing(true);
                    this.fragment.appending = true;
                    this.fragment.loadMessages(this.fragment.searchQuery);
                }
            }
        }
    }
}
