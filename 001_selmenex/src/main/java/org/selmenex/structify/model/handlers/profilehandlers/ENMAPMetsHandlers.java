/*
 * Loads and saves METS documents carrying the ENMAP profile for the structuring model. load finds
 * the METS file, checks its root PROFILE, and uses readFilePathes to sort file hrefs into parallel
 * lists. It then builds one page record per image file, reads the document MODS metadata and turns
 * the logical structMap divs, recursively, into a StructifiedElement tree.
 * createStructureTreeChildElements reads the id and SEQ lists to map area FILEIDs to page numbers,
 * so readFilePathes must run before parseStructMap. save copies the source folder when needed,
 * builds a fresh METS document, rebuilds the logical structMap and its dmdSecs from the tree,
 * overwrites MODS fields and writes the file.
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
 * Identified by the profile name "ENMAP": load rejects any METS whose root PROFILE differs, and
 * save writes the same name back into the new document.
 */
public class ENMAPMetsHandlers implements IOCRDataStructureHandler {
	public static final String TEMP_FOLDER_PREFIX = "DEASTRUCTIFY_";
	public static int globalCounter = 0;
	/**
	 * The "###" in STRUCTMAP_ID is replaced by the current count of logical structmaps when a new
	 * one is created.
	 */
	private final static String STRUCTMAP_TYPE = "logical_structmap";
	private final static String STRUCTMAP_ID = "logical_structmap_###";
	/**
	 * Div IDs are this prefix plus idCounter (LS1, LS2, ...), and a div's dmdSec ID adds
	 * DMD_SEC_ID_PART in front (DMD_LS3). createStructmap deletes old dmdSecs by the "DMD_LS"
	 * start.
	 */
	private final static String STRUCTMAP_DIVID = "LS";
	private final static String DMD_SEC_ID_PART = "DMD_";
	private String name;

	private String extension;
	private String regex;

	/**
	 * Reset to 0 at the start of parseStructMap and createStructmap and pre-incremented, so the
	 * first div written is LS1.
	 */
	private int idCounter;
	private boolean metsBased;
	/**
	 * Starts with the platform separator so it can be appended straight to a folder path.
	 */
	private String docListFileName = File.separator + "mets_list.sdl";
	private String docListfileExtension = "*.sdl";
	private String origLocation;
	private IOCRPageDataHandler handler;

	/**
	 * Matched in full against mets:area FILEID values to pick the area that gives an element its
	 * coordinates. load also tests whether it contains "ALTO", and createFreshENMAP drops its
	 * first two characters, turning ".*-ALTO" into "-ALTO".
	 */
	private String ocrRegEx = ".*-ALTO";
	/**
	 * Loaded only when parsing yields no child elements and load was given no description.
	 */
	private static final String DEFAULT_STRUCTURE_DESC = "structureDocs/commonStructures.xml";

	private StructureDescription desc = null;

	private String metsProfileName;

	// number of structmap nodes visited while parsing
	private int cnt = 0;

