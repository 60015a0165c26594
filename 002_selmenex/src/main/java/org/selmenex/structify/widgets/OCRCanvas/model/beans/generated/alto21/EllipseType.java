/*
 * Holds an ellipse as four required float attributes: horizontal and vertical position, plus
 * horizontal and vertical length. JAXB binds them directly through the fields. It follows the
 * circle bean's pattern of one getter, one setter and one flag per attribute.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EllipseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EllipseType")
public class EllipseType implements Serializable {

    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;
    /**
     * HLENGTH and VLENGTH are plain floats and nothing here checks them for sign or zero, so a
     * newly built instance has both at 0.0.
     */
    @XmlAttribute(name = "HLENGTH", required = true)
    protected float hlength;
    @XmlAttribute(name = "VLENGTH", required = true)
    protected float vlength;

    public EllipseType() {
    }

    public float getHPOS() {
        return hpos;
    }

    public void setHPOS(float value) {
        this.hpos = value;
    }

    /**
     * Always returns true, as does each flag below, because a primitive float cannot be absent; 0
     * and a missing value look the same.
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

    public float getHLENGTH() {
        return hlength;
    }

    public void setHLENGTH(float value) {
        this.hlength = value;
    }

    public boolean isSetHLENGTH() {
        return true;
    }

    public float getVLENGTH() {
        return vlength;
    }

    public void setVLENGTH(float value) {
        this.vlength = value;
    }

    public boolean isSetVLENGTH() {
        return true;
    }

}
