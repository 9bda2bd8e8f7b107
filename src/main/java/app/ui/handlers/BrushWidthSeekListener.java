/*
 * Keeps the signature pen width in step with a seek bar. Each progress value goes to the draw view
 * and into the static field that onSaveInstanceState writes to the bundle.
 */
package app.ui.handlers;

import android.widget.SeekBar;

public final class BrushWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SignatureActivity signatureActivity;

    public BrushWidthSeekListener(SignatureActivity signatureActivity) {
        this.signatureActivity = signatureActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read as dp, so progress 5 gives a 5 dp stroke.
        signatureActivity.drawView.setPaintWidthDp(progress);
        SignatureActivity.brushWidth = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
