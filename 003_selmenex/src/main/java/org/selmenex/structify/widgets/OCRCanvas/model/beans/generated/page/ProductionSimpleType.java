/*
 * Maps the production tokens of the PAGE format to constants. Each @XmlEnumValue string is the
 * exact lowercase, hyphenated text read from and written to the XML, so renaming a constant leaves
 * the file format unchanged.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ProductionSimpleType")
@XmlEnum
public enum ProductionSimpleType {

    @XmlEnumValue("printed")
    PRINTED,
    @XmlEnumValue("typewritten")
    TYPEWRITTEN,
    @XmlEnumValue("handwritten-cursive")
    HANDWRITTEN_CURSIVE,
    @XmlEnumValue("handwritten-printscript")
    HANDWRITTEN_PRINTSCRIPT,
    @XmlEnumValue("medieval-manuscript")
    MEDIEVAL_MANUSCRIPT,
    @XmlEnumValue("other")
    OTHER;

}