	public ENMAPMetsHandlers() {
		setMetsProfileName("ENMAP");
		this.name = "ENMAP Mets";
		this.extension = "*.xml";
		this.regex = ".*mets.xml";
		setMetsBased(true);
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

	protected static Logger logger = Logger
			.getLogger(ENMAPMetsHandlers.class);

	/**
	 * The files, ids and seqs lists of a group are parallel: the same index describes one
	 * mets:file, in document order. readFilePathes replaces them on each load.
	 */
	private ArrayList<String> ocrFiles;
	private ArrayList<String> imgFiles;

	private ArrayList<String> ocrIds;
	private ArrayList<String> imgIds;

	private ArrayList<String> ocrSeqs;
	private ArrayList<String> imgSeqs;
	private ArrayList<String> altoFiles;
	private ArrayList<String> altoIds;
	private ArrayList<String> altoSeqs;
	private ArrayList<String> idxFiles;
	private ArrayList<String> idxIds;
	private ArrayList<String> idxSeqs;

	@Override
	public IOCRDataStructure load(String location) {
		return this.load(location, null);
	}

	@Override
	public IOCRDataStructure load(String location, StructureDescription desc) {
		IOCRDataStructure data = new OCRDataStructure();
		data.setIsLoaded(false);

		// An empty or null location returns a structure still marked as not loaded.
		if (location == null || location.length() <= 0) {
			return data;
		}

		logger.info("start opening: " + location);
		this.desc = desc;

		// actMetsLoc keeps the path as given, while location becomes the folder that relative
		// hrefs are resolved against.
		String actMetsLoc = location;
		location = tearUp(location);

		// A path not ending in ".xml" is treated as a folder, and the first match of regex
		// (".*mets.xml" by default) found by FileUtils is used.
		if (actMetsLoc != null && !actMetsLoc.endsWith(".xml")) {
			actMetsLoc = FileUtils.getMetsPathes(location, regex)[0];
		}

		File docFile = new File(actMetsLoc);

		// If no such file exists, the method returns the unloaded structure without touching the
		// file lists.
		if (docFile.exists() && docFile.isFile()) {
			logger.debug("file found: " + location);

			String mets2Use = actMetsLoc;
			data.setOCRPageDataHandler(this.handler);

			Document doc = XMLUtils.getDocumentFromFileWOE(mets2Use);
			logger.debug("mets-xml parsed: " + location);
			// A profile mismatch returns before the file lists are filled, so isLoaded stays
			// false.
			if (!isExpectedProfileName(doc)) {
				return data;
			}

			readFilePathes(doc);
			logger.debug("file pathes extracted from mets-file: " + ocrFiles.size() + " ocr files, " + altoFiles.size() + " alto files, " + imgFiles.size() + " image files");

			// Pages are numbered from 1 in image order, and index i is read from every group, so
			// the groups are taken to list pages in the same order as the images.
			for (int i = 0; i < imgFiles.size(); i++) {
				// If the OCR pattern names the OCR-result group, that group's file at i is the
				// primary OCR file. Otherwise the ALTO file at i is used, or null when there are
				// no ALTO files.
				String actOcrLocation = getOcrRegEx().contains("ABBYY") ? createLocalFilePath(ocrFiles.get(i), location)
							: altoFiles.size() > 0 ? createLocalFilePath(altoFiles.get(i), location) : null;

					// With the default pattern ".*-ALTO", the derivative also comes from the ALTO
					// list whenever an entry exists at i. Otherwise the OCR-result group is used,
					// or null if that group is empty.
					String actOcrDerivat = getOcrRegEx().contains("ALTO") && altoFiles.size() > i ? createLocalFilePath(altoFiles.get(i), location)
							: ocrFiles.size() > 0 ? createLocalFilePath(ocrFiles.get(i), location) : null;

				String actIdxLocation = idxFiles.size() > 0 ? createLocalFilePath(idxFiles.get(i), location) : null;

				String actImgLocation = createLocalFilePath(imgFiles.get(i),
						location);

				data.setPageData(i + 1, new OCRPageData(actOcrLocation,
						actImgLocation, actOcrDerivat, actIdxLocation));
			}
			
			Element root = doc.getDocumentElement();
			String objid = root.getAttribute("OBJID");
			// The document MODS section is looked up first as "MODS_" plus OBJID, e.g. "MODS_b12",
			// and then as plain "MODS" if that lookup gives no fields. DOM getAttribute returns ""
			// for a missing OBJID, which the length check catches.
			if (objid != null && objid.length() > 0) {
				data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS_" + objid));
			}
			if (data.getDocumentMetadata().size() <= 0) {
				data.setDocumentMetadata(MetsUtils.readModsMetadata(doc, "MODS"));				
			}
			
			logger.debug("mods-data parsed: " + data.getDocumentMetadata().size() + " fields");
			// Takes the first OBJID attribute anywhere in the document, not only on the root.
			data.setOBJID(XMLUtils.selectString(doc, "(//@OBJID[1])"));
			data.setLocation(location);
			data.setMetsLocation(actMetsLoc);

			logger.debug("\n" + DEATimer.getInstance().getTimesDiffMsg());
			logger.debug("start extracting structure data ...");
			StructifiedElement rootElem = parseStructMap(doc, desc, data);
			logger.debug("parseStructMap processed " + cnt + " elements");
			// A tree that parsed with children gets the document title as its root label,
			// replacing the structMap LABEL set in parseStructMap.
			if (rootElem != null && rootElem.hasChilds()) {
				String title = data.getDocumentMetadata().getTitle();
				if(title != null && !title.isEmpty()){
					rootElem.setLabel(title);
				}
				data.setTreeRoot(rootElem);
				logger.debug("finished extracting structure data, root: "
						+ rootElem);
			} else {
				// Otherwise a bare root is built from the description: its type is the root
				// description's type, and its label is the title or, failing that, the
				// description's tag name.
				if (desc == null) {
					try {
						desc = new StructureDescription(DEFAULT_STRUCTURE_DESC);
					} catch (JAXBException e) {
						e.printStackTrace();
					}
				}
				StructifiedElement newRoot = new StructifiedElement(
						desc.getRootDescription());
				String title = data.getDocumentMetadata().getTitle();
				newRoot.setTypeUnchecked(desc.getRootDescription().getType());
				newRoot.setLabel(title != null && title.length() > 0 ? title
						: desc.getRootDescription().getTagsName());
				data.setTreeRoot(newRoot);
			}

			// Loaded when either the OCR-result or the ALTO count equals the image count. For
			// example, 10 images with 10 ALTO files and 0 OCR-result files counts as loaded.
			boolean isLoaded = ocrFiles.size() == imgFiles.size() || altoFiles.size() == imgFiles.size();
			data.setIsLoaded(isLoaded);

			if (isLoaded) {
				logger.info("loaded METS-Data from: " + mets2Use);
			} else {
				logger.info("unable to load METS-Data from: " + mets2Use);
			}
		}

		return data;
	}

	private String createLocalFilePath(String actLocation, String location) {
		String res = null;
		if (actLocation.contains("file:///")) {
			res = actLocation.replace("file:///.", location);
		} else {
			res = actLocation.replace("file://.", location);
		}
		return res;
	}

	/**
	 * Each call starts with empty lists. Tag names are matched literally, so only elements written
	 * with the "mets:" prefix are seen.
	 */
	private void readFilePathes(Document doc) {
		ocrFiles = new ArrayList<>();
		altoFiles = new ArrayList<>();
		idxFiles = new ArrayList<>();
		imgFiles = new ArrayList<>();
		ocrIds = new ArrayList<>();
		altoIds = new ArrayList<>();
		idxIds = new ArrayList<>();
		imgIds = new ArrayList<>();
		ocrSeqs = new ArrayList<>();
		altoSeqs = new ArrayList<>();
		idxSeqs = new ArrayList<>();
		imgSeqs = new ArrayList<>();

		try {
			NodeList fileList = doc.getElementsByTagName("mets:file");
			for (int i = 0; i < fileList.getLength(); i++) {
				Element actFileElement = (Element) fileList.item(i);
				String actId = actFileElement.getAttribute("ID");
				String actSeq = actFileElement.getAttribute("SEQ");
				NodeList flocatList = actFileElement
						.getElementsByTagName("mets:FLocat");
				// Files with zero or several FLocat children are skipped.
				if (flocatList != null && flocatList.getLength() == 1) {
					Element fLocatElement = (Element) flocatList.item(0);
					String href = fLocatElement.getAttribute("xlink:href");
					if (href != null) {
						// Each pattern must match the whole ID, so "p1-INDEXALTO" does not match
						// ".*-ALTO" (the character before ALTO is X, not "-") and lands in the
						// index group. A missing ID reads as "" and matches no group, so the file
						// is dropped.
						if (actId != null && actId.matches(".*-ABBYY")) {
							ocrFiles.add(href);
							ocrIds.add(actId);
							ocrSeqs.add(actSeq);
						} else if (actId != null && actId.matches(".*-ALTO")) {
							altoFiles.add(href);
							altoIds.add(actId);
							altoSeqs.add(actSeq);
						} else if (actId != null
								&& actId.matches(".*-INDEXALTO")) {
							idxFiles.add(href);
							idxIds.add(actId);
							idxSeqs.add(actSeq);
						} else if (actId != null
								&& actId.matches(".*-OCRMASTER")) {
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

	/**
	 * Exact, case-sensitive comparison. A missing PROFILE reads as "" and fails.
	 */
	private boolean isExpectedProfileName(Document doc) {
		Element root = doc.getDocumentElement();
		String profileName = root.getAttribute("PROFILE");
		if (this.getMetsProfileName().equals(profileName)) {
			return true;
		}
		return false;
	}

	/**
	 * Every mets:div directly under an element with TYPE logical_structmap writes its type and
	 * label onto the same root, so the last one wins, and its children are added to that root.
	 * Several structmaps therefore merge into one tree. The root is returned even with no
	 * children, which lets load fall back to a bare root; null is returned only after an
	 * exception.
	 */
	private StructifiedElement parseStructMap(Document doc,
			StructureDescription desc, IOCRDataStructure data) {
		try {
			this.idCounter = 0;

			ArrayList<NodeDescription> descs = new ArrayList<NodeDescription>();
			if (desc != null) {
				descs.add(desc.getRootDescription());
			}
			StructifiedElement root = new StructifiedElement(descs);
			root.setLabel("Test");

			NodeList structMaps = XMLUtils.selectNodes(doc,
					"//*[@TYPE='logical_structmap']/*");
			logger.debug(new StringBuilder("found structmaps: ").append(structMaps.getLength()).toString());
			if (structMaps != null && structMaps.getLength() >= 1) {
				for (int i = 0; i < (structMaps.getLength()); i++) {
					// cnt counts every child node examined, including nodes that are not divs.
					cnt++;
					if ("mets:div".equals(structMaps.item(i).getNodeName())) {
						Element actStructMapRootDiv = (Element) (structMaps
								.item(i));
						logger.debug(new StringBuilder("start parsing structmap: ").append(actStructMapRootDiv.getAttribute("ID")).toString());
						root.setTypeUnchecked(actStructMapRootDiv.getAttribute("TYPE"));
						root.setLabel(actStructMapRootDiv.getAttribute("LABEL"));
						createStructureTreeChildElements(
								actStructMapRootDiv, root, doc, desc, data);
					}
				}
				return root;
			}
			return root;
		} catch (Exception e) {
			logger.error(e); e.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks the div's direct children depth-first. Each mets:div becomes a child element, and a
	 * mets:fptr fills in the parent's page index and coordinates.
	 */
	private void createStructureTreeChildElements(Element actStructMapRootDiv,
			StructifiedElement parent, Document doc,
			StructureDescription desc, IOCRDataStructure data) {
		boolean first = true;
		NodeList childDivs = actStructMapRootDiv.getChildNodes();
		int l = childDivs.getLength();
		for (int i = 0; i < l; i++) {
			String actNodeName = childDivs.item(i).getNodeName();
			if ("mets:div".equals(actNodeName) || "mets:fptr".equals(actNodeName)) {
				cnt++;
				if ("mets:div".equals(actNodeName)) {
					Element actChild = (Element) (childDivs.item(i));
					StructifiedElement newChild = new StructifiedElement(parent.getChildDescriptions());
					parent.addChild(newChild);

					newChild.setType(actChild.getAttribute("TYPE"));
					newChild.setLabel(actChild.getAttribute("LABEL"));
					String actDmdId = actChild.getAttribute("DMDID");
					// A DMDID pulls in MODS metadata. A genre such as "STRUCTIFY:chapter" sets the
					// type to "chapter" and is removed from the genres. The first title becomes
					// the label and is removed from the titles, so it is not kept twice.
					if (actDmdId != null && !actDmdId.isEmpty()) {

						newChild.setMetadata(readMetadata(doc, actDmdId));
						ArrayList<String> types = newChild.getMetadata().getGenres();
						for (String type : types) {
							if (type != null && type.startsWith("STRUCTIFY:")) {
								MetadataStruct mds = (MetadataStruct)newChild.getMetadata();
								mds.removeType(type);
								newChild.setMetadata(mds);
								newChild.setTypeUnchecked(type.substring("STRUCTIFY:".length()));
							}
						}
						newChild.getMetadata().getTitles();
						
						if (newChild.getMetadata().getTitles().size() > 0) {
							String title = (String) newChild.getMetadata().getTitles().get(0);
							MetadataStruct mds = ((MetadataStruct)newChild.getMetadata());
							mds.removeTitle(title);
							newChild.setMetadata(mds);		
							
							newChild.setLabel(title);
						}
					
					}

					// The recursion runs before the page index is copied, so the first child div
					// has already picked up its page from its own fptr or descendants, and the
					// parent takes that page.
					createStructureTreeChildElements(actChild, newChild,
							doc, desc, data);
					if (first) {
						parent.setPageIndex(newChild.getPageIndex());
						first = false;
					}
				} else if (!parent.hasFilePointer()
						&& "mets:fptr".equals(actNodeName)) {
					Element actChild = (Element) (childDivs.item(i));
					NodeList areas = actChild.getElementsByTagName("mets:area");
					Element area = null;
					for (int j = 0; j < areas.getLength(); j++) {
						Element act = ((Element) areas.item(j));
						if (act.getAttribute("FILEID").matches(getOcrRegEx())) {
							area = act;
							break;
						}
					}
					if (area != null) {
						// COORDS are split on commas and then, if that does not give four parts,
						// on spaces. For example, "10 20 300 400" gives one part on commas and
						// four on spaces, read as left, top, right, bottom.
						String[] coords = area.getAttribute("COORDS").split(",");
						if (coords.length != 4) {
							coords = area.getAttribute("COORDS").split(" ");
						}
						String fileId = area.getAttribute("FILEID");
						parent.setBorderColor(desc.getColorByType(parent.getType()));

						// The page index is the SEQ of the file whose ID equals FILEID. For
						// example, FILEID "p3-ALTO" with SEQ "3" gives page 3. That SEQ must be
						// one of the page numbers load registered (1 to n in image order), because
						// the measurement factor is looked up by it.
						if (altoIds.size() > 0 && fileId.contains("ALTO")) {
							parent.setPageIndex(Integer.parseInt(altoSeqs
									.get(altoIds.indexOf(fileId))));
						}
						if (ocrIds.size() > 0 && fileId.contains("ABBYY")) {
							parent.setPageIndex(Integer.parseInt(ocrSeqs
									.get(ocrIds.indexOf(fileId))));
						}

						double actMeasurementFactor = ((OCRPageData) data
								.getPageData(parent.getPageIndex()))
								.getMeasurementFactor();
						parent.setLeft(convertCoordPos(coords[0].trim(),
								actMeasurementFactor));
						parent.setTop(convertCoordPos(coords[1].trim(),
								actMeasurementFactor));
						parent.setRight(convertCoordPos(coords[2].trim(),
								actMeasurementFactor));
						parent.setBottom(convertCoordPos(coords[3].trim(),
								actMeasurementFactor));

						parent.setHasFilePointer(true);
					}
				}
			}
		}
	}

	/**
	 * Scales a raw coordinate by the page factor and truncates toward zero. For example, 333 with
	 * factor 0.5 gives 166.
	 */
	private int convertCoordPos(String trim, double actMeasurementFactor) {
		return (int) (Integer.parseInt(trim) * actMeasurementFactor);
	}

	public IMetadataStruct readMetadata(Document doc, String dmdId) {
		return MetsUtils.readModsMetadata(doc, dmdId);
	}

	private IMetadataStruct getMetadataByDMDID(String attribute, Document doc) {
		return null;
	}

	private IMetadataStruct getMetadataByDMDID(String attribute) {
		return null;
	}

	/**
	 * Returns the parent folder of an existing file, and otherwise the absolute path, even when
	 * nothing exists at it.
	 */
	public String tearUp(String location) {
		File act = new File(location);
		if (act.isFile()) {
			return act.getParent();
		}
		return act.getAbsolutePath();
	}

	public String tearDown(String location, String folder) {
		return location;
	}

	@Override
	public void save(String locationFile, IOCRDataStructure data) {
		logger.info("Start exporting METS-File");
		data.getOBJID();
		String oldLocation = data.getLocation();
		// A source location that contains TEMP_FOLDER_PREFIX is itself the target folder;
		// otherwise the target is the folder of locationFile.
		File tempFolder = oldLocation.contains(TEMP_FOLDER_PREFIX) ? new File(
				oldLocation) : new File(locationFile).getParentFile();
		String location = tempFolder.getAbsolutePath();
		boolean isDestinationReady = false;
		String[] locationNames = new File(location).list();
		// File.list returns null for something that is not a directory, and that is treated as an
		// empty listing.
		List<String> locationFiles = locationNames != null ? Arrays.asList(locationNames) : new ArrayList<String>();
		// The source folder is copied only when the target differs from it and has no "OCRmaster"
		// entry. If the copy fails, nothing is written and no exception reaches the caller.
		if (!oldLocation.equals(location) && !locationFiles.contains("OCRmaster")) {
			// files must be copied

			File destFile = new File(location);
			File srcFile = new File(oldLocation);
			destFile.mkdirs();
			try {
				FileUtils.copyFolder(srcFile, destFile);
				isDestinationReady = true;
			} catch (IOException e) {
				logger.error(e); e.printStackTrace();
			}

		} else {
			isDestinationReady = true;
		}

		if (isDestinationReady) {
			try {
				Document doc = null;

				doc = createFreshENMAP(locationFile, data);
				doc.getDocumentElement().setAttribute("PROFILE",
						this.getMetsProfileName());

				// Timings are recorded in a local timer and are not logged.
				DEATimer t = new DEATimer();
				t.add("start");
				try {
					createStructmap(doc, data);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				t.add("created structmap");
				writeMetadata(doc, data);
				t.add("written md");
				// Appends ".xml" when it is missing. For example, "/out/book" is written as
				// "/out/book.xml".
				String newFileName = locationFile != null
						&& locationFile.endsWith(".xml") ? locationFile
						: locationFile + ".xml";
				XMLUtils.writeDocument(doc, newFileName);
				t.add("fin");
			} catch (FileNotFoundException e) {
				logger.error(e); e.printStackTrace();
				throw new RuntimeException(e);
			} catch (TransformerException e) {
				logger.error(e); e.printStackTrace();
				throw new RuntimeException(e);
			} catch (IOException e) {
				logger.error(e); e.printStackTrace();
				throw new RuntimeException(e);
			} catch (ParserConfigurationException e) {
				logger.error(e); e.printStackTrace();
				throw new RuntimeException(e);
			} catch (SAXException e) {
				logger.error(e); e.printStackTrace();
				throw new RuntimeException(e);
			}
			tearDown(locationFile, location);
			logger.info("METS-File saved to: " + locationFile);
		}
	}

	/**
	 * Fills the OBJID before the sections are built: the existing value is kept, otherwise the
	 * MODS identifier is used, otherwise "ENMAP_" plus the current milliseconds. The document MODS
	 * section gets the ID "MODS_1", and the file and physical sections are built for the "-ALTO"
	 * group.
	 */
	private Document createFreshENMAP(String locationFile, IOCRDataStructure data) throws ParserConfigurationException, SAXException, IOException {
		Document doc = MetsUtils.createEmptyENMAPMetsDoc();
		if (data.getOBJID() == null) {
			if (data.getDocumentMetadata().getIdentifier() != null
					&& data.getDocumentMetadata().getIdentifier().length() > 0) {
				data.setOBJID(data.getDocumentMetadata().getIdentifier());
			} else {
				data.setOBJID("ENMAP_" + System.currentTimeMillis());
			}
		}
		Element modsSec = MetsUtils.createModsDmd(doc, null, null, "MODS_" + 1, data.getDocumentMetadata());
		Element fileSec = MetsUtils.createFileSec(doc, data, modsSec, new File(locationFile).getParent(), ocrRegEx.substring(2));
		MetsUtils.createPhysicalStructmap(doc, data.getOBJID(), data,
				fileSec, ocrRegEx.substring(2));

		return doc;
	}

	/**
	 * For each of five MODS tags, the text is overwritten in document order only when the element
	 * count equals the list size. For example, 2 mods:title elements and 2 titles update both,
	 * while 3 elements and 2 titles update none. The count covers the whole document, including
	 * any such elements in the dmdSecs that createStructmap added just before.
	 */
	private void writeMetadata(Document mets,IOCRDataStructure data) {
		NodeList actFields = mets.getElementsByTagName("mods:title");
		if (actFields.getLength() == data.getDocumentMetadata().getTitles().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent((String)data.getDocumentMetadata().getTitles().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:genre");
		if (actFields.getLength() == data.getDocumentMetadata().getGenres().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent((String)data.getDocumentMetadata().getGenres().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:dateIssued");
		if (actFields.getLength() == data.getDocumentMetadata().getDates().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent((String)data.getDocumentMetadata().getDates().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:languageTerm");
		if (actFields.getLength() == data.getDocumentMetadata().getLanguages().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent((String)data.getDocumentMetadata().getLanguages().get(i));
			}
		}
		actFields = mets.getElementsByTagName("mods:identifier");
		if (actFields.getLength() == data.getDocumentMetadata().getIdentifiers().size()) {
			for (int i = 0; i < actFields.getLength(); i++) {
				actFields.item(i).setTextContent((String)data.getDocumentMetadata().getIdentifiers().get(i));
			}
		}
	}

	private void createStructmap(Document doc, IOCRDataStructure data) {
		NodeList dmdIds = XMLUtils.selectNodes(doc,
				"((//*[@ID='logical_structmap_1'])[1])//@DMDID");
		logger.debug("read old dmdIds from old structmap");
		NodeList dmdSecs = XMLUtils.selectNodes(doc, "//*[name()='dmdSec'] | //*[name()='mets:dmdSec']");
		logger.debug("read old dmd Sections");
		// Only dmdSecs referenced from the first "logical_structmap_1" whose IDs start with
		// "DMD_LS" are deleted, so the document-level MODS section survives.
		for (int i = 0; i < dmdIds.getLength(); i++) {
			Node actNode = dmdIds.item(i);

			if (actNode.getTextContent().startsWith(DMD_SEC_ID_PART
					+ STRUCTMAP_DIVID)) {
				for (int j = 0; j < dmdSecs.getLength(); j++) {
					Element actDmd = (Element) (dmdSecs.item(j));
					if (dmdSecs.item(j) != null
							&& ((Element) actDmd).getAttribute("ID").equals(
									actNode.getTextContent())) {
						actDmd.getParentNode().removeChild(dmdSecs.item(j));
					}
				}
			}
		}
		logger.debug("deleted old structmap dmdSections");

		Node oldStructMap = XMLUtils.selectNode(doc,
				"(//*[@ID='logical_structmap_1'])[1]");
		// The old structmap is removed as a child of the root element. This happens before
		// counting, so the new ID number reflects only the structmaps that remain.
		if (oldStructMap != null) {
			doc.getDocumentElement().removeChild(oldStructMap);
		}
		logger.debug("deleted old structmap itself");

		StructureTreeElement root = data.getTreeRoot();

		// An empty tree leaves the document with no logical structmap at all.
		if (root != null && root.hasChilds()) {
			this.idCounter = 0;

			ArrayList<Integer> orderCounters = new ArrayList<>();
			orderCounters.add(1);

			int level = 0;

			int numberOfLogicalMetsStructMaps = XMLUtils.count(doc,
					"//*[@TYPE='logical_structmap']");
			// A count of -1 from XMLUtils is replaced by 1.
			if (numberOfLogicalMetsStructMaps == -1) {
				numberOfLogicalMetsStructMaps = 1;
			}
			String dmdid = MetsUtils.getModsDMDID(doc);
			Element sm = MetsUtils.createEmptyStructmap(doc, STRUCTMAP_ID
					.replace("###", "" + numberOfLogicalMetsStructMaps),
					STRUCTMAP_TYPE);

			// Only the root reads orderCounters, so its ORDER is "1". The root div is LS1 and
			// points at the document MODS section.
			Integer actOrder = orderCounters.get(level);
			Element rootDiv = MetsUtils.createDiv(doc, STRUCTMAP_DIVID
					+ ++idCounter, root.getType(), root.getLabel(), dmdid, actOrder++ + "");
			sm.appendChild(rootDiv);
			logger.debug("created Structmap Root");

			appendChilds(doc, root, rootDiv, data);
		}
	}

	/**
	 * Writes the children depth-first, so IDs follow pre-order: root LS1, first child LS2, that
	 * child's first child LS3. ORDER is the 1-based position among siblings.
	 */
	private void appendChilds(Document doc, StructureTreeElement parentSTE,
			Element parent, IOCRDataStructure data) {
		int levelCounter = 0;
		ArrayList<StructureTreeElement> childs = parentSTE.getChilds();
		Element div;

		NodeList files = XMLUtils.selectNodes(doc, "//*[name()='mets:file']");

		// Maps each SEQ text to the IDs of all files that share it. The map is rebuilt on every
		// recursive call.
		HashMap<String, ArrayList<String>> idNSeqs = new HashMap<String, ArrayList<String>>();

		for (int i = 0; i < files.getLength(); i++) {
			Element actfile = (Element) files.item(i);
			String actSeq = actfile.getAttribute("SEQ");
			String actId = actfile.getAttribute("ID");
			if (idNSeqs.containsKey(actSeq)) {
				idNSeqs.get(actSeq).add(actId);
			} else {
				ArrayList<String> ids = new ArrayList<String>();
				ids.add(actId);
				idNSeqs.put(actSeq, ids);
			}
		}
		// The first amdSec or fileSec is handed to MetsUtils as the anchor for new dmdSecs.
		Node lastDmdEntry = XMLUtils.selectNode(doc, "(//*[name()='mets:amdSec'] | //*[name()='mets:fileSec'])[1]");
		for (StructureTreeElement ste : childs) {
			div = null;
			if (ste instanceof StructifiedElement || ste instanceof StructureTreeElement) {
				StructifiedElement act = (StructifiedElement) ste;
				// Only elements with metadata fields get a DMDID of "DMD_" plus their own div ID
				// and a dmdSec of their own.
				if (act.getMetadata().getMdFieldArray().size() > 0) {

					String actdIVid = STRUCTMAP_DIVID + ++idCounter;
					div = MetsUtils.createDiv(doc, actdIVid,
							ste.getType(), ste.getLabel(),
							DMD_SEC_ID_PART + actdIVid, ++levelCounter + "");
					createDescriptiveMetadataSection(doc, lastDmdEntry, div,
							DMD_SEC_ID_PART + actdIVid, act);

				}
			}
			if (div == null) {
				div = MetsUtils.createDiv(doc, STRUCTMAP_DIVID + ++idCounter,
						ste.getType(), ste.getLabel(), null, ++levelCounter + "");
			}

			parent.appendChild(div);

			// The page index is turned into text to match SEQ, and one fptr is written for each
			// file of that page, with coordinates scaled by that page's factor.
			if (ste.hasFilePointer()) {
				ArrayList<String> currentIds = idNSeqs.get(ste.getPageIndex()
						+ "");
				for (String string : currentIds) {
					MetsUtils.createFptr(doc, div, string, (StructifiedElement) ste,
							((OCRPageData) data.getPageData(ste.getPageIndex())).getMeasurementFactor());
				}

			}

			if (ste.hasChilds()) {
				appendChilds(doc, ste, div, data);
			}
		}
	}

	public void createDescriptiveMetadataSection(Document doc,
			Node insertAfter, Element divElem, String dmdId,
			StructifiedElement structElem) {
		MetsUtils.createModsDmd(doc, insertAfter, divElem, dmdId, structElem);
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

		String[] res = FileUtils.getMetsPathes(startFolder, this.getRegEx(),
				true);

		// Orders paths shortest first and breaks ties alphabetically. For example, "b/mets.xml"
		// (10 characters) comes before "ab/mets.xml" (11).
		Collections.sort(Arrays.asList(res), new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (o1.length() > o2.length()) {
					return 1;
				} else if (o1.length() < o2.length()) {
					return -1;
				} else
					return o1.compareTo(o2);
			}
		});

		logger.debug("");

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
