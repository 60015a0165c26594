package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Type of a block containing textlines.
 * 
 * <p>
 * Java class for TextBlockType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TextBlockType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.loc.gov/standards/alto/ns-v2#}BlockType">
 *       &lt;sequence>
 *         &lt;element name="TextLine" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;choice maxOccurs="unbounded">
 *                     &lt;element name="String" type="{http://www.loc.gov/standards/alto/ns-v2#}StringType"/>
 *                     &lt;element name="SP">
 *                       &lt;complexType>
 *                         &lt;complexContent>
 *                           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                             &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *                             &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                             &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                             &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                           &lt;/restriction>
 *                         &lt;/complexContent>
 *                       &lt;/complexType>
 *                     &lt;/element>
 *                   &lt;/choice>
 *                   &lt;element name="HYP" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                           &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                           &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                           &lt;attribute name="CONTENT" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                 &lt;/sequence>
 *                 &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *                 &lt;attribute name="STYLEREFS" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
 *                 &lt;attribute name="HEIGHT" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                 &lt;attribute name="WIDTH" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                 &lt;attribute name="HPOS" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                 &lt;attribute name="VPOS" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                 &lt;attribute name="BASELINE" type="{http://www.w3.org/2001/XMLSchema}float" />
 *                 &lt;attribute name="CS" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="language" type="{http://www.w3.org/2001/XMLSchema}language" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextBlockType", propOrder = { "textLine" })
public class TextBlockType extends BlockType implements java.io.Serializable {

