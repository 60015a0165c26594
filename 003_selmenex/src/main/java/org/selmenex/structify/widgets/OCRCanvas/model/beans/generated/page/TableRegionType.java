package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TableRegionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TableRegionType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}RegionType">
 *       &lt;attribute name="orientation" type="{http://www.w3.org/2001/XMLSchema}float" />
 *       &lt;attribute name="rows" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="columns" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="lineColour" type="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}ColourSimpleType" />
 *       &lt;attribute name="bgColour" type="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}ColourSimpleType" />
 *       &lt;attribute name="lineSeparators" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="embText" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableRegionType")
public class TableRegionType extends RegionType implements Serializable {

    /**
     * Every attribute of this type is optional and boxed, so an absent attribute stays null and
     * the isSet methods can report it.
     */
    @XmlAttribute(name = "orientation")
    protected Float orientation;
    /**
     * The schema type of rows and columns is unsignedInt, so only non-negative values conform. The
     * setters accept any int.
     */
    @XmlAttribute(name = "rows")
    protected Integer rows;
    @XmlAttribute(name = "columns")
    protected Integer columns;
    /**
     * The colour attributes have no unset method. Passing null to their setters clears them.
     */
    @XmlAttribute(name = "lineColour")
    protected ColourSimpleType lineColour;
    @XmlAttribute(name = "bgColour")
    protected ColourSimpleType bgColour;
    @XmlAttribute(name = "lineSeparators")
    protected Boolean lineSeparators;
    @XmlAttribute(name = "embText")
    protected Boolean embText;

    /**
     * Gets the value of the orientation property.
     * 
     */
    public float getOrientation() {
        // This unboxes the field and throws NullPointerException when orientation is unset. Check
        // isSetOrientation first.
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     */
    public void setOrientation(float value) {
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
     * Gets the value of the rows property.
     * 
     */
    public int getRows() {
        // This unboxes rows and throws NullPointerException when the attribute is absent. No
        // default is supplied.
        return rows;
    }

    /**
     * Sets the value of the rows property.
     * 
     */
    public void setRows(int value) {
        // The argument is autoboxed, so isSetRows is always true afterwards. Use unsetRows to
        // clear the value.
        this.rows = value;
    }

    /**
     * Checks if is set rows.
     * 
     * @return true, if is set rows
     */
    public boolean isSetRows() {
        return (this.rows != null);
    }

    /**
     * Unset rows.
     */
    public void unsetRows() {
        this.rows = null;
    }

    /**
     * Gets the value of the columns property.
     * 
     */
    public int getColumns() {
        // This unboxes columns and throws NullPointerException when the attribute is absent. Check
        // isSetColumns first.
        return columns;
    }

    /**
     * Sets the value of the columns property.
     * 
     */
    public void setColumns(int value) {
        this.columns = value;
    }

    /**
     * Checks if is set columns.
     * 
     * @return true, if is set columns
     */
    public boolean isSetColumns() {
        return (this.columns != null);
    }

    /**
     * Unset columns.
     */
    public void unsetColumns() {
        this.columns = null;
    }

    /**
     * Gets the value of the lineColour property.
     * 
     * @return possible object is {@link ColourSimpleType }
     * 
     */
    public ColourSimpleType getLineColour() {
        return lineColour;
    }

    /**
     * Sets the value of the lineColour property.
     * 
     * @param value
     *            allowed object is {@link ColourSimpleType }
     * 
     */
    public void setLineColour(ColourSimpleType value) {
        this.lineColour = value;
    }

    /**
     * Checks if is set line colour.
     * 
     * @return true, if is set line colour
     */
    public boolean isSetLineColour() {
        return (this.lineColour != null);
    }

    /**
     * Gets the value of the bgColour property.
     * 
     * @return possible object is {@link ColourSimpleType }
     * 
     */
    public ColourSimpleType getBgColour() {
        return bgColour;
    }

    /**
     * Sets the value of the bgColour property.
     * 
     * @param value
     *            allowed object is {@link ColourSimpleType }
     * 
     */
    public void setBgColour(ColourSimpleType value) {
        this.bgColour = value;
    }

    /**
     * Checks if is set bg colour.
     * 
     * @return true, if is set bg colour
     */
    public boolean isSetBgColour() {
        return (this.bgColour != null);
    }

    /**
     * Gets the value of the lineSeparators property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isLineSeparators() {
        // This unboxes the Boolean. An absent attribute does not read as false; it throws
        // NullPointerException, so check isSetLineSeparators first.
        return lineSeparators;
    }

    /**
     * Sets the value of the lineSeparators property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setLineSeparators(boolean value) {
        this.lineSeparators = value;
    }

    /**
     * Checks if is set line separators.
     * 
     * @return true, if is set line separators
     */
    public boolean isSetLineSeparators() {
        return (this.lineSeparators != null);
    }

    /**
     * Unset line separators.
     */
    public void unsetLineSeparators() {
        this.lineSeparators = null;
    }

    /**
     * Gets the value of the embText property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isEmbText() {
        // Same as isLineSeparators. When embText is unset this throws NullPointerException rather
        // than returning false.
        return embText;
    }

    /**
     * Sets the value of the embText property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setEmbText(boolean value) {
        this.embText = value;
    }

    /**
     * Checks if is set emb text.
     * 
     * @return true, if is set emb text
     */
    public boolean isSetEmbText() {
        return (this.embText != null);
    }

    /**
     * Unset emb text.
     */
    public void unsetEmbText() {
        this.embText = null;
    }

}
