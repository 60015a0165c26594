/*
 * Binds a region outline as the raw points attribute text; nothing here parses it, so the returned
 * string is exactly what the document holds.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CoordsType")
public class CoordsType implements Serializable {

    @XmlAttribute(name = "points", required = true)
    protected String points;

    public String getPoints() {
        return points;
    }

}
