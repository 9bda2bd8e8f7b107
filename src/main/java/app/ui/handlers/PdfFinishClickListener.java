package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.PDFActivity;
import br.com.bradafen.gui.PDFActivity_;

/**
 * Handler de clique de botão finalizar
 */
public final class PdfFinishClickListener implements View.OnClickListener {
    private final PDFActivity activity;

    public PdfFinishClickListener(PDFActivity_ activity) { this.activity = activity; }

    /**
     * Finishes the PDF screen without setting a result, the same as the close button.
     */
    @Override
    public final void onClick(View v) { this.activity.finish(); }

}
