/*
 * Finishes the BasePdfActivity on any click, doing the same as PdfCloseClickListener; the clicked
 * view is not read.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.BasePdfActivity;

/**
 * Handler de clique de botão finalizar
 */
public final class PdfFinishClickListener implements View.OnClickListener {
    private final BasePdfActivity activity;

    public PdfFinishClickListener(BasePdfActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) { this.activity.finish(); }

}
