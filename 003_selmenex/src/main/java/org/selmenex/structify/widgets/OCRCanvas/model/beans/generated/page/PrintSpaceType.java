package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PrintSpaceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PrintSpaceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Coords"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrintSpaceType", propOrder = { "coords" })
public class PrintSpaceType implements Serializable {

    // The schema requires Coords, but the field starts null on a bean built in code. It stays null
    // until setCoords is called, and an unmarshalled document without Coords also leaves it null.
    @XmlElement(name = "Coords", required = true)
    protected CoordsType coords;

    /**
     * Gets the value of the coords property.
     * 
     * @return possible object is {@link CoordsType }
     * 
     */
    public CoordsType getCoords() {
        return coords;
    }

    /**
     * Sets the value of the coords property.
     * 
     * @param value
     *            allowed object is {@link CoordsType }
     * 
     */
    public void setCoords(CoordsType value) {
        this.coords = value;
    }

    /**
     * Checks if is set coords.
     * 
     * @return true, if is set coords
     */
    public boolean isSetCoords() {
        // Returns false for a fresh instance and again after setCoords(null).
        return (this.coords != null);
    }

}
