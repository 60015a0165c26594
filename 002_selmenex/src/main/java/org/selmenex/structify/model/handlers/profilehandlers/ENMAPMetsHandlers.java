/*
 * Loads and saves METS XML documents of the ENMAP profile as OCR data structures. Loading finds
 * the METS file and checks its PROFILE attribute. It then sorts mets:file entries by ID suffix
 * into parallel OCR, ALTO, index and image lists, builds one page per image, reads MODS metadata
 * and turns the logical structmap into a tree of structified elements. The file lists are instance
 * state filled by readFilePathes, so structmap parsing must run after it within the same load.
 * Saving picks a target folder, copies the working folder there if needed, and reuses or creates a
 * METS document. It then replaces the logical structmap and its per-div descriptive sections with
 * ones rebuilt from the tree, updates MODS field text and writes the file.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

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
	 * When the data's current location contains this prefix, save writes into that folder instead
	 * of the folder of the requested output file.
	 */
	public static final String TEMP_FOLDER_PREFIX="DEASTRUCTIFY_";
	public static int globalCounter = 0;

	/**
	 * Value of the TYPE attribute that marks logical structmaps, both when parsing and when
	 * creating one on save.
	 */
	private static final String STRUCTMAP_TYPE = "logical_structmap";
	/**
	 * The "###" is replaced by a number; save removes only the structmap whose ID ends in "_1",
	 * e.g. "logical_structmap_1".
	 */
	private static final String STRUCTMAP_ID = STRUCTMAP_TYPE+"_###";
	/**
	 * Prefix of the div IDs written on save, giving LS1 for the root div, then LS2, LS3 and so on.
	 */
	private static final String STRUCTMAP_DIVID = "LS";
	/**
	 * Combined with a div ID this names the div's own dmdSec, e.g. "DMD_LS4"; on save, old
	 * sections whose ID starts with "DMD_LS" are removed.
	 */
	private static final String DMD_SEC_ID_PART = "DMD_";
	private String name;
	private String extension;
	private String regex;
	
	
	/**
	 * Reset to 0 at the start of parseStructMap and createStructmap; on save it is incremented
	 * before each div is created, so IDs follow depth-first document order.
	 */
	private int idCounter;

	private boolean metsBased;

	private String docListFileName = File.separator+"mets_list.sdl";
	private String docListfileExtension = "*.sdl";
	private String origLocation;
	private IOCRPageDataHandler handler;
	/**
	 * Matched against the FILEID of mets:area elements to choose which area gives a node's
	 * coordinates; a value containing "ABBYY" also swaps which file list load treats as primary
	 * OCR. createFreshENMAP strips its first two characters, so the default passes "-ALTO".
	 */
	private String ocrRegEx = ".*-ALTO";
	
	

	/**
	 * Description given to the last load call; load stores it but reads its parameter directly.
	 */
	private StructureDescription desc = null; 
	private String metsProfileName;
	
	/**
	 * The profile name set here is what isExpectedProfileName requires and what save writes into
	 * PROFILE; the regex picks the METS file when a folder is given.
	 */
	public ENMAPMetsHandlers() {
		setMetsProfileName("ENMAP");
		name = "ENMAP Mets";
		extension = "*.xml";
		regex = ".*mets.xml";
		setMetsBased(true);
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

	protected static Logger logger = Logger.getLogger(ENMAPMetsHandlers.class);
	
	/**
	 * Each kind of file has three lists that share one index: entry k of ocrFiles, ocrIds and
	 * ocrSeqs come from the same mets:file. All twelve lists are recreated on every readFilePathes
	 * call.
	 */
	private ArrayList<String> ocrFiles;
	private ArrayList<String> imgFiles;
	private ArrayList<String> ocrIds;
	private ArrayList<String> imgIds;
	private ArrayList<String> ocrSeqs;
	private ArrayList<String> imgSeqs;
	
	/**
	 * ALTO files, kept in the same three-list layout as the OCR lists.
	 */
	private ArrayList<String> altoFiles;
	private ArrayList<String> altoIds;
	private ArrayList<String> altoSeqs;
	
	
	/**
	 * Index ALTO files, kept in the same three-list layout; they are only optional per page.
	 */
	private ArrayList<String> idxFiles;
	private ArrayList<String> idxIds;
	private ArrayList<String> idxSeqs;
	
	
	
	
	
	/**
	 * Without a description, an empty structmap yields a root with no node descriptions and no
	 * replacement root.
	 */
	@Override
	public IOCRDataStructure load(String location) {
		return load(location, null);
	}

	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
 		// Every early return below hands back this object with isLoaded still false.
 		IOCRDataStructure data = new OCRDataStructure();
		data.setIsLoaded(false);
		if(location == null || location.length()<=0) return data;
		else {
			logger.info("start opening: " + location );
		}
		this.desc=desc;
		String actMetsLoc = location;
		// A file path becomes its parent folder; relative file URLs of the pages are resolved
		// against this folder.
		location = tearUp(location);
		
		// A location not ending in ".xml" is treated as a folder, and the first path matching the
		// METS regex is used; if none matches the result stays unloaded.
		if(actMetsLoc!=null && !actMetsLoc.endsWith(".xml")) {
			String[] metsPathes = FileUtils.getMetsPathes(location,regex);
			if(metsPathes.length==0) return data;
			actMetsLoc=metsPathes[0];
		}
 		
 		File docFile = new File(actMetsLoc);
		// A path that does not exist or is a directory returns unloaded data.
		if(docFile==null || !docFile.exists() || !docFile.isFile()) {
			return data;
		}
		logger.debug("file found: " + location );
		
		String mets2Use = actMetsLoc;
		
		data.setOCRPageDataHandler(handler);
		Document doc = XMLUtils.getDocumentFromFileWOE(mets2Use);
		logger.debug("mets-xml parsed: " + location );

		
		// A document with another PROFILE value returns before any file list is read.
		if(!isExpectedProfileName(doc)) return data;
		readFilePathes(doc);
		logger.debug("file pathes extracted from mets-file: " + ocrFiles.size() + " ocr files, " + imgFiles.size() + " image files");

		
		// One page per image file, numbered from 1. Entry i of every other list is paired with
		// image i by list position, not by SEQ, so any non-empty list must hold at least as many
		// entries as imgFiles.
		for(int i = 0; i < imgFiles.size(); i ++ ) {
			// With the default "-ALTO" regex the ALTO file is the page's OCR file and the ABBYY
			// file its derivative. With a regex containing "ABBYY" the two swap. A missing list
			// yields null for that slot.
			String actOcrLocation = getOcrRegEx().contains("ABBYY") ? createLocalFilePath(ocrFiles.get(i), location) : (altoFiles.size()>0 ? createLocalFilePath(altoFiles.get(i), location) : null);
			String actOcrDerivat = getOcrRegEx().contains("ABBYY") ? createLocalFilePath(altoFiles.get(i), location) : (ocrFiles.size()>0 ? createLocalFilePath(ocrFiles.get(i), location) : null);
			String actIdxLocation = idxFiles.size()>0 ? createLocalFilePath(idxFiles.get(i), location) : null;
			String actImgLocation = createLocalFilePath(imgFiles.get(i), location);
			data.setPageData(i+1,new OCRPageData(actOcrLocation, actImgLocation, actOcrDerivat,actIdxLocation));
		}
		
		
		// The MODS section is first looked up as "MODS_" plus the OBJID, e.g. OBJID "x12" gives
		// "MODS_x12". If that yields no fields, a section with ID "MODS" is tried.
		Element root = doc.getDocumentElement();
		String objid = root.getAttribute("OBJID");
		if(objid!=null && objid.length()>0) {
			data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS_"+objid));
		}
		if(data.getDocumentMetadata().size()<=0) {
			data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS"));
		}
		logger.debug("mods-data parsed: " + data.getDocumentMetadata().size() + " fields");
		
		
		// Takes the first OBJID attribute found anywhere in the document.
		data.setOBJID(XMLUtils.selectString(doc, "(//@OBJID[1])"));

		data.setLocation(location); 
		data.setMetsLocation(actMetsLoc);
    	
		
		logger.debug("\n" + DEATimer.getInstance().getTimesDiffMsg() );
		logger.debug("start extracting structure data ...");
		// With a description and an empty or failed structmap, a new root is built from the root
		// description and labelled with the MODS title, or else the tag name. Otherwise the parsed
		// root is kept and its label replaced by a non-empty title. With no description and a null
		// result, no tree root is set.
		StructifiedElement rootElem = parseStructMap(doc,desc);
		if(desc!=null && (rootElem==null || !rootElem.hasChilds())) {
			StructifiedElement newRoot = new StructifiedElement(desc.getRootDescription());
			String title = data.getDocumentMetadata().getTitle();
			newRoot.setTypeUnchecked(desc.getRootDescription().getType());
			newRoot.setLabel(title!=null && title.length()>0 ? title :  desc.getRootDescription().getTagsName());
			data.setTreeRoot(newRoot);
		} else if(rootElem!=null) {
			String title = data.getDocumentMetadata().getTitle(); 
			if(title != null && !title.isEmpty()) rootElem.setLabel(title);
			data.setTreeRoot(rootElem);
			logger.debug("finished extracting structure data, root: " + rootElem );
		}
		// Only the ABBYY list is compared with the image list. For example, 12 images with 12
		// ABBYY files count as loaded, while 12 images with only ALTO files do not.
		boolean isLoaded=(ocrFiles.size()==imgFiles.size());
		
		data.setIsLoaded(isLoaded);
		if(isLoaded) logger.info("loaded METS-Data from: " + mets2Use);
		else logger.info("unable to load METS-Data from: " + mets2Use);
		
		return data;
	}

	// resolves relative file URLs ("file://." / "file:///.") against the base directory
	private String createLocalFilePath(String actLocation, String baseDir) {
		String res=null;
		if(actLocation.contains("file:///"))  res= actLocation.replace("file:///.",baseDir);
		else res = actLocation.replace("file://.",baseDir);
		return res;
	}

	/**
	 * Only mets:file elements with exactly one mets:FLocat are classified, by full-match on the ID
	 * suffix in the order ABBYY, ALTO, INDEXALTO, OCRMASTER; others are ignored. An ID ending in
	 * "-INDEXALTO" does not match ".*-ALTO", because the character before "ALTO" is "X". Tag names
	 * are matched with the literal "mets:" prefix.
	 */
	private void readFilePathes(Document doc) {
		ocrFiles = new ArrayList<String>();
		altoFiles = new ArrayList<String>();
		idxFiles = new ArrayList<String>();
		imgFiles = new ArrayList<String>();
		ocrIds = new ArrayList<String>();
		altoIds = new ArrayList<String>();
		idxIds = new ArrayList<String>();
		imgIds = new ArrayList<String>();
		ocrSeqs = new ArrayList<String>();
		altoSeqs = new ArrayList<String>();
		idxSeqs =  new ArrayList<String>();
		imgSeqs = new ArrayList<String>();
		
		try {
			NodeList fileList=doc.getElementsByTagName("mets:file");
			for(int i = 0; i < fileList.getLength(); i ++) {
				Element actFileElement = (Element)fileList.item(i);
				String actId = actFileElement.getAttribute("ID");
				String actSeq = actFileElement.getAttribute("SEQ");
				NodeList flocatList=actFileElement.getElementsByTagName("mets:FLocat");
				if(flocatList!=null && flocatList.getLength()==1) {
					Element fLocatElement = (Element)flocatList.item(0);
					String href = fLocatElement.getAttribute("xlink:href");
					if(href!=null) {
						if(actId!=null && actId.matches(".*-ABBYY")) {
							ocrFiles.add(href);
							ocrIds.add(actId);
							ocrSeqs.add(actSeq);
						}
						else if(actId!=null && actId.matches(".*-ALTO")) {
							altoFiles.add(href);
							altoIds.add(actId);
							altoSeqs.add(actSeq);
						} else if(actId!=null && actId.matches(".*-INDEXALTO")) {
							idxFiles.add(href);
							idxIds.add(actId);
							idxSeqs.add(actSeq);
						} else if(actId!=null && actId.matches(".*-OCRMASTER")){
							imgFiles.add(href);
							imgIds.add(actId);
							imgSeqs.add(actSeq);
						}
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Case-sensitive exact match; a missing PROFILE attribute yields an empty string, which never
	 * equals the profile name.
	 */
	private boolean isExpectedProfileName(Document doc) {
		Element root = doc.getDocumentElement();
		String profileName = root.getAttribute("PROFILE");
		if(getMetsProfileName().equals(profileName)) return true;
		return false;
	}

	

	/**
	 * Takes the children of every element whose TYPE is the logical structmap type. Each mets:div
	 * among them sets the root's type and label and adds its children to the same root. With
	 * several structmaps their children merge, and the root keeps the type and label of the last
	 * div. Any exception ends parsing and returns null.
	 */
	private StructifiedElement parseStructMap(Document doc, StructureDescription desc) {
		try{	
			idCounter = 0;
			ArrayList<NodeDescription> descs = new ArrayList<NodeDescription>();
			if(desc!=null) {
				descs.add(desc.getRootDescription());
			}
			StructifiedElement root = new StructifiedElement(descs);
			// Placeholder label; it is kept only when no mets:div root is found.
			root.setLabel("Test");
			
			NodeList structMaps = XMLUtils.selectNodes(doc, "//*[@TYPE='"+STRUCTMAP_TYPE+"']/*");
			logger.debug("found structmaps: " + structMaps.getLength());
			
			if(structMaps == null || structMaps.getLength() < 1) return root;
			else {
				for(int i=0;i < structMaps.getLength(); i++) {
					logger.debug((i+1) + "." + structMaps.item(i).getNodeName());
					if("mets:div".equals(structMaps.item(i).getNodeName()) ){
						Element actStructMapRootDiv = (Element)structMaps.item(i);
						root.setTypeUnchecked(actStructMapRootDiv.getAttribute("TYPE"));
						root.setLabel(actStructMapRootDiv.getAttribute("LABEL"));
						
						createStructureTreeChildElements(actStructMapRootDiv,root, doc,desc);
					}
				}
				return root;
			}
		} catch(Exception e) {
			logger.error(e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Recursive walk: each mets:div child becomes a new child node whose descriptions come from
	 * the parent, and the first mets:fptr with a matching area gives the parent its coordinates
	 * and page.
	 */
	private void createStructureTreeChildElements(Element actStructMapRootDiv, StructifiedElement parent,Document doc, StructureDescription desc) {
		boolean first = true;
		NodeList childDivs= actStructMapRootDiv.getChildNodes();
		int l = childDivs.getLength();
		for(int i = 0; i < l; i++) {
			String actNodeName=childDivs.item(i).getNodeName();
			if("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)) {
				if("mets:div".equals(actNodeName)) {
					Element actChild = (Element)childDivs.item(i);
					StructifiedElement newChild = new StructifiedElement(parent.getChildDescriptions());
					parent.addChild(newChild);
					newChild.setType(actChild.getAttribute("TYPE"));
					newChild.setLabel(actChild.getAttribute("LABEL"));
					String actDmdId = actChild.getAttribute("DMDID");
					if(actDmdId!=null && !actDmdId.isEmpty()) {
						newChild.setMetadata(readMetadata(doc,actDmdId));
						ArrayList<String> types = newChild.getMetadata().getGenres();
						for(String type : types) {
							// A genre of the form "STRUCTIFY:chapter" loses its 10-character
							// prefix and becomes the type "chapter", and that genre is removed
							// from the metadata.
							if(type!=null && type.startsWith("STRUCTIFY:")) {
								MetadataStruct mds=(MetadataStruct)newChild.getMetadata();
								mds.removeType(type);
								newChild.setMetadata(mds);
								newChild.setTypeUnchecked(type.substring(10)); 
							}
						}
						newChild.getMetadata().getTitles();
						// The first MODS title becomes the node label and is removed from the
						// metadata, so it is not kept twice.
						if(newChild.getMetadata().getTitles().size()>0) {
							String title = newChild.getMetadata().getTitles().get(0); 
							MetadataStruct mds=(MetadataStruct)newChild.getMetadata();
							mds.removeTitle(title);
							newChild.setMetadata(mds);
							newChild.setLabel(title);
						}
					}
					
					createStructureTreeChildElements(actChild, newChild, doc, desc);
					// After the first div child's subtree is finished, its page index is copied
					// up, so a parent starts at the page of its first descendant.
					if(first){
						parent.setPageIndex(newChild.getPageIndex());
						first = false;
					}
				} else if("mets:fptr".equals(actNodeName) && !parent.hasFilePointer()) {
					Element actChild = (Element)childDivs.item(i);
					NodeList areas = actChild.getElementsByTagName("mets:area");
					Element area = null;
					for(int j = 0; j <areas.getLength(); j++) {
						Element act =(Element) areas.item(j);
						
						// Only the first area whose FILEID matches the OCR regex is used; with the
						// default regex that is the ALTO area.
						if(act.getAttribute("FILEID").matches(getOcrRegEx())) {
							area = act;
							break;
						}
						
					}
					if(area!=null) {
						// COORDS is split on commas, and if that does not give four parts, on
						// spaces. For example "10,20,300,400" gives left 10, top 20, right 300 and
						// bottom 400. A non-numeric part throws, which parseStructMap turns into a
						// null result.
						String[] coords = area.getAttribute("COORDS").split(",");
						if(coords.length!=4) coords = area.getAttribute("COORDS").split(" ");
						
						String fileId = area.getAttribute("FILEID");
						if(desc!=null) parent.setBorderColor(desc.getColorByType(parent.getType()));
						parent.setLeft(Integer.parseInt(coords[0].trim()));
						parent.setTop(Integer.parseInt(coords[1].trim()));
						parent.setRight(Integer.parseInt(coords[2].trim()));
						parent.setBottom(Integer.parseInt(coords[3].trim()));
						
						
						// The page index is the SEQ of the ABBYY file with this ID, or else of the
						// ALTO file. For example, area FILEID "p3-ALTO" is not found among ABBYY
						// IDs, so the SEQ of the ALTO entry "p3-ALTO" is used.
						int ocrIdx = ocrIds.indexOf(fileId);
						parent.setPageIndex(Integer.parseInt(ocrIdx>=0 ? ocrSeqs.get(ocrIdx) : altoSeqs.get(altoIds.indexOf(fileId))));
						parent.setHasFilePointer(true);
						
					}
				}
			}
		}
	}

	/**
	 * Reads MODS metadata from the dmdSec whose ID is the given DMDID value.
	 */
	public IMetadataStruct readMetadata(Document doc, String dmdId) {
		return MetsUtils.readModsMetadata(doc,dmdId);
	}
	
	
	private IMetadataStruct getMetadataByDMDID(String attribute, Document doc) {
		return null;
	}
	private IMetadataStruct getMetadataByDMDID(String attribute) {
		return null;
	}

	

	

	/**
	 * An existing file gives its parent folder; a folder or a path that does not exist gives its
	 * absolute path.
	 */
	public String tearUp(String location) {
		File act = new File(location);
		if(act.isFile()) return act.getParent(); else return act.getAbsolutePath();
	}

	/**
	 * Returns the location unchanged; the folder argument is not used.
	 */
	public String tearDown(String location, String folder) {
		return location;
	}

	@Override
	public void save(String locationFile,
			IOCRDataStructure data) {
		logger.info("Start exporting METS-File");
		
		data.getOBJID();
		
		String oldLocation = data.getLocation();
        // Target folder: the data's own location when it is a temporary working folder, otherwise
        // the parent folder of the output file.
        File tempFolder = oldLocation.contains(TEMP_FOLDER_PREFIX)
                ? new File(oldLocation) : new File(locationFile).getParentFile();
        

		String location = tempFolder.getAbsolutePath();

		boolean isDestinationReady = false;
		// list() returns null for a non-directory or an I/O error, which is treated as an empty
		// folder.
		String[] locationNames = (new File(location)).list();
		List<String> locationFiles = locationNames!=null ? Arrays.asList(locationNames) : new ArrayList<String>();
		// No copy is made when the target is the current location or already holds an "OCRmaster"
		// entry. A failed copy leaves isDestinationReady false, and nothing is written.
		if(oldLocation.equals(location) || locationFiles.contains("OCRmaster")) isDestinationReady = true;
		else {
			File destFile=new File(location);
			File srcFile = new File(oldLocation);
			destFile.mkdirs();
			try {
				FileUtils.copyFolder(srcFile, destFile);
				isDestinationReady = true;
			} catch (IOException e) {
				logger.error(e);
				e.printStackTrace();
			}
		}
				
		if(isDestinationReady) {			
			String[] possibleMetsFiles;
			// The METS location recorded at load time takes priority over a search of the target
			// folder; with neither, a new document is created.
			if(data.getMetsLocation() != null)
				possibleMetsFiles = new String[] {data.getMetsLocation()};
			else
				possibleMetsFiles = FileUtils
						.getMetsPathes(location, regex);
	
			try {
				Document doc = null;
				if(possibleMetsFiles.length==0) {
					doc = createFreshENMAP(locationFile,data);
				} else {
					doc = XMLUtils.getDocumentFromFileWOE(possibleMetsFiles[0]);
				}
				// PROFILE is overwritten on every save, so the written file passes the check in
				// load.
				doc.getDocumentElement().setAttribute("PROFILE", getMetsProfileName());
	
				
				DEATimer t = new DEATimer();
				t.add("start");
				try {
					// A structmap failure is logged and rethrown unchecked, so no file is written.
					createStructmap(doc, data);
				} catch(Exception e) {
					logger.error(e);
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				t.add("created structmap");
				// Must run after createStructmap, because it counts MODS elements across the whole
				// document, including any in newly added dmdSecs.
				writeMetadata(doc,data);
				t.add("written md");
				// ".xml" is appended when missing, e.g. "book" becomes "book.xml".
				String newFileName = locationFile!=null && locationFile.endsWith(".xml") ? locationFile : locationFile+".xml";
				
				FileOutputStream fos = new FileOutputStream(new File(newFileName));
				XMLUtils.writeDocumentOnStream(doc, fos);
				fos.flush();
				fos.close();
				
				t.add("fin");
				System.out.println(t.getTimesDiffMsg());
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
			tearDown(locationFile,location);
		}
		
	}
	/**
	 * Creates a new ENMAP METS document with a MODS section, a file section and a physical structmap.
	 * @param locationFile 
	 * @param data 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException */
	private Document createFreshENMAP(String locationFile, IOCRDataStructure data) throws ParserConfigurationException, SAXException, IOException  {
		Document doc = MetsUtils.createEmptyENMAPMetsDoc();
		
		// A missing OBJID is taken from the MODS identifier when non-empty, otherwise "ENMAP_"
		// followed by the current time in milliseconds.
		if(data.getOBJID()==null ) {
			if(data.getDocumentMetadata().getIdentifier()!=null && data.getDocumentMetadata().getIdentifier().length()>0) {
				data.setOBJID(data.getDocumentMetadata().getIdentifier());
			} else {
				data.setOBJID("ENMAP_"+System.currentTimeMillis());
			}
		}
		Element modsSec = MetsUtils.createModsDmd(doc,null,null,"MODS_1", data.getDocumentMetadata());
		
		// The file section uses the output file's folder, and the OCR regex without its leading
		// ".*".
		Element fileSec = MetsUtils.createFileSec(doc, data, modsSec,new File(locationFile).getParent(),ocrRegEx.substring(2));
		MetsUtils.createPhysicalStructmap(doc, data.getOBJID(), data, fileSec,ocrRegEx.substring(2));
		return doc;
	}

	/**
	 * For each of five MODS fields, element text is rewritten by position only when the number of
	 * elements equals the number of values. For example, 2 mods:title elements and 2 titles are
	 * both rewritten, while 3 elements and 2 titles leave every title untouched.
	 */
	private void writeMetadata(Document mets, IOCRDataStructure data) {
		NodeList actFields = mets.getElementsByTagName("mods:title"); 
		if(actFields.getLength()==data.getDocumentMetadata().getTitles().size()) {
			for(int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getTitles().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:genre"); 
		if(actFields.getLength()==data.getDocumentMetadata().getGenres().size()) {
			for(int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getGenres().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:dateIssued"); 
		if(actFields.getLength()==data.getDocumentMetadata().getDates().size()) {
			for(int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getDates().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:languageTerm"); 
		if(actFields.getLength()==data.getDocumentMetadata().getLanguages().size()) {
			for(int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getLanguages().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:identifier"); 
		if(actFields.getLength()==data.getDocumentMetadata().getIdentifiers().size()) {
			for(int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(data.getDocumentMetadata().getIdentifiers().get(i));
			}
		}
		
		
	}

	private void createStructmap(Document doc,
			IOCRDataStructure data) {
		// Collects every DMDID inside the first element with ID "logical_structmap_1".
		NodeList dmdIds = XMLUtils.selectNodes(doc, "((//*[@ID='"+ STRUCTMAP_ID.replace("###", "1") +"'])[1])//@DMDID");
		logger.debug("read old dmdIds from old structmap");
		NodeList dmdSecs = XMLUtils.selectNodes(doc, "//*[name()='dmdSec']");
		logger.debug("read old dmd Sections");
		for(int i=0;i<dmdIds.getLength();i++) {
			Node actNode = dmdIds.item(i);
			// Only sections written for structmap divs ("DMD_LS...") are deleted, so the main MODS
			// section that the root div points to stays. removeChild on the document element only
			// succeeds for dmdSecs that are its direct children.
			if(actNode.getTextContent().startsWith(DMD_SEC_ID_PART+STRUCTMAP_DIVID)) {
				for(int j = 0; j < dmdSecs.getLength(); j ++ ) {
					Element actDmd = (Element)dmdSecs.item(j);
					if(dmdSecs.item(j)!=null && actDmd.getAttribute("ID").equals(actNode.getTextContent())) doc.getDocumentElement().removeChild(dmdSecs.item(j));
				}
			}
		}
		logger.debug("deleted old structmap dmdSections");
		
		// The old structmap is removed before the count below, so it is not counted when the new
		// ID is numbered.
		Node oldStructMap = XMLUtils.selectNode(doc, "(//*[@ID='"+ STRUCTMAP_ID.replace("###", "1") +"'])[1]");
		if(oldStructMap != null) {
			doc.getDocumentElement().removeChild(oldStructMap);
		}
		logger.debug("deleted old structmap itself");
		
		
		
		StructureTreeElement root = data.getTreeRoot();
		// A tree without children leaves the document with no logical structmap.
		if(root!= null&&root.hasChilds()) {
			idCounter = 0;
			ArrayList<Integer> orderCounters = new ArrayList<Integer>();
			orderCounters.add(1);
			
			int level = 0;
			
			
					
			// number of existing logical structmaps, used for the new structmap id
			int numberOfLogicalMetsStructMaps = XMLUtils.count(doc, "//*[@TYPE='"+STRUCTMAP_TYPE+"']");
			// A count result of -1 is replaced by 1.
			numberOfLogicalMetsStructMaps = numberOfLogicalMetsStructMaps==-1 ? 1 : numberOfLogicalMetsStructMaps;
			
			String dmdid = MetsUtils.getModsDMDID(doc);
			
			
			Element sm = MetsUtils.createEmptyStructmap(doc, (STRUCTMAP_ID.replace("###", ""+numberOfLogicalMetsStructMaps)), STRUCTMAP_TYPE);
			Integer actOrder = orderCounters.get(level);
			// The root div gets ID LS1, ORDER "1" and points to the document's main MODS dmdSec;
			// the post-increment passes the old value.
			Element rootDiv = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++idCounter), root.getType(), root.getLabel(), dmdid, actOrder++ +"");
			sm.appendChild(rootDiv);
			logger.debug("created Structmap Root");
			
			appendChilds(doc, root, rootDiv);	
		}
	}

	/**
	 * Builds a map from SEQ to the IDs of all mets:file elements with that SEQ on every call, then
	 * writes one div per child in tree order. The local counter gives ORDER values 1, 2, 3 among
	 * siblings only.
	 */
	private void appendChilds(Document doc, StructureTreeElement parentSTE, Element parent) {
		int levelCounter = 0;
		ArrayList<StructureTreeElement>  childs =parentSTE.getChilds();
		NodeList files = XMLUtils.selectNodes(doc, "//*[name()='mets:file']");
		HashMap<String, ArrayList<String>> idNSeqs = new HashMap<String, ArrayList<String>>();
		for(int i=0;i<files.getLength();i++) {
			Element actfile = (Element)files.item(i);
			String actSeq = actfile.getAttribute("SEQ");
			String actId = actfile.getAttribute("ID");
			if(idNSeqs.containsKey(actSeq)) {
				idNSeqs.get(actSeq).add(actId);
			} else {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(actId);
				idNSeqs.put(actSeq, ids);
			}
		}
		
		for(StructureTreeElement ste : childs) {
			Element div = null;
			logger.debug("adding StructureElement with ID: "+ste.getId());
			
			if(ste instanceof StructifiedElement) {
				StructifiedElement act = (StructifiedElement)ste;
				// Only nodes with children and no file pointer can carry their own dmdSec; all
				// other nodes get a plain div below.
				if(act.hasChilds() && !act.hasFilePointer()) {
					
					
					String actdIVid = STRUCTMAP_DIVID + (++idCounter);
					
					if(act.getMetadata().getMdFieldArray().size()>0) {
						div = MetsUtils.createDiv(doc, actdIVid,ste.getType(), ste.getLabel(), DMD_SEC_ID_PART+actdIVid, ++levelCounter+"");
					} else {
						div = MetsUtils.createDiv(doc, actdIVid,ste.getType(), ste.getLabel(), null, ++levelCounter+"");
					}
			
					// The first amdSec or fileSec element is the position used when inserting the
					// new dmdSec.
					Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'] | //*[name()='mets:fileSec'])[1]");
					if(act.getMetadata().getMdFieldArray().size()>0)
						createDescriptiveMetadataSection(doc,lastDmdEntry, div, DMD_SEC_ID_PART+actdIVid,act);
				}
			}
			
			if(div==null) {
				div = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++idCounter),ste.getType(), ste.getLabel(), null, ++levelCounter+"");
			}
			parent.appendChild(div);
			
			
			
			// A node with a file pointer gets one fptr for each file sharing its page's SEQ. For
			// example, page index 5 links every mets:file with SEQ "5". Such nodes must be
			// StructifiedElement instances, because of the cast.
			if(ste.hasFilePointer()) {
				ArrayList<String> currentIds = idNSeqs.get(ste.getPageIndex()+"");
				
 				for (String string : currentIds) {
					MetsUtils.createFptr(doc, div, string, (StructifiedElement)ste);
				}
			}
			
			// Recursion happens after the parent div is appended, so div IDs continue depth-first.
			if(ste.hasChilds()) {
				appendChilds(doc, ste, div);
			}
		}
	}

	public void createDescriptiveMetadataSection(Document doc, Node insertAfter, Element divElem, String dmdId, StructifiedElement structElem) {
		MetsUtils.createModsDmd(doc, insertAfter,divElem, dmdId,structElem);
	}

	@Override
	public String getRegEx() {
		return regex;
	}
	
	public void setRegEx(String regex) {
		this.regex = regex;
	}

	
	@Override
	public String[] analyseFolder(String startFolder) {
		// Returns the METS paths below the start folder that match the METS regex.
		String[] res = FileUtils.getMetsPathes(startFolder, getRegEx(), true);
		Collections.sort(Arrays.asList(res), new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Orders shorter paths first and equal lengths alphabetically, e.g. "a/mets.xml"
				// before "ab/mets.xml".
				if(o1.length()>o2.length()) return 1;
				else if(o1.length()<o2.length()) return -1;
				return o1.compareTo(o2);
			}
		});
		
		logger.debug("");
		
		return FileUtils.getMetsPathes(startFolder, getRegEx(), true);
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
		return true;
	}

	@Override
	public void setPageHandler(IOCRPageDataHandler handler) {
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
		return metsProfileName;
	}

	@Override
	public void setMetsProfileName(String metsProfileName) {
		this.metsProfileName = metsProfileName;
	}

	@Override
	public ArrayList<String> getMdFieldNames() {
		return null;
	}

}
