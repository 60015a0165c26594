/*
 * Exports an OCR data structure as a PDF, one page per OCR page, by handing each page image and
 * its page data to OcrPdfDocument in page order. When compression is on, a TIFF page image is
 * first re-encoded as a JPEG at JPEG_QUALITY into a "tmp" folder beside the image, and the PDF
 * embeds that JPEG instead. Loading is not supported, so both load overloads throw. The two static
 * helpers decode only the first image in a TIFF, and either can be used without an instance.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang.NotImplementedException;
import org.selmenex.structify.model.handlers.OcrPdfDocument;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.utils.FileUtils;

/**
 * Save-only profile handler; the name, extension and regex fields set by the constructor drive how
 * export paths are built and which files analyseFolder finds.
 */
public class PDFOutputHandler extends ENMAPMetsHandlers {

	private String name;
	private String extension;
	private String regex;
	private boolean metsBased;
	private String origLocation;
	private StructureDescription desc = null;
	private String metsProfileName;

	/**
	 * Shared by every instance because it is static and public; createPDFExport reads it for each
	 * converted TIFF, so a change applies to all later exports.
	 */
	public static float JPEG_QUALITY = 0.2f;

	public PDFOutputHandler(){
		this.setMetsProfileName("SOF OJS Exporter");
		this.name = "PDF";
		this.extension = "*.pdf";
		this.regex = ".*pdf";
		this.setMetsBased(false);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	@Override
	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public IOCRDataStructure load(String location) {
		throw new NotImplementedException();
	}

	@Override
	public IOCRDataStructure load(String location,
			StructureDescription structureDescription) {
		throw new NotImplementedException();
	}

	/**
	 * Always compresses TIFFs; a DocumentException or IOException is printed and not passed to the
	 * caller, so the caller cannot tell whether the PDF was written.
	 */
	@Override
	public void save(String location, IOCRDataStructure data) {
		try {
			this.createPDFExport(location, data, true);
		} catch (DocumentException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the path of the written PDF; the document is closed only after every page has been
	 * added.
	 */
	protected String createPDFExport(String location, IOCRDataStructure data, boolean compressImages) throws DocumentException, IOException {
		long start = System.currentTimeMillis();
		// A path already ending in ".pdf" is used as is; otherwise the "*" in the extension is
		// replaced by the location with ".xml" removed, e.g. "/a/book.xml" with "*.pdf" gives
		// "/a/book.pdf".
		String pdfLocation = location.endsWith(".pdf")?location:this.extension.replace("*", location.replace(".xml", ""));
		File pdfFile = new File(pdfLocation);
		OcrPdfDocument pdf = new OcrPdfDocument(pdfFile);
		for (int i = 0; i < data.getPageCount(); i++) {
			// Page data is looked up by a 1-based number, so loop index i maps to page i+1.
			IOCRPageData actPageData = data.getPageData(i+1);

			File imgFile = new File(actPageData.getImgFileLocation());
			File tmp = null;
			Image img;
			String imgName = imgFile.getName();
			// Only names ending in tif, tiff, TIF or TIFF take this branch; other images, and any
			// image when compressImages is false, are embedded from the original file.
			if(isTif(imgName) && compressImages){
				File tmpDir = new File(imgFile.getParent()+File.separator+"tmp");
				if(!tmpDir.exists()){
					tmpDir.mkdirs();
				}
				// The JPEG is named from the image's base name plus "_tmp.jpeg" inside the "tmp"
				// folder created above.
				tmp = new File(tmpDir.getAbsolutePath()+File.separator+FileUtils.getFileNameWithoutExtension(imgFile.getName())+"_tmp.jpeg");
				TiffToJpg(imgFile, tmp, JPEG_QUALITY);
				img = Image.getInstance(tmp.getAbsolutePath());
			}else{
				img = Image.getInstance(imgFile.getAbsolutePath());
			}

			pdf.addPage(img, actPageData);
		}
		// Closing finishes the PDF file; pages cannot be added after this point.
		pdf.close();
		long end = System.currentTimeMillis();
		// logger is not declared in this class and comes from the superclass; it records the total
		// export time in milliseconds.
		logger.info((end-start)+" ms");
		return pdfLocation;
	}

	@Override
	public String getRegEx() {
		return this.regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		return FileUtils.getFilePathes(startFolder, this.getRegEx(),false);
	}

	@Override
	public boolean isSaveAble() {
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return false;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public boolean isMetsBased() {
		return metsBased;
	}

	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	public String getOrigLocation() {
		return origLocation;
	}

	public void setOrigLocation(String origLocation) {
		this.origLocation = origLocation;
	}

	public StructureDescription getDesc() {
		return desc;
	}

	public void setDesc(StructureDescription desc) {
		this.desc = desc;
	}

	@Override
	public String getMetsProfileName() {
		return this.metsProfileName;
	}

	@Override
	public void setMetsProfileName(String profileName) {
		this.metsProfileName = profileName;
	}



	@Override
	public List<String> getMdFieldNames() {
		return null;
	}



	@Override
	public List<String> getTextUpdateTypes() {
		return null;
	}




	/**
	 * Checks only the name's ending and only these four exact cases, so a mixed-case suffix such
	 * as ".Tif" is not treated as TIFF.
	 */
	private static boolean isTif(String imgName) {
		if (!imgName.endsWith("tiff")&& !imgName.endsWith("tif")&& !imgName.endsWith("TIFF")&& !imgName.endsWith("TIF"))
		{
			return false;
		}
		return true;
	}

	/**
	 * Decodes the first TIFF image with JAI, re-encodes it through the first ImageIO "jpeg" writer
	 * at the given quality, and wraps the bytes in an iText Image. No JPEG writer raises
	 * IllegalStateException; if iText rejects the bytes, null is returned.
	 */
	public static Image compressImage(File tiffFile, float quality) throws IOException {

		SeekableStream stream = new FileSeekableStream(tiffFile);
		TIFFDecodeParam decodeParam = null;
		ImageDecoder decoder = ImageCodec.createImageDecoder("tiff", stream, decodeParam);
		RenderedImage image = decoder.decodeAsRenderedImage(0);

		Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix("jpeg");
		if (!writers.hasNext()) {
			throw new IllegalStateException("No writers found");
		}
		ImageWriter writer = writers.next();

		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		// Explicit mode is needed for setCompressionQuality to be accepted; quality runs from 0
		// (smallest) to 1 (best).
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(quality);

		ByteArrayOutputStream bos = new ByteArrayOutputStream(32768);
		ImageOutputStream ios = ImageIO.createImageOutputStream(bos);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(image, null, null), writeParam);
		ios.flush();
		Image img = null;
		try {
			img = Image.getInstance(bos.toByteArray());
		} catch (BadElementException e) {
			e.printStackTrace();
		}
		bos.close();
		ios.close();
		writer.dispose();
		stream.close();
		return img;
	}

	/**
	 * Writes the first TIFF image to out as a JPEG using JAI's encoder and returns out; the
	 * try-with-resources blocks close both streams even when decoding or encoding fails.
	 */
	public static File TiffToJpg(File tiffFile, File out, float quality) throws IOException
	{
		try (SeekableStream stream = new FileSeekableStream(tiffFile)) {
			TIFFDecodeParam decodeParam = null;
			ImageDecoder decoder = ImageCodec.createImageDecoder("tiff", stream,decodeParam);
			RenderedImage image = decoder.decodeAsRenderedImage(0);
			try (FileOutputStream fos = new FileOutputStream(out)) {
				JPEGEncodeParam params = new JPEGEncodeParam();
				params.setQuality(quality);
				ImageEncoder encoder = ImageCodec.createImageEncoder("jpeg", fos, params);
				encoder.encode(image);
			}
		}
		return out;
	}


}
