/*
 * Click handler that starts an offline forms sync unless one is already running.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.OfflineFormsSyncActivity;

public final class OfflineFormsClickListener implements View.OnClickListener {
    public final OfflineFormsSyncActivity target;
    public OfflineFormsClickListener(ListaOffLineFormsActivity_ target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The flag is static, so it is shared by all instances; a tap during a running sync is
        // ignored.
        if (OfflineFormsSyncActivity.syncInProgress==true)
            return;

        this.target.startSync();
    }
}
