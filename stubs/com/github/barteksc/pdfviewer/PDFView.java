// Stand-in for the PDF viewer view of AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView), whose
// renderer (pdfium) is native and does not load here. It takes the document bytes, checks that they
// are a PDF (the "%PDF-" header), counts its pages from the "/Type /Page" objects and reports a bad
// document to the error listener; it draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private byte[] document;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void open(byte[] bytes, int defaultPage, OnErrorListener onError) {
        String text = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            document = null;
            pageCount = 0;
            if (onError != null) {
                onError.onError(new IllegalArgumentException("Not a PDF document"));
            }
            return;
        }
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages++;
        }
        document = bytes;
        pageCount = pages;
        currentPage = Math.max(0, Math.min(defaultPage, Math.max(0, pages - 1)));
        invalidate();
    }

    public class Configurator {
        private final byte[] bytes;
        private int defaultPage = 0;
        private OnErrorListener onErrorListener;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * Opens the bytes at once on the calling thread, counts pages with a text match and draws
         * nothing. AndroidPdfViewer decodes in the background through pdfium and renders the
         * pages, so its page count is only known after loading ends.
         */
        public void load() {
            open(bytes, defaultPage, onErrorListener);
        }
    }
}
