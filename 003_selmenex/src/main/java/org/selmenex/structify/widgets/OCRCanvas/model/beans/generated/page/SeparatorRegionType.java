package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SeparatorRegionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="SeparatorRegionType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}RegionType">
 *       &lt;attribute name="orientation" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="colour" type="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}ColourSimpleType" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeparatorRegionType")
public class SeparatorRegionType extends RegionType implements Serializable {

    /**
     * The field is a boxed Float, so an absent attribute stays null and isSetOrientation can tell
     * absent from 0.0.
     */
    @XmlAttribute(name = "orientation")
    protected Float orientation;
    /**
     * colour has no unset method. Calling setColour(null) clears it.
     */
    @XmlAttribute(name = "colour")
    protected ColourSimpleType colour;

    /**
     * Gets the value of the orientation property.
     * 
     */
    public float getOrientation() {
        // This unboxes the field. When orientation is unset it throws NullPointerException, so
        // check isSetOrientation first.
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     */
    public void setOrientation(float value) {
        // The argument is autoboxed, so isSetOrientation is always true after this call. Use
        // unsetOrientation to clear the value.
        this.orientation = value;
    }

    /**
     * Checks if is set orientation.
     * 
     * @return true, if is set orientation
     */
    public boolean isSetOrientation() {
        return (this.orientation != null);
    }

    /**
     * Unset orientation.
     */
    public void unsetOrientation() {
        this.orientation = null;
    }

    /**
     * Gets the value of the colour property.
     * 
     * @return possible object is {@link ColourSimpleType }
     * 
     */
    public ColourSimpleType getColour() {
        return colour;
    }

    /**
     * Sets the value of the colour property.
     * 
     * @param value
     *            allowed object is {@link ColourSimpleType }
     * 
     */
    public void setColour(ColourSimpleType value) {
        this.colour = value;
    }

    /**
     * Checks if is set colour.
     * 
     * @return true, if is set colour
     */
    public boolean isSetColour() {
        return (this.colour != null);
    }

}
