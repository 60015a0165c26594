package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One word string. A string cannot include any space character.
 * 
 * <p>
 * Java class for StringType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="StringType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ALTERNATIVE" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;simpleContent>
 *               &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *                 &lt;attribute name="PURPOSE" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/extension>
 *             &lt;/simpleContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="STYLEREFS" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
 *       &lt;attribute name="HEIGHT" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="CONTENT" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="STYLE" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SUBS_TYPE" type="{http://www.loc.gov/standards/alto/ns-v2#}SubsTypeType" />
 *       &lt;attribute name="SUBS_CONTENT" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="WC" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="CC" type="{http://www.loc.gov/standards/alto/ns-v2#}CCType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringType", propOrder = { "alternative" })
public class StringType implements java.io.Serializable {

	// ALTERNATIVE elements are kept in document order. The field stays null until getALTERNATIVE()
	// is called or unmarshalling fills it.
	@XmlElement(name = "ALTERNATIVE")
	protected List<StringType.ALTERNATIVE> alternative;
	// CollapsedStringAdapter trims the value and collapses inner whitespace runs, so " w 1 " is
	// read as "w 1". @XmlID makes this the key that IDREF attributes elsewhere in the same
	// document resolve against, so it must be unique there.
	@XmlAttribute(name = "ID")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;
	// Because of @XmlIDREF the list holds the referenced objects themselves, not their ID strings.
	// Each entry must carry an @XmlID value, since that value is what gets written back out,
	// space-separated.
	@XmlAttribute(name = "STYLEREFS")
	@XmlIDREF
	@XmlSchemaType(name = "IDREFS")
	protected List<Object> stylerefs;
	// Boxed Float so that an absent attribute stays null and is left out when marshalling. The
	// same holds for the other Float and String attributes below.
	@XmlAttribute(name = "HEIGHT")
	protected Float height;
	@XmlAttribute(name = "WIDTH")
	protected Float width;
	@XmlAttribute(name = "HPOS")
	protected Float hpos;
	@XmlAttribute(name = "VPOS")
	protected Float vpos;
	// Marked required, but nothing in this class keeps it non-null. There is also no unset method,
	// so once set it can only be replaced.
	@XmlAttribute(name = "CONTENT", required = true)
	protected String content;
	// A list-valued attribute: all entries are written into one STYLE attribute, separated by
	// spaces. An entry containing a space would therefore split into two when read back.
	@XmlAttribute(name = "STYLE")
	protected List<String> style;
	@XmlAttribute(name = "SUBS_TYPE")
	protected String substype;
	@XmlAttribute(name = "SUBS_CONTENT")
	protected String subscontent;
	@XmlAttribute(name = "WC")
	protected Float wc;
	@XmlAttribute(name = "CC")
	protected String cc;

	/**
	 * Gets the value of the alternative property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the alternative property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getALTERNATIVE().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StringType.ALTERNATIVE }
	 * 
	 * 
	 */
	public List<StringType.ALTERNATIVE> getALTERNATIVE() {
		// The list is created lazily, so this getter never returns null. A call on an unset object
		// leaves an empty list behind, and isSetALTERNATIVE() still reports false for it.
		if (alternative == null) {
			alternative = new ArrayList<StringType.ALTERNATIVE>();
		}
		return this.alternative;
	}

