/*
 * Generates and reads METS documents through the W3C DOM, using the qualified "mets:" and "mods:"
 * tag names held in the constants below. Writers such as createFileSec, createPhysicalStructmap,
 * createEmptyStructmap and createModsDmd attach their elements to the document's root, so the
 * order of calls decides the order of sections; the other create methods return detached elements
 * that the caller must append. File entries get IDs made of "FID-", an eight-digit page number and
 * a suffix, and the physical structure map points back to them by those same IDs, so both must be
 * built with the same OCR suffix. Readers pull file paths, SEQ numbers and MODS metadata back out,
 * and readModsMetadata restores the "STRUCTIFY:" prefix that createModsDmd moves into a type
 * attribute.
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
 * This class contains methods that allow to generate and manipulate METS tags
 * and elements.
 */
public class MetsUtils {

  /**
   * Tag and attribute names include their namespace prefix, because lookups such as
   * getElementsByTagName compare the qualified name literally; a document using another prefix for
   * the METS namespace would not match.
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
  /**
   * FID, OCRMASTER and OCR are joined with a padded page number to form file IDs, e.g. page 1
   * gives "FID-00000001-OCRMASTER" and, without an explicit OCR suffix, "FID-00000001-ABBYY".
   */
  private static final String FID = "FID-";
  private static final String OCRMASTER = "-OCRMASTER";
  private static final String OCR = "-ABBYY";
  private static final String USE_ATTRIBUTE = "USE";
  public static final String OBJID_ATTRIBUTE = "OBJID";
  public static final String BEGIN_ATTRIBUT = "BEGIN";
  public static final String CONTENT_IDS_ATTRIBUTE = "CONTENTIDS";

