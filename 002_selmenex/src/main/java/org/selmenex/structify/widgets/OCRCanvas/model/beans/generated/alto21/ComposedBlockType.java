/*
 * Represents a block that groups other blocks. It extends BlockType and keeps an ordered list of
 * child blocks, each written under the element name that matches its runtime class, plus optional
 * TYPE and FILEID string attributes. ComposedBlock is itself one of the allowed children, so
 * blocks can nest to any depth. Callers fill the list through its getter, as there is no setter.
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
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ComposedBlockType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComposedBlockType", propOrder = {
        "textBlockOrIllustrationOrGraphicalElement"
})
public class ComposedBlockType
        extends BlockType implements Serializable {

    // When writing, JAXB picks the element name from each entry's class; when reading, it picks
    // the class from the element name. So an IllustrationType entry becomes an Illustration
    // element, and a ComposedBlock element is read back as a ComposedBlockType.
    @XmlElements({
            @XmlElement(name = "TextBlock", type = TextBlockType.class),
            @XmlElement(name = "Illustration", type = IllustrationType.class),
            @XmlElement(name = "GraphicalElement", type = GraphicalElementType.class),
            @XmlElement(name = "ComposedBlock", type = ComposedBlockType.class)
    })
    protected List<BlockType> textBlockOrIllustrationOrGraphicalElement;
    @XmlAttribute(name = "TYPE")
    protected String illustrationTypeAttribute;
    @XmlAttribute(name = "FILEID")
    protected String fileid;

    public ComposedBlockType() {
    }

    // Creates the list on the first call and returns the live list, so adds and removes change
    // this object directly; after that the field stays non-null until it is unset.
    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement() {
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    // False for both a null and an empty list, so calling the getter alone does not make this
    // true.
    public boolean isSetTextBlockOrIllustrationOrGraphicalElement() {
        return ((this.textBlockOrIllustrationOrGraphicalElement != null) && (!this.textBlockOrIllustrationOrGraphicalElement.isEmpty()));
    }

    // Resets the field to null; the next getter call hands out a new empty list, and changes to
    // the old list no longer affect this object.
    public void unsetTextBlockOrIllustrationOrGraphicalElement() {
        this.textBlockOrIllustrationOrGraphicalElement = null;
    }

    public String getIllustrationTypeAttribute() {
        return illustrationTypeAttribute;
    }

    public void setIllustrationTypeAttribute(String value) {
        this.illustrationTypeAttribute = value;
    }

    // Null means the TYPE attribute is absent and is left out on output; an empty string still
    // counts as set.
    public boolean isSetIllustrationTypeAttribute() {
        return (this.illustrationTypeAttribute != null);
    }

    public String getFILEID() {
        return fileid;
    }

    public void setFILEID(String value) {
        this.fileid = value;
    }

    public boolean isSetFILEID() {
        return (this.fileid != null);
    }

}
