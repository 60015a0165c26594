/*
 * Models a paragraph: an ordered list of lines plus optional layout attributes. These cover a drop
 * cap, alignment, indents, line spacing, an id, a style name and two overflow flags. Several
 * getters substitute a default when the attribute is absent. The numeric ones (other than the drop
 * cap box) return zero, alignment returns LEFT, and the flags return false. The matching isSet
 * methods report whether a value was really present, so callers can tell an explicit zero from a
 * missing attribute.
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
@XmlType(name = "ParagraphType", propOrder = { "line" })
public class ParagraphType implements Serializable {

	// Lines are added through the list returned by getLine; there is no setter. The list is
	// created on first access.
	protected List<LineType> line;
	@XmlAttribute(name = "dropCapCharsCount")
	protected BigInteger dropCapCharsCount;
	// The four drop cap box values have no default. Their getters return null when absent, unlike
	// dropCapCharsCount.
	@XmlAttribute(name = "dropCap-l")
	protected BigInteger dropCapL;
	@XmlAttribute(name = "dropCap-t")
	protected BigInteger dropCapT;
	@XmlAttribute(name = "dropCap-r")
	protected BigInteger dropCapR;
	@XmlAttribute(name = "dropCap-b")
	protected BigInteger dropCapB;
	@XmlAttribute(name = "align")
	protected ParagraphAlignment align;
	@XmlAttribute(name = "leftIndent")
	protected BigInteger leftIndent;
	@XmlAttribute(name = "rightIndent")
	protected BigInteger rightIndent;
	@XmlAttribute(name = "startIndent")
	protected BigInteger startIndent;
	@XmlAttribute(name = "lineSpacing")
	protected BigInteger lineSpacing;
	// id and style are plain strings with no default, and null means absent.
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "style")
	protected String style;
	@XmlAttribute(name = "hasOverflowedHead")
	protected Boolean hasOverflowedHead;
	@XmlAttribute(name = "hasOverflowedTail")
	protected Boolean hasOverflowedTail;

	public List<LineType> getLine() {
		if (line == null) {
			line = new ArrayList<LineType>();
		}
		return this.line;
	}

	public boolean isSetLine() {
		return ((this.line != null) && (!this.line.isEmpty()));
	}

	public void unsetLine() {
		this.line = null;
	}

	// When unset, builds a new BigInteger zero on each call without storing it. The field
	// therefore stays null and isSetDropCapCharsCount stays false, and two calls return equal but
	// distinct objects.
	public BigInteger getDropCapCharsCount() {
		if (dropCapCharsCount == null) {
			return new BigInteger("0");
		} else {
			return dropCapCharsCount;
		}
	}

	public void setDropCapCharsCount(BigInteger value) {
		this.dropCapCharsCount = value;
	}

	public boolean isSetDropCapCharsCount() {
		return (this.dropCapCharsCount != null);
	}

	public BigInteger getDropCapL() {
		return dropCapL;
	}

	public void setDropCapL(BigInteger value) {
		this.dropCapL = value;
	}

	public boolean isSetDropCapL() {
		return (this.dropCapL != null);
	}

	public BigInteger getDropCapT() {
		return dropCapT;
	}

	public void setDropCapT(BigInteger value) {
		this.dropCapT = value;
	}

	public boolean isSetDropCapT() {
		return (this.dropCapT != null);
	}

	public BigInteger getDropCapR() {
		return dropCapR;
	}

	public void setDropCapR(BigInteger value) {
		this.dropCapR = value;
	}

	public boolean isSetDropCapR() {
		return (this.dropCapR != null);
	}

	public BigInteger getDropCapB() {
		return dropCapB;
	}

	public void setDropCapB(BigInteger value) {
		this.dropCapB = value;
	}

	public boolean isSetDropCapB() {
		return (this.dropCapB != null);
	}

	// Falls back to LEFT when absent. For example, a paragraph read without an align attribute
	// returns LEFT here but false from isSetAlign.
	public ParagraphAlignment getAlign() {
		if (align == null) {
			return ParagraphAlignment.LEFT;
		} else {
			return align;
		}
	}

	public void setAlign(ParagraphAlignment value) {
		this.align = value;
	}

	public boolean isSetAlign() {
		return (this.align != null);
	}

	// Same default pattern as dropCapCharsCount: an absent leftIndent reads as zero while
	// isSetLeftIndent stays false.
	public BigInteger getLeftIndent() {
		if (leftIndent == null) {
			return new BigInteger("0");
		} else {
			return leftIndent;
		}
	}

	public void setLeftIndent(BigInteger value) {
		this.leftIndent = value;
	}

	public boolean isSetLeftIndent() {
		return (this.leftIndent != null);
	}

	public BigInteger getRightIndent() {
		if (rightIndent == null) {
			return new BigInteger("0");
		} else {
			return rightIndent;
		}
	}

	public void setRightIndent(BigInteger value) {
		this.rightIndent = value;
	}

	public boolean isSetRightIndent() {
		return (this.rightIndent != null);
	}

	public BigInteger getStartIndent() {
		if (startIndent == null) {
			return new BigInteger("0");
		} else {
			return startIndent;
		}
	}

	public void setStartIndent(BigInteger value) {
		this.startIndent = value;
	}

	public boolean isSetStartIndent() {
		return (this.startIndent != null);
	}

	// An explicit lineSpacing of 0 and a missing one both return zero here. Only isSetLineSpacing
	// separates the two cases.
	public BigInteger getLineSpacing() {
		if (lineSpacing == null) {
			return new BigInteger("0");
		} else {
			return lineSpacing;
		}
	}

	public void setLineSpacing(BigInteger value) {
		this.lineSpacing = value;
	}

	public boolean isSetLineSpacing() {
		return (this.lineSpacing != null);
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

	public String getStyle() {
		return style;
	}

	public void setStyle(String value) {
		this.style = value;
	}

	public boolean isSetStyle() {
		return (this.style != null);
	}

	// Unboxes the stored Boolean. The null check maps absence to false, since unboxing null
	// directly would throw.
	public boolean isHasOverflowedHead() {
		if (hasOverflowedHead == null) {
			return false;
		} else {
			return hasOverflowedHead;
		}
	}

	// Takes a primitive boolean, so this setter can never restore the absent state;
	// unsetHasOverflowedHead does that. Passing false still counts as set.
	public void setHasOverflowedHead(boolean value) {
		this.hasOverflowedHead = value;
	}

	public boolean isSetHasOverflowedHead() {
		return (this.hasOverflowedHead != null);
	}

	// Afterwards isHasOverflowedHead returns false and isSetHasOverflowedHead returns false. This
	// is the same as a paragraph that never had the attribute.
	public void unsetHasOverflowedHead() {
		this.hasOverflowedHead = null;
	}

	public boolean isHasOverflowedTail() {
		if (hasOverflowedTail == null) {
			return false;
		} else {
			return hasOverflowedTail;
		}
	}

	// Works like the head flag. True or false passed here both count as set, and only
	// unsetHasOverflowedTail returns the flag to absent.
	public void setHasOverflowedTail(boolean value) {
		this.hasOverflowedTail = value;
	}

	public boolean isSetHasOverflowedTail() {
		return (this.hasOverflowedTail != null);
	}

	public void unsetHasOverflowedTail() {
		this.hasOverflowedTail = null;
	}

}
