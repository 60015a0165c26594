/*
 * Exports an OCR data structure to a TEI XML file; the handler can save but not load, since load
 * always returns null and isLoadAble is false. save builds a DOM with a TEI root and a teiHeader
 * holding the document title and fixed publication and source statements. It then builds a text
 * element that, page by page, holds one element per mapped structure, followed by a pb page break.
 * Each structure's text is gathered from the page's OCR strings, grouped by block through a fresh
 * Alto21PageHandler and joined line by line. Page images are copied into an imgs folder beside the
 * output file, and each pb facs attribute points at the copied image by relative path.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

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
	
	public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";
	public static int globalCounter = 0;

	    private static final String STRUCTMAP_TYPE = "logical_structmap";

	    private static final String STRUCTMAP_ID = "logical_structmap_###";

	    private static final String STRUCTMAP_DIVID = "LS";

	    private static final String DMD_SEC_ID_PART = "DMD_";

		private String name;
	private String extension;
	private String regex;
	private int idCounter;
	private boolean metsBased;
	private String docListFileName = File.separator+"mets_list.sdl";
	private String docListfileExtension = "*.sdl";
	private String origLocation;
	private IOCRPageDataHandler handler;
	private String ocrRegEx = ".*-ALTO";
	private StructureDescription desc = null;
	private String metsProfileName;
	/**
	 * Maps a structure type to a TEI element name, for example a "footnote" structure becomes a
	 * note element; a structure whose type has no entry produces no element at all.
	 */
	private HashMap<String, String> structMapping;
	
	
 	
	public TEIHandler(){
		setMetsProfileName("n/a");
		this.name ="TEI";
		this.extension ="*.xml";
		// The regex is what analyseFolder passes to getMetsPathes when scanning a folder.
		this.regex ="XXX";
		setMetsBased(false);
		
		this.structMapping = new HashMap<String,String>();
		this.structMapping.put("heading", "head");
		this.structMapping.put("footnote", "note");
		this.structMapping.put("paragraph", "p");
		this.structMapping.put("illustration", "figure");
		this.structMapping.put("caption", "caption");
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getExtension() {
		return this.extension;
	}
	
	public void setExtension(String s){
		this.extension = s;
	}

	private static Logger logger = Logger.getLogger(TEIHandler.class);

	
	@Override
	public IOCRDataStructure load(String location) {
		return load(location, null);
	}


	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
		// Always null, whatever the description, matching isLoadAble returning false.
		return null;
	}
	
	/**
	 * Returns the location unchanged; nothing is unpacked for this format.
	 */
	public String tearUp(String location) {
		return location;
	}


	/**
	 * Returns the location unchanged; the folder argument is not used.
	 */
	public String tearDown(String location, String folder) {
		
		return location;
	}	
	
	
	@Override
	public void save(String locationFile, IOCRDataStructure data) {

		logger.info("Start exporting TEI-File");

		String folderName = "imgs";
		
		// tearUp returns its argument unchanged here, so every path below is built from
		// locationFile itself.
		tearUp(locationFile);
		
		File folder = new File(locationFile).getParentFile();
		File saveFile = new File(locationFile);
		// The image folder is created next to the output file; mkdirs does nothing if it already
		// exists.
		File imageFolder = new File(folder.getAbsolutePath()+"/"+folderName);
		imageFolder.mkdirs();
		FileOutputStream fos = null;

		try {

			Document doc = XMLUtils.createEmptyDoc();
			
			String namespaceURL = "http://www.tei-c.org/ns/1.0";
			
			
			// TEI Element
			Element root = doc.createElementNS(namespaceURL, "TEI");
			doc.appendChild(root);
			
			// TEI Header
			Element header = doc.createElementNS(namespaceURL, "teiHeader");
			// TEI Filedesc
			Element fileDesc = doc.createElementNS(namespaceURL, "fileDesc");
			// TEI Titlestatement
			Element titleStmt = doc.createElementNS(namespaceURL, "titleStmt");
			Element title = doc.createElementNS(namespaceURL, "title");
			title.setTextContent(data.getDocumentMetadata().getTitle());
			titleStmt.appendChild(title);
			fileDesc.appendChild(titleStmt);
			
			// TEI PublicationStatement
			Element publicationStmt = doc.createElementNS(namespaceURL, "publicationStmt");
			Element publicationP = doc.createElementNS(namespaceURL, "p");
			publicationP.setTextContent("digitized version");
			publicationStmt.appendChild(publicationP);
			fileDesc.appendChild(publicationStmt);
			
			
			// TEI SourceStatement
			Element sourceDesc = doc.createElementNS(namespaceURL, "sourceDesc");
			Element sourceP = doc.createElementNS(namespaceURL, "p");
			sourceP.setTextContent("Perthes");
			sourceDesc.appendChild(sourceP);
			fileDesc.appendChild(sourceDesc);
			
			header.appendChild(fileDesc);
			root.appendChild(header);
			
			// Text Element
			Element text = doc.createElementNS(namespaceURL, "text");
			
			// Pages are numbered from 1, so the loop runs up to and including getPageCount.
			for(int i = 1; i <= data.getPageCount(); i++){
				
				OCRPageData pageData = (OCRPageData) data.getPageData(i);
				
				File actImg = new File(pageData.getImgFileLocation());
				File newImg = new File(imageFolder.getAbsoluteFile()+"/"+actImg.getName());
				// The copy keeps the image's file name, which is what the pb facs attribute below
				// refers to.
				FileUtils.copyFile(actImg, newImg);
				
				Alto21PageHandler pageHandler = new Alto21PageHandler();
				ArrayList<StructureTreeElement> pageStructs = data.getPageStructs(i);
				// The map is keyed by block reading order, which is why the lookup below uses
				// struct.getReadingOrder().
				HashMap<Integer, ArrayList<IString>> blockStrings = pageHandler.createBlockStringMap(pageData, pageStructs );
				
				for(StructureTreeElement struct : pageStructs){

					// get all lines of a block and create a String
					ArrayList<IString> actBlockStrings = blockStrings.get(struct.getReadingOrder());
					String structText = "";
					// A structure with no strings in the map still gets its element, with empty
					// text.
					if(actBlockStrings!=null){
						
						Collections.sort(actBlockStrings, new IStringComparator());
						// For each line id, the sorted strings whose parentRef matches are trimmed
						// and joined with spaces. For example, the strings "Hello " and "world" on
						// one line give "Hello world ", which becomes the row "Hello world"
						// followed by a newline.
						for(Integer lineId: pageHandler.getSortedLineIds()){
							String lineText = "";
							for(IString is: actBlockStrings){
								if(lineId.equals(is.getParentRef())){
									lineText += is.getTextContent().trim()+ " ";
								}
							}
							// Newlines inside string content are flattened, so each OCR line
							// becomes exactly one row of the structure's text.
							if(lineText.contains("\n")){
								lineText = lineText.replace("\n", " ");
							}
							// Lines with no text are dropped, so blank lines never reach the
							// output.
							if(lineText.trim().length()>0){
								structText+=lineText.trim()+"\n";
							}
						}
					}
					
					String currentName = getStructMapping(struct);
					if(currentName!=null){
						Element currentStruct = doc.createElementNS(namespaceURL, currentName);
						// Notes are written as unanchored, since no reference point in the text is
						// recorded for them.
						if(currentName.equals("note")){
							currentStruct.setAttribute("anchored", "false");
						}
						// The trim removes the newline that follows the last row.
						currentStruct.setTextContent(structText.trim());
						text.appendChild(currentStruct);
					}
				}
				
				// page break referencing the copied page image
				Element pb = doc.createElementNS(namespaceURL, "pb");
				pb.setAttribute("facs", folderName+"/"+actImg.getName());
				text.appendChild(pb);

			}
			
			root.appendChild(text);
			
			// The file is written only after every page has been processed, so a failure on any
			// page leaves no TEI file, though images copied earlier remain.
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
		}catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally {
			// Exceptions while flushing or closing here are only logged, so they never replace an
			// exception already thrown from the try block.
			try {
				if(fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}
		}		
	}

	private String getStructMapping(StructureTreeElement struct){

		// Returns null for structure types missing from structMapping, which save treats as "skip
		// this structure".
		return structMapping.get(struct.getType());
	}







	@Override
	public String getRegEx() {
		return this.regex;
	}
	

	public void setRegEx(String regEx){
		this.regex = regEx;
	}
	

	@Override
	public String[] analyseFolder(String startFolder) {
		return org.selmenex.utils.FileUtils.getMetsPathes(startFolder, getRegEx(), true);
	}


	@Override
	public boolean isMetsBased() {
		return this.metsBased;
	}
	
	public void setMetsBased(boolean b){
		this.metsBased = b;
	}


	@Override
	public String getDocListFileName() {
		return docListFileName;
	}


	@Override
	public String getDocListfileExtension() {
		return docListfileExtension;
	}
	
	public void setDocListFileName(String name){
		this.docListFileName = name;
	}
	
	public void setDocListfileExtension(String ext){
		this.docListfileExtension = ext;
	}
	
	public String getOrigLocation() {
		return this.origLocation;
	}

	public void setOrigLocation(String location) {
		this.origLocation = location;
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
	public void setPageHandler(IOCRPageDataHandler handler) {
		// save does not read this field; it creates its own Alto21PageHandler for each page.
		this.handler = handler;
		
	}
	

	@Override
	public String getOcrRegEx(){
		return this.ocrRegEx;
	}
	
	@Override
	public void setOcrRegEx(String regEx){
		this.ocrRegEx = regEx;
	}	
	

	@Override
	public String getMetsProfileName() {
		return metsProfileName;
	}


	@Override
	public void setMetsProfileName(String name) {
		this.metsProfileName = name;
	}

	@Override
	public ArrayList<String> getMdFieldNames() {
		// Always null; this handler defines no metadata field names.
		return null;
	}
}
