package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}div" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="color" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="containsFptr" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dmdidRef" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="editLabel" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="repeatable" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="required" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="requiresCoords" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"div"})
@XmlRootElement(name = "div")
public class Div implements Serializable {

	// Child divs of this description. Div nests in itself, so a description forms a tree of any
	// depth. The field stays null until getDiv is first called.
	protected List<Div> div;
	// The collapsed string adapter trims leading and trailing whitespace and folds inner runs to
	// one space when reading. The dmdidRef, repeatable and required attributes get the same
	// treatment; label and type do not.
	@XmlAttribute(name = "color")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NMTOKEN")
	protected String color;
	// Boolean attributes are held as Boolean so an absent attribute stays null and its isSet
	// method can report it.
	@XmlAttribute(name = "containsFptr")
	protected Boolean containsFptr;
	@XmlAttribute(name = "dmdidRef")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String dmdidRef;
	@XmlAttribute(name = "editLabel")
	protected Boolean editLabel;
	@XmlAttribute(name = "label")
	@XmlSchemaType(name = "anySimpleType")
	protected String label;
	// Marked required for the schema, yet the setter accepts null and isSetRepeatable then reports
	// false. The same holds for required and type.
	@XmlAttribute(name = "repeatable", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String repeatable;
	@XmlAttribute(name = "required", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String required;
	@XmlAttribute(name = "requiresCoords")
	protected Boolean requiresCoords;
	// Typed anySimpleType, so any text is taken unchanged, unlike the NCName attributes above.
	@XmlAttribute(name = "type", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String type;

	/**
	 * Gets the value of the div property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the div property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getDiv().add(newItem);
	 * </pre>
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Div }
	 *
	 *
	 */
	public List<Div> getDiv() {
		// Created on first access, so callers never see null and edits go straight into this
		// object.
		if (div == null) {
			div = new ArrayList<Div>();
		}
		return this.div;
	}

	/**
	 * Returns true if div is set (has at least one element)
	 *
	 */
	public boolean isSetDiv() {
		// An empty list counts as unset, the same as null, even after getDiv has created it.
		return ((this.div != null) && (!this.div.isEmpty()));
	}

	public void unsetDiv() {
		// After this, getDiv starts a new empty list; lists handed out earlier are no longer
		// attached.
		this.div = null;
	}

	/**
	 * Gets the value of the color property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Sets the value of the color property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setColor(String value) {
		this.color = value;
	}

	/**
	 * Returns true if color is set.
	 *
	 */
	public boolean isSetColor() {
		return (this.color != null);
	}

	/**
	 * Gets the value of the containsFptr property.
	 *
	 */
	public boolean isContainsFptr() {
		return containsFptr;
	}

	/**
	 * Sets the value of the containsFptr property.
	 *
	 */
	public void setContainsFptr(boolean value) {
		// Autoboxes the value, so after any call isSetContainsFptr is true.
		this.containsFptr = value;
	}

	/**
	 * Returns true if containsFptr is set.
	 *
	 */
	public boolean isSetContainsFptr() {
		return (this.containsFptr != null);
	}

	// Back to absent; a null attribute is left out when writing.
	public void unsetContainsFptr() {
		this.containsFptr = null;
	}

	/**
	 * Gets the value of the dmdidRef property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDmdidRef() {
		return dmdidRef;
	}

	/**
	 * Sets the value of the dmdidRef property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDmdidRef(String value) {
		this.dmdidRef = value;
	}

	/**
	 * Returns true if dmdidRef is set.
	 *
	 */
	public boolean isSetDmdidRef() {
		return (this.dmdidRef != null);
	}

	/**
	 * Gets the value of the editLabel property.
	 *
	 */
	public boolean isEditLabel() {
		return editLabel;
	}

	/**
	 * Sets the value of the editLabel property.
	 *
	 */
	public void setEditLabel(boolean value) {
		this.editLabel = value;
	}

	/**
	 * Returns true if editLabel is set.
	 *
	 */
	public boolean isSetEditLabel() {
		return (this.editLabel != null);
	}

	public void unsetEditLabel() {
		this.editLabel = null;
	}

	/**
	 * Gets the value of the label property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Returns true if label is set.
	 *
	 */
	public boolean isSetLabel() {
		return (this.label != null);
	}

	/**
	 * Gets the value of the repeatable property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRepeatable() {
		return repeatable;
	}

	/**
	 * Sets the value of the repeatable property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setRepeatable(String value) {
		this.repeatable = value;
	}

	/**
	 * Returns true if repeatable is set.
	 *
	 */
	public boolean isSetRepeatable() {
		return (this.repeatable != null);
	}

	/**
	 * Gets the value of the required property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRequired() {
		return required;
	}

	/**
	 * Sets the value of the required property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setRequired(String value) {
		this.required = value;
	}

	/**
	 * Returns true if required is set.
	 *
	 */
	public boolean isSetRequired() {
		return (this.required != null);
	}

	/**
	 * Gets the value of the requiresCoords property.
	 *
	 */
	public boolean isRequiresCoords() {
		return requiresCoords;
	}

	/**
	 * Sets the value of the requiresCoords property.
	 *
	 */
	public void setRequiresCoords(boolean value) {
		this.requiresCoords = value;
	}

	/**
	 * Returns true if requiresCoords is set.
	 *
	 */
	public boolean isSetRequiresCoords() {
		return (this.requiresCoords != null);
	}

	public void unsetRequiresCoords() {
		this.requiresCoords = null;
	}

	/**
	 * Gets the value of the type property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Returns true if type is set.
	 *
	 */
	public boolean isSetType() {
		return (this.type != null);
	}

}
