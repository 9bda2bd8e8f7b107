/*
 * Closes the AdicionarMediaActivity it was built with on any click of the view it is set on; the
 * view itself is not read.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.AdicionarMediaActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;

public final class AdicionarMediaCloseListener implements View.OnClickListener {

    private final AdicionarMediaActivity activity;

    public AdicionarMediaCloseListener(AdicionarMediaActivity_ activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
