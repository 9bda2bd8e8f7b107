// Stand-in for AndroidPdfViewer's error listener (com.github.barteksc.pdfviewer.listener.OnErrorListener),
// called by the PDFView stand-in when a document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
