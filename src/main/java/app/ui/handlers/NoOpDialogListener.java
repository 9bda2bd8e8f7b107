/*
 * Dialog button listener that does nothing; an AlertDialog still closes itself after the click.
 */
package app.ui.handlers;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
