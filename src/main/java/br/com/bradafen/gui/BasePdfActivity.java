/*
 * Loads a PDF off the main thread and hands it to the viewer on the main thread. init styles the
 * header and starts runInBackground, which stores the bytes in pdfBytes before posting
 * showDocument. pdfBytes is the only state the two threads share, and the post orders its write
 * before the read. Every failure ends in the same TaskRunnable call: a thrown read, a null result,
 * an unbound pdfView or a viewer error.
 */
package br.com.bradafen.gui;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.ui.handlers.PdfCloseClickListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.forms.TaskRunnable;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * PDF viewer (as PDFActivity_). The document comes from the pdfUrl extra, else from pdfSource (a
 * web address or the document itself in base64, set by VueMotionActivity), else from the pdfUri
 * extra; it is read in the background and shown in pdfView. A document that cannot be read or
 * opened shows a toast and closes the screen.
 */
@EActivity(R.layout.activ_pdf_view)
public abstract class BasePdfActivity extends BradaFenBaseActivity {

    /**
     * Static, so it outlives the screen and is seen by every instance; it is read only when pdfUrl
     * is null or empty, and nothing here clears it.
     */
    public static String pdfSource;

    @ViewById
    public HeaderView header;
    @ViewById
    public PDFView pdfView;
    @ViewById(R.id.ll_loading_container)
    public LinearLayout loadingContainer;
    @ViewById(R.id.tvp_lable_carregando)
    public TextViewPlus loadingLabel;
    @ViewById(R.id.viewloading)
    public LoaderView loadingView;
    @ViewById
    public CardView cardView;

    @Extra
    public String titlePdf;
    @Extra
    public String pdfUrl;
    @Extra
    public String pdfUri;
    @Extra
    public CompanyInfo companyInfo;
    @Extra
    public PageNavigationDTO pageNavigation;
    @Extra
    public PageHeaderDTO pageHeader;
    @Extra
    public boolean screenRotation;

    public byte[] pdfBytes;

    @AfterViews
    public void init() {
        if (screenRotation) {
            // The user may rotate the screen only when the caller asked for it; otherwise the
            // orientation is left as it is.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        if (header != null) {
            if (companyInfo != null && companyInfo.getColor() != null) {
                header.setBackgroundColor(companyInfo.getColor());
            }
            if (pageNavigation != null) {
                header.companyInfo = companyInfo;
                header.bind(pageNavigation);
            } else if (header.titleText != null) {
                header.titleText.setText(titlePdf != null ? titlePdf : "");
            }
        }
        View back = findViewById(R.id.header_left_icon);
        if (back != null) {
            back.setOnClickListener(new PdfCloseClickListener(this));
        }
        showLoading(true);
        runInBackground();
    }

    @Background
    public void runInBackground() {
        try {
            // Any exception leaves pdfBytes null, whether it comes from a bad address, bad base64
            // text or an unreadable stream.
            pdfBytes = readDocument();
        } catch (Exception e) {
            e.printStackTrace();
            pdfBytes = null;
        }
        // The viewer and the loading views are Android views, so showDocument must run on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDocument();
            }
        });
    }

    public byte[] readDocument() throws Exception {
        // A non-empty pdfUrl wins over pdfSource. pdfUri is tried only when both are null or
        // empty, and with all three absent the result is null.
        String source = pdfUrl != null && !pdfUrl.isEmpty() ? pdfUrl : pdfSource;
        if (source != null && !source.isEmpty()) {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                return readAll(new URL(source).openStream());
            }
            // A data URI keeps only what follows its first comma, e.g. "data:x,ABC" leaves "ABC"
            // to decode.
            if (source.startsWith("data:") && source.contains(",")) {
                source = source.substring(source.indexOf(',') + 1);
            }
            return Base64.decode(source, Base64.DEFAULT);
        }
        if (pdfUri != null && !pdfUri.isEmpty()) {
            return readAll(getContentResolver().openInputStream(Uri.parse(pdfUri)));
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on a read of 0 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws, and the exception still reaches the
            // caller.
            in.close();
        }
    }

    public void showDocument() {
        showLoading(false);
        if (pdfBytes == null || pdfView == null) {
            // A missing document takes the same path as a viewer error below.
            new TaskRunnable(this, 3).run();
            return;
        }
        pdfView.fromBytes(pdfBytes).defaultPage(0).onError(new OnErrorListener() {
            @Override
            public void onError(Throwable t) {
                new TaskRunnable(BasePdfActivity.this, 3).run();
            }
        }).load();
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingContainer == null) {
            return;
        }
        // The company colour is applied only when showing, and only when both the colour and the
        // loader view exist.
        if (show && companyInfo != null && companyInfo.getColor() != null && loadingView != null) {
            Utils.loadingBackgroundColor(this, loadingView, companyInfo.getColor());
        }
        loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
