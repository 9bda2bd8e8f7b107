/*
 * Links the signature DrawView to SignatureActivity: when a stroke begins it hides the brush size
 * bar, color picker and signature image, and when a path is done it asks for a screenshot of the
 * drawing, handled by a new SignatureDrawCreatorListener.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.framework.view.drawview.PathDrawnListener;

/**
 * Classe que gerencia o onPathDrawn do componente DrawView
 * Usado na Activity de Assinatura, SignatureActivity.java
 */
public final class DrawViewPathListener implements PathDrawnListener {

    private final SignatureActivity drawActivity;

    public DrawViewPathListener(SignatureActivity drawActivity) { this.drawActivity = drawActivity; }

    @Override
    public final void onNewPathDrawn() {
        this.drawActivity.drawView.getDrawScreenshot(new SignatureDrawCreatorListener(this.drawActivity));
    }

    @Override
    public final void onPathStart() {

        this.drawActivity.brushSizeBar.setVisibility(View.GONE);
        this.drawActivity.colorPicker.setVisibility(View.GONE);
        this.drawActivity.signatureImage.setVisibility(View.GONE);
    }
}
