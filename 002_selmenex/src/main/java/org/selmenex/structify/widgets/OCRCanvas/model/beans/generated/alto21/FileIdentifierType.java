/*
 * Maps an element whose text content becomes value and whose optional fileIdentifierLocation
 * attribute becomes a second string.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for fileIdentifierType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileIdentifierType", propOrder = {
        "value"
})
public class FileIdentifierType implements Serializable {

    // @XmlValue binds the element's own text, so an element with text abc and no attribute gives
    // value "abc" and a null location.
    @XmlValue
    protected String value;
    // Declared as anySimpleType, so the attribute text is kept as an unparsed string.
    @XmlAttribute(name = "fileIdentifierLocation")
    @XmlSchemaType(name = "anySimpleType")
    protected String fileIdentifierLocation;

    public FileIdentifierType() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Only null counts as unset; an empty string is reported as set.
    public boolean isSetValue() {
        return (this.value != null);
    }

    public String getFileIdentifierLocation() {
        return fileIdentifierLocation;
    }

    public void setFileIdentifierLocation(String value) {
        this.fileIdentifierLocation = value;
    }

    public boolean isSetFileIdentifierLocation() {
        return (this.fileIdentifierLocation != null);
    }

}
