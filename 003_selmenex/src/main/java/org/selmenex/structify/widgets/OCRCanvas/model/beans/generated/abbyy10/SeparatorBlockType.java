/*
 * JAXB binding of a separator block in the abbyy10 XML format, whose only content is a mixed list
 * of text and start and end elements.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeparatorBlockType", propOrder = { "content" })
public class SeparatorBlockType implements Serializable {

	// Entries are String text pieces or JAXBElement wrappers named start or end. getContent
	// creates the list on first call and returns the live list, so anything added to it goes
	// straight into the bound object.
	@XmlElementRefs({
			@XmlElementRef(name = "start", namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", type = JAXBElement.class),
			@XmlElementRef(name = "end", namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", type = JAXBElement.class) })
	@XmlMixed
	protected List<Serializable> content;

	public List<Serializable> getContent() {
		if (content == null) {
			content = new ArrayList<Serializable>();
		}
		return this.content;
	}

}
