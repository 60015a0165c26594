/*
 * Holds an ordered list of page elements and a required streamType string. getPageElement creates
 * the list on demand and returns it live, so adding or removing entries goes through that list.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageStreamType", propOrder = { "pageElement" })
public class PageStreamType implements Serializable {

	protected List<PageElementType> pageElement;
	// Kept as a plain string, so no code limits it to particular values. Null means the attribute
	// was absent.
	@XmlAttribute(name = "streamType", required = true)
	protected String streamType;

	public List<PageElementType> getPageElement() {
		if (pageElement == null) {
			pageElement = new ArrayList<PageElementType>();
		}
		return this.pageElement;
	}

	// False for a list that was never created and for an empty one alike. Calling getPageElement
	// alone does not make this true.
	public boolean isSetPageElement() {
		return ((this.pageElement != null) && (!this.pageElement.isEmpty()));
	}

	public void unsetPageElement() {
		this.pageElement = null;
	}

	public String getStreamType() {
		return streamType;
	}

	public void setStreamType(String value) {
		this.streamType = value;
	}

	public boolean isSetStreamType() {
		return (this.streamType != null);
	}

}
