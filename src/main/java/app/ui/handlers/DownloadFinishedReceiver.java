/*
 * On any broadcast it gets, closes the VueMotionActivity and then shows a success dialog for the
 * finished download; the intent is not read.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * Receiver do fim do processamento de download
 */
public final class DownloadFinishedReceiver extends BroadcastReceiver {

    private final VueMotionActivity activity;

    public DownloadFinishedReceiver(VueMotionActivity activity) { this.activity = activity; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean cancelable = false;
        // finish comes first here, so every string and the dialog come from the receiver's
        // context, not from the closing activity.
        this.activity.finish();
        Utils.successMessage(context,"download_folder",context.getString(R.string.msg_sucesso),context.getString(R.string.msg_success_download),context.getString(R.string.bt_open_folder),context.getString(R.string.bt_ok), cancelable, null);

    }
}
