/*
 * JAXB bean for an ALTO text block. It extends BlockType with an ordered list of TextLine children
 * and two language attributes. Its nested TextLine keeps the line's words and spaces as one mixed
 * list, plus an optional HYP child. Each property has a getter and an isSet test, single values
 * have setters, and lists and several optional values also have an unset that clears back to null.
 * List getters create their list on first use, so callers add children through the returned list,
 * since there is no list setter.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access makes JAXB read and write the fields directly, so the lazy getters and isSet
 * methods play no part in unmarshalling. propOrder places the TextLine elements after the elements
 * BlockType contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextBlockType", propOrder = {
        "textLine"
})
public class TextBlockType
        extends BlockType
        implements Serializable {

    // Null until getTextLine is first called or an unmarshaller fills it; list order follows the
    // document order of the TextLine elements.
    @XmlElement(name = "TextLine")
    protected List<TextBlockType.TextLine> textLine;
    // CollapsedStringAdapter trims the value on unmarshal and folds inner whitespace runs to one
    // space, so " de " arrives as "de".
    @XmlAttribute(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String language;
    // Kept apart from language above, and nothing in this class copies one into the other, so a
    // caller wanting either value has to test both.
    @XmlAttribute(name = "LANG")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String lang;

    // Returns the live backing list. It creates and stores an empty ArrayList when the field is
    // null, so repeated calls hand back the same list and whatever is added through it is what
    // gets marshalled.
    public List<TextBlockType.TextLine> getTextLine() {
        if (textLine == null) {
            textLine = new ArrayList<TextBlockType.TextLine>();
        }
        return this.textLine;
    }

    // Unlike getTextLine this never creates the list; a null field and an empty list both count as
    // unset.
    public boolean isSetTextLine() {
        return ((this.textLine != null)&&(!this.textLine.isEmpty()));
    }

    // References obtained earlier keep the old contents but are detached, and the next getTextLine
    // starts a new empty list.
    public void unsetTextLine() {
        this.textLine = null;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public boolean isSetLanguage() {
        return (this.language!= null);
    }

    public String getLANG() {
        return lang;
    }

    public void setLANG(String value) {
        this.lang = value;
    }

    public boolean isSetLANG() {
        return (this.lang!= null);
    }

    // Anonymous schema type for one line; propOrder writes all String and SP children before the
    // single HYP element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "stringAndSP",
            "hyp"
    })
    public static class TextLine
            implements Serializable {

        // Words and spaces share one list in document order. JAXB picks the element name from each
        // item's runtime class, String for StringType and SP for TextLine.SP, so only those two
        // classes map to elements even though the list type admits any Serializable.
        @XmlElements({
                @XmlElement(name = "String", type = StringType.class, required = true),
                @XmlElement(name = "SP", type = TextBlockType.TextLine.SP.class, required = true)
        })
        protected List<Serializable> stringAndSP;
        @XmlElement(name = "HYP")
        protected TextBlockType.TextLine.HYP hyp;
        // @XmlID makes this value the key that IDREF attributes in the same document resolve
        // against, so it has to be unique within that document.
        @XmlAttribute(name = "ID")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;
        // On unmarshal each space-separated token is resolved to the bean carrying that @XmlID, so
        // the list holds objects rather than strings, and on marshal each object's ID is written
        // back; TAGREFS below works the same way.
        @XmlAttribute(name = "STYLEREFS")
        @XmlIDREF
        @XmlSchemaType(name = "IDREFS")
        protected List<Object> stylerefs;
        @XmlAttribute(name = "TAGREFS")
        @XmlIDREF
        @XmlSchemaType(name = "IDREFS")
        protected List<Object> tagrefs;
        // Required geometry sits in primitive floats, so an unset value reads as 0.0 and cannot be
        // told apart from a real zero.
        @XmlAttribute(name = "HEIGHT", required = true)
        protected float height;
        @XmlAttribute(name = "WIDTH", required = true)
        protected float width;
        @XmlAttribute(name = "HPOS", required = true)
        protected float hpos;
        @XmlAttribute(name = "VPOS", required = true)
        protected float vpos;
        @XmlAttribute(name = "BASELINE")
        protected Float baseline;
        @XmlAttribute(name = "LANG")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlSchemaType(name = "language")
        protected String lang;
        @XmlAttribute(name = "CS")
        protected Boolean cs;
        // Lazy like getTextLine: it creates and stores an empty list on the first call and returns
        // the live list.
        public List<Serializable> getStringAndSP() {
            if (stringAndSP == null) {
                stringAndSP = new ArrayList<Serializable>();
            }
            return this.stringAndSP;
        }

        public boolean isSetStringAndSP() {
            return ((this.stringAndSP != null)&&(!this.stringAndSP.isEmpty()));
        }

        public void unsetStringAndSP() {
            this.stringAndSP = null;
        }

        public TextBlockType.TextLine.HYP getHYP() {
            return hyp;
        }

        public void setHYP(TextBlockType.TextLine.HYP value) {
            this.hyp = value;
        }

        public boolean isSetHYP() {
            return (this.hyp!= null);
        }

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }

        public boolean isSetID() {
            return (this.id!= null);
        }

        public List<Object> getSTYLEREFS() {
            if (stylerefs == null) {
                stylerefs = new ArrayList<Object>();
            }
            return this.stylerefs;
        }

        public boolean isSetSTYLEREFS() {
            return ((this.stylerefs != null)&&(!this.stylerefs.isEmpty()));
        }

        public void unsetSTYLEREFS() {
            this.stylerefs = null;
        }

        public List<Object> getTAGREFS() {
            if (tagrefs == null) {
                tagrefs = new ArrayList<Object>();
            }
            return this.tagrefs;
        }

        public boolean isSetTAGREFS() {
            return ((this.tagrefs != null)&&(!this.tagrefs.isEmpty()));
        }

        public void unsetTAGREFS() {
            this.tagrefs = null;
        }

        public float getHEIGHT() {
            return height;
        }

        public void setHEIGHT(float value) {
            this.height = value;
        }

        // Always true because a primitive float has no unset state, so a fresh TextLine reports a
        // set HEIGHT of 0.0; the same holds for WIDTH, HPOS and VPOS.
        public boolean isSetHEIGHT() {
            return true;
        }

        public float getWIDTH() {
            return width;
        }

        public void setWIDTH(float value) {
            this.width = value;
        }

        public boolean isSetWIDTH() {
            return true;
        }

        public float getHPOS() {
            return hpos;
        }

        public void setHPOS(float value) {
            this.hpos = value;
        }

        public boolean isSetHPOS() {
            return true;
        }

        public float getVPOS() {
            return vpos;
        }

        public void setVPOS(float value) {
            this.vpos = value;
        }

        public boolean isSetVPOS() {
            return true;
        }

        // Auto-unboxes the Float, so calling this while isSetBASELINE is false throws
        // NullPointerException.
        public float getBASELINE() {
            return baseline;
        }

        // Takes a primitive, so it cannot clear the value; unsetBASELINE does that.
        public void setBASELINE(float value) {
            this.baseline = value;
        }

        public boolean isSetBASELINE() {
            return (this.baseline!= null);
        }

        public void unsetBASELINE() {
            this.baseline = null;
        }

        public String getLANG() {
            return lang;
        }

        public void setLANG(String value) {
            this.lang = value;
        }

        public boolean isSetLANG() {
            return (this.lang!= null);
        }

        // Unboxes cs like getBASELINE, so guard with isSetCS; a null cs throws
        // NullPointerException.
        public boolean isCS() {
            return cs;
        }

        public void setCS(boolean value) {
            this.cs = value;
        }

        public boolean isSetCS() {
            return (this.cs!= null);
        }

        public void unsetCS() {
            this.cs = null;
        }

        // Every geometry attribute here is optional and boxed; CONTENT alone is marked required,
        // yet it starts as null until setCONTENT is called.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class HYP
                implements Serializable {

            @XmlAttribute(name = "HEIGHT")
            protected Float height;
            @XmlAttribute(name = "WIDTH")
            protected Float width;
            @XmlAttribute(name = "HPOS")
            protected Float hpos;
            @XmlAttribute(name = "VPOS")
            protected Float vpos;
            @XmlAttribute(name = "CONTENT", required = true)
            protected String content;

            /**
             * Check isSetHEIGHT first, as unboxing a null height throws NullPointerException; the
             * WIDTH, HPOS and VPOS getters behave the same.
             */
            public float getHEIGHT() {
                return height;
            }

            public void setHEIGHT(float value) {
                this.height = value;
            }

            public boolean isSetHEIGHT() {
                return (this.height!= null);
            }

            public void unsetHEIGHT() {
                this.height = null;
            }

            public float getWIDTH() {
                return width;
            }

            public void setWIDTH(float value) {
                this.width = value;
            }

            public boolean isSetWIDTH() {
                return (this.width!= null);
            }

            public void unsetWIDTH() {
                this.width = null;
            }

            public float getHPOS() {
                return hpos;
            }

            public void setHPOS(float value) {
                this.hpos = value;
            }

            public boolean isSetHPOS() {
                return (this.hpos!= null);
            }

            public void unsetHPOS() {
                this.hpos = null;
            }

            public float getVPOS() {
                return vpos;
            }

            public void setVPOS(float value) {
                this.vpos = value;
            }

            public boolean isSetVPOS() {
                return (this.vpos!= null);
            }

            public void unsetVPOS() {
                this.vpos = null;
            }

            public String getCONTENT() {
                return content;
            }

            public void setCONTENT(String value) {
                this.content = value;
            }

            public boolean isSetCONTENT() {
                return (this.content!= null);
            }

        }

        // Holds only an optional ID and optional geometry; its ID takes part in IDREF resolution
        // just like TextLine's.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SP
                implements Serializable {

            @XmlAttribute(name = "ID")
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlID
            @XmlSchemaType(name = "ID")
            protected String id;
            @XmlAttribute(name = "HEIGHT")
            protected Float height;
            @XmlAttribute(name = "WIDTH")
            protected Float width;
            @XmlAttribute(name = "HPOS")
            protected Float hpos;
            @XmlAttribute(name = "VPOS")
            protected Float vpos;


            public String getID() {
                return id;
            }

            public void setID(String value) {
                this.id = value;
            }

            public boolean isSetID() {
                return (this.id!= null);
            }

            /**
             * Same unboxing rule as in HYP: each float getter here throws NullPointerException
             * when its isSet test is false.
             */
            public float getHEIGHT() {
                return height;
            }

            public void setHEIGHT(float value) {
                this.height = value;
            }

            public boolean isSetHEIGHT() {
                return (this.height!= null);
            }

            public void unsetHEIGHT() {
                this.height = null;
            }

            public float getWIDTH() {
                return width;
            }

            public void setWIDTH(float value) {
                this.width = value;
            }

            public boolean isSetWIDTH() {
                return (this.width!= null);
            }

            public void unsetWIDTH() {
                this.width = null;
            }

            public float getHPOS() {
                return hpos;
            }

            public void setHPOS(float value) {
                this.hpos = value;
            }

            public boolean isSetHPOS() {
                return (this.hpos!= null);
            }

            public void unsetHPOS() {
                this.hpos = null;
            }

            public float getVPOS() {
                return vpos;
            }

            public void setVPOS(float value) {
                this.vpos = value;
            }

            public boolean isSetVPOS() {
                return (this.vpos!= null);
            }

            public void unsetVPOS() {
                this.vpos = null;
            }

        }

    }

}
