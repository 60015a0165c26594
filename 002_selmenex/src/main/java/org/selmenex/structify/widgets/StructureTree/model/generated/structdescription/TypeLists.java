/*
 * Binds the typeLists root element, which holds TypeList children in one list. JAXB fills the list
 * through the field, and the getter creates it on first read.
 */
package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "typeList"
})
@XmlRootElement(name = "typeLists")
public class TypeLists implements Serializable {

    @XmlElement(required = true)
    protected List<TypeList> typeList;

    public List<TypeList> getTypeList() {
        if (typeList == null) {
            typeList = new ArrayList<TypeList>();
        }
        return this.typeList;
    }

    // Returns false for a null list and an empty one alike.
    public boolean isSetTypeList() {
        return ((this.typeList!= null)&&(!this.typeList.isEmpty()));
    }

    // Drops the list; a later getTypeList() call makes a new empty one.
    public void unsetTypeList() {
        this.typeList = null;
    }

}
