/*
 * Reads the row position from the tag of the given MessageItemView and asks its host to select
 * that position and refresh that row; an untagged row is ignored.
 */
package app.views;

import android.view.View;

/**
 * A tap on the sender logo selects the row, like a long press.
 */
public final class MessageLogoClickListener implements View.OnClickListener {
    public final MessageItemView view;

    public MessageLogoClickListener(MessageItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getTag() != null) {
            // The tag must be an Integer, or the cast throws.
            int position = (Integer) view.getTag();
            view.host.selectItem(position);
            view.host.notifyItemChanged(position);
        }
    }
}
