/*
 * Gives JAXB a registry for this package: each method builds one empty bound object, nested types
 * included, with no setup beyond the no-argument constructor, so a context created on the package
 * can find every class from here.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Object factory for the CCS docWORKS ALTO 1.4 classes (namespace http://schema.ccs-gmbh.com/ALTO).
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    public Alto createAlto() {
        return new Alto();
    }

    /**
     * Nested classes get their own factory methods, each named by joining the enclosing class
     * names.
     */
    public Alto.Description createAltoDescription() {
        return new Alto.Description();
    }

    public Alto.Description.OCRProcessing createAltoDescriptionOCRProcessing() {
        return new Alto.Description.OCRProcessing();
    }

    public Alto.Layout createAltoLayout() {
        return new Alto.Layout();
    }

    public Alto.Layout.Page createAltoLayoutPage() {
        return new Alto.Layout.Page();
    }

    public OcrProcessingType createOcrProcessingType() {
        return new OcrProcessingType();
    }

    public ProcessingStepType createProcessingStepType() {
        return new ProcessingStepType();
    }

    public ProcessingSoftwareType createProcessingSoftwareType() {
        return new ProcessingSoftwareType();
    }

    public PageSpaceType createPageSpaceType() {
        return new PageSpaceType();
    }

    /**
     * Returns a plain BlockType, the common parent type of the entries that composed blocks and
     * page spaces list.
     */
    public BlockType createBlockType() {
        return new BlockType();
    }

    public TextBlockType createTextBlockType() {
        return new TextBlockType();
    }

    public TextBlockType.TextLine createTextBlockTypeTextLine() {
        return new TextBlockType.TextLine();
    }

    /**
     * SP has no fields, so the object this returns only marks a space between words in a line.
     */
    public TextBlockType.TextLine.SP createTextBlockTypeTextLineSP() {
        return new TextBlockType.TextLine.SP();
    }

    public StringType createStringType() {
        return new StringType();
    }

    public IllustrationType createIllustrationType() {
        return new IllustrationType();
    }

    public GraphicalElementType createGraphicalElementType() {
        return new GraphicalElementType();
    }

    public ComposedBlockType createComposedBlockType() {
        return new ComposedBlockType();
    }

}
