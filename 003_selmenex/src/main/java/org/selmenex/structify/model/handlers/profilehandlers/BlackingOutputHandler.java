/*
 * Exports page images as JPEG files into a chosen folder, with every element of type "blackened"
 * painted over as a light gray rectangle. save calls createBlackenedImageExport, which walks the
 * pages in order and loads a page's image through getBufferedImage only when a matching element is
 * found. The loaded image, its path and its input stream are shared fields that cache one image at
 * a time, so all rectangles of a page land on one buffer, which is written and cleared at the end
 * of that page. Loading is not supported. The static helpers turn the first TIFF page into JPEG,
 * either in memory as an iText Image or into a file.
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang.NotImplementedException;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class BlackingOutputHandler extends ENMAPMetsHandlers {

	private String name;
	private String extension;
	private String regex;
	private boolean metsBased;
	private String origLocation;
	private StructureDescription desc = null;
	private String metsProfileName;
	private BufferedImage actOpenImage;
	private Object actOpenImageLocation;
	private FileInputStream actOpenImageStream;
	/**
	 * JPEG quality on the 0.0 to 1.0 scale that compressImage and TiffToJpg accept; 0.20 favours
	 * small files over fidelity.
	 */
	public static float JPEG_QUALITY=0.20f;

	public BlackingOutputHandler() {
		setMetsProfileName("SOF OJS Exporter");
		name="Blackened Images";
		extension="*.jpg";
		regex=".*jpg";
		setMetsBased(false);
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

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	@Override
	public boolean isMetsBased() {
		return metsBased;
	}

	@Override
	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	@Override
	public String getOrigLocation() {
		return origLocation;
	}

	@Override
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
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName=metsProfileName;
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

	@Override
	public void save(String location, IOCRDataStructure data) {
		try {
			// Exceptions are printed and swallowed, so a caller of save gets no signal that the
			// export stopped part way.
			createBlackenedImageExport(location, data, true);
		} catch (DocumentException | IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Covers all "blackened" elements of each page image and writes the
	 * result into the chosen folder.
	 */
	protected String createBlackenedImageExport(String location,
			IOCRDataStructure data, boolean compressImages)
					throws DocumentException, IOException {
		long start = System.currentTimeMillis();

		// determine here if dir or file was indicated
		java.io.File locationFile = new File(location);
		// A file path resolves to its parent folder, so the images are written beside that file
		// rather than into it.
		if(!locationFile.isDirectory()){
			locationFile=locationFile.getParentFile();
		}

		// Page data and page structures are indexed from 1, hence i + 1.
		for (int i = 0; i < data.getPageCount(); i++) {
			OCRPageData actPageData = (OCRPageData) data.getPageData(i + 1);
			String imageLocation = actPageData.getImgFileLocation();

			// iter on elements
			ArrayList<StructureTreeElement> currentPageElments = data.getPageStructs(i + 1);
			// The fill is light gray (RGB 224, 224, 224), not black.
			Color blackingColor=new Color(224, 224, 224);
			for (StructureTreeElement iStructuralElement : currentPageElments) {
				
				StructifiedElement act=(StructifiedElement) iStructuralElement;

				// Only elements with a file pointer and a type of exactly "blackened" are painted,
				// so a page without such elements never loads its image and writes no output file.
				if (act.hasFilePointer()&&act.getType().equals("blackened")) {
					// For the second and later elements of a page this returns the cached buffer,
					// so each rectangle adds to the earlier ones.
					BufferedImage actImage = getBufferedImage(imageLocation);
					Graphics2D g2d =actImage.createGraphics();
					System.out.println("whitening: "+act);
					g2d.setColor(blackingColor);
					// The box grows by 2 pixels on each side and is clamped to the page; for left
					// 10, right 50 and page width 51, the fill runs from 8 to 51, which is 43
					// pixels wide.
					int left=Math.max(0, act.getLeft()-2);
					int top=Math.max(0, act.getTop()-2);
					int right=Math.min(actPageData.getPage().getWidth(), act.getRight()+2);
					int bottom=Math.min(actPageData.getPage().getHeight(), act.getBottom()+2);
					g2d.fillRect(left, top, right-left, bottom-top);	
				}		
			}


			// actOpenImage is non-null here only if this page painted something, and it is cleared
			// afterwards so the next page starts with nothing pending.
			if(actOpenImage != null) {
				actOpenImage.flush();
				// Only the last extension is replaced, so "a.b.tif" becomes "a.b.jpg"; a name
				// without a dot stays as it is.
				File outputLocation = new File(locationFile, new File(imageLocation).getName().replaceFirst("\\.[^.]*$", ".jpg"));
				outputLocation.getParentFile().mkdirs();
				logger.debug("writing: "+outputLocation.getAbsolutePath());
				ImageIO.write(actOpenImage, "jpg", outputLocation);
				// The input stream opened in getBufferedImage stays open until the page has been
				// written, and is closed here.
				actOpenImageStream.close();
				actOpenImage = null;
				actOpenImageLocation = null;
			}
		}

		logger.debug("finished blacking after: "+(System.currentTimeMillis()-start)+"ms");
		return location;
	}






	/**
	 * 
	 * Load the bufferedImage from disk 
	 * 
	 * @param imageLocation
	 * @return
	 * @throws IOException 
	 */
	private BufferedImage getBufferedImage(String imageLocation) throws IOException {

		// check if image is open
		if(actOpenImageLocation!=null && actOpenImageLocation.equals(imageLocation)){
			// Cache hit: the same path returns the already painted buffer instead of rereading the
			// file, which would lose the earlier rectangles.
			return actOpenImage;
		}else{

			// dispose/close current file if any
			if(actOpenImage != null){
				// A different path releases the previous image and closes its stream before the
				// new file is opened.
				actOpenImage.flush();
				actOpenImageStream.close();
				actOpenImage = null;
			}

			actOpenImageStream = new FileInputStream(imageLocation);
			actOpenImage =  ImageIO.read(actOpenImageStream);
			actOpenImageLocation=imageLocation;
			return actOpenImage;
		}
	}

	@Override
	public String getRegEx() {
		return regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		return FileUtils.getFilePathes(startFolder, getRegEx(), false); 
	}

	@Override
	public boolean isSaveAble(){
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return false;
	}

	@Override
	public List<String> getMdFieldNames() {
		return null;
	}

	@Override
	public List<String> getTextUpdateTypes() {
		return null;
	}

	private static boolean isTif(String imgName) {
		// Matches on the suffix alone and in its all-lowercase or all-uppercase spelling, so
		// "scan.TIF" matches but "scan.Tif" does not.
		if(imgName.endsWith("tiff")
				||imgName.endsWith("tif")
				||imgName.endsWith("TIFF")
				||imgName.endsWith("TIF")){
			return true;
		}
		return false;
	}

	public static Image compressImage(File tiffFile, float quality) throws IOException {
		// Decodes only the first TIFF page (index 0) through JAI, then encodes it as JPEG in
		// memory.
		SeekableStream stream = new FileSeekableStream(tiffFile);
		TIFFDecodeParam param = null;
		ImageDecoder decoder = ImageCodec.createImageDecoder("tiff", stream, param);
		RenderedImage image = decoder.decodeAsRenderedImage(0);

		// Find a jpeg writer
		ImageWriter writer = null;
		Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix("jpeg");
		// The first writer registered for the "jpeg" suffix is used; with none at all an
		// IllegalStateException is raised.
		if (writers.hasNext()) {
			writer = writers.next();
		}else
			throw new IllegalStateException("No writers found");


		// set compression
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		// ImageWriteParam accepts a compression quality only in explicit mode; without this line
		// setCompressionQuality would throw.
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(quality);

		ByteArrayOutputStream bos = new ByteArrayOutputStream(32768);  
		ImageOutputStream ios = ImageIO.createImageOutputStream(bos);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(image, null, null), writeParam);
		ios.flush();
		Image img = null;
		try {
			// If iText rejects the bytes, the error is printed and null is returned, so callers
			// must handle a null Image.
			img = Image.getInstance(bos.toByteArray());
		} catch (BadElementException e) {
			e.printStackTrace();
		}
		//dispose
		bos.close(); 
		ios.close();
		writer.dispose();
		stream.close();
		return img;
	}

	public static File TiffToJpg(File tiffFile, File out,  float quality) throws IOException {
		// Same first-page decode as compressImage, but written straight to the out file with JAI's
		// own JPEG encoder; the file passed in is returned.
		SeekableStream stream = new FileSeekableStream(tiffFile);
		TIFFDecodeParam param = null;
		ImageDecoder decoder = ImageCodec.createImageDecoder("tiff", stream, param);
		RenderedImage image = decoder.decodeAsRenderedImage(0);

		FileOutputStream fos = new FileOutputStream(out);
		JPEGEncodeParam encodeParam = new JPEGEncodeParam();
		encodeParam.setQuality(quality);
		ImageEncoder encoder = ImageCodec.createImageEncoder("jpeg", fos, encodeParam);
		encoder.encode(image);
		fos.close();
		return out;
	}

}
