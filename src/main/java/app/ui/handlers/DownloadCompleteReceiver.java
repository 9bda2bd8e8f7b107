/*
 * On any broadcast it gets, shows a success dialog for a finished download and then closes the
 * VueMotionActivity it was built with; the intent is not read.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Receiver de conclusão de download
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {

    private final VueMotionActivity activity;

    public DownloadCompleteReceiver(VueMotionActivity activity) { this.activity = activity; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean cancelable = false;
        // The dialog cannot be cancelled; it offers an open-folder button next to OK and is tagged
        // with "download_folder".
        Utils.successMessage(context,"download_folder",
                this.activity.getString(R.string.msg_sucesso),
                context.getString(R.string.msg_success_download),
                this.activity.getString(R.string.bt_open_folder),
                context.getString(R.string.bt_ok), cancelable, null);
        this.activity.finish();
    }
}
