/*
 * Binds a typeList element that has a required name attribute and a list of type child elements.
 * JAXB fills both through the fields and writes the children in propOrder order.
 */
package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "type"
})
@XmlRootElement(name = "typeList")
public class TypeList implements Serializable {

    @XmlElement(required = true)
    protected List<Type> type;
    // When unmarshalling, the collapsed-string adapter trims the value and folds inner whitespace
    // runs to one space, so " a  b " is read as "a b".
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;

    // Creates the list lazily and returns the live instance; callers add Type items to it
    // directly.
    public List<Type> getType() {
        if (type == null) {
            type = new ArrayList<Type>();
        }
        return this.type;
    }

    // Returns false both for a list never created and for an empty one, so a getType() call with
    // no adds still reads as unset.
    public boolean isSetType() {
        return ((this.type!= null)&&(!this.type.isEmpty()));
    }

    public void unsetType() {
        this.type = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name!= null);
    }

}
