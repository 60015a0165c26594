/*
 * JAXB binding of the root content, holding its single required Page element; fields are bound
 * directly and there is no setter, so page is filled only by unmarshalling.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PcGtsType", propOrder = { "page" })
public class PcGtsType implements Serializable {

    @XmlElement(name = "Page", required = true)
    protected PageType page;

    public PageType getPage() {
        return page;
    }

}
