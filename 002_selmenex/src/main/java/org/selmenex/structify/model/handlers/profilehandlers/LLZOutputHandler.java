/*
 * Reads and writes a document's structure tree as METS XML. Loading resolves a METS file from a
 * file or folder path and rejects it unless the root PROFILE attribute matches the configured
 * profile. It then fills page data from the OCR and image file entries, reads MODS metadata and
 * OBJID, and rebuilds a tree of StructifiedElement by walking the logical structMap's divs and
 * file pointers recursively. Saving copies the document folder to the destination when needed,
 * opens or builds a METS document, and writes index ALTO files through the page handler, so
 * setPageHandler must be called before save. It then rewrites the file section and physical
 * structMap, replaces the logical structMap and its per-division dmdSecs from the tree, and syncs
 * top-level MODS fields before writing. The fields desc and idCounter are shared between calls:
 * the description set by load colours element borders, and the counter numbers divisions during
 * each parse or build.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.handlers.ABBYYXMLPageDataHandler;
import org.selmenex.structify.model.handlers.IOCRPageDataHandler;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;
import org.selmenex.utils.MetsUtils;
import org.selmenex.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * OutputHandler mainly used for output of METS-files for import into the LLZ
 */
public class LLZOutputHandler implements IOCRDataStructureHandler {

    /**
     * Marker in a data location: when the loaded location contains it, save writes into that
     * folder itself instead of copying to the target's parent folder.
     */
    public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";
    public static int globalCounter = 0;
    /**
     * TYPE attribute value that identifies the logical structMap; load reads from it, and save
     * removes and recreates it.
     */
    private static final String STRUCTMAP_TYPE = "logical_structmap";
    private static final String DEFAULT_STRUCTURE_DESC = "structureDocs/commonStructures.xml";
    /**
     * The "###" is replaced by the count of logical structMaps found when a new one is created.
     */
    private static final String STRUCTMAP_ID = "logical_structmap_###";
    /**
     * Prefix of division IDs, followed by idCounter, e.g. LS1 for the root and LS2 for its first
     * child; with DMD_ in front it forms the dmdSec ID, e.g. DMD_LS2.
     */
    private static final String STRUCTMAP_DIVID = "LS";
    private static final String DMD_SEC_ID_PART = "DMD_";
    /**
     * Suffix of index ALTO file IDs; save rewrites physical pointers from "-ALTO" to it, e.g.
     * "p1-ALTO" becomes "p1-INDEXALTO".
     */
    private static final String IDX_ALTO = "-INDEXALTO";
    private static final String ID_SEPARATOR = "-";
    private static final String PHYS_STRUCTMAP_TYPE = "physical_structmap";
    private String name;
    private String extension;
    private String regex;
    
    /**
     * Reset to 0 before each structMap parse or build and pre-incremented for every created
     * division, so IDs follow depth-first order.
     */
    private int idCounter;
    private boolean metsBased;
    private String docListFileName = File.separator + "mets_list.sdl";
    private String docListfileExtension = "*.sdl";
    private String origLocation;
    /**
     * Page data handler, null until setPageHandler; load attaches it to the loaded data and save
     * uses it to write the index ALTO files.
     */
    private IOCRPageDataHandler handler;

    /**
     * Matched against METS file IDs on load to pick the OCR files; createFreshENMAP also passes it
     * with its first two characters dropped, giving "-INDEXALTO".
     */
    private String ocrRegEx = ".*-INDEXALTO";

    /**
     * Structure description from the most recent load; createStructureTreeChildElements reads it
     * for border colours.
     */
    private StructureDescription desc = null;

    /**
     * Load rejects METS files whose root PROFILE differs from this value, and save stamps it onto
     * every written document.
     */
    private String metsProfileName;
    /**
     * Holds the last OCR index document parsed by readCoordinatesFromOCRIdxFile.
     */
    private Document currentDoc;
    
    /**
     * Sets the defaults: the profile name checked on load and written on save, and the regex
     * ".*mets.xml" used to find METS files inside a folder.
     */
    public LLZOutputHandler() {
        setMetsProfileName("DEA_METSALTO_WITH_IDREFS");
         name="LLZ OutputHandler";
        extension="*.xml";
        regex=".*mets.xml";
        this.setMetsBased(true);
    }

    @Override
    public String getName() {
         return name;
    }

    @Override
    public void setName(String name) {
         this.name=name;
    }

    @Override
    public String getExtension() {
         return extension;
    }

    public void setExtension(String extension) {
         this.extension=extension;
    }

    private static Logger logger = Logger.getLogger(LLZOutputHandler.class);

    /**
     * Passing a null description makes the two-argument load fall back to the bundled default
     * description.
     */
    @Override
    public IOCRDataStructure load(String location) {
        return this.load(location, null);
    }

