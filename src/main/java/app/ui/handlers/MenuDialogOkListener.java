/*
 * Dialog OK handler that returns the main menu to its normal state. It shows the overlay, hides
 * the placeholder, re-enables the pager and its swiping, and saves the hide-menu-bar setting as
 * off.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.View;

import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

public final class MenuDialogOkListener implements DialogInterface.OnClickListener {
  public final NewMenuPrincipalActivity activity;

  public MenuDialogOkListener(NewMenuPrincipalActivity_ newMenuPrincipalActivity_) {
    this.activity = newMenuPrincipalActivity_;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int paramInt) {
    activity.overlayFrame.setVisibility(View.VISIBLE);
    activity.placeholderView.setVisibility(View.GONE);
    activity.pager.setEnabled(true);

    activity.pager.swipeLocked = false;
    activity.prefs.setHideMenuBarActive(false);
  }
}
