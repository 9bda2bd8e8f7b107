/*
 * Dialog button handler that ignores which button was pressed and asks the maps activity for
 * location permission using the index fixed at construction.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import br.com.bradafen.gui.MapsActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final MapsActivity dialogOwner;
    /**
     * Passed unchanged to requestLocationPermission on every click.
     */
    public final int index;

    public DialogChoiceListener(MapsActivity owner, int index) {
        this.dialogOwner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialogOwner.requestLocationPermission(index);
    }
}
