/*
 * Describes a rectangular region of a page. It holds its size and position as four required
 * floats, an optional ID, optional references to styles and an ordered list of child blocks of
 * four kinds. The block list and the style references are created lazily by their getters and
 * reset to null by their unset methods; the ID and the floats have plain setters. The style
 * references are held as objects that JAXB links by ID, not as raw strings.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for PageSpaceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageSpaceType", propOrder = {
        "textBlockOrIllustrationOrGraphicalElement"
})
public class PageSpaceType implements Serializable {

    // On output each entry's class picks its element name, and on input each element name picks
    // its class. So TextBlockType entries become TextBlock elements, and a GraphicalElement
    // element is read as GraphicalElementType. List order is document order.
    @XmlElements({
            @XmlElement(name = "TextBlock", type = TextBlockType.class),
            @XmlElement(name = "Illustration", type = IllustrationType.class),
            @XmlElement(name = "GraphicalElement", type = GraphicalElementType.class),
            @XmlElement(name = "ComposedBlock", type = ComposedBlockType.class)
    })
    protected List<BlockType> textBlockOrIllustrationOrGraphicalElement;
    // @XmlID makes this the key that IDREF fields match against. CollapsedStringAdapter trims
    // leading and trailing whitespace and shrinks inner runs to a single space, so an ID read as "
    // P1 " is stored as "P1".
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // @XmlIDREF stores the referenced objects, not their ID strings. On output each entry is
    // written as its own ID, space separated within one attribute; on input each ID is resolved to
    // the object that declares it. Each entry therefore needs an @XmlID field of its own.
    @XmlAttribute(name = "STYLEREFS")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected List<Object> stylerefs;
    // The four floats are required and primitive, so they start at 0.0 and their isSet methods
    // always return true.
    @XmlAttribute(name = "HEIGHT", required = true)
    protected float height;
    @XmlAttribute(name = "WIDTH", required = true)
    protected float width;
    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;

    public PageSpaceType() {
    }

    // Returns the live list, creating it on first use; callers add child blocks to it directly.
    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement() {
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    public boolean isSetTextBlockOrIllustrationOrGraphicalElement() {
        return ((this.textBlockOrIllustrationOrGraphicalElement != null) && (!this.textBlockOrIllustrationOrGraphicalElement.isEmpty()));
    }

    public void unsetTextBlockOrIllustrationOrGraphicalElement() {
        this.textBlockOrIllustrationOrGraphicalElement = null;
    }

    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public boolean isSetID() {
        return (this.id != null);
    }

    // Uses the same lazy pattern as the block list; each entry added here is written out by its
    // ID.
    public List<Object> getSTYLEREFS() {
        if (stylerefs == null) {
            stylerefs = new ArrayList<Object>();
        }
        return this.stylerefs;
    }

    public boolean isSetSTYLEREFS() {
        return ((this.stylerefs != null) && (!this.stylerefs.isEmpty()));
    }

    // Clears all references; the next getter call starts a new empty list.
    public void unsetSTYLEREFS() {
        this.stylerefs = null;
    }

    public float getHEIGHT() {
        return height;
    }

    public void setHEIGHT(float value) {
        this.height = value;
    }

    // Always true, as for WIDTH, HPOS and VPOS, because a primitive float has no unset state.
    public boolean isSetHEIGHT() {
        return true;
    }

    public float getWIDTH() {
        return width;
    }

    public void setWIDTH(float value) {
        this.width = value;
    }

    public boolean isSetWIDTH() {
        return true;
    }

    public float getHPOS() {
        return hpos;
    }

    public void setHPOS(float value) {
        this.hpos = value;
    }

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

}
