/*
 * Maps one tag element through JAXB field access: five attributes plus an optional XmlData child
 * whose contents are held untyped. The required, @XmlID-annotated ID lets IDREF lists elsewhere,
 * such as StringType's STYLEREFS and TAGREFS, resolve to a TagType instance. Each scalar attribute
 * has plain get and set methods and an isSet method that checks for null. Only the nested XmlData
 * list is created on first access and can be unset.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagType", propOrder = {
    "xmlData"
})
public class TagType implements Serializable {

    
    // Null when the XmlData element is absent; it is not created on first access the way the lists
    // are, so getXmlData may return null.
    @XmlElement(name = "XmlData")
    protected TagType.XmlData xmlData;
    
    // Collapsed on read like other ID values, and it must be unique within the document so that
    // IDREF resolution picks this object.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    
    @XmlAttribute(name = "TYPE")
    protected String type;
    
    @XmlAttribute(name = "LABEL", required = true)
    protected String label;
    
    @XmlAttribute(name = "DESCRIPTION")
    protected String description;
    
    @XmlAttribute(name = "URI")
    @XmlSchemaType(name = "anyURI")
    protected String uri;

    
    public TagType.XmlData getXmlData() {
        return xmlData;
    }

    
    public void setXmlData(TagType.XmlData value) {
        this.xmlData = value;
    }

    
    public boolean isSetXmlData() {
        return (this.xmlData!= null);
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

    
    public String getTYPE() {
        return type;
    }

    
    public void setTYPE(String value) {
        this.type = value;
    }

    
    public boolean isSetTYPE() {
        return (this.type!= null);
    }

    
    public String getLABEL() {
        return label;
    }

    
    public void setLABEL(String value) {
        this.label = value;
    }

    
    public boolean isSetLABEL() {
        return (this.label!= null);
    }

    
    public String getDESCRIPTION() {
        return description;
    }

    
    public void setDESCRIPTION(String value) {
        this.description = value;
    }

    
    public boolean isSetDESCRIPTION() {
        return (this.description!= null);
    }

    
    public String getURI() {
        return uri;
    }

    
    public void setURI(String value) {
        this.uri = value;
    }

    
    public boolean isSetURI() {
        return (this.uri!= null);
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "any"
    })
    public static class XmlData implements Serializable {

        // With lax = true, child elements whose names JAXB knows are unmarshalled into their bound
        // classes and any others are kept as DOM Element objects, so the list can hold mixed
        // types.
        @XmlAnyElement(lax = true)
        protected List<Object> any;

        
        // Returns the live list, creating it on the first call; isSetAny treats an empty list as
        // unset.
        public List<Object> getAny() {
            if (any == null) {
                any = new ArrayList<Object>();
            }
            return this.any;
        }

        
        public boolean isSetAny() {
            return ((this.any!= null)&&(!this.any.isEmpty()));
        }

        
        public void unsetAny() {
            this.any = null;
        }

    }

}
