/*
 * Shows the given ActionPopup as a drop-down below whichever view was clicked, so one listener can
 * anchor the same popup to several views.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import popup.ActionPopup;

/**
 * Classe de abertura de petit popup
 */
public final class PopupAnchorClickListener implements View.OnClickListener {

    private final PopupWindow popup;

    public PopupAnchorClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) { this.popup.showAsDropDown(v);
    }
}
