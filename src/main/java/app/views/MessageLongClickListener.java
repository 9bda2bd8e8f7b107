/*
 * Selects the tagged row through the message view's host and redraws that row.
 */
package app.views;

import android.view.View;

/**
 * A long press on a message row selects it, which starts the inbox's selection mode.
 */
public final class MessageLongClickListener implements View.OnLongClickListener {
    public final MessageItemView view;

    public MessageLongClickListener(MessageItemView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter tags each row with its position.
        if (view.getTag() == null) {
            // Returning false leaves the long press unhandled when the row carries no position.
            return false;
        }
        int position = (Integer) view.getTag();
        view.host.selectItem(position);
        view.host.notifyItemChanged(position);
        // Returning true consumes the long press, so no click follows it on release.
        return true;
    }
}
