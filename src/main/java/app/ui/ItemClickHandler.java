/*
 * Forwards a tile click to the adapter's callback, passing the item the holder's view carries at
 * the moment of the click together with the holder itself.
 */
package app.ui;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {
    public final GroupItemAdapter.ItemViewHolder holder;
    public final GroupItemAdapter.OnItemClickCallback callback;

    public ItemClickHandler(GroupItemAdapter.ItemViewHolder holder, GroupItemAdapter.OnItemClickCallback callback) {
        super();
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(holder.content.getItem(), holder);
    }
}
