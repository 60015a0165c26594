/*
 * Binds one page area, such as a margin or the print space, as a box given by position and size
 * plus the ordered blocks inside it; only the size and the block list can be read back.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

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
 * <p>Java class for PageSpaceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageSpaceType", propOrder = {
        "textBlockOrIllustrationOrGraphicalElement"
})
public class PageSpaceType implements Serializable {

    // The element name of each child picks its block class, and one list keeps text blocks,
    // illustrations, graphical elements and composed blocks in document order.
    @XmlElements({
            @XmlElement(name = "TextBlock", type = TextBlockType.class),
            @XmlElement(name = "Illustration", type = IllustrationType.class),
            @XmlElement(name = "GraphicalElement", type = GraphicalElementType.class),
            @XmlElement(name = "ComposedBlock", type = ComposedBlockType.class)
    })
    protected List<BlockType> textBlockOrIllustrationOrGraphicalElement;
    // These are primitive floats, so an absent attribute leaves 0, which cannot be told apart from
    // an explicit zero.
    @XmlAttribute(name = "HEIGHT", required = true)
    protected float height;
    @XmlAttribute(name = "WIDTH", required = true)
    protected float width;
    @XmlAttribute(name = "HPOS", required = true)
    protected float hpos;
    @XmlAttribute(name = "VPOS", required = true)
    protected float vpos;

    // Creates the list on first call, so callers never see null and can add to it in place.
    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement() {
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    public float getHEIGHT() {
        return height;
    }

    public float getWIDTH() {
        return width;
    }

}
