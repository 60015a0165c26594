/*
 * Binds a text block as an ordered list of text lines, on top of the inherited block attributes.
 * Each TextLine holds its position, size and ID together with one list that interleaves words and
 * spaces in reading order. Walking that list and checking each entry's class rebuilds the line's
 * text. SP carries no data and only marks a gap between words.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for TextBlockType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextBlockType", propOrder = {
        "textLine"
})
public class TextBlockType extends BlockType implements Serializable {

    // Maps the repeated TextLine child elements, kept in document order.
    @XmlElement(name = "TextLine")
    protected List<TextBlockType.TextLine> textLine;

    // Lazy creation keeps the result non-null and live, so lines added here are part of the block
    // when it is marshalled.
    public List<TextBlockType.TextLine> getTextLine() {
        if (textLine == null) {
            textLine = new ArrayList<TextBlockType.TextLine>();
        }
        return this.textLine;
    }

    /**
     * A line of text: a sequence of String and SP elements (HYP is not bound).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "stringAndSP"
    })
    public static class TextLine implements Serializable {

        // Both element types share only Serializable, so callers tell a StringType from an SP with
        // instanceof. For a line reading "to be", the list holds a StringType with CONTENT to,
        // then an SP, then a StringType with CONTENT be.
        @XmlElements({
                @XmlElement(name = "String", type = StringType.class, required = true),
                @XmlElement(name = "SP", type = TextBlockType.TextLine.SP.class, required = true)
        })
        protected List<Serializable> stringAndSP;
        @XmlAttribute(name = "ID")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        @XmlID
        @XmlSchemaType(name = "ID")
        protected String id;
        // Primitive floats: an absent attribute leaves 0.
        @XmlAttribute(name = "HEIGHT", required = true)
        protected float height;
        @XmlAttribute(name = "WIDTH", required = true)
        protected float width;
        @XmlAttribute(name = "HPOS", required = true)
        protected float hpos;
        @XmlAttribute(name = "VPOS", required = true)
        protected float vpos;

        public List<Serializable> getStringAndSP() {
            if (stringAndSP == null) {
                stringAndSP = new ArrayList<Serializable>();
            }
            return this.stringAndSP;
        }

        public void setID(String value) {
            this.id = value;
        }

        public float getHEIGHT() {
            return height;
        }

        public void setHEIGHT(float value) {
            this.height = value;
        }

        // A primitive field has no unset state, so this reports true even when the attribute was
        // missing and the value is 0; the same holds for the other three isSet methods.
        public boolean isSetHEIGHT() {
            return true;
        }

        public float getWIDTH() {
            return width;
        }

        public void setWIDTH(float value) {
            this.width = value;
        }

        public boolean isSetWIDTH() {
            return true;
        }

        public float getHPOS() {
            return hpos;
        }

        public void setHPOS(float value) {
            this.hpos = value;
        }

        public boolean isSetHPOS() {
            return true;
        }

        public float getVPOS() {
            return vpos;
        }

        public void setVPOS(float value) {
            this.vpos = value;
        }

        public boolean isSetVPOS() {
            return true;
        }

        /**
         * A white space between two strings (its coordinates are not bound).
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SP implements Serializable {

        }

    }

}