	/**
	 * Returns true if alternative is set.
	 * 
	 */
	public boolean isSetALTERNATIVE() {
		// An empty list counts as unset, the same as null.
		if ((alternative != null) && (!alternative.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetALTERNATIVE() {
		// Any list a caller already took from getALTERNATIVE() is detached from this object after
		// this call. Edits to that list no longer reach the object.
		alternative = null;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getID() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setID(String value) {
		this.id = value;
	}

	/**
	 * Returns true if id is set.
	 * 
	 */
	public boolean isSetID() {
		if (id != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value of the stylerefs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the stylerefs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSTYLEREFS().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Object }
	 * 
	 * 
	 */
	public List<Object> getSTYLEREFS() {
		if (stylerefs == null) {
			stylerefs = new ArrayList<Object>();
		}
		return this.stylerefs;
	}

	/**
	 * Returns true if stylerefs is set.
	 * 
	 */
	public boolean isSetSTYLEREFS() {
		if ((stylerefs != null) && (!stylerefs.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetSTYLEREFS() {
		stylerefs = null;
	}

	/**
	 * Gets the value of the height property.
	 * 
	 */
	public float getHEIGHT() {
		// Unboxes the Float field. Call this only when isSetHEIGHT() is true, because an unset
		// value throws NullPointerException here. getWIDTH, getHPOS, getVPOS and getWC follow the
		// same rule.
		return height;
	}

	/**
	 * Sets the value of the height property.
	 * 
	 */
	public void setHEIGHT(float value) {
		// Autoboxing makes the property set even for 0, so the attribute is then always written.
		this.height = value;
	}

	/**
	 * Returns true if height is set.
	 * 
	 */
	public boolean isSetHEIGHT() {
		if (height != null) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetHEIGHT() {
		height = null;
	}

	/**
	 * Gets the value of the width property.
	 * 
	 */
	public float getWIDTH() {
		// Same unboxing rule as getHEIGHT(): check isSetWIDTH() first.
		return width;
	}

	/**
	 * Sets the value of the width property.
	 * 
	 */
	public void setWIDTH(float value) {
		this.width = value;
	}

	/**
	 * Returns true if width is set.
	 * 
	 */
	public boolean isSetWIDTH() {
		if (width != null) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetWIDTH() {
		width = null;
	}

	/**
	 * Gets the value of the hpos property.
	 * 
	 */
	public float getHPOS() {
		// Same unboxing rule as getHEIGHT(): check isSetHPOS() first.
		return hpos;
	}

	/**
	 * Sets the value of the hpos property.
	 * 
	 */
	public void setHPOS(float value) {
		this.hpos = value;
	}

	/**
	 * Returns true if hpos is set.
	 * 
	 */
	public boolean isSetHPOS() {
		if (hpos != null) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetHPOS() {
		hpos = null;
	}

	/**
	 * Gets the value of the vpos property.
	 * 
	 */
	public float getVPOS() {
		// Same unboxing rule as getHEIGHT(): check isSetVPOS() first.
		return vpos;
	}

	/**
	 * Sets the value of the vpos property.
	 * 
	 */
	public void setVPOS(float value) {
		this.vpos = value;
	}

	/**
	 * Returns true if vpos is set.
	 * 
	 */
	public boolean isSetVPOS() {
		if (vpos != null) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetVPOS() {
		vpos = null;
	}

	/**
	 * Gets the value of the content property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCONTENT() {
		return content;
	}

	/**
	 * Sets the value of the content property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCONTENT(String value) {
		this.content = value;
	}

	/**
	 * Returns true if content is set.
	 * 
	 */
	public boolean isSetCONTENT() {
		if (content != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value of the style property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the style property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSTYLE().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getSTYLE() {
		if (style == null) {
			style = new ArrayList<String>();
		}
		return this.style;
	}

	/**
	 * Returns true if style is set.
	 * 
	 */
	public boolean isSetSTYLE() {
		if ((style != null) && (!style.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetSTYLE() {
		style = null;
	}

	/**
	 * Gets the value of the substype property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSUBSTYPE() {
		return substype;
	}

	/**
	 * Sets the value of the substype property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSUBSTYPE(String value) {
		this.substype = value;
	}

	/**
	 * Returns true if substype is set.
	 * 
	 */
	public boolean isSetSUBSTYPE() {
		if (substype != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value of the subscontent property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSUBSCONTENT() {
		return subscontent;
	}

	/**
	 * Sets the value of the subscontent property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSUBSCONTENT(String value) {
		this.subscontent = value;
	}

	/**
	 * Returns true if subscontent is set.
	 * 
	 */
	public boolean isSetSUBSCONTENT() {
		if (subscontent != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value of the wc property.
	 * 
	 */
	public float getWC() {
		// Same unboxing rule as getHEIGHT(): check isSetWC() first.
		return wc;
	}

	/**
	 * Sets the value of the wc property.
	 * 
	 */
	public void setWC(float value) {
		this.wc = value;
	}

	/**
	 * Returns true if wc is set.
	 * 
	 */
	public boolean isSetWC() {
		if (wc != null) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetWC() {
		wc = null;
	}

	/**
	 * Gets the value of the cc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCC() {
		return cc;
	}

	/**
	 * Sets the value of the cc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCC(String value) {
		this.cc = value;
	}

	/**
	 * Returns true if cc is set.
	 * 
	 */
	public boolean isSetCC() {
		if (cc != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="PURPOSE" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class ALTERNATIVE implements java.io.Serializable {

		// The element's text body. With simple content, PURPOSE is the only attribute allowed next
		// to it.
		@XmlValue
		protected String value;
		@XmlAttribute(name = "PURPOSE")
		protected String purpose;

		/**
		 * Gets the value of the value property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Returns true if value is set.
		 * 
		 */
		public boolean isSetValue() {
			if (value != null) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Gets the value of the purpose property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getPURPOSE() {
			return purpose;
		}

		/**
		 * Sets the value of the purpose property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setPURPOSE(String value) {
			this.purpose = value;
		}

		/**
		 * Returns true if purpose is set.
		 * 
		 */
		public boolean isSetPURPOSE() {
			if (purpose != null) {
				return true;
			} else {
				return false;
			}
		}

	}

}
