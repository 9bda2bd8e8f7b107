/*
 * Implements the dialog-cancel callback with an empty body, so canceling a dialog does nothing.
 */
package app.ui2;

import br.com.bradafen.framework.utils.OnDialogCanceledListener;

public final class EmptyDialogCanceledListener implements OnDialogCanceledListener {
    @Override
    public final void onDialogCanceled() {
    }
}
