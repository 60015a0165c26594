/*
 * Holds a circle as three float attributes: the horizontal position, the vertical position and the
 * radius. JAXB binds them straight through the fields, because the access type is FIELD.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CircleType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CircleType")
public class CircleType implements Serializable {

    /**
     * All three attributes are primitive floats, so a new instance reads 0.0 for each until a
     * value is set or unmarshalled.
     */
    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;
    @XmlAttribute(name = "RADIUS", required = true)
    protected float radius;

    public CircleType() {
    }

    public float getHPOS() {
        return hpos;
    }

    public void setHPOS(float value) {
        this.hpos = value;
    }

    /**
     * Always true, as are the other two flags, because a primitive float has no unset state; a
     * value of 0 cannot be told apart from a missing attribute.
     */
    public boolean isSetHPOS() {
        return true;
    }

    public float getVPOS() {
        return vpos;
    }

    public void setVPOS(float value) {
        this.vpos = value;
    }

    public boolean isSetVPOS() {
        return true;
    }

    public float getRADIUS() {
        return radius;
    }

    public void setRADIUS(float value) {
        this.radius = value;
    }

    public boolean isSetRADIUS() {
        return true;
    }

}
