package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RelationsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RelationsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Relation" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationsType", propOrder = { "relation" })
public class RelationsType implements Serializable {

    // The schema requires at least one Relation. The list stays null until getRelation creates it.
    @XmlElement(name = "Relation", required = true)
    protected List<RelationType> relation;

    /**
     * Gets the value of the relation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the relation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRelation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RelationType }
     * 
     * 
     */
    public List<RelationType> getRelation() {
        // The list is created on first access so that getRelation never returns null. The returned
        // list is the stored one, so changes to it apply directly.
        if (relation == null) {
            relation = new ArrayList<RelationType>();
        }
        return this.relation;
    }

    /**
     * Checks if is set relation.
     * 
     * @return true, if is set relation
     */
    public boolean isSetRelation() {
        // An empty list counts as unset, even after getRelation has created it.
        return ((this.relation != null) && (!this.relation.isEmpty()));
    }

    /**
     * Unset relation.
     */
    public void unsetRelation() {
        // Drops the list. A reference to the old list held elsewhere no longer affects this
        // object.
        this.relation = null;
    }

}
