/*
 * Holds one line read from or written to XML: an ordered list of formatting children plus five
 * required BigInteger attributes, baseline, l, t, r and b. Field access binds each field directly,
 * so the unmarshaller fills the fields without going through the setters, and the getters only
 * read them back. Each attribute getter returns null when its attribute was absent.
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
@XmlType(name = "LineType", propOrder = { "formatting" })
public class LineType implements Serializable {

	// There is no setter for this list. Callers add or remove FormattingType entries through the
	// live list that getFormatting returns. The field stays null until that getter is first
	// called.
	protected List<FormattingType> formatting;
	// Marked required, but no setter checks for null. A missing attribute simply leaves the field
	// null, which isSetBaseline then reports as false.
	@XmlAttribute(name = "baseline", required = true)
	protected BigInteger baseline;
	@XmlAttribute(name = "l", required = true)
	protected BigInteger l;
	@XmlAttribute(name = "t", required = true)
	protected BigInteger t;
	@XmlAttribute(name = "r", required = true)
	protected BigInteger r;
	@XmlAttribute(name = "b", required = true)
	protected BigInteger b;

	public List<FormattingType> getFormatting() {
		if (formatting == null) {
			formatting = new ArrayList<FormattingType>();
		}
		return this.formatting;
	}

	// Returns false both when the list was never created and when it exists but is empty. Calling
	// getFormatting alone therefore never makes this true.
	public boolean isSetFormatting() {
		return ((this.formatting != null) && (!this.formatting.isEmpty()));
	}

	// Drops the list entirely. The next getFormatting call starts a new empty list instead of
	// reusing the old entries.
	public void unsetFormatting() {
		this.formatting = null;
	}

	public BigInteger getBaseline() {
		return baseline;
	}

	public void setBaseline(BigInteger value) {
		this.baseline = value;
	}

	public boolean isSetBaseline() {
		return (this.baseline != null);
	}

	public BigInteger getL() {
		return l;
	}

	public void setL(BigInteger value) {
		this.l = value;
	}

	public boolean isSetL() {
		return (this.l != null);
	}

	public BigInteger getT() {
		return t;
	}

	public void setT(BigInteger value) {
		this.t = value;
	}

	public boolean isSetT() {
		return (this.t != null);
	}

	public BigInteger getR() {
		return r;
	}

	public void setR(BigInteger value) {
		this.r = value;
	}

	public boolean isSetR() {
		return (this.r != null);
	}

	public BigInteger getB() {
		return b;
	}

	public void setB(BigInteger value) {
		this.b = value;
	}

	public boolean isSetB() {
		return (this.b != null);
	}

}
