/*
 * Reads and writes free-form descriptive metadata in a METS document, storing each field as a
 * plain child element of mets:xmlData inside a mets:dmdSec. Field names become element names with
 * spaces turned into underscores, and readMetadata maps them back through the FIELDNAMES list.
 * Values are XML-escaped before they are stored and unescaped when they are read, so the two
 * methods must change together.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.StringEscapeUtils;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ENMAPFreeMdHandler extends ENMAPMetsHandlers {
	private static final String[] FIELDNAMES = new String[]{
		"genre",
		"firstName",
		"lastName",
		"terms_of_address",
		"profession",
		"date_of_birth",
		"birth_place",
		"date_of_death",
		"death place",
		
		"creator",
		
		"bloodline",
		"identifier",
		
		"alt_name",
		
		"identifier_person",
		"identifier_geo",
		"alt_name_place",
		"identifier_creator"
	};
	
	public ENMAPFreeMdHandler() {
		super();
		setMetsProfileName("ENMAP FreeMd");
		setName("ENMAP FreeMd");
		setExtension("*.xml");
		setRegEx(".*mets.xml");
		setMetsBased(true);
	}

	
	@Override
	public IMetadataStruct readMetadata(Document mets, String dmdId) {
		MetadataStruct result = new MetadataStruct();
		
		// find the section containing the metadata
		Element dmdSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),"*[contains(@ID,'"+dmdId+"')]");
		if(dmdSection==null){
			// then look for the first available DMD_ section
			dmdSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(),"(*[contains(@ID,'DMD_')])[1]");
		}
		// parse the dmdSection
		if(dmdSection!=null){
			try {			
				// Any structural gap, such as a missing mdWrap or xmlData, ends up in the catch
				// below; fields read before the error stay in the result.
				Element mdWrap=(Element) dmdSection.getElementsByTagName("mets:mdWrap").item(0);
				Node xmlData = mdWrap.getElementsByTagName("mets:xmlData").item(0);
				NodeList fields = xmlData.getChildNodes();
				for (int i = 0; i < fields.getLength(); i++) {
					if(fields.item(i).getNodeType()==Node.ELEMENT_NODE){
						Element actField = (Element)fields.item(i);
						result.addField(restoreMdFieldName(actField.getNodeName()),StringEscapeUtils.unescapeXml(actField.getTextContent()));	
					}			
				}			
			} catch (Exception e) {
				logger.error(e);
				e.printStackTrace();
			}
		}		
		return result;
	}

	@Override
	public void createDescriptiveMetadataSection(Document doc, Node insertBefore, Element divElem, String dmdId, StructifiedElement structElem) {
		IMetadataStruct md = structElem.getMetadata();
		structElem.getType();
		// Elements without metadata get no dmdSec at all.
		if(md==null||md.size()<=0){
			return;
		}else{
			// add the dmd section
			Element dmdSec = doc.createElement("mets:dmdSec");
			dmdSec.setAttribute("ID", dmdId);

			Element mdWrap = doc.createElement("mets:mdWrap");
			mdWrap.setAttribute("MDTYPE", "MODS");

			// content
			Element xmlData = doc.createElement("mets:xmlData");

			ArrayList<MdField> fields = md.getMdFieldArray();
			for (MdField mdField : fields) {
				Element actField = doc.createElement(convertMdFieldName(mdField.getFieldName()));
				actField.setTextContent(StringEscapeUtils.escapeXml(mdField.getFieldValue()));
				xmlData.appendChild(actField);
			}
			// The section is attached only when the query finds text nodes; otherwise the built
			// elements are discarded.
			if(XMLUtils.selectNodes(xmlData, "//text()").getLength()>0){
				mdWrap.appendChild(xmlData);
				dmdSec.appendChild(mdWrap);
				// With no insertBefore node, the section is appended as the last child of the root
				// element.
				if(insertBefore!=null){
					doc.getDocumentElement().insertBefore(dmdSec, insertBefore);
				}else{
					doc.getDocumentElement().appendChild(dmdSec);	
				}				
			}
		}
	}

	private String convertMdFieldName(String fieldName) {
		return fieldName.replace(" ", "_");
	}

	private String restoreMdFieldName(String nodeName) {
		for (String fieldName : FIELDNAMES) {
			// Only names listed in FIELDNAMES are restored, so "death_place" becomes "death
			// place"; unknown element names are returned unchanged.
			if (convertMdFieldName(fieldName).equals(nodeName)) {
				return fieldName;
			}
		}
		return nodeName;
	}

	@Override
	public ArrayList<String> getMdFieldNames() {
		// The list is a copy, so callers may modify it without touching FIELDNAMES.
		ArrayList<String> res = new ArrayList<String>(Arrays.asList(FIELDNAMES));
		return res;
	}



	@Override
	public String getMetsProfileName() {
		// The name is fixed, so a value passed to setMetsProfileName is not returned here.
		return "ENMAP FreeMd";
	}
}
