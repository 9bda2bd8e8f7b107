/*
 * Checks the viewer actions that the server can send: open-view, open-download,
 * open-download-share, print and open-pdf, plus a page the server lacks. run turns an action's
 * JSON into an ActionDTO and clicks its listener from a given screen. It then builds the
 * VueMotionActivity_ from the intent that was started and waits until the viewer has loaded,
 * closed, or has nothing to fetch. PrintService replaces PrintManager.print in the print test, so
 * the job the app submits can be inspected. Each test signs in, resets the click guard and accepts
 * the terms first.
 */
package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.view.View;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import br.com.bradafen.SignIn;
import br.com.bradafen.TestServer;
import br.com.bradafen.model.ws.contents.ActionDTO;
import printing.FilePrintDocumentAdapter;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** A print service: it takes every job that the app hands to it. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * These are static so the test can read them after print returns. They hold the last job
         * submitted.
         */
        static String jobName;
        static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
            jobName = name;
            document = adapter;
            // PrintJob and PrintJobInfo have no public constructors. One is built by reflection,
            // with an empty info and a null manager, so the caller gets a non-null job.
            Constructor<PrintJob> job = PrintJob.class.getDeclaredConstructor(PrintJobInfo.class, PrintManager.class);
            job.setAccessible(true);
            Constructor<PrintJobInfo> info = PrintJobInfo.class.getDeclaredConstructor();
            info.setAccessible(true);
            return job.newInstance(info.newInstance(), null);
        }
    }

    NewMenuPrincipalActivity_ menu;

    @Before
    public void logIn() {
        // The click guard ignores a tap that comes too soon after the previous one. A zero lets
        // the first tap through.
        ActionDTO.lastClick = 0;
        TestServer.start();
        menu = SignIn.menu(SignIn.logIn("maria@example.com", "senha123"));
        SignIn.acceptTerms();
    }

    /** Runs an action from this screen as a tap on an item that carries it does, and opens the viewer it starts. */
    static VueMotionActivity_ run(android.app.Activity screen, String action) {
        // Reset again on each call, because a test may run two actions in a row.
        ActionDTO.lastClick = 0;
        // A fresh View stands as the tapped view, and the second argument to getListener is null.
        new Gson().fromJson(action, ActionDTO.class).getListener(screen, null).onClick(new View(screen));
        // The viewer is built from the intent that the action made the server record for
        // VueMotionActivity_.
        VueMotionActivity_ viewer = Robolectric.buildActivity(VueMotionActivity_.class, TestServer.started(VueMotionActivity_.class)).setup().get();
        // The wait stops in three cases: a response arrived, the viewer closed on an error, or it
        // has no query string because it loads a URL directly with nothing to fetch.
        TestServer.await(() -> viewer.lastResponse != null || viewer.isFinishing() || viewer.queryString == null);
        return viewer;
    }

    /** The PDF that data.json's pages/laudo holds. */
    static String laudo(VueMotionActivity viewer) {
        // The value of the first file in the page content is Base64 text. The download test
        // compares it with the saved file's bytes encoded the same way.
        return viewer.lastResponse.getPageContent().getFileList()[0].getValue();
    }

    @Test
    public void openViewShowsTheServersPageOrTheLinkUnderTheActionsTitle() {
        // With a path, the page comes from the server. The action's title goes to the header, and
        // the HTML is loaded into the WebView.
        VueMotionActivity_ page = run(menu, "{name:'open-view', title:'Orientações', path:'pages/orientacoes'}");
        assertEquals("Orientações", page.headerView.titleText.getText().toString());
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertTrue(shown.data.contains("Jejum de 8 horas"));

        // A url parameter makes the WebView load that address instead of fetching a page.
        VueMotionActivity_ site = run(menu, "{name:'open-view', title:'Site', parameters:[{title:'url', value:'https://example.org/'}]}");
        assertEquals("Site", site.headerView.titleText.getText().toString());
        assertEquals("https://example.org/", shadowOf(site.webView).getLastLoadedUrl());
    }

    @Test
    public void openDownloadSavesTheServersFileAndOffersItsFolder() throws Exception {
        // from a screen that is not a menu, as the download opens the viewer directly
        VueMotionActivity_ page = run(menu, "{name:'open-view', title:'Orientações', path:'pages/orientacoes'}");
        // Run from a viewer rather than the menu, so the download opens its own viewer.
        VueMotionActivity_ download = run(page, "{name:'open-download', title:'Laudo', path:'pages/laudo'}");
        // Advances simulated time 6 s, so the delayed save and the success message have both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // The saved file, encoded as Base64, must equal the server's content exactly.
        assertEquals(laudo(download), Base64.getEncoder().encodeToString(Files.readAllBytes(download.downloadFile.toPath())));
        Intent message = SignIn.started(MensagemActivity_.class);
        assertEquals(menu.getString(br.com.mtmtecnologia.mobilex.R.string.msg_success_download), message.getStringExtra("mensagem"));
    }

    @Test
    public void openDownloadShareSavesTheFileAndSharesIt() {
        // a device whose Downloads folder lies on its external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The Downloads folder is placed under external storage just before this, so the file can
        // be saved and shared.
        VueMotionActivity_ share = run(menu, "{name:'open-download-share', title:'Laudo', path:'pages/laudo'}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Skips any other started screens until the chooser, which wraps the real send intent.
        Intent sent = shadowOf(share).getNextStartedActivity();
        while (sent != null && !Intent.ACTION_CHOOSER.equals(sent.getAction())) sent = shadowOf(share).getNextStartedActivity();
        Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the saved file, a .pdf.
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.getPath().endsWith(".pdf"));
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printHandsTheSavedDocumentToThePrintService() {
        // Print saves the document, then hands the same file to the print service through a
        // FilePrintDocumentAdapter.
        VueMotionActivity_ print = run(menu, "{name:'print', title:'Laudo', path:'pages/laudo'}");
        assertTrue(PrintService.jobName.endsWith(".pdf"));
        assertEquals(print.downloadFile, ((FilePrintDocumentAdapter) PrintService.document).file);
        assertTrue(print.printStarted);
    }

    @Test
    public void openPdfOpensThePdfViewerOnTheServersFileAndItShowsIt() {
        VueMotionActivity_ pdf = run(menu, "{name:'open-pdf', title:'Guia', path:'pages/guia'}");
        // open-pdf closes the viewer and starts PDFActivity_. The PDF content travels in the
        // static pdfSource, not in the intent.
        assertTrue(pdf.isFinishing());
        Intent viewer = SignIn.started(PDFActivity_.class);
        assertEquals("Guia", viewer.getStringExtra("titlePdf"));
        assertEquals(laudo(pdf), BasePdfActivity.pdfSource);

        PDFActivity_ shown = Robolectric.buildActivity(PDFActivity_.class, viewer).setup().get();
        // Waits until the single page has rendered. The header then shows "Guia do paciente"
        // rather than the intent's "Guia", and the loading view is gone.
        TestServer.await(() -> shown.pdfView.getPageCount() == 1);
        assertEquals("Guia do paciente", shown.header.titleText.getText().toString());
        assertEquals(View.GONE, shown.loadingContainer.getVisibility());
    }

    @Test
    public void aPageTheServerDoesNotHaveShowsItsMessageAndCloses() {
        // For a path the server does not have, the viewer closes and its message names that path.
        VueMotionActivity_ missing = run(menu, "{name:'open-view', title:'Sumiu', path:'pages/sumiu'}");
        assertTrue(missing.isFinishing());
        assertTrue(SignIn.started(MensagemActivity_.class).getStringExtra("mensagem").contains("pages/sumiu"));
    }
}
