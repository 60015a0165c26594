/*
 * Keeps an ordered list of TextStreamType children for one section. getStream creates the list on
 * demand and hands back the live list for edits. isSetStream is false for a null or empty list,
 * and unsetStream discards the list.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SectionType", propOrder = { "stream" })
public class SectionType implements Serializable {

	protected List<TextStreamType> stream;

	public List<TextStreamType> getStream() {
		if (stream == null) {
			stream = new ArrayList<TextStreamType>();
		}
		return this.stream;
	}

	public boolean isSetStream() {
		return ((this.stream != null) && (!this.stream.isEmpty()));
	}

	public void unsetStream() {
		this.stream = null;
	}

}
