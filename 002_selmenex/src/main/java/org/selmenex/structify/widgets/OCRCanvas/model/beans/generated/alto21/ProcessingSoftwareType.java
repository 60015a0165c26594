/*
 * Describes one piece of processing software through four optional string child elements: creator,
 * name, version and description. propOrder fixes this order on output, and each field has a
 * getter, a setter and a null check.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for processingSoftwareType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "processingSoftwareType", propOrder = {
        "softwareCreator",
        "softwareName",
        "softwareVersion",
        "applicationDescription"
})
public class ProcessingSoftwareType implements Serializable {

    // With FIELD access and no annotations, each of these fields maps to a child element of the
    // same name; a null field is left out of the output.
    protected String softwareCreator;
    protected String softwareName;
    protected String softwareVersion;
    protected String applicationDescription;

    public ProcessingSoftwareType() {
    }

    public String getSoftwareCreator() {
        return softwareCreator;
    }

    public void setSoftwareCreator(String value) {
        this.softwareCreator = value;
    }

    // Only null counts as unset; an empty string is reported as set and is written as an empty
    // element.
    public boolean isSetSoftwareCreator() {
        return (this.softwareCreator != null);
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public void setSoftwareName(String value) {
        this.softwareName = value;
    }

    public boolean isSetSoftwareName() {
        return (this.softwareName != null);
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

    public boolean isSetSoftwareVersion() {
        return (this.softwareVersion != null);
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public void setApplicationDescription(String value) {
        this.applicationDescription = value;
    }

    // Uses the same null check as the other three; setting null removes the element from the
    // output.
    public boolean isSetApplicationDescription() {
        return (this.applicationDescription != null);
    }

}
