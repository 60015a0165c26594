package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RelationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RelationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}RegionRef" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}token" />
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
@XmlType(name = "RelationType", propOrder = { "regionRef" })
public class RelationType implements Serializable {

    // The schema requires at least one RegionRef, with no upper limit. The list stays null until
    // getRegionRef creates it.
    @XmlElement(name = "RegionRef", required = true)
    protected List<RegionRefType> regionRef;
    // type is required by the schema and has no default here, so isSetType stays false until a
    // value is set. custom and comments below are optional.
    @XmlAttribute(name = "type", required = true)
    protected String type;
    @XmlAttribute(name = "custom")
    protected String custom;
    @XmlAttribute(name = "comments")
    protected String comments;

    /**
     * Gets the value of the regionRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the regionRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRegionRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RegionRefType }
     * 
     * 
     */
    public List<RegionRefType> getRegionRef() {
        // The list is created on first access so that getRegionRef never returns null. Callers add
        // or remove entries on the returned list, because no setter exists.
        if (regionRef == null) {
            regionRef = new ArrayList<RegionRefType>();
        }
        return this.regionRef;
    }

    /**
     * Checks if is set region ref.
     * 
     * @return true, if is set region ref
     */
    public boolean isSetRegionRef() {
        // An empty list counts as unset. For example, calling getRegionRef() on a fresh bean
        // creates an empty list, and isSetRegionRef still returns false.
        return ((this.regionRef != null) && (!this.regionRef.isEmpty()));
    }

    /**
     * Unset region ref.
     */
    public void unsetRegionRef() {
        // Drops the list. A list obtained earlier from getRegionRef is detached, so later changes
        // to it no longer reach this object.
        this.regionRef = null;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Checks if is set type.
     * 
     * @return true, if is set type
     */
    public boolean isSetType() {
        return (this.type != null);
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
