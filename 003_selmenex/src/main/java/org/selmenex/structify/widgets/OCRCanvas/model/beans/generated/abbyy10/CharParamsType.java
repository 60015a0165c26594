/*
 * JAXB binding of a character element in the abbyy10 XML format: mixed content with any
 * charRecVariants elements, four required box coordinates and an optional wordStart flag.
 * getContent creates its list on first call and returns the live list, and unsetContent sets it
 * back to null.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CharParamsType", propOrder = { "content" })
public class CharParamsType implements Serializable {

	// Because of XmlMixed, the list holds String text pieces alongside JAXBElement wrappers for
	// charRecVariants, so readers must check the type of each entry.
	@XmlElementRef(name = "charRecVariants", namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", type = JAXBElement.class)
	@XmlMixed
	protected List<Serializable> content;
	@XmlAttribute(name = "l", required = true)
	protected BigInteger l;
	@XmlAttribute(name = "t", required = true)
	protected BigInteger t;
	@XmlAttribute(name = "r", required = true)
	protected BigInteger r;
	@XmlAttribute(name = "b", required = true)
	protected BigInteger b;
	@XmlAttribute(name = "wordStart")
	protected Boolean wordStart;

	public List<Serializable> getContent() {
		if (content == null) {
			content = new ArrayList<Serializable>();
		}
		return this.content;
	}

	public void unsetContent() {
		this.content = null;
	}

	public BigInteger getL() {
		return l;
	}

	public BigInteger getT() {
		return t;
	}

	public BigInteger getR() {
		return r;
	}

	public BigInteger getB() {
		return b;
	}

	public boolean isWordStart() {
		// A missing wordStart attribute reads as false.
		if (wordStart == null) {
			return false;
		} else {
			return wordStart;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class CharRecVariants implements Serializable {
	}

}
