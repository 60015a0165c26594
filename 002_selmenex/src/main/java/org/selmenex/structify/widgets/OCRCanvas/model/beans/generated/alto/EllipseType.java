package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes these fields directly and never calls the accessors
 * below. All four values stay raw strings, so nothing here parses or range-checks a coordinate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EllipseType")
public class EllipseType
    implements Serializable
{

    /**
     * Because the schema type is anySimpleType, any text is accepted as it is. A value that is not
     * a number still reads in without error.
     */
    @XmlAttribute(name = "HPOS")
    @XmlSchemaType(name = "anySimpleType")
    protected String hpos;
    @XmlAttribute(name = "VPOS")
    @XmlSchemaType(name = "anySimpleType")
    protected String vpos;
    @XmlAttribute(name = "HLENGTH")
    @XmlSchemaType(name = "anySimpleType")
    protected String hlength;
    @XmlAttribute(name = "VLENGTH")
    @XmlSchemaType(name = "anySimpleType")
    protected String vlength;

    /**
     * Recupera il valore della proprietà hpos.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHPOS() {
        return hpos;
    }

    /**
     * Imposta il valore della proprietà hpos.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHPOS(String value) {
        this.hpos = value;
    }

    /**
     * Only null counts as unset, so an empty string still reports as set. The same rule holds for
     * the other three isSet methods.
     */
    public boolean isSetHPOS() {
        return (this.hpos!= null);
    }

    /**
     * Recupera il valore della proprietà vpos.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVPOS() {
        return vpos;
    }

    /**
     * Imposta il valore della proprietà vpos.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVPOS(String value) {
        this.vpos = value;
    }

    public boolean isSetVPOS() {
        return (this.vpos!= null);
    }

    /**
     * Recupera il valore della proprietà hlength.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHLENGTH() {
        return hlength;
    }

    /**
     * Imposta il valore della proprietà hlength.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHLENGTH(String value) {
        this.hlength = value;
    }

    public boolean isSetHLENGTH() {
        return (this.hlength!= null);
    }

    /**
     * Recupera il valore della proprietà vlength.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVLENGTH() {
        return vlength;
    }

    /**
     * Imposta il valore della proprietà vlength.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVLENGTH(String value) {
        this.vlength = value;
    }

    public boolean isSetVLENGTH() {
        return (this.vlength!= null);
    }

}
