/*
 * Holds one word-level string element that JAXB reads from and writes to XML through field access:
 * its attributes map to the annotated fields, and its only child elements are the ALTERNATIVE
 * entries nested below. Optional numeric and boolean attributes are kept in boxed fields, so null
 * means absent, while their getters and setters use primitives; callers therefore check the
 * matching isSet method before reading. List properties are created on first access and unset by
 * nulling, and the IDREF lists hold the referenced objects themselves rather than their ID
 * strings.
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
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringType", propOrder = {
    "alternative"
})
public class StringType implements Serializable {

    // Repeated ALTERNATIVE child elements in document order; this is the only entry in propOrder
    // because every other field is an attribute.
    @XmlElement(name = "ALTERNATIVE")
    protected List<ALTERNATIVE> alternative;
    // Whitespace in the ID is collapsed on read, and @XmlID lets IDREF attributes elsewhere in the
    // same document resolve to this object.
    @XmlAttribute(name = "ID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // IDREFS attribute: on unmarshal each space-separated ID is replaced by the object whose
    // @XmlID field carries it, and on marshal each entry is written back as that object's ID, so
    // entries must be objects with an @XmlID field.
    @XmlAttribute(name = "STYLEREFS")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected List<Object> stylerefs;
    @XmlAttribute(name = "TAGREFS")
    @XmlIDREF
    @XmlSchemaType(name = "IDREFS")
    protected List<Object> tagrefs;
    // Boxed so that an absent HEIGHT attribute stays null; the same holds for WIDTH, HPOS, VPOS,
    // WC and CS.
    @XmlAttribute(name = "HEIGHT")
    protected Float height;
    @XmlAttribute(name = "WIDTH")
    protected Float width;
    @XmlAttribute(name = "HPOS")
    protected Float hpos;
    @XmlAttribute(name = "VPOS")
    protected Float vpos;
    // The only attribute declared required; every other attribute may be missing from the element.
    @XmlAttribute(name = "CONTENT", required = true)
    protected String content;
    // A list-typed attribute, so JAXB reads and writes STYLE as whitespace-separated tokens inside
    // one attribute value.
    @XmlAttribute(name = "STYLE")
    protected List<String> style;
    @XmlAttribute(name = "SUBS_TYPE")
    protected String substype;
    @XmlAttribute(name = "SUBS_CONTENT")
    protected String subscontent;
    @XmlAttribute(name = "WC")
    protected Float wc;
    @XmlAttribute(name = "CC")
    protected String cc;
    @XmlAttribute(name = "CS")
    protected Boolean cs;
    // On unmarshal, leading and trailing whitespace in LANG is trimmed and inner runs collapse to
    // a single space.
    @XmlAttribute(name = "LANG")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String lang;

    
    // Creates the list on the first call and returns the live list, so a caller's additions go
    // straight into this object; later calls return the same instance.
    public List<ALTERNATIVE> getALTERNATIVE() {
        if (alternative == null) {
            alternative = new ArrayList<ALTERNATIVE>();
        }
        return this.alternative;
    }

    
    // An allocated but empty list counts as unset, so calling getALTERNATIVE alone does not make
    // this return true.
    public boolean isSetALTERNATIVE() {
        return ((this.alternative!= null)&&(!this.alternative.isEmpty()));
    }

    
    // Drops the list; the next getALTERNATIVE call starts again with a new empty list.
    public void unsetALTERNATIVE() {
        this.alternative = null;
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

    /**
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getSTYLEREFS() {
        if (stylerefs == null) {
            stylerefs = new ArrayList<Object>();
        }
        return this.stylerefs;
    }

    
    public boolean isSetSTYLEREFS() {
        return ((this.stylerefs!= null)&&(!this.stylerefs.isEmpty()));
    }

    
    public void unsetSTYLEREFS() {
        this.stylerefs = null;
    }

    /**
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getTAGREFS() {
        if (tagrefs == null) {
            tagrefs = new ArrayList<Object>();
        }
        return this.tagrefs;
    }

    
    public boolean isSetTAGREFS() {
        return ((this.tagrefs!= null)&&(!this.tagrefs.isEmpty()));
    }

    
    public void unsetTAGREFS() {
        this.tagrefs = null;
    }

    
    // Unboxes the stored Float, so calling this while HEIGHT is unset throws NullPointerException;
    // check isSetHEIGHT first.
    public float getHEIGHT() {
        return height;
    }

    
    // The primitive parameter is autoboxed, so this never stores null; unsetHEIGHT is the only way
    // to clear the attribute.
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

    /**
     * Gets the value of the style property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the style property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTYLE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSTYLE() {
        if (style == null) {
            style = new ArrayList<String>();
        }
        return this.style;
    }

    
    public boolean isSetSTYLE() {
        return ((this.style!= null)&&(!this.style.isEmpty()));
    }

    
    public void unsetSTYLE() {
        this.style = null;
    }

    
    public String getSUBSTYPE() {
        return substype;
    }

    
    public void setSUBSTYPE(String value) {
        this.substype = value;
    }

    
    public boolean isSetSUBSTYPE() {
        return (this.substype!= null);
    }

    
    public String getSUBSCONTENT() {
        return subscontent;
    }

    
    public void setSUBSCONTENT(String value) {
        this.subscontent = value;
    }

    
    public boolean isSetSUBSCONTENT() {
        return (this.subscontent!= null);
    }

    
    public float getWC() {
        return wc;
    }

    
    public void setWC(float value) {
        this.wc = value;
    }

    
    public boolean isSetWC() {
        return (this.wc!= null);
    }

    
    public void unsetWC() {
        this.wc = null;
    }

    
    public String getCC() {
        return cc;
    }

    
    public void setCC(String value) {
        this.cc = value;
    }

    
    public boolean isSetCC() {
        return (this.cc!= null);
    }

    
    // Unboxes like the float getters: it throws NullPointerException when CS is absent, so test
    // isSetCS first.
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

    
    public String getLANG() {
        return lang;
    }

    
    public void setLANG(String value) {
        this.lang = value;
    }

    
    public boolean isSetLANG() {
        return (this.lang!= null);
    }

    // Anonymous nested type for one ALTERNATIVE element: its text content goes to value and its
    // PURPOSE attribute to purpose.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class ALTERNATIVE implements Serializable {

        @XmlValue
        protected String value;
        @XmlAttribute(name = "PURPOSE")
        protected String purpose;

        
        public String getValue() {
            return value;
        }

        
        public void setValue(String value) {
            this.value = value;
        }

        
        public boolean isSetValue() {
            return (this.value!= null);
        }

        
        public String getPURPOSE() {
            return purpose;
        }

        
        public void setPURPOSE(String value) {
            this.purpose = value;
        }

        
        public boolean isSetPURPOSE() {
            return (this.purpose!= null);
        }

    }

}
