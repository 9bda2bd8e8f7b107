/*
 * Passes each download that the web view starts to the activity's utils.DownloadManager, with the
 * application context, URL, content disposition and MIME type; user agent and content length are
 * dropped.
 */
package app.ui.handlers;

import android.webkit.DownloadListener;

import br.com.bradafen.gui.VueMotionActivity;

public final class DownloadStartListener implements DownloadListener {

    private final VueMotionActivity activity;

    public DownloadStartListener(VueMotionActivity activity) { this.activity = activity; }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        this.activity.utils.DownloadManager(this.activity.getApplicationContext(), url, contentDisposition, mimeType);
    }
}
