/*
 * Binds the root alto element of ALTO 2.1 documents as a tree of nested classes. A document reads
 * top down: the optional Description with its measurement unit and OCR processing records,
 * optional Styles and Tags, then the required Layout, whose pages each hold up to four margins and
 * a print space. IDs on OCR processing records, styles and pages are XmlID fields, so IDREF values
 * elsewhere in the document resolve to these objects during unmarshalling. The list getters create
 * their lists lazily and return them live.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the ALTO 2.1 root element alto.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "description",
        "styles",
        "tags",
        "layout"
})
@XmlRootElement(name = "alto")
public class Alto implements Serializable {

    // Null when the document has no Description element; the same holds for Styles and Tags.
    @XmlElement(name = "Description")
    protected Alto.Description description;
    @XmlElement(name = "Styles")
    protected Alto.Styles styles;
    @XmlElement(name = "Tags")
    protected TagsType tags;
    // Marked required in the schema metadata, but JAXB does not enforce that while unmarshalling
    // unless a schema is set, so layout can still be null.
    @XmlElement(name = "Layout", required = true)
    protected Alto.Layout layout;

    public Alto.Description getDescription() {
        return description;
    }

    public void setDescription(Alto.Description value) {
        this.description = value;
    }

    public Alto.Layout getLayout() {
        return layout;
    }

    public void setLayout(Alto.Layout value) {
        this.layout = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "measurementUnit",
            "sourceImageInformation",
            "ocrProcessing"
    })
    public static class Description implements Serializable {

        @XmlElement(name = "MeasurementUnit")
        protected String measurementUnit;
        // No annotation names this element, so its element name is taken from the field name.
        protected SourceImageInformationType sourceImageInformation;
        // Repeated OCRProcessing elements collect here in document order, one entry per processing
        // record.
        @XmlElement(name = "OCRProcessing")
        protected List<Alto.Description.OCRProcessing> ocrProcessing;

        public String getMeasurementUnit() {
            return measurementUnit;
        }

        public void setMeasurementUnit(String value) {
            this.measurementUnit = value;
        }

        // Creates the list on first call, so an absent element gives an empty list rather than
        // null, and adding to it changes the document.
        public List<Alto.Description.OCRProcessing> getOCRProcessing() {
            if (ocrProcessing == null) {
                ocrProcessing = new ArrayList<Alto.Description.OCRProcessing>();
            }
            return this.ocrProcessing;
        }

        // Adds a required ID to the processing-step content inherited from OcrProcessingType.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OCRProcessing extends OcrProcessingType implements Serializable {

            /**
             * XmlID registers this record under its ID, so IDREF values pointing at it resolve to
             * this object; the adapter first trims and collapses whitespace.
             */
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;

            public void setID(String value) {
                this.id = value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "textStyle",
            "paragraphStyle"
    })
    public static class Styles implements Serializable {

        @XmlElement(name = "TextStyle")
        protected List<Alto.Styles.TextStyle> textStyle;
        @XmlElement(name = "ParagraphStyle")
        protected List<Alto.Styles.ParagraphStyle> paragraphStyle;

        /** Target of the STYLEREFS of TextLine, String and PageSpaceType. */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TextStyle implements Serializable {

            /**
             * XML IDs share one space across the document, so a style ID must not repeat a page or
             * block ID.
             */
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;

        }

        /** Target of the STYLEREFS of TextLine, String and PageSpaceType. */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ParagraphStyle implements Serializable {

            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "page"
    })
    public static class Layout implements Serializable {

        // Filled in document order, so index 0 is the first Page element.
        @XmlElement(name = "Page", required = true)
        protected List<Alto.Layout.Page> page;

        public List<Alto.Layout.Page> getPage() {
            if (page == null) {
                page = new ArrayList<Alto.Layout.Page>();
            }
            return this.page;
        }

        // One page: up to four margins around a print space, each a PageSpaceType that stays null
        // when its element is absent, plus an ID, an optional size and the physical image number.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "topMargin",
                "leftMargin",
                "rightMargin",
                "bottomMargin",
                "printSpace"
        })
        public static class Page implements Serializable {

            @XmlElement(name = "TopMargin")
            protected PageSpaceType topMargin;
            @XmlElement(name = "LeftMargin")
            protected PageSpaceType leftMargin;
            @XmlElement(name = "RightMargin")
            protected PageSpaceType rightMargin;
            @XmlElement(name = "BottomMargin")
            protected PageSpaceType bottomMargin;
            @XmlElement(name = "PrintSpace")
            protected PageSpaceType printSpace;
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            // Boxed, so an absent HEIGHT or WIDTH stays null; the getters below turn null into 0.
            @XmlAttribute(name = "HEIGHT")
            protected Float height;
            @XmlAttribute(name = "WIDTH")
            protected Float width;
            // Read as a primitive float, so 3 in the document arrives as 3.0f, and an absent
            // attribute leaves 0.
            @XmlAttribute(name = "PHYSICAL_IMG_NR", required = true)
            protected float physicalimgnr;

            public PageSpaceType getTopMargin() {
                return topMargin;
            }

            public PageSpaceType getLeftMargin() {
                return leftMargin;
            }

            public PageSpaceType getRightMargin() {
                return rightMargin;
            }

            public PageSpaceType getBottomMargin() {
                return bottomMargin;
            }

            // Null when the page has no PrintSpace element.
            public PageSpaceType getPrintSpace() {
                return printSpace;
            }

            public void setPrintSpace(PageSpaceType value) {
                this.printSpace = value;
            }

            public void setID(String value) {
                this.id = value;
            }

            /** @return the height, 0 if the attribute is absent */
            public float getHEIGHT() {
                // Because null maps to 0, a page with HEIGHT="0" and a page without HEIGHT read
                // the same; setHEIGHT always stores a non-null value.
                return (height == null) ? 0 : height;
            }

            public void setHEIGHT(float value) {
                this.height = value;
            }

            /** @return the width, 0 if the attribute is absent */
            public float getWIDTH() {
                return (width == null) ? 0 : width;
            }

            public void setWIDTH(float value) {
                this.width = value;
            }

            public void setPHYSICALIMGNR(float value) {
                this.physicalimgnr = value;
            }

        }

    }

}
