package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}wizardClass"/>
 *         &lt;element ref="{}structMapDescription"/>
 *         &lt;element ref="{}typeLists"/>
 *         &lt;element ref="{}tagLists"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wizardClass", "structMapDescription", "typeLists", "tagLists"})
@XmlRootElement(name = "documentStructuringDescription")
public class DocumentStructuringDescription implements Serializable {

	// Elements are written and expected in the propOrder sequence: wizardClass,
	// structMapDescription, typeLists, tagLists. All four are required by the schema, though the
	// setters accept null.
	@XmlElement(required = true)
	protected String wizardClass;
	// Holds the single root div of the structure map.
	@XmlElement(required = true)
	protected StructMapDescription structMapDescription;
	@XmlElement(required = true)
	protected TypeLists typeLists;
	@XmlElement(required = true)
	protected TagLists tagLists;
	// NCName attribute whose surrounding whitespace is stripped and inner runs collapsed on
	// reading.
	@XmlAttribute(name = "type", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String type;

	/**
	 * Gets the value of the wizardClass property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getWizardClass() {
		// A plain string element; ObjectFactory.createWizardClass wraps it when it has to stand
		// alone as a global element.
		return wizardClass;
	}

	/**
	 * Sets the value of the wizardClass property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setWizardClass(String value) {
		this.wizardClass = value;
	}

	/**
	 * Returns true if wizardClass is set.
	 *
	 */
	public boolean isSetWizardClass() {
		return (this.wizardClass != null);
	}

	/**
	 * Gets the value of the structMapDescription property.
	 *
	 * @return possible object is {@link StructMapDescription }
	 *
	 */
	public StructMapDescription getStructMapDescription() {
		return structMapDescription;
	}

	/**
	 * Sets the value of the structMapDescription property.
	 *
	 * @param value
	 *            allowed object is {@link StructMapDescription }
	 *
	 */
	public void setStructMapDescription(StructMapDescription value) {
		this.structMapDescription = value;
	}

	/**
	 * Returns true if structMapDescription is set.
	 *
	 */
	public boolean isSetStructMapDescription() {
		return (this.structMapDescription != null);
	}

	/**
	 * Gets the value of the typeLists property.
	 *
	 * @return possible object is {@link TypeLists }
	 *
	 */
	public TypeLists getTypeLists() {
		return typeLists;
	}

	/**
	 * Sets the value of the typeLists property.
	 *
	 * @param value
	 *            allowed object is {@link TypeLists }
	 *
	 */
	public void setTypeLists(TypeLists value) {
		this.typeLists = value;
	}

	/**
	 * Returns true if typeLists is set.
	 *
	 */
	public boolean isSetTypeLists() {
		return (this.typeLists != null);
	}

	/**
	 * Gets the value of the tagLists property.
	 *
	 * @return possible object is {@link TagLists }
	 *
	 */
	public TagLists getTagLists() {
		return tagLists;
	}

	/**
	 * Sets the value of the tagLists property.
	 *
	 * @param value
	 *            allowed object is {@link TagLists }
	 *
	 */
	public void setTagLists(TagLists value) {
		this.tagLists = value;
	}

	/**
	 * Returns true if tagLists is set.
	 *
	 */
	public boolean isSetTagLists() {
		return (this.tagLists != null);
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
