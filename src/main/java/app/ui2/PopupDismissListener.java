package app.ui2;

import android.widget.PopupWindow;

/**
 * Marks the owning GroupView's popupShown flag as true each time its popup window is dismissed.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final GroupView owner;

    public PopupDismissListener(GroupView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.popupShown = true;
    }
}
