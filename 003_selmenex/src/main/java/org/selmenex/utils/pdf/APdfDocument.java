package org.selmenex.utils.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfLayer;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Base of a PDF whose pages are images (one image point per pixel) with an invisible
 * text layer ("OCR") on top, so that the text of the page can be searched and copied.
 */
public abstract class APdfDocument {

	protected Document document;
	protected PdfWriter writer;
	protected PdfLayer ocrLayer;

	private int marginLeft;
	private int marginTop;

	public APdfDocument(File pdfFile, int marginLeft, int marginTop, int marginBottom, int marginRight)
			throws DocumentException, IOException {
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		document = new Document(PageSize.A4, marginLeft, marginRight, marginTop, marginBottom);
		writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
		writer.setPdfVersion(PdfWriter.VERSION_1_5);
		document.open();
		ocrLayer = new PdfLayer("OCR", writer);
	}

	/**
	 * The next page gets the size of the image plus the margins.
	 */
	public void setPageSize(Image img) {
		document.setPageSize(new Rectangle(img.getScaledWidth() + document.leftMargin() + document.rightMargin(),
				img.getScaledHeight() + document.topMargin() + document.bottomMargin()));
	}

	/**
	 * Writes the text invisibly into the box of the string on the current page, stretched
	 * horizontally to the box width. The coordinates are image pixels from the top left,
	 * minus the cut-off of the image.
	 */
	public void addString(java.awt.Rectangle rect, Double baseline, String text, PdfContentByte cb, int cutLeft,
			int cutTop, BaseFont bf) {
		float fontSize = rect.height;
		float textWidth = bf.getWidthPoint(text, fontSize);
		if (textWidth <= 0) {
			return;
		}
		float x = rect.x - cutLeft + marginLeft;
		float y = document.getPageSize().getHeight() - (float) (baseline - cutTop) - marginTop;
		cb.beginText();
		cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_INVISIBLE);
		cb.setFontAndSize(bf, fontSize);
		cb.setHorizontalScaling(100f * rect.width / textWidth);
		cb.setTextMatrix(x, y);
		cb.showText(text);
		cb.endText();
	}

	public void close() {
		document.close();
	}
}
