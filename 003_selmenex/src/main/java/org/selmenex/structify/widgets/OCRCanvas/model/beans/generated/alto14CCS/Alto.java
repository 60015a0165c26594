/*
 * JAXB binding for the root alto element of an ALTO 1.4 file: an optional Description with a
 * measurement unit and OCR processing entries, and a Layout holding pages. Each page has four
 * margins and a print space, an ID, a physical image number, and optional float height and width.
 * The list getters create their lists on first call and return them live, while setters replace
 * single children or attributes. Unmarshalling fills the whole tree from the XML, and the setters
 * also allow a tree to be built in code.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for the root element alto of CCS docWORKS ALTO 1.4 (Styles are not bound).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "description",
        "layout"
})
@XmlRootElement(name = "alto")
public class Alto implements Serializable {

    // Optional element, so getDescription returns null for files without a Description.
    @XmlElement(name = "Description")
    protected Alto.Description description;
    // Marked required, but JAXB does not check this without a schema, so it can still be null
    // after unmarshalling a file that has no Layout.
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
            "ocrProcessing"
    })
    public static class Description implements Serializable {

        @XmlElement(name = "MeasurementUnit")
        protected Alto.Description.MeasurementUnits measurementUnit;
        // Repeatable element; its entries appear in the list in document order.
        @XmlElement(name = "OCRProcessing")
        protected List<Alto.Description.OCRProcessing> ocrProcessing;

        public Alto.Description.MeasurementUnits getMeasurementUnit() {
            return measurementUnit;
        }

        public void setMeasurementUnit(Alto.Description.MeasurementUnits value) {
            this.measurementUnit = value;
        }

        // Creates the list on first call and returns it live; there is no setter, so OCR
        // processing entries are added through this list.
        public List<Alto.Description.OCRProcessing> getOCRProcessing() {
            if (ocrProcessing == null) {
                ocrProcessing = new ArrayList<Alto.Description.OCRProcessing>();
            }
            return this.ocrProcessing;
        }

        // Extends OcrProcessingType and adds only the required ID attribute, an XML ID whose
        // whitespace the adapter collapses on reading.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OCRProcessing extends OcrProcessingType implements Serializable {

            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;

            public void setID(String value) {
                this.id = value;
            }

        }

        // Each constant stores its XML spelling; JAXB maps values through XmlEnumValue, while the
        // stored value is what toString returns.
        @XmlType(name = "")
        @XmlEnum
        public enum MeasurementUnits {

            @XmlEnumValue("pixel")
            PIXEL("pixel"),
            @XmlEnumValue("mm10")
            MM_10("mm10"),
            @XmlEnumValue("inch1200")
            INCH_1200("inch1200");
            private final String value;

            MeasurementUnits(String v) {
                value = v;
            }

            /** @return the XML value ("pixel", "mm10", "inch1200") */
            @Override
            public String toString() {
                return value;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "page"
    })
    public static class Layout implements Serializable {

        // Required, repeatable element; each Page element becomes one entry, in document order.
        @XmlElement(name = "Page", required = true)
        protected List<Alto.Layout.Page> page;

        // No setter exists, so pages are added to this live list, which is created empty on first
        // call.
        public List<Alto.Layout.Page> getPage() {
            if (page == null) {
                page = new ArrayList<Alto.Layout.Page>();
            }
            return this.page;
        }

        /**
         * HEIGHT and WIDTH are xsd:int in ALTO 1.4; they are read as float so that decimal values do not abort the unmarshalling.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "topMargin",
                "leftMargin",
                "rightMargin",
                "bottomMargin",
                "printSpace"
        })
        public static class Page implements Serializable {

            // Each margin and the print space is optional and stays null when its element is
            // absent.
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
            // Required XML ID, with whitespace collapsed by the adapter when read.
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            // Boxed, so absence can be told apart from 0 in the field, even though the getters
            // below report both cases as 0.
            @XmlAttribute(name = "HEIGHT")
            protected Float height;
            @XmlAttribute(name = "WIDTH")
            protected Float width;
            // Primitive int, so a missing attribute leaves 0 rather than null; there is no getter
            // for it.
            @XmlAttribute(name = "PHYSICAL_IMG_NR", required = true)
            protected int physicalimgnr;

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

            public PageSpaceType getPrintSpace() {
                return printSpace;
            }

            // Among the space children, only printSpace has a setter.
            public void setPrintSpace(PageSpaceType value) {
                this.printSpace = value;
            }

            public void setID(String value) {
                this.id = value;
            }

            /** @return the height, 0 if the attribute is absent */
            public float getHEIGHT() {
                return (height == null) ? 0 : height;
            }

            // Always stores a non-null value, so the attribute is written when the page is
            // marshalled.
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

            public void setPHYSICALIMGNR(int value) {
                this.physicalimgnr = value;
            }

        }

    }

}
