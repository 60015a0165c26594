/*
 * Binds the tag definitions of an ALTO 2.1 document as one mixed list of layout, structure, role,
 * named entity and other tags.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TagsType complex type. Binds the tags so that TAGREFS resolve to {@link TagType}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagsType", propOrder = {
        "layoutTagOrStructureTagOrRoleTag"
})
public class TagsType implements Serializable {

    // Each tag is kept as a JAXBElement wrapping a TagType, so the element's name, and with it the
    // tag kind, survives alongside the value. JAXB resolves these names, in the ALTO 2 namespace
    // given here, through element declarations registered for the context.
    @XmlElementRefs({
            @XmlElementRef(name = "LayoutTag", namespace = "http://www.loc.gov/standards/alto/ns-v2#", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "StructureTag", namespace = "http://www.loc.gov/standards/alto/ns-v2#", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "RoleTag", namespace = "http://www.loc.gov/standards/alto/ns-v2#", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "NamedEntityTag", namespace = "http://www.loc.gov/standards/alto/ns-v2#", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "OtherTag", namespace = "http://www.loc.gov/standards/alto/ns-v2#", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<TagType>> layoutTagOrStructureTagOrRoleTag;

}
