/*
 * JAXB binding of a text region, adding ordered TextLine children to the Coords, id and nested
 * regions inherited from RegionType; getTextLine creates the list on first use and returns it
 * live, never null.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextRegionType", propOrder = { "textLine" })
public class TextRegionType extends RegionType implements Serializable {

    @XmlElement(name = "TextLine")
    protected List<TextLineType> textLine;

    public List<TextLineType> getTextLine() {
        if (textLine == null) {
            textLine = new ArrayList<TextLineType>();
        }
        return this.textLine;
    }

}
