/*
 * Dialog button listener that does nothing, so the click has only the dialog's own default effect.
 */
package app.ui.handlers;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
