/*
 * Maps the language names the schema allows onto enum constants, one constant per XmlEnumValue
 * text.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LanguageSimpleType")
@XmlEnum
public enum LanguageSimpleType {

    /**
     * Matching is by exact text, so the document must spell each name as shown here: English, not
     * english or ENGLISH.
     */
    @XmlEnumValue("Czech")
    CZECH,
    @XmlEnumValue("Danish")
    DANISH,
    @XmlEnumValue("Dutch")
    DUTCH,
    @XmlEnumValue("English")
    ENGLISH,
    @XmlEnumValue("Finnish")
    FINNISH,
    @XmlEnumValue("French")
    FRENCH,
    @XmlEnumValue("German")
    GERMAN,
    @XmlEnumValue("Greek")
    GREEK,
    @XmlEnumValue("Hungarian")
    HUNGARIAN,
    @XmlEnumValue("Italian")
    ITALIAN,
    @XmlEnumValue("Latin")
    LATIN,
    @XmlEnumValue("Norwegian")
    NORWEGIAN,
    @XmlEnumValue("Polish")
    POLISH,
    @XmlEnumValue("Portuguese")
    PORTUGUESE,
    @XmlEnumValue("Russian")
    RUSSIAN,
    @XmlEnumValue("Spanish")
    SPANISH,
    @XmlEnumValue("Swedish")
    SWEDISH,
    @XmlEnumValue("Turkish")
    TURKISH,
    /**
     * The catch-all value is written in lower case, other, unlike the capitalised language names.
     */
    @XmlEnumValue("other")
    OTHER;

}
