/*
 * Holds two required BigInteger attributes, x and y, with plain getters and setters and no
 * defaults. ObjectFactory wraps instances as the start and end elements of a separator block.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Point")
public class Point implements Serializable {

	/**
	 * Null, not zero, marks a missing value. BigInteger places no fixed range limit on the stored
	 * number.
	 */
	@XmlAttribute(name = "x", required = true)
	protected BigInteger x;
	@XmlAttribute(name = "y", required = true)
	protected BigInteger y;

	public BigInteger getX() {
		return x;
	}

	public void setX(BigInteger value) {
		this.x = value;
	}

	public boolean isSetX() {
		return (this.x != null);
	}

	public BigInteger getY() {
		return y;
	}

	public void setY(BigInteger value) {
		this.y = value;
	}

	public boolean isSetY() {
		return (this.y != null);
	}

}
