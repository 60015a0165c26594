package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolygonType")
public class PolygonType
    implements Serializable
{

    /**
     * All points are kept in one unparsed string. required is only a schema rule, so the field may
     * still be null, as isSetPOINTS shows.
     */
    @XmlAttribute(name = "POINTS", required = true)
    protected String points;

    /**
     * Recupera il valore della proprietà points.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPOINTS() {
        return points;
    }

    /**
     * Imposta il valore della proprietà points.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPOINTS(String value) {
        this.points = value;
    }

    public boolean isSetPOINTS() {
        return (this.points!= null);
    }

}
