/*
 * Binds the software record of a processing step as three optional text elements, creator, name
 * and version, written in that order; each is null when absent.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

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
        "softwareVersion"
})
public class ProcessingSoftwareType implements Serializable {

    // With field access and no element names given, each field maps to a child element of the same
    // name.
    protected String softwareCreator;
    protected String softwareName;
    protected String softwareVersion;

    public String getSoftwareCreator() {
        return softwareCreator;
    }

    public void setSoftwareCreator(String value) {
        this.softwareCreator = value;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public void setSoftwareName(String value) {
        this.softwareName = value;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

}
