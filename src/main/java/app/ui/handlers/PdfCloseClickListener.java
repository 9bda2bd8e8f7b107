/*
 * Closes the BasePdfActivity it holds on any click of the view it is attached to.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.BasePdfActivity;

public final class PdfCloseClickListener implements View.OnClickListener {
    private final BasePdfActivity activity;

    public PdfCloseClickListener(BasePdfActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
            this.activity.finish();
    }
}