	// Lines in document order. The field is null until getTextLine() is called or unmarshalling
	// fills it.
	@XmlElement(name = "TextLine")
	protected List<TextBlockType.TextLine> textLine;
	// Whitespace is collapsed on read, so " en " becomes "en".
	@XmlAttribute(name = "language")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "language")
	protected String language;

	/**
	 * Gets the value of the textLine property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the textLine property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTextLine().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TextBlockType.TextLine }
	 * 
	 * 
	 */
	public List<TextBlockType.TextLine> getTextLine() {
		// Lazy creation means this never returns null. An empty list created here still makes
		// isSetTextLine() report false.
		if (textLine == null) {
			textLine = new ArrayList<TextBlockType.TextLine>();
		}
		return this.textLine;
	}

	/**
	 * Returns true if textLine is set.
	 * 
	 */
	public boolean isSetTextLine() {
		// An empty list counts as unset, the same as null.
		if ((textLine != null) && (!textLine.isEmpty())) {
			return true;
		} else {
			return false;
		}
	}

	public void unsetTextLine() {
		// Any list reference already handed out by getTextLine() is detached from this object
		// after this call.
		textLine = null;
	}

	/**
	 * Gets the value of the language property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Sets the value of the language property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLanguage(String value) {
		this.language = value;
	}

	/**
	 * Returns true if language is set.
	 * 
	 */
	public boolean isSetLanguage() {
		if (language != null) {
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
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;choice maxOccurs="unbounded">
	 *           &lt;element name="String" type="{http://www.loc.gov/standards/alto/ns-v2#}StringType"/>
	 *           &lt;element name="SP">
	 *             &lt;complexType>
	 *               &lt;complexContent>
	 *                 &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                   &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
	 *                   &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                   &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                   &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                 &lt;/restriction>
	 *               &lt;/complexContent>
	 *             &lt;/complexType>
	 *           &lt;/element>
	 *         &lt;/choice>
	 *         &lt;element name="HYP" minOccurs="0">
	 *           &lt;complexType>
	 *             &lt;complexContent>
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *                 &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                 &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                 &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *                 &lt;attribute name="CONTENT" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
	 *               &lt;/restriction>
	 *             &lt;/complexContent>
	 *           &lt;/complexType>
	 *         &lt;/element>
	 *       &lt;/sequence>
	 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
	 *       &lt;attribute name="STYLEREFS" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
	 *       &lt;attribute name="HEIGHT" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *       &lt;attribute name="WIDTH" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *       &lt;attribute name="HPOS" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *       &lt;attribute name="VPOS" use="required" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *       &lt;attribute name="BASELINE" type="{http://www.w3.org/2001/XMLSchema}float" />
	 *       &lt;attribute name="CS" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "stringAndSP", "hyp" })
	public static class TextLine implements java.io.Serializable {

		// String and SP entries share one list, interleaved in document order. The element name
		// written for each entry comes from its class: StringType becomes String and SP becomes
		// SP. Only those two types can be marshalled from this list, so readers must tell the
		// entries apart with instanceof.
		@XmlElements({ @XmlElement(name = "String", required = true, type = StringType.class),
				@XmlElement(name = "SP", required = true, type = TextBlockType.TextLine.SP.class) })
		protected List<Serializable> stringAndSP;
		// At most one HYP per line. Per propOrder it is always written after every String and SP
		// entry, whatever order entries were added in.
		@XmlElement(name = "HYP")
		protected TextBlockType.TextLine.HYP hyp;
		// Whitespace-collapsed on read. As an @XmlID it must be unique in the document, because
		// IDREF attributes resolve against it.
		@XmlAttribute(name = "ID")
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlID
		@XmlSchemaType(name = "ID")
		protected String id;
		// Holds the referenced objects rather than ID strings. Each entry must carry an @XmlID
		// value for marshalling to write it.
		@XmlAttribute(name = "STYLEREFS")
		@XmlIDREF
		@XmlSchemaType(name = "IDREFS")
		protected List<Object> stylerefs;
		// The four required geometry attributes use primitive floats, so they have no null state.
		// A TextLine built in code holds 0 until set, and these attributes are always written.
		@XmlAttribute(name = "HEIGHT", required = true)
		protected float height;
		@XmlAttribute(name = "WIDTH", required = true)
		protected float width;
		@XmlAttribute(name = "HPOS", required = true)
		protected float hpos;
		@XmlAttribute(name = "VPOS", required = true)
		protected float vpos;
		// Boxed, so BASELINE can be absent. A null field is left out on marshalling.
		@XmlAttribute(name = "BASELINE")
		protected Float baseline;
		// Boxed Boolean: null means the CS attribute is absent, which is distinct from false.
		@XmlAttribute(name = "CS")
		protected Boolean cs;

		/**
		 * Gets the value of the stringAndSP property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the stringAndSP property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getStringAndSP().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link TextBlockType.TextLine.SP } {@link Serializable } {@link
		 * StringType }
		 * 
		 * 
		 */
		public List<Serializable> getStringAndSP() {
			// Created lazily, so this never returns null. Entries added here are marshalled in
			// list order.
			if (stringAndSP == null) {
				stringAndSP = new ArrayList<Serializable>();
			}
			return this.stringAndSP;
		}

		/**
		 * Returns true if stringAndSP is set.
		 * 
		 */
		public boolean isSetStringAndSP() {
			if ((stringAndSP != null) && (!stringAndSP.isEmpty())) {
				return true;
			} else {
				return false;
			}
		}

		public void unsetStringAndSP() {
			stringAndSP = null;
		}

		/**
		 * Gets the value of the hyp property.
		 * 
		 * @return possible object is {@link TextBlockType.TextLine.HYP }
		 * 
		 */
		public TextBlockType.TextLine.HYP getHYP() {
			return hyp;
		}

		/**
		 * Sets the value of the hyp property.
		 * 
		 * @param value
		 *            allowed object is {@link TextBlockType.TextLine.HYP }
		 * 
		 */
		public void setHYP(TextBlockType.TextLine.HYP value) {
			this.hyp = value;
		}

		/**
		 * Returns true if hyp is set.
		 * 
		 */
		public boolean isSetHYP() {
			if (hyp != null) {
				return true;
			} else {
				return false;
			}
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
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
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
			return height;
		}

		/**
		 * Sets the value of the height property.
		 * 
		 */
		public void setHEIGHT(float value) {
			this.height = value;
		}

		/**
		 * Returns true if height is set.
		 * 
		 */
		public boolean isSetHEIGHT() {
			// The primitive field has no unset state. This returns true even when HEIGHT was never
			// assigned and is still 0, and the same applies to WIDTH, HPOS and VPOS.
			return true;
		}

		/**
		 * Gets the value of the width property.
		 * 
		 */
		public float getWIDTH() {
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
			return true;
		}

		/**
		 * Gets the value of the hpos property.
		 * 
		 */
		public float getHPOS() {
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
			return true;
		}

		/**
		 * Gets the value of the vpos property.
		 * 
		 */
		public float getVPOS() {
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
			return true;
		}

		/**
		 * Gets the value of the baseline property.
		 * 
		 */
		public float getBASELINE() {
			// Unboxes the Float field. Call this only when isSetBASELINE() is true, because an
			// unset value throws NullPointerException.
			return baseline;
		}

		/**
		 * Sets the value of the baseline property.
		 * 
		 */
		public void setBASELINE(float value) {
			// Autoboxing makes BASELINE set, so it is written from now on even when the value is
			// 0.
			this.baseline = value;
		}

		/**
		 * Returns true if baseline is set.
		 * 
		 */
		public boolean isSetBASELINE() {
			if (baseline != null) {
				return true;
			} else {
				return false;
			}
		}

		public void unsetBASELINE() {
			baseline = null;
		}

		/**
		 * Gets the value of the cs property.
		 * 
		 */
		public boolean isCS() {
			// Unboxes the Boolean field. Call this only when isSetCS() is true, because null
			// throws NullPointerException.
			return cs;
		}

		/**
		 * Sets the value of the cs property.
		 * 
		 */
		public void setCS(boolean value) {
			// After this call CS counts as set and is written, even when the value is false.
			this.cs = value;
		}

		/**
		 * Returns true if cs is set.
		 * 
		 */
		public boolean isSetCS() {
			if (cs != null) {
				return true;
			} else {
				return false;
			}
		}

		public void unsetCS() {
			cs = null;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *       &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *       &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *       &lt;attribute name="CONTENT" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class HYP implements java.io.Serializable {

			/**
			 * Boxed, so WIDTH, HPOS and VPOS are all optional for HYP. Their getters throw
			 * NullPointerException when the value is unset.
			 */
			@XmlAttribute(name = "WIDTH")
			protected Float width;
			@XmlAttribute(name = "HPOS")
			protected Float hpos;
			@XmlAttribute(name = "VPOS")
			protected Float vpos;
			/**
			 * The schema type anySimpleType is held as a plain String, so no format is checked on
			 * read.
			 */
			@XmlAttribute(name = "CONTENT", required = true)
			@XmlSchemaType(name = "anySimpleType")
			protected String content;

			/**
			 * Gets the value of the width property.
			 * 
			 */
			public float getWIDTH() {
				// Check isSetWIDTH() first, because unboxing a null value throws.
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
				// Check isSetHPOS() first, because unboxing a null value throws.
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
				// Check isSetVPOS() first, because unboxing a null value throws.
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

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}ID" />
		 *       &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *       &lt;attribute name="HPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *       &lt;attribute name="VPOS" type="{http://www.w3.org/2001/XMLSchema}float" />
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class SP implements java.io.Serializable {

			@XmlAttribute(name = "ID")
			@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
			@XmlID
			@XmlSchemaType(name = "ID")
			protected String id;
			@XmlAttribute(name = "WIDTH")
			protected Float width;
			@XmlAttribute(name = "HPOS")
			protected Float hpos;
			@XmlAttribute(name = "VPOS")
			protected Float vpos;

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
			 * Gets the value of the width property.
			 * 
			 */
			public float getWIDTH() {
				// Check isSetWIDTH() first, because unboxing a null value throws.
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
				// Check isSetHPOS() first, because unboxing a null value throws.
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
				// Check isSetVPOS() first, because unboxing a null value throws.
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

		}

	}

}
