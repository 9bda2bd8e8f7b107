/*
 * Shows the terms of use page from the url extra in a WebView, under a fixed-color header whose
 * back icon closes the screen. Downloads started by the page go through DownloadManager. The last
 * download's URL, user agent, content disposition and MIME type are stored in fields, so
 * downloadFile can also be called from onRequestPermissionsResult. Below API 29, storage
 * permissions are checked first with request code 644, and the download waits for the grant.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ui3.HeaderView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_termo_de_uso)
public class TermsActivity extends BradaFenBaseActivity {

    //region [Extras]
    @Extra
    public String url;
    //endregion

    //region [IU]
    @ViewById
    public WebView webView;

    @ViewById
    public HeaderView binding;

    @ViewById
    public TextViewPlus footerText;

    /**
     * These fields are set by the DownloadListener and read by downloadFile. A later download
     * overwrites them before a pending permission result arrives.
     */
    public String downloadUrl,userAgent,contentDisposition,mimeType;
    public String[] storagePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Builds a request for the stored download fields and hands it to DownloadManager. The file
     * lands in the public Downloads directory, and a notification shows progress and completion.
     */
    public final void downloadFile() {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType(mimeType);

        String cookies = CookieManager.getInstance().getCookie(downloadUrl);
        // The WebView's cookies and user agent are forwarded, so the download is made with the
        // same session as the page.
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Baixando arquivo...");
        // URLUtil.guessFileName derives the name from the URL, content disposition and MIME type.
        // The same name is used for the notification title and for the saved file.
        request.setTitle(URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        Toast.makeText(getApplicationContext(), "Baixando arquivo", Toast.LENGTH_LONG).show();
    }

    @AfterViews
    public final void init() {

        app.logScreenById(R.string.TermosDeUso);

        binding.titleText.setText(getString(R.string.termo_de_uso));
        footerText.setVisibility(View.GONE);
        binding.backImage.setVisibility(View.GONE);
        binding.backIcon.setVisibility(View.VISIBLE);
        binding.backIcon.setText(getString(R.string.icon_chevron_thin_left));
        binding.backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        // The header always uses this fixed color with white text; no company color is consulted.
        var colorBase = "#6811CA";

        binding.setBackgroundColor(colorBase);
            binding.titleText.setTextColor(Utils.parseColor("#FFFFFF"));
            binding.subtitleText.setTextColor(Utils.parseColor("#FFFFFF"));
            binding.leftText.setTextColor(Utils.parseColor("#FFFFFF"));
            binding.backIcon.setTextColor(Utils.parseColor("#FFFFFF"));

        binding.backImage.setVisibility(View.GONE);
        // WEBVIEW
        final WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // This is a static WebView setting, so it turns off content debugging for every WebView in
        // the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        // WEBSETTINGS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadUrl = url;
                TermsActivity.this.userAgent = userAgent;
                TermsActivity.this.contentDisposition =  contentDisposition;
                mimeType = mimetype;

                boolean hassPermissionToFile = true;
                // From API 29 on, no storage permission check is made before downloading.
                if(Build.VERSION.SDK_INT < 29) {
                    // Request code 644 must match the code checked in onRequestPermissionsResult.
                    // Otherwise a granted permission never starts the pending download.
                    hassPermissionToFile = Utils.checkPermissions(TermsActivity.this, storagePermissions, 644);
                }

                if (hassPermissionToFile) {
                    downloadFile();
                }
            }
        });

        // CARREGA URL
        webView.loadUrl(url);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 644) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in
            // storagePermissions. When it is granted, the stored download fields are used for the
            // deferred download.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            }
        }
    }

    @Override
    public final void showLoading(boolean show) {

    }
}
