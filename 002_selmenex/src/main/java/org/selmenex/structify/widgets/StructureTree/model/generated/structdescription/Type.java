/*
 * Binds the type XML element to three string attributes, which JAXB reads and writes straight to
 * the fields; only name is required. Each isSet method reports whether its attribute is non-null.
 */
package org.selmenex.structify.widgets.StructureTree.model.generated.structdescription;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "type")
public class Type implements Serializable {

    /**
     * The schema requires this attribute, yet setName accepts null, and isSetName then returns
     * false.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    /**
     * Optional; stays null when the attribute is absent from the XML.
     */
    @XmlAttribute(name = "keyBinding")
    @XmlSchemaType(name = "anySimpleType")
    protected String keyBinding;
    @XmlAttribute(name = "color")
    @XmlSchemaType(name = "anySimpleType")
    protected String color;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name!= null);
    }

    public String getKeyBinding() {
        return keyBinding;
    }

    public void setKeyBinding(String value) {
        this.keyBinding = value;
    }

    /**
     * Only null counts as unset; an empty string still gives true.
     */
    public boolean isSetKeyBinding() {
        return (this.keyBinding!= null);
    }

    public String getColor() {
        return color;
    }

    public void setColor(String value) {
        this.color = value;
    }

    public boolean isSetColor() {
        return (this.color!= null);
    }

}
