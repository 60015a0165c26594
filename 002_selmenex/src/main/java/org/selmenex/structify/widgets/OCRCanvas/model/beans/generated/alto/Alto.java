package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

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
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Root of the document tree, bound to the element "alto" with no namespace. Access is by field, so
 * the getters and setters below play no part in marshalling. propOrder always writes the children
 * as Description, Styles, Layout, whatever order they were set in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "description",
        "styles",
        "layout"
})
@XmlRootElement(name = "alto")
public class Alto implements Serializable
{

    // Optional. While this is null, the Description element is left out of the output.
    @XmlElement(name = "Description")
    protected Alto.Description description;
    // Optional like Description. Null leaves the Styles element out.
    @XmlElement(name = "Styles")
    protected Styles styles;
    // Marked required, but unmarshalling without schema validation still leaves this null when
    // Layout is missing. Readers should check isSetLayout before walking the pages.
    @XmlElement(name = "Layout", required = true)
    protected Alto.Layout layout;

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link Alto.Description }
     */
    public Alto.Description getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *              {@link Alto.Description }
     */
    public void setDescription(Alto.Description value)
    {
        this.description = value;
    }

    // This is only a null test. An empty Description object still counts as set and is written as
    // an empty element.
    public boolean isSetDescription()
    {
        return (this.description != null);
    }

    /**
     * Gets the value of the styles property.
     *
     * @return possible object is
     * {@link Styles }
     */
    public Styles getStyles()
    {
        return styles;
    }

    /**
     * Sets the value of the styles property.
     *
     * @param value allowed object is
     *              {@link Styles }
     */
    public void setStyles(Styles value)
    {
        this.styles = value;
    }

    public boolean isSetStyles()
    {
        return (this.styles != null);
    }

    /**
     * Gets the value of the layout property.
     *
     * @return possible object is
     * {@link Alto.Layout }
     */
    public Alto.Layout getLayout()
    {
        return layout;
    }

    /**
     * Sets the value of the layout property.
     *
     * @param value allowed object is
     *              {@link Alto.Layout }
     */
    public void setLayout(Alto.Layout value)
    {
        this.layout = value;
    }

    public boolean isSetLayout()
    {
        return (this.layout != null);
    }


    // Holds the pages in document order. The lists in this class are created by their getters on
    // first use and have no setter. Callers add to the returned list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "page"
    })
    public static class Layout implements Serializable
    {

        // required only describes the schema. A null or empty list marshals with no Page element
        // at all.
        @XmlElement(name = "Page", required = true)
        protected List<Page> page;
        // Each entry is the referenced object itself, not its ID text. On unmarshal, every
        // whitespace-separated token is resolved to the object whose @XmlID field holds that
        // value, such as a TextStyle or ParagraphStyle. On marshal, each entry's ID is written
        // back. Entries therefore need an @XmlID field, and the objects they point to must also be
        // marshalled in the same document.
        @XmlAttribute(name = "STYLEREFS")
        @XmlIDREF
        @XmlSchemaType(name = "IDREFS")
        protected List<Object> stylerefs;

        /**
         * Gets the value of the page property.
         *
         *
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the page property.
         *
         *
         * For example, to add a new item, do as follows:
         * <pre>
         * getPage().add(newItem);
         * </pre>
         *
         *
         * Objects of the following type(s) are allowed in the list
         * {@link Page }
         *
         *
         */
        public List<Page> getPage()
        {
            // Because the list is created here on first use, this getter never returns null.
            // Calling it leaves the field non-null even if nothing is added.
            if (page == null) {
                page = new ArrayList<Page>();
            }
            return this.page;
        }

        public boolean isSetPage()
        {
            // An empty list counts as unset. isSetPage stays false after getPage() until a page is
            // actually added.
            return ((this.page != null)
                    && (!this.page.isEmpty()));
        }

        // Drops the list. A list obtained earlier from getPage is detached, and later edits to it
        // no longer reach this object.
        public void unsetPage()
        {
            this.page = null;
        }

        /**
         * Gets the value of the stylerefs property.
         *
         *
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the stylerefs property.
         *
         *
         * For example, to add a new item, do as follows:
         * <pre>
         * getSTYLEREFS().add(newItem);
         * </pre>
         *
         *
         * Objects of the following type(s) are allowed in the list
         * {@link Object }
         *
         *
         */
        public List<Object> getSTYLEREFS()
        {
            // Created on first use like the page list, so this never returns null.
            if (stylerefs == null) {
                stylerefs = new ArrayList<Object>();
            }
            return this.stylerefs;
        }

        public boolean isSetSTYLEREFS()
        {
            return ((this.stylerefs != null)
                    && (!this.stylerefs.isEmpty()));
        }

        // A list obtained earlier from getSTYLEREFS is detached by this call.
        public void unsetSTYLEREFS()
        {
            this.stylerefs = null;
        }


        /**
         * <p>Java-Klasse fuer anonymous complex type.
         * <p>
         * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}TopMargin" minOccurs="0"/>
         *         &lt;element ref="{}LeftMargin" minOccurs="0"/>
         *         &lt;element ref="{}RightMargin" minOccurs="0"/>
         *         &lt;element ref="{}BottomMargin" minOccurs="0"/>
         *         &lt;element ref="{}PrintSpace" minOccurs="0"/>
         *       &lt;/sequence>
         *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
         *       &lt;attribute name="PAGECLASS" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="STYLEREFS" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
         *       &lt;attribute name="HEIGHT" type="{http://www.w3.org/2001/XMLSchema}integer" />
         *       &lt;attribute name="WIDTH" type="{http://www.w3.org/2001/XMLSchema}integer" />
         *       &lt;attribute name="PHYSICAL_IMG_NR" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
         *       &lt;attribute name="PRINTED_IMG_NR" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="QUALITY" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="QUALITY_DETAIL" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="POSITION" type="{http://www.w3.org/2001/XMLSchema}string" />
         *       &lt;attribute name="PROCESSING" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
         *       &lt;attribute name="ACCURACY" type="{http://www.w3.org/2001/XMLSchema}float" />
         *       &lt;attribute name="PC" type="{http://www.w3.org/2001/XMLSchema}float" />
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "topMargin",
                "leftMargin",
                "rightMargin",
                "bottomMargin",
                "printSpace"
        })
        public static class Page implements Serializable
        {

            // Each margin and the PrintSpace are optional. propOrder writes them as top, left,
            // right, bottom, then PrintSpace.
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
            // CollapsedStringAdapter trims the value and collapses inner whitespace on unmarshal,
            // so " P1 " is read as "P1". @XmlID makes this the key that IDREF attributes resolve
            // against, so it must be unique across the whole document.
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            @XmlAttribute(name = "PAGECLASS")
            protected String pageclass;
            @XmlAttribute(name = "STYLEREFS")
            @XmlIDREF
            @XmlSchemaType(name = "IDREFS")
            protected List<Object> stylerefs;
            // Boxed so an absent attribute stays null, which getHEIGHT hides by returning 0. An
            // attribute value of "2000" is read as 2000.0f.
            @XmlAttribute(name = "HEIGHT")
            protected Float height;
            @XmlAttribute(name = "WIDTH")
            protected Float width;
            // This is a primitive. A missing attribute leaves 0 and cannot be told apart from an
            // explicit 0, which is why isSetPHYSICALIMGNR always answers true.
            @XmlAttribute(name = "PHYSICAL_IMG_NR", required = true)
            protected int physicalimgnr;
            @XmlAttribute(name = "PRINTED_IMG_NR")
            protected String printedimgnr;
            @XmlAttribute(name = "QUALITY")
            protected String quality;
            @XmlAttribute(name = "QUALITY_DETAIL")
            protected String qualitydetail;
            @XmlAttribute(name = "POSITION")
            protected String position;
            // Holds the referenced object, resolved from the ID text on unmarshal in the same way
            // as STYLEREFS. On marshal, the object's @XmlID value is written, so the object must
            // have one.
            @XmlAttribute(name = "PROCESSING")
            @XmlIDREF
            @XmlSchemaType(name = "IDREF")
            protected Object processing;
            // Boxed for the same reason as HEIGHT. getACCURACY returns 0 when the attribute is
            // absent.
            @XmlAttribute(name = "ACCURACY")
            protected Float accuracy;
            @XmlAttribute(name = "PC")
            protected Float pc;

            /**
             * Gets the value of the topMargin property.
             *
             * @return possible object is
             * {@link PageSpaceType }
             */
            public PageSpaceType getTopMargin()
            {
                return topMargin;
            }

            /**
             * Sets the value of the topMargin property.
             *
             * @param value allowed object is
             *              {@link PageSpaceType }
             */
            public void setTopMargin(PageSpaceType value)
            {
                this.topMargin = value;
            }

            public boolean isSetTopMargin()
            {
                return (this.topMargin != null);
            }

            /**
             * Gets the value of the leftMargin property.
             *
             * @return possible object is
             * {@link PageSpaceType }
             */
            public PageSpaceType getLeftMargin()
            {
                return leftMargin;
            }

            /**
             * Sets the value of the leftMargin property.
             *
             * @param value allowed object is
             *              {@link PageSpaceType }
             */
            public void setLeftMargin(PageSpaceType value)
            {
                this.leftMargin = value;
            }

            public boolean isSetLeftMargin()
            {
                return (this.leftMargin != null);
            }

            /**
             * Gets the value of the rightMargin property.
             *
             * @return possible object is
             * {@link PageSpaceType }
             */
            public PageSpaceType getRightMargin()
            {
                return rightMargin;
            }

            /**
             * Sets the value of the rightMargin property.
             *
             * @param value allowed object is
             *              {@link PageSpaceType }
             */
            public void setRightMargin(PageSpaceType value)
            {
                this.rightMargin = value;
            }

            public boolean isSetRightMargin()
            {
                return (this.rightMargin != null);
            }

            /**
             * Gets the value of the bottomMargin property.
             *
             * @return possible object is
             * {@link PageSpaceType }
             */
            public PageSpaceType getBottomMargin()
            {
                return bottomMargin;
            }

            /**
             * Sets the value of the bottomMargin property.
             *
             * @param value allowed object is
             *              {@link PageSpaceType }
             */
            public void setBottomMargin(PageSpaceType value)
            {
                this.bottomMargin = value;
            }

            public boolean isSetBottomMargin()
            {
                return (this.bottomMargin != null);
            }

            /**
             * Gets the value of the printSpace property.
             *
             * @return possible object is
             * {@link PageSpaceType }
             */
            public PageSpaceType getPrintSpace()
            {
                return printSpace;
            }

            /**
             * Sets the value of the printSpace property.
             *
             * @param value allowed object is
             *              {@link PageSpaceType }
             */
            public void setPrintSpace(PageSpaceType value)
            {
                this.printSpace = value;
            }

            public boolean isSetPrintSpace()
            {
                return (this.printSpace != null);
            }

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getID()
            {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setID(String value)
            {
                this.id = value;
            }

            public boolean isSetID()
            {
                return (this.id != null);
            }

            /**
             * Gets the value of the pageclass property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getPAGECLASS()
            {
                return pageclass;
            }

            /**
             * Sets the value of the pageclass property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setPAGECLASS(String value)
            {
                this.pageclass = value;
            }

            public boolean isSetPAGECLASS()
            {
                return (this.pageclass != null);
            }

            /**
             * Gets the value of the stylerefs property.
             *
             *
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the stylerefs property.
             *
             *
             * For example, to add a new item, do as follows:
             * <pre>
             * getSTYLEREFS().add(newItem);
             * </pre>
             *
             *
             * Objects of the following type(s) are allowed in the list
             * {@link Object }
             *
             *
             */
            public List<Object> getSTYLEREFS()
            {
                if (stylerefs == null) {
                    stylerefs = new ArrayList<Object>();
                }
                return this.stylerefs;
            }

            public boolean isSetSTYLEREFS()
            {
                return ((this.stylerefs != null)
                        && (!this.stylerefs.isEmpty()));
            }

            public void unsetSTYLEREFS()
            {
                this.stylerefs = null;
            }

            /**
             * Gets the value of the height property.
             *
             * @return the height
             */
            public float getHEIGHT()
            {
                // An absent height reads as 0, so a 0 here may mean "missing". Use isSetHEIGHT to
                // tell the two apart.
                return (height == null) ? 0 : height;
            }

            /**
             * Sets the value of the height property.
             *
             * @param value the height
             */
            public void setHEIGHT(float value)
            {
                // The value is autoboxed, so even setting 0 makes isSetHEIGHT true. Only
                // unsetHEIGHT clears it.
                this.height = value;
            }

            public boolean isSetHEIGHT()
            {
                return (this.height != null);
            }

            public void unsetHEIGHT()
            {
                this.height = null;
            }

            /**
             * Gets the value of the width property.
             *
             * @return the width
             */
            public float getWIDTH()
            {
                // Same mapping as getHEIGHT: an absent width reads as 0.
                return (width == null) ? 0 : width;
            }

            /**
             * Sets the value of the width property.
             *
             * @param value the width
             */
            public void setWIDTH(float value)
            {
                this.width = value;
            }

            public boolean isSetWIDTH()
            {
                return (this.width != null);
            }

            public void unsetWIDTH()
            {
                this.width = null;
            }

            /**
             * Gets the value of the physicalimgnr property.
             *
             * @return the physical image number
             */
            public int getPHYSICALIMGNR()
            {
                return physicalimgnr;
            }

            /**
             * Sets the value of the physicalimgnr property.
             *
             * @param value the physical image number
             */
            public void setPHYSICALIMGNR(int value)
            {
                this.physicalimgnr = value;
            }

            // Always true, because the field is a primitive int and has no unset state.
            public boolean isSetPHYSICALIMGNR()
            {
                return true;
            }

            /**
             * Gets the value of the printedimgnr property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getPRINTEDIMGNR()
            {
                return printedimgnr;
            }

            /**
             * Sets the value of the printedimgnr property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setPRINTEDIMGNR(String value)
            {
                this.printedimgnr = value;
            }

            public boolean isSetPRINTEDIMGNR()
            {
                return (this.printedimgnr != null);
            }

            /**
             * Gets the value of the quality property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getQUALITY()
            {
                return quality;
            }

            /**
             * Sets the value of the quality property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setQUALITY(String value)
            {
                this.quality = value;
            }

            public boolean isSetQUALITY()
            {
                return (this.quality != null);
            }

            /**
             * Gets the value of the qualitydetail property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getQUALITYDETAIL()
            {
                return qualitydetail;
            }

            /**
             * Sets the value of the qualitydetail property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setQUALITYDETAIL(String value)
            {
                this.qualitydetail = value;
            }

            public boolean isSetQUALITYDETAIL()
            {
                return (this.qualitydetail != null);
            }

            /**
             * Gets the value of the position property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getPOSITION()
            {
                return position;
            }

            /**
             * Sets the value of the position property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setPOSITION(String value)
            {
                this.position = value;
            }

            public boolean isSetPOSITION()
            {
                return (this.position != null);
            }

            /**
             * Gets the value of the processing property.
             *
             * @return possible object is
             * {@link Object }
             */
            public Object getPROCESSING()
            {
                return processing;
            }

            /**
             * Sets the value of the processing property.
             *
             * @param value allowed object is
             *              {@link Object }
             */
            public void setPROCESSING(Object value)
            {
                this.processing = value;
            }

            public boolean isSetPROCESSING()
            {
                return (this.processing != null);
            }

            /**
             * Gets the value of the accuracy property.
             *
             * @return possible object is
             * {@link Float }
             */
            public float getACCURACY()
            {
                // Returns 0 when the attribute is absent. isSetACCURACY tells that apart from a
                // real 0.
                return (accuracy == null) ? 0 : accuracy;
            }

            /**
             * Sets the value of the accuracy property.
             *
             * @param value allowed object is
             *              {@link Float }
             */
            public void setACCURACY(float value)
            {
                // Even 0 counts as set afterwards. Only unsetACCURACY returns the attribute to
                // absent.
                this.accuracy = value;
            }

            public boolean isSetACCURACY()
            {
                return (this.accuracy != null);
            }

            public void unsetACCURACY()
            {
                this.accuracy = null;
            }

            /**
             * Gets the value of the pc property.
             *
             * @return possible object is
             * {@link Float }
             */
            public float getPC()
            {
                // Same absent-to-0 mapping as getACCURACY.
                return (pc == null) ? 0 : pc;
            }

            /**
             * Sets the value of the pc property.
             *
             * @param value allowed object is
             *              {@link Float }
             */
            public void setPC(float value)
            {
                this.pc = value;
            }

            public boolean isSetPC()
            {
                return (this.pc != null);
            }

            public void unsetPC()
            {
                this.pc = null;
            }

        }

    }

    /**
     * <p>Java-Klasse fuer anonymous complex type.
     * <p>
     * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}MeasurementUnit" minOccurs="0"/>
     *         &lt;element ref="{}sourceImageInformation" minOccurs="0"/>
     *         &lt;element ref="{}OCRProcessing" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "measurementUnit",
            "sourceImageInformation",
            "ocrProcessing"
    })
    public static class Description implements Serializable
    {

        // The element text is matched against the @XmlEnumValue strings, not the Java constant
        // names.
        @XmlElement(name = "MeasurementUnit")
        protected Description.MeasurementUnits measurementUnit;
        // This field has no annotation. With field access the element name defaults to the field
        // name, sourceImageInformation, in lower camel case unlike its siblings.
        protected SourceImageInformationType sourceImageInformation;
        // Each entry becomes one OCRProcessing element, in list order.
        @XmlElement(name = "OCRProcessing")
        protected List<Description.OCRProcessing> ocrProcessing;

        /**
         * Gets the value of the measurementUnit property.
         *
         * @return possible object is
         * {@link Description.MeasurementUnits }
         */
        public Description.MeasurementUnits getMeasurementUnit()
        {
            return measurementUnit;
        }

        /**
         * Sets the value of the measurementUnit property.
         *
         * @param value allowed object is
         *              {@link Description.MeasurementUnits }
         */
        public void setMeasurementUnit(Description.MeasurementUnits value)
        {
            this.measurementUnit = value;
        }

        public boolean isSetMeasurementUnit()
        {
            return (this.measurementUnit != null);
        }

        /**
         * Gets the value of the sourceImageInformation property.
         *
         * @return possible object is
         * {@link SourceImageInformationType }
         */
        public SourceImageInformationType getSourceImageInformation()
        {
            return sourceImageInformation;
        }

        /**
         * Sets the value of the sourceImageInformation property.
         *
         * @param value allowed object is
         *              {@link SourceImageInformationType }
         */
        public void setSourceImageInformation(SourceImageInformationType value)
        {
            this.sourceImageInformation = value;
        }

        public boolean isSetSourceImageInformation()
        {
            return (this.sourceImageInformation != null);
        }

        /**
         * Gets the value of the ocrProcessing property.
         *
         *
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the ocrProcessing property.
         *
         *
         * For example, to add a new item, do as follows:
         * <pre>
         * getOCRProcessing().add(newItem);
         * </pre>
         *
         *
         * Objects of the following type(s) are allowed in the list
         * {@link Description.OCRProcessing }
         *
         *
         */
        public List<Description.OCRProcessing> getOCRProcessing()
        {
            // Created on first use, so this never returns null. isSetOCRProcessing stays false
            // while the list is empty.
            if (ocrProcessing == null) {
                ocrProcessing = new ArrayList<Description.OCRProcessing>();
            }
            return this.ocrProcessing;
        }

        public boolean isSetOCRProcessing()
        {
            return ((this.ocrProcessing != null)
                    && (!this.ocrProcessing.isEmpty()));
        }

        // A list obtained earlier from getOCRProcessing is detached by this call.
        public void unsetOCRProcessing()
        {
            this.ocrProcessing = null;
        }

        /**
         * <p>Java-Klasse fuer anonymous complex type.
         * <p>
         * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;extension base="{}OCRProcessingType">
         *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
         *     &lt;/extension>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class OCRProcessing
                extends OcrProcessingType
                implements Serializable
        {

            /**
             * Adds a required ID to the inherited type, which makes each entry a target for IDREF
             * attributes such as Page PROCESSING. Whitespace is collapsed as it is for Page IDs.
             */
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;

            /**
             * Gets the value of the id property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getID()
            {
                return id;
            }

            /**
             * Sets the value of the id property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setID(String value)
            {
                this.id = value;
            }

            public boolean isSetID()
            {
                return (this.id != null);
            }

        }


        /**
         * <p>Java-Klasse fuer MeasurementUnits.
         * <p>
         * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         * <p>
         * <pre>
         * &lt;simpleType name="MeasurementUnits">
         *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
         *     &lt;enumeration value="pixel"/>
         *     &lt;enumeration value="mm10"/>
         *     &lt;enumeration value="inch1200"/>
         *   &lt;/restriction>
         * &lt;/simpleType>
         * </pre>
         */
        @XmlType(name = "")
        @XmlEnum
        public enum MeasurementUnits {

            /**
             * The XML values differ from the constant names: "mm10" maps to MM_10 and "inch1200"
             * to INCH_1200.
             */
            @XmlEnumValue("pixel")
            PIXEL("pixel"),
            @XmlEnumValue("mm10")
            MM_10("mm10"),
            @XmlEnumValue("inch1200")
            INCH_1200("inch1200");
            private final String value;

            MeasurementUnits(String v)
            {
                value = v;
            }

            public String value()
            {
                return value;
            }

            /**
             * A linear, case-sensitive search over the three values. "Pixel" or null matches
             * nothing and throws IllegalArgumentException carrying the input; for null, the
             * message is "null".
             */
            public static Description.MeasurementUnits fromValue(String v)
            {
                for (Description.MeasurementUnits c: Description.MeasurementUnits.values()) {
                    if (c.value.equals(v)) {
                        return c;
                    }
                }
                throw new IllegalArgumentException(v);
            }

        }

    }

    // propOrder writes every TextStyle before every ParagraphStyle, regardless of the order in
    // which they were added.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "textStyle",
            "paragraphStyle"
    })
    public static class Styles implements Serializable
    {

        @XmlElement(name = "TextStyle")
        protected List<Styles.TextStyle> textStyle;
        @XmlElement(name = "ParagraphStyle")
        protected List<Styles.ParagraphStyle> paragraphStyle;

        /**
         * Gets the live list of text styles.
         */
        public List<Styles.TextStyle> getTextStyle()
        {
            // Created on first use, so this never returns null.
            if (textStyle == null) {
                textStyle = new ArrayList<Styles.TextStyle>();
            }
            return this.textStyle;
        }

        public boolean isSetTextStyle()
        {
            return ((this.textStyle != null)
                    && (!this.textStyle.isEmpty()));
        }

        public void unsetTextStyle()
        {
            this.textStyle = null;
        }

        /**
         * Gets the live list of paragraph styles.
         */
        public List<Styles.ParagraphStyle> getParagraphStyle()
        {
            if (paragraphStyle == null) {
                paragraphStyle = new ArrayList<Styles.ParagraphStyle>();
            }
            return this.paragraphStyle;
        }

        public boolean isSetParagraphStyle()
        {
            return ((this.paragraphStyle != null)
                    && (!this.paragraphStyle.isEmpty()));
        }

        public void unsetParagraphStyle()
        {
            this.paragraphStyle = null;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ParagraphStyle implements Serializable
        {

            /**
             * Required, and collapsed like Page IDs. STYLEREFS entries resolve to paragraph styles
             * through this value.
             */
            @XmlAttribute(name = "ID", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            @XmlAttribute(name = "ALIGN")
            protected String align;
            /**
             * LEFT, RIGHT, LINESPACE and FIRSTLINE are boxed so absence is kept. Their getters map
             * null to 0.
             */
            @XmlAttribute(name = "LEFT")
            protected Float left;
            @XmlAttribute(name = "RIGHT")
            protected Float right;
            @XmlAttribute(name = "LINESPACE")
            protected Float linespace;
            @XmlAttribute(name = "FIRSTLINE")
            protected Float firstline;

            public String getID()
            {
                return id;
            }

            public void setID(String value)
            {
                this.id = value;
            }

            public boolean isSetID()
            {
                return (this.id != null);
            }

            public String getALIGN()
            {
                return align;
            }

            public void setALIGN(String value)
            {
                this.align = value;
            }

            public boolean isSetALIGN()
            {
                return (this.align != null);
            }

            /**
             * An absent indent reads as 0. isSetLEFT distinguishes that from an explicit 0, and
             * the same holds for the three getters below.
             */
            public float getLEFT()
            {
                return (left == null) ? 0 : left;
            }

            public void setLEFT(float value)
            {
                this.left = value;
            }

            public boolean isSetLEFT()
            {
                return (this.left != null);
            }

            public void unsetLEFT()
            {
                this.left = null;
            }

            public float getRIGHT()
            {
                return (right == null) ? 0 : right;
            }

            public void setRIGHT(float value)
            {
                this.right = value;
            }

            public boolean isSetRIGHT()
            {
                return (this.right != null);
            }

            public void unsetRIGHT()
            {
                this.right = null;
            }

            public float getLINESPACE()
            {
                return (linespace == null) ? 0 : linespace;
            }

            public void setLINESPACE(float value)
            {
                this.linespace = value;
            }

            public boolean isSetLINESPACE()
            {
                return (this.linespace != null);
            }

            public void unsetLINESPACE()
            {
                this.linespace = null;
            }

            public float getFIRSTLINE()
            {
                return (firstline == null) ? 0 : firstline;
            }

            public void setFIRSTLINE(float value)
            {
                this.firstline = value;
            }

            public boolean isSetFIRSTLINE()
            {
                return (this.firstline != null);
            }

            public void unsetFIRSTLINE()
            {
                this.firstline = null;
            }

        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TextStyle implements Serializable
        {

            /**
             * Unlike ParagraphStyle, the ID is optional here. A TextStyle without an ID cannot be
             * the target of a STYLEREFS entry.
             */
            @XmlAttribute(name = "ID")
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            @XmlAttribute(name = "FONTFAMILY")
            protected String fontfamily;
            @XmlAttribute(name = "FONTTYPE")
            protected FontTypeType fonttype;
            @XmlAttribute(name = "FONTWIDTH")
            protected FontWidthType fontwidth;
            /**
             * A primitive even though the attribute is required. A missing FONTSIZE reads as 0.0f,
             * and isSetFONTSIZE cannot report its absence.
             */
            @XmlAttribute(name = "FONTSIZE", required = true)
            protected float fontsize;
            /**
             * hexBinary text is decoded two hex digits per byte, so "FF8000" becomes the three
             * bytes 0xFF, 0x80, 0x00. Marshalling writes the bytes back as upper-case hex.
             */
            @XmlAttribute(name = "FONTCOLOR")
            @XmlJavaTypeAdapter(HexBinaryAdapter.class)
            @XmlSchemaType(name = "hexBinary")
            protected byte[] fontcolor;
            /**
             * Bound as a whitespace-separated list attribute, so "bold italics" reads as two
             * entries. An entry that contains a space would split into several entries on the next
             * read.
             */
            @XmlAttribute(name = "FONTSTYLE")
            protected List<String> fontstyle;

            public String getID()
            {
                return id;
            }

            public void setID(String value)
            {
                this.id = value;
            }

            public boolean isSetID()
            {
                return (this.id != null);
            }

            public String getFONTFAMILY()
            {
                return fontfamily;
            }

            public void setFONTFAMILY(String value)
            {
                this.fontfamily = value;
            }

            public boolean isSetFONTFAMILY()
            {
                return (this.fontfamily != null);
            }

            public FontTypeType getFONTTYPE()
            {
                return fonttype;
            }

            public void setFONTTYPE(FontTypeType value)
            {
                this.fonttype = value;
            }

            public boolean isSetFONTTYPE()
            {
                return (this.fonttype != null);
            }

            public FontWidthType getFONTWIDTH()
            {
                return fontwidth;
            }

            public void setFONTWIDTH(FontWidthType value)
            {
                this.fontwidth = value;
            }

            public boolean isSetFONTWIDTH()
            {
                return (this.fontwidth != null);
            }

            public float getFONTSIZE()
            {
                return fontsize;
            }

            public void setFONTSIZE(float value)
            {
                this.fontsize = value;
            }

            public boolean isSetFONTSIZE()
            {
                // Always true, because fontsize is a primitive float with no unset state.
                return true;
            }

            public byte[] getFONTCOLOR()
            {
                // Returns the stored array itself, not a copy. Changing its bytes changes this
                // style's colour.
                return fontcolor;
            }

            public void setFONTCOLOR(byte[] value)
            {
                this.fontcolor = value;
            }

            public boolean isSetFONTCOLOR()
            {
                return (this.fontcolor != null);
            }

            /**
             * Gets the live list of font styles.
             */
            public List<String> getFONTSTYLE()
            {
                // Created on first use, so this never returns null. isSetFONTSTYLE stays false
                // while the list is empty.
                if (fontstyle == null) {
                    fontstyle = new ArrayList<String>();
                }
                return this.fontstyle;
            }

            public boolean isSetFONTSTYLE()
            {
                return ((this.fontstyle != null)
                        && (!this.fontstyle.isEmpty()));
            }

            public void unsetFONTSTYLE()
            {
                this.fontstyle = null;
            }

        }

    }

}
