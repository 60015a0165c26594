package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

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
 * <p>HEIGHT, WIDTH, HPOS and VPOS are xsd:int in ALTO 2.0; they are read as float so that
 * decimal values (as written by ALTO 2.1 producers) do not abort the unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlockType")
public class BlockType implements Serializable {

    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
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

    public int getHEIGHT() {
        return (int) height;
    }

    public int getWIDTH() {
        return (int) width;
    }

    public int getHPOS() {
        return (int) hpos;
    }

    public int getVPOS() {
        return (int) vpos;
    }

}
