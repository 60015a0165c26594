/*
 * Binds a page as its image size plus one ordered list of its regions. The element name of each
 * child picks the RegionType subclass JAXB creates, and the size getters turn the stored floats
 * into whole numbers.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageType", propOrder = { "textRegionOrImageRegionOrLineDrawingRegion" })
public class PageType implements Serializable {

    // All thirteen region kinds share one list in document order, so the order of the elements is
    // kept; callers tell the kinds apart by class.
    @XmlElements({
            @XmlElement(name = "TextRegion", type = TextRegionType.class),
            @XmlElement(name = "ImageRegion", type = ImageRegionType.class),
            @XmlElement(name = "LineDrawingRegion", type = LineDrawingRegionType.class),
            @XmlElement(name = "GraphicRegion", type = GraphicRegionType.class),
            @XmlElement(name = "TableRegion", type = TableRegionType.class),
            @XmlElement(name = "ChartRegion", type = ChartRegionType.class),
            @XmlElement(name = "SeparatorRegion", type = SeparatorRegionType.class),
            @XmlElement(name = "MathsRegion", type = MathsRegionType.class),
            @XmlElement(name = "ChemRegion", type = ChemRegionType.class),
            @XmlElement(name = "MusicRegion", type = MusicRegionType.class),
            @XmlElement(name = "AdvertRegion", type = AdvertRegionType.class),
            @XmlElement(name = "NoiseRegion", type = NoiseRegionType.class),
            @XmlElement(name = "UnknownRegion", type = UnknownRegionType.class) })
    protected List<RegionType> textRegionOrImageRegionOrLineDrawingRegion;
    // xsd:int, read as float so that a decimal value does not abort the load
    @XmlAttribute(name = "imageWidth", required = true)
    protected float imageWidth;
    // Primitive, so an absent imageHeight leaves 0.
    @XmlAttribute(name = "imageHeight", required = true)
    protected float imageHeight;

    // Created on first call and returned live, so the result is never null, and regions added to
    // it are marshalled with the page.
    public List<RegionType> getTextRegionOrImageRegionOrLineDrawingRegion() {
        if (textRegionOrImageRegionOrLineDrawingRegion == null) {
            textRegionOrImageRegionOrLineDrawingRegion = new ArrayList<RegionType>();
        }
        return this.textRegionOrImageRegionOrLineDrawingRegion;
    }

    // The cast truncates toward zero, so 1023.7 gives 1023; values beyond the int range clamp to
    // Integer.MAX_VALUE.
    public int getImageWidth() {
        return (int) imageWidth;
    }

    public int getImageHeight() {
        return (int) imageHeight;
    }

}
