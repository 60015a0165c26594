/*
 * JAXB binding of a single PAGE word: its required Coords outline, its optional text, and its id
 * and custom attributes. It does not extend RegionType, so a word cannot go into a region's child
 * list.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WordType", propOrder = { "coords", "textEquiv" })
public class WordType implements Serializable {

    @XmlElement(name = "Coords", required = true)
    protected CoordsType coords;
    // Optional, so getTextEquiv returns null for a word without text.
    @XmlElement(name = "TextEquiv")
    protected TextEquivType textEquiv;
    // Collapsed before use and, as an XML ID, unique within the document.
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "custom")
    protected String custom;

    public CoordsType getCoords() {
        return coords;
    }

    public TextEquivType getTextEquiv() {
        return textEquiv;
    }

    public String getCustom() {
        return custom;
    }

}
