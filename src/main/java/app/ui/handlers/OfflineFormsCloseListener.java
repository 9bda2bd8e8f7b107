/*
 * Click handler that closes the offline forms sync screen by finishing the activity passed to its
 * constructor.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.OfflineFormsSyncActivity;

public final class OfflineFormsCloseListener implements View.OnClickListener {
    public final OfflineFormsSyncActivity target;
    public OfflineFormsCloseListener(ListaOffLineFormsActivity_ target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.finish();
    }
}
