/*
 * Binds a composed block for JAXB, a block that groups other blocks. It keeps the inherited block
 * attributes plus a TYPE and a FILEID attribute. Its children sit in one ordered list that can
 * hold text blocks, illustrations, graphical elements and further composed blocks, so blocks can
 * nest to any depth.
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
 * <p>Java class for ComposedBlockType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComposedBlockType", propOrder = {
        "textBlockOrIllustrationOrGraphicalElement"
})
public class ComposedBlockType extends BlockType implements Serializable {

    // Each child element name picks the class JAXB creates, and all children stay in document
    // order in this single list; on output, the runtime class of each entry picks its element name
    // again.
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

    public List<BlockType> getTextBlockOrIllustrationOrGraphicalElement() {
        if (textBlockOrIllustrationOrGraphicalElement == null) {
            textBlockOrIllustrationOrGraphicalElement = new ArrayList<BlockType>();
        }
        return this.textBlockOrIllustrationOrGraphicalElement;
    }

    public String getIllustrationTypeAttribute() {
        return illustrationTypeAttribute;
    }

}
