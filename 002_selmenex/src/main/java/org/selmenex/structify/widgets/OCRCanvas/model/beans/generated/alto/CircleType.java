package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The circle geometry is kept as raw attribute text. Nothing is parsed, so "12.5" stays the string
 * "12.5", and callers must convert the value and handle null or non-numeric input themselves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CircleType")
public class CircleType implements Serializable
{

    /**
     * anySimpleType accepts any lexical form on unmarshal, and the text is written back unchanged.
     */
    @XmlAttribute(name = "HPOS")
    @XmlSchemaType(name = "anySimpleType")
    protected String hpos;
    @XmlAttribute(name = "VPOS")
    @XmlSchemaType(name = "anySimpleType")
    protected String vpos;
    @XmlAttribute(name = "RADIUS")
    @XmlSchemaType(name = "anySimpleType")
    protected String radius;

    /**
     * Gets the value of the hpos property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getHPOS()
    {
        return hpos;
    }

    /**
     * Sets the value of the hpos property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setHPOS(String value)
    {
        this.hpos = value;
    }

    public boolean isSetHPOS()
    {
        return (this.hpos != null);
    }

    /**
     * Gets the value of the vpos property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVPOS()
    {
        return vpos;
    }

    /**
     * Sets the value of the vpos property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVPOS(String value)
    {
        this.vpos = value;
    }

    public boolean isSetVPOS()
    {
        return (this.vpos != null);
    }

    /**
     * Gets the value of the radius property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRADIUS()
    {
        return radius;
    }

    /**
     * Sets the value of the radius property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRADIUS(String value)
    {
        this.radius = value;
    }

    public boolean isSetRADIUS()
    {
        return (this.radius != null);
    }

}
