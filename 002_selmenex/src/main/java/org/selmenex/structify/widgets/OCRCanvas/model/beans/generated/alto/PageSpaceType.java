package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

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
 * The four position and size attributes are required primitives. The block list holds the mixed
 * child elements in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageSpaceType", propOrder = {
    "textBlockOrIllustrationOrGraphicalElement"
})
public class PageSpaceType
    implements Serializable
{

    // On output, the element name is chosen from each entry's runtime class, so a TextBlockType is
    // written as TextBlock. On input, each name creates its matching class. One list keeps the
    // interleaved order of the mixed children.
    @XmlElements({
        @XmlElement(name = "TextBlock", type = TextBlockType.class),
        @XmlElement(name = "Illustration", type = IllustrationType.class),
        @XmlElement(name = "GraphicalElement", type = GraphicalElementType.class),
        @XmlElement(name = "ComposedBlock", type = ComposedBlockType.class)
    })
    protected List<BlockType> textBlockOrIllustrationOrGraphicalElement;
    // CollapsedStringAdapter trims the value and turns each run of whitespace into one space, so "
    // p1 " reads as "p1". @XmlID makes this the key that IDREF values elsewhere resolve to.
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // On read, each IDREFS token is resolved to the object whose @XmlID matches, so the entries
    // are objects, not ID strings. On write, each object's ID is emitted.
    @XmlAttribute(name = "STYLEREFS")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected List<Object> stylerefs;
    // These are primitive floats, so an absent attribute reads as 0 and cannot be told apart from
    // an explicit 0.
    @XmlAttribute(name = "HEIGHT", required = true)
    protected float height;
    @XmlAttribute(name = "WIDTH", required = true)
    protected float width;
    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;

    /**
     * Gets the value of the textBlockOrIllustrationOrGraphicalElement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the textBlockOrIllustrationOrGraphicalElement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTextBlockOrIllustrationOrGraphicalElement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TextBlockType }
     * {@link IllustrationType }
     * {@link GraphicalElementType }
     * {@link ComposedBlockType }
     * 
     * 
     */
    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement() {
        // Created lazily, so the getter never returns null. Calling it alone keeps the isSet
        // method false while the list is empty.
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    public boolean isSetTextBlockOrIllustrationOrGraphicalElement() {
        return ((this.textBlockOrIllustrationOrGraphicalElement!= null)&&(!this.textBlockOrIllustrationOrGraphicalElement.isEmpty()));
    }

    // Detaches any list handed out earlier. Later adds to that list no longer reach this object.
    public void unsetTextBlockOrIllustrationOrGraphicalElement() {
        this.textBlockOrIllustrationOrGraphicalElement = null;
    }

    /**
     * Recupera il valore della proprietà id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        return id;
    }

    /**
     * Imposta il valore della proprietà id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        this.id = value;
    }

    // Only null is unset. The adapter may turn a whitespace-only ID into an empty string, which
    // still counts as set.
    public boolean isSetID() {
        return (this.id!= null);
    }

    /**
     * Gets the value of the stylerefs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stylerefs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTYLEREFS().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getSTYLEREFS() {
        // The same lazy rule applies: the getter never returns null and an empty list counts as
        // unset.
        if (stylerefs == null) {
            stylerefs = new ArrayList<Object>();
        }
        return this.stylerefs;
    }

    public boolean isSetSTYLEREFS() {
        return ((this.stylerefs!= null)&&(!this.stylerefs.isEmpty()));
    }

    public void unsetSTYLEREFS() {
        this.stylerefs = null;
    }

    /**
     * Recupera il valore della proprietà height.
     * 
     */
    public float getHEIGHT() {
        return height;
    }

    /**
     * Imposta il valore della proprietà height.
     * 
     */
    public void setHEIGHT(float value) {
        this.height = value;
    }

    // Always true, because a primitive float has no unset state. The same holds for WIDTH, HPOS
    // and VPOS.
    public boolean isSetHEIGHT() {
        return true;
    }

    /**
     * Recupera il valore della proprietà width.
     * 
     */
    public float getWIDTH() {
        return width;
    }

    /**
     * Imposta il valore della proprietà width.
     * 
     */
    public void setWIDTH(float value) {
        this.width = value;
    }

    public boolean isSetWIDTH() {
        return true;
    }

    /**
     * Recupera il valore della proprietà hpos.
     * 
     */
    public float getHPOS() {
        return hpos;
    }

    /**
     * Imposta il valore della proprietà hpos.
     * 
     */
    public void setHPOS(float value) {
        this.hpos = value;
    }

    public boolean isSetHPOS() {
        return true;
    }

    /**
     * Recupera il valore della proprietà vpos.
     * 
     */
    public float getVPOS() {
        return vpos;
    }

    /**
     * Imposta il valore della proprietà vpos.
     * 
     */
    public void setVPOS(float value) {
        this.vpos = value;
    }

    public boolean isSetVPOS() {
        return true;
    }

}