    @Override
    public IOCRDataStructure load(String location, StructureDescription desc) {
        IOCRDataStructure data = new OCRDataStructure();
        data.setIsLoaded(false);
        if ((location != null) && (location.length() > 0)) {
            logger.info("start opening: " + location);
            if (desc == null) {
                try {
                    // If the default description cannot be read, the exception is only printed and
                    // desc stays null.
                    desc = new StructureDescription(DEFAULT_STRUCTURE_DESC);
                } catch (JAXBException e) {
                    e.printStackTrace();
                }
            }
            this.desc = desc;
            String actMetsLoc = location;
            // tearUp turns a file path into its parent folder, so location is always a folder from
            // here on, while actMetsLoc keeps the path as given.
            location = tearUp(location);
            if (actMetsLoc != null && !actMetsLoc.endsWith(".xml")) {
                String[] metsPathes = FileUtils.getMetsPathes(location, regex);
                if (metsPathes.length == 0)
                    return data;
                actMetsLoc = metsPathes[0];
            }

            File docFile = new File(actMetsLoc);
            if (docFile.exists() && docFile.isFile()) {
                // start work
                String mets2Use = actMetsLoc;
                data.setOCRPageDataHandler(handler);
                Document doc = XMLUtils.getDocumentFromFileWOE(mets2Use);
                // The profile check runs before any page or metadata is read, so a foreign METS
                // file leaves the returned structure empty.
                if (!isExpectedProfileName(doc)) {
                    return data;
                }

                ArrayList<String> ocrFiles = MetsUtils.readFilePathesFromMetsByIdRexExp(doc, this.getOcrRegEx());
                ArrayList<String> imgFiles = MetsUtils.readFilePathesFromMetsByIdRexExp(doc, ".*-OCRMASTER");
                for (int i = 0; i < ocrFiles.size(); i++) {
                    String actOcrLocation = ocrFiles.get(i).replace("file:///." , location );
                    String actImgLocation = imgFiles.get(i).replace("file:///." , location );
                    // Pages are numbered from 1, and the OCR path also serves as the index file
                    // location, which save later uses for relative paths.
                    data.setPageData(i + 1, new OCRPageData(actOcrLocation, actImgLocation, null, actOcrLocation));

                }
                data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS"));
                data.setOBJID(XMLUtils.selectString(doc, "(//@OBJID[1])"));
                data.setLocation(location);
                data.setMetsLocation(actMetsLoc);
                logger.debug("start extracting structure data ...");
                StructifiedElement rootElem = parseStructMap(doc, desc, data);
                // A parsed tree with children keeps its structure, but the document title, when
                // present, replaces the label taken from the structMap.
                if (rootElem != null && rootElem.hasChilds()) {
                    String title = data.getDocumentMetadata().getTitle();
                    if (title != null && !title.isEmpty()) {
                        rootElem.setLabel(title);
                    }
                    data.setTreeRoot(rootElem);
                    logger.debug("finished extracting structure data, root: " + rootElem);

                } else {
                    // Without a usable tree, a single root is built from the root description,
                    // labelled with the title or, if that is empty, the description's tag name.
                    StructifiedElement newRoot = new StructifiedElement(desc.getRootDescription());
                    String title = data.getDocumentMetadata().getTitle();
                    newRoot.setTypeUnchecked(desc.getRootDescription().getType());
                    newRoot.setLabel((title != null) && (title.length() > 0) ? title : desc.getRootDescription().getTagsName());
                    data.setTreeRoot(newRoot);    
                }
                     
                data.setIsLoaded(true);
                logger.info("loaded METS-Data from: " + mets2Use);
            }
        }
       
        return data;
    }

    /**
     * DOM getAttribute returns an empty string for a missing PROFILE, so such a document matches
     * only if the configured profile name is also empty.
     */
    private boolean isExpectedProfileName(Document doc) {
        Element root = doc.getDocumentElement();
        String profileName = root.getAttribute("PROFILE");
        if (this.getMetsProfileName().equals(profileName))
            return true;
        else return false;
    }

