// Stand-in for PdfDocument of com.github.mhiew:pdfium-android (see PdfiumCore): holds the PDFBox document.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
