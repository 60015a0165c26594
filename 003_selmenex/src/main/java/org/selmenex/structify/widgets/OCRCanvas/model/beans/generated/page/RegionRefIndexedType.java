package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RegionRefIndexedType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RegionRefIndexedType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="index" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="regionRef" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionRefIndexedType")
public class RegionRefIndexedType implements Serializable {

    /**
     * Because index is a primitive int, an absent attribute reads as 0 and cannot be told apart
     * from an explicit index of 0.
     */
    @XmlAttribute(name = "index", required = true)
    protected int index;
    /**
     * The field holds the referenced object itself, not the id string. On unmarshalling, JAXB
     * resolves the IDREF to the object whose XmlID field carries that id. On marshalling it writes
     * that object's id, so the target must have an XmlID value.
     */
    @XmlAttribute(name = "regionRef", required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object regionRef;

    /**
     * Gets the value of the index property.
     * 
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Checks if is set index.
     * 
     * @return true, if is set index
     */
    public boolean isSetIndex() {
        // Always true, because the primitive index has no unset state.
        return true;
    }

    /**
     * Gets the value of the regionRef property.
     * 
     * @return possible object is {@link Object }
     * 
     */
    public Object getRegionRef() {
        return regionRef;
    }

    /**
     * Sets the value of the regionRef property.
     * 
     * @param value
     *            allowed object is {@link Object }
     * 
     */
    public void setRegionRef(Object value) {
        this.regionRef = value;
    }

    /**
     * Checks if is set region ref.
     * 
     * @return true, if is set region ref
     */
    public boolean isSetRegionRef() {
        return (this.regionRef != null);
    }

}
