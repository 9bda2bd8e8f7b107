/*
 * Cancellation callback that does nothing, for dialogs whose cancel needs no handling.
 */
package app.ui.handlers;

import br.com.bradafen.framework.utils.OnDialogCanceledListener;

public final class EmptyDialogCanceledListener implements OnDialogCanceledListener {
    @Override
    public final void onDialogCanceled() {
    }
}
