/*
 * Holds a polygon as a single required POINTS attribute kept as one string; this class does not
 * split it into coordinates, so any parsing is left to callers.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PolygonType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolygonType")
public class PolygonType implements Serializable {

    @XmlAttribute(name = "POINTS", required = true)
    protected String points;

    public PolygonType() {
    }

    public String getPOINTS() {
        return points;
    }

    public void setPOINTS(String value) {
        this.points = value;
    }

    /**
     * True for any non-null string, including an empty one.
     */
    public boolean isSetPOINTS() {
        return (this.points != null);
    }

}
