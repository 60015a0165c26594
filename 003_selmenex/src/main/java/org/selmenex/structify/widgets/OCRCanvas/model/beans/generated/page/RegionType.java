/*
 * Abstract JAXB base of all PAGE regions: each region has required Coords, an id, an optional
 * custom attribute and a list of nested child regions of any concrete kind. Fields are bound
 * directly, so JAXB fills them while unmarshalling and the getters only read them. The child list
 * is created lazily by its getter and can be dropped again by the unset method.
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
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionType", propOrder = { "coords", "textRegionOrImageRegionOrLineDrawingRegion" })
public abstract class RegionType implements Serializable {

    @XmlElement(name = "Coords", required = true)
    protected CoordsType coords;
    // On reading, the element name picks the subclass (a TextRegion element becomes a
    // TextRegionType); on writing, the runtime class picks the element name, so a new region kind
    // needs an entry here before it can be read or written.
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
    // Whitespace in the id is collapsed before use, and as an XML ID it must be unique within the
    // document.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "custom")
    protected String custom;

    public CoordsType getCoords() {
        return coords;
    }

    // Never returns null, and the list is returned live, so adding to it changes the region.
    public List<RegionType> getTextRegionOrImageRegionOrLineDrawingRegion() {
        if (textRegionOrImageRegionOrLineDrawingRegion == null) {
            textRegionOrImageRegionOrLineDrawingRegion = new ArrayList<RegionType>();
        }
        return this.textRegionOrImageRegionOrLineDrawingRegion;
    }

    // After this the next get call starts a new empty list, while lists handed out earlier keep
    // their elements.
    public void unsetTextRegionOrImageRegionOrLineDrawingRegion() {
        this.textRegionOrImageRegionOrLineDrawingRegion = null;
    }

    public String getCustom() {
        return custom;
    }

}