    /**
     * Every mets:div directly under an element with the logical structMap TYPE sets the root's
     * type and label and appends its children to the same root. With several structMaps the
     * children accumulate and the last div's type and label win. Any exception is printed and null
     * is returned, which load treats like an empty tree. Node names are compared with the literal
     * "mets:" prefix.
     */
    private StructifiedElement parseStructMap(Document doc, StructureDescription desc, IOCRDataStructure data) {

        try {
            this.idCounter = 0;
            ArrayList<NodeDescription> descs = new ArrayList<NodeDescription>();
            descs.add(desc.getRootDescription());
            StructifiedElement root = new StructifiedElement(descs);
            // This placeholder label survives only when no structMap div is found, and load then
            // replaces such a childless root anyway.
            root.setLabel("Test"); 

            // STRUCTMAP
            NodeList structMaps = XMLUtils.selectNodes(doc, "//*[@TYPE='" + STRUCTMAP_TYPE + "']/*");
            logger.debug("found structmaps: " + structMaps.getLength());
            if (structMaps != null && structMaps.getLength() >= 1) {
                for (int i = 0; i < structMaps.getLength(); i++) {
                    logger.debug((i + 1) + "." + structMaps.item(i).getNodeName());
                    if ("mets:div".equals(structMaps.item(i).getNodeName())) {
                        Element actStructMapRootDiv = (Element) structMaps.item(i);
                        root.setTypeUnchecked(actStructMapRootDiv.getAttribute("TYPE"));
                        root.setLabel(actStructMapRootDiv.getAttribute("LABEL"));
                        createStructureTreeChildElements(actStructMapRootDiv, root, doc, data);
                    }

                }
                
                return root;
                
            }
           
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Walks the child nodes of one METS div and recurses into each nested mets:div, so the tree
     * mirrors the div nesting. A div child gets its type and label from the element, and its
     * metadata from the dmdSec named in DMDID. A mets:fptr child sets the parent's page and
     * bounds, and only the first pointer per element is used because hasFilePointer is set
     * afterwards. Other nodes, such as whitespace text, are ignored.
     */
    private void createStructureTreeChildElements(Element actStructMapRootDiv, StructifiedElement parent, Document doc,
            IOCRDataStructure data) throws ParserConfigurationException, SAXException, IOException {

        NodeList childDivs = actStructMapRootDiv.getChildNodes();
        int l = childDivs.getLength();
        for (int i = 0; i < l; i++) {
            String actNodeName = childDivs.item(i).getNodeName();
            if ("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)) {
                if ("mets:div".equals(actNodeName)) {
                    Element actChild = (Element) childDivs.item(i);
                    // New children are constrained by the parent's child descriptions, so types
                    // allowed below the parent decide how the child is typed.
                    StructifiedElement newChild = new StructifiedElement(parent.getChildDescriptions());
                    parent.addChild(newChild);
                    newChild.setType(actChild.getAttribute("TYPE"));
                    newChild.setLabel(actChild.getAttribute("LABEL"));
                    String actDmdId = actChild.getAttribute("DMDID");
                    if ((actDmdId != null) && !actDmdId.isEmpty()) {
                        newChild.setMetadata(MetsUtils.readModsMetadata(doc, actDmdId));
                        ArrayList<String> types = newChild.getMetadata().getGenres();
                        for (String type:types){
                            // A genre with the "STRUCTIFY:" prefix is taken out of the metadata
                            // and becomes the element's type, e.g. "STRUCTIFY:article" gives type
                            // "article" and leaves the remaining genres in the MODS data.
                            if (type != null && type.startsWith("STRUCTIFY:")) {
                                MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
                                mds.removeType(type);
                                newChild.setMetadata(mds);
                                // the type follows the "STRUCTIFY:" prefix
                                newChild.setTypeUnchecked(type.substring(10));
                            }
                        }
                    }
                    createStructureTreeChildElements(actChild, newChild, doc, data);
                } else if (!parent.hasFilePointer() && ("mets:fptr").equals(actNodeName)) {
                    Element actChild = (Element) childDivs.item(i);
                    NodeList areas = actChild.getElementsByTagName("mets:area");
                    // Only the first mets:area inside the pointer is read; its FILEID is mapped to
                    // a page sequence number, which becomes the parent's page index.
                    Element area = (Element) areas.item(0);
                    String fileId = area.getAttribute("FILEID"); 
                    parent.setPageIndex(MetsUtils.getSeqByFileID(doc, fileId));
                    int currentPageIndex = parent.getPageIndex();
                    // Border colour is looked up in the description stored by load, keyed by the
                    // type set on the parent.
                    parent.setBorderColor(desc.getColorByType(parent.getType()));
                    String coordsAttribute = area.getAttribute("COORDS");
                    String beginAttribut = area.getAttribute("CONTENTIDS");
                    String[] coords = null;
                    // COORDS containing a space is split as left, top, right and bottom, e.g. "10
                    // 20 300 400" gives left 10, top 20, right 300, bottom 400.
                    if ((coordsAttribute != null) && coordsAttribute.contains(" ")) {
                        coords = coordsAttribute.split(" ");
                    } else if ((beginAttribut != null) && (beginAttribut.length() > 0)) {
                        // Without usable COORDS, CONTENTIDS names an OCR element on the same page
                        // whose bounds are used instead.
                        coords = readCoordinatesFromPageData(beginAttribut, data, currentPageIndex);
                    }
                    // A failed CONTENTIDS lookup yields an array of four nulls, so this check
                    // leaves the bounds unset in that case.
                    if ((coords != null) && (coords[0] != null)) {
                        parent.setLeft(Integer.parseInt(coords[0]));
                        parent.setTop(Integer.parseInt(coords[1]));
                        parent.setRight(Integer.parseInt(coords[2]));
                        parent.setBottom(Integer.parseInt(coords[3]));
                    }

                    parent.setHasFilePointer(true);
                }
            }
        }
    }

    /**
     * Finds the physical OCR element with the given ID on the page and turns its four bounds into
     * strings, so both coordinate sources share the parsing in the caller. If no element matches,
     * the four entries stay null.
     */
    private String[] readCoordinatesFromPageData(String beginAttribut, IOCRDataStructure data, int currentPageIndex) 
        throws ParserConfigurationException, SAXException, IOException {
        IOCRPageData pageData = data.getPageData(currentPageIndex);
        IOCRPhysicalData wantedElement = pageData.getIPhysicalById(beginAttribut);
        String[] result = new String[4];
        if (wantedElement != null) {
            result[0] = ""+wantedElement.getLeft();
            result[1] = ""+wantedElement.getTop();
            result[2] = ""+wantedElement.getRight();
            result[3] = ""+wantedElement.getBottom();
        }
        
        return result;
    }

    /**
     * Parses the page's index file and finds the element whose ID matches. HPOS and VPOS become
     * left and top, and right and bottom add WIDTH and HEIGHT to the already truncated left and
     * top. For example, HPOS 10.7 and WIDTH 100.5 give left "10" and right (int)(10 + 100.5) =
     * "110".
     */
    @SuppressWarnings("unused")
    private String[] readCoordinatesFromOCRIdxFile(String beginAttribut, IOCRDataStructure data, int currentPageIndex) throws ParserConfigurationException, SAXException, IOException {
        String ocrLocation = data.getPageData(currentPageIndex).getIndexFileLocation();
        this.currentDoc = XMLUtils.getDocumentFromFile(ocrLocation);
        Element wantedElem = (Element) XMLUtils.selectNode(this.currentDoc, "//*[@ID='" + beginAttribut + "']");
        String[] coords = new String[4];
        coords[0] = "" + (int) Double.parseDouble(wantedElem.getAttribute("HPOS"));
        coords[1] = "" + (int) Double.parseDouble(wantedElem.getAttribute("VPOS"));
        String width = wantedElem.getAttribute("WIDTH");
        String height = wantedElem.getAttribute("HEIGHT");
        coords[2] = "" + (int) (Double.parseDouble(coords[0]) + Double.parseDouble(width));
        coords[3] = "" + (int) (Double.parseDouble(coords[1]) + Double.parseDouble(height));
        return coords;
    }

    @SuppressWarnings("unused")
    private IMetadataStruct getMetadataByDMDID(String attribute, Document doc) {
        return null;
    }

    @SuppressWarnings("unused")
    private IMetadataStruct getMetadataByDMDID(String attribute) {
        return null;
    }

    /**
     * To copy all files to the destination we need to find a METS-File
     * 
     * @param location
     * @return the folder of the given file, or the given folder itself
     */
    public String tearUp(String location) {
        // File.isFile is false for folders and nonexistent paths, which are returned as absolute
        // paths; an existing file yields its parent folder.
        File act = new File(location);
        if (!act.isFile())
            return act.getAbsolutePath();
        else
            return act.getParent();
    }

    /**
     * after they have been copied to the destination we have to find the
     * destination we just were able to write until now...
     * 
     * @param location
     * @param folder
     *            the folder we copied the files to
     * @return the given location
     */
    public String tearDown(String location, String folder) {
        return location;
    }

    /**
     * Exports to locationFile, a path whose name gets ".xml" appended when missing. If copying the
     * sources fails, the error is logged and nothing is written. Parse, IO and transform failures
     * after that point are logged and rethrown as RuntimeException.
     */
    @Override
    public void save(String locationFile, IOCRDataStructure data) {

        logger.info("Start exporting LLZ METS-File");

        // copy all resources if necessary
        data.getOBJID();

        boolean isDestinationReady = false;
        String oldLocation = data.getLocation();
       
            // Destination folder choice, e.g. data at /in/doc saved as /out/x.xml copies /in/doc
            // into /out, while data in a folder containing the temp prefix is written in place
            // without copying.
            File tempFolder = ((oldLocation.contains(TEMP_FOLDER_PREFIX)) ? new File(oldLocation) : new File(locationFile).getParentFile());
            String location = tempFolder.getAbsolutePath();
            if (!oldLocation.equals(location)) {

                File destFile = new File(location);
                File srcFile = new File(oldLocation);
                destFile.mkdirs();
                try {
                    FileUtils.copyFolder(srcFile, destFile);
                    isDestinationReady = true;
                } catch (IOException e) {
                	logger.error(e);
                    e.printStackTrace();
                }
            } else
                isDestinationReady = true;

            if (isDestinationReady) {
                // METS candidates are searched in the destination, after copying, so a METS file
                // copied along with the sources is found.
                String[] possibleMetsFiles = FileUtils.getMetsPathes(location, regex);
                // if there is no METS-File we create a new one from scratch
                try {
                	
                	Document doc=null;
                	// A METS path remembered from load takes precedence; without one, a fresh
                	// document is built when the destination has no METS file, and otherwise the
                	// first one found is used.
                	if (data.getMetsLocation()!= null && data.getMetsLocation().endsWith("xml"))
                		 doc = XMLUtils.getDocumentFromFileWOE(data.getMetsLocation());
                	 else if (possibleMetsFiles.length == 0) {
                        doc = createFreshENMAP(locationFile, data);
	                        
	                } else { // we use the first METS-File we can find
	                    doc = XMLUtils.getDocumentFromFileWOE(possibleMetsFiles[0]);
	                    
	                }
	                 // Stamping the profile makes the written file pass isExpectedProfileName on
	                 // the next load.
	                 doc.getDocumentElement().setAttribute("PROFILE",this.getMetsProfileName());
                    // write Alto and update the manifest
                    try {
                    	// Order matters: new index file entries are added first, then the ALTO and
                    	// ABBYY groups are dropped, and fixPhysicalStructMap then points former
                    	// "-ALTO" pointers at the "-INDEXALTO" IDs. The JAXBException is rethrown
                    	// as IOException so the shared handler below logs it.
                    	addAltoStrichFiles(doc, data, location);
                    	fixFileSecion(doc);
                    } catch (JAXBException e) {
                        throw new IOException(e.getMessage());
                    }  
                    
                    // The logical structMap is rebuilt only after the file section and physical
                    // map are final, because its pointers are looked up by page sequence from
                    // those file IDs.
                    fixPhysicalStructMap(doc);
                    
                    // create LogicalStructMap
                    this.createStructmapWithIdRefs(doc, data);
                    
                    // update the metadata
                    writeMetadata(doc, data);
                    
                    // E.g. "/out/doc" is written as "/out/doc.xml", while "/out/doc.xml" is kept
                    // as is.
                    String newFileName = (locationFile == null || ! locationFile.endsWith(".xml")) ? (locationFile + ".xml") : locationFile;
                    XMLUtils.writeDocument(doc, newFileName);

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

            }

     }

    /**
     * Removes every element whose ID is ALTOFiles or ABBYYFiles, together with the file entries
     * inside it.
     */
    private void fixFileSecion(Document doc) {
    	NodeList fileGroups = XMLUtils.selectNodes(doc, "//*[@ID='ALTOFiles' or @ID='ABBYYFiles']");
    	for (int i=0;i< fileGroups.getLength();i++)
    		fileGroups.item(i).getParentNode().removeChild(fileGroups.item(i));
		
	}

	/**
	 * Visits each mets:fptr in the physical structMap: an ID ending in "-ALTO" is redirected to
	 * the index file, e.g. "FILE_1-ALTO" becomes "FILE_1-INDEXALTO", and an ID ending in "-ABBYY"
	 * is removed from its parent.
	 */
	private void fixPhysicalStructMap(Document doc) {
		NodeList fptrs = XMLUtils.selectNodes(doc, "//*[@TYPE='"+PHYS_STRUCTMAP_TYPE+"']//*[name()='mets:fptr']");
		for (int i=0; i< fptrs.getLength();i++) {
			Element actFilePointer = (Element) fptrs.item(i);
			String actFileId = actFilePointer.getAttribute("FILEID");
			if ((actFileId!= null) && actFileId.endsWith("-ALTO")) {
				actFilePointer.setAttribute("FILEID",actFileId.replace("-ALTO", IDX_ALTO));
			} else if ((actFileId != null) && actFileId.endsWith("-ABBYY")) {
				actFilePointer.getParentNode().removeChild(fptrs.item(i));
			}
		}
	}

	/**
	 * Writes one index ALTO file per page, from 1 to the page count, and lists each one in an
	 * Indexing file group. The OCR location is pointed at the idx_alto folder under the
	 * destination only for the write, and the finally block restores it even if the handler
	 * throws. File IDs are derived from the OCR file name plus "-INDEXALTO". The path stored in
	 * METS is relative to the destination, e.g. destination /out and index file /out/alto/p1.xml
	 * give "alto/p1.xml".
	 */
	private void addAltoStrichFiles(Document doc, IOCRDataStructure data, String location) throws JAXBException {
		// Any existing ID containing "-INDEXALTO" means an earlier save already listed index
		// files, which decides below whether the group is attached.
		boolean indexFilesListed = XMLUtils.selectNodes(doc, "//*[contains(@ID, '" + IDX_ALTO + "')]").getLength() > 0; // idx_alto already added

        Element indexFileGroup = MetsUtils.createEmptyFileGroup(doc, "Index_ALTO_Files", "Indexing");
        for (int i = 1; i <= data.getPageCount(); i++) {
            OCRPageData pageData = (OCRPageData) data.getPageData(i);
            String ocrLocation = pageData.getOcrFileLocation();
            pageData.setOcrFileLocation(new File(new File(location, "idx_alto"), new File(ocrLocation).getName()).getPath());
            try {
            	this.handler.writeOcrFile(pageData, i, data.getPageStructs(i));
            } finally {
            	pageData.setOcrFileLocation(ocrLocation);
            }
            String actId = MetsUtils.convertFileNameToId(pageData.getOcrFileLocation(), IDX_ALTO); 
            String relativePath = new File(location).toURI().relativize(new File(pageData.getIndexFileLocation()).toURI()).getPath();
            MetsUtils.createFileElement(doc, indexFileGroup, null, actId, i, relativePath);
        }
        Element textGroup = (Element) XMLUtils.selectNode(doc, "//*[@ID='TextGroup']");
        // The new group is attached under the element with ID TextGroup only when no index IDs
        // existed before, so repeated saves do not add a second group.
        if (!indexFilesListed) textGroup.appendChild(indexFileGroup);
		
	}

	/**
	 * Builds a METS document from scratch. An OBJID missing on the data is taken from the metadata
	 * identifier if it is non-empty, and otherwise from "ENMAP_" followed by the current time in
	 * milliseconds. The file section uses the "-ABBYY" suffix when the page handler is the ABBYY
	 * handler and "-ALTO" otherwise. The physical structMap receives the OCR regex without its
	 * first two characters.
	 */
	private Document createFreshENMAP(String locationFile, IOCRDataStructure data)
            throws ParserConfigurationException, SAXException, IOException {
        Document doc;
        // fresh Document

        doc = MetsUtils.createEmptyENMAPMetsDoc();
        if (data.getOBJID()==null) {
        	//use Metadata ID
            if ((data.getDocumentMetadata().getIdentifier()!=null) && (data.getDocumentMetadata().getIdentifier().length()>0))
        		data.setOBJID(data.getDocumentMetadata().getIdentifier());
        	else  // use a timestamp based ID
        		data.setOBJID("ENMAP_" +System.currentTimeMillis());
        }

        Element modsSec = MetsUtils.createModsDmd(doc, null, null, "MODS_1",
                data.getDocumentMetadata());
        Element fileSec = MetsUtils.createFileSec(doc, data, modsSec, data.getLocation(), data.getOCRPageDataHandler() instanceof ABBYYXMLPageDataHandler ? "-ABBYY" : "-ALTO");
        MetsUtils.createPhysicalStructmap(doc, data.getOBJID(), data, fileSec, ocrRegEx.substring(2));
        return doc;
    }

    /**
     * For each MODS field type, every element with that qualified tag anywhere in the document is
     * overwritten in document order, but only when the element count equals the list size. For
     * example, two mods:genre elements and two genres are both replaced, while three elements and
     * two genres leave all three unchanged. Elements inside per-division dmdSecs are counted too.
     */
    private void writeMetadata(Document mets, IOCRDataStructure data) {

        NodeList actFields = mets.getElementsByTagName("mods:title");
        // Liste mit mods:title-Elementen besorgen
        if (actFields.getLength() == data.getDocumentMetadata().getTitles().size()) {
            for (int i = 0; i < actFields.getLength(); i++) { // für alle
                // Titelelemente des aktuellen
                // Dokuments (mehr als eins
                // möglich)
                actFields.item(i).setTextContent(data.getDocumentMetadata().getTitles().get(i)); // ändere
                // Feldinhalt
            }
        }
        actFields = mets.getElementsByTagName("mods:genre");
        if (actFields.getLength() == data.getDocumentMetadata().getGenres().size()) {
            for (int i = 0; i < actFields.getLength(); i++) {
            	actFields.item(i).setTextContent(data.getDocumentMetadata().getGenres().get(i)); 
            }
        }
        actFields = mets.getElementsByTagName("mods:dateIssued");
        if (actFields.getLength() == data.getDocumentMetadata().getDates().size()) {
            for (int i = 0; i < actFields.getLength(); i++) {
                actFields.item(i).setTextContent(data.getDocumentMetadata().getDates().get(i));
            }
        }
        
        actFields = mets.getElementsByTagName("mods:languageTerm");
        if (actFields.getLength() == data.getDocumentMetadata().getLanguages().size()) {
            for (int i = 0; i < actFields.getLength(); i++) {
                actFields.item(i).setTextContent(data.getDocumentMetadata().getLanguages().get(i));
            }
        }
        actFields = mets.getElementsByTagName("mods:identifier");
        if (actFields.getLength() == data.getDocumentMetadata().getIdentifiers().size()) {
            for (int i = 0; i < actFields.getLength(); i++) {
                actFields.item(i).setTextContent(data.getDocumentMetadata().getIdentifiers().get(i));
            }
        }
        
    }

    /**
     * Builds a logical structMap like createStructmapWithIdRefs, but without removing old
     * structMaps or dmdSecs, and fills it through appendChilds.
     */
    @Deprecated
    private void createStructmap(Document doc, IOCRDataStructure data) {

        StructureTreeElement root = data.getTreeRoot();
        if ((root != null)&&(root.hasChilds())){
            this.idCounter = 0;

            ArrayList<Integer> orderCounters = new ArrayList<Integer>();
            orderCounters.add(1);
            int level = 0;

            // and now fill structmap
            int numberOfLogicalMetsStructMaps = XMLUtils.count(doc, "//*[@TYPE='" + STRUCTMAP_TYPE + "']");
            // A count of -1 is treated as 1 when numbering the new structMap.
            numberOfLogicalMetsStructMaps = numberOfLogicalMetsStructMaps == -1 ? 1 : numberOfLogicalMetsStructMaps;
            String dmdid = MetsUtils.getModsDMDID(doc);
            Element sm = MetsUtils.createEmptyStructmap(doc,
                    STRUCTMAP_ID.replace("###", "" + numberOfLogicalMetsStructMaps), STRUCTMAP_TYPE);

            Integer actOrder = orderCounters.get(level);
            Element rootDiv = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++this.idCounter), root.getType(),
                    root.getLabel(), dmdid, "" + actOrder++);
            sm.appendChild(rootDiv);

            this.appendChilds(doc, root, rootDiv);
        }

    }

    /**
     * use the LLZ-specific profile with IDREFS in the structmap (references to
     * MODS and metadata)
     * 
     * @param doc
     * @param data
     */
    private void createStructmapWithIdRefs(Document doc, IOCRDataStructure data) {
        // remove old DMD_SECS referencing to floating MODS
        NodeList dmdIds = XMLUtils.selectNodes(doc,
                "//*[name()='mets:dmdSec' and contains(@ID,'" + DMD_SEC_ID_PART + STRUCTMAP_DIVID + "')]");
        for (int i = 0; i < dmdIds.getLength(); i++) {
            Node actNode = dmdIds.item(i);
            doc.getDocumentElement().removeChild(actNode);
        }
        // remove old logical structMaps
        NodeList oldStructMaps = XMLUtils.selectNodes(doc, "//*[@TYPE='" + STRUCTMAP_TYPE + "']");
        for (int i = 0; i < oldStructMaps.getLength(); i++) {
            Node oldStructMap = oldStructMaps.item(i);
            if (oldStructMap != null)
                doc.getDocumentElement().removeChild(oldStructMap);
        }

        // create new one
        StructureTreeElement root = data.getTreeRoot();
        if ((root != null)&&(root.hasChilds())){
            // Numbering restarts so the root div becomes LS1; it carries the document's MODS DMDID
            // and ORDER "1", and its children are appended recursively.
            this.idCounter = 0;

            ArrayList<Integer> orderCounters = new ArrayList<Integer>();
            orderCounters.add(1);
            int level = 0;

            // and now fill structmap
            int numberOfLogicalMetsStructMaps = XMLUtils.count(doc, "//*[@TYPE='" + STRUCTMAP_TYPE + "']");
            numberOfLogicalMetsStructMaps = numberOfLogicalMetsStructMaps == -1 ? 1 : numberOfLogicalMetsStructMaps;
            String dmdid = MetsUtils.getModsDMDID(doc);

            Element sm = MetsUtils.createEmptyStructmap(doc,
                    STRUCTMAP_ID.replace("###", "" + numberOfLogicalMetsStructMaps), STRUCTMAP_TYPE);

            Integer actOrder = orderCounters.get(level);
            Element rootDiv = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++this.idCounter), root.getType(),
                    root.getLabel(), dmdid, "" + actOrder++);
            sm.appendChild(rootDiv);

            this.appendChildsPerIDRefLLZ(doc, root, rootDiv, data);
        }

    }

    /**
     * this is used for the LLZ-Version to create references to pages and
     * metadata
     * 
     * @param doc
     * @param parentSTE
     * @param parent
     * @param data
     */
    private void appendChildsPerIDRefLLZ(Document doc, StructureTreeElement parentSTE, Element parent, IOCRDataStructure data) {
        // Sibling position: each child div gets ORDER 1, 2, 3… within its parent, while idCounter
        // keeps global depth-first IDs, e.g. root LS1, first child LS2, its child LS3, second
        // child LS4.
        int levelCounter = 0;
        ArrayList<StructureTreeElement> childs = parentSTE.getChilds();
        for (StructureTreeElement ste : childs) {
            Element div = null;

           if (ste instanceof StructifiedElement) {
                StructifiedElement act = (StructifiedElement) ste;

                // only for certain types metadata should be added
                if (act.hasChilds() && !act.hasFilePointer()|| act.getType().equals("Bibliographischer Eintrag")) {
                    String actdIVid = STRUCTMAP_DIVID + (++this.idCounter);
                    // add dmd sec
                    if (act.getMetadata().getMdFieldArray().size()>0) {
                        div = MetsUtils.createDiv(doc, actdIVid, act.getType(), act.getLabel(), DMD_SEC_ID_PART + actdIVid,
                                "" + (++levelCounter));
                        if (actdIVid.equals("LS6979")) {
                            System.out.println("Hepp");
                        }
                        // The first amdSec or fileSec in document order is passed as the anchor
                        // for placing the new dmdSec.
                        Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'] | //*[name()='mets:fileSec'])[1]");
                        // Elements of type "Issue" get no dmdSec of their own.
                        if (!"Issue".equals(act.getType())) {
                        	Element dmdSection = MetsUtils.createModsDmd(doc, lastDmdEntry, div, DMD_SEC_ID_PART + actdIVid, act);
		                    // When no section was created, DMDID is removed so the div does not
		                    // reference a dmdSec that does not exist.
		                    if (dmdSection==null)
		                    	div.removeAttribute("DMDID");
                        }
                    }
                }
            }
            if (div == null)
                div = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++this.idCounter), ste.getType(), ste.getLabel(), null,
                        "" + (++levelCounter));
            parent.appendChild(div);

            // add fptrs (only for structifiedElements)
            if (ste.hasFilePointer()) {
                ArrayList<String> fileIds = MetsUtils.getFileIdsForSeq(doc, ste.getPageIndex());
                for (String actId : fileIds) {
                    if (actId.contains("INDEX") || actId.contains("OCRMASTER")) {
                        MetsUtils.createFptrWithIdRef(doc, div, actId, (StructifiedElement) ste);
                    }
                }
            }
            this.appendChildsPerIDRefLLZ(doc, ste, div, data);

        }

    }

    @Deprecated
    private void appendChilds(Document doc, StructureTreeElement parentSTE, Element parent) {
        int levelCounter = 0;
        ArrayList<StructureTreeElement> childs = parentSTE.getChilds();
        for (StructureTreeElement ste : childs) {
            Element div = null;

            if (ste instanceof StructifiedElement) {
                StructifiedElement act = (StructifiedElement) ste;

                // only for certain types mets should be added
                if ("section".equals(act.getType()) 
                		|| "Rezension".equals(act.getType()) 
                		|| "Notizen".equals(act.getType()) 
                		|| "Beitrag".equals(act.getType()) 
                		|| "Ausgabe".equals(act.getType()) 
                        || "newspaper_content_item".equals(act.getType()) 
                        || "newspaper_metadata_item".equals(act.getType())) {
                    String actdIVid = STRUCTMAP_DIVID + (++this.idCounter);
                    // add dmd sec
                    div = MetsUtils.createDiv(doc, actdIVid, act.getDescriptions().get(0).getType().substring(1), null, DMD_SEC_ID_PART + actdIVid,
                            "" + (++levelCounter));
                    Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'])[1]");
                    MetsUtils.createModsDmd(doc, lastDmdEntry, div, DMD_SEC_ID_PART + actdIVid, act);

                }
            }
            if (div == null)
                div = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + (++this.idCounter), ste.getType(), ste.getLabel(), null,
                        "" + (++levelCounter));

            parent.appendChild(div);

            // add fptrs (only for structifiedElements)
            if (ste.hasFilePointer()) {
                ArrayList<String> fileIds = MetsUtils.getFileIdsForSeq(doc, ste.getPageIndex());
                for (String actId : fileIds) {
                    MetsUtils.createFptr(doc, div, actId, (StructifiedElement) ste);
                }
            }
            this.appendChilds(doc, ste, div);

        }

    }

    @Override
    public String getRegEx() {
        return regex;
    }

    public void setRegEx(String regex) {
        this.regex=regex;
    }

    @Override
    public String[] analyseFolder(String startFolder) {
        // Returns the METS paths under startFolder whose names match the current regex.
        return FileUtils.getMetsPathes(startFolder, this.getRegEx(), true);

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

    /**
     * Must precede save, which writes index files through this handler; load also passes it into
     * the loaded data.
     */
    @Override
    public void setPageHandler(IOCRPageDataHandler handler) {
        this.handler = handler;
        
    }

    @Override
    public String getOcrRegEx() {
        return ocrRegEx;
    }

    /**
     * Changes which file IDs load treats as OCR files and, without its first two characters, the
     * suffix passed when a fresh METS document is built.
     */
    @Override
    public void setOcrRegEx(String ocrRegEx) {
        this.ocrRegEx = ocrRegEx;
    }

    @Override
    public String getMetsProfileName() {
        return metsProfileName;
    }
    
    /**
     * The same value is checked by load against the PROFILE attribute and written by save, so
     * changing it makes previously saved files fail the load check.
     */
    @Override
    public void setMetsProfileName(String metsProfileName) {
        this.metsProfileName=metsProfileName;
        
    }

    @Override
    public ArrayList<String> getMdFieldNames() {
        return null; //TODO implement if necessary
    }

    @Override
    public List<String> getTextUpdateTypes() {
        return null; // no element types whose text is updated before export
    }
}
