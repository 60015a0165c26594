/*
 * Root binding for the document element of the abbyy10 XML format: a list of pages, each with
 * width and height attributes and a list of blocks. The list getters create their lists on first
 * call and return them live, and unsetPage sets the page list back to null. DocumentData and its
 * nested ParagraphStyles and Sections types declare no fields.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "page" })
@XmlRootElement(name = "document")
public class Document implements Serializable {

	protected List<Document.Page> page;

	public List<Document.Page> getPage() {
		if (page == null) {
			page = new ArrayList<Document.Page>();
		}
		return this.page;
	}

	public void unsetPage() {
		this.page = null;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DocumentData implements Serializable {

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ParagraphStyles implements Serializable {
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Sections implements Serializable {
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "block" })
	public static class Page implements Serializable {

		protected List<BlockType> block;
		@XmlAttribute(name = "width", required = true)
		protected BigInteger width;
		@XmlAttribute(name = "height", required = true)
		protected BigInteger height;

		// JAXB fills this list in the order the block elements appear, so index 0 is the first
		// block on the page.
		public List<BlockType> getBlock() {
			if (block == null) {
				block = new ArrayList<BlockType>();
			}
			return this.block;
		}

		public BigInteger getWidth() {
			return width;
		}

		public BigInteger getHeight() {
			return height;
		}

	}

}
