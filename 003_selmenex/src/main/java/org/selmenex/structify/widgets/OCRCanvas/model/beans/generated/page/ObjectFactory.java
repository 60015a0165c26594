package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package
 * org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name of the document root element. Its namespace and local name must match the
     * XmlElementDecl annotation on createPcGts, or a PcGts root read from XML will not map to
     * PcGtsType.
     */
    private final static QName _PcGts_QNAME = new QName(
            "http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15", "PcGts");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PcGtsType }
     * 
     */
    public PcGtsType createPcGtsType() {
        // Every factory method returns a new bean with all fields at their Java defaults. Nothing
        // is cached or shared, so the caller owns the result.
        return new PcGtsType();
    }

    /**
     * Create an instance of {@link ReadingOrderType }
     * 
     */
    public ReadingOrderType createReadingOrderType() {
        return new ReadingOrderType();
    }

    /**
     * Create an instance of {@link TextEquivType }
     * 
     */
    public TextEquivType createTextEquivType() {
        // The factory has no instance state, only the static QName, so one factory can be reused
        // for any number of beans.
        return new TextEquivType();
    }

    /**
     * Create an instance of {@link SeparatorRegionType }
     * 
     */
    public SeparatorRegionType createSeparatorRegionType() {
        return new SeparatorRegionType();
    }

    /**
     * Create an instance of {@link ChartRegionType }
     * 
     */
    public ChartRegionType createChartRegionType() {
        return new ChartRegionType();
    }

    /**
     * Create an instance of {@link PageType }
     * 
     */
    public PageType createPageType() {
        return new PageType();
    }

    /**
     * Create an instance of {@link MetadataType }
     * 
     */
    public MetadataType createMetadataType() {
        return new MetadataType();
    }

    /**
     * Create an instance of {@link TextStyleType }
     * 
     */
    public TextStyleType createTextStyleType() {
        return new TextStyleType();
    }

    /**
     * Create an instance of {@link BaselineType }
     * 
     */
    public BaselineType createBaselineType() {
        return new BaselineType();
    }

    /**
     * Create an instance of {@link AdvertRegionType }
     * 
     */
    public AdvertRegionType createAdvertRegionType() {
        return new AdvertRegionType();
    }

    /**
     * Create an instance of {@link RelationType }
     * 
     */
    public RelationType createRelationType() {
        return new RelationType();
    }

    /**
     * Create an instance of {@link UnknownRegionType }
     * 
     */
    public UnknownRegionType createUnknownRegionType() {
        return new UnknownRegionType();
    }

    /**
     * Create an instance of {@link MathsRegionType }
     * 
     */
    public MathsRegionType createMathsRegionType() {
        return new MathsRegionType();
    }

    /**
     * Create an instance of {@link PrintSpaceType }
     * 
     */
    public PrintSpaceType createPrintSpaceType() {
        return new PrintSpaceType();
    }

    /**
     * Create an instance of {@link OrderedGroupType }
     * 
     */
    public OrderedGroupType createOrderedGroupType() {
        return new OrderedGroupType();
    }

    /**
     * Create an instance of {@link GlyphType }
     * 
     */
    public GlyphType createGlyphType() {
        return new GlyphType();
    }

    /**
     * Create an instance of {@link TableRegionType }
     * 
     */
    public TableRegionType createTableRegionType() {
        return new TableRegionType();
    }

    /**
     * Create an instance of {@link MusicRegionType }
     * 
     */
    public MusicRegionType createMusicRegionType() {
        return new MusicRegionType();
    }

    /**
     * Create an instance of {@link NoiseRegionType }
     * 
     */
    public NoiseRegionType createNoiseRegionType() {
        return new NoiseRegionType();
    }

    /**
     * Create an instance of {@link GraphicRegionType }
     * 
     */
    public GraphicRegionType createGraphicRegionType() {
        return new GraphicRegionType();
    }

    /**
     * Create an instance of {@link LayersType }
     * 
     */
    public LayersType createLayersType() {
        // Beans made here carry no element name of their own. Only createPcGts produces something
        // that can be marshalled as a root element.
        return new LayersType();
    }

    /**
     * Create an instance of {@link UnorderedGroupIndexedType }
     * 
     */
    public UnorderedGroupIndexedType createUnorderedGroupIndexedType() {
        return new UnorderedGroupIndexedType();
    }

    /**
     * Create an instance of {@link ChemRegionType }
     * 
     */
    public ChemRegionType createChemRegionType() {
        return new ChemRegionType();
    }

    /**
     * Create an instance of {@link CoordsType }
     * 
     */
    public CoordsType createCoordsType() {
        return new CoordsType();
    }

    /**
     * Create an instance of {@link RegionRefType }
     * 
     */
    public RegionRefType createRegionRefType() {
        return new RegionRefType();
    }

    /**
     * Create an instance of {@link TextRegionType }
     * 
     */
    public TextRegionType createTextRegionType() {
        return new TextRegionType();
    }

    /**
     * Create an instance of {@link ImageRegionType }
     * 
     */
    public ImageRegionType createImageRegionType() {
        return new ImageRegionType();
    }

    /**
     * Create an instance of {@link UnorderedGroupType }
     * 
     */
    public UnorderedGroupType createUnorderedGroupType() {
        return new UnorderedGroupType();
    }

    /**
     * Create an instance of {@link TextLineType }
     * 
     */
    public TextLineType createTextLineType() {
        return new TextLineType();
    }

    /**
     * Create an instance of {@link RelationsType }
     * 
     */
    public RelationsType createRelationsType() {
        return new RelationsType();
    }

    /**
     * Create an instance of {@link BorderType }
     * 
     */
    public BorderType createBorderType() {
        return new BorderType();
    }

    /**
     * Create an instance of {@link AlternativeImageType }
     * 
     */
    public AlternativeImageType createAlternativeImageType() {
        return new AlternativeImageType();
    }

    /**
     * Create an instance of {@link WordType }
     * 
     */
    public WordType createWordType() {
        return new WordType();
    }

    /**
     * Create an instance of {@link LineDrawingRegionType }
     * 
     */
    public LineDrawingRegionType createLineDrawingRegionType() {
        return new LineDrawingRegionType();
    }

    /**
     * Create an instance of {@link RegionRefIndexedType }
     * 
     */
    public RegionRefIndexedType createRegionRefIndexedType() {
        return new RegionRefIndexedType();
    }

    /**
     * Create an instance of {@link LayerType }
     * 
     */
    public LayerType createLayerType() {
        return new LayerType();
    }

    /**
     * Create an instance of {@link OrderedGroupIndexedType }
     * 
     */
    public OrderedGroupIndexedType createOrderedGroupIndexedType() {
        return new OrderedGroupIndexedType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PcGtsType }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15", name = "PcGts")
    public JAXBElement<PcGtsType> createPcGts(PcGtsType value) {
        // PcGtsType carries no element name, so it is wrapped with the PcGts QName to be written
        // as a root element. The null scope marks PcGts as a global element declaration rather
        // than one local to another type. The same namespace string appears in the annotation
        // above and in _PcGts_QNAME, so a change must be made in both places.
        return new JAXBElement<PcGtsType>(_PcGts_QNAME, PcGtsType.class, null, value);
    }

}
