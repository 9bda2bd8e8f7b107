/*
 * Reads the row position from the message view's tag, asks the host to deselect it and redraw that
 * row; untagged rows are ignored, as in the logo listener.
 */
package app.views;

import android.view.View;

/**
 * A tap on the selection mark (shown in place of the logo of a selected row) deselects the row.
 */
public final class MessageSelectClickListener implements View.OnClickListener {
    public final MessageItemView view;

    public MessageSelectClickListener(MessageItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getTag() != null) {
            // Fails with ClassCastException if the tag is not an Integer.
            int position = (Integer) view.getTag();
            view.host.deselectItem(position);
            view.host.notifyItemChanged(position);
        }
    }
}
