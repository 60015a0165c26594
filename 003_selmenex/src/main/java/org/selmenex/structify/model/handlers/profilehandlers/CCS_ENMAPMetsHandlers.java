/*
 * Loads METS documents of the ENMAP profile into an OCR data structure and writes such structures
 * back as new METS files. Loading resolves a folder to a METS file and checks the root PROFILE. It
 * gathers image, VIEWING and ALTO file references into parallel lists, builds one page entry per
 * image, and reads the MODS metadata. It then turns the LOGICAL structMap into a tree of
 * StructifiedElement nodes. Parsing areas reads the instance's id and SEQ lists, so readFilePathes
 * must run first on the same document. Saving builds a fresh METS skeleton, rebuilds the logical
 * structMap and its dmdSecs from the tree, then overwrites MODS fields.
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
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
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

/**
 * Per-document state lives in instance fields that each load or save overwrites: the file lists,
 * idCounter and desc. An instance therefore works on one document at a time.
 */
public class CCS_ENMAPMetsHandlers implements IOCRDataStructureHandler {

	/**
	 * save uses the loaded location itself as the working folder when its path contains this
	 * prefix; otherwise it uses the folder of the target file.
	 */
	public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";

	public static int globalCounter = 0;

	/**
	 * TYPE given to the logical structMap that createStructmap creates.
	 */
	private static final String STRUCTMAP_TYPE = "LOGICAL";
	/**
	 * createStructmap replaces ### with the number of TYPE LOGICAL elements, mapping -1 to 1,
	 * which gives for example logical_structmap_1.
	 */
	private static final String STRUCTMAP_ID = "logical_structmap_###";
	/**
	 * Combined with idCounter this gives the div IDs: LS1 for the root div, then LS2, LS3 and so
	 * on for descendants in depth-first order.
	 */
	private static final String STRUCTMAP_DIVID = "LS";
	/**
	 * A div with metadata gets a dmdSec ID of this prefix plus its div ID, e.g. DMD_LS4; the next
	 * save's cleanup recognises these by their DMD_LS start.
	 */
	private static final String DMD_SEC_ID_PART = "DMD_";

	private String name;

	private String extension;

	private String regex;

	/**
	 * Running number for generated div IDs; parseStructMap and createStructmap each reset it to
	 * zero.
	 */
	private int idCounter;

	private boolean metsBased;

	private String docListFileName = File.separator + "mets_list.sdl";
	private String docListfileExtension = "*.sdl";

	private String origLocation;

	private IOCRPageDataHandler handler;

	/**
	 * Decides per page which file list load uses for the OCR location and derivative: values
	 * containing ALTO or ABBYY. save passes it without its first two characters, so .*-ALTO
	 * becomes -ALTO.
	 */
	private String ocrRegEx = ".*-ALTO";

	/**
	 * Structure description of the latest load, used while parsing areas to colour elements by
	 * type; it may be null.
	 */
	private StructureDescription desc = null;

	private String metsProfileName;

