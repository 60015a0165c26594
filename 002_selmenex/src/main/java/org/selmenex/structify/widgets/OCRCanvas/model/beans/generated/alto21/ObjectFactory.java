/*
 * Registers the schema's types with JAXB and gives a way to build each one. Each no-argument
 * create method returns a new, empty instance, including nested classes such as Alto.Layout.Page,
 * whose method names join the outer and inner class names. The five JAXBElement methods at the end
 * wrap a TagType under one of five element names, which lets one class stand for several
 * differently named elements inside TagsType. The QName constants and the XmlElementDecl
 * annotations must carry the same namespace and local name, or written and read documents will not
 * match.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName pairs the shared namespace with one element name and is reused on every call, so
     * all wrappers built by one method carry the same name.
     */
    private static final QName _TagsTypeOtherTag_QNAME = new QName("http://www.loc.gov/standards/alto/ns-v2#", "OtherTag");
    private static final QName _TagsTypeRoleTag_QNAME = new QName("http://www.loc.gov/standards/alto/ns-v2#", "RoleTag");
    private static final QName _TagsTypeNamedEntityTag_QNAME = new QName("http://www.loc.gov/standards/alto/ns-v2#", "NamedEntityTag");
    private static final QName _TagsTypeStructureTag_QNAME = new QName("http://www.loc.gov/standards/alto/ns-v2#", "StructureTag");
    private static final QName _TagsTypeLayoutTag_QNAME = new QName("http://www.loc.gov/standards/alto/ns-v2#", "LayoutTag");

    /**
     * Holds no state, so any number of instances behave the same.
     */
    public ObjectFactory() {
    }

    public Alto createAlto() {
        return new Alto();
    }

    public TagType createTagType() {
        return new TagType();
    }

    public StringType createStringType() {
        return new StringType();
    }

    public TextBlockType createTextBlockType() {
        return new TextBlockType();
    }

    /**
     * Nested beans are reached through their outer class, for example TextBlockType.TextLine here
     * and TextBlockType.TextLine.SP further down.
     */
    public TextBlockType.TextLine createTextBlockTypeTextLine() {
        return new TextBlockType.TextLine();
    }

    public Alto.Layout createAltoLayout() {
        return new Alto.Layout();
    }

    public Alto.Styles createAltoStyles() {
        return new Alto.Styles();
    }

    public Alto.Description createAltoDescription() {
        return new Alto.Description();
    }

    public TagsType createTagsType() {
        return new TagsType();
    }

    public ProcessingStepType createProcessingStepType() {
        return new ProcessingStepType();
    }

    public ShapeType createShapeType() {
        return new ShapeType();
    }

    public ProcessingSoftwareType createProcessingSoftwareType() {
        return new ProcessingSoftwareType();
    }

    public OcrProcessingType createOcrProcessingType() {
        return new OcrProcessingType();
    }

    public EllipseType createEllipseType() {
        return new EllipseType();
    }

    public SourceImageInformationType createSourceImageInformationType() {
        return new SourceImageInformationType();
    }

    public CircleType createCircleType() {
        return new CircleType();
    }

    public PolygonType createPolygonType() {
        return new PolygonType();
    }

    public FileIdentifierType createFileIdentifierType() {
        return new FileIdentifierType();
    }

    public GraphicalElementType createGraphicalElementType() {
        return new GraphicalElementType();
    }

    public ComposedBlockType createComposedBlockType() {
        return new ComposedBlockType();
    }

    public BlockType createBlockType() {
        return new BlockType();
    }

    public PageSpaceType createPageSpaceType() {
        return new PageSpaceType();
    }

    public IllustrationType createIllustrationType() {
        return new IllustrationType();
    }

    public TagType.XmlData createTagTypeXmlData() {
        return new TagType.XmlData();
    }

    public StringType.ALTERNATIVE createStringTypeALTERNATIVE() {
        return new StringType.ALTERNATIVE();
    }

    public TextBlockType.TextLine.SP createTextBlockTypeTextLineSP() {
        return new TextBlockType.TextLine.SP();
    }

    public TextBlockType.TextLine.HYP createTextBlockTypeTextLineHYP() {
        return new TextBlockType.TextLine.HYP();
    }

    public Alto.Layout.Page createAltoLayoutPage() {
        return new Alto.Layout.Page();
    }

    public Alto.Styles.TextStyle createAltoStylesTextStyle() {
        return new Alto.Styles.TextStyle();
    }

    public Alto.Styles.ParagraphStyle createAltoStylesParagraphStyle() {
        return new Alto.Styles.ParagraphStyle();
    }

    public Alto.Description.OCRProcessing createAltoDescriptionOCRProcessing() {
        return new Alto.Description.OCRProcessing();
    }

    /**
     * scope = TagsType.class limits this declaration to children of TagsType, so an OtherTag
     * element found anywhere else is not mapped by it.
     */
    @XmlElementDecl(namespace = "http://www.loc.gov/standards/alto/ns-v2#", name = "OtherTag", scope = TagsType.class)
    public JAXBElement<TagType> createTagsTypeOtherTag(TagType value) {
        // The JAXBElement carries the name, the declared type TagType, the scope TagsType and the
        // given value; marshalling it writes the value as an OtherTag element. The value is stored
        // as passed, with no null check here.
        return new JAXBElement<TagType>(_TagsTypeOtherTag_QNAME, TagType.class, TagsType.class, value);
    }

    @XmlElementDecl(namespace = "http://www.loc.gov/standards/alto/ns-v2#", name = "RoleTag", scope = TagsType.class)
    public JAXBElement<TagType> createTagsTypeRoleTag(TagType value) {
        // Same shape as the OtherTag wrapper with a different QName, so the same TagType written
        // through this method comes out as a RoleTag element.
        return new JAXBElement<TagType>(_TagsTypeRoleTag_QNAME, TagType.class, TagsType.class, value);
    }

    @XmlElementDecl(namespace = "http://www.loc.gov/standards/alto/ns-v2#", name = "NamedEntityTag", scope = TagsType.class)
    public JAXBElement<TagType> createTagsTypeNamedEntityTag(TagType value) {
        return new JAXBElement<TagType>(_TagsTypeNamedEntityTag_QNAME, TagType.class, TagsType.class, value);
    }

    @XmlElementDecl(namespace = "http://www.loc.gov/standards/alto/ns-v2#", name = "StructureTag", scope = TagsType.class)
    public JAXBElement<TagType> createTagsTypeStructureTag(TagType value) {
        return new JAXBElement<TagType>(_TagsTypeStructureTag_QNAME, TagType.class, TagsType.class, value);
    }

    @XmlElementDecl(namespace = "http://www.loc.gov/standards/alto/ns-v2#", name = "LayoutTag", scope = TagsType.class)
    public JAXBElement<TagType> createTagsTypeLayoutTag(TagType value) {
        // Last of the five wrappers. A new tag name would need a new QName constant, an
        // XmlElementDecl with the matching name and a method shaped like these.
        return new JAXBElement<TagType>(_TagsTypeLayoutTag_QNAME, TagType.class, TagsType.class, value);
    }
}
