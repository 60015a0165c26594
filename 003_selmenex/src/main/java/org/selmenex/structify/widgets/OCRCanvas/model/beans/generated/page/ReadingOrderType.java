package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ReadingOrderType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ReadingOrderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice minOccurs="0">
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}OrderedGroup"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}UnorderedGroup"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReadingOrderType", propOrder = { "orderedGroup", "unorderedGroup" })
public class ReadingOrderType implements Serializable {

    // In the schema these two fields form an optional choice, so a reading order holds either an
    // OrderedGroup or an UnorderedGroup, or neither. The setters do not clear each other. Callers
    // must keep at most one field set to stay within the choice.
    @XmlElement(name = "OrderedGroup")
    protected OrderedGroupType orderedGroup;
    @XmlElement(name = "UnorderedGroup")
    protected UnorderedGroupType unorderedGroup;

    /**
     * Gets the value of the orderedGroup property.
     * 
     * @return possible object is {@link OrderedGroupType }
     * 
     */
    public OrderedGroupType getOrderedGroup() {
        return orderedGroup;
    }

    /**
     * Sets the value of the orderedGroup property.
     * 
     * @param value
     *            allowed object is {@link OrderedGroupType }
     * 
     */
    public void setOrderedGroup(OrderedGroupType value) {
        this.orderedGroup = value;
    }

    /**
     * Checks if is set ordered group.
     * 
     * @return true, if is set ordered group
     */
    public boolean isSetOrderedGroup() {
        // Together with isSetUnorderedGroup this tells which branch of the choice is present. Both
        // false means the reading order is empty.
        return (this.orderedGroup != null);
    }

    /**
     * Gets the value of the unorderedGroup property.
     * 
     * @return possible object is {@link UnorderedGroupType }
     * 
     */
    public UnorderedGroupType getUnorderedGroup() {
        return unorderedGroup;
    }

    /**
     * Sets the value of the unorderedGroup property.
     * 
     * @param value
     *            allowed object is {@link UnorderedGroupType }
     * 
     */
    public void setUnorderedGroup(UnorderedGroupType value) {
        this.unorderedGroup = value;
    }

    /**
     * Checks if is set unordered group.
     * 
     * @return true, if is set unordered group
     */
    public boolean isSetUnorderedGroup() {
        return (this.unorderedGroup != null);
    }

}
