/*
 * Stores each bitmap rendered from the free-draw view in the signature activity's drawing field,
 * which onSaveInstanceState copies to the static savedBitmap.
 */
package app.ui.handlers;

import android.graphics.Bitmap;

import br.com.bradafen.framework.view.drawview.FreeDrawView;

public final class SignatureDrawCreatorListener implements FreeDrawView.DrawCreatorListener {
    public final SignatureActivity signatureActivity;

    public SignatureDrawCreatorListener(SignatureActivity signatureActivity) {
        this.signatureActivity = signatureActivity;
    }

    @Override
    public final void onDrawCreated(Bitmap bitmap) {
        signatureActivity.drawing = bitmap;
    }

    @Override
    public final void onDrawCreationError() {
        // no-op
    }
}
