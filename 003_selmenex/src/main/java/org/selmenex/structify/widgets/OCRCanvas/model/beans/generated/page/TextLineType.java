package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for TextLineType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TextLineType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Coords"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Baseline" minOccurs="0"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Word" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}TextEquiv" minOccurs="0"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}TextStyle" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="primaryLanguage" type="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}LanguageSimpleType" />
 *       &lt;attribute name="production" type="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}ProductionSimpleType" />
 *       &lt;attribute name="custom" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="comments" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextLineType", propOrder = { "coords", "baseline", "word", "textEquiv", "textStyle" })
public class TextLineType implements Serializable {

    // Child elements are written in propOrder: Coords, Baseline, Word, TextEquiv, TextStyle. Field
    // declaration order does not decide this. Any element field added here must also be listed in
    // propOrder.
    @XmlElement(name = "Coords", required = true)
    protected CoordsType coords;
    @XmlElement(name = "Baseline")
    protected BaselineType baseline;
    // Zero or more words. The list stays null until getWord creates it.
    @XmlElement(name = "Word")
    protected List<WordType> word;
    @XmlElement(name = "TextEquiv")
    protected TextEquivType textEquiv;
    @XmlElement(name = "TextStyle")
    protected TextStyleType textStyle;
    // On read, CollapsedStringAdapter trims the id and reduces internal whitespace runs to single
    // spaces. For example, " l  1 " becomes "l 1". XmlID makes this line a target for IDREF fields
    // such as regionRef in RegionRefType. Ids must be unique within a document for those
    // references to resolve to the right line.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // The enum attributes below have no unset method. Passing null to their setters clears them.
    @XmlAttribute(name = "primaryLanguage")
    protected LanguageSimpleType primaryLanguage;
    @XmlAttribute(name = "production")
    protected ProductionSimpleType production;
    @XmlAttribute(name = "custom")
    protected String custom;
    @XmlAttribute(name = "comments")
    protected String comments;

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
        return (this.coords != null);
    }

    /**
     * Gets the value of the baseline property.
     * 
     * @return possible object is {@link BaselineType }
     * 
     */
    public BaselineType getBaseline() {
        return baseline;
    }

    /**
     * Sets the value of the baseline property.
     * 
     * @param value
     *            allowed object is {@link BaselineType }
     * 
     */
    public void setBaseline(BaselineType value) {
        this.baseline = value;
    }

    /**
     * Checks if is set baseline.
     * 
     * @return true, if is set baseline
     */
    public boolean isSetBaseline() {
        return (this.baseline != null);
    }

    /**
     * Gets the value of the word property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the word property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getWord().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link WordType }
     * 
     * 
     */
    public List<WordType> getWord() {
        // The list is created on first access so that getWord never returns null. Words are added
        // through the returned list, because no setter exists.
        if (word == null) {
            word = new ArrayList<WordType>();
        }
        return this.word;
    }

    /**
     * Checks if is set word.
     * 
     * @return true, if is set word
     */
    public boolean isSetWord() {
        // An empty list counts as unset, even after getWord has created it.
        return ((this.word != null) && (!this.word.isEmpty()));
    }

    /**
     * Unset word.
     */
    public void unsetWord() {
        // Drops the list. A list obtained earlier from getWord is detached and no longer affects
        // this line.
        this.word = null;
    }

    /**
     * Gets the value of the textEquiv property.
     * 
     * @return possible object is {@link TextEquivType }
     * 
     */
    public TextEquivType getTextEquiv() {
        return textEquiv;
    }

    /**
     * Sets the value of the textEquiv property.
     * 
     * @param value
     *            allowed object is {@link TextEquivType }
     * 
     */
    public void setTextEquiv(TextEquivType value) {
        this.textEquiv = value;
    }

    /**
     * Checks if is set text equiv.
     * 
     * @return true, if is set text equiv
     */
    public boolean isSetTextEquiv() {
        return (this.textEquiv != null);
    }

    /**
     * Gets the value of the textStyle property.
     * 
     * @return possible object is {@link TextStyleType }
     * 
     */
    public TextStyleType getTextStyle() {
        return textStyle;
    }

    /**
     * Sets the value of the textStyle property.
     * 
     * @param value
     *            allowed object is {@link TextStyleType }
     * 
     */
    public void setTextStyle(TextStyleType value) {
        this.textStyle = value;
    }

    /**
     * Checks if is set text style.
     * 
     * @return true, if is set text style
     */
    public boolean isSetTextStyle() {
        return (this.textStyle != null);
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        // Region references hold this object, not the id string. After a change here, marshalling
        // writes the new id in every reference that points to this line.
        this.id = value;
    }

    /**
     * Checks if is set id.
     * 
     * @return true, if is set id
     */
    public boolean isSetId() {
        // False until an id is set. A line meant as a reference target needs an id before
        // marshalling.
        return (this.id != null);
    }

    /**
     * Gets the value of the primaryLanguage property.
     * 
     * @return possible object is {@link LanguageSimpleType }
     * 
     */
    public LanguageSimpleType getPrimaryLanguage() {
        return primaryLanguage;
    }

    /**
     * Sets the value of the primaryLanguage property.
     * 
     * @param value
     *            allowed object is {@link LanguageSimpleType }
     * 
     */
    public void setPrimaryLanguage(LanguageSimpleType value) {
        this.primaryLanguage = value;
    }

    /**
     * Checks if is set primary language.
     * 
     * @return true, if is set primary language
     */
    public boolean isSetPrimaryLanguage() {
        return (this.primaryLanguage != null);
    }

    /**
     * Gets the value of the production property.
     * 
     * @return possible object is {@link ProductionSimpleType }
     * 
     */
    public ProductionSimpleType getProduction() {
        return production;
    }

    /**
     * Sets the value of the production property.
     * 
     * @param value
     *            allowed object is {@link ProductionSimpleType }
     * 
     */
    public void setProduction(ProductionSimpleType value) {
        this.production = value;
    }

    /**
     * Checks if is set production.
     * 
     * @return true, if is set production
     */
    public boolean isSetProduction() {
        return (this.production != null);
    }

    /**
     * Gets the value of the custom property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCustom() {
        return custom;
    }

    /**
     * Sets the value of the custom property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCustom(String value) {
        this.custom = value;
    }

    /**
     * Checks if is set custom.
     * 
     * @return true, if is set custom
     */
    public boolean isSetCustom() {
        return (this.custom != null);
    }

    /**
     * Gets the value of the comments property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getComments() {
        return comments;
    }

    /**
     * Sets the value of the comments property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setComments(String value) {
        this.comments = value;
    }

    /**
     * Checks if is set comments.
     * 
     * @return true, if is set comments
     */
    public boolean isSetComments() {
        return (this.comments != null);
    }

}
