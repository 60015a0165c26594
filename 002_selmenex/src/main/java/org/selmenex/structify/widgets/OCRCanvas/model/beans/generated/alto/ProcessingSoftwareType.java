package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per processingSoftwareType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processingSoftwareType", propOrder = {
    "softwareCreator",
    "softwareName",
    "softwareVersion",
    "applicationDescription"
})
public class ProcessingSoftwareType
    implements Serializable
{

    // With field access and no @XmlElement override, each field binds to a child element with the
    // same name as the field. Renaming a field changes the XML it reads and writes.
    protected String softwareCreator;
    protected String softwareName;
    protected String softwareVersion;
    // propOrder fixes the output order as creator, name, version, then description, whatever order
    // the setters were called in.
    protected String applicationDescription;

    /**
     * Recupera il valore della proprietà softwareCreator.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareCreator() {
        return softwareCreator;
    }

    /**
     * Imposta il valore della proprietà softwareCreator.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareCreator(String value) {
        this.softwareCreator = value;
    }

    // Each field here is optional. Only null is unset, so an empty element's string still reports
    // as set.
    public boolean isSetSoftwareCreator() {
        return (this.softwareCreator!= null);
    }

    /**
     * Recupera il valore della proprietà softwareName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareName() {
        return softwareName;
    }

    /**
     * Imposta il valore della proprietà softwareName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareName(String value) {
        this.softwareName = value;
    }

    public boolean isSetSoftwareName() {
        return (this.softwareName!= null);
    }

    /**
     * Recupera il valore della proprietà softwareVersion.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Imposta il valore della proprietà softwareVersion.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

    public boolean isSetSoftwareVersion() {
        return (this.softwareVersion!= null);
    }

    /**
     * Recupera il valore della proprietà applicationDescription.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationDescription() {
        return applicationDescription;
    }

    /**
     * Imposta il valore della proprietà applicationDescription.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationDescription(String value) {
        this.applicationDescription = value;
    }

    public boolean isSetApplicationDescription() {
        return (this.applicationDescription!= null);
    }

}
