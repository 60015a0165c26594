/*
 * Maps the ALTO font width strings "proportional" and "fixed" to two enum constants through their
 * XmlEnumValue names.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fontWidthType.
 */
@XmlType(name = "fontWidthType")
@XmlEnum
public enum FontWidthType {

    @XmlEnumValue("proportional")
    PROPORTIONAL,
    @XmlEnumValue("fixed")
    FIXED

}
