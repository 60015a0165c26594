/*
 * Exports an OCR data structure as a TEI XML file and copies each page image into an "imgs" folder
 * next to it. save first builds a teiHeader holding the document title. It then walks pages 1 to
 * getPageCount, turning each page's structure elements into TEI elements through the structMapping
 * table. Each element is filled with text built line by line from the ALTO strings of its block,
 * and each page ends with a pb element that points at the copied image. Loading returns null, and
 * tearUp and tearDown return their argument unchanged.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.selmenex.structify.model.handlers.Alto21PageHandler;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.handlers.IStringComparator;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TEIHandler implements IOCRDataStructureHandler{

	// temp folder
	public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";
	public static int globalCounter = 0;

	// mets parameters
	private static final String STRUCTMAP_TYPE = "logical_structmap";
	private static final String STRUCTMAP_ID = "logical_structmap_###";
	private static final String STRUCTMAP_DIVID = "LS";
	private static final String DMD_SEC_ID_PART = "DMD_";

	private String name;
	private String extension;
	private String regex;
	private int idCounter;
	private boolean metsBased;
	private String docListFileName = File.separator + "mets_list.sdl";
	private String docListfileExtension = "*.sdl";
	private String origLocation;
	private IOCRPageDataHandler handler;
	private String ocrRegEx = ".*-ALTO";
	private StructureDescription desc = null;
	private String metsProfileName;
	/**
	 * Maps structure types to TEI element names. getStructMapping does an exact, case-sensitive
	 * lookup, which is why both spellings are listed. Types missing from the map produce no
	 * element at all.
	 */
	private HashMap<String, String> structMapping;
	
	/**
	 * creates a handler for TEI export
	 */
	public TEIHandler() {
		setMetsProfileName("n/a");
		this.name = "TEI";
		this.extension = "*.xml";
		this.regex = "XXX";
		setMetsBased(false);
				
		// structure types mapped to TEI element names
		this.structMapping = new HashMap<String,String>();
		this.structMapping.put("heading", "head");
		this.structMapping.put("Heading", "head");
		this.structMapping.put("footnote", "note");
		this.structMapping.put("Footnote", "note");
		this.structMapping.put("paragraph", "p");
		this.structMapping.put("Paragraph", "p");
		this.structMapping.put("Illustration", "figure");
		this.structMapping.put("illustration", "figure");
		this.structMapping.put("caption", "caption");
		this.structMapping.put("Caption", "caption");
		this.structMapping.put("article", "div");
		this.structMapping.put("Article", "div");
		this.structMapping.put("section", "div");
		this.structMapping.put("Section", "div");
		this.structMapping.put("rubric", "head");
		this.structMapping.put("Rubric", "head");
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

	public void setExtension(String extension) {
		this.extension = extension;
	}

	private static Logger logger = Logger.getLogger(TEIHandler.class);

	@Override
	public IOCRDataStructure load(String location) {
		// Hands off to the two-argument load, which always returns null.
		return load(location, null);
	}

	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
		return null;
	}

	public String tearUp(String location) {

		return location;
	}

	public String tearDown(String location, String folder) {
		return location;
	}

	@Override
	public void save(String locationFile, IOCRDataStructure data) {
		logger.info("Start exporting TEI-File");
		
		// name extension
		String folderName = "imgs";
		
		// tear up
		tearUp(locationFile);
		// locationFile must have a parent directory; a bare file name gives a null parent and
		// fails at the next line. mkdirs does nothing if the folder already exists.
		File folder = new File(locationFile).getParentFile();
		File saveFile = new File(locationFile);
		File imageFolder = new File(folder.getAbsolutePath() + "/" + folderName);
		imageFolder.mkdirs();
		
		FileOutputStream fos = null;
		
		try {

			// create document
			Document doc = XMLUtils.createEmptyDoc();
			// Every element is created in the TEI namespace so the written document is
			// namespace-qualified throughout.
			String namespaceURL = "http://www.tei-c.org/ns/1.0";
			
			// teiheader
			Element root = doc.createElementNS(namespaceURL, "TEI");
			doc.appendChild(root);
			Element header = doc.createElementNS(namespaceURL, "teiHeader");
			Element fileDesc = doc.createElementNS(namespaceURL, "fileDesc");
			Element titleStmt = doc.createElementNS(namespaceURL, "titleStmt");
			Element title = doc.createElementNS(namespaceURL, "title");
			// The title text comes straight from the document metadata; it is the only
			// document-specific value in the header.
			title.setTextContent(data.getDocumentMetadata().getTitle());
			titleStmt.appendChild(title);
			fileDesc.appendChild(titleStmt);
			Element publicationStmt = doc.createElementNS(namespaceURL, "publicationStmt");
			Element p = doc.createElementNS(namespaceURL, "p");
			p.setTextContent("digitized version");
			publicationStmt.appendChild(p);
			fileDesc.appendChild(publicationStmt);
			Element sourceDesc = doc.createElementNS(namespaceURL, "sourceDesc");
			p = doc.createElementNS(namespaceURL, "p");
			p.setTextContent("Perthes");
			sourceDesc.appendChild(p);
			fileDesc.appendChild(sourceDesc);
			header.appendChild(fileDesc);
			root.appendChild(header);
			
			// text
			Element text = doc.createElementNS(namespaceURL, "text");
			
			// pages + content
			for (int actualPage = 1; actualPage <= data.getPageCount(); actualPage ++) {
				// get page infos
				OCRPageData pageData = (OCRPageData) data.getPageData(actualPage);
				
				// get image and save to folder
				File actImg = new File(pageData.getImgFileLocation());
				// Images are flattened into one folder by file name, so pages whose images share a
				// name point at the same copy.
				File newImg = new File(imageFolder.getAbsoluteFile() + "/" + actImg.getName());
				FileUtils.copyFile(actImg, newImg);
				
				// get alto helper
				Alto21PageHandler alto = new Alto21PageHandler();
				ArrayList<StructureTreeElement> pageStructs = data.getPageStructs(actualPage);
				// Groups the page's ALTO strings into blocks; each struct below looks up its own
				// strings by its reading order.
				HashMap<Integer, ArrayList<IString>> blockStringMap = alto.createBlockStringMap(pageData, pageStructs);

				// content
				for (StructureTreeElement struct : pageStructs) {
					String currentName = null;

					// With no strings for this struct, structText stays empty, but a mapped
					// element is still written, just with empty content.
					ArrayList<IString> actBlockStrings = blockStringMap.get(struct.getReadingOrder());
					String structText = "";
					if (actBlockStrings != null) {
						Collections.sort(actBlockStrings,	new IStringComparator());
						// Lines are visited in sorted line-id order, and each line takes the
						// already sorted strings whose parent ref equals that line id. Example:
						// "Hello " and "world" on one line give "Hello world ", which is stored as
						// "Hello world\n".
						for (Integer lineId : alto.getSortedLineIds()) {
							String lineText = "";
							for (IString is : actBlockStrings) {
								if (lineId.equals(is.getParentRef())) {
									lineText += is.getTextContent()
											.trim() + " ";
								}
							}
							// Newlines inside string content become spaces, so each line of
							// structText matches exactly one ALTO line.
							if (lineText.contains("\n")){
								lineText = lineText.replace("\n", " ");
							}
							
							// Lines that are blank after trimming are dropped.
							if (lineText.trim().length() > 0){
								structText += lineText.trim() + "\n";
							}
						}
					}

					// A null name means the type is unmapped, and the struct is skipped.
					currentName = this.getStructMapping(struct);
					
					if (currentName != null){
						Element currentStruct = doc.createElementNS(namespaceURL, currentName);
						if (currentName.equals("note")){
							// Footnotes become note elements marked anchored="false".
							currentStruct.setAttribute("anchored", "false");
						}
						currentStruct.setTextContent(structText.trim());
						text.appendChild(currentStruct);
					}
				}
				
				// page break
				Element pb = doc.createElementNS(namespaceURL, "pb");
				// The page break comes after the page's content, and its facs attribute holds the
				// image path relative to the output file, such as "imgs/name".
				pb.setAttribute("facs", folderName + "/" + actImg.getName());
				text.appendChild(pb);
			}
			
			// write document
			root.appendChild(text);
			fos = new FileOutputStream(saveFile);
			XMLUtils.writeDocumentOnStream(doc, fos);
			fos.flush();
			fos.close();			
		} catch (ParserConfigurationException e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally{
			// Closes the stream again if an exception left it open; errors here are only logged,
			// so they never hide the original exception.
			try {
				if (fos != null){
					fos.flush();
					fos.close();	
				}
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}	
		}

	}

	private String getStructMapping(StructureTreeElement struct) {
		String result = null;
		result = this.structMapping.get(struct.getType());
		return result;
	}

	@Override
	public String getRegEx() {
		return this.regex;
	}

	public void setRegEx(String regex) {
		this.regex = regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		String[] result;
		// Finds METS paths under startFolder using the regex, which defaults to "XXX".
		result = org.selmenex.utils.FileUtils.getMetsPathes(startFolder, this.getRegEx(), true);
		return result;
	}

	@Override
	public boolean isMetsBased() {
		return metsBased;
	}

	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	@Override
	public String getDocListFileName() {
		return docListFileName;
	}

	@Override
	public String getDocListfileExtension() {
		return docListfileExtension;
	}

	public void setDocListFileName(String docListFileName) {
		this.docListFileName = docListFileName;
	}

	public void setDocListfileExtension(String docListfileExtension) {
		this.docListfileExtension = docListfileExtension;
	}

	public String getOrigLocation() {
		return origLocation;
	}

	public void setOrigLocation(String origLocation) {
		this.origLocation = origLocation;
	}
	
	@Override
	public boolean isSaveAble() {
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return false;
	}
	
	@Override
	public void setPageHandler(IOCRPageDataHandler handler){
		this.handler = handler;
	}

	@Override
	public String getOcrRegEx() {
		return ocrRegEx;
	}

	@Override
	public void setOcrRegEx(String ocrRegEx) {
		this.ocrRegEx = ocrRegEx;
	}

	@Override
	public String getMetsProfileName() {
		return this.metsProfileName;
	}

	@Override
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName = metsProfileName;
	}

	@Override
	public ArrayList<String> getMdFieldNames() {
		// Returns null rather than an empty list; callers must check for null.
		return null;
	};
	
	/**
	 * @see org.selmenex.structify.model.interfaces.IOCRDataStructureHandler#getTextUpdateTypes()
	 */
	@Override
	public List<String> getTextUpdateTypes() {
		return null;
	}

}
