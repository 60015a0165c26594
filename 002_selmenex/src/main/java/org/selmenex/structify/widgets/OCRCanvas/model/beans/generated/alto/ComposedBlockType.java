package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse fuer ComposedBlockType complex type.
 * <p>
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * <p>
 * <pre>
 * &lt;complexType name="ComposedBlockType">
 *   &lt;complexContent>
 *     &lt;extension base="{}BlockType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{}TextBlock"/>
 *           &lt;element ref="{}Illustration"/>
 *           &lt;element ref="{}GraphicalElement"/>
 *           &lt;element ref="{}ComposedBlock"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="TYPE" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="FILEID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComposedBlockType", propOrder = {
        "textBlockOrIllustrationOrGraphicalElement"
})
public class ComposedBlockType
        extends BlockType
        implements Serializable
{

    // On unmarshal, the element name decides the Java class. On marshal, each item's runtime class
    // decides the element name, and only these four classes have one. Items keep document order,
    // so text blocks, illustrations and graphics can be interleaved freely.
    @XmlElements({
            // ComposedBlock nests this type inside itself, so code that walks this list must
            // recurse to reach every text block.
            @XmlElement(name = "TextBlock", type = TextBlockType.class),
            @XmlElement(name = "Illustration", type = IllustrationType.class),
            @XmlElement(name = "GraphicalElement", type = GraphicalElementType.class),
            @XmlElement(name = "ComposedBlock", type = ComposedBlockType.class)
    })
    protected List<BlockType> textBlockOrIllustrationOrGraphicalElement;
    // The TYPE attribute is stored in a field with a different name. Its accessors follow the
    // field name, not TYPE.
    @XmlAttribute(name = "TYPE")
    protected String illustrationTypeAttribute;
    @XmlAttribute(name = "FILEID")
    protected String fileid;

    /**
     * Gets the value of the textBlockOrIllustrationOrGraphicalElement property.
     *
     *
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the textBlockOrIllustrationOrGraphicalElement property.
     *
     *
     * For example, to add a new item, do as follows:
     * <pre>
     * getTextBlockOrIllustrationOrGraphicalElement().add(newItem);
     * </pre>
     *
     *
     * Objects of the following type(s) are allowed in the list
     * {@link TextBlockType }
     * {@link IllustrationType }
     * {@link GraphicalElementType }
     * {@link ComposedBlockType }
     *
     *
     */
    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement()
    {
        // Created on first use, so this never returns null. Calling it leaves the field non-null,
        // but isSet stays false while the list is empty.
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    public boolean isSetTextBlockOrIllustrationOrGraphicalElement()
    {
        return ((this.textBlockOrIllustrationOrGraphicalElement != null)
                && (!this.textBlockOrIllustrationOrGraphicalElement.isEmpty()));
    }

    // Drops the list. Lists returned earlier by the getter are detached, and later edits to them
    // are not marshalled.
    public void unsetTextBlockOrIllustrationOrGraphicalElement()
    {
        this.textBlockOrIllustrationOrGraphicalElement = null;
    }

    /**
     * Gets the value of the illustrationTypeAttribute property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getIllustrationTypeAttribute()
    {
        return illustrationTypeAttribute;
    }

    /**
     * Sets the value of the illustrationTypeAttribute property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setIllustrationTypeAttribute(String value)
    {
        this.illustrationTypeAttribute = value;
    }

    public boolean isSetIllustrationTypeAttribute()
    {
        return (this.illustrationTypeAttribute != null);
    }

    /**
     * Gets the value of the fileid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFILEID()
    {
        return fileid;
    }

    /**
     * Sets the value of the fileid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFILEID(String value)
    {
        this.fileid = value;
    }

    public boolean isSetFILEID()
    {
        return (this.fileid != null);
    }

}
