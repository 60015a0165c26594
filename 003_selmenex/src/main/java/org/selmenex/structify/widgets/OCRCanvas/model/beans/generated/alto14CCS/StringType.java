/*
 * Binds one word of a text line: its required text content, an optional position and size, an
 * optional list of style names and an optional ID. The geometry uses boxed Float fields with isSet
 * checks, so an absent attribute stays distinguishable from zero.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for StringType complex type (one word).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringType")
public class StringType implements Serializable {

    /**
     * The adapter trims and collapses whitespace in the ID, and XmlID makes this word a target
     * that IDREF values elsewhere in the document can resolve to.
     */
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "HEIGHT")
    protected Float height;
    @XmlAttribute(name = "WIDTH")
    protected Float width;
    @XmlAttribute(name = "HPOS")
    protected Float hpos;
    @XmlAttribute(name = "VPOS")
    protected Float vpos;
    @XmlAttribute(name = "CONTENT", required = true)
    protected String content;
    /**
     * A list bound as an attribute is read and written as one whitespace-separated value, so a
     * value "a b" gives the two entries a and b.
     */
    @XmlAttribute(name = "STYLE")
    protected List<String> style;

    public void setID(String value) {
        this.id = value;
    }

    /**
     * Unboxes the Float, so check isSetHEIGHT first: if the attribute was absent, the unboxing
     * throws NullPointerException. The other three coordinate getters behave the same.
     */
    public float getHEIGHT() {
        return height;
    }

    public void setHEIGHT(float value) {
        this.height = value;
    }

    public boolean isSetHEIGHT() {
        return (this.height != null);
    }

    public float getWIDTH() {
        return width;
    }

    public void setWIDTH(float value) {
        this.width = value;
    }

    public boolean isSetWIDTH() {
        return (this.width != null);
    }

    public float getHPOS() {
        return hpos;
    }

    public void setHPOS(float value) {
        this.hpos = value;
    }

    public boolean isSetHPOS() {
        return (this.hpos != null);
    }

    public float getVPOS() {
        return vpos;
    }

    public void setVPOS(float value) {
        this.vpos = value;
    }

    public boolean isSetVPOS() {
        return (this.vpos != null);
    }

    public String getCONTENT() {
        return content;
    }

    public void setCONTENT(String value) {
        this.content = value;
    }

    public List<String> getSTYLE() {
        if (style == null) {
            style = new ArrayList<String>();
        }
        return this.style;
    }

    /**
     * Counts an empty list as unset, because getSTYLE creates an empty list as a side effect.
     */
    public boolean isSetSTYLE() {
        return ((this.style != null) && (!this.style.isEmpty()));
    }

}