	public CCS_ENMAPMetsHandlers() {
		this.setMetsProfileName("ENMAP");
		this.name = "ENMAP Mets";
		this.extension = "*.xml";
		// Pattern for finding the METS file when load gets a folder; analyseFolder uses it as
		// well.
		this.regex = ".*mets.xml";

		this.setMetsBased(true);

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

	public void setExtension(String extension) {
		this.extension = extension;
	}

	protected static Logger logger = Logger.getLogger(CCS_ENMAPMetsHandlers.class);

	/**
	 * Parallel lists filled by readFilePathes in document order: index n of a files list, its ids
	 * list and its seqs list describe the same mets:file.
	 */
	private ArrayList<String> ocrFiles, imgFiles, ocrIds, imgIds, ocrSeqs, imgSeqs, altoFiles, altoIds, altoSeqs, idxFiles, idxIds, idxSeqs;

	@Override
	public IOCRDataStructure load(String location) {
		return load(location, null);
	}

	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
		// isLoaded stays false when the location is empty, no METS file is found, the path is not
		// a regular file, the profile does not match, or the file counts do not line up.
		IOCRDataStructure data = new OCRDataStructure();
		data.setIsLoaded(false);
		if (location != null && location.length() > 0) {
			logger.info("start opening: " + location);
			this.desc = desc;
			String actMetsLoc = location;

			// A file path becomes its parent folder. From here on, location is the base directory
			// for resolving relative file references and is stored as the data's location.
			location = this.tearUp(location);

			// A location not ending in .xml is taken as a folder, and the first path FileUtils
			// finds for the handler's regex is used as the METS file.
			if (actMetsLoc != null && !actMetsLoc.endsWith(".xml")) {
				String[] possibleMets = FileUtils.getMetsPathes(location, this.regex);
				if (possibleMets.length == 0) {
					return data;
				}
				actMetsLoc = possibleMets[0];
			}
			File docFile = new File(actMetsLoc);
			if (docFile.exists() && docFile.isFile()) {
				logger.debug("file found: " + location);
				String mets2Use = actMetsLoc;

				data.setOCRPageDataHandler(this.handler);

				Document doc = XMLUtils.getDocumentFromFileWOE(mets2Use);
				logger.debug("mets-xml parsed: " + location);
				// A document with another PROFILE is returned unloaded, so a handler for that
				// profile can take it.
				if (!this.isExpectedProfileName(doc)) {
					return data;
				}
				this.readFilePathes(doc);
				logger.debug("file pathes extracted from mets-file: "
						+ ocrFiles.size() + " ocr files, " + altoFiles.size()
						+ " alto files, " + imgFiles.size() + " image files");
				// Pages are numbered from 1 in the order of the image files. With the default
				// .*-ALTO, both the OCR location and the derivative come from the ALTO file at the
				// same index. They are null when there are fewer ALTO files than images.
				for (int i = 0; i < imgFiles.size(); i++) {
					// With a pattern containing ABBYY, the OCR location comes from the VIEWING
					// list at the image's index. That list then needs at least as many entries as
					// there are images, or get throws IndexOutOfBoundsException.
					String actOcrLocation = getOcrRegEx().contains("ABBYY") ? createLocalFilePath(ocrFiles.get(i), location) : (altoFiles.size() > i) ? createLocalFilePath(altoFiles.get(i), location) : null;
					String actOcrDerivat = getOcrRegEx().contains("ALTO") ? (altoFiles.size() > i ? createLocalFilePath(altoFiles.get(i), location) : null) : (ocrFiles.size() > i) ? createLocalFilePath(ocrFiles.get(i), location) : null;
					String actIdxLocation = idxFiles.size() > 0 ? createLocalFilePath(idxFiles.get(i), location) : null;
					String actImgLocation = createLocalFilePath(imgFiles.get(i), location);
					
					data.setPageData(i + 1, new OCRPageData(actOcrLocation,
							actImgLocation, actOcrDerivat, actIdxLocation));
				}

				// extract MODS-Metadata
				Element root = doc.getDocumentElement();
				// The root LABEL selects the MODS section MODS_ followed by that label. If the
				// label is empty or that section yields no fields, the section named MODS is read
				// instead.
				String objid = root.getAttribute("LABEL");

				if (objid != null && objid.length() > 0) {
					data.setDocumentMetadata(MetsUtils.readModsMetadata(doc,
							"MODS_" + objid));
				}
				if (data.getDocumentMetadata().size() <= 0) {
					data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS"));
				}
				logger.debug("mods-data parsed: "
						+ data.getDocumentMetadata().size() + " fields");
				// The OBJID is read with XPath from the OBJID attributes anywhere in the document,
				// not only from the root.
				data.setOBJID(XMLUtils.selectString(doc, "(//@OBJID[1])"));

				data.setLocation(location);
				data.setMetsLocation(actMetsLoc);
				logger.debug("\n" + DEATimer.getInstance().getTimesDiffMsg());
				logger.debug("start extracting structure data ...");
				// parseStructMap returns null only when an exception occurred. A root without
				// children falls through to the branches below, just like null does.
				StructifiedElement rootElem = this.parseStructMap(
						doc, desc, data);
				// EXPECTING ROOT ELEMENT
				if (rootElem != null && rootElem.hasChilds()) {
					// A non-empty document title replaces the label that parseStructMap took from
					// the structMap's top div.
					String title = data.getDocumentMetadata().getTitle();
					if (title != null && !title.isEmpty())
						rootElem.setLabel(title);

					data.setTreeRoot(rootElem);
					logger.debug("finished extracting structure data, root: "
							+ rootElem);
				} else if (desc != null) {
					// With no structMap tree but a description, the new root takes the
					// description's root type. Its label is the title or, if that is empty, the
					// root tag name.
					StructifiedElement newRoot = new StructifiedElement(desc
							.getRootDescription());
					String title = data.getDocumentMetadata().getTitle();

					newRoot.setTypeUnchecked(desc.getRootDescription().getType());
					newRoot.setLabel(title != null && title.length() > 0 ? title
							: desc.getRootDescription().getTagsName());
					data.setTreeRoot(newRoot);
				} else {
					// With neither a tree nor a description, the root has no node descriptions and
					// is labelled with the title, which may be null.
					StructifiedElement newRoot = new StructifiedElement(
							new ArrayList<NodeDescription>());
					newRoot.setLabel(data.getDocumentMetadata().getTitle());
					data.setTreeRoot(newRoot);
				}
				// Either the VIEWING or the ALTO files must match the images one to one. For
				// example, 10 images with 10 ALTO files and no VIEWING files counts as loaded.
				// Tree and metadata are set on the data in both cases.
				boolean isLoaded = ocrFiles.size() == imgFiles.size()
						|| altoFiles.size() == imgFiles.size();
				data.setIsLoaded(isLoaded);
				if (isLoaded) {
					logger.info("loaded METS-Data from: " + mets2Use);
					return data;
				} else {
					logger.info("unable to load METS-Data from: " + mets2Use);
				}
			}
		}
		return data;
	}

	private String createLocalFilePath(String actLocation, String baseDir) {
		String res = null;
		
		if (actLocation.contains("file:///")) {
			res = actLocation.replace("file:///.", baseDir);
		} else {
			res = actLocation.replace("file://.", baseDir);
		}
		
		return res;
	}

