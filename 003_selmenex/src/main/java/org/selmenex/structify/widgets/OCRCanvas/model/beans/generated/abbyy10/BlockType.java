/*
 * JAXB binding of a block in the abbyy10 XML format: bounding box attributes l, t, r and b, a
 * required blockType string, and child lists of text elements and table rows plus a separators
 * box. The list getters create an empty list on first call and return the live list, so callers
 * add to it rather than set it. unsetText drops the text list, and the next getText starts again
 * with an empty one. The nested Region and Rect types declare no fields.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlockType", propOrder = { "text", "row", "separatorsBox" })
public class BlockType implements Serializable {

	protected List<TextType> text;
	protected List<TableRowType> row;
	protected BlockType.SeparatorsBox separatorsBox;
	@XmlAttribute(name = "blockType", required = true)
	protected String blockType;
	// These attributes are optional, so each coordinate getter returns null when the XML omits it.
	@XmlAttribute(name = "l")
	protected BigInteger l;
	@XmlAttribute(name = "t")
	protected BigInteger t;
	@XmlAttribute(name = "r")
	protected BigInteger r;
	@XmlAttribute(name = "b")
	protected BigInteger b;

	public List<TextType> getText() {
		if (text == null) {
			text = new ArrayList<TextType>();
		}
		return this.text;
	}

	public void unsetText() {
		this.text = null;
	}

	public List<TableRowType> getRow() {
		if (row == null) {
			row = new ArrayList<TableRowType>();
		}
		return this.row;
	}

	public BlockType.SeparatorsBox getSeparatorsBox() {
		return separatorsBox;
	}

	public String getBlockType() {
		return blockType;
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

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Region implements Serializable {

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Rect implements Serializable {
		}

	}

	// Wrapper element whose only content is a list of separator blocks, created on the first
	// getSeparator call.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "separator" })
	public static class SeparatorsBox implements Serializable {

		protected List<SeparatorBlockType> separator;

		public List<SeparatorBlockType> getSeparator() {
			if (separator == null) {
				separator = new ArrayList<SeparatorBlockType>();
			}
			return this.separator;
		}

	}

}
