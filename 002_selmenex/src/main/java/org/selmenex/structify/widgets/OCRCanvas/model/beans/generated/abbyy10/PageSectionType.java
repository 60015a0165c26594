/*
 * Groups an ordered list of PageStreamType children under one section. getPageStream creates the
 * list on first call and returns it live for in-place edits. isSetPageStream treats an empty list
 * as unset, and unsetPageStream drops the list so the next get starts empty.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageSectionType", propOrder = { "pageStream" })
public class PageSectionType implements Serializable {

	protected List<PageStreamType> pageStream;

	public List<PageStreamType> getPageStream() {
		if (pageStream == null) {
			pageStream = new ArrayList<PageStreamType>();
		}
		return this.pageStream;
	}

	public boolean isSetPageStream() {
		return ((this.pageStream != null) && (!this.pageStream.isEmpty()));
	}

	public void unsetPageStream() {
		this.pageStream = null;
	}

}
