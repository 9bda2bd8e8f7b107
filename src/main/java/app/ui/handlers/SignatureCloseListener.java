/*
 * Closes the signature screen on click by finishing the activity, without setting a result here.
 */
package app.ui.handlers;

import android.view.View;

public final class SignatureCloseListener implements View.OnClickListener {
    public final SignatureActivity signatureActivity;

    public SignatureCloseListener(SignatureActivity signatureActivity) {
        this.signatureActivity = signatureActivity;
    }

    @Override
    public final void onClick(View v) {
        signatureActivity.finish();
    }
}