  /**
   * Reads all file pathes to all files that are included in the file section
   * and have an ID that matches exactly the pattern given by the parameter.
   *
   * @param mets the input mets document
   * @param fileSectionRegex the regular pattern that identifies the needed
   * files
   * @return a list of pathes, encoded in the xlink-attribute within the flocat
   * entries
   */
  public static ArrayList<String> readFilePathesFromMetsByIdRexExp(Document mets, String fileSectionRegex) {
    // Collects hrefs in document order; an error anywhere, including an invalid pattern thrown
    // from matches, is printed and whatever was collected so far is returned.
    ArrayList<String> result = new ArrayList<>();
    try {
      NodeList fileList = mets.getElementsByTagName(MetsUtils.FILE_ELEMENT);
      for (int i = 0; i < fileList.getLength(); i++) {
        Element actFileElement = (Element) fileList.item(i);
        String actId = actFileElement.getAttribute(MetsUtils.ID_ATTRIBUTE);
        // matches needs the whole ID to fit the pattern, so "FID-.*-ABBYY" selects
        // "FID-00000001-ABBYY" while the pattern "ABBYY" alone would not.
        if (actId != null && actId.matches(fileSectionRegex)) {
          NodeList flocatList = actFileElement.getElementsByTagName(MetsUtils.FLOCAT_ELEMENT);
          // File entries with no FLocat or with several FLocats are skipped entirely.
          if (flocatList != null && flocatList.getLength() == 1) {
            Element fLocatElement = (Element) flocatList.item(0);
            String href = fLocatElement.getAttribute(MetsUtils.XLINK_ATTRIBUTE);
            // DOM getAttribute returns an empty string rather than null for a missing attribute,
            // so an FLocat without href contributes an empty path.
            if (href != null) {
              result.add(href);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Reads an empty stub-file from the "drafts" folder
   *
   * @return an empty DOM mets document
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   */
  public static Document createEmptyENMAPMetsDoc() throws ParserConfigurationException, SAXException, IOException {
    // The path is resolved against the process's working directory, so the drafts folder must sit
    // there.
    String currentENMAPMetsDraftLocation = "./drafts/ENMAP_Mets_Draft.xml";
    return XMLUtils.getDocumentFromFile(currentENMAPMetsDraftLocation);
  }

  /**
   * Assembles a metadata record from the information given within MODS tags;
   * for multiple occurances of the tags, all of the contents will be added to
   * the internal data structure!<br />
   * <br />
   * In case of titles: titles, alternative and uniform titles will be handled
   * separately and are accessible by methods of the result.
   *
   * @param mets The mets document
   * @param dmdId The id of the MODS record (could commonly be DMD_0001)
   * @return the filled internal meta data record
   */
  public static IMetadataStruct readModsMetadata(Document mets, String dmdId) {
    MetadataStruct result = new MetadataStruct();
    // Tries four ways to find the MODS section, each only when the previous one found nothing; all
    // of them search only the direct children of the root element. First: a child whose ID
    // contains dmdId as a substring.
    Element modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
            "*[contains(@ID,'" + dmdId + "')]");

    if (modsSection == null) {
      // Second: the section whose ID equals the DMDID of the first div in the structure map with
      // ID "logical_structmap_1".
      modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
              "*[@ID=((*[@ID='logical_structmap_1']/mets:div)[1])/@DMDID]");
    }

    if (modsSection == null) {
      // Third and fourth: the first child whose ID contains "MODS_", then the first containing
      // "DMD_"; if all fail, an empty record is returned.
      modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
              "(*[contains(@ID,'MODS_')])[1]");
    }

    if (modsSection == null) {
      modsSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),
              "(*[contains(@ID,'DMD_')])[1]");
    }

    if (modsSection != null) {

      // getElementsByTagName searches all descendants of the found section, so each field loop
      // collects every matching element at any depth.
      NodeList actFields = modsSection.getElementsByTagName("mods:title");
      for (int i = 0; i < actFields.getLength(); i++) {

        Element act = (Element) actFields.item(i);
        // The title kind is read from the parent titleInfo's type attribute, which is where
        // createModsDmd writes it for alternative and uniform titles.
        String typeAttribute = ((Element) act.getParentNode()).getAttribute("type");
        String actValue = actFields.item(i).getTextContent();

        
        // Collapses repeated prefixes, e.g. "STRUCTIFY:STRUCTIFY:STRUCTIFY:Preface" becomes
        // "STRUCTIFY:STRUCTIFY:Preface" after one replace and "STRUCTIFY:Preface" after the
        // second, since replace handles non-overlapping matches left to right.
        while (actValue.contains("STRUCTIFY:STRUCTIFY:")) {
          actValue = actValue.replace("STRUCTIFY:STRUCTIFY:", "STRUCTIFY:");
        }

        if (typeAttribute != null && typeAttribute.equals("uniform")) {
          result.addUniformTitle(actValue);
        } else if (typeAttribute != null && typeAttribute.equals("alternative")) {
          result.addAlternativeTitle(actValue);
        } else if (typeAttribute != null && typeAttribute.equals("STRUCTIFY")) {
          // A title whose titleInfo type is "STRUCTIFY" gets the prefix put back onto its text.
          result.addTitle("STRUCTIFY:" + actValue);
        } else {
          result.addTitle(actFields.item(i).getTextContent());
        }
      }

      actFields = modsSection.getElementsByTagName("mods:genre");
      for (int i = 0; i < actFields.getLength(); i++) {
        String actNodeContent = actFields.item(i).getTextContent();
        Element actElem = (Element) actFields.item(i);
        String actTypeAtt = actElem.getAttribute("type");
        String actValue = actFields.item(i).getTextContent();
        while (actValue.contains("STRUCTIFY:STRUCTIFY:")) {
          actValue = actValue.replace("STRUCTIFY:STRUCTIFY:", "STRUCTIFY:");
        }

        // Completes the round trip with createModsDmd: a type of "STRUCTIFY:Chapter" is written as
        // a genre with type="STRUCTIFY" and text "Chapter", and this branch turns it back into
        // "STRUCTIFY:Chapter"; any type value ending in STRUCTIFY counts.
        if (actTypeAtt != null && actTypeAtt.endsWith("STRUCTIFY")) {
          result.addGenre("STRUCTIFY:" + actNodeContent);
        } else {
          result.addGenre(actNodeContent);
        }
      }

      // Dates, languages, part names, part numbers and places are copied as they stand, one entry
      // per element.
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
        String actIdentifier = actFields.item(i).getTextContent();
        // Every identifier's text is added, with or without attributes.
        if (actFields.item(i).getAttributes().getLength() > 0) {
          // we have to check id there are predefined identifiers in type attributes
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
        // A namePart typed "termsOfAddress" is kept apart; all other name parts, whatever their
        // type, become creators.
        if (typeAttribute != null && typeAttribute.equals("termsOfAddress")) {
          result.addTermOfAddress(actFields.item(i).getTextContent());
        } else {
          result.addCreator(actFields.item(i).getTextContent());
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

    }
    return result;
  }

  /**
   * Appends a new, empty structure map as the last child of the root element and returns it for
   * the caller to fill.
   */
  public static Element createEmptyStructmap(Document doc, String id, String type) {
    Element structmap = doc.createElement(STRUCTMAP_ELEMENT);
    structmap.setAttribute(ID_ATTRIBUTE, id);
    structmap.setAttribute(TYPE_ATTRIBUTE, type);
    doc.getDocumentElement().appendChild(structmap);
    return structmap;
  }

  public static String getModsDMDID(Document doc) {
    // Returns the ID of the first element anywhere in the document whose ID contains "MODS", such
    // as "MODS_1".
    return XMLUtils.selectString(doc, "((//*[contains(@ID,'MODS')])[1])/@ID");
  }

  /**
   * Returns a detached div; LABEL is set only when non-empty and DMDID whenever non-null, while
   * ID, TYPE and ORDER are set unconditionally.
   */
  public static Element createDiv(Document doc, String id, String type, String label, String dmdid, String order) {
    Element div = doc.createElement(DIV_ELEMENT);
    div.setAttribute(ID_ATTRIBUTE, id);
    div.setAttribute(TYPE_ATTRIBUTE, type);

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
   * Finds every element carrying the given SEQ value; in a file section from createFileSec, page 3
   * yields "FID-00000003-OCRMASTER" and the ID of its OCR entry, since createFileElement writes
   * SEQ on each file.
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
   * Adds an fptr whose area points at the file by ID and gives the element's box as
   * space-separated left, top, right and bottom, e.g. "431 1299 1387 1311".
   */
  public static void createFptr(Document doc, Element div, String actId, StructifiedElement ste) {
    // <mets:fptr>
    // <mets:area FILEID="FID-00000001-coords-068"
    // COORDS="431 1299 1387 1311"/>
    Element fptr = doc.createElement(FPTR_ELEMENT);
    div.appendChild(fptr);
    Element area = doc.createElement(AREA_ELEMENT);
    fptr.appendChild(area);
    area.setAttribute(FILEID_ATTRIBUTE, actId);
    area.setAttribute(COORDS_ATTRIBUTE, "" + ste.getLeft() + " " + ste.getTop() + " " + ste.getRight() + " " + ste.getBottom());
  }

  public static int getSeqByFileID(Document doc, String fileId) {
    // Uses the first element with the given ID anywhere in the document; it must carry a numeric
    // SEQ, since an absent SEQ reads as an empty string and makes parseInt throw
    // NumberFormatException. -1 means no element has the ID.
    NodeList fileEntries = XMLUtils.selectNodes(doc, "//*[@ID='" + fileId + "']");
    if (fileEntries.getLength() > 0) {
      return Integer.parseInt(((Element) fileEntries.item(0)).getAttribute(SEQ_ATTRIBUTE));
    }
    return -1;
  }

  public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId, IMetadataStruct iMetadataStruct) {

    // Copies the record's fields into the full overload with no genre, so the section gets no
    // mods:genre; a null record creates nothing and returns null.
    if (iMetadataStruct != null) {
      return createModsDmd(doc, entryAfter, div, dmdId, null, iMetadataStruct.getTitle(), iMetadataStruct.getCreator(),
              iMetadataStruct.getDate(), iMetadataStruct.getIdentifier(), iMetadataStruct.getPartNumber(),
              iMetadataStruct.getPartName(), iMetadataStruct.getAlternativeTitle(), iMetadataStruct.getUniformTitle()
      );
    } else {
      return null;
    }

  }

  public static Element createModsDmd(Document doc, Node lastDmdEntry, Element div, String dmdId, StructifiedElement act) {

    // Like the overload above, but passes the element's metadata including its genre value, which
    // becomes mods:genre; a null element creates nothing.
    if (act != null) {
      return createModsDmd(doc, lastDmdEntry, div, dmdId, act.getMetadata().getGener(), act.getMetadata().getTitle(),
              act.getMetadata().getCreator(), act.getMetadata().getDate(),
              act.getMetadata().getIdentifier(), act.getMetadata().getPartNumber(), act.getMetadata().getPartName(),
              act.getMetadata().getAlternativeTitle(), act.getMetadata().getUniformTitle());
    } else {
      return null;
    }

  }

  public static Element createModsDmd(Document doc, Node entryAfter, Element div, String dmdId, String type,
          String title, String creator, String date, String id, String partNumber, String partName, String alternativeTitle, String uniformTitle) {
    // Builds dmdSec > mdWrap MDTYPE="MODS" > xmlData > mods, adding children in a fixed order:
    // genre, main titleInfo, alternative titleInfo, uniform titleInfo, identifier, name and
    // originInfo. Null or empty values produce no element.
    boolean added = false;

    Element dmdSec = doc.createElement(DMDSEC_ELEMENT);
    dmdSec.setAttribute(ID_ATTRIBUTE, dmdId);

    // <mets:mdWrap MDTYPE="MODS">
    // <mets:xmlData>
    Element mdWrap = doc.createElement("mets:mdWrap");
    mdWrap.setAttribute("MDTYPE", "MODS");

    Element xmlData = doc.createElement("mets:xmlData");

    // <mods:mods>
    Element mods = doc.createElement("mods:mods");
    if (type != null && type.length() > 0) {
      Element typeElem = doc.createElement("mods:genre");

      // substring(10) drops the ten characters of "STRUCTIFY:" including the colon and records the
      // prefix as a type attribute instead; a type of just "STRUCTIFY", nine characters, would
      // make substring throw.
      if (type.startsWith("STRUCTIFY")) {
        typeElem.setAttribute("type", "STRUCTIFY");
        typeElem.appendChild(doc.createTextNode(type.substring(10)));
      } else {
        typeElem.appendChild(doc.createTextNode(type));
      }

      mods.appendChild(typeElem);
      added = true;
    }

    if ((title != null && !title.isEmpty()) || (partNumber != null && !partNumber.isEmpty())
            || (partName != null && !partName.isEmpty()) || (alternativeTitle != null && !alternativeTitle.isEmpty())
            || (uniformTitle != null && !uniformTitle.isEmpty())) {

      // <mods:titleInfo>
      Element titleInfos = doc.createElement("mods:titleInfo");

      if (title != null && !title.isEmpty()) {
        Element titleElem = doc.createElement("mods:title");

        // The prefix is stripped from titles without leaving a type attribute, so readModsMetadata
        // reads such a title back without it.
        if (title.startsWith("STRUCTIFY:")) {
          titleElem.appendChild(doc.createTextNode(title.substring("STRUCTIFY:".length())));
        } else {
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
      // <mods:titleInfo>
      Element titleInfos = doc.createElement("mods:titleInfo");

      Element altTitleElem = doc.createElement("mods:title");
      // The type goes on titleInfo rather than on title, which is where readModsMetadata looks for
      // it.
      titleInfos.setAttribute("type", "alternative");
      altTitleElem.appendChild(doc.createTextNode(alternativeTitle));
      titleInfos.appendChild(altTitleElem);

      mods.appendChild(titleInfos);
      added = true;
    }

    if (uniformTitle != null && !uniformTitle.isEmpty()) {
      // <mods:titleInfo>
      Element titleInfos = doc.createElement("mods:titleInfo");

      Element uniTitleElem = doc.createElement("mods:title");
      titleInfos.setAttribute("type", "uniform");
      uniTitleElem.appendChild(doc.createTextNode(uniformTitle));
      titleInfos.appendChild(uniTitleElem);

      mods.appendChild(titleInfos);
      added = true;
    }

    // <mods:identifier>
    if (id != null && id.length() > 0) {
      Element ids = doc.createElement("mods:identifier");
      ids.appendChild(doc.createTextNode(id));
      ids.setNodeValue(id);
      mods.appendChild(ids);
      added = true;
    }

    // <mods:name><mods:namePart>
    if (creator != null && creator.length() > 0) {
      // The creator is wrapped as name > namePart plus a role whose roleTerm is the literal
      // "creator".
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

    // <mods:originInfo><mods:dateIssued>
    if (date != null && date.length() > 0) {

      Element originInfos = doc.createElement("mods:originInfo");
      Element dateIssued = doc.createElement("mods:dateIssued");
      dateIssued.appendChild(doc.createTextNode(date));
      originInfos.appendChild(dateIssued);
      mods.appendChild(originInfos);
      added = true;
    }

    // With no field filled, nothing is inserted and null is returned, so callers must check for
    // null before using the section.
    if (mods.hasChildNodes() && added) {
      xmlData.appendChild(mods);
      mdWrap.appendChild(xmlData);
      dmdSec.appendChild(mdWrap);
      // The new section goes directly before entryAfter, which must be a child of the root element
      // or insertBefore throws a DOMException; with null it is appended last.
      if (entryAfter != null) {
        doc.getDocumentElement().insertBefore(dmdSec, entryAfter);
      } else {
        doc.getDocumentElement().appendChild(dmdSec);
      }
      return dmdSec;

    } else {
      return null;
    }
  }

  /**
   *
   * @param doc the basic DOM Document holding all the information while
   * building the mets document
   * @param data The internal structure accumulating the information of all
   * pages
   * @param dmdSec not used
   * @param baseDir the directory the file paths are made relative to
   * @param ocrIDPart suffix appended to the IDs of the OCR file entries
   * @return the created file section
   */
  public static Element createFileSec(Document doc, IOCRDataStructure data, Element dmdSec, String baseDir, String ocrIDPart) {
    //Creating fileSec 
    Element fileSec = doc.createElement(FILE_SECTION_ELEMENT);

    // Builds ImageGroup > OCRMasterFiles (USE Preservation) and TextGroup > ALTOFiles (USE
    // Content), fills the inner groups page by page, and appends the file section as the last
    // child of the root.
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

    // Pages are numbered from 1, so getPageData is called with seq rather than the loop index.
    for (int i = 0; i < data.getPageCount(); i++) {
      int seq = i + 1;
      // Left-pads seq with zeros to eight digits, e.g. 7 gives "0000000" + "7" = "00000007" and
      // 123 gives "00000123"; a seq of more than eight digits would make substring throw.
      String actIdNumber = "00000000".substring(("" + seq).length()) + seq;
      String ocrPath = data.getPageData(seq).getOcrFileLocation();
      String imgPath = data.getPageData(seq).getImgFileLocation();

      // relativize strips baseDir from the front of each path, e.g. baseDir "/data/book" with
      // "/data/book/ocr/0001.xml" gives "ocr/0001.xml"; a path outside baseDir comes back
      // unchanged as its full path.
      String relativeOCRPath = new File(baseDir).toURI().relativize(new File(ocrPath).toURI()).getPath();
      String relativeIMGPath = new File(baseDir).toURI().relativize(new File(imgPath).toURI()).getPath();
      // Null falls back to "-ABBYY"; createPhysicalStructmap must be given the same suffix so its
      // fptrs match these IDs.
      String ocrIDPartHomo = (ocrIDPart != null) ? ocrIDPart : OCR;

      createFileElement(doc, ocrxmls, null, FID + actIdNumber + ocrIDPartHomo, seq, relativeOCRPath);
      // The OCRMASTER entry points at the page image, not at the OCR file.
      createFileElement(doc, masterGroup, null, FID + actIdNumber + OCRMASTER, seq, relativeIMGPath);
    }

    txtGroup.appendChild(ocrxmls);

    imgGroup.appendChild(masterGroup);

    fileSec.appendChild(imgGroup);
    fileSec.appendChild(txtGroup);

    doc.getDocumentElement().appendChild(fileSec);
    return fileSec;
  }

  public static void createFileElement(Document doc, Element parent, String checksum, String id, int seq, String relativePath) {
    Element file = doc.createElement(FILE_ELEMENT);
    file.setAttribute(ID_ATTRIBUTE, id);
    // SEQ carries the page number that getFileIdsForSeq and getSeqByFileID search for.
    file.setAttribute("SEQ", "" + seq);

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

  public static void createPhysicalStructmap(Document doc, String actDocID, IOCRDataStructure data, Element fileSec, String ocrIdPart) {

    Element structMap = doc.createElement(STRUCTMAP_ELEMENT);
    structMap.setAttribute(LABEL_ATTRIBUTE, "Physical Structure");

    structMap.setAttribute(TYPE_ATTRIBUTE, "PHYSICAL");

    // cnt numbers the divs: the root takes "phys1" with ORDER 1, and page seq takes "phys" plus
    // seq + 1 with ORDER and ORDERLABEL equal to seq, e.g. the first page is "phys2" with ORDER 1.
    int cnt = 0;

    // Creating the root div
    Element rootDiv = createDivElement(doc, "phys" + (++cnt), null, "physSequence", "" + cnt, null);
    // The root div always refers to the DMD section with ID "MODS_1"; page divs get no DMDID.
    rootDiv.setAttribute("DMDID", "MODS_1");

    for (int i = 0; i < data.getPageCount(); i++) {
      int seq = i + 1;
      String actIdNumber = "00000000".substring(("" + seq).length()) + seq;
      // An empty label is passed, so createDivElement sets no LABEL on page divs.
      Element structDiv = createDivElement(doc, "phys" + (++cnt), "", "page", "" + (cnt - 1),
              "" + (cnt - 1));
      // Each page points first to its image entry and then to its OCR entry, using the same ID
      // scheme as createFileSec.
      createFptr(doc, structDiv, FID + actIdNumber + OCRMASTER);
      createFptr(doc, structDiv, FID + actIdNumber + (ocrIdPart != null ? ocrIdPart : OCR));
      rootDiv.appendChild(structDiv);

    }

    structMap.appendChild(rootDiv);
    doc.getDocumentElement().appendChild(structMap);
  }

  /**
   * Links a div to a whole file by FILEID, without an area.
   */
  private static void createFptr(Document doc, Element structDiv, String fileSecId) {
    Element fptr = doc.createElement(FPTR_ELEMENT);
    fptr.setAttribute(FILEID_ATTRIBUTE, fileSecId);
    structDiv.appendChild(fptr);
  }

  /**
   * Returns a detached fptr whose area has SHAPE RECT and COORDS joined by comma and space, e.g.
   * "10, 20, 300, 400", unlike the space-only form written by createFptr.
   */
  public static Node createFPTR(Document doc, String actFileID, int l1, int t1, int r1, int b1) {
    String coords = l1 + ", " + t1 + ", " + r1 + ", " + b1;
    Element fptr = doc.createElement("mets:fptr");
    Element area = doc.createElement("mets:area");
    area.setAttribute("FILEID", actFileID);
    area.setAttribute("SHAPE", "RECT");
    area.setAttribute("COORDS", coords);
    fptr.appendChild(area);
    return fptr;
  }

  /**
   * Only non-null, non-empty values become attributes, so passing "" or null omits that attribute
   * entirely; the div is returned detached.
   */
  public static Element createDivElement(Document doc, String id, String label, String type, String order, String orderlabel) {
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
   * The group is returned detached for the caller to append.
   */
  public static Element createEmptyFileGroup(Document doc, String id, String use) {
    Element fileGroup = doc.createElement(FILE_GROUP_ELEMENT);
    fileGroup.setAttribute(ID_ATTRIBUTE, id);
    fileGroup.setAttribute(USE_ATTRIBUTE, use);
    return fileGroup;
  }

  public static void createFptrWithIdRef(Document doc, Element div, String actId, StructifiedElement ste) {
    // <mets:fptr>
    // <mets:area CONTENTIDS="Block_@185" FILEID="FID-00000001"/>
    Element fptr = doc.createElement(FPTR_ELEMENT);
    div.appendChild(fptr);
    Element area = doc.createElement(AREA_ELEMENT);
    fptr.appendChild(area);
    area.setAttribute(FILEID_ATTRIBUTE, actId);
    // Refers to a block inside the file by reading order, e.g. reading order 185 gives CONTENTIDS
    // "Block_185".
    area.setAttribute(CONTENT_IDS_ATTRIBUTE, "Block_" + ste.getReadingOrder());
  }

  public static String convertFileNameToId(String ocrFileLocation, String idExtension) {
    // Uses only the file name and replaces every ".xml" in it, e.g. "/ocr/00000001.xml" with
    // "-ABBYY" gives "FID-00000001-ABBYY", which matches createFileSec's IDs when files are named
    // by padded page number; a null extension gives "-UNKNOWN", and a name without ".xml" is kept
    // whole after "FID-".
    File actFile = new File(ocrFileLocation);
    String actFileName = actFile.getName();
    String res = null;

    if (idExtension != null) {
      res = "FID-" + actFileName.replace(".xml", idExtension);
    } else {
      res = "FID-" + actFileName.replace(".xml", "-UNKNOWN");
    }

    return res;
  }

}
