package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Alto }
     * 
     */
    public Alto createAlto() {
        // Each create method only calls the no-argument constructor. Lists start null, strings
        // start null and primitive floats start at 0.
        return new Alto();
    }

    /**
     * Create an instance of {@link Alto.Description }
     * 
     */
    public Alto.Description createAltoDescription() {
        // Nested classes such as Alto.Description get their own entries, because JAXB treats each
        // nested type as a separate bound class.
        return new Alto.Description();
    }

    /**
     * Create an instance of {@link StringType }
     * 
     */
    public StringType createStringType() {
        return new StringType();
    }

    /**
     * Create an instance of {@link TextBlockType }
     * 
     */
    public TextBlockType createTextBlockType() {
        return new TextBlockType();
    }

    /**
     * Create an instance of {@link TextBlockType.TextLine }
     * 
     */
    public TextBlockType.TextLine createTextBlockTypeTextLine() {
        return new TextBlockType.TextLine();
    }

    /**
     * Create an instance of {@link Alto.Layout }
     * 
     */
    public Alto.Layout createAltoLayout() {
        return new Alto.Layout();
    }

    /**
     * Create an instance of {@link Alto.Styles }
     * 
     */
    public Alto.Styles createAltoStyles() {
        return new Alto.Styles();
    }

    /**
     * Create an instance of {@link ProcessingStepType }
     * 
     */
    public ProcessingStepType createProcessingStepType() {
        return new ProcessingStepType();
    }

    /**
     * Create an instance of {@link ShapeType }
     * 
     */
    public ShapeType createShapeType() {
        return new ShapeType();
    }

    /**
     * Create an instance of {@link ProcessingSoftwareType }
     * 
     */
    public ProcessingSoftwareType createProcessingSoftwareType() {
        return new ProcessingSoftwareType();
    }

    /**
     * Create an instance of {@link OcrProcessingType }
     * 
     */
    public OcrProcessingType createOcrProcessingType() {
        return new OcrProcessingType();
    }

    /**
     * Create an instance of {@link EllipseType }
     * 
     */
    public EllipseType createEllipseType() {
        return new EllipseType();
    }

    /**
     * Create an instance of {@link SourceImageInformationType }
     * 
     */
    public SourceImageInformationType createSourceImageInformationType() {
        return new SourceImageInformationType();
    }

    /**
     * Create an instance of {@link CircleType }
     * 
     */
    public CircleType createCircleType() {
        return new CircleType();
    }

    /**
     * Create an instance of {@link PolygonType }
     * 
     */
    public PolygonType createPolygonType() {
        return new PolygonType();
    }

    /**
     * Create an instance of {@link FileIdentifierType }
     * 
     */
    public FileIdentifierType createFileIdentifierType() {
        return new FileIdentifierType();
    }

    /**
     * Create an instance of {@link GraphicalElementType }
     * 
     */
    public GraphicalElementType createGraphicalElementType() {
        // The result is a BlockType with no extra state, told apart from other blocks only by its
        // runtime class.
        return new GraphicalElementType();
    }

    /**
     * Create an instance of {@link ComposedBlockType }
     * 
     */
    public ComposedBlockType createComposedBlockType() {
        return new ComposedBlockType();
    }

    /**
     * Create an instance of {@link BlockType }
     * 
     */
    public BlockType createBlockType() {
        // A plain BlockType has no element name in PageSpaceType's list, which names only the four
        // subclasses.
        return new BlockType();
    }

    /**
     * Create an instance of {@link PageSpaceType }
     * 
     */
    public PageSpaceType createPageSpaceType() {
        return new PageSpaceType();
    }

    /**
     * Create an instance of {@link IllustrationType }
     * 
     */
    public IllustrationType createIllustrationType() {
        return new IllustrationType();
    }

    /**
     * Create an instance of {@link StringType.ALTERNATIVE }
     * 
     */
    public StringType.ALTERNATIVE createStringTypeALTERNATIVE() {
        // The nested factories below follow the same rule: every nested type used in the model has
        // exactly one create method.
        return new StringType.ALTERNATIVE();
    }

    /**
     * Create an instance of {@link TextBlockType.TextLine.SP }
     * 
     */
    public TextBlockType.TextLine.SP createTextBlockTypeTextLineSP() {
        return new TextBlockType.TextLine.SP();
    }

    /**
     * Create an instance of {@link TextBlockType.TextLine.HYP }
     * 
     */
    public TextBlockType.TextLine.HYP createTextBlockTypeTextLineHYP() {
        return new TextBlockType.TextLine.HYP();
    }

    /**
     * Create an instance of {@link Alto.Layout.Page }
     * 
     */
    public Alto.Layout.Page createAltoLayoutPage() {
        return new Alto.Layout.Page();
    }

    /**
     * Create an instance of {@link Alto.Styles.TextStyle }
     * 
     */
    public Alto.Styles.TextStyle createAltoStylesTextStyle() {
        return new Alto.Styles.TextStyle();
    }

    /**
     * Create an instance of {@link Alto.Styles.ParagraphStyle }
     * 
     */
    public Alto.Styles.ParagraphStyle createAltoStylesParagraphStyle() {
        return new Alto.Styles.ParagraphStyle();
    }

    /**
     * Create an instance of {@link Alto.Description.OCRProcessing }
     * 
     */
    public Alto.Description.OCRProcessing createAltoDescriptionOCRProcessing() {
        return new Alto.Description.OCRProcessing();
    }

}
