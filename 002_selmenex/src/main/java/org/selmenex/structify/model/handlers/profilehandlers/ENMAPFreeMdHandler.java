/*
 * Reads and writes free-form descriptive metadata kept as a flat list of elements inside a METS
 * dmdSec, on top of the METS handling inherited from ENMAPMetsHandlers. Writing turns each field
 * into an element under mets:xmlData, with spaces in its name replaced by underscores and its
 * value escaped. Reading walks the element children of xmlData and undoes both steps.
 * convertMdFieldName and restoreMdFieldName form the name round trip, and FIELDNAMES lists the
 * names that are restored and offered to callers.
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

/**
 *  The Handler handles different Mets-Profiles. Combinations can be added to 
 *  the profileHandlers map and be added to the combobox (in the actual structify GUI
 *  with a scrollbar). The full chain (fileopen -> analyze folder -> find pages in each folder -> 
 *  find page adjacent ocr data -> dmd extraction) is handled through such a handler. 
 */
public class ENMAPFreeMdHandler extends ENMAPMetsHandlers
{
    /**
     * Only these names get their spaces back on read, so "death place" round-trips, while an
     * unlisted name such as "place of work" comes back as "place_of_work".
     */
    private static final String[] FIELDNAMES =
    { "genre", "firstName", "lastName", "terms_of_address", "profession", "date_of_birth",
            "birth_place", "date_of_death", "death place", "creator" };

    public ENMAPFreeMdHandler()
    {
        setMetsProfileName("ENMAP Free MD");
        setName("ENMAP Free MD");
        setExtension("*.xml");
        setRegEx(".*mets.xml");
        setMetsBased(true);
    }

    @Override
    public IMetadataStruct readMetadata(
            final Document mets,
            final String dmdId)
    {
        final MetadataStruct result = new MetadataStruct();
        // The XPath is evaluated on the root element, so only its direct children are searched,
        // and their ID only has to contain dmdId as a substring, not equal it.
        Element dmdSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "*[contains(@ID,'"
                + dmdId + "')]");
        if (dmdSection == null)
        {
            // When no ID matches, the first root child whose ID contains DMD_ is used instead, so
            // an unknown dmdId still yields that section's metadata.
            dmdSection = (Element) XMLUtils.selectNode(mets.getDocumentElement(), "(*[contains(@ID,'DMD_')])[1]");
        }
        if (dmdSection != null)
        {
            try
            {
                // Only the first mdWrap and its first xmlData are read; if either is absent, the
                // null dereference lands in the catch and the struct is returned as filled so far.
                final Element mdWrap = (Element) dmdSection.getElementsByTagName("mets:mdWrap").item(0);
                final Node xmlData = mdWrap.getElementsByTagName("mets:xmlData").item(0);
                final NodeList fields = xmlData.getChildNodes();
                for (int i = 0; i < fields.getLength(); i++)
                {
                    // Text and comment nodes between fields are skipped; each element's tag
                    // becomes the field name and its unescaped text the value.
                    if (fields.item(i).getNodeType() == Node.ELEMENT_NODE)
                    {
                        final Element actField = (Element) fields.item(i);
                        result.addField(restoreMdFieldName(actField.getNodeName()), StringEscapeUtils.unescapeXml(actField.getTextContent()));
                    }
                }
            }
            catch (final Exception e)
            {
                logger.error(e);
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void createDescriptiveMetadataSection(
            final Document doc,
            final Node insertBefore,
            final Element divElem,
            final String dmdId,
            final StructifiedElement structElem)
    {
        final IMetadataStruct md = structElem.getMetadata();
        final String type = structElem.getType();
        // An element without metadata, or with an empty struct, gets no dmdSec at all.
        if (md != null && md.size() > 0)
        {
            final Element dmdSec = doc.createElement("mets:dmdSec");
            dmdSec.setAttribute("ID", dmdId);
            final Element mdWrap = doc.createElement("mets:mdWrap");
            mdWrap.setAttribute("MDTYPE", "MODS");
            final Element xmlData = doc.createElement("mets:xmlData");
            final ArrayList<MdField> fields = md.getMdFieldArray();
            for (final MdField mdField : fields)
            {
                // "date of death" becomes the tag date_of_death; other characters pass through, so
                // a name that is not a valid XML name makes createElement throw a DOMException.
                final Element actField = doc.createElement(convertMdFieldName(mdField.getFieldName()));
                actField.setTextContent(StringEscapeUtils.escapeXml(mdField.getFieldValue()));
                xmlData.appendChild(actField);
            }
            // The section is kept only when this query finds a text node; an empty value creates
            // no text node, so fields that are all empty add no text under xmlData.
            if (XMLUtils.selectNodes(xmlData, "//text()").getLength() > 0)
            {
                mdWrap.appendChild(xmlData);
                dmdSec.appendChild(mdWrap);
                // insertBefore must be a child of the document element; without it the section
                // goes at the end of the root.
                if (insertBefore != null)
                {
                    doc.getDocumentElement().insertBefore(dmdSec, insertBefore);
                }
                else
                {
                    doc.getDocumentElement().appendChild(dmdSec);
                }
            }
        }
    }

    private String convertMdFieldName(
            final String fieldName)
    {
        return fieldName.replace(" ", "_");
    }

    private String restoreMdFieldName(
            final String nodeName)
    {
        for (final String fieldName : FIELDNAMES)
        {
            if (convertMdFieldName(fieldName).equals(nodeName))
            {
                return fieldName;
            }
        }
        return nodeName;
    }

    @Override
    public ArrayList<String> getMdFieldNames()
    {
        // A new list is built on each call, so callers can change it without touching FIELDNAMES.
        final ArrayList<String> res = new ArrayList<String>(Arrays.asList(ENMAPFreeMdHandler.FIELDNAMES));
        return res;
    }
}
