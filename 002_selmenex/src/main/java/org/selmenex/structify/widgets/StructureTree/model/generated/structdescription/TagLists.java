/*
 * Maps the tagLists XML root element to a single list of tagList children, which JAXB reads and
 * writes through the field. Callers fill the list through the getter and use the isSet and unset
 * methods to test for or drop its content.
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
    "tagList"
})
@XmlRootElement(name = "tagLists")
public class TagLists implements Serializable {

    @XmlElement(required = true)
    protected List<TagList> tagList;

    // Creates an empty list on the first call and returns the live list itself, so adding to it
    // changes this object; no setter exists.
    public List<TagList> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<TagList>();
        }
        return this.tagList;
    }

    public boolean isSetTagList() {
        return ((this.tagList!= null)&&(!this.tagList.isEmpty()));
    }

    public void unsetTagList() {
        this.tagList = null;
    }

}
