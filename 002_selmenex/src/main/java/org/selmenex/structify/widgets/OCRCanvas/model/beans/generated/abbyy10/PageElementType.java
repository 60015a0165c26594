/*
 * Wraps one page element. It has four optional children (text, table, barcode and picture),
 * written in that order, plus a required pageElemId string. Nothing here prevents more than one
 * child being set at once, so readers should test each one with its isSet method.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageElementType", propOrder = { "text", "table", "barcode", "picture" })
public class PageElementType implements Serializable {

	// A null field means the element is absent. isSetText is just a null test, and setText(null)
	// clears it.
	protected TextType text;
	protected TableType table;
	protected BarcodeType barcode;
	protected PictureType picture;
	// Required only in the annotation. setPageElemId accepts null, and isSetPageElemId then
	// returns false.
	@XmlAttribute(name = "pageElemId", required = true)
	protected String pageElemId;

	public TextType getText() {
		return text;
	}

	public void setText(TextType value) {
		this.text = value;
	}

	public boolean isSetText() {
		return (this.text != null);
	}

	public TableType getTable() {
		return table;
	}

	public void setTable(TableType value) {
		this.table = value;
	}

	public boolean isSetTable() {
		return (this.table != null);
	}

	public BarcodeType getBarcode() {
		return barcode;
	}

	public void setBarcode(BarcodeType value) {
		this.barcode = value;
	}

	public boolean isSetBarcode() {
		return (this.barcode != null);
	}

	public PictureType getPicture() {
		return picture;
	}

	public void setPicture(PictureType value) {
		this.picture = value;
	}

	public boolean isSetPicture() {
		return (this.picture != null);
	}

	public String getPageElemId() {
		return pageElemId;
	}

	public void setPageElemId(String value) {
		this.pageElemId = value;
	}

	public boolean isSetPageElemId() {
		return (this.pageElemId != null);
	}

}
