/*
 * Builds empty instances of the package's bean classes, and wraps values in JAXBElement where an
 * element name alone does not fix the Java type. The XmlRegistry annotation lets a JAXBContext
 * built for this package find the factory and read its element declarations. The no-argument
 * create methods only call a constructor, so fields start null and lists are made lazily by their
 * own getters. The five QName constants feed the wrapper methods at the end. Each wrapper pairs a
 * name, a value type and the enclosing class that scopes the declaration.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * All five names share one namespace URI and differ only in the local part. The charParams
	 * name is used by two declarations with different scopes.
	 */
	private final static QName _SeparatorBlockTypeEnd_QNAME = new QName("http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", "end");
	private final static QName _SeparatorBlockTypeStart_QNAME = new QName("http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", "start");
	/**
	 * Serves both WordRecognitionVariant.VariantText and FormattingType, because both declare a
	 * charParams element under the identical name.
	 */
	private final static QName _WordRecognitionVariantVariantTextCharParams_QNAME = new QName("http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", "charParams");
	private final static QName _CharParamsTypeCharRecVariants_QNAME = new QName("http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", "charRecVariants");
	private final static QName _FormattingTypeWordRecVariants_QNAME = new QName("http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", "wordRecVariants");

	/**
	 * Each call returns a new object. Nothing is cached or shared between calls, so two calls
	 * never hand back the same instance.
	 */
	public Document createDocument() {
		return new Document();
	}

	public TableType createTableType() {
		return new TableType();
	}

	public FormattingType createFormattingType() {
		return new FormattingType();
	}

	public TextStreamType createTextStreamType() {
		return new TextStreamType();
	}

	public BlockType createBlockType() {
		return new BlockType();
	}

	/**
	 * Nested static classes are created the same way. The method name joins the outer and inner
	 * class names, for example BlockType.Region becomes createBlockTypeRegion.
	 */
	public BlockType.Region createBlockTypeRegion() {
		return new BlockType.Region();
	}

	public TableRowType createTableRowType() {
		return new TableRowType();
	}

	public WordRecognitionVariant createWordRecognitionVariant() {
		return new WordRecognitionVariant();
	}

	public CharParamsType createCharParamsType() {
		return new CharParamsType();
	}

	public Document.DocumentData createDocumentDocumentData() {
		return new Document.DocumentData();
	}

	public Document.Page createDocumentPage() {
		return new Document.Page();
	}

	public BarcodeType createBarcodeType() {
		return new BarcodeType();
	}

	public CharRecognitionVariant createCharRecognitionVariant() {
		return new CharRecognitionVariant();
	}

	public TextType createTextType() {
		return new TextType();
	}

	public PageElementType createPageElementType() {
		return new PageElementType();
	}

	public PageStreamType createPageStreamType() {
		return new PageStreamType();
	}

	public LineType createLineType() {
		return new LineType();
	}

	public CaptionType createCaptionType() {
		return new CaptionType();
	}

	public ParagraphType createParagraphType() {
		return new ParagraphType();
	}

	public PageSectionType createPageSectionType() {
		return new PageSectionType();
	}

	public SeparatorBlockType createSeparatorBlockType() {
		return new SeparatorBlockType();
	}

	public FontStyleType createFontStyleType() {
		return new FontStyleType();
	}

	public SectionType createSectionType() {
		return new SectionType();
	}

	public Point createPoint() {
		return new Point();
	}

	public ParagraphStyleType createParagraphStyleType() {
		return new ParagraphStyleType();
	}

	public PictureType createPictureType() {
		return new PictureType();
	}

	public TableType.TableCell createTableTypeTableCell() {
		return new TableType.TableCell();
	}

	/**
	 * Overloaded by the one-argument createFormattingTypeWordRecVariants below. This version
	 * returns a fresh empty bean, while that one wraps an existing bean in a named element.
	 */
	public FormattingType.WordRecVariants createFormattingTypeWordRecVariants() {
		return new FormattingType.WordRecVariants();
	}

	public TextStreamType.MainText createTextStreamTypeMainText() {
		return new TextStreamType.MainText();
	}

	public TextStreamType.ElemId createTextStreamTypeElemId() {
		return new TextStreamType.ElemId();
	}

	public BlockType.SeparatorsBox createBlockTypeSeparatorsBox() {
		return new BlockType.SeparatorsBox();
	}

	public BlockType.Region.Rect createBlockTypeRegionRect() {
		return new BlockType.Region.Rect();
	}

	public TableRowType.Cell createTableRowTypeCell() {
		return new TableRowType.Cell();
	}

	public WordRecognitionVariant.VariantText createWordRecognitionVariantVariantText() {
		return new WordRecognitionVariant.VariantText();
	}

	/**
	 * Same overload pattern as createFormattingTypeWordRecVariants. With no argument it makes the
	 * bean; given a bean, the later method returns a JAXBElement around it.
	 */
	public CharParamsType.CharRecVariants createCharParamsTypeCharRecVariants() {
		return new CharParamsType.CharRecVariants();
	}

	public Document.DocumentData.ParagraphStyles createDocumentDocumentDataParagraphStyles() {
		return new Document.DocumentData.ParagraphStyles();
	}

	public Document.DocumentData.Sections createDocumentDocumentDataSections() {
		return new Document.DocumentData.Sections();
	}

	/**
	 * The scope limits this declaration to content inside SeparatorBlockType. Both start and end
	 * carry a Point, so only the QName tells the two slots apart when marshalling.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "end", scope = SeparatorBlockType.class)
	public JAXBElement<Point> createSeparatorBlockTypeEnd(Point value) {
		return new JAXBElement<Point>(_SeparatorBlockTypeEnd_QNAME, Point.class, SeparatorBlockType.class, value);
	}

	/**
	 * Mirrors createSeparatorBlockTypeEnd with the start name. Swapping the two QName constants
	 * would silently exchange start and end in the XML.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "start", scope = SeparatorBlockType.class)
	public JAXBElement<Point> createSeparatorBlockTypeStart(Point value) {
		return new JAXBElement<Point>(_SeparatorBlockTypeStart_QNAME, Point.class, SeparatorBlockType.class, value);
	}

	/**
	 * Scoped to VariantText. The same QName is declared again for FormattingType, and JAXB chooses
	 * between the two declarations by the class that encloses the element.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "charParams", scope = WordRecognitionVariant.VariantText.class)
	public JAXBElement<CharParamsType> createWordRecognitionVariantVariantTextCharParams(CharParamsType value) {
		return new JAXBElement<CharParamsType>(_WordRecognitionVariantVariantTextCharParams_QNAME, CharParamsType.class, WordRecognitionVariant.VariantText.class, value);
	}

	/**
	 * The declared type is the nested CharRecVariants class and the scope is its outer
	 * CharParamsType. The element is therefore recognised only inside a charParams element.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "charRecVariants", scope = CharParamsType.class)
	public JAXBElement<CharParamsType.CharRecVariants> createCharParamsTypeCharRecVariants(CharParamsType.CharRecVariants value) {
		return new JAXBElement<CharParamsType.CharRecVariants>(_CharParamsTypeCharRecVariants_QNAME, CharParamsType.CharRecVariants.class, CharParamsType.class, value);
	}

	/**
	 * Reuses the VariantText charParams constant because the name is identical. Only the scope
	 * argument, FormattingType.class, differs from the earlier method.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "charParams", scope = FormattingType.class)
	public JAXBElement<CharParamsType> createFormattingTypeCharParams(CharParamsType value) {
		return new JAXBElement<CharParamsType>(_WordRecognitionVariantVariantTextCharParams_QNAME, CharParamsType.class, FormattingType.class, value);
	}

	/**
	 * A new JAXBElement is built on every call around the given value. The scope, FormattingType,
	 * matches the class that owns the WordRecVariants type.
	 */
	@XmlElementDecl(namespace = "http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml", name = "wordRecVariants", scope = FormattingType.class)
	public JAXBElement<FormattingType.WordRecVariants> createFormattingTypeWordRecVariants(FormattingType.WordRecVariants value) {
		return new JAXBElement<FormattingType.WordRecVariants>(_FormattingTypeWordRecVariants_QNAME, FormattingType.WordRecVariants.class, FormattingType.class, value);
	}

}
