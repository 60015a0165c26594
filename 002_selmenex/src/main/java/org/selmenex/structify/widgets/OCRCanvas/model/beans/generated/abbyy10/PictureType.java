/*
 * Represents a picture with a required id and an ordered list of captions. The caption list is
 * created on first access and changed in place. An empty list and one never created both make
 * isSetCaption return false.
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
@XmlType(name = "PictureType", propOrder = { "caption" })
public class PictureType implements Serializable {

	protected List<CaptionType> caption;
	// Required only as an annotation. setId accepts null, which isSetId then reports as false.
	@XmlAttribute(name = "id", required = true)
	protected String id;

	public List<CaptionType> getCaption() {
		if (caption == null) {
			caption = new ArrayList<CaptionType>();
		}
		return this.caption;
	}

	public boolean isSetCaption() {
		return ((this.caption != null) && (!this.caption.isEmpty()));
	}

	public void unsetCaption() {
		this.caption = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public boolean isSetId() {
		return (this.id != null);
	}

}
