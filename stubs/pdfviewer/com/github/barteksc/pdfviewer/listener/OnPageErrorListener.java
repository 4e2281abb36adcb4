/*
 * Stand-in for the PDF view library's page-error callback, which no registry here serves: only what
 * PdfViewActivity calls.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
