/*
 * Maps the ALTO font type strings "serif" and "sans-serif" to two constants; the hyphen becomes an
 * underscore in the constant name.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fontTypeType.
 */
@XmlType(name = "fontTypeType")
@XmlEnum
public enum FontTypeType {

    @XmlEnumValue("serif")
    SERIF,
    @XmlEnumValue("sans-serif")
    SANS_SERIF

}
