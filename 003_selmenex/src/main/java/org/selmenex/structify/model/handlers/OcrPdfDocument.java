/*
 * Writes a PDF in which each page shows a scanned image and holds the OCR strings as text drawn
 * underneath it in the ocrLayer. The writer, document, layer and string placement come from
 * APdfDocument. addPage sets the page size, starts the page, adds the image and then the text, in
 * that order.
 */
package org.selmenex.structify.model.handlers;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.utils.pdf.APdfDocument;

public class OcrPdfDocument extends APdfDocument {

    private static final Logger logger = Logger.getLogger(OcrPdfDocument.class);

    /**
     * Uses zero margins on every side.
     */
    public OcrPdfDocument(File pdfFile) throws DocumentException, IOException {
        this(pdfFile, 0, 0, 0, 0);
    }

    public OcrPdfDocument(File pdfFile, int marginLeft, int marginTop, int marginBottom, int marginRight) throws DocumentException, IOException {
        super(pdfFile, marginLeft, marginTop, marginBottom, marginRight);
    }

    public void addPage(com.itextpdf.text.Image img, IOCRPageData actPageData) throws IOException, DocumentException {
        // The size has to be set before newPage, because iText applies a page size when the next
        // page starts.
        setPageSize(img);
        document.newPage();
        document.add(img);
        addText(actPageData, 0, 0);
    }

    private void addText(IOCRPageData actPageData, int cutoffLeft, int cutoffTop) throws DocumentException, IOException {
        // Content "under" is painted beneath the image, so the text layer stays hidden behind the
        // picture.
        PdfContentByte cb = writer.getDirectContentUnder();
        cb.setColorFill(BaseColor.BLACK);
        cb.setColorStroke(BaseColor.BLACK);
        // Times Roman in the CP1250 code page, not embedded. Characters outside that code page
        // cannot be encoded.
        BaseFont bf = BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.CP1250, false);
        cb.beginLayer(ocrLayer);
        cb.setFontAndSize(bf, 32);
        ArrayList<IString> stringElems = actPageData.getStrings();
        for (IString ocrString : stringElems) {
            String textContent = ocrString.getTextContent();
            int x = ocrString.getLeft();
            int y = ocrString.getTop();
            int height = ocrString.getHeight();
            int width = ocrString.getWidth();
            // The baseline is placed at 90% of the box height below its top, for example top 100
            // and height 40 give 136.
            Double baseLineMeanY = y + (double) height * 0.9;
            Rectangle boundRect = new Rectangle(x, y, width, height);
            super.addString(boundRect, baseLineMeanY, textContent, cb, cutoffLeft, cutoffTop, bf);
        }
        cb.endLayer();
    }
}
