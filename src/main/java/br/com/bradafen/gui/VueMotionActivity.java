/*
 * Shows one document or page, passed in through intent extras or fetched from the server, and then
 * renders it in a WebView, downloads it, shares it, prints it or forwards it to the PDF screen.
 * init runs after the views are bound and draws a default header. It then either opens a search
 * form for result 234 or calls configureView, which branches on openMode. When queryString is set,
 * reconnect asks loginController for the listing, and the reply comes back through the
 * ConnectionHandler callbacks, which dispatch on the response type and code. The callbacks, the
 * delayed runnables and the web clients all share mutable fields (currentUrl, fileName,
 * fileExtension, downloadFile, pageResponse, printStarted), so the order of these steps matters.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ResultDispatcher;
import br.com.bradafen.forms.TaskRunnable;
import br.com.bradafen.forms.fragments.CallbackRunnable;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto_;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.exam.CryptoUtils;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.DelayedSaveTask;
import app.ui.handlers.DownloadCompleteReceiver;
import app.ui.handlers.DownloadFinishedReceiver;
import app.ui.handlers.DownloadStartListener;
import app.ui.handlers.ResultCallback;
import printing.FilePrintDocumentAdapter;
import app.async.tasks.LoginService;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.ui3.PageHeaderViewBinder;
import app.ui3.PageHeaderViewImpl;

@EActivity(R.layout.actv_vuemotion)
public class VueMotionActivity extends BradaFenBaseActivity implements ConnectionHandler {

    /**
     * This reference is replaced or set to null by HttpsUpgradeWebViewClient.onRenderProcessGone,
     * so after a render process loss it may point to a new view or to nothing.
     */
    @ViewById(R.id.wb_imagem)
    public WebView webView;
    @ViewById
    public HeaderView headerView;
    /**
     * Its refresh listener is set twice in configureView: ResultCallback first, then
     * ResultDispatcher whenever queryString is present, so the last one set wins.
     */
    @ViewById(R.id.srl)
    public SwipeRefreshLayoutPlus refreshLayout;
    @ViewById
    public LoaderView loadingOverlay;
    @Bean
    public Utils_ utils;
    @ViewById
    public TextViewPlus titleText;

    @Bean
    public EndPointPrefsCripto_ endPointPrefs;
    /**
     * Set to this in init before configureView runs; startDownload, handleOpenDownload and the
     * open-view database path read it, so it is null if those run before init.
     */
    public VueMotionActivity hostActivity;
    @ViewById
    public LinearLayout loadingContainer;
    @ViewById
    public LinearLayout headerContainer;
    @ViewById
    public LinearLayout footerContainer;
    @ViewById
    public FrameLayout floatingButtonContainer;
    @Bean
    public LoginService loginController;
    /**
     * Source of currentUrl in configureView, which also derives fileName, fileExtension and
     * downloadFile from it; when it is null those fields keep their defaults.
     */
    @Extra
    public String url;
    @Extra
    public String formData;
    /**
     * Expected values are "open-download", "open-download-share", "open-view", "print" and
     * "open-pdf". configureView compares them case-sensitively and dereferences openMode without a
     * null check when queryString is null, so it must be set in that case.
     */
    @Extra
    public String openMode;
    /**
     * When true, init lets the user rotate the screen (except on API 26 and 27), and the value is
     * forwarded to the PDF screen as its rotation flag.
     */
    @Extra
    public boolean landscapeLock;
    @Extra
    public CompanyInfo companyInfo;
    @Extra
    public String pageTitle;
    @Extra
    public String pdfTitle;
    /**
     * When non-null, the content comes from the server through reconnect; onActivityResult appends
     * the search form's returned fragment to it before fetching again.
     */
    @Extra
    public String queryString;
    @Extra
    public String userAgent;
    /**
     * Compared with FrameworkApp.pendingAction's path in matchesCurrentAction and handed to the
     * header as its path.
     */
    @Extra
    public String actionPath;
    /**
     * Applied to refreshLayout at the very end of configureView, so it overrides any state the
     * branches left.
     */
    @Extra
    public boolean refreshEnabled;
    /**
     * Assigned only after renderNavigation has run in onConnectionSuccess, so during that call the
     * header still receives the previous response (null on the first one).
     */
    public ListagemResponseGenericDTO lastResponse = null;
    public String currentUrl = "";
    /**
     * Seconds since the epoch truncated to int, e.g. 5000 ms gives 5, so screens created in
     * different seconds post separate notifications, and every notify from this instance replaces
     * its own one.
     */
    public int notificationId = (int) (System.currentTimeMillis() / 1000L);
    public String fileName = "";
    /**
     * configureView keeps the leading dot (".pdf"), while values taken from a server file's type
     * have no dot ("pdf"); showDownloadNotification and printDocument always insert their own ".".
     */
    public String fileExtension;

    /**
     * Target file in the public Downloads folder, always obtained through resolveDownloadFile so
     * it cannot resolve outside that folder.
     */
    public File downloadFile;

    /**
     * Set only by printDocument when PrintManager returns a job; onResume then finishes the screen
     * as soon as the user comes back from the print UI.
     */
    public boolean printStarted;

    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE by startDownload or handleOpenDownload; only the
     * most recently registered receiver is kept here and unregistered in onDestroy.
     */
    public BroadcastReceiver downloadReceiver;

    /**
     * Base64 of the company name, computed at the end of init and sent with registerLoginLocal
     * when a 498 reply triggers re-authentication.
     */
    public String encodedCompanyName;

    /**
     * Builds a file in the public Downloads folder and rejects names whose canonical path leaves
     * it; for example "../x.pdf" canonicalises to the parent folder and throws IOException.
     */
    private File resolveDownloadFile(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, name);
        // The trailing separator stops a sibling folder whose name merely starts with the
        // Downloads folder name from passing the prefix test.
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Posts an ongoing notification with an indeterminate progress bar, stored in the static
     * builder and manager fields so it can still be reached after this method returns.
     */
    public void showDownloadNotification(String fileName, String fileExtension) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "1";

        downloadNotification = new NotificationCompat.Builder(this, channelId);
        downloadNotification.setContentTitle(getString(R.string.msg_download_em_andamento));
        downloadNotification.setSmallIcon(android.R.drawable.stat_sys_download);
        downloadNotification.setOnlyAlertOnce(true);
        downloadNotification.setOngoing(true);
        // Max 0, progress 0 and indeterminate true produce a spinning bar rather than a
        // percentage.
        downloadNotification.setProgress(0, 0, true);
        // For example "laudo" and "pdf" give "laudo.pdf"; with configureView's dotted extension
        // the text contains the dot twice.
        downloadNotification.setContentText(fileName + "." + fileExtension);

        // From Android O a notification needs an existing channel; creating a channel with an id
        // that already exists does not duplicate it, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId, downloadNotification.build());
    }

    /**
     * Prepares the screen from the extras. It derives file fields from url, then either fetches
     * from the server (queryString set) or acts locally according to openMode. Branches are
     * separate ifs on openMode, so each mode triggers at most its own branch. Throws IOException
     * when the derived file name escapes Downloads; init catches that and closes the screen.
     */
    public void configureView() throws IOException {
        if (url != null) {
            currentUrl = url;
            int dotPosition = currentUrl.lastIndexOf(".");
            fileExtension = dotPosition > 0 ? currentUrl.substring(dotPosition) : "";
            // URLUtil takes the name from the last path segment of the URL, so the example above
            // gives "report.pdf".
            fileName = URLUtil.guessFileName(currentUrl, "", "");
            // A name that starts with a dot gets the extension appended again; any other name is
            // used unchanged.
            downloadFile = resolveDownloadFile(fileName.indexOf(".") == 0 ? fileName + fileExtension : fileName);
            if (loadingOverlay != null) {
                // The brand colour defaults to white. A light colour tints the title and the
                // loading background, while a dark colour leaves the title white.
                if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor() != null ? companyInfo.getColor() : "#FFFFFF"))) {
                    titleText.setTextColor(Utils.parseColor(companyInfo.getColor() != null ? companyInfo.getColor() : "#FFFFFF"));
                    Utils.loadingBackgroundColor(VueMotionActivity.this, loadingOverlay, companyInfo.getColor() != null ? companyInfo.getColor() : "#FFFFFF");
                } else {
                    titleText.setTextColor(getResources().getColor(R.color.white));
                }
            }
            refreshLayout.setOnRefreshListener(new ResultCallback(VueMotionActivity.this, 2));
        }
        // Server path: the loader is shown and the reply arrives asynchronously in
        // onConnectionSuccess, which decides how to present the content.
        if (queryString != null) {
            showLoading(true);
            refreshLayout.setOnRefreshListener(new ResultDispatcher(VueMotionActivity.this, 2));
            reconnect();
        } else {
            // Setting any WebViewClient keeps link navigation inside this WebView instead of
            // handing it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            if (openMode.toUpperCase() != null) {
                if (openMode.equals("open-download")) {
                    headerView.setVisibility(View.INVISIBLE);
                    // Below API 29 the branch runs only when Utils.checkPermissions returns true
                    // for the storage permissions; from API 29 on no check is made.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true) {
                        // Content that is not an http(s) URL is treated as inline data: the
                        // notification appears and DelayedSaveTask kind 0 runs on the main thread
                        // five seconds later.
                        if (!currentUrl.contains("http://") && !currentUrl.contains("https://")) {
                            showDownloadNotification(fileName, fileExtension);
                            showLoading(true);

                            // A no-argument Handler binds to the current thread's looper, which is
                            // the UI thread here, so the delayed task runs there.
                            Handler delayedNotificationHandler = new Handler();
                            delayedNotificationHandler.postDelayed(new DelayedSaveTask(this, 0), 5000);
                        } else {
                            // Remote files go through DownloadManager via startDownload while the
                            // loader covers the screen.
                            headerView.setVisibility(View.GONE);
                            webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                            showLoading(true);
                            startDownload(currentUrl);
                        }
                    }
                }
                // Same split as open-download: inline data gets a notification and TaskRunnable
                // kind 4 after five seconds, while a remote URL goes straight to
                // utils.DownloadManagerShare with ParametersValue.text.
                if (openMode.equals("open-download-share") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true)) {
                    if (!currentUrl.contains("http://") && !currentUrl.contains("https://")) {
                        showDownloadNotification(fileName, fileExtension);

                        Handler delayedShareHandler = new Handler();
                        delayedShareHandler.postDelayed(new TaskRunnable(this, 4), 5000);
                    } else {
                        showLoading(true);
                        utils.DownloadManagerShare(VueMotionActivity.this, currentUrl, "", "", ParametersValue.text);
                    }
                }
                // Renders currentUrl in the WebView. From API 26 the https-upgrading client
                // handles page-finish and render-process events; below that only a chrome client
                // is added, so the plain client set above remains.
                if (openMode.equals("open-view")) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webView.setWebViewClient(new HttpsUpgradeWebViewClient());
                    } else {
                        webView.setWebChromeClient(new CustomWebChromeClient());
                    }
                    webView.getSettings().setDomStorageEnabled(true);
                    if (userAgent != null && !userAgent.isEmpty()) {
                        webView.getSettings().setUserAgentString(userAgent);
                    }
                    // Image URLs get zoom controls, overview mode and a wide viewport so the
                    // picture fits the screen and can be zoomed, and the cache is cleared so the
                    // image is fetched again.
                    if (currentUrl.endsWith(".png") || currentUrl.endsWith(".jpg") || currentUrl.endsWith(".gif")) {

                        webView.getSettings().setAllowFileAccessFromFileURLs(true);
                        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                        webView.clearCache(true);

                        webView.getSettings().setLoadsImagesAutomatically(true);
                        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setUseWideViewPort(true);
                    }

                    // renderNavigation can set the title to the literal text "null"; in that case
                    // a back arrow that closes the screen is shown and the title is blanked.
                    if (headerView.titleText != null && headerView.titleText.getText().equals("null")) {
                        headerView.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
                        headerView.backIcon.setVisibility(View.VISIBLE);
                        headerView.backIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        headerView.titleText.setText("");
                    }
                    // Relies on hostActivity, which init assigns before calling configureView.
                    webView.getSettings().setDatabasePath("/data/data/" + hostActivity.getPackageName() + "/databases/");
                    // Same rule as elsewhere: a URL is loaded directly, and anything else is
                    // passed as HTML markup with no base URL.
                    if (currentUrl.contains("http://") || currentUrl.contains("https://")) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                    }
                }
                if (openMode != null && openMode.equals("print")) {
                    printPage();
                }
                // The PDF source is passed through the static BasePdfActivity.pdfSource instead of
                // an extra; this screen then finishes, even on failure, so back navigation skips
                // it.
                if (openMode.equals("open-pdf") && pdfTitle != null && !pdfTitle.isEmpty()) {
                    try {

                        BasePdfActivity.pdfSource = pdfTitle;
                        new PDFActivity_.PdfActivityIntentBuilder(VueMotionActivity.this)
                                .withScreenRotation(landscapeLock)
                                .withTitlePdf(pageTitle)
                                .withCompanyInfo(companyInfo)
                                .start();
                        finish();
                    } catch (Exception ex) {
                        finish();
                    }
                }
            }
        }
        // Applied last so that the refreshEnabled extra overrides whatever the branches did.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    /**
     * Runs once the views are injected. It sets the handler, orientation and WebView defaults,
     * draws the default header (null arguments), and logs the screen. It then opens the search
     * form for result 234, which defers configureView to onActivityResult, or calls configureView
     * directly. Any exception closes the screen with the msg_erro_generico dialog.
     */
    @AfterViews
    public void init() {

        loginController.setHandler(this);

        try {
            // The orientation request is skipped on API 26 and 27 and made only when landscapeLock
            // is set.
            if (landscapeLock && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // This static setting applies to every WebView in the process, not just this one.
            webView.setWebContentsDebuggingEnabled(false);

            loginController.setHandler(this);

            hostActivity = this;
            renderHeader(null);
            renderNavigation(null);
            // The logged name joins the LaboratorialLaudo string and the header title with "::",
            // e.g. "<label>::Result".
            app.logScreen(getString(R.string.LaboratorialLaudo) + "::" + headerView.titleText.getText().toString());

            // When a search form is pending, configureView is not called here; onActivityResult
            // calls it only if the form returns RESULT_OK and queryString is non-null.
            if (ParametersValue.initialSearchForm != null) {
                new LoadFormActivity_.IntentBuilder_(VueMotionActivity.this)
                        .initialSearchForm(ParametersValue.initialSearchForm)
                        .companyInfo(companyInfo)
                        .formParameters(ParametersValue.formParameters)
                        .queryString(ParametersValue.queryString)
                        .extra("isFromNewMenuPrincipal", false)
                        .fromContent()
                        .startForResult(234);
            } else {
                configureView();
            }

            if (companyInfo != null) {
                // Computed after configureView, so it is used only by later re-authentication in
                // onConnectionError.
                encodedCompanyName = Utils.encodeBase64(companyInfo.getName());
            }


        } catch (Exception ex) {
            finish();
            Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            ex.getMessage();
        }
    }

    /**
     * Replaces the header container's content. A null header hides it; a header with a null
     * template returns early and leaves the old views. Template "A" or "B" (any case) adds the
     * matching view, and any other template leaves the container empty but visible. Exceptions are
     * swallowed.
     */
    public void renderHeader(PageHeaderDTO pageHeader) {
        try {
            if (pageHeader != null) {
                if (pageHeader.getTemplate() == null) {
                    return;
                }
                headerContainer.removeAllViews();

                if (pageHeader.getTemplate().equalsIgnoreCase("B")) {
                    PageHeaderViewBinder mPageHeaderView = new PageHeaderViewBinder(this);
                    // Called directly because these views are built in code, and the framework
                    // calls onFinishInflate only after XML inflation.
                    mPageHeaderView.onFinishInflate();
                    mPageHeaderView.bindHeader(pageHeader);
                    headerContainer.addView(mPageHeaderView);
                }

                if (pageHeader.getTemplate().equalsIgnoreCase("A")) {
                    PageHeaderViewImpl mPageHeaderView = new PageHeaderViewImpl(this);
                    mPageHeaderView.onFinishInflate();
                    mPageHeaderView.bindHeader(pageHeader);
                    headerContainer.addView(mPageHeaderView);
                }
                headerContainer.setVisibility(View.VISIBLE);
            } else {
                headerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Kept after each listing so that permission result 61764 can print the document once access
     * is granted.
     */
    public ListagemResponseGenericDTO pageResponse = null;
    /**
     * Dispatches on the reply type. A listing's file list goes to PDF, download, share or print; a
     * section list is rendered or downloaded; footer actions load a page or build buttons; header
     * and navigation are refreshed. An auth reply saves the session and fetches the listing again.
     * The later ifs handle login registration and the 202 and 206 codes independently. The refresh
     * spinner always stops at the end.
     */
    public void onConnectionSuccess(int hash, int responseCode, Object data) {
        Utils.checkFlagCredenciamentoRecente(false);

        try {
            if (data instanceof br.com.bradafen.model.ws.ListagemResponseGenericDTO) {
                pageResponse = (ListagemResponseGenericDTO) data;
                // Cleared so that content from an earlier reply is not reused by the branches
                // below, which fill it again only when they load something.
                currentUrl = "";

                if (pageResponse != null && pageResponse.getPageContent() != null) {

                    // Only the first file is used; an empty array throws at [0] and lands in the
                    // outer catch, which fetches again with blank credentials.
                    if (pageResponse.getPageContent().getFileList() != null && pageResponse.getPageContent().getFileList()[0] != null) {
                        String title = "";

                        if (pageResponse.getPageContent().getFileList()[0].getTitle() != null) {
                            // Colons are stripped because the title becomes part of a file name,
                            // e.g. "Exame: A" becomes "Exame A".
                            title = pageResponse.getPageContent().getFileList()[0].getTitle().replace(":", "");
                        }

                        if (openMode != null && openMode.equalsIgnoreCase("open-pdf")) {
                            try {

                                BasePdfActivity.pdfSource = pageResponse.getPageContent().getFileList()[0].getValue();
                                new PDFActivity_.PdfActivityIntentBuilder(VueMotionActivity.this)
                                        .withScreenRotation(landscapeLock)
                                        .withTitlePdf(pageTitle)
                                        .withPageNavigation(pageResponse.getPageNavigation())
                                        .withPageHeader(pageResponse.getPageHeader())
                                        .withCompanyInfo(companyInfo)
                                        .start();
                                finish();

                            } catch (Exception ex) {
                                finish();
                            }

                        } else {
                            if(pageResponse.getPageContent().getFileList()[0].getType() != null && !pageResponse.getPageContent().getFileList()[0].getType().isEmpty()){
                                String exam = pageResponse.getPageContent().getFileList()[0].getType();
                                // The title, a millisecond timestamp and the type give, for
                                // example, "Exame A1234.pdf"; the timestamp keeps repeated saves
                                // from reusing a name.
                                downloadFile = resolveDownloadFile(title + System.currentTimeMillis() + "." + exam);
                            }else{
                                downloadFile = resolveDownloadFile(title + System.currentTimeMillis());
                            }

                            // Both handlers are called, but each first checks openMode, so at most
                            // one of them acts.
                            handleOpenDownloadShare(pageResponse);

                            handleOpenDownload(pageResponse);

                            // Print mode applies the same storage permission rule as downloads
                            // before writing and printing the file.
                            if (openMode != null && openMode.equals("print") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true)) {
                                printDocument(pageResponse);
                            }
                        }
                    } else if (pageResponse.getPageContent().getSectionList() != null) {
                        // Only the first section of the first section list is examined.
                        if (pageResponse.getPageContent().getSectionList()[0].getSections() != null) {

                            if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("html")) {
                                currentUrl = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();

                                // A remote value is handed to utils.DownloadManager unless the
                                // mode is open-view, in which case it is rendered in the WebView.
                                if (currentUrl.startsWith("http") && openMode != null && !openMode.equalsIgnoreCase("open-view")) {
                                    utils.DownloadManager(VueMotionActivity.this, currentUrl, "", "");
                                } else {
                                    if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("html")) {
                                        String html = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();
                                        // open-view with a URL loads it with the plain client and
                                        // the optional user agent; everything else is treated as
                                        // HTML and gets the same client choice as configureView's
                                        // open-view branch.
                                        if (currentUrl.startsWith("http") && openMode.equalsIgnoreCase("open-view")) {
                                            webView.setWebViewClient(new WebViewClient());
                                            if (userAgent != null && !userAgent.isEmpty()) {
                                                webView.getSettings().setUserAgentString(userAgent);
                                            }
                                            webView.loadUrl(currentUrl);
                                        } else {
                                            WebSettings webSettings = webView.getSettings();
                                            webSettings.setJavaScriptEnabled(true);

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                webView.setWebViewClient(new HttpsUpgradeWebViewClient());
                                            } else {
                                                webView.setWebChromeClient(new CustomWebChromeClient());
                                            }
                                            webView.getSettings().setDomStorageEnabled(true);
                                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                        }
                                        // Reveals the content. showLoading(false) does not make
                                        // refreshLayout visible again, so it is shown explicitly
                                        // here.
                                        showLoading(false);
                                        webView.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.VISIBLE);
                                        renderNavigation(pageResponse.getPageNavigation());
                                    }
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                            } else if (pageResponse.getPageContent().getSectionList()[0].getSections()[0].getType().equalsIgnoreCase("link")) {
                                currentUrl = pageResponse.getPageContent().getSectionList()[0].getSections()[0].getValue();
                                utils.DownloadManager(VueMotionActivity.this, currentUrl, "", "");
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }
                }

                // Only the first footer action and its first parameter are examined. Title "html"
                // loads the value as markup and "url" loads it as a page; any other title builds
                // floating buttons from all actions instead.
                if (pageResponse != null && pageResponse.getPageFooter() != null) {
                    if (pageResponse.getPageFooter().getActions() != null && pageResponse.getPageFooter().getActions()[0].getParameters()[0].getTitle().equals("html")) {
                        webView.setWebViewClient(new WebViewClient());
                        currentUrl = pageResponse.getPageFooter().getActions()[0].getParameters()[0].getValue();
                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);

                        // For actions other than open-download, JavaScript is enabled and the
                        // spinner stops when loading reaches 100 percent.
                        if (!pageResponse.getPageFooter().getActions()[0].getName().equals("open-download")) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onProgressChanged(WebView view, int progress) {
                                    if (progress == 100 && refreshLayout != null) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        } else {
                            // Values containing .jpg, .jpeg or .png are downloaded directly; for
                            // anything else, DownloadStartListener catches downloads the page
                            // triggers.
                            if (currentUrl.contains(".jpg") || currentUrl.contains(".jpeg") || currentUrl.contains(".png")) {
                                utils.DownloadManager(VueMotionActivity.this, currentUrl, "", "");
                            } else {
                                webView.setDownloadListener(new DownloadStartListener(this));
                            }
                        }
                    } else {
                        if (pageResponse.getPageFooter().getActions()[0].getParameters()[0].getTitle().equals("url")) {
                            webView.setWebViewClient(new WebViewClient());
                            currentUrl = pageResponse.getPageFooter().getActions()[0].getParameters()[0].getValue();
                            webView.loadUrl(currentUrl);

                            if (!pageResponse.getPageFooter().getActions()[0].getName().equals("open-download")) {
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public void onProgressChanged(WebView view, int progress) {
                                        if (progress == 100 && refreshLayout != null) {
                                            refreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                            } else {
                                if (currentUrl.contains(".jpg") || currentUrl.contains(".jpeg") || currentUrl.contains(".png")) {
                                    utils.DownloadManager(VueMotionActivity.this, currentUrl, "", "");
                                } else {
                                    webView.setDownloadListener(new DownloadStartListener(this));
                                }
                            }
                        } else if (!pageResponse.getPageFooter().getActions()[0].getParameters()[0].getTitle().equals("url")) {
                            if (pageResponse != null && pageResponse.getPageFooter() != null && pageResponse.getPageFooter().getActions() != null && pageResponse.getPageFooter().getActions().length > 0) {
                                try {
                                    footerContainer.setVisibility(View.VISIBLE);
                                    // Buttons take the brand colour and font colour; failures are
                                    // printed and the footer stays visible.
                                    ActionDTO.getFloatingButtonGroup(this, footerContainer, pageResponse.getPageFooter().getActions(), floatingButtonContainer, companyInfo.getColor(), true, this, companyInfo.getColorBaseFont());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (pageResponse != null && pageResponse.getPageHeader() != null) {
                    renderHeader(pageResponse.getPageHeader());
                }

                if (pageResponse != null && pageResponse.getPageNavigation() != null) {
                    renderNavigation(pageResponse.getPageNavigation());
                }
                lastResponse = pageResponse;
            } else if (data instanceof br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO) {
                try {
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) data);
                    FrameworkApp.loginFailures = 0;
                    loginController.fetchListFromUrl(queryString, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // This chain runs independently of the one above, so a listing reply that was just
            // processed is still checked for code 202.
            if (data instanceof RegistrarLoginLocalResponseDTO) {
                app.handleRegistrarLoginLocal(data);
                // Resetting the counter gives the 498 handler in onConnectionError two fresh
                // re-login attempts.
                FrameworkApp.retryCount = 0;
            } else if (data instanceof br.com.bradafen.model.ws.ListagemResponseGenericDTO) {
                // Code 202 hands the reply, together with whether this screen's action is the
                // pending one, to the app's login handling and then closes the screen.
                if (responseCode == 202) {
                    app.handleLoginResponse(data, this, this.matchesCurrentAction());
                    showLoading(false);
                    this.finish();
                }
            }

            // Code 206 is passed to the app for any reply type.
            if (responseCode == 206) {
                app.handleListagemResponse(this, data);
            }

        } catch (Exception ex) {
            // Any exception in the handling above triggers a new fetch with blank query, user,
            // password and company but the current access token.
            loginController.fetchListFromUrl("", "", "", "", endPointPrefs.getAccess_token());
            ex.printStackTrace();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Queues the URL with DownloadManager into public Downloads under the name guessed from the
     * URL, shows the system notification when it finishes, and registers DownloadCompleteReceiver
     * for completion broadcasts. Exceptions are swallowed, so a failed request leaves the loader
     * showing.
     */
    public void startDownload(String url) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            String fileName = URLUtil.guessFileName(url, "", "");

            // Lets the media scanner index the saved file so gallery and file apps list it.
            request.allowScanningByMediaScanner();

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // Uses hostActivity, so init must have run first.
            DownloadManager manager = (DownloadManager) hostActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            downloadReceiver = new DownloadCompleteReceiver(VueMotionActivity.this);
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * True only when actionPath is non-empty and equals the path of FrameworkApp.pendingAction;
     * e.g. "/exams" on both sides gives true, and a null pending action gives false.
     */
    public boolean matchesCurrentAction() {
        return (actionPath != null && !actionPath.isEmpty() && FrameworkApp.pendingAction != null && FrameworkApp.pendingAction.getPath() != null && actionPath.equals(FrameworkApp.pendingAction.getPath()));
    }

    /**
     * Requested only below API 29; the checks above skip it on newer versions.
     */
    public String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Download path for a server file. The upper-cased literal is harmless because the comparison
     * ignores case. Inline data gets a notification and DeferredActionRunnable kind 2 with the
     * value after five seconds; a URL is queued with DownloadManager and watched by
     * DownloadFinishedReceiver.
     */
    public void handleOpenDownload(ListagemResponseGenericDTO response) {
        if (openMode != null && openMode.equalsIgnoreCase("open-download".toUpperCase()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true)) {

            String url = response.getPageContent().getFileList()[0].getValue();
            fileExtension = response.getPageContent().getFileList()[0].getType();
            if (!response.getPageContent().getFileList()[0].getValue().contains("http://") && !response.getPageContent().getFileList()[0].getValue().contains("https://")) {

                // The field fileName is empty when no url extra was given, so the notification
                // reads like "1234.pdf".
                showDownloadNotification(fileName + System.currentTimeMillis(), fileExtension);

                Handler delayedNotificationHandler = new Handler();
                delayedNotificationHandler.postDelayed(new DeferredActionRunnable(this, url, 2), 5000);
            } else {
                // Hides the header and covers the screen with the loader while DownloadManager
                // fetches the file.
                headerView.setVisibility(View.GONE);
                this.showLoading(true);
                webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                    String fileName = URLUtil.guessFileName(url, "", "");

                    request.allowScanningByMediaScanner();

                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    DownloadManager manager = (DownloadManager) hostActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);

                    try {
                        manager.addCompletedDownload("teste", "descricao", false, "", "", 100L, true);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    // Replaces downloadReceiver, so only this receiver is unregistered in
                    // onDestroy.
                    downloadReceiver = new DownloadFinishedReceiver(VueMotionActivity.this);
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
    }

    /**
     * Share path for a server file, mirroring handleOpenDownload: inline data gets a notification
     * and CallbackRunnable kind 1 with the value after five seconds, while a URL goes to
     * utils.DownloadManagerShare.
     */
    public void handleOpenDownloadShare(ListagemResponseGenericDTO pageResponseAc) {
        if (openMode != null && openMode.equalsIgnoreCase("open-download-share") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true)) {

            String url = pageResponseAc.getPageContent().getFileList()[0].getValue();
            fileExtension = pageResponseAc.getPageContent().getFileList()[0].getType();
            if (!pageResponseAc.getPageContent().getFileList()[0].getValue().contains("http://") && !pageResponseAc.getPageContent().getFileList()[0].getValue().contains("https://")) {

                showDownloadNotification(fileName + System.currentTimeMillis(), fileExtension);

                Handler delayedFileUrlHandler = new Handler();
                delayedFileUrlHandler.postDelayed(new CallbackRunnable(this, url, 1), 5000);
            } else {
                this.showLoading(true);
                utils.DownloadManagerShare(VueMotionActivity.this, url, "", "", ParametersValue.text);
            }
        }
    }

    /**
     * Writes the first file's value into downloadFile through Utils.saveFile (mode 2), so
     * onConnectionSuccess must set downloadFile first. Image types (lower-case gif, png, jpg,
     * jpeg) go to utils.doPhotoPrint and everything else goes to PrintManager. A null save result,
     * a null job or an exception shows the msg_erro_generico dialog and closes the screen.
     */
    public void printDocument(ListagemResponseGenericDTO listagemResponseGenericDTO) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        fileExtension = listagemResponseGenericDTO.getPageContent().getFileList()[0].getType();
        // For example "laudo" and "pdf" give the job name "laudo.pdf"; with no url extra the name
        // is just ".pdf".
        String jobName = fileName + "." + fileExtension;
        String data = listagemResponseGenericDTO.getPageContent().getFileList()[0].getValue();


        if (Utils.saveFile(downloadFile, data, 2, this) != null){
            if (fileExtension.equals("gif") || fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                utils.doPhotoPrint(this, downloadFile, fileName);
            } else {
                try {
                    // A non-null job sets printStarted, which makes onResume close this screen
                    // once the print UI returns.
                    PrintJob printJob = printManager.print(jobName, new FilePrintDocumentAdapter(downloadFile, jobName), null);
                    if (printJob != null) {
                        printStarted = true;
                    } else {
                        printStarted = false;
                    }
                    if (printStarted) {
                        showLoading(false);
                    } else {
                        Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                        finish();
                    }
                } catch (Exception ex) {
                    Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
                    finish();
                }
            }
        }else {
            Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            finish();
        }

    }

    /**
     * Print flow for the url extra, reached from configureView and from permission result 61764
     * when no listing is stored. Inline data gets a notification, the loader and DelayedSaveTask
     * kind 1 after five seconds; a URL is downloaded through startDownload.
     */
    public void printPage() {
        headerView.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Utils.checkPermissions(VueMotionActivity.this, storagePermissions) : true) {
            if (!currentUrl.contains("http://") && !currentUrl.contains("https://")) {

                showDownloadNotification(fileName, fileExtension);

                showLoading(true);

                Handler delayedNotificationHandler = new Handler();
                delayedNotificationHandler.postDelayed(new DelayedSaveTask(this, 1), 5000);
            } else {
                headerView.setVisibility(View.GONE);
                webView.setBackgroundColor(Utils.parseColor("#0D000000"));
                startDownload(currentUrl);
            }
        }
    }

    /**
     * Static fields are shared by every instance, so a later screen's showDownloadNotification
     * overwrites the builder an earlier one posted.
     */
    public static NotificationCompat.Builder downloadNotification;
    public static NotificationManager notificationManager;


    /**
     * Showing hides refreshLayout and displays the loader tinted by the brand colour; hiding only
     * removes the loader, so callers must make refreshLayout visible again themselves. Exceptions
     * are only printed.
     */
    @Override
    public void showLoading(boolean show) {
        try {
            if (show) {
                loadingContainer.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
                refreshLayout.setVisibility(View.GONE);
                if (!Utils.isColorDark(Utils.parseColor(companyInfo.getColor()))) {
                    titleText.setTextColor(Utils.parseColor(companyInfo.getColor()));
                    Utils.loadingBackgroundColor(VueMotionActivity.this, loadingOverlay, companyInfo.getColor());
                } else {
                    titleText.setTextColor(getResources().getColor(R.color.white));
                }
                loadingContainer.setVisibility(View.VISIBLE);

            } else {
                loadingContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNoConnection() {

    }

    /**
     * Hides the loader and unregisters the last registered download receiver before the activity
     * is torn down.
     */
    @Override
    public void onDestroy() {
        showLoading(false);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Maps error codes to actions. 401, 411 and 498 delegate to retry logic and return, leaving
     * the screen open. Every other path ends with finish(), including codes that show no dialog,
     * such as 413 without a GenericResponseDTO. The timeout check applies only after all listed
     * codes have failed to match.
     */
    @Override
    public void onConnectionError(int hash, int errorCode, Object errorMessage) {
        if (errorCode == 400) {
            if (errorMessage instanceof br.com.bradafen.framework.model.GenericResponseDTO) {
                br.com.bradafen.framework.model.GenericResponseDTO response = (br.com.bradafen.framework.model.GenericResponseDTO) errorMessage;
                Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), response.message, getString(R.string.bt_ok), "", false, response.actions);
            } else {
                Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
        } else if (errorCode == 404) {
            Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), errorMessage.toString(), getString(R.string.bt_ok), "", false);
        } else if (errorCode == 401) {
            // The app's retry logic returns the updated failure count, which is stored back so the
            // next 401 continues from it; a successful auth reply resets it to zero.
            FrameworkApp.loginFailures = app.retryLogin(VueMotionActivity.this, loginController, FrameworkApp.loginFailures, null);
            return;
        } else if (errorCode == 411) {
            Utils.tratamento411(VueMotionActivity.this, errorMessage, loginController, false);
            return;
        } else if (errorCode == 413) {
            if (errorMessage instanceof br.com.bradafen.framework.model.GenericResponseDTO) {
                Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), ((br.com.bradafen.framework.model.GenericResponseDTO) errorMessage).message, getString(R.string.bt_ok), "", false);
            }
        } else if (errorCode == 498) {
            // Re-authenticates with the stored credentials, at most twice
            if (FrameworkApp.retryCount < 2) {
                try {
                    loginController.setHandler(this);
                    // Credentials are read from a preferences file whose name is built from the
                    // user id and the company id, and are decrypted before being sent.
                    SharedPreferences authenticationPreferences = getSharedPreferences(FrameworkApp.userData.getUserId() + companyInfo.getId(), MODE_PRIVATE);
                    // Companies with auth type "password" re-login with the stored user and
                    // password; others send the stored pin as the only credential.
                    if ("password".equals(companyInfo.getAuthType())) {
                        loginController.registerLoginLocal(CryptoUtils.decrypt(authenticationPreferences.getString("usuario", "")), CryptoUtils.decrypt(authenticationPreferences.getString("senha", "")), companyInfo.getId(), true, encodedCompanyName, authenticationPreferences.getString("CompanyToken", ""), authenticationPreferences.getString("refresh_token", ""));
                    } else {
                        loginController.registerLoginLocal(CryptoUtils.decrypt(authenticationPreferences.getString("pin", "")), "", companyInfo.getId(), true, encodedCompanyName, authenticationPreferences.getString("CompanyToken", ""), authenticationPreferences.getString("refresh_token", ""));
                    }
                    FrameworkApp.retryCount++;
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                app.logout();
                Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false);
            }
            // Reached after a failed retry or after logout; in both cases the screen stays open.
            return;
        } else if (errorMessage instanceof SocketTimeoutException || errorMessage instanceof IllegalStateException) {
            Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_demora_servidor), getString(R.string.bt_ok), "", false, null);
        } else if (errorCode > 0 || (errorCode == 0 && hash == 0)) {
            Utils.errorMessage(VueMotionActivity.this, "", getString(R.string.msg_erro), getString(R.string.msg_erro_generico), getString(R.string.bt_ok), "", false, null);
        }
        finish();
    }

    @Override
    public void onDialogCanceled() {

    }

    /**
     * Result 234 comes from the search form opened in init. The returned fragment is appended,
     * e.g. "?id=1" plus "&type=3" gives "?id=1&type=3", and configureView fetches again.
     * showLoading(false) runs afterwards, hiding the loader configureView has just shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 234) && (resultCode == Activity.RESULT_OK)) {
            try {
                if (queryString != null) {
                    String pageData = data.getStringExtra("queryString");
                    queryString += pageData;
                    configureView();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        showLoading(false);
    }

    /**
     * Uses the stored user, password and token with the company id; the reply arrives in
     * onConnectionSuccess because init registered this activity as the handler.
     */
    public void reconnect() {
        loginController.fetchListFromUrl(queryString, endPointPrefs.getUsuario(), endPointPrefs.getSenha(), companyInfo.getId(), endPointPrefs.getAccess_token());
    }

    /**
     * Passes custom-view events to the defaults; the empty onProgressChanged means progress never
     * stops the refresh spinner under this client.
     */
    public final class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Inner class that reads and replaces the activity's webView, refreshLayout and currentUrl
     * fields directly.
     */
    public final class HttpsUpgradeWebViewClient extends WebViewClient {
        // The screen the SSL-error snackbar (TaskRunnable kind 5) shows on
        public final VueMotionActivity hostActivity = VueMotionActivity.this;
        // Plain http requests are fetched over https instead
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // This callback runs off the UI thread, so the blocking URLConnection fetch does not
            // freeze the screen.
            String requestUrlAc = request.getUrl().toString();
            if (requestUrlAc.startsWith("http://")) {
                try {
                    String newUrl = requestUrlAc.replace("http://", "https://");
                    URLConnection urlc = new URL(newUrl).openConnection();
                    return new WebResourceResponse(
                            urlc.getContentType(),
                            urlc.getContentEncoding(),
                            urlc.getInputStream());

                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
            // Reached for https requests and whenever the upgraded fetch throws, so the WebView
            // loads the request itself.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Stops the pull-to-refresh spinner once any page finishes loading.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Posts TaskRunnable kind 5 to the UI thread; the super call keeps the default
            // handling of the error.
            VueMotionActivity.this.runOnUiThread(new TaskRunnable(this, 5));
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returning true tells the system the loss was handled, so the app process is not killed.
         * When the renderer was not a crash, the WebView is removed and destroyed and the field is
         * set to null. Returning false from the catch lets the system end the app.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            try {
                if (!detail.didCrash()) {
                    if (webView != null) {
                        ViewGroup layout = findViewById(R.id.wb_imagem);
                        layout.removeView(webView);
                        webView.destroy();
                        webView = null;
                    }
                    return true;
                } else {
                    // Rebuilds the crashed WebView from the layout and reloads the content
                    if (webView != null) {
                        ViewGroup layout = findViewById(R.id.srl);
                        layout.removeView(webView);
                        webView.destroy();
                        webView = null;
                        LayoutInflater inflater = LayoutInflater.from(hostActivity);
                        // The whole activity layout is inflated detached only to obtain a fresh
                        // WebView, which is then taken out of that temporary tree and attached to
                        // refreshLayout.
                        ViewGroup newInflate = (ViewGroup) inflater.inflate(R.layout.actv_vuemotion, refreshLayout, false);
                        webView = (WebView) newInflate.findViewById(R.id.wb_imagem);
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        refreshLayout.addView(webView);
                        // The rebuilt view gets only JavaScript and the current content; the
                        // clients, user agent and other settings applied in configureView are not
                        // reapplied.
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);

                        if (currentUrl.contains("http://") || currentUrl.contains("https://")) {
                            webView.loadUrl(currentUrl);
                        } else {
                            webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                        }
                    }

                    return true;
                }
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * With no navigation data it shows a default header: pageTitle or else
     * ActionDTO.activityHeaderTitle, a back chevron and the brand colour, with no colour fallback.
     * Otherwise it passes path, company, prefs and the last response to the header before binding;
     * exceptions there are only printed.
     */
    public void renderNavigation(PageNavigationDTO navigation) {
        if (navigation == null) {
            headerView.titleText.setText(pageTitle != null && !pageTitle.isEmpty() ? pageTitle : ActionDTO.activityHeaderTitle);
            headerView.backImage.setImageResource(R.drawable.ic_chevron_left);
            headerView.backImage.setVisibility(View.VISIBLE);
            headerView.setBackgroundColor(companyInfo.getColor());
        } else {
            try {
                headerView.path = actionPath;
                headerView.companyInfo = companyInfo;
                headerView.prefs = prefs;
                headerView.listResponse = lastResponse;
                headerView.setBackgroundColor(companyInfo.getColor() != null ? companyInfo.getColor() : "#6811CA");
                headerView.bind(navigation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finishes when printStarted is set, so returning from the print dialog closes this screen.
     */
    @Override
    public void onResume() {
        if (printStarted) {
            finish();
        }
        super.onResume();
    }

    /**
     * Only delegates; the injected views and extras are ready later, when init runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called only if the manifest declares the orientation change as handled; landscape hides the
     * header and portrait shows it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerView.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request 61764 retries printing, using the stored listing if there is one and printPage
     * otherwise. Request 64657 restarts the download and closes the screen at once. Either grant
     * needs at least two results with the first granted; otherwise, or if the retry throws, a
     * dialog with a settings button appears and the screen closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 61764: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (pageResponse != null) {
                            printDocument(pageResponse);
                        } else {
                            printPage();
                        }
                        return;
                    } catch (Exception ex) {

                    }
                }
                Utils.errorMessage(VueMotionActivity.this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                finish();
            }
            break;
            case 64657: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Closing right away also unregisters, in onDestroy, the receiver
                        // startDownload just registered, while DownloadManager keeps downloading.
                        startDownload(currentUrl);
                        finish();
                        return;
                    } catch (Exception ex) {

                    }
                }
                Utils.errorMessage(VueMotionActivity.this, "settings", getString(R.string.msg_erro), getString(R.string.msg_permissoes_negadas_download), getString(R.string.bt_ok), getString(R.string.bt_permissoes), true);
                finish();
            }
            break;
            default:
                break;
        }
    }
}
