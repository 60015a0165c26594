/*
 * JAXB binding of a formatting run in the abbyy10 XML format: mixed content of text with
 * charParams and wordRecVariants elements, plus optional font size, bold and italic attributes.
 * The content list is created on first access and returned live, and unsetContent sets it back to
 * null.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormattingType", propOrder = { "content" })
public class FormattingType implements Serializable {

	// Entries are String text pieces or JAXBElement wrappers for charParams and wordRecVariants,
	// in the order they appear in the XML.
	@XmlElementRefs({
			@XmlElementRef(name = "charParams", namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", type = JAXBElement.class),
			@XmlElementRef(name = "wordRecVariants", namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", type = JAXBElement.class) })
	@XmlMixed
	protected List<Serializable> content;
	@XmlAttribute(name = "fs")
	protected Float fs;
	@XmlAttribute(name = "bold")
	protected Boolean bold;
	@XmlAttribute(name = "italic")
	protected Boolean italic;

	public List<Serializable> getContent() {
		if (content == null) {
			content = new ArrayList<Serializable>();
		}
		return this.content;
	}

	public void unsetContent() {
		this.content = null;
	}

	public float getFs() {
		// A missing fs attribute reads as 0, the same as an explicit 0, so callers cannot tell the
		// two cases apart; bold and italic likewise read as false when absent.
		if (fs == null) {
			return 0;
		} else {
			return fs;
		}
	}

	public boolean isBold() {
		if (bold == null) {
			return false;
		} else {
			return bold;
		}
	}

	public boolean isItalic() {
		if (italic == null) {
			return false;
		} else {
			return italic;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WordRecVariants implements Serializable {
	}

}
