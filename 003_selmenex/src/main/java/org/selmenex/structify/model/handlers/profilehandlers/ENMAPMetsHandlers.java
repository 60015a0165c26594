/*
 * Reads a METS XML document into an OCR data structure and writes one back out. Loading finds the
 * METS file, checks its PROFILE, and sorts each mets:file into parallel lists by ID suffix. It
 * then builds one page record per image, adds pagination and page type from the physical structmap
 * and MODS metadata from the document, and turns the logical structmap into a StructifiedElement
 * tree. The parallel lists filled during loading are read again while the tree is built, so they
 * must be filled first. Saving prepares the target folder, builds a fresh METS document from the
 * data, replaces its logical structmap, overwrites MODS fields and writes the file.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.DEATimer;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.MetsUtils;
import org.selmenex.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ENMAPMetsHandlers implements IOCRDataStructureHandler {
	
	/**
	 * save checks whether the current data location contains this prefix to decide whether that
	 * location is already the working folder.
	 */
	public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";
	public static int globalCounter = 0;
	
	/**
	 * The four constants below shape the rebuilt logical structmap: "###" is replaced by a count,
	 * div IDs are "LS" plus a counter (LS1, LS2, ...), and a div with its own metadata gets the
	 * section ID "DMD_" plus its div ID, e.g. "DMD_LS3".
	 */
	private static final String STRUCTMAP_TYPE = "logical_structmap";
	private static final String STRUCTMAP_ID = "logical_structmap_###";
	private static final String STRUCTMAP_DIVID = "LS";
	private static final String DMD_SEC_ID_PART = "DMD_";
	
	
	/**
	 * Path of the structure description used by load when the document has no logical structure
	 * and the caller passed no description.
	 */
	private static final String DEFAULT_STRUCTURE_DESC = "structureDocs/commonStructures.xml";
	

	private String name;
	private String extension;
	private String regex;
	/**
	 * Shared by parseStructMap, createStructmap and appendChilds; reset to zero at the start of
	 * each structmap build so div IDs restart at LS1.
	 */
	private int idCounter;
	private boolean metsBased;
	/**
	 * Starts with the platform file separator so it can be appended directly to a folder path.
	 */
	private String docListFileName = File.separator + "mets_list.sdl";
	private String docListfileExtension = "*.sdl";
	private String origLocation;
	private IOCRPageDataHandler handler;
	/**
	 * Selects which OCR files are primary in load and which mets:area FILEIDs count as OCR areas;
	 * in createFreshENMAP, substring(2) drops the leading ".*", so ".*-ALTO" yields the suffix
	 * "-ALTO".
	 */
	private String ocrRegEx = ".*-ALTO"; //alternative: ".*-ABBYY
	
	
	/**
	 * Set on each load call; it stays null when the one-argument load is used.
	 */
	private StructureDescription desc = null;
	
	
	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the extension
	 */
	@Override
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	
	/**
	 * The profile name must equal the document's PROFILE attribute, or load rejects the document;
	 * regex finds METS files ending in "mets.xml" when a folder is given.
	 */
	public ENMAPMetsHandlers(){
		setMetsProfileName("ENMAP");
		this.name = "ENMAP Mets";
		this.extension = "*.xml";
		this.regex = ".*mets.xml";
		setMetsBased(true);
	}

	
	protected static Logger logger = Logger.getLogger(ENMAPMetsHandlers.class);
	
	
	/**
	 * Parallel lists filled by readFilePathes: for each kind (ABBYY, image, ALTO, index ALTO),
	 * index i of the files, ids and seqs lists describes the same mets:file. They are rebuilt on
	 * every load.
	 */
	private ArrayList<String> ocrFiles, imgFiles, ocrIds, imgIds, ocrSeqs, imgSeqs, altoFiles, altoIds, altoSeqs, idxFiles, idxIds, idxSeqs;

	
	/*IMPLEMENTED IOCRDataStructureHandler METHODS:*/

	@Override
	public IOCRDataStructure load(String location){
		// Passes no structure description, so a document without logical structure gets a root
		// built from the default description file.
		return load(location,null);
	}
		
	
	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
		IOCRDataStructure data= new OCRDataStructure();
		data.setIsLoaded(false);
		if(location==null || location.length()<=0) return data;
		logger.info("start opening: "+location);
		this.desc=desc;
		String actMetsLoc=location;
		
		// Turns the location into the working folder used as the base for relative hrefs, e.g.
		// "/books/a/mets.xml" becomes "/books/a".
		location=tearUp(location);
		
		
		// A location not ending in ".xml" is treated as a folder, and the first METS path found in
		// it is used.
		if(actMetsLoc!= null && !actMetsLoc.endsWith(".xml")) {
			String[] metsPathes = FileUtils.getMetsPathes(location, regex);
			if(metsPathes.length==0) return data;
			actMetsLoc=metsPathes[0];
		}
		File docFile = new File(actMetsLoc);
		if(!docFile.exists() || !docFile.isFile()) return data;
	
		logger.debug("file found: "+location);

		
		String mets2Use=actMetsLoc;
		
		data.setOCRPageDataHandler(handler);
		
		Document doc= XMLUtils.getDocumentFromFileWOE(mets2Use);
		logger.debug("mets-xml parsed: " + mets2Use);
		
		
		logger.debug("profile matches: "+isExpectedProfileName(doc));
		if(!isExpectedProfileName(doc)) {
			return data;
		}
		// Must run before the page loop and before parseStructMap, both of which read the lists it
		// fills.
		readFilePathes(doc);
		logger.debug("file pathes extracted from mets-file: "+ocrFiles.size()+" ocr files, "+altoFiles.size()+" alto files, "+ imgFiles.size()+" image files");
		
		// One page per image file, keyed from 1 in list order; the OCR, ALTO and index files are
		// paired with images by list position, not by SEQ.
		for(int i=0;i<imgFiles.size(); i++){
			// With the default ".*-ALTO" regex, both this location and the derivative below
			// resolve to the same ALTO file; with an ABBYY regex, the ABBYY file becomes the
			// primary OCR location.
			String actOcrLocation=getOcrRegEx().contains("ABBYY") ?   createLocalFilePath(ocrFiles.get(i),location) : (altoFiles.size()>0? createLocalFilePath(altoFiles.get(i),location):null );
			String actOcrDerivat=getOcrRegEx().contains("ALTO") && altoFiles.size()>i ?   createLocalFilePath(altoFiles.get(i),location) : (ocrFiles.size()>0? createLocalFilePath(ocrFiles.get(i),location):null );
			String actIdxLocation= idxFiles.size()>0 ? createLocalFilePath(idxFiles.get(i),location) : null ;
			String actImgLocation= createLocalFilePath(imgFiles.get(i),location);
			// The IDs follow the same choice of list as the locations above, so each page's
			// location and ID refer to the same mets:file.
			String actOcrId=  (actOcrLocation!=null) && getOcrRegEx().contains("ABBYY") ? ocrIds.get(i) : ( altoFiles.size()>0? altoIds.get(i):null);
			String actDerivatId= (actOcrDerivat!=null) && getOcrRegEx().contains("ALTO") && altoFiles.size()>i ? altoIds.get(i) : ( ocrFiles.size()>0? ocrIds.get(i):null);
			String actImgId= actImgLocation!=null ? imgIds.get(i) : null;
			String actIdxId= actIdxLocation!=null ? idxIds.get(i) : null;
			data.setPageData( (i+1), new OCRPageData(actOcrLocation, actImgLocation,actOcrDerivat,actIdxLocation,actOcrId,actImgId,actDerivatId,actIdxId ));
		}
		// Runs after all pages exist, because it matches pages to physical divs by their image
		// IDs.
		extentPageDataByPageTypeAndPagination(data.getPageMap(),doc);
		
		
		Element root = doc.getDocumentElement();
		String objid = root.getAttribute("OBJID");
		
		// The MODS section is looked up by "MODS_" plus OBJID, e.g. OBJID "X1" gives "MODS_X1"; an
		// empty result falls back to a section named "MODS".
		if(objid!=null && objid.length()>0) data.setDocumentMetadata(MetsUtils.readModsMetadata(doc,"MODS_"+objid));
		
		if(data.getDocumentMetadata()!=null && data.getDocumentMetadata().size()<=0){
			//mods section by OBJID not found, try plain MODS section
			data.setDocumentMetadata(MetsUtils.readModsMetadata(doc,"MODS"));
		}
		logger.debug("mods-data parsed: "+data.getDocumentMetadata().size()+" fields");
		
		// Takes the first OBJID attribute anywhere in the document, not only on the root.
		data.setOBJID(XMLUtils.selectString(doc, "(//@OBJID[1])"));
		data.setLocation(location);
		data.setMetsLocation(actMetsLoc);
		
		//Structure Handling
		logger.debug("start extracting structure data ...");
		StructifiedElement rootElem=parseStructMap(doc,desc,data);
		logger.debug("parseStructMap processed " +cnt + " elements");
		
		// A null result (parse error) or a childless root both lead to a fresh root built from the
		// structure description, labelled with the document title or, if there is none, the
		// description's tag name.
		if(rootElem==null  || ! rootElem.hasChilds()){
			//no Structure present, create own from book-data and configured Root descriptions
			if(desc==null){
				try {
					desc = new StructureDescription(DEFAULT_STRUCTURE_DESC);
				} catch (JAXBException e) {
					e.printStackTrace();
				}
			}
			StructifiedElement newRoot = new StructifiedElement(desc.getRootDescription());
			String title = data.getDocumentMetadata().getTitle();
			newRoot.setTypeUnchecked(desc.getRootDescription().getType());
			newRoot.setLabel(title!=null&&title.length()>0?title:desc.getRootDescription().getTagsName());
			data.setTreeRoot(newRoot);
		} else {
			String title = data.getDocumentMetadata().getTitle();
			if (title != null && !title.isEmpty()){
				rootElem.setLabel(title);
			}
			data.setTreeRoot(rootElem);
			logger.debug("finished extracting structure data, root: " + rootElem);
		}
		
		// Loaded when either the ABBYY count or the ALTO count equals the image count, e.g. 10
		// images, 10 ALTO files and 0 ABBYY files pass.
		boolean isLoaded=( (ocrFiles.size()==imgFiles.size()) ||  (altoFiles.size() == imgFiles.size()) );
		data.setIsLoaded(isLoaded);
		if(isLoaded){
			logger.info("loaded METS-Data from: "+mets2Use);
		}else{
			logger.info("unable to load METS-Data from: "+mets2Use);
		}
		
		return data;
	}
	
	
	/**
	 * For each page, it scans the divs below the physical structmap's top-level div for the first
	 * one whose direct mets:fptr child has a FILEID equal to the page's image ID. That div's
	 * ORDERLABEL and TYPE are copied when non-empty. The cost is pages times divs.
	 */
	private void extentPageDataByPageTypeAndPagination(HashMap<Integer, IOCRPageData> pageMap, Document doc) {
		
		NodeList pageDivs = XMLUtils.selectNodes(doc, "//*[@LABEL='Physical Structure' or @TYPE='physical_structure' or @ID='physical_structmap_1']/*//*[name()='mets:div']");
		
		Set<Map.Entry<Integer, IOCRPageData>> entrySet = pageMap.entrySet();
		
		for( Map.Entry<Integer, IOCRPageData> entry : entrySet){
			Integer actPos =  entry.getKey();
			IOCRPageData pageData = entry.getValue();
			for(int i=0;i<pageDivs.getLength();i++){
				Element actDiv =( Element) pageDivs.item(i);
				String actPagi = actDiv.getAttribute("ORDERLABEL");
				String actType= actDiv.getAttribute("TYPE");
				//get child mets:fptr
				NodeList childs= actDiv.getChildNodes();
				boolean passt = false;
				for(int j=0; j<childs.getLength()  ; j++){
					// Only direct children are checked, so a mets:fptr nested deeper in the div is
					// not considered.
					if(childs.item(j).getNodeName()!=null && childs.item(j).getNodeName().equals("mets:fptr")){
						Element fptr =( Element)childs.item(j);
						String actFileId = fptr.getAttribute("FILEID");
						if(actFileId!=null && actFileId.equals(pageData.getImgId()) ){
							passt = true;
							break;
						}
					}
				}
				
				if(passt){
					if(actPagi !=null &  actPagi.length()>0) {
						pageData.setPagination(actPagi);
					}
					if(actType!=null &  actType.length()>0) {
						pageData.setPageType(actType);
					}
					break;
				}
					
			}
		}
	}

	private String createLocalFilePath(String actLocation, String baseDir) {
		String res=null;
		if(actLocation.contains("file:///")){
			res= actLocation.replace("file:///.", baseDir);
		}else{ //only two slashes
			res= actLocation.replace("file://.", baseDir);
		}
		return res;
	}

	/**
	 * Each mets:file is sorted by the suffix of its ID: -ABBYY, -ALTO, -INDEXALTO or -OCRMASTER
	 * (images). Since matches must cover the whole ID, "p1-INDEXALTO" does not match "-ALTO".
	 * Files whose ID has none of these suffixes are ignored. Lists keep document order.
	 */
	private void readFilePathes(Document doc) {
		ocrFiles=new ArrayList<String>();
		altoFiles= new ArrayList<String>();
		idxFiles = new ArrayList<String>();
		imgFiles = new ArrayList<String>();
		ocrIds=new ArrayList<String>();
		altoIds= new ArrayList<String>();
		idxIds=  new ArrayList<String>();
		imgIds=  new ArrayList<String>();
		ocrSeqs=new ArrayList<String>();
		altoSeqs= new ArrayList<String>();
		idxSeqs=  new ArrayList<String>();
		imgSeqs=  new ArrayList<String>();
		
		try {
			// Matches the literal qualified name, so files must use the "mets" prefix to be found.
			NodeList fileList = doc.getElementsByTagName("mets:file");
			for(int i=0;i<fileList.getLength();i++){
				Element actFileElement = (Element) fileList.item(i);
				String actId = actFileElement.getAttribute("ID");
				String actSeq = actFileElement.getAttribute("SEQ");
				NodeList flocatList = actFileElement.getElementsByTagName("mets:FLocat");
				// A file with no mets:FLocat or with several is skipped entirely, leaving no entry
				// in any list.
				if(flocatList==null || flocatList.getLength()!=1) continue;
				Element fLocatElement=(Element)flocatList.item(0);
				String href =fLocatElement.getAttribute("xlink:href");
				
				if(href!=null){
					if(actId!=null && actId.matches(".*-ABBYY")){
						ocrFiles.add(href);
						ocrIds.add(actId);
						ocrSeqs.add(actSeq);
					}else if(actId!=null && actId.matches(".*-ALTO")){
						altoFiles.add(href);
						altoIds.add(actId);
						altoSeqs.add(actSeq);
					}else if(actId!=null && actId.matches(".*-INDEXALTO")){
						idxFiles.add(href);
						idxIds.add(actId);
						idxSeqs.add(actSeq);
					}else if(actId!=null && actId.matches(".*-OCRMASTER")){
						imgFiles.add(href);
						imgIds.add(actId);
						imgSeqs.add(actSeq);
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}




	public boolean isExpectedProfileName( Document doc) {
		String profileName=MetsUtils.getProfileName(doc);
		String wantedProfileName=getMetsProfileName(); 
		// Calling equals on the wanted name means a document without a readable profile yields
		// false rather than failing.
		if(wantedProfileName.equals(profileName)) return true;
		return false;
	}




	/**
	 * Counts processed structmap nodes for the log line in load; it only grows and is never reset
	 * between loads.
	 */
	private int cnt = 0;
	/**
	 * Starts from a root holding the root description when one is given. The children of every
	 * element with TYPE logical_structmap are scanned; each mets:div among them sets the root's
	 * type and label and adds its children under the same root. With several such divs, the last
	 * one's type and label remain. Any exception yields null, which load treats as no structure.
	 */
	private StructifiedElement parseStructMap(Document doc, StructureDescription desc, IOCRDataStructure data) {
		try {
			idCounter=0;						
			ArrayList<NodeDescription> descs = new ArrayList<NodeDescription>();
			if(desc!=null) descs.add(desc.getRootDescription());
			StructifiedElement root =   new StructifiedElement(descs);
			root.setLabel("Test");
			NodeList structMaps = XMLUtils.selectNodes( doc, "//*[@TYPE='logical_structmap']/*");
			logger.debug("found structmaps: "+structMaps.getLength());
			if(structMaps==null || structMaps.getLength()<1) return root;
			for(int i=0;i<structMaps.getLength();i++){
				cnt++;
				if("mets:div".equals(structMaps.item(i).getNodeName())){
					Element actStructMapRootDiv=(Element)structMaps.item(i);
					logger.debug("start parsing structmap: "+actStructMapRootDiv.getAttribute("ID"));
					//actual structMapDiv as root for possible more structmaps
					root.setTypeUnchecked(actStructMapRootDiv.getAttribute("TYPE"));
					root.setLabel(actStructMapRootDiv.getAttribute("LABEL"));
					createStructureTreeChildElements(actStructMapRootDiv,root,doc,desc,data);
				}
			}
			return root;
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Walks the child nodes recursively. A mets:div becomes a new tree element, and a mets:fptr
	 * supplies the parent's page index and box coordinates. The parent's page index is taken from
	 * its first child div after that child's subtree is built, so the index spreads upward from
	 * the first leaf.
	 */
	private void createStructureTreeChildElements(Element actStructMapRootDiv, StructifiedElement parent, Document doc, StructureDescription desc, IOCRDataStructure data) {
		boolean first = true; // first significant child
		
		NodeList childDivs = actStructMapRootDiv.getChildNodes();
		int l=childDivs.getLength();
		for(int i=0;i<l;i++){ 
			String actNodeName=childDivs.item(i).getNodeName();
			if("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)){
				cnt++;
			
				if("mets:div".equals(actNodeName)){
					Element actChild = (Element)childDivs.item(i);	
					StructifiedElement newChild = new StructifiedElement(parent.getChildDescriptions());
					
					parent.addChild(newChild);	
					
					newChild.setType(actChild.getAttribute("TYPE"));
					newChild.setLabel(actChild.getAttribute("LABEL"));
					
					String actDmdId = actChild.getAttribute("DMDID");
					if(actDmdId!=null && !actDmdId.isEmpty()){
						//Metadata
						newChild.setMetadata(readMetadata(doc,actDmdId));
						
						//Type instead of genre
						ArrayList<String> types = newChild.getMetadata().getGenres();
						// A genre like "STRUCTIFY:chapter" is removed from the metadata and
						// becomes the element's type "chapter"; substring(10) skips the
						// 10-character prefix.
						for (String type : types){
							if(type!=null && type.startsWith("STRUCTIFY:")){
								MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
								mds.removeType(type);
								newChild.setMetadata(mds);
								newChild.setTypeUnchecked(type.substring(10));
							}
						}
						
						//set label by metadata
						newChild.getMetadata().getTitles();
						// The first title becomes the label and is removed from the metadata so it
						// is not stored twice.
						if(newChild.getMetadata().getTitles().size()>0){
							String title = newChild.getMetadata().getTitles().get(0);
							MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
							mds.removeTitle(title);
							newChild.setMetadata(mds);
							newChild.setLabel(title);
						}
					}
						
					createStructureTreeChildElements(actChild,newChild,doc,desc,data);
					
					if(first){
						parent.setPageIndex(newChild.getPageIndex());
						first = false;
					}
					
				}else if(parent.hasFilePointer()==false && "mets:fptr".equals(actNodeName) ){
					Element actChild = (Element)childDivs.item(i);			   
					//get first area whose FILEID matches the OCR file pattern
					NodeList areas =actChild.getElementsByTagName("mets:area");
					Element area=null;
					for(int j=0;j<areas.getLength();j++){
						Element act = (Element)areas.item(j);
						if(act.getAttribute("FILEID").matches(this.getOcrRegEx())) {
							area=act; break;
						}
					}

					if(area!=null){
						// COORDS may be comma-separated or space-separated, e.g. "10,20,300,400"
						// splits into four parts; the order is left, top, right, bottom.
						String[] coords= area.getAttribute("COORDS").split(",");
						if(coords.length!=4) coords = area.getAttribute("COORDS").split(" ");
						String fileId= area.getAttribute("FILEID");
						
					
						//Border Color
						if(parent != null && desc!=null){
							parent.setBorderColor(desc.getColorByType(parent.getType()));
						}
						//corresponding pageIndex
						if(((altoIds.size() > 0) && fileId.contains("ALTO"))){
							parent.setPageIndex(Integer.parseInt(altoSeqs.get(altoIds.indexOf(fileId))));
						}
						if((ocrIds.size() > 0) && fileId.contains("ABBYY")){
							parent.setPageIndex(Integer.parseInt(ocrSeqs.get(ocrIds.indexOf(fileId))));
						}
						
						// adapt to difference between original image measurement and adapted measurement
						
						double actMeasurementFactor = ((OCRPageData) data.getPageData(parent.getPageIndex())).getMeasurementFactor();
						parent.setLeft(convertCoordPos(coords[0].trim(),actMeasurementFactor));
						parent.setTop(convertCoordPos(coords[1].trim(),actMeasurementFactor));
						parent.setRight(convertCoordPos(coords[2].trim(),actMeasurementFactor));
						parent.setBottom(convertCoordPos(coords[3].trim(),actMeasurementFactor));
						parent.setHasFilePointer(true);
					}
				}
			}
			
		}		
	}
	
	
	/**
	 * The cast truncates toward zero, e.g. 101 times 0.5 gives 50; a non-integer string throws,
	 * which parseStructMap catches and turns into a null result.
	 */
	private int convertCoordPos(String trim, double actMeasurementFactor) {
		return (int)(Integer.parseInt(trim)  *(actMeasurementFactor) );
	}




	public IMetadataStruct readMetadata( Document doc, String dmdId) {
		return MetsUtils.readModsMetadata(doc, dmdId);		
	}
	
	
	
	private IMetadataStruct getMetadataByDMDID(String attribute , Document doc) {
		return null;
	}

	private IMetadataStruct getMetadataByDMDID(String attribute) {
		return null;
	}

	
	/**
	 * Determines the working folder for the given location.<br>
	 * If the location is not an existing file but ends with .xml, its absolute path is returned,
	 * otherwise the parent folder of the location.
	 * @param location
	 * @return the working folder
	 */
	public String tearUp(String location){
		// Example: an existing folder "/books/a" returns its absolute path, while
		// "/books/a/mets.xml" returns "/books/a" whether or not that file exists.
		File act= new File(location);
		if((!act.isFile())&& !location.endsWith(".xml")){
			return act.getAbsolutePath();
		}
		return act.getParent();
	}
		
	/**
	 * Counterpart of the tearUp method.
	 * Currently returns the given locationFile unchanged.
	 * @param locationFile
	 */
	public String tearDown(String locationFile, String folder){
		return locationFile;
	}

	
	@Override
	public void save(String locationFile, IOCRDataStructure data){
		logger.info("Start exporting METS-File");
		data.getOBJID();
		boolean isDestinationReady = false;
		
		//copy additional files in folder
		String oldLocation = data.getLocation();
		File tempFolder = (oldLocation.contains(TEMP_FOLDER_PREFIX)? new File(oldLocation) : new File(locationFile).getParentFile());
		
		String location = tempFolder.getAbsolutePath(); 
		String[] locationNames = new File(location).list();
		List<String> locationFiles = locationNames!=null ? Arrays.asList(locationNames) : new ArrayList<String>();
		if(oldLocation.equals(location) || locationFiles.contains("OCRmaster")) {
			isDestinationReady = true;
		} else {
			File destFile = new File( location );
			File srcFile = new File( oldLocation );
			destFile.mkdirs();
			try {
				FileUtils.copyFolder(srcFile, destFile);
				isDestinationReady = true;
			} catch (IOException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
		
		if(isDestinationReady){
			try {
				Document doc=null;
				doc = createFreshENMAP(locationFile,data);
				
				// Setting PROFILE to this handler's profile name lets load accept the saved file
				// again.
				doc.getDocumentElement().setAttribute("PROFILE",getMetsProfileName());
				DEATimer t = new DEATimer();
				t.add("start");
				try{
				createStructmap(doc,data);
				}catch(Exception e){
					logger.error(e);
					e.printStackTrace();
					// A failure while building the structmap stops the save before any file is
					// written.
					throw new RuntimeException(e);
				}
				t.add("created structmap");
				writeMetadata(doc, data); //writes TypeField too
				t.add("written md");
				// ".xml" is appended when missing, e.g. "out/book" is written as "out/book.xml".
				String newFileName = locationFile!=null && locationFile.endsWith(".xml") ?  locationFile : locationFile+".xml";
				
				XMLUtils.writeDocument(doc, newFileName);
				t.add("fin");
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
			} catch (ParserConfigurationException e) {
				logger.error(e);
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (SAXException e) {
				logger.error(e);
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			tearDown(locationFile, location);
			logger.info("METS-File saved to: "+locationFile);
		}
	}


	/**
	 * Without an OBJID, the document identifier is used, or else "ENMAP_" plus the current time in
	 * milliseconds. The main MODS section gets ID "MODS_1"; the file section and physical
	 * structmap receive the OCR suffix derived from ocrRegEx.
	 */
	private Document createFreshENMAP(String locationFile, IOCRDataStructure data ) throws ParserConfigurationException, SAXException, IOException {
		Document doc = MetsUtils.createEmptyENMAPMetsDoc();
		
		if(data.getOBJID()==null) {
			if(data.getDocumentMetadata().getIdentifier()!=null && data.getDocumentMetadata().getIdentifier().length()>0) data.setOBJID(data.getDocumentMetadata().getIdentifier());
			else data.setOBJID("ENMAP_"+System.currentTimeMillis());
		}
		logger.debug("data getTitle during createFreshEnmap" + data.getDocumentMetadata().getTitle());
		Element modsSec = MetsUtils.createModsDmd(doc,null,null,"MODS_1",data.getDocumentMetadata());
		Element fileSec = MetsUtils.createFileSec(doc, data, modsSec, data.getLocation(), ocrRegEx.substring(2) );
		MetsUtils.createPhysicalStructmap(doc,data.getOBJID(), data, fileSec, ocrRegEx.substring(2));
		//write directly into this doc!
		return doc;
	}






	/**
	 * Each MODS field is overwritten only when the number of matching elements in the whole
	 * document equals the number of stored values; values are then paired by position, and on any
	 * count mismatch that field is left untouched.
	 */
	private void writeMetadata(Document mets, IOCRDataStructure data) {
		//Title
		NodeList actFields = mets.getElementsByTagName("mods:title");
		if (actFields.getLength()==data.getDocumentMetadata().getTitles().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getTitles().get(i));
			}
		}
		
		//Type
		actFields = mets.getElementsByTagName("mods:genre");
		if (actFields.getLength()==data.getDocumentMetadata().getGenres().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getGenres().get(i));
			}
		}
		//mods:subject
		actFields = mets.getElementsByTagName("mods:topic");
		if (actFields.getLength()==data.getDocumentMetadata().getSubjects().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getSubjects().get(i));
			}
		}


		//dateIssued
		actFields = mets.getElementsByTagName("mods:dateIssued");
		if (actFields.getLength()==data.getDocumentMetadata().getDates().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getDates().get(i));
			}
		}
	
		//languageterm
		actFields = mets.getElementsByTagName("mods:languageTerm");
		if (actFields.getLength()==data.getDocumentMetadata().getLanguages().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getLanguages().get(i));
			}
		}
			
		//identifier
		actFields = mets.getElementsByTagName("mods:identifier");
		if (actFields.getLength()==data.getDocumentMetadata().getIdentifiers().size()) {
			for(int i=0; i<actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getIdentifiers().get(i));
			}
		}
		
	}







	/**
	 * First removes dmdSecs referenced by DMDIDs inside logical_structmap_1 whose IDs start with
	 * "DMD_LS", then that structmap itself, so a repeated save does not duplicate structure
	 * sections. A new structmap is built only when the tree root has children.
	 */
	private void createStructmap(Document doc, IOCRDataStructure data) {
		
		//remove dmd sections of the old structmap
		NodeList dmdIds = XMLUtils.selectNodes(doc,"((//*[@ID='logical_structmap_1'])[1])//@DMDID");
		logger.debug("read old dmdIds from old structmap");
		
		NodeList dmdSecs = XMLUtils.selectNodes(doc,"//*[name()='dmdSec'] | //*[name()='mets:dmdSec']");
		logger.debug("read old dmd Sections");
		
		
		for (int i=0; i<dmdIds.getLength(); i++) {
			Node actNode = dmdIds.item(i);
			if (actNode.getTextContent().startsWith(DMD_SEC_ID_PART+STRUCTMAP_DIVID)){
				for (int j=0; j<dmdSecs.getLength(); j++) {
					Element actDmd=(Element)dmdSecs.item(j);
					if (dmdSecs.item(j) != null && actDmd.getAttribute("ID").equals(actNode.getTextContent())){
						actDmd.getParentNode().removeChild(dmdSecs.item(j));
					}	
				}
			}
		}
		
		logger.debug("deleted old structmap dmdSections");
		
		Node oldStructMap = XMLUtils.selectNode(doc,"(//*[@ID='logical_structmap_1'])[1]");
		
		if (oldStructMap != null){
			doc.getDocumentElement().removeChild(oldStructMap);
		}
		
		logger.debug("deleted old structmap itself");
		
		//### Hier beginnt der Neuaufbau
		
		StructureTreeElement root = data.getTreeRoot();
		if (root != null && root.hasChilds()){
			idCounter=0;
			ArrayList<Integer> orderCounters = new ArrayList<Integer>();
			orderCounters.add(1);
			int level = 0;
			
			int numberOfLogicalMetsStructMaps = XMLUtils.count(doc, "//*[@TYPE='logical_structmap']");
			
			// A count of -1 is treated as 1; a count of 2 gives the ID "logical_structmap_2".
			numberOfLogicalMetsStructMaps =  numberOfLogicalMetsStructMaps == -1 ? 1 : numberOfLogicalMetsStructMaps ;
			
			String dmdid =  MetsUtils.getModsDMDID(doc); 
			Element sm = MetsUtils.createEmptyStructmap(doc, STRUCTMAP_ID.replace("###", numberOfLogicalMetsStructMaps+""), STRUCTMAP_TYPE );
			Integer actOrder = orderCounters.get(level);
			
			//Erzeuge das root div
			Element rootDiv = MetsUtils.createDiv(doc,STRUCTMAP_DIVID+(++idCounter),root.getType(),root.getLabel(),dmdid,(actOrder++)+"");
			sm.appendChild(rootDiv);
			logger.debug("created Structmap Root");

			//recursion!
			appendChilds(doc,root, rootDiv, data);
			
	
		}	
	}







	
	/**
	 * Appends one div per child, recursing depth-first, so IDs come in pre-order: root LS1, its
	 * first child LS2, that child's first child LS3. ORDER is the 1-based position among siblings.
	 * The SEQ-to-file-ID map is rebuilt from all mets:file elements on every call.
	 */
	private void appendChilds(Document doc, StructureTreeElement parentSTE, Element parent, IOCRDataStructure data) {
		int levelCounter = 0;
		ArrayList<StructureTreeElement> childs = parentSTE.getChilds();
		
		NodeList files = XMLUtils.selectNodes(doc, "//*[name()='mets:file']");
		HashMap<String, ArrayList<String>> idNSeqs = new HashMap<String, ArrayList<String>>();
		for (int i=0; i<files.getLength(); i++){
			Element actfile = (Element)files.item(i);
			String actSeq=actfile.getAttribute("SEQ");
			String actId = actfile.getAttribute("ID");
			if(idNSeqs.containsKey(actSeq)){
				idNSeqs.get(actSeq).add(actId);
			}else{
				ArrayList<String> ids = new ArrayList<>();
				ids.add(actId);
				idNSeqs.put(actSeq, ids);
			}
		}
		
		
		// Section-level MODS dmdSecs are placed relative to the first amdSec or fileSec found.
		Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'] | //*[name()='mets:fileSec'])[1]" );
		for (StructureTreeElement ste:childs){
			
			Element div = null;
			if(ste instanceof StructifiedElement || ste instanceof StructureTreeElement){
				StructifiedElement act = (StructifiedElement)ste;
				// Only elements with at least one metadata field get a DMDID and their own dmdSec;
				// the others get a plain div.
				if(act.getMetadata().getMdFieldArray().size()>0){
					String actdIVid=STRUCTMAP_DIVID+(++idCounter);
					div = MetsUtils.createDiv(doc, actdIVid, ste.getType(), ste.getLabel(),DMD_SEC_ID_PART+actdIVid,(++levelCounter)+"");
					createDescriptiveMetadataSection(doc, lastDmdEntry,div, DMD_SEC_ID_PART+actdIVid ,act);
				}
			}
			
			if(div==null){
				div = MetsUtils.createDiv(doc, STRUCTMAP_DIVID+(++idCounter), ste.getType(), ste.getLabel(),null,(++levelCounter)+"");
			}
			parent.appendChild(div);
			
			if(ste.hasFilePointer()){
				// Every file whose SEQ equals the element's page index gets an fptr, so image and
				// OCR files of the same page are all linked.
				ArrayList<String> currentIds = idNSeqs.get(ste.getPageIndex()+"");
				double globalMeasurementUnit = 0;
				Boolean firstImg = true;
				for (String string : currentIds) {
					if(firstImg){
						 globalMeasurementUnit= ((OCRPageData)data.getPageData(ste.getPageIndex())).getMeasurementFactor();
						 firstImg=false;
					}
					// A factor of exactly 1.0 or 0.0 is written as 1.0; any other value, e.g. 0.5,
					// is passed through so coordinates are converted back.
					if(globalMeasurementUnit!=1.0 && globalMeasurementUnit !=0.0 ){
						MetsUtils.createFptr(doc, div, string, (StructifiedElement) ste, ((OCRPageData)data.getPageData(ste.getPageIndex())).getMeasurementFactor() );
					}else{
						MetsUtils.createFptr(doc, div, string, (StructifiedElement) ste,1.0 );
					}
				}
			}
			
			if(ste.hasChilds()){
				appendChilds(doc,ste,div,data);
			}
		}
		
	}







	/**
	 * Adds a MODS section for the element's metadata with the given ID, placed relative to
	 * insertAfter and linked to the div.
	 */
	public void createDescriptiveMetadataSection(Document doc, Node insertAfter, Element divElem, String dmdId, StructifiedElement structElem) {
		MetsUtils.createModsDmd(doc,insertAfter, divElem,dmdId ,structElem);
	}







	/**
	 * @return the regex
	 */
	@Override
	public String getRegEx() {
		return regex;
	}

	/**
	 * @param regex the regex to set
	 */
	public void setRegEx(String regex) {
		this.regex = regex;
	}

	/**
	 * This method gives a hint, if the given folder is of this type (DocumentHandler).
	 * @param startFolder
	 * @return An array of possible files...
	 */
	@Override
	public String[] analyseFolder(String startFolder) {
		String[] res = FileUtils.getMetsPathes(startFolder,getRegEx(),true);
		Collections.sort(Arrays.asList(res), new Comparator<String>(){

			@Override
			public int compare(String o1, String o2) {
				// Orders shorter paths first and breaks ties alphabetically, e.g. "a/mets.xml"
				// before "ab/mets.xml".
				if (o1.length()>o2.length()) return 1;
				if (o1.length()<o2.length()) return -1;
				return o1.compareTo(o2);
			}
			
		});
		logger.debug("");
		return FileUtils.getMetsPathes(startFolder,getRegEx(),true);
	}

	
	@Override
	public boolean isMetsBased() {
		
		return metsBased;
	}

	/**
	 * @param metsBased the metsBased to set
	 */
	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	@Override
	public String getDocListFileName() {
		return this.docListFileName;
	}

	@Override
	public String getDocListfileExtension() {
		return this.docListfileExtension;
	}

	/**
	 * @param docListFileName the docListFileName to set
	 */
	public void setDocListFileName(String docListFileName) {
		this.docListFileName = docListFileName;
	}

	/**
	 * @param docListfileExtension the docListfileExtension to set
	 */
	public void setDocListfileExtension(String docListfileExtension) {
		this.docListfileExtension = docListfileExtension;
	}

	/**
	 * @return the origLocation
	 */
	public String getOrigLocation() {
		return origLocation;
	}

	/**
	 * @param origLocation the origLocation to set
	 */
	public void setOrigLocation(String origLocation) {
		this.origLocation = origLocation;
	}

	@Override
	public boolean isSaveAble() {
		return true;
	}

	@Override
	public boolean isLoadAble() {
		return true;
	}

	@Override
	public void setPageHandler(IOCRPageDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public String getOcrRegEx() {
		return this.ocrRegEx ;
	}

	@Override
	public void setOcrRegEx(String ocrRegEx) {
		this.ocrRegEx = ocrRegEx ;
	}

	public String metsProfileName;

	@Override
	public String getMetsProfileName() {
		return this.metsProfileName ;
	}

	@Override
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName = metsProfileName;
	}

	@Override
	public List<String> getMdFieldNames() {
		// Fourteen MODS field names offered for editing; the list is built anew on each call.
		return Arrays.asList("title","uniform_title","alternative_title","creator","subject","date","genre","identifier","language" ,"part_name" ,"part_number" ,"location" ,"publisher" ,"term_of_address"  );
	}

	@Override
	public List<String> getTextUpdateTypes() {
		// Returns null rather than an empty list, so callers must check for null.
		return null;
	}

}
