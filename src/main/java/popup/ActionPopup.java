/*
 * Tracks the most recently shown popup in a static field. Showing a popup records it. Dismissing
 * clears the field only if it still points at this popup, so closing an older popup leaves the
 * newer one recorded.
 */
package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The drop-down list of a page's actions (Utils.getActionPopup). The one on screen is kept in
 * popupWindow, so that running one of its actions closes it.
 */
public class ActionPopup extends PopupWindow {

    /**
     * A static field, so it keeps the popup and its content view reachable until that popup is
     * dismissed.
     */
    public static ActionPopup popupWindow;

    public ActionPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        popupWindow = this;
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (popupWindow == this) {
            popupWindow = null;
        }
        super.dismiss();
    }
}