	/**
	 * read the Filepathes for the METS-File
	 * 
	 * @param doc
	 */
	private void readFilePathes(Document doc) {
		// All lists are created anew, so each call drops the references of the previously loaded
		// document.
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
		idxSeqs = new ArrayList<String>();
		imgSeqs = new ArrayList<String>();
		try {
			// Elements are matched by the literal tag name mets:file, so the document has to use
			// the mets prefix.
			NodeList fileList = doc.getElementsByTagName("mets:file");
			for (int i = 0; i < fileList.getLength(); i++) {
				Element actFileElement = (Element) fileList.item(i);
				String actId = actFileElement.getAttribute("ID");
				String actSeq = actFileElement.getAttribute("SEQ");

				NodeList flocatList = actFileElement
						.getElementsByTagName("mets:FLocat");
				// File elements with no FLocat child, or with several, are skipped.
				if (flocatList != null && flocatList.getLength() == 1) {
					Element fLocatElement = (Element) flocatList.item(0);
					String href = fLocatElement.getAttribute("xlink:href");
					if (href != null) {
						// The ID prefix picks the group: VIEWING goes to the OCR lists, ALTO to
						// the ALTO lists and IMG to the image lists; other IDs are ignored. Per
						// DOM, a missing SEQ is stored as an empty string.
						if (actId != null && actId.matches("VIEWING.*")) {
							ocrFiles.add(href);
							ocrIds.add(actId);
							ocrSeqs.add(actSeq);
						} else if (actId != null && actId.matches("ALTO.*")) {
							altoFiles.add(href);
							altoIds.add(actId);
							altoSeqs.add(actSeq);
						} else if (actId != null && actId.matches("IMG.*")) {
							imgFiles.add(href);
							imgIds.add(actId);
							imgSeqs.add(actSeq);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isExpectedProfileName(Document doc) {
		Element root = doc.getDocumentElement();
		String profileName = root.getAttribute("PROFILE");
		// A missing PROFILE attribute reads as an empty string, so it never equals the default
		// name ENMAP.
		if (this.getMetsProfileName().equals(profileName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * extracts the Logical Structuremap from the Mets-File
	 * 
	 * @param doc
	 * @param desc
	 * @param data
	 * @return
	 */
	private StructifiedElement parseStructMap(Document doc,
			StructureDescription desc, IOCRDataStructure data) {
		try {
			// Div numbering starts again from zero for every parse.
			this.idCounter = 0;
			ArrayList<NodeDescription> descs = new ArrayList<NodeDescription>();

			if (desc != null) {
				descs.add(desc.getRootDescription());
			}
			StructifiedElement root = new StructifiedElement(descs);
			// This label stays only if no top-level div is found under a LOGICAL element.
			root.setLabel("Test");

			// Selects the children of every element whose TYPE is LOGICAL, so non-div children are
			// filtered out below.
			NodeList structMaps = XMLUtils.selectNodes(doc, "//*[@TYPE='LOGICAL']/*");

			logger.debug("found structmaps: " + structMaps.getLength());
			if(structMaps != null && structMaps.getLength() >=1) {
				// With several top-level divs, each one overwrites the root's type and label, so
				// the last one names the root. The children of all of them are added under the
				// same root.
				for (int i = 0; i < structMaps.getLength(); i++){
					if ("mets:div".equals(structMaps.item(i).getNodeName())) {
						Element actStructMapRootDiv = (Element) structMaps.item(i);

						root.setTypeUnchecked(actStructMapRootDiv.getAttribute("TYPE"));
						root.setLabel(actStructMapRootDiv.getAttribute("LABEL"));

						this.createStructureTreeChildElements(actStructMapRootDiv, root, 
								doc, data, false);		
					}
				}
				return root;
			}
			else {
				return root;
			}
			
		} catch (Exception e) {
			// Any exception, such as a NumberFormatException from a page number, makes the result
			// null, which load treats like an empty tree.
			logger.error(e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks the direct children of a div recursively. Each mets:div becomes a child element; each
	 * mets:fptr met while the parent has no file pointer gives the parent, or copies of it, a page
	 * and a box.
	 */
	private void createStructureTreeChildElements(Element actStructMapRootDiv, 
			StructifiedElement parent, Document doc, 
			IOCRDataStructure data,
			boolean areaSeq) throws ParserConfigurationException, SAXException, IOException {
		
		NodeList childDivs = actStructMapRootDiv.getChildNodes();
		int l = childDivs.getLength();

		for (int i = 0; i < l; i++) {
			
			String actNodeName = childDivs.item(i).getNodeName();
			if ("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)) {
				if ("mets:div".equals(actNodeName)) {
					Element actChild = (Element) childDivs.item(i);
					StructifiedElement newChild = new StructifiedElement(
							parent.getChildDescriptions());
					parent.addChild(newChild);
					newChild.setType(actChild.getAttribute("TYPE"));
					newChild.setLabel(actChild.getAttribute("LABEL"));

					// A DMDID loads the div's MODS section. A genre starting with STRUCTIFY: is
					// removed from that metadata and the rest becomes the type, so
					// STRUCTIFY:chapter gives type chapter.
					String actDmdId = actChild.getAttribute("DMDID");
					if (actDmdId != null && !actDmdId.isEmpty()) {
						newChild.setMetadata(MetsUtils.readModsMetadata(doc, actDmdId));
						ArrayList<String> types = newChild.getMetadata().getGenres();
						for (String type : types) {
							if (type != null && type.startsWith("STRUCTIFY:")) {
								MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
								mds.removeType(type);
								newChild.setMetadata(mds);
								newChild.setTypeUnchecked(type.substring(10));
							}
						}
					}

					// The child's own fptr elements are handled in this call, after its type has
					// been resolved, so the colour lookup for its areas sees the final type.
					this.createStructureTreeChildElements(actChild, newChild, doc, data, false);
				}else if (!parent.hasFilePointer() && "mets:fptr".equals(actNodeName)) {

					Element actChild = (Element) childDivs.item(i);
					NodeList areas = actChild
							.getElementsByTagName("mets:area");				

					// With one area the parent itself takes the position. With several, each area
					// becomes a new child that copies the parent's label, type, colour and
					// metadata, so one logical element can cover several regions or pages. Only
					// the single-area case marks the parent itself.
					for (int k = 0; k < areas.getLength(); k++) {
						StructifiedElement yetAnotherParent = parent;
						if (areas.getLength() > 1) {
							yetAnotherParent = new StructifiedElement(parent.getChildDescriptions());
							yetAnotherParent.setBorderColor(parent.getBorderColor());
							yetAnotherParent.setLabel(parent.getLabel());
							yetAnotherParent.setMetadata(parent.getMetadata());
							yetAnotherParent.setTypeUnchecked(parent.getType());
							
							parent.addChild(yetAnotherParent);
						}
						Element area = (Element) areas.item(k);
						String fileId = area.getAttribute("FILEID");
						// the page number is taken from the trailing digits of the file id, else from its SEQ
						String page = fileId.replaceFirst(".*?(\\d*)$", "$1");
						if (page.isEmpty()) {
							page = altoIds.contains(fileId) ? altoSeqs.get(altoIds.indexOf(fileId)) : ocrSeqs.get(ocrIds.indexOf(fileId));
						}
						yetAnotherParent.setPageIndex(Integer.parseInt(page));
						int currentPageIndex = yetAnotherParent.getPageIndex();
						if (desc != null) {
							// The colour comes from the parent's type, which any copy shares.
							yetAnotherParent.setBorderColor(desc.getColorByType(parent.getType()));
						}

						String coordsAttribute = area.getAttribute("COORDS");
						String beginAttribut = area.getAttribute("BEGIN");

						String[] coords = null;
						// A COORDS value containing a space is read as left, top, right and
						// bottom, e.g. 10 20 300 400. Otherwise a non-empty BEGIN names an OCR
						// element on the page, and that element's box is used.
						if (coordsAttribute != null && coordsAttribute.contains(" ")) {
							coords = coordsAttribute.split(" ");
						} else if (beginAttribut != null && beginAttribut.length()>0){
							coords = readCoordinatesFromPageData(beginAttribut, data, currentPageIndex);
						}					
						double actMeasurementFactor = ((OCRPageData)data.getPageData(yetAnotherParent.getPageIndex())).getMeasurementFactor();

						if (coords != null) {
							// Only the first four values are used, and fewer than four throws
							// ArrayIndexOutOfBoundsException. A BEGIN that matches no element
							// yields four nulls, which leaves the box unset.
							if (coords[0] != null) {
								yetAnotherParent.setLeft(Integer
										.parseInt(coords[0]));
							}
							if (coords[1] != null) {
								yetAnotherParent.setTop(Integer
										.parseInt(coords[1]));
							}
							if (coords[2] != null) {
								yetAnotherParent.setRight(Integer
										.parseInt(coords[2]));
							}
							if (coords[3] != null) {
								yetAnotherParent.setBottom(Integer
										.parseInt(coords[3]));
							}
						}

						// Marks the element that took the area, so save writes an fptr for it.
						// When that element is the parent, later fptr siblings are skipped.
						yetAnotherParent.setHasFilePointer(true);
					}
				}
			}
		}
	}

	/**
	 * Finds the OCR element with the BEGIN ID in the page data at currentPageIndex. Its box is
	 * returned as decimal strings in left, top, right, bottom order; all four entries stay null
	 * when no element has that ID.
	 */
	private String[] readCoordinatesFromPageData(String beginAttribut,
			IOCRDataStructure data, int currentPageIndex) throws ParserConfigurationException, SAXException, IOException {
				
		IOCRPageData pageData = data.getPageData(currentPageIndex);
		IOCRPhysicalData wantedElement = pageData.getIPhysicalById(beginAttribut);
		String [] result = new String[4];
		
		if (wantedElement != null){
			result[0] = ""+wantedElement.getLeft();
			result[1] = ""+wantedElement.getTop();
			result[2] = ""+wantedElement.getRight();
			result[3] = ""+wantedElement.getBottom();
		}
		return result;
	}

	private void createStructureTreeChildElementsOrig(
			Element actStructMapRootDiv, StructifiedElement parent, Document doc, 
			StructureDescription desc, IOCRDataStructure data) {

		boolean first = true;
		NodeList childDivs = actStructMapRootDiv.getChildNodes();
		int l = childDivs.getLength();

		for (int i = 0; i < l; i++) {
			String actNodeName = childDivs.item(i).getNodeName();
			if ("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)) {
				if ("mets:div".equals(actNodeName)) {
					Element actChild = (Element) childDivs.item(i);
					StructifiedElement newChild = new StructifiedElement(
							parent.getChildDescriptions());
					parent.addChild(newChild);
					newChild.setType(actChild.getAttribute("TYPE"));
					newChild.setLabel(actChild.getAttribute("LABEL"));

					String actDmdId = actChild.getAttribute("DMDID");
					if (actDmdId != null && !actDmdId.isEmpty()) {
						newChild.setMetadata(this.readMetadata(doc, actDmdId));
						ArrayList<String> types = newChild.getMetadata().getGenres();
						for (String type : types) {
							if (type != null && type.startsWith("STRUCTIFY:")) {
								MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
								mds.removeType(type);
								newChild.setMetadata(mds);
								newChild.setTypeUnchecked(type.substring(10));
							}
						}
						
						ArrayList<String> titles = newChild.getMetadata().getTitles();
						if (newChild.getMetadata().getTitles().size() > 0) {
							String title = newChild.getMetadata().getTitles().get(0);
							MetadataStruct mds = (MetadataStruct) newChild.getMetadata();
							mds.removeTitle(title);
							newChild.setMetadata(mds);
							newChild.setLabel(title);
						}
					}

					this.createStructureTreeChildElementsOrig(actChild, newChild, doc, desc, data);
					if (first) {
						parent.setPageIndex(newChild.getPageIndex());
						first = false;
					}

				}else if (!parent.hasFilePointer() && "mets:fptr".equals(actNodeName)) {

					Element actChild = (Element) childDivs.item(i);
					NodeList areas = actChild
							.getElementsByTagName("mets:area");
					Element area = null;
					// find area
					for (int j = 0; j < areas.getLength(); j++) {
						Element act = (Element) areas.item(j);
						if (act.getAttribute("FILEID").matches(
								this.getOcrRegEx())) {
							area = act;
							break;
						}
					}

					if (area != null) {

						String[] coords = area.getAttribute("COORDS").split(
								",");
						if (coords.length != 4) { // fall back to space-separated coordinates
							coords = area.getAttribute("COORDS").split(" ");
						}
						String fileId = area.getAttribute("FILEID");
						parent.setBorderColor(desc.getColorByType(parent
								.getType()));

						if (altoIds.size() > 0 && fileId.contains("ALTO")) {
							parent.setPageIndex(Integer.parseInt(altoSeqs
									.get(altoIds.indexOf(fileId))));
						}
						if (ocrIds.size() > 0 && fileId.contains("ABBYY")) {
							parent.setPageIndex(Integer.parseInt(ocrSeqs
									.get(ocrIds.indexOf(fileId))));
						}

						double actMeasurementFactor = ((OCRPageData)data.getPageData(parent.getPageIndex())).getMeasurementFactor();
						parent.setLeft(this.convertCoordPos(coords[0].trim(), actMeasurementFactor));
						parent.setTop(this.convertCoordPos(coords[1].trim(), actMeasurementFactor));
						parent.setRight(this.convertCoordPos(coords[2].trim(), actMeasurementFactor));
						parent.setBottom(this.convertCoordPos(coords[3].trim(), actMeasurementFactor));
						parent.setHasFilePointer(true);
					}
				}
			}
		}
	}

	private int convertCoordPos(String trim, double actMeasurementFactor) {
		return (int)(Integer.parseInt(trim) * actMeasurementFactor);
	}

	/**
	 * Reads the MODS section with the given DMDID from the document.
	 */
	public IMetadataStruct readMetadata(Document doc, String dmdId) {
		return MetsUtils.readModsMetadata(doc, dmdId);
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
	 * Picks the folder to work in: the parent of an existing file, otherwise the absolute form of
	 * the path, even if that path does not exist.
	 */
	public String tearUp(String location) {
		File act = new File(location);

		if (act.isFile()) {
			return act.getParent();
		} else {
			return act.getAbsolutePath();
		}

	}

	/**
	 * Returns location unchanged; save calls it after writing and ignores the result.
	 */
	public String tearDown(String location, String folder) {
		return location;
	}

	/**
	 * Writes the data as a new METS file at locationFile. If copying the loaded folder into the
	 * working folder fails, nothing is written and the error is only logged. Failures while
	 * building or writing the document are rethrown as RuntimeException.
	 */
	@Override
	public void save(String locationFile, IOCRDataStructure data) {
		logger.info("Start exporting METS-File");
		String newFileName;
		
		String objid = data.getOBJID();
		String oldLocation = data.getLocation();	
		File tempFolder = (oldLocation.contains(TEMP_FOLDER_PREFIX)) ? new File(oldLocation) : new File(locationFile).getParentFile();
		String location = tempFolder.getAbsolutePath();

		boolean isDestinationReady = false;
		// File.list returns null for a missing or unreadable folder; that case counts here as an
		// empty folder.
		List<String> locationFiles = new File(location).list() != null ? Arrays.asList(new File(location).list()) : new ArrayList<String>();
		// Copying is skipped when the working folder is the loaded location or already has an
		// OCRmaster entry. Otherwise the loaded folder's contents are copied into it first.
		if (oldLocation.equals(location) || locationFiles.contains("OCRmaster"))	isDestinationReady = true;
		else {									
			// first copy all other Files from old to new Folder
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
		}
		
		if (isDestinationReady) {
			Document doc = null;
			String [] possibleMetsFiles = null;
			
			if (data.getMetsLocation() != null){
				possibleMetsFiles = new String []{data.getMetsLocation()};
			} else {
				possibleMetsFiles = FileUtils.getMetsPathes(location, this.regex);
			}
			
			// create new METS-FILE
				try {					
					// The document is built from scratch, not from the loaded METS file. The
					// structMap and metadata steps below work on this fresh document.
					doc = createFreshENMAP(locationFile, data);
					// Stamps the profile name so a later load by this handler accepts the written
					// file.
					doc.getDocumentElement().setAttribute("PROFILE", this.getMetsProfileName());

					DEATimer t = new DEATimer();
					t.add("start");
					// recreate structmap from treeroot
					try {
						// A failure here is wrapped in a RuntimeException, which the catch blocks
						// below do not intercept.
						this.createStructmap(doc, data);
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(e);
					}
					t.add("created structmap");

					// Runs after createStructmap, so the element counts compared in writeMetadata
					// include any MODS created for structure elements.
					this.writeMetadata(doc, data);
					t.add("written md");

					// out/book becomes out/book.xml, while out/book.xml is kept as it is.
					newFileName = locationFile != null && locationFile.endsWith(".xml") ? locationFile : locationFile + ".xml";
					FileOutputStream fos = new FileOutputStream(new File(newFileName));
					XMLUtils.writeDocumentOnStream(doc, fos);
					fos.flush();
					fos.close();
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
		}
	}

	/**
	 * Builds the base document: an empty ENMAP METS skeleton, a MODS dmdSec with ID MODS_1 from
	 * the document metadata, a fileSec and a physical structMap. A missing OBJID is first set on
	 * the data itself from the metadata identifier or, if that is empty, from ENMAP_ followed by
	 * the millisecond clock.
	 */
	private Document createFreshENMAP(String locationFile, IOCRDataStructure data)
			throws ParserConfigurationException, SAXException, IOException {
		Document doc = MetsUtils.createEmptyENMAPMetsDoc();
		if (data.getOBJID() == null) {
			if (data.getDocumentMetadata().getIdentifier() != null
					&& data.getDocumentMetadata().getIdentifier().length() > 0) {
				data.setOBJID(data.getDocumentMetadata().getIdentifier());
			} else {
				data.setOBJID("ENMAP_" + System.currentTimeMillis());
			}
		}

		Element modsSec = MetsUtils.createModsDmd(doc, null, null, "MODS_1", data
				.getDocumentMetadata());
		// File references are made relative to the target file's folder. The OCR suffix is
		// ocrRegEx without its first two characters, e.g. -ALTO.
		Element fileSec = MetsUtils.createFileSec(doc, data, modsSec, 
				new File(locationFile).getParent(), this.ocrRegEx.substring(2));
		MetsUtils.createPhysicalStructmap(doc, data.getOBJID(), data, fileSec, this.ocrRegEx.substring(2));

		return doc;
	}

	/**
	 * Overwrites the text of mods:title, mods:genre, mods:dateIssued, mods:languageTerm and
	 * mods:identifier elements in document order with the value at the same index. Each kind is
	 * written only when the element count equals the value count. For example, 2 titles in the
	 * data but 3 mods:title elements leaves all titles unchanged.
	 */
	private void writeMetadata(Document mets, IOCRDataStructure data) {

		// write documentmetadata

		NodeList actFields = mets.getElementsByTagName("mods:title");
		if (actFields.getLength() == data.getDocumentMetadata().getTitles()
				.size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(
						data.getDocumentMetadata().getTitles().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:genre");
		if (actFields.getLength() == data.getDocumentMetadata().getGenres()
				.size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(
						data.getDocumentMetadata().getGenres().get(i));
			}
		}

		actFields = mets.getElementsByTagName("mods:dateIssued");
		if (actFields.getLength() == data.getDocumentMetadata().getDates()
				.size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(
						data.getDocumentMetadata().getDates().get(i));
			}
		}

		actFields = mets.getElementsByTagName("mods:languageTerm");
		if (actFields.getLength() == data.getDocumentMetadata().getLanguages()
				.size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i)
						.setTextContent(
								data.getDocumentMetadata().getLanguages()
										.get(i));
			}
		}

		actFields = mets.getElementsByTagName("mods:identifier");
		if (actFields.getLength() == data.getDocumentMetadata()
				.getIdentifiers().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent(
						data.getDocumentMetadata().getIdentifiers().get(i));
			}
		}
	}

	/**
	 * createStructmap
	 * 
	 * @param doc
	 * @param data
	 */
	private void createStructmap(Document doc, IOCRDataStructure data) {

		// Collects the DMDIDs under the first element labelled Logical Structure, or else under
		// the element with ID logical_structmap_1. Their dmdSecs are removed before the structMap
		// is rebuilt from the tree.
		NodeList dmdIds = XMLUtils.selectNodes(doc, "((//*[@LABEL='Logical Structure'])[1])//@DMDID");
		logger.debug("read old dmdIds from old structmap");
		
		if (dmdIds.getLength() == 0) {
			dmdIds = XMLUtils.selectNodes(doc, "((//*[@ID='logical_structmap_1'])[1])//@DMDID");
		}
		
		NodeList dmdSecs = XMLUtils.selectNodes(doc, "//*[name()='mets:dmdSec']");
		logger.debug("read old dmd Sections");
		
		//delete old dmdsections
		for (int i = 0; i < dmdIds.getLength(); i++) {
			Node actNode = dmdIds.item(i);
			// Only sections whose ID starts with DMD_LS, MODSMD_ISSUE, MODSMD_ARTICLE or
			// MODSMD_SECTION are removed, so the document-level MODS section stays. Each dmdSec
			// must be a direct child of the root, or removeChild throws a DOMException.
			if (actNode.getTextContent().startsWith("DMD_LS")
					|| actNode.getTextContent().startsWith("MODSMD_ISSUE")
					|| actNode.getTextContent().startsWith("MODSMD_ARTICLE")
					|| actNode.getTextContent().startsWith("MODSMD_SECTION")
			) {

				for (int j = 0; j < dmdSecs.getLength(); j++) {
					Element actDmd = (Element) dmdSecs.item(j);
					if (dmdSecs.item(j) != null
							&& actDmd.getAttribute("ID").equals(
							actNode.getTextContent())) {
						logger.debug("---remove child = " + j + " " + dmdSecs.item(j));
						// A whitespace-only text node right before a removed section is removed as
						// well, so blank lines do not build up across saves.
						Node prev = dmdSecs.item(j).getPreviousSibling();
						if (prev != null
								&& prev.getNodeType() == Node.TEXT_NODE
								&& prev.getNodeValue().trim().length() == 0) {
							doc.getDocumentElement().removeChild(prev);
						}
						doc.getDocumentElement().removeChild(dmdSecs.item(j));
					}
				}
			}
		}
		logger.debug("deleted old structmap dmdSections");
		
		//delete old STRUCTMAP
		Node oldStructMap = XMLUtils.selectNode(doc, "(//*[@LABEL='Logical Structure'])[1]");
		// The old logical structMap is found by label first, then by ID. Like the dmdSecs, it must
		// be a direct child of the root.
		if (oldStructMap != null) {
			doc.getDocumentElement().removeChild(oldStructMap);
		} else {
			oldStructMap = XMLUtils.selectNode(doc, "(//*[@ID='logical_structmap_1'])[1]");
			if (oldStructMap != null) {
				doc.getDocumentElement().removeChild(oldStructMap);
			}
		}
		logger.debug("deleted old structmap itself");

		StructureTreeElement root = data.getTreeRoot();
		// A tree without children gets no logical structMap at all.
		if (root != null && root.hasChilds()) {
			this.idCounter = 0;
			ArrayList<Integer> orderCounters = new ArrayList<Integer>();
			orderCounters.add(1);
			int level = 0;
			
			// The new structMap is numbered by the count of TYPE LOGICAL elements left after the
			// removal, with -1 treated as 1.
			int numberOfLogicalMetsStructMaps = XMLUtils.count(doc, "//*[@TYPE='LOGICAL']"); 
			numberOfLogicalMetsStructMaps = (numberOfLogicalMetsStructMaps == -1) ? 1 : numberOfLogicalMetsStructMaps;

			// The root div links to the document's MODS section only when the document metadata
			// has fields.
			String dmdid = data.getDocumentMetadata() != null
					&& data.getDocumentMetadata().size() > 0 ? MetsUtils
					.getModsDMDID(doc) : null;
			// create Structuremap
			Element sm = MetsUtils.createEmptyStructmap(doc, STRUCTMAP_ID.replace("###", ""+numberOfLogicalMetsStructMaps),
					STRUCTMAP_TYPE);
			// The root div always gets ORDER 1; its children count their ORDER again from 1 in
			// appendChilds.
			Integer actOrder = orderCounters.get(level);
			// create root div

			Element rootDiv = MetsUtils.createDiv(doc, STRUCTMAP_DIVID
					+ (++this.idCounter), root.getType(), root.getLabel(),
					dmdid, ""+actOrder++);
			// The root is attached before appendChilds runs, which continues the same idCounter,
			// so child IDs start at LS2.
			sm.appendChild(rootDiv);
			logger.debug("created Structmap Root");
			this.appendChilds(doc, root, rootDiv, data);

		}

	}

	/**
	 * Adds one mets:div per child of parentSTE under parent, depth-first, with ORDER counting 1,
	 * 2, 3 within each parent. Elements with a file pointer get a mets:fptr for every file that
	 * shares their page number.
	 */
	private void appendChilds(Document doc, StructureTreeElement parentSTE,
			Element parent, IOCRDataStructure data) {
		int levelCounter = 0;
		ArrayList<StructureTreeElement> childs = parentSTE.getChilds();

		// Every file ID in the document is grouped by page: its SEQ, or a number taken from the ID
		// when SEQ is empty. This map is rebuilt on every recursive call.
		NodeList files = XMLUtils.selectNodes(doc, "//*[name()='mets:file']");
		HashMap<String, ArrayList<String>> idNSeqs = new HashMap<String, ArrayList<String>>();
		for (int i = 0; i < files.getLength(); i++) {

			Element actfile = (Element) files.item(i);

			String actSeq = actfile.getAttribute("SEQ");
			String actId = actfile.getAttribute("ID");
			// no SEQ given: derive the page number from the last digits of the ID
			if (actSeq.isEmpty()){
				// IMG_0012 gives 2 and 12; since 12 > 2 the page is 12. IMG_0105 gives 5 and 05,
				// which are not greater, so the page is 5. An ID of one character or not ending in
				// two digits throws here.
				String page = actId.substring(actId.length()-1, actId.length());
				String page2digits = actId.substring(actId.length()-2, actId.length());
				int digit1 = Integer.parseInt(page);
				int digit2 = Integer.parseInt(page2digits);
				actSeq = (digit2 > digit1) ? page2digits : page;
			}
			if (idNSeqs.containsKey(actSeq)) {
				idNSeqs.get(actSeq).add(actId);
			} else {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(actId);
				idNSeqs.put(actSeq, ids);
			}
		}

		for (StructureTreeElement ste : childs) {
			Element div = null;
			logger.debug("adding StructureElement with ID: " + ste.getId());
			if (ste instanceof StructifiedElement) {

				StructifiedElement act = (StructifiedElement) ste;
				// Only grouping elements, those with children and no file pointer, can get their
				// own dmdSec.
				if (act.hasChilds() && !act.hasFilePointer()) {
					String actdIVid = STRUCTMAP_DIVID + (++this.idCounter);
					if (act.getMetadata().getMdFieldArray().size() > 0) {

						div = MetsUtils
								.createDiv(
										doc,
										actdIVid,
										ste.getType(),
										ste.getLabel(),
										DMD_SEC_ID_PART + actdIVid, "" + (++levelCounter));

					} else {
						div = MetsUtils.createDiv(doc, actdIVid,
								ste.getType(), ste.getLabel(), null, "" + (++levelCounter));
					}
					// The new dmdSec is placed relative to the first amdSec or fileSec, whichever
					// comes first in document order.
					Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'] | //*[name()='mets:fileSec'])[1]");

					// create descriptive Metadata Section
					if (act.getMetadata().getMdFieldArray().size() > 0) {
						this.createDescriptiveMetadataSection(doc, lastDmdEntry, div,
								DMD_SEC_ID_PART + actdIVid, act);
					}
				}
			}

			// Leaves, elements with a file pointer and any node that is not a StructifiedElement
			// get a plain div without a DMDID.
			if (div == null) {
				String actdIVid = STRUCTMAP_DIVID + (++this.idCounter);
				div = MetsUtils.createDiv(doc, actdIVid, ste.getType(),
						ste.getLabel(), null, "" + (++levelCounter));
			}

			parent.appendChild(div);
			if (ste.hasFilePointer()) {
				// The page index is looked up as a decimal string, so it matches a SEQ key written
				// without leading zeros, e.g. 7. An unknown page yields no fptr.
				ArrayList<String> currentIds = idNSeqs.get(""+ste.getPageIndex());
				double globalMeasurementUnit = 0;
				Boolean firstImg = true;
				for (String string : (currentIds != null) ? currentIds : new ArrayList<String>()) {					
					if (firstImg){
						// The measurement factor is read from the page data once per element and
						// passed to every fptr of that page.
						globalMeasurementUnit = ((OCRPageData)data.getPageData(ste.getPageIndex())).getMeasurementFactor();
						firstImg = false;
					}
					logger.debug("call to getPageData");
					
					if (globalMeasurementUnit == 1){
						MetsUtils.createFptr(doc, div, string, (StructifiedElement)ste, 1.0);						
					} else {
						MetsUtils.createFptr(doc, div, string, (StructifiedElement)ste, globalMeasurementUnit);
					}
				}
			}

			// The recursion shares idCounter, so div IDs are unique across the whole tree, while
			// ORDER restarts for each parent.
			if (ste.hasChilds()) {
				this.appendChilds(doc, ste, div, data);
			}
		}
	}

	/**
	 * Builds, through MetsUtils, a MODS dmdSec with ID dmdId from structElem's metadata, using
	 * insertAfter as the position reference and divElem as the owning div.
	 */
	public void createDescriptiveMetadataSection(Document doc, Node insertAfter,
			Element divElem, String dmdId, StructifiedElement structElem) {
		MetsUtils.createModsDmd(doc, insertAfter, divElem, dmdId, structElem);
	}

	@Override
	public String getRegEx() {
		return this.regex;
	}

	/**
	 * Changes the pattern load uses to find the METS file in a folder, and the one analyseFolder
	 * uses.
	 */
	public void setRegEx(String regex) {
		this.regex = regex;
	}

	@Override
	public String[] analyseFolder(String startFolder) {
		// Collects the METS paths below startFolder that match the handler's regex, using
		// FileUtils.
		String[] res = FileUtils.getMetsPathes(startFolder, this.getRegEx(),
				true);

		Collections.sort(Arrays.asList(res), new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (o1.length() > o2.length()) {
					return 1;
				}
				if (o1.length() < o2.length()) {
					return -1;
				}
				return o1.compareTo(o2);
			}
		});
		logger.debug("");
		return FileUtils
				.getMetsPathes(startFolder, this.getRegEx(), true);
	}

	/**
	 * @return the metsBased
	 */
	@Override
	public boolean isMetsBased() {
		return this.metsBased;
	}

	/**
	 * @param metsBased
	 *            the metsBased to set
	 */
	public void setMetsBased(boolean metsBased) {
		this.metsBased = metsBased;
	}

	/**
	 * @return the docListFileName
	 */
	@Override
	public String getDocListFileName() {
		return this.docListFileName;
	}

	/**
	 * @return the docListfileExtension
	 */
	@Override
	public String getDocListfileExtension() {
		return this.docListfileExtension;
	}

	/**
	 * @param docListFileName
	 *            the docListFileName to set
	 */
	public void setDocListFileName(String docListFileName) {
		this.docListFileName = docListFileName;
	}

	/**
	 * @param docListfileExtension
	 *            the docListfileExtension to set
	 */
	public void setDocListfileExtension(String docListfileExtension) {
		this.docListfileExtension = docListfileExtension;
	}

	/**
	 * @return the origLocation
	 */
	public String getOrigLocation() {
		return this.origLocation;
	}

	/**
	 * @param origLocation
	 *            the origLocation to set
	 */
	public void setOrigLocation(String origLocation) {
		this.origLocation = origLocation;
	}

	@Override
	public boolean isSaveAble() {
		return false;
	}

	@Override
	public boolean isLoadAble() {
		return true;
	}

	/**
	 * Returns null, not an empty list.
	 */
	@Override
	public ArrayList<String> getMdFieldNames() {
		return null;
	}

	/**
	 * load attaches this handler to each data structure it creates, so it has to be set before
	 * loading.
	 */
	@Override
	public void setPageHandler(IOCRPageDataHandler handler) {
		this.handler = handler;
	}

	@Override
	public List<String> getTextUpdateTypes() {
		// Returns null, not an empty list.
		return null;
	}

	/**
	 * @return the ocrRegEx
	 */
	@Override
	public String getOcrRegEx() {
		return this.ocrRegEx;
	}

	/**
	 * @param ocrRegEx
	 *            the ocrRegEx to set
	 */
	@Override
	public void setOcrRegEx(String ocrRegEx) {
		// Changing the pattern changes which OCR list load uses for each page and the suffix that
		// save passes to the METS builders.
		this.ocrRegEx = ocrRegEx;
	}

	@Override
	public String getMetsProfileName() {
		return metsProfileName;
	}

	@Override
	public void setMetsProfileName(String metsProfileName) {
		// load accepts only documents whose root PROFILE equals this name, and save writes it onto
		// every new document.
		this.metsProfileName = metsProfileName;
	}

}
