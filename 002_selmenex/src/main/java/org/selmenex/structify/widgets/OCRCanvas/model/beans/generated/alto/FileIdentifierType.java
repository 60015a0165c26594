package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The element's text maps to value and its one attribute maps to fileIdentifierLocation. Both are
 * plain strings and neither is validated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileIdentifierType", propOrder = {
    "value"
})
public class FileIdentifierType
    implements Serializable
{

    // @XmlValue binds the element's own text, so this type can carry text and attributes but no
    // child elements.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "fileIdentifierLocation")
    @XmlSchemaType(name = "anySimpleType")
    protected String fileIdentifierLocation;

    /**
     * Recupera il valore della proprietà value.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Imposta il valore della proprietà value.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    // Only null is unset, so an empty string counts as a set value.
    public boolean isSetValue() {
        return (this.value!= null);
    }

    /**
     * Recupera il valore della proprietà fileIdentifierLocation.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileIdentifierLocation() {
        return fileIdentifierLocation;
    }

    /**
     * Imposta il valore della proprietà fileIdentifierLocation.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileIdentifierLocation(String value) {
        this.fileIdentifierLocation = value;
    }

    public boolean isSetFileIdentifierLocation() {
        return (this.fileIdentifierLocation!= null);
    }

}
