/*
 * Routes activity results by a kind fixed at construction: a camera permission answer opens
 * ImagePickerActivity's camera or shows an error dialog, and a barcode scan passes its text to
 * handleScanResult or shows a "Cancelado" toast. onRefresh reloads the web view of a
 * VueMotionActivity owner.
 */
package app.ui.handlers;

import android.app.NotificationManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.ImagePickerActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.journeyapps.barcodescanner.ScanIntentResult;

/**
 * Behaviour depends on kind. 0 handles the camera permission result for ImagePickerActivity; any
 * other value handles a scan result for NewMenuPrincipalActivity. It also serves as the pull-to-refresh
 * listener.
 */
public final class ResultCallback implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {

    private final BradaFenBaseActivity owner;
    private final int kind;

    /**
     * owner's real type must match kind: ImagePickerActivity for 0, NewMenuPrincipalActivity
     * otherwise, and a VueMotionActivity if onRefresh is used, or the casts fail.
     */
    public ResultCallback(BradaFenBaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object param) {

        switch (kind) {
            case 0: {

                // The cast relies on the kind 0 launcher delivering a Boolean; a null param would
                // fail on unboxing in the if below.
                Boolean isGranted = (Boolean) param;
                ImagePickerActivity _act = (ImagePickerActivity) owner;

                if (isGranted) {
                    _act.openCamera();
                } else {
                    // Cancelable dialog offering OK and a permissions button, tagged with
                    // "settings".
                    Utils.errorMessage(_act,
                            "settings",
                            _act.getString(R.string.msg_erro),
                            _act.getString(R.string.msg_permissoes_negadas_download),
                            _act.getString(R.string.bt_ok),
                            _act.getString(R.string.bt_permissoes),
                            true);
                }

                break;
            }
            default: {

                ScanIntentResult p = (ScanIntentResult) param;

                NewMenuPrincipalActivity _act = (NewMenuPrincipalActivity) owner;

                NotificationManager mNotifyMgr = VueMotionActivity.notificationManager;
                String contents = p.getContents();
                // A null content is taken as a cancelled scan, e.g. the user backing out of the
                // scanner.
                if (contents == null) {
                    Toast.makeText(_act, "Cancelado", Toast.LENGTH_LONG).show();
                } else {
                    _act.handleScanResult(contents);
                }

                break;
            }
        }
    }

    @Override
    public final void onRefresh() {
        ((VueMotionActivity)owner).webView.reload();
    }
}
