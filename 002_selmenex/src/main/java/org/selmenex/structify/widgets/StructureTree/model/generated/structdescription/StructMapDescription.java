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
 *         &lt;element ref="{}div"/>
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
@XmlType(name = "", propOrder = {"div"})
@XmlRootElement(name = "structMapDescription")
public class StructMapDescription implements Serializable {

	// Exactly one root div, unlike Div, where nested divs form an unbounded list; everything below
	// hangs from this element.
	@XmlElement(required = true)
	protected Div div;
	// NCName attribute, with whitespace collapsed on reading; it is required by the schema but not
	// enforced by the setter.
	@XmlAttribute(name = "type", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String type;

	/**
	 * Gets the value of the div property.
	 *
	 * @return possible object is {@link Div }
	 *
	 */
	public Div getDiv() {
		return div;
	}

	/**
	 * Sets the value of the div property.
	 *
	 * @param value
	 *            allowed object is {@link Div }
	 *
	 */
	public void setDiv(Div value) {
		this.div = value;
	}

	/**
	 * Returns true if div is set.
	 *
	 */
	public boolean isSetDiv() {
		return (this.div != null);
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
