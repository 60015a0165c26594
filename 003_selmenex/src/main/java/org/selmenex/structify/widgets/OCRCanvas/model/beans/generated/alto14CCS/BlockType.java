/*
 * JAXB binding of an ALTO 1.4 block: an ID plus height, width, and horizontal and vertical
 * position. The four measures are stored as float, and the int getters cast them and drop any
 * fraction; the int setters widen back to float, so set values read back unchanged as long as
 * their magnitude stays within 2^24.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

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
 * <p>HEIGHT, WIDTH, HPOS and VPOS are xsd:int in ALTO 1.4; they are read as float so that
 * decimal values do not abort the unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlockType")
public class BlockType implements Serializable {

    /**
     * Optional XML ID with whitespace collapsed on reading; it is null when the element has none.
     */
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    /**
     * Primitive fields, so an attribute missing from the XML reads as 0.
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

    /**
     * The cast truncates toward zero: 99.9 reads as 99 and -0.5 as 0.
     */
    public int getHEIGHT() {
        return (int) height;
    }

    public void setHEIGHT(int value) {
        this.height = value;
    }

    public int getWIDTH() {
        return (int) width;
    }

    public void setWIDTH(int value) {
        this.width = value;
    }

    public int getHPOS() {
        return (int) hpos;
    }

    public void setHPOS(int value) {
        this.hpos = value;
    }

    public int getVPOS() {
        return (int) vpos;
    }

    public void setVPOS(int value) {
        this.vpos = value;
    }

}
