/*
 * Builds and reads METS XML documents with the W3C DOM, all through static methods that keep no
 * state between calls. The readers pull file hrefs, file IDs, page sequence numbers and MODS
 * bibliographic fields out of an existing document. The writers add dmdSec, fileSec, structMap,
 * div and fptr elements. The fileSec and the physical structMap are linked only by file IDs that
 * both build the same way: "FID-", the page number zero-padded to eight digits, then a suffix.
 * Callers must therefore pass the same OCR suffix to createFileSec and createPhysicalStructmap so
 * that every FILEID finds its file entry.
 */
package org.selmenex.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The MetsUtils class provides sevral static helper methods to access and
 * generate METS files.
 */
public class MetsUtils {

	/**
	 * Element names carry the "mets:" prefix as part of the literal name because elements are made
	 * with createElement rather than createElementNS; lookups with getElementsByTagName match this
	 * same literal name.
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

	// Attribute names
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
	/**
	 * Prefix and suffixes used to build file IDs, for example FID + "00000003" + OCRMASTER gives
	 * "FID-00000003-OCRMASTER".
	 */
	private static final String FID = "FID-";
	private static final String OCRMASTER = "-OCRMASTER";
	private static final String OCR = "-ABBYY";
	private static final String USE_ATTRIBUTE = "USE";
	public static final String OBJID_ATTRIBUTE = "OBJID";
	public static final String BEGIN_ATTRIBUT = "BEGIN";
	public static final String CONTENT_IDS_ATTRIBUTE = "CONTENTIDS";

