/*
 * JAXB binding of a text element as a list of paragraphs; getPar creates the list on first call,
 * and unsetPar sets it back to null, so the next getPar starts empty.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextType", propOrder = { "par" })
public class TextType implements Serializable {

	protected List<ParagraphType> par;

	public List<ParagraphType> getPar() {
		if (par == null) {
			par = new ArrayList<ParagraphType>();
		}
		return this.par;
	}

	public void unsetPar() {
		this.par = null;
	}

}
