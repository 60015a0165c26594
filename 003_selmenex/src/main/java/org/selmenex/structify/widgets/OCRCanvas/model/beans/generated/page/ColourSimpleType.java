/*
 * Lists the colour names of the schema simple type ColourSimpleType; JAXB writes each constant as
 * the lower-case string given in its XmlEnumValue and reads that string back into the same
 * constant.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ColourSimpleType")
@XmlEnum
public enum ColourSimpleType {

    @XmlEnumValue("black")
    BLACK,
    @XmlEnumValue("blue")
    BLUE,
    @XmlEnumValue("brown")
    BROWN,
    @XmlEnumValue("cyan")
    CYAN,
    @XmlEnumValue("green")
    GREEN,
    @XmlEnumValue("grey")
    GREY,
    @XmlEnumValue("indigo")
    INDIGO,
    @XmlEnumValue("magenta")
    MAGENTA,
    @XmlEnumValue("orange")
    ORANGE,
    @XmlEnumValue("pink")
    PINK,
    @XmlEnumValue("red")
    RED,
    @XmlEnumValue("turquoise")
    TURQUOISE,
    @XmlEnumValue("violet")
    VIOLET,
    @XmlEnumValue("white")
    WHITE,
    @XmlEnumValue("yellow")
    YELLOW,
    /**
     * OTHER is matched only by the literal string other; nothing in this enum maps an unlisted
     * colour to it.
     */
    @XmlEnumValue("other")
    OTHER;

}
