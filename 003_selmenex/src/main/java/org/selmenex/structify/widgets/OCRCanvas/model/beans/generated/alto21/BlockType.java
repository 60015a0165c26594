/*
 * Binds the common part of every ALTO 2.1 block: an optional ID and a required box of position and
 * size, with plain getters and setters for each.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BlockType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlockType")
public class BlockType implements Serializable {

    /**
     * Optional, but when present, XmlID makes the block a target for IDREF values in the document;
     * the adapter trims and collapses whitespace first.
     */
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    /**
     * Primitive floats, so an absent attribute reads as 0. A block at HPOS 100 with WIDTH 300 has
     * its right edge at HPOS plus WIDTH, which is 400.
     */
    @XmlAttribute(name = "HEIGHT", required = true)
    protected float height;
    @XmlAttribute(name = "WIDTH", required = true)
    protected float width;
    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public float getHEIGHT() {
        return height;
    }

    public void setHEIGHT(float value) {
        this.height = value;
    }

    public float getWIDTH() {
        return width;
    }

    public void setWIDTH(float value) {
        this.width = value;
    }

    public float getHPOS() {
        return hpos;
    }

    public void setHPOS(float value) {
        this.hpos = value;
    }

    public float getVPOS() {
        return vpos;
    }

    public void setVPOS(float value) {
        this.vpos = value;
    }

}