	/**
	 * This method reads the texts from any "file" element within the filesection
	 * that matches the given regular expression.
	 * 
	 * @param mets
	 *            the mets file
	 * @param fileSectionRegex
	 *            the regeular expression
	 * @return an array list of textual contents of any file element that matches
	 *         the expression
	 */
	public static ArrayList<String> readFilePathesFromMetsByIdRexExp(Document mets, String fileSectionRegex) {
		ArrayList<String> result = new ArrayList<String>();

		try {
			// Collects every mets:file element anywhere in the document, in document order.
			NodeList fileList = mets.getElementsByTagName("mets:file");
			for (int i = 0; i < fileList.getLength(); i++) {
				Element actFileElement = (Element) fileList.item(i);
				String actId = actFileElement.getAttribute("ID");
				if (actId != null)
					if (actId.matches(fileSectionRegex)) {
						NodeList flocatList = actFileElement.getElementsByTagName("mets:FLocat");
						// Only file entries with exactly one FLocat contribute; entries with none
						// or several are skipped silently.
						if (flocatList != null && flocatList.getLength() == 1) {
							Element fLocatElement = (Element) flocatList.item(0);
							String href = fLocatElement.getAttribute(XLINK_ATTRIBUTE);
							if (href != null) {
								result.add(href);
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

	/**
	 * This method is used to create an emptyMets file that can be used as the
	 * basis for new mets files.
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document createEmptyENMAPMetsDoc() throws ParserConfigurationException, SAXException, IOException {
		// The relative path is resolved against the process working directory, not against the
		// location of this class.
		return XMLUtils.getDocumentFromFile(new File("./drafts/ENMAP_Mets_Draft.xml").getAbsolutePath());
	}

	/**
	 * This method reads the metadata form a Mets file build in MODS.
	 * 
	 * @param mets
	 *            a mets document
	 * @param dmdId
	 *            the id of the mds section (may be null) - then the document is
	 *            searched for it
	 * @return the Metadata object containing all metadata extracted from mets
	 */
	public static IMetadataStruct readModsMetadata(Document mets, String dmdId) {
		MetadataStruct result = new MetadataStruct();
		// The XPath step "*" only looks at direct children of the root element whose ID contains
		// dmdId; a null dmdId is concatenated as the text "null".
		Element modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
				"*[contains(@ID,'" + dmdId + "')]");
		// Fallback chain when no section was found: the section named by the DMDID of the first
		// div in the child whose ID is logical_structmap_1, then the first child whose ID contains
		// "MODS_", then "MODS", then "DMD_".
		if (modsSection == null)
			modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
					"*[@ID=((*[@ID='logical_structmap_1']/mets:div)[1])/@DMDID]");
		if (modsSection == null)
			modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'MODS_')])[1]");
		if (modsSection == null)
			modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'MODS')])[1]");
		if (modsSection == null)
			modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'DMD_')])[1]");
		if (modsSection != null) {
			// actual Fields from Search
			NodeList actFields = modsSection.getElementsByTagName("mods:title");
			for (int i = 0; i < actFields.getLength(); i++) {
				Element act = (Element) actFields.item(i);
				// The title type is read from the parent element, the mods:titleInfo, because that
				// is where createModsDmd writes the "alternative" and "uniform" types.
				String typeAttribute = ((Element) act.getParentNode()).getAttribute("type");
				String actValue = actFields.item(i).getTextContent();
				// A repeated prefix collapses step by step, so "STRUCTIFY:STRUCTIFY:STRUCTIFY:X"
				// becomes "STRUCTIFY:X".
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
					// Untyped titles are stored from the raw text content, without the prefix
					// collapsing applied above.
					result.addTitle(actFields.item(i).getTextContent());
				}
			}
			actFields = modsSection.getElementsByTagName("mods:genre");
			for (int i = 0; i < actFields.getLength(); i++) {
				String actNodeContent = actFields.item(i).getTextContent();
				Element actElem = ((Element) actFields.item(i));
				String actTypeAtt = actElem.getAttribute("type");
				String actValue = actFields.item(i).getTextContent();
				while (actValue.contains("STRUCTIFY:STRUCTIFY:")) {
					actValue = actValue.replace("STRUCTIFY:STRUCTIFY:", "STRUCTIFY:");
				}
				// A genre whose type ends with "STRUCTIFY" gets the prefix back; createModsDmd
				// strips it on write, so "STRUCTIFY:chapter" survives a write and read. The raw
				// text is used, not the collapsed actValue.
				if (actTypeAtt != null && actTypeAtt.endsWith("STRUCTIFY")) {
					result.addGenre("STRUCTIFY:" + actNodeContent);
				} else {
					result.addGenre(actNodeContent);
				}
			}
			actFields = modsSection.getElementsByTagName("mods:dateIssued");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addDate(actFields.item(i).getTextContent());
			}
			actFields = modsSection.getElementsByTagName("mods:languageTerm");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addLanguage(actFields.item(i).getTextContent());
			}
			actFields = modsSection.getElementsByTagName("mods:identifier");
			for (int i = 0; i < actFields.getLength(); i++) {
				String actNodeContent = actFields.item(i).getTextContent();
				// Every branch adds the same text, so the value of the first attribute does not
				// change the result.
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
			actFields = modsSection.getElementsByTagName("mods:namePart");
			for (int i = 0; i < actFields.getLength(); i++) {
				Element act = (Element) actFields.item(i);
				String typeAttribute = act.getAttribute("type");
				// A namePart typed termsOfAddress is stored as such; any other namePart is
				// classified by the roleTerm under its parent mods:name, and names with a
				// different role or no role are dropped.
				if (typeAttribute != null && typeAttribute.equals("termsOfAddress")) {
					result.addTermOfAddress(actFields.item(i).getTextContent());
				} else {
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
			actFields = modsSection.getElementsByTagName("mods:partName");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addPartName(actFields.item(i).getTextContent());
			}
			actFields = modsSection.getElementsByTagName("mods:partNumber");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addPartNumber(actFields.item(i).getTextContent());
			}
			actFields = modsSection.getElementsByTagName("mods:placeTerm");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addLocation(actFields.item(i).getTextContent());
			}
			actFields = modsSection.getElementsByTagName("mods:recordOrigin");
			for (int i = 0; i < actFields.getLength(); i++) {
				result.addRecordOriginInfo(actFields.item(i).getTextContent());
			}
		}
		// Returns an empty MetadataStruct, never null, when no section is found.
		return result;
	}

	/**
	 * Creates an empty structMap element with the given id and type and appends it
	 * to the document root.
	 * 
	 * @param doc
	 * @param id
	 * @param type
	 * @return the new structMap element
	 */
	public static Element createEmptyStructmap(Document doc, String id, String type) {
		// <structMap ID="phys" LABEL="Physical Structure" TYPE="PHYSICAL">
		Element structmap = doc.createElement(STRUCTMAP_ELEMENT);
		structmap.setAttribute(ID_ATTRIBUTE, id);
		structmap.setAttribute(TYPE_ATTRIBUTE, type);
		// The structMap is appended as the last child of the root element, after whatever sections
		// are already there.
		doc.getDocumentElement().appendChild(structmap);
		return structmap;
	}

	/**
	 * @param doc
	 * @return
	 */
	public static String getModsDMDID(Document doc) {
		// Gives the ID of the first element anywhere in the document whose ID contains "MODS", for
		// example "MODS_1".
		return XMLUtils.selectString(doc, "((//*[contains(@ID,'MODS')])[1])/@ID");
	}

	/**
	 * @param doc
	 * @param id
	 * @param type
	 * @param label
	 * @param dmdid
	 * @param order
	 * @return
	 */
	public static Element createDiv(Document doc, String id, String type, String label, String dmdid, String order) {

		Element div = doc.createElement(DIV_ELEMENT);
		div.setAttribute(ID_ATTRIBUTE, id);
		div.setAttribute(TYPE_ATTRIBUTE, type);
		// LABEL is left out when label is null or empty, DMDID only when dmdid is null, and ORDER
		// is always set.
		if (label != null && !label.isEmpty()) {
			div.setAttribute(LABEL_ATTRIBUTE, label);
		}
		if (dmdid != null) {
			div.setAttribute(DMDID_ATTRIBUTE, dmdid);
		}
		div.setAttribute(ORDER_ATTRIBUTE, order);
		return div;
	}

	/**
	 * @param doc
	 * @param pageIndex
	 * @return
	 */
	public static ArrayList<String> getFileIdsForSeq(Document doc, int pageIndex) {
		ArrayList<String> result = new ArrayList<String>();
		// Matches any element whose SEQ equals the page index. For page 3, a fileSec written by
		// createFileSec yields both "FID-00000003-ABBYY" and "FID-00000003-OCRMASTER".
		NodeList fptrs = XMLUtils.selectNodes(doc, "//*[@" + SEQ_ATTRIBUTE + "='" + pageIndex + "']");
		for (int i = 0; i < fptrs.getLength(); i++) {
			Element act = (Element) fptrs.item(i);
			result.add(act.getAttribute(ID_ATTRIBUTE));
		}
		return result;
	}

	/**
	 * Appends to div an fptr holding an area that points at actId. Its COORDS are the element's
	 * left, top, right and bottom separated by spaces. When factor is not 1.0, each coordinate is
	 * divided by factor and truncated toward zero; for example, with factor 2.0 a left of 301
	 * becomes 150.
	 */
	public static void createFptr(Document doc, Element div, String actId, StructifiedElement ste, double factor) {
		Element fptr = doc.createElement(FPTR_ELEMENT);
		div.appendChild(fptr);
		Element area = doc.createElement(AREA_ELEMENT);
		fptr.appendChild(area);
		area.setAttribute(FILEID_ATTRIBUTE, actId);
		if (factor == 1.0) {
			area.setAttribute(COORDS_ATTRIBUTE, ste.getLeft() + " " + ste.getTop() + " " + ste.getRight() + " "
					+ ste.getBottom());
		} else {
			area.setAttribute(COORDS_ATTRIBUTE, ((int) (ste.getLeft() * 1.0 / factor)) + " " + ((int) (ste.getTop() * 1.0 / factor)) + " " + ((int) (ste.getRight() * 1.0 / factor)) + " "
					+ ((int) (ste.getBottom() * 1.0 / factor)));
		}
	}

	/**
	 * This method returns the sequence number of the page represented by the given
	 * file id.
	 * 
	 * @param doc
	 * @param fileId
	 * @return
	 */
	public static int getSeqByFileID(Document doc, String fileId) {
		// Takes the first element whose ID equals fileId and parses its SEQ. Integer.parseInt
		// throws NumberFormatException when that element has no numeric SEQ, and -1 means no
		// element has that ID.
		NodeList fileEntries = XMLUtils.selectNodes(doc, "//*[@" + ID_ATTRIBUTE + "='" + fileId + "']");
		if (fileEntries.getLength() > 0) {
			return Integer.parseInt(((Element) fileEntries.item(0)).getAttribute(SEQ_ATTRIBUTE));
		}
		return -1;
	}

	/**
	 * @param doc
	 * @param entryAfter
	 * @param div
	 * @param dmdId
	 * @param iMetadataStruct
	 * @return
	 */
	public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId,
			IMetadataStruct iMetadataStruct) {
		// Passes null as the type, so no mods:genre is written from an IMetadataStruct; a null
		// struct gives null without touching the document.
		return (iMetadataStruct != null) ? createModsDmd(doc, entryAfter, div, dmdId, null, iMetadataStruct.getTitle(),
				iMetadataStruct.getCreator(), iMetadataStruct.getDate(), iMetadataStruct.getIdentifier(),
				iMetadataStruct.getPartNumber(), iMetadataStruct.getPartName(),
				iMetadataStruct.getAlternativeTitle(), iMetadataStruct.getUniformTitle(),
				iMetadataStruct.getRecordOriginInfo(), iMetadataStruct.getPrinter(), iMetadataStruct.getLocation(),
				iMetadataStruct.getLanguage()) : null;
	}

	/**
	 * @param doc
	 * @param lastDmdEntry
	 * @param div
	 * @param dmdId
	 * @param act
	 * @return
	 */
	public static Element createModsDmd(Document doc, Node lastDmdEntry, Element div, String dmdId,
			StructifiedElement act) {
		// Same as the overload above, but the element's genre is passed as the type, so a genre
		// element can be written.
		return (act != null) ? createModsDmd(doc, lastDmdEntry, div, dmdId, act.getMetadata().getGener(),
				act.getMetadata().getTitle(), act.getMetadata().getCreator(), act.getMetadata().getDate(),
				act.getMetadata().getIdentifier(), act.getMetadata().getPartNumber(), act.getMetadata().getPartName(),
				act.getMetadata().getAlternativeTitle(), act.getMetadata().getUniformTitle(),
				act.getMetadata().getRecordOriginInfo(), act.getMetadata().getPrinter(),
				act.getMetadata().getLocation(), act.getMetadata().getLanguage()) : null;
	}

	/**
	 * @param doc
	 * @param entryAfter
	 * @param div
	 * @param dmdId
	 * @param type
	 * @param title
	 * @param creator
	 * @param date
	 * @param id
	 * @param partNumber
	 * @param partName
	 * @param alternativeTitle
	 * @param uniformTitle
	 * @param recordInfo
	 * @param printer
	 * @param location
	 * @param language
	 * @return
	 */
	public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId, String type,
			String title, String creator, String date, String id, String partNumber, String partName,
			String alternativeTitle, String uniformTitle, String recordInfo, String printer, String location,
			String language) {
		// Records whether at least one MODS child was produced; only then is the dmdSec attached
		// to the document.
		boolean added = false;
		Element dmdSec = doc.createElement("mets:dmdSec");
		dmdSec.setAttribute(ID_ATTRIBUTE, dmdId);
		Element mdWrap = doc.createElement("mets:mdWrap");
		mdWrap.setAttribute("MDTYPE", "MODS");

		Element xmlData = doc.createElement("mets:xmlData");
		Element mods = doc.createElement("mods:mods");

		if (type != null && type.length() > 0) {
			Element typeElem = doc.createElement("mods:genre");
			// substring(10) drops the ten characters of "STRUCTIFY:", so "STRUCTIFY:chapter" is
			// written as "chapter" with type="STRUCTIFY", which readModsMetadata turns back into
			// the prefixed form.
			if (type.startsWith("STRUCTIFY")) {
				typeElem.setAttribute("type", "STRUCTIFY");
				typeElem.appendChild(doc.createTextNode(type.substring(10)));
			} else {
				typeElem.appendChild(doc.createTextNode(type));
			}			
			mods.appendChild(typeElem);
			added = true;
		}

		// title infos
		if (title != null && !title.isEmpty() || partNumber != null && !partNumber.isEmpty()
				|| partName != null && !partName.isEmpty() || alternativeTitle != null && !alternativeTitle.isEmpty()
				|| uniformTitle != null && !uniformTitle.isEmpty()) {
			Element titleInfos = doc.createElement("mods:titleInfo");
			Element titleElem;
			if (title != null && !title.isEmpty()) {
				titleElem = doc.createElement("mods:title");
				// The "STRUCTIFY:" prefix is cut but no type attribute is set, so readModsMetadata
				// reads such a title back without the prefix.
				if(title.startsWith("STRUCTIFY:")) {
					titleElem.appendChild(doc.createTextNode(title.substring(10)));
				}else {
					titleElem.appendChild(doc.createTextNode(title));
				}
				titleInfos.appendChild(titleElem);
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
			mods.appendChild(titleInfos);
			added = true;
		}
		if (alternativeTitle != null && !alternativeTitle.isEmpty()) {
			Element titleInfos = doc.createElement("mods:titleInfo");
			Element altTitleElem = doc.createElement("mods:title");
			// The type goes on mods:titleInfo rather than on mods:title, matching where
			// readModsMetadata looks for it.
			titleInfos.setAttribute("type", "alternative");
			altTitleElem.appendChild(doc.createTextNode(alternativeTitle));
			titleInfos.appendChild(altTitleElem);
			mods.appendChild(titleInfos);
			added = true;
		}
		if (uniformTitle != null && !uniformTitle.isEmpty()) {
			Element titleInfos = doc.createElement("mods:titleInfo");
			Element uniTitleElem = doc.createElement("mods:title");
			titleInfos.setAttribute("type", "uniform");
			uniTitleElem.appendChild(doc.createTextNode(uniformTitle));
			titleInfos.appendChild(uniTitleElem);
			mods.appendChild(titleInfos);
			added = true;
		}
		if (id != null && id.length() > 0) {
			Element ids = doc.createElement("mods:identifier");
			ids.appendChild(doc.createTextNode(id));
			ids.setNodeValue(id);
			mods.appendChild(ids);
			added = true;
		}
		// Creator and printer are each written as a mods:name whose roleTerm text is the exact
		// string readModsMetadata compares against.
		if (creator != null && creator.length() > 0) {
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
			added = true;
		}
		if (printer != null && printer.length() > 0) {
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
			added = true;
		}
		if (recordInfo != null && recordInfo.length() > 0) {
			Element info = doc.createElement("mods:recordInfo");
			Element origin = doc.createElement("mods:recordOrigin");
			origin.appendChild(doc.createTextNode(recordInfo));
			info.appendChild(origin);
			mods.appendChild(info);
			added = true;
		}
		// Location and date each get their own mods:originInfo, so a record with both holds two
		// originInfo elements.
		if (location != null && location.length() > 0) {
			Element info = doc.createElement("mods:originInfo");
			Element place = doc.createElement("mods:place");
			Element placeTerm = doc.createElement("mods:placeTerm");
			placeTerm.appendChild(doc.createTextNode(location));
			place.appendChild(placeTerm);
			info.appendChild(place);
			mods.appendChild(info);
			added = true;
		}
		if (date != null && date.length() > 0) {
			Element originInfos = doc.createElement("mods:originInfo");
			Element dateIssued = doc.createElement("mods:dateIssued");
			dateIssued.appendChild(doc.createTextNode(date));
			originInfos.appendChild(dateIssued);
			mods.appendChild(originInfos);
			added = true;
		}
		if (language != null && language.length() > 0) {
			Element lang = doc.createElement("mods:language");
			Element langTerm = doc.createElement("mods:languageTerm");
			langTerm.appendChild(doc.createTextNode(language));
			lang.appendChild(langTerm);
			mods.appendChild(lang);
			added = true;
		}
		// With no fields set, nothing is inserted, div keeps its attributes and null is returned.
		if (mods.hasChildNodes() && added) {
			xmlData.appendChild(mods);
			mdWrap.appendChild(xmlData);
			dmdSec.appendChild(mdWrap);
			if (entryAfter != null) {
				// The dmdSec is placed directly before entryAfter, which must be a child of the
				// root element or insertBefore throws a DOMException; with a null entryAfter it is
				// appended at the end.
				doc.getDocumentElement().insertBefore(dmdSec, entryAfter);
			} else {
				doc.getDocumentElement().appendChild(dmdSec);
			}
			if (div != null)
				div.setAttribute(DMDID_ATTRIBUTE, dmdId);
			return dmdSec;
		} else {
			return null;
		}
	}

	/**
	 * This method adds the file section to a mets file. It contains entries for the
	 * scaned image as well as the OCR Data.
	 * 
	 * @param doc
	 * @param data
	 * @param dmdSec
	 * @param baseDir
	 * @param ocrIDPart
	 * @return a file sec object
	 */
	public static Element createFileSec(Document doc, IOCRDataStructure data, Element dmdSec, String baseDir,
			String ocrIDPart) {

		// Builds fileSec containing ImageGroup, which wraps OCRMasterFiles, and TextGroup, which
		// wraps ALTOFiles, then appends it to the root after all pages are added.
		Element fileSec = doc.createElement(FILE_SECTION_ELEMENT);

		Element imgGroup = doc.createElement(FILE_GROUP_ELEMENT);
		imgGroup.setAttribute(ID_ATTRIBUTE, "ImageGroup");
		Element masterGroup = doc.createElement(FILE_GROUP_ELEMENT);
		masterGroup.setAttribute(ID_ATTRIBUTE, "OCRMasterFiles");
		masterGroup.setAttribute(USE_ATTRIBUTE, "Preservation");

		Element txtGroup = doc.createElement(FILE_GROUP_ELEMENT);
		txtGroup.setAttribute(ID_ATTRIBUTE, "TextGroup");

		Element ocrxmls = doc.createElement(FILE_GROUP_ELEMENT);
		ocrxmls.setAttribute(ID_ATTRIBUTE, "ALTOFiles");
		ocrxmls.setAttribute(USE_ATTRIBUTE, "Content");

		// Page data is fetched with 1-based numbers from 1 to getPageCount(); zero pages give
		// empty file groups.
		for (int i = 0; i < data.getPageCount(); i++) {
			int seq = i + 1;
			// Left-pads seq to eight digits: seq 7 gives "00000007" and seq 12 gives "00000012"; a
			// seq with more than eight digits makes substring throw
			// StringIndexOutOfBoundsException.
			String actIdNumber = "00000000".substring(("" + seq).length())+""+seq;
			String ocrPath = data.getPageData(seq).getOcrFileLocation();
			String imgPath = data.getPageData(seq).getImgFileLocation();
			// URI.relativize returns the target unchanged when it is not under baseDir, so such
			// files keep their absolute path.
			String relativeOCRPath = new File(baseDir).toURI().relativize(new File(ocrPath).toURI()).getPath();
			String relativeIMGPath = new File(baseDir).toURI().relativize(new File(imgPath).toURI()).getPath();
			// Without an explicit suffix, OCR files get "-ABBYY"; createPhysicalStructmap must
			// resolve the suffix the same way or its fptrs will not match.
			String ocrIDPartHomo = (ocrIDPart != null) ? ocrIDPart : OCR;
			createFileElement(doc, ocrxmls, null, FID + actIdNumber + ocrIDPartHomo, seq, relativeOCRPath);
			// The page image is registered in the OCRMasterFiles group under the "-OCRMASTER"
			// suffix.
			createFileElement(doc, masterGroup, null, FID + actIdNumber + OCRMASTER, seq, relativeIMGPath);
		}
		txtGroup.appendChild(ocrxmls);
		imgGroup.appendChild(masterGroup);
		fileSec.appendChild(imgGroup);
		fileSec.appendChild(txtGroup);
		doc.getDocumentElement().appendChild(fileSec);
		return fileSec;
	}

	/**
	 * @param doc
	 * @param parent
	 * @param checksum
	 * @param id
	 * @param seq
	 * @param relativePath
	 */
	public static void createFileElement(Document doc, Element parent, String checksum, String id, int seq,
			String relativePath) {
		Element file = doc.createElement(FILE_ELEMENT);
		file.setAttribute(ID_ATTRIBUTE, id);
		// SEQ holds the 1-based page number that getFileIdsForSeq and getSeqByFileID look up.
		file.setAttribute(SEQ_ATTRIBUTE, seq + "");
		// CHECKSUMTYPE is always "MD5", so any checksum passed in must be an MD5 value.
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
	 * This method is used to create a physical structmap section within a mets
	 * file.
	 * 
	 * @param doc
	 * @param actDocID
	 * @param data
	 * @param fileSec
	 * @param ocrIdPart
	 */
	public static void createPhysicalStructmap(Document doc, String actDocID, IOCRDataStructure data, Element fileSec,
			String ocrIdPart) {
		Element structMap = doc.createElement(STRUCTMAP_ELEMENT);
		structMap.setAttribute(LABEL_ATTRIBUTE, "Physical Structure");
		structMap.setAttribute(TYPE_ATTRIBUTE, "PHYSICAL");

		// cnt drives both IDs and order values. The root div becomes "phys1" with ORDER "1". The
		// first page then raises cnt to 2, giving ID "phys2" with ORDER and ORDERLABEL "1", so
		// page n gets ID "phys" + (n+1) and order n.
		int cnt = 0;
		Element rootDiv = createDivElement(doc, "phys" + (++cnt), null, "physSequence", cnt + "",
				null);
		// The root div always points at "MODS_1", so a dmdSec with that ID should exist for the
		// link to resolve.
		rootDiv.setAttribute(DMDID_ATTRIBUTE, "MODS_1");
		for (int i = 0; i < data.getPageCount(); i++) {
			int seq = i + 1;
			String actIdNumber = "00000000".substring(("" + seq).length())+""+seq;
			Element structDiv = createDivElement(doc, "phys" + (++cnt), "", "page", (cnt - 1) + "",
					(cnt - 1) + "");
			// Each page div points at the image entry and then the OCR entry, using the same ID
			// scheme as createFileSec.
			createFptr(doc, structDiv, FID + actIdNumber + OCRMASTER);
			createFptr(doc, structDiv, FID + actIdNumber + (ocrIdPart != null ? ocrIdPart : OCR));
			rootDiv.appendChild(structDiv);
		}
		structMap.appendChild(rootDiv);
		doc.getDocumentElement().appendChild(structMap);
	}

	/**
	 * @param doc
	 * @param structDiv
	 * @param fileSecId
	 */
	private static void createFptr(Document doc, Element structDiv, String fileSecId) {
		// This variant puts FILEID directly on the fptr and adds no area, unlike the public fptr
		// builders.
		Element fptr = doc.createElement(FPTR_ELEMENT);
		fptr.setAttribute(FILEID_ATTRIBUTE, fileSecId);
		structDiv.appendChild(fptr);
	}

	/**
	 * @param doc
	 * @param actFileID
	 * @param l1
	 * @param t1
	 * @param r1
	 * @param b1
	 * @return
	 */
	public static Node createFPTR(Document doc, String actFileID, int l1, int t1, int r1, int b1) {
		// These coordinates are separated by comma and space, such as "10, 20, 30, 40", unlike the
		// space-only format of createFptr.
		String coords = l1 + ", " + t1 + ", " + r1 + ", " + b1;
		Element fptr = doc.createElement(FPTR_ELEMENT);
		Element area = doc.createElement(AREA_ELEMENT);
		area.setAttribute(FILEID_ATTRIBUTE, actFileID);
		area.setAttribute("SHAPE", "RECT");
		area.setAttribute(COORDS_ATTRIBUTE, coords);
		// The fptr is returned detached, so the caller must append it to a div.
		fptr.appendChild(area);
		return fptr;
	}

	/**
	 * @param doc
	 * @param id
	 * @param label
	 * @param type
	 * @param order
	 * @param orderlabel
	 */
	public static Element createDivElement(Document doc, String id, String label, String type, String order,
			String orderlabel) {
		Element div = doc.createElement(DIV_ELEMENT);
		// Each attribute is written only when its value is non-null and non-empty;
		// createPhysicalStructmap relies on this to leave LABEL out by passing "".
		if (id != null && id.length() > 0)
			div.setAttribute(ID_ATTRIBUTE, id);
		if (label != null && label.length() > 0)
			div.setAttribute(LABEL_ATTRIBUTE, label);
		if (type != null && type.length() > 0)
			div.setAttribute(TYPE_ATTRIBUTE, type);
		if (order != null && order.length() > 0)
			div.setAttribute(ORDER_ATTRIBUTE, order);
		if (orderlabel != null && orderlabel.length() > 0)
			div.setAttribute(ORDERLABEL_ATTRIBUTE, orderlabel);
		return div;
	}

	/**
	 * This method creates an empty filegroup element with the given id and usage.
	 * 
	 * @param doc
	 * @param id
	 * @param use
	 * @return
	 */
	public static Element createEmptyFileGroup(Document doc, String id, String use) {
		Element fileGroup = doc.createElement(FILE_GROUP_ELEMENT);
		fileGroup.setAttribute(ID_ATTRIBUTE, id);
		fileGroup.setAttribute(USE_ATTRIBUTE, use);
		// The group is returned without being attached; the caller places it in a fileSec.
		return fileGroup;
	}

	/**
	 * This method is used to create a fptr that is pointing to the given file id
	 * and holding the given structified element as sebnode that describes the area.
	 * Used for XML file types as alto.
	 * 
	 * @param doc
	 * @param div
	 * @param actId
	 * @param ste
	 */
	public static void createFptrWithIdRef(Document doc, Element div, String actId, StructifiedElement ste) {
		Element fptr = doc.createElement(FPTR_ELEMENT);
		div.appendChild(fptr);
		Element area = doc.createElement(AREA_ELEMENT);
		fptr.appendChild(area);
		area.setAttribute(FILEID_ATTRIBUTE, actId);
		// The area points into the referenced file by block ID instead of coordinates, so a
		// reading order of 4 gives CONTENTIDS "Block_4".
		area.setAttribute(CONTENT_IDS_ATTRIBUTE, "Block_" + ste.getReadingOrder());
	}

	/**
	 * This method is used to convert an OCR file location into an File id. If the
	 * idExtension is not NULL it is aded.
	 * 
	 * @param ocrFileLocation
	 * @param idExtension
	 * @return the file id usable in a FileGrp element
	 */
	public static String convertFileNameToId(String ocrFileLocation, String idExtension) {
		File actFile = new File(ocrFileLocation);
		// Only the file name is used, so the directory part of the location never reaches the ID.
		String actFileName = actFile.getName();
		String res = null;
		if (idExtension != null) {
			// Every ".xml" in the name is replaced, so "00000001.xml" with "-ABBYY" becomes
			// "FID-00000001-ABBYY"; a name without ".xml" is kept whole and nothing is appended.
			res = FID + actFileName.replace(".xml", idExtension);
		} else {
			res = FID + actFileName.replace(".xml", "-UNKNOWN");
		}
		return res;
	}

}
