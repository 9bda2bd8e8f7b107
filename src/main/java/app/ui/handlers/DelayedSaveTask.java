/*
 * Finishes an inline document download after a delay. It saves the data to the activity's download
 * file, hides the loader, and then reports failure, prints, or confirms success. Every input comes
 * from fields on the VueMotionActivity, so those fields must be set before the task runs. kind
 * only picks the branch taken after a successful save.
 */
package app.ui.handlers;

import android.content.Context;
import android.print.PrintManager;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.VueMotionActivity;
import br.com.mtmtecnologia.mobilex.R;
import printing.FilePrintDocumentAdapter;

/**
 * Runs a moment after the download notification of an inline (base64) document: kind 0 saves it
 * to the Downloads file ("open-download"), kind 1 saves it and then prints it ("print").
 */
public final class DelayedSaveTask implements Runnable {

    private final VueMotionActivity activity;
    private final int kind;

    public DelayedSaveTask(VueMotionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The save uses the activity's notification id, so on failure the same notification can be
        // cancelled below. The boolean result alone decides between failure and the two success
        // branches.
        boolean saved = activity.utils.downloadFile(activity, activity.currentUrl, activity.downloadFile,
                VueMotionActivity.notificationManager, activity.notificationId, 2, activity.openMode, "", activity);
        activity.showLoading(false);
        // On failure the notification is cancelled, the corrupted-file message is shown and the
        // screen closes. kind is never consulted in this branch.
        if (!saved) {
            if (VueMotionActivity.notificationManager != null) {
                VueMotionActivity.notificationManager.cancel(activity.notificationId);
            }
            Utils.errorMessage(activity, "", activity.getString(R.string.msg_erro),
                    activity.getString(R.string.msg_arquivo_corrompido), activity.getString(R.string.bt_ok), "", false);
            activity.finish();
        } else if (kind == 1) {
            // Lowercasing makes the check case-insensitive. For example, "Scan.JPG" becomes
            // "scan.jpg", matches jpe?g and goes to photo printing. Any other name goes to the
            // system print service through a file adapter instead.
            if (activity.downloadFile.getName().toLowerCase().matches(".*\\.(gif|png|jpe?g)$")) {
                activity.utils.doPhotoPrint(activity, activity.downloadFile, activity.fileName);
            } else {
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                printManager.print(activity.fileName, new FilePrintDocumentAdapter(activity.downloadFile, activity.fileName), null);
            }
            // Marks that printing was handed off. Unlike the other two branches, this one leaves
            // the activity open.
            activity.printStarted = true;
        } else {
            // Every kind other than 1 lands here, not only 0, so it shows the download message and
            // closes the screen.
            Utils.successMessage(activity, "download_folder", activity.getString(R.string.msg_sucesso),
                    activity.getString(R.string.msg_success_download), activity.getString(R.string.bt_open_folder),
                    activity.getString(R.string.bt_ok), false, null);
            activity.finish();
        }
    }
}
