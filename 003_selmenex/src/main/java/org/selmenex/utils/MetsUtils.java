/*
 * Builds and reads METS documents with embedded MODS metadata, using plain DOM calls and the XPath
 * helpers in XMLUtils. The writers create the file section, the physical structure map, divs,
 * fptr/area links and MODS dmdSec blocks. Most of them append to the root at once, so the order of
 * calls decides the order of sections. The readers return file hrefs, SEQ/ID lookups and MODS
 * fields, the last ones in a MetadataStruct. File IDs link the sections: getFIDFromFileName builds
 * the same "FID-<name><suffix>" ID for createFileSec and createPhysicalStructmap, so both must get
 * the same OCR suffix.
 */
package org.selmenex.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetsUtils {

	/**
	 * The element and attribute names hold their "mets:" or "xlink:" prefix as literal text.
	 * Builders pass them to createElement and setAttribute, and readers pass them to
	 * getElementsByTagName, so both sides depend on the same qualified name string rather than on
	 * a namespace URI.
	 */
	public static final String DIV_ELEMENT = "mets:div";
	public static final String STRUCTMAP_ELEMENT = "mets:structMap";
	public static final String FPTR_ELEMENT = "mets:fptr";
	public static final String AREA_ELEMENT = "mets:area";
	public static final String FILE_ELEMENT = "mets:file";
	public static final String DMDSEC_ELEMENT = "mets:dmdSec";
	public static final String FILE_SECTION_ELEMENT = "mets:fileSec";
	public static final String FILE_GROUP_ELEMENT = "mets:fileGrp";
	private static final String FLOCAT_ELEMENT = "mets:FLocat";
	public static final String TYPE_ATTRIBUTE = "TYPE";
	public static final String LABEL_ATTRIBUTE = "LABEL";
	public static final String SEQ_ATTRIBUTE = "SEQ";
	public static final String XLINK_ATTRIBUTE = "xlink:href";
	public static final String DMDID_ATTRIBUTE = "DMDID";
	public static final String AMDID_ATTRIBUTE = "AMDID";
	public static final String ID_ATTRIBUTE = "ID";
	public static final String PROFILE_ATTRIBUTE = "PROFILE";
	public static final String ORDER_ATTRIBUTE = "ORDER";
	public static final String ORDERLABEL_ATTRIBUTE = "ORDERLABEL";
	public static final String FILEID_ATTRIBUTE = "FILEID";
	public static final String COORDS_ATTRIBUTE = "COORDS";
	private static final String DMDID_PREVAL = "DMD_";
	private static final String CHECKSUM = "CHECKSUM";
	private static final String CHECKSUMTYPE = "CHECKSUMTYPE";
	private static final CharSequence ACT_IMAGE_EXTENSION = ".jpg";
	private static final String FID = "FID-";
	/**
	 * Suffix for image (master) file IDs. createFileSec and createPhysicalStructmap both append it
	 * through getFIDFromFileName, so the fptr references match the file entries.
	 */
	private static final String OCRMASTER = "-OCRMASTER";
	/**
	 * Default suffix for OCR file IDs when a caller passes a null OCR ID part. createFileSec and
	 * createPhysicalStructmap use it the same way.
	 */
	private static final String OCR = "-ABBYY";
	private static final String USE_ATTRIBUTE = "USE";
	public static final String OBJID_ATTRIBUTE = "OBJID";
	public static final String BEGIN_ATTRIBUT = "BEGIN";
	public static final String CONTENT_IDS_ATTRIBUTE = "CONTENTIDS";

	/**
	 * Collects the xlink:href of each mets:file whose whole ID matches the regex, in document
	 * order. String.matches needs a full match, so ".*-ABBYY" matches "FID-00000012-ABBYY" but
	 * "ABBYY" alone does not. A file counts only if it has exactly one FLocat descendant; files
	 * with none or several are skipped.
	 */
	public static ArrayList<String> readFilePathesFromMetsByIdRexExp(Document mets, String fileSectionRegex) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			NodeList fileList = mets.getElementsByTagName(FILE_ELEMENT);
			for (int i = 0; i < fileList.getLength(); i++) {
				Element actFileElement = (Element) fileList.item(i);
				// DOM getAttribute returns an empty string, not null, for a missing attribute, so
				// files without an ID are still tested against the regex.
				String actId = actFileElement.getAttribute(ID_ATTRIBUTE);
				if (actId != null) {
					if (actId.matches(fileSectionRegex)) {
						NodeList flocatList = actFileElement.getElementsByTagName(FLOCAT_ELEMENT);
						if (flocatList != null && flocatList.getLength() == 1) {
							Element fLocatElement = (Element) flocatList.item(0);
							String href = fLocatElement.getAttribute(XLINK_ATTRIBUTE);
							if (href != null) {
								result.add(href);
							}
						}
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Document createEmptyENMAPMetsDoc()
			throws ParserConfigurationException, SAXException, IOException {
		// The relative path is resolved against the JVM working directory, so the draft must sit
		// in a drafts folder below the directory the process starts in.
		String path = "./drafts/ENMAP_Mets_Draft.xml";
		return XMLUtils.getDocumentFromFile(new File(path).getAbsolutePath());
	}

	/**
	 * Finds one MODS section below the root and copies its fields into a new MetadataStruct. The
	 * lookups run in order, each only while nothing is found yet: a root child whose ID contains
	 * dmdId; then the element named by the DMDID of the first child of logical_structmap_1; then
	 * the first child whose ID contains "MODS_", then "MODS", then "DMD_". With no match an empty
	 * struct is returned, never null.
	 */
	public static IMetadataStruct readModsMetadata(Document mets, String dmdId) {
		MetadataStruct result = new MetadataStruct();
		Element modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
				"*[contains(@ID,'" + dmdId + "')]");
		try {
			// Each fallback has its own try block, so an XPath failure in one step still lets the
			// next step run.
			if (modsSection == null) {
				modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "*[@ID=((*[@ID='logical_structmap_1']/*)[1])/@DMDID]");
			}
		} catch (Exception e1) {
		}
		try {
			if (modsSection == null) {
				modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'MODS_')])[1]");
			}
		} catch (Exception e1) {
		}
		try {
			if (modsSection == null) {
				modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'MODS')])[1]");
			}
		} catch (Exception e1) {
		}
		try {
			if (modsSection == null) {
				modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'DMD_')])[1]");
			}
		} catch (Exception e1) {
		}
		try {
			if (modsSection != null) {
				// Title
				NodeList actFields = modsSection.getElementsByTagName("mods:title");
				for (int i = 0; i < actFields.getLength(); i++) {
					Element act = (Element) actFields.item(i);
					// The type is read from the parent mods:titleInfo, which is where
					// createMODSTitleElement puts "alternative" and "uniform".
					String typeAttribute = ((Element) act.getParentNode()).getAttribute("type");
					String actValue = actFields.item(i).getTextContent();
					// Collapses repeated prefixes: "STRUCTIFY:STRUCTIFY:STRUCTIFY:x" becomes
					// "STRUCTIFY:x" after two passes. Only the uniform, alternative and STRUCTIFY
					// branches use this cleaned value.
					while (actValue.contains("STRUCTIFY:STRUCTIFY:")) {
						actValue = actValue.replace("STRUCTIFY:STRUCTIFY:", "STRUCTIFY:");
					}
					if (typeAttribute != null && typeAttribute.equals("uniform")) {
						result.addUniformTitle(actValue);
					} else if (typeAttribute != null && typeAttribute.equals("alternative")) {
						result.addAlternativeTitle(actValue);
					} else if (typeAttribute != null && typeAttribute.equals("STRUCTIFY")) {
						result.addTitle("STRUCTIFY:" + actValue);
					} else {
						// Titles without a recognised type keep their raw text, including any
						// doubled prefix.
						result.addTitle(actFields.item(i).getTextContent());
					}
				}
				// genre
				actFields = modsSection.getElementsByTagName("mods:genre");
				for (int i = 0; i < actFields.getLength(); i++) {
					String actNodeContent = actFields.item(i).getTextContent();
					Element actElem = (Element) actFields.item(i);
					String actTypeAtt = actElem.getAttribute("type");
					String actValue = actFields.item(i).getTextContent();
					while (actValue.contains("STRUCTIFY:STRUCTIFY:")) {
						actValue = actValue.replace("STRUCTIFY:STRUCTIFY:", "STRUCTIFY:");
					}
					// createMODSGenreElement writes "STRUCTIFY:chapter" as type STRUCTIFY with
					// text "chapter". Adding the prefix here gives back "STRUCTIFY:chapter". The
					// raw node text is used here, not the collapsed actValue.
					if (actTypeAtt != null && actTypeAtt.endsWith("STRUCTIFY")) {
						result.addGenre("STRUCTIFY:" + actNodeContent);
					} else {
						result.addGenre(actNodeContent);
					}
				}

				// Date
				actFields = modsSection.getElementsByTagName("mods:dateIssued");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addDate(actFields.item(i).getTextContent());
				}
				// Language
				actFields = modsSection.getElementsByTagName("mods:languageTerm");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addLanguage(actFields.item(i).getTextContent());
				}
				// Identifier
				actFields = modsSection.getElementsByTagName("mods:identifier");
				for (int i = 0; i < actFields.getLength(); i++) {
					String actNodeContent = actFields.item(i).getTextContent();

					// Every branch adds the text unchanged, so the value of the first attribute
					// has no effect on what is stored.
					if (actFields.item(i).getAttributes().getLength() > 0) {
						if (actFields.item(i).getAttributes().item(0).getNodeValue().equals("GBV")) {
							result.addIdentifier(actFields.item(i).getTextContent());
						} else if (actFields.item(i).getAttributes().item(0).getNodeValue().equals("BVB")) {
							result.addIdentifier(actFields.item(i).getTextContent());
						} else {
							result.addIdentifier(actFields.item(i).getTextContent());
						}
					} else {
						result.addIdentifier(actFields.item(i).getTextContent());
					}
				}
				// Persons
				actFields = modsSection.getElementsByTagName("mods:namePart");
				for (int i = 0; i < actFields.getLength(); i++) {
					Element act = (Element) actFields.item(i);
					String typeAttribute = act.getAttribute("type");
					if (typeAttribute != null && typeAttribute.equals("termsOfAddress")) {
						result.addTermOfAddress(actFields.item(i).getTextContent());
					} else {
						// The role comes from the enclosing mods:name, which matches the roleTerm
						// written by createMODSPrinter and createMODSCreator. Name parts with any
						// other role, or none, are dropped.
						String role = XMLUtils.getFirstSubElementFromElement(act.getParentNode(), "mods:roleTerm");
						if (role != null && role.equals("printer")) {
							result.addPrinter(actFields.item(i).getTextContent());
						} else if (role != null && role.equals("creator")) {
							result.addCreator(actFields.item(i).getTextContent());
						} else if (role != null && role.equals("publisher")) {
							result.addPublisher(actFields.item(i).getTextContent());
						}
					}
				}
				// Part Name
				actFields = modsSection.getElementsByTagName("mods:partName");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addPartName(actFields.item(i).getTextContent());
				}
				// Part Number
				actFields = modsSection.getElementsByTagName("mods:partNumber");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addPartNumber(actFields.item(i).getTextContent());
				}
				// Places
				actFields = modsSection.getElementsByTagName("mods:placeTerm");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addLocation(actFields.item(i).getTextContent());
				}
				// Origin info
				actFields = modsSection.getElementsByTagName("mods:recordOrigin");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addRecordOriginInfo(actFields.item(i).getTextContent());
				}
				// Subjects
				actFields = modsSection.getElementsByTagName("mods:topic");
				for (int i = 0; i < actFields.getLength(); i++) {
					result.addSubject(actFields.item(i).getTextContent());
				}
				return result;
			} else {
				return result;
			}

		} catch (Exception e1) {
		}
		// Fields are added to result as they are read, so an exception part-way returns a partly
		// filled struct.
		return result;
	}

	/**
	 * The structMap is appended to the root at once, after any existing children, and returned so
	 * callers can add divs to it.
	 */
	public static Element createEmptyStructmap(Document doc, String id, String type) {
		Element structmap = doc.createElement(STRUCTMAP_ELEMENT);
		structmap.setAttribute(ID_ATTRIBUTE, id);
		structmap.setAttribute(TYPE_ATTRIBUTE, type);
		doc.getDocumentElement().appendChild(structmap);
		return structmap;
	}

	/**
	 * Returns the ID of the first element in document order whose ID contains "MODS".
	 */
	public static String getModsDMDID(Document doc) {
		return XMLUtils.selectString(doc, "((//*[contains(@ID,'MODS')])[1])/@ID");
	}

	/**
	 * ORDER is always set; LABEL only when non-empty, and DMDID only when non-null. The div is
	 * returned detached, so the caller must append it.
	 */
	public static Element createDiv(Document doc, String id, String type, String label, String dmdid, String order) {
		Element div = doc.createElement(DIV_ELEMENT);
		div.setAttribute(ID_ATTRIBUTE, id);
		div.setAttribute(TYPE_ATTRIBUTE, type);
		if (label != null && !label.isEmpty())
			div.setAttribute(LABEL_ATTRIBUTE, label);
		if (dmdid != null)
			div.setAttribute(DMDID_ATTRIBUTE, dmdid);
		div.setAttribute(ORDER_ATTRIBUTE, order);
		return div;
	}

	/**
	 * Matches every element whose SEQ equals pageIndex. In files built by createFileSec that gives
	 * one ID per file group for that 1-based page, e.g. both the master and the OCR file ID for
	 * page 3.
	 */
	public static ArrayList<String> getFileIdsForSeq(Document doc, int pageIndex) {
		ArrayList<String> result = new ArrayList<String>();

		NodeList fptrs = XMLUtils.selectNodes(doc, "//*[@" + SEQ_ATTRIBUTE + "='" + pageIndex + "']");
		for (int i = 0; i < fptrs.getLength(); i++) {
			Element act = (Element) fptrs.item(i);
			result.add(act.getAttribute(ID_ATTRIBUTE));
		}

		return result;
	}

	/**
	 * Delegates with factor 1.0, which takes the unscaled branch.
	 */
	public static void createFptr(Document doc, Element div, String actId, StructifiedElement ste) {
		createFptr(doc, div, actId, ste, 1.0);
	}

	/**
	 * Appends an fptr whose area points at actId and holds the bounding box as "left top right
	 * bottom". Any factor other than exactly 1 divides each coordinate and truncates toward zero:
	 * left 250 with factor 2.5 gives 100, and so does 251.
	 */
	public static void createFptr(Document doc, Element div, String actId, StructifiedElement ste, double factor) {
		Element fptr = doc.createElement(FPTR_ELEMENT);
		div.appendChild(fptr);
		Element area = doc.createElement(AREA_ELEMENT);
		fptr.appendChild(area);
		area.setAttribute(FILEID_ATTRIBUTE, actId);
		if (factor == 1) {
			area.setAttribute(COORDS_ATTRIBUTE, ste.getLeft() + " " + ste.getTop() + " " + ste.getRight() + " "
					+ ste.getBottom());
		} else {
			int leftScaled = (int) ((1.0 * ste.getLeft()) / factor);
			int topScaled = (int) ((1.0 * ste.getTop()) / factor);
			int rightScaled = (int) ((1.0 * ste.getRight()) / factor);
			int bottomScaled = (int) ((1.0 * ste.getBottom()) / factor);
			area.setAttribute(COORDS_ATTRIBUTE,
					leftScaled + " " + topScaled + " " + rightScaled + " " + bottomScaled);
		}
	}

	/**
	 * Takes the first element whose ID equals fileId and parses its SEQ; no match returns -1. An
	 * element without SEQ yields an empty string, and parseInt then throws NumberFormatException.
	 */
	public static int getSeqByFileID(Document doc, String fileId) {
		NodeList fileEntries = XMLUtils.selectNodes(doc, "//*[@" + ID_ATTRIBUTE + "='" + fileId + "']");
		if (fileEntries.getLength() > 0)
			return Integer.parseInt(((Element) (fileEntries.item(0))).getAttribute(SEQ_ATTRIBUTE));
		return -1;
	}

	/**
	 * Maps an IMetadataStruct onto the string-based createModsDmd, passing null as the genre so no
	 * mods:genre is written. A null struct returns null and leaves the document unchanged.
	 */
	public static Element createModsDmdOld(Document doc, Node entryAfter, Element div, String dmdId,
			IMetadataStruct iMetadataStruct) {
		if (iMetadataStruct != null) {
			return createModsDmd(doc, entryAfter, div, dmdId, null, iMetadataStruct.getSubject(),
					iMetadataStruct.getTitle(), iMetadataStruct.getCreator(),
					iMetadataStruct.getDate(), iMetadataStruct.getIdentifier(), iMetadataStruct.getPartNumber(),
					iMetadataStruct.getPartName(), iMetadataStruct.getAlternativeTitle(),
					iMetadataStruct.getUniformTitle(), iMetadataStruct.getRecordOriginInfo(),
					iMetadataStruct.getPrinter(), iMetadataStruct.getLocation(), iMetadataStruct.getLanguage());
		}
		return null;
	}

	/**
	 * Same mapping, taken from the element's metadata and this time including its genre. A null
	 * element returns null.
	 */
	public static Element createModsDmdOld(Document doc, Node lastDmdEntry, Element div, String dmdId,
			StructifiedElement act) {
		if (act != null) {
			return createModsDmd(doc, lastDmdEntry, div, dmdId, act.getMetadata().getGener(),
					act.getMetadata().getSubject(), act.getMetadata().getTitle(),
					act.getMetadata().getCreator(), act.getMetadata().getDate(),
					act.getMetadata().getIdentifier(), act.getMetadata().getPartNumber(),
					act.getMetadata().getPartName(), act.getMetadata().getAlternativeTitle(),
					act.getMetadata().getUniformTitle(), act.getMetadata().getRecordOriginInfo(),
					act.getMetadata().getPrinter(), act.getMetadata().getLocation(),
					act.getMetadata().getLanguage());
		}
		return null;
	}

	/**
	 * Builds the dmdSec skeleton and lets each builder add MODS children for the non-empty lists.
	 * Every builder returns true, so added is true once any branch has run. The section is
	 * inserted before entryAfter when that is given, otherwise appended to the root, and div then
	 * gets DMDID = dmdId. If nothing was added, the skeleton stays detached and null is returned.
	 */
	public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId, IMetadataStruct md) {
		boolean added = false;
		Element dmdSec = null;
		Element mods = createMODSRootElement(dmdId, doc);
		if (md.getGenres() != null && md.getGenres().size() > 0) {
			added = createMODSGenreElement(md.getGenres(), doc, mods);
		}
		if ((md.getTitles() != null && !md.getTitles().isEmpty()) ||
				(md.getPartNumbers() != null && !md.getPartNumbers().isEmpty()) ||
				(md.getPartNames() != null && !md.getPartNames().isEmpty()) ||
				(md.getAlternativeTitles() != null && !md.getAlternativeTitles().isEmpty()) ||
				(md.getUniformTitles() != null && !md.getUniformTitles().isEmpty())) {
			// Titles go in as a list, but part number, part name, alternative title and uniform
			// title come from the struct's single-value getters.
			added = createMODSTitleElement(md.getTitles(), md.getPartNumber(),
					md.getPartName(), md.getAlternativeTitle(),
					md.getUniformTitle(), doc, mods);
		}
		if (md.getSubjects() != null && !md.getSubjects().isEmpty()) {
			added = createMODSSubject(md.getSubjects(), doc, mods);
		}
		if (md.getIdentifiers() != null && !md.getIdentifiers().isEmpty()) {
			added = createMODSIdentifier(md.getIdentifiers(), doc, mods);
		}
		if (md.getCreators() != null && !md.getCreators().isEmpty()) {
			added = createMODSCreator(md.getCreators(), doc, mods);
		}
		if (md.getPrinters() != null && !md.getPrinters().isEmpty()) {
			added = createMODSPrinter(md.getPrinters(), doc, mods);
		}
		if (md.getRecordOriginInfos() != null && !md.getRecordOriginInfos().isEmpty()) {
			added = createMODSRecordInfo(md.getRecordOriginInfos(), doc, mods);
		}
		if (md.getLocations() != null && !md.getLocations().isEmpty()) {
			added = createMODSLocation(md.getLocations(), doc, mods);
		}
		if (md.getDates() != null && !md.getDates().isEmpty()) {
			added = createMODSDate(md.getDates(), doc, mods);
		}
		if (md.getLanguages() != null && !md.getLanguages().isEmpty()) {
			added = createMODSLanguage(md.getLanguages(), doc, mods);
		}
		if (mods.hasChildNodes() && added) {
			// createMODSRootElement returns the innermost mods element; three parent steps
			// (xmlData, mdWrap, dmdSec) climb back to the section that gets inserted.
			dmdSec = (Element) mods.getParentNode().getParentNode().getParentNode();
			if (entryAfter != null) {
				doc.getDocumentElement().insertBefore(dmdSec, entryAfter);
			} else {
				doc.getDocumentElement().appendChild(dmdSec);
			}
			if (div != null)
				div.setAttribute(DMDID_ATTRIBUTE, dmdId);
		}
		return dmdSec;
	}

	public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId,
			StructifiedElement act) {
		// Delegates to the IMetadataStruct overload with the element's metadata, so its genre list
		// is written too.
		IMetadataStruct md = act.getMetadata();

		return createModsDmd(doc, entryAfter, div, dmdId, md);
	}

	/**
	 * Single-value form: each non-empty argument is wrapped in a one-item list and passed to its
	 * builder. The MODS children therefore come in this order: genre, titles, subject, identifier,
	 * creator, printer, record info, location, date, language.
	 */
	public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId, String type,
			String subject, String title, String creator, String date, String id,
			String partNumber, String partName, String alternativeTitle, String uniformTitle,
			String recordInfo, String printer, String location, String language) {
		boolean added = false;
		Element dmdSec;
		Element mods = createMODSRootElement(dmdId, doc);
		if (type != null && type.length() > 0) {
			added = createMODSGenreElement(Arrays.asList(new String[] { type }), doc, mods);
		}
		if ((title != null && !title.isEmpty()) ||
				(partNumber != null && !partNumber.isEmpty()) ||
				(partName != null && !partName.isEmpty()) ||
				(alternativeTitle != null && !alternativeTitle.isEmpty()) ||
				(uniformTitle != null && !uniformTitle.isEmpty())) {
			added = createMODSTitleElement(title != null ? Arrays.asList(new String[] { title }) : null, partNumber, partName, alternativeTitle,
					uniformTitle, doc, mods);
		}
		if (subject != null && !subject.isEmpty()) {
			added = createMODSSubject(Arrays.asList(new String[] { subject }), doc, mods);
		}
		if (id != null && id.length() > 0) {
			added = createMODSIdentifier(Arrays.asList(new String[] { id }), doc, mods);
		}
		if (creator != null && creator.length() > 0) {
			added = createMODSCreator(Arrays.asList(new String[] { creator }), doc, mods);
		}
		if (printer != null && printer.length() > 0) {
			added = createMODSPrinter(Arrays.asList(new String[] { printer }), doc, mods);
		}
		if (recordInfo != null && recordInfo.length() > 0) {
			added = createMODSRecordInfo(Arrays.asList(new String[] { recordInfo }), doc, mods);
		}
		if (location != null && location.length() > 0) {
			added = createMODSLocation(Arrays.asList(new String[] { location }), doc, mods);
		}
		if (date != null && date.length() > 0) {
			added = createMODSDate(Arrays.asList(new String[] { date }), doc, mods);
		}
		if (language != null && language.length() > 0) {
			added = createMODSLanguage(Arrays.asList(new String[] { language }), doc, mods);
		}
		if (mods.hasChildNodes() && added) {
			dmdSec = (Element) mods.getParentNode().getParentNode().getParentNode();
			if (entryAfter != null) {
				doc.getDocumentElement().insertBefore(dmdSec, entryAfter);
			} else {
				doc.getDocumentElement().appendChild(dmdSec);
			}
			if (div != null)
				div.setAttribute(DMDID_ATTRIBUTE, dmdId);
		} else {
			dmdSec = null;
		}
		return dmdSec;
	}

	/**
	 * Creates dmdSec(ID) > mdWrap(MDTYPE=MODS) > xmlData > mods:mods without attaching it to the
	 * document, and returns the innermost element. Callers reach the dmdSec through the parent
	 * chain.
	 */
	private static Element createMODSRootElement(String dmdId, Document doc) {
		Element dmdSec;
		dmdSec = doc.createElement(DMDSEC_ELEMENT);
		dmdSec.setAttribute(ID_ATTRIBUTE, dmdId);

		Element mdWrap = doc.createElement("mets:mdWrap");
		mdWrap.setAttribute("MDTYPE", "MODS");
		Element xmlData = doc.createElement("mets:xmlData");

		Element mods = doc.createElement("mods:mods");
		xmlData.appendChild(mods);
		mdWrap.appendChild(xmlData);
		dmdSec.appendChild(mdWrap);
		return mods;
	}

	/**
	 * Writes one mods:language with a languageTerm per entry, which is the element
	 * readModsMetadata reads back.
	 */
	private static boolean createMODSLanguage(List<String> asList, Document doc, Element mods) {
		for (String language : asList) {
			Element lang = doc.createElement("mods:language");
			Element langTerm = doc.createElement("mods:languageTerm");
			langTerm.appendChild(doc.createTextNode(language));
			lang.appendChild(langTerm);
			mods.appendChild(lang);
		}
		return true;
	}

	/**
	 * Each date gets its own mods:originInfo, so several dates, or dates plus locations, give
	 * separate originInfo blocks.
	 */
	private static boolean createMODSDate(List<String> asList, Document doc, Element mods) {
		for (String date : asList) {
			Element originInfos = doc.createElement("mods:originInfo");
			Element dateIssued = doc.createElement("mods:dateIssued");
			dateIssued.appendChild(doc.createTextNode(date));
			originInfos.appendChild(dateIssued);
			mods.appendChild(originInfos);
		}
		return true;
	}

	private static boolean createMODSLocation(List<String> asList, Document doc, Element mods) {
		for (String location : asList) {
			Element info = doc.createElement("mods:originInfo");
			Element place = doc.createElement("mods:place");
			Element placeTerm = doc.createElement("mods:placeTerm");
			placeTerm.appendChild(doc.createTextNode(location));
			place.appendChild(placeTerm);
			info.appendChild(place);
			mods.appendChild(info);
		}
		return true;
	}

	/**
	 * One recordInfo per entry, each with a single recordOrigin that readModsMetadata collects.
	 */
	private static boolean createMODSRecordInfo(List<String> asList, Document doc, Element mods) {
		for (String recordInfo : asList) {
			Element info = doc.createElement("mods:recordInfo");
			Element origin = doc.createElement("mods:recordOrigin");
			origin.appendChild(doc.createTextNode(recordInfo));
			info.appendChild(origin);
			mods.appendChild(info);
		}
		return true;
	}

	/**
	 * Printers and creators are written the same way except for the roleTerm text, which
	 * readModsMetadata uses to tell them apart.
	 */
	private static boolean createMODSPrinter(List<String> list, Document doc, Element mods) {
		for (String printer : list) {
			Element name = doc.createElement("mods:name");
			Element namePart = doc.createElement("mods:namePart");
			namePart.appendChild(doc.createTextNode(printer));
			name.appendChild(namePart);
			Element role = doc.createElement("mods:role");
			Element roleTerm = doc.createElement("mods:roleTerm");
			roleTerm.appendChild(doc.createTextNode("printer"));
			role.appendChild(roleTerm);
			name.appendChild(role);
			mods.appendChild(name);
		}
		return true;
	}

	private static boolean createMODSCreator(List<String> asList, Document doc, Element mods) {
		for (String creator : asList) {
			Element name = doc.createElement("mods:name");
			Element namePart = doc.createElement("mods:namePart");
			namePart.appendChild(doc.createTextNode(creator));
			name.appendChild(namePart);
			Element role = doc.createElement("mods:role");
			Element roleTerm = doc.createElement("mods:roleTerm");
			roleTerm.appendChild(doc.createTextNode("creator"));
			role.appendChild(roleTerm);
			name.appendChild(role);
			mods.appendChild(name);
		}
		return true;
	}

	/**
	 * After the text is added, the type attribute is set for each of "gbv", "bvb" and "gnd" found
	 * in the id (case-sensitive), so the last match wins. "gbv-gnd-1" ends up with type "gnd",
	 * while "GBV-1" gets no type.
	 */
	private static boolean createMODSIdentifier(List<String> asList, Document doc, Element mods) {
		for (String id : asList) {
			Element ids = doc.createElement("mods:identifier");
			ids.appendChild(doc.createTextNode(id));
			ids.setNodeValue(id);
			mods.appendChild(ids);
			List<String> typeList = Arrays.asList(new String[] { "gbv", "bvb", "gnd" });
			for (String idType : typeList) {
				if (id.contains(idType)) {
					ids.setAttribute("type", idType);
				}
			}
		}
		return true;
	}

	private static boolean createMODSSubject(List<String> asList, Document doc, Element mods) {
		for (String subject : asList) {
			Element subjectElem = doc.createElement("mods:subject");
			Element topicElem = doc.createElement("mods:topic");
			topicElem.appendChild(doc.createTextNode(subject));
			subjectElem.appendChild(topicElem);
			mods.appendChild(subjectElem);
		}
		return true;
	}

	/**
	 * Plain titles, part number and part name share one titleInfo, which is appended only if it
	 * gained a child. Alternative and uniform titles each get their own titleInfo with a type
	 * attribute, which is where readModsMetadata looks for it.
	 */
	private static boolean createMODSTitleElement(List<String> titles, String partNumber, String partName,
			String alternativeTitle, String uniformTitle, Document doc, Element mods) {
		Element titleInfos = doc.createElement("mods:titleInfo");
		if (titles != null && titles.size() > 0) {
			for (String title : titles) {
				Element titleElem = doc.createElement("mods:title");
				// "STRUCTIFY:" is ten characters, so substring(10) drops exactly the prefix:
				// "STRUCTIFY:Preface" is written as "Preface", with no type marker.
				if (title.startsWith("STRUCTIFY:")) {
					titleElem.appendChild(doc.createTextNode(title.substring(10)));
				} else {
					titleElem.appendChild(doc.createTextNode(title));
				}
				titleInfos.appendChild(titleElem);
			}
		}
		if (partNumber != null && !partNumber.isEmpty()) {
			Element partNumberElem = doc.createElement("mods:partNumber");
			partNumberElem.appendChild(doc.createTextNode(partNumber));
			titleInfos.appendChild(partNumberElem);
		}
		if (partName != null && !partName.isEmpty()) {
			Element partNameElem = doc.createElement("mods:partName");
			partNameElem.appendChild(doc.createTextNode(partName));
			titleInfos.appendChild(partNameElem);
		}
		if (titleInfos.hasChildNodes()) {
			mods.appendChild(titleInfos);
		}

		if (alternativeTitle != null && !alternativeTitle.isEmpty()) {
			Element alternativeTitleInfos = doc.createElement("mods:titleInfo");
			Element altTitleElem = doc.createElement("mods:title");
			alternativeTitleInfos.setAttribute("type", "alternative");
			altTitleElem.appendChild(doc.createTextNode(alternativeTitle));
			alternativeTitleInfos.appendChild(altTitleElem);
			mods.appendChild(alternativeTitleInfos);
		}
		if (uniformTitle != null && !uniformTitle.isEmpty()) {
			Element uniformTitleInfos = doc.createElement("mods:titleInfo");
			Element uniTitleElem = doc.createElement("mods:title");
			uniformTitleInfos.setAttribute("type", "uniform");
			uniTitleElem.appendChild(doc.createTextNode(uniformTitle));
			uniformTitleInfos.appendChild(uniTitleElem);
			mods.appendChild(uniformTitleInfos);
		}
		return true;
	}

	private static boolean createMODSGenreElement(List<String> asList, Document doc, Element mods) {
		for (String type : asList) {
			Element typeElem = doc.createElement("mods:genre");
			// The test checks nine characters, but ten are removed, so the character after the
			// prefix is dropped too: "STRUCTIFY:chapter" becomes "chapter" with type STRUCTIFY.
			if (type.startsWith("STRUCTIFY")) {
				typeElem.setAttribute("type", "STRUCTIFY");
				typeElem.appendChild(doc.createTextNode(type.substring(10)));
			} else {
				typeElem.appendChild(doc.createTextNode(type));
			}
			mods.appendChild(typeElem);
		}
		return true;
	}

	/**
	 * Builds ImageGroup > OCRMasterFiles and TextGroup > ALTOFiles or ABBYYFiles. Each inner group
	 * gets one file per page, with SEQ 1 to pageCount, and the fileSec is then appended to the
	 * root. The OCR group is named ALTOFiles only when ocrIDPart contains "ALTO".
	 */
	public static Element createFileSec(Document doc, IOCRDataStructure data, Element dmdSec, String baseDir,
			String ocrIDPart) {
		Element fileSec = doc.createElement(FILE_SECTION_ELEMENT);
		Element imgGroup = doc.createElement(FILE_GROUP_ELEMENT);
		imgGroup.setAttribute(ID_ATTRIBUTE, "ImageGroup");
		Element masterGroup = doc.createElement(FILE_GROUP_ELEMENT);
		masterGroup.setAttribute(ID_ATTRIBUTE, "OCRMasterFiles");
		masterGroup.setAttribute(USE_ATTRIBUTE, "Preservation");
		Element txtGroup = doc.createElement(FILE_GROUP_ELEMENT);
		txtGroup.setAttribute(ID_ATTRIBUTE, "TextGroup");
		Element ocrxmls = doc.createElement(FILE_GROUP_ELEMENT);
		if (ocrIDPart != null && ocrIDPart.contains("ALTO"))
			ocrxmls.setAttribute(ID_ATTRIBUTE, "ALTOFiles");
		else
			ocrxmls.setAttribute(ID_ATTRIBUTE, "ABBYYFiles");
		ocrxmls.setAttribute(USE_ATTRIBUTE, "Content");

		for (int i = 0; i < data.getPageCount(); i++) {
			int seq = i + 1;
			OCRPageData pageData = (OCRPageData) data.getPageData(seq);

			// The OCR path is kept as given only when ocrIDPart contains "ABBYY". Otherwise,
			// including when it is null, every "/ocr/" in the path is replaced by "/alto/".
			String ocrPath = ocrIDPart != null && ocrIDPart.contains("ABBYY")
					? data.getPageData(seq).getOcrFileLocation() :
					data.getPageData(seq).getOcrFileLocation().replace("/ocr/", "/alto/");
			String imgPath = data.getPageData(seq).getImgFileLocation();
			// URI.relativize returns the target unchanged when it is not below baseDir, so files
			// outside it keep their absolute path.
			String relativeOCRPath = new File(baseDir).toURI().relativize(new File(ocrPath).toURI())
					.getPath();
			String relativeIMGPath = new File(baseDir).toURI().relativize(new File(imgPath).toURI())
					.getPath();
			String ocrIDPartHomo = ocrIDPart != null ? ocrIDPart : OCR;
			// Both IDs come from the image file name, not the OCR path: ".../00000012.jpg" gives
			// "FID-00000012-ABBYY" and "FID-00000012-OCRMASTER". createPhysicalStructmap rebuilds
			// the same IDs to reference them.
			createFileElement(doc, ocrxmls, null, getFIDFromFileName(pageData.getImgFileLocation(), ocrIDPartHomo), seq, relativeOCRPath);
			createFileElement(doc, masterGroup, null, getFIDFromFileName(pageData.getImgFileLocation(), OCRMASTER), seq,
					relativeIMGPath);
		}

		txtGroup.appendChild(ocrxmls);
		imgGroup.appendChild(masterGroup);
		fileSec.appendChild(imgGroup);
		fileSec.appendChild(txtGroup);
		doc.getDocumentElement().appendChild(fileSec);
		return fileSec;
	}

	/**
	 * Removes the directory and the last extension and wraps the rest as "FID-<name><idend>". For
	 * a name without a dot, lastIndexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String getFIDFromFileName(String absolutePath, String idend) {
		String actFileName = new File(absolutePath).getName();

		String actIdNumber = actFileName.substring(0, actFileName.lastIndexOf("."));
		return FID + actIdNumber + idend;
	}

	public static void createFileElement(Document doc, Element parent, String checksum, String id, int seq,
			String relativePath) {
		Element file = doc.createElement(FILE_ELEMENT);
		file.setAttribute(ID_ATTRIBUTE, id);
		file.setAttribute(SEQ_ATTRIBUTE, "" + seq);
		if (checksum != null) {
			file.setAttribute(CHECKSUM, checksum);
			file.setAttribute(CHECKSUMTYPE, "MD5");
		}
		Element fLocat = doc.createElement(FLOCAT_ELEMENT);
		fLocat.setAttribute("LOCTYPE", "URL");
		fLocat.setAttribute(XLINK_ATTRIBUTE, "file:///./" + relativePath);
		file.appendChild(fLocat);
		parent.appendChild(file);

	}

	/**
	 * Builds a PHYSICAL structMap with one root div holding one page div per page, and appends it
	 * to the root. The root div is phys1 with ORDER 1; page n gets ID phys(n+1) with ORDER and
	 * ORDERLABEL n, so the third page is phys4 with order 3. ocrIdPart must match the value given
	 * to createFileSec, or the fptr IDs will not match the file IDs.
	 */
	public static void createPhysicalStructmap(Document doc, String actDocID, IOCRDataStructure data, Element fileSec,
			String ocrIdPart) {
		// structmap-physical-record
		Element structMap = doc.createElement(STRUCTMAP_ELEMENT);
		structMap.setAttribute(LABEL_ATTRIBUTE, "Physical Structure");
		structMap.setAttribute(TYPE_ATTRIBUTE, "PHYSICAL");
		int cnt = 0;
		// physical-record
		Element rootDiv = createDivElement(doc, "phys" + (++cnt), null, "physSequence", cnt + "", null);
		if (data.getDocumentMetadata() != null && data.getDocumentMetadata().size() > 0) {
			// Points the root div at a dmdSec with ID MODS_1. The link resolves only if a section
			// with that ID exists in the document.
			rootDiv.setAttribute(DMDID_ATTRIBUTE, "MODS_1");
		}
		for (int i = 0; i < data.getPageCount(); i++) {
			int seq = i + 1;
			String absolutePath = data.getPageData(seq).getImgFileLocation();

			// pages
			Element structDiv = createDivElement(doc, "phys" + (++cnt), "", "page", (cnt - 1) + "", (cnt - 1) + "");
			createFptr(doc, structDiv, getFIDFromFileName(absolutePath, OCRMASTER));
			createFptr(doc, structDiv, getFIDFromFileName(absolutePath, ocrIdPart != null ? ocrIdPart : OCR));
			rootDiv.appendChild(structDiv);

		}
		structMap.appendChild(rootDiv);
		doc.getDocumentElement().appendChild(structMap);
	}

	/**
	 * A bare fptr with FILEID and no area, unlike the public overloads.
	 */
	private static void createFptr(Document doc, Element structDiv, String fileSecId) {
		Element fptr = doc.createElement(FPTR_ELEMENT);
		fptr.setAttribute(FILEID_ATTRIBUTE, fileSecId);
		structDiv.appendChild(fptr);

	}

	/**
	 * Returns a detached fptr whose rectangular area lists the coordinates with comma and space,
	 * e.g. "10, 20, 110, 220", unlike the space-only form written by createFptr.
	 */
	public static Node createFPTR(Document doc, String actFileID, int l1, int t1, int r1, int b1) {
		String coords = "" + l1 + ", " + t1 + ", " + r1 + ", " + b1;
		Element fptr = doc.createElement(FPTR_ELEMENT);
		Element area = doc.createElement(AREA_ELEMENT);
		area.setAttribute(FILEID_ATTRIBUTE, actFileID);
		area.setAttribute("SHAPE", "RECT");
		area.setAttribute(COORDS_ATTRIBUTE, coords);
		fptr.appendChild(area);
		return fptr;
	}

	/**
	 * Each attribute is set only for a non-null, non-empty value, so empty strings leave it out.
	 */
	public static Element createDivElement(Document doc, String id, String label, String type, String order,
			String orderlabel) {
		Element div = doc.createElement(DIV_ELEMENT);
		if (id != null && id.length() > 0) {
			div.setAttribute(ID_ATTRIBUTE, id);
		}
		if (label != null && label.length() > 0) {
			div.setAttribute(LABEL_ATTRIBUTE, label);
		}
		if (type != null && type.length() > 0) {
			div.setAttribute(TYPE_ATTRIBUTE, type);
		}
		if (order != null && order.length() > 0) {
			div.setAttribute(ORDER_ATTRIBUTE, order);
		}
		if (orderlabel != null && orderlabel.length() > 0) {
			div.setAttribute(ORDERLABEL_ATTRIBUTE, orderlabel);
		}
		return div;
	}

	/**
	 * The group is returned detached; the caller must attach it.
	 */
	public static Element createEmptyFileGroup(Document doc, String id, String use) {
		Element fileGroup = doc.createElement(FILE_GROUP_ELEMENT);
		fileGroup.setAttribute(ID_ATTRIBUTE, id);
		fileGroup.setAttribute(USE_ATTRIBUTE, use);
		return fileGroup;
	}

	/**
	 * Links by reading order instead of coordinates: the area gets CONTENTIDS
	 * "Block_<readingOrder>", e.g. Block_5, and no COORDS.
	 */
	public static void createFptrWithIdRef(Document doc, Element div, String actId, StructifiedElement ste) {
		Element fptr = doc.createElement(FPTR_ELEMENT);
		div.appendChild(fptr);
		Element area = doc.createElement(AREA_ELEMENT);
		fptr.appendChild(area);
		area.setAttribute(FILEID_ATTRIBUTE, actId);
		area.setAttribute(CONTENT_IDS_ATTRIBUTE, "Block_" + ste.getReadingOrder());

	}

	/**
	 * returns fileID based on an ocrFileLocation.
	 * 
	 * @param ocrFileLocation
	 * @param idExtension     Abbyy, Alto, OCR, etc.
	 * @return
	 */
	public static String convertFileNameToId(String ocrFileLocation, String idExtension) {
		// replace swaps every ".xml" in the name: "00000012.xml" with "-ALTO" becomes
		// "FID-00000012-ALTO". A null extension uses "-UNKNOWN", and names without ".xml" keep
		// their extension.
		File actFile = new File(ocrFileLocation);
		String actFileName = actFile.getName();
		String res = null;
		if (idExtension != null) {
			res = FID + actFileName.replace(".xml", idExtension);
		} else {
			res = FID + actFileName.replace(".xml", "-UNKNOWN");
		}
		return res;
	}

	/**
	 * Reads PROFILE from the root element; DOM returns an empty string when it is absent.
	 */
	public static String getProfileName(Document doc) {
		Element root = doc.getDocumentElement();
		String profileName = root.getAttribute(PROFILE_ATTRIBUTE);
		return profileName;
	}

}
