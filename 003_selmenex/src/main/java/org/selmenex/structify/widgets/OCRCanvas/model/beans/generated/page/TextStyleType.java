/*
 * JAXB binding of the optional bold and italic attributes of a PAGE text style.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextStyleType")
public class TextStyleType implements Serializable {

    /**
     * Boxed, so an absent attribute stays null rather than an explicit false.
     */
    @XmlAttribute(name = "bold")
    protected Boolean bold;
    @XmlAttribute(name = "italic")
    protected Boolean italic;

    /**
     * A null field, meaning the attribute was absent, reads as false; isItalic follows the same
     * rule.
     */
    public boolean isBold() {
        if (bold == null) {
            return false;
        } else {
            return bold;
        }
    }

    public boolean isItalic() {
        if (italic == null) {
            return false;
        } else {
            return italic;
        }
    }

}
