package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TextEquivType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TextEquivType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}PlainText" minOccurs="0"/>
 *         &lt;element ref="{http://schema.primaresearch.org/PAGE/gts/pagecontent/2013-07-15}Unicode"/>
 *       &lt;/sequence>
 *       &lt;attribute name="conf" type="{http://www.w3.org/2001/XMLSchema}float" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextEquivType", propOrder = { "plainText", "unicode" })
public class TextEquivType implements Serializable {

    // propOrder writes PlainText before Unicode, which matches the schema sequence.
    @XmlElement(name = "PlainText")
    protected String plainText;
    // Unicode is the required text content, and PlainText is optional. A bean built in code has
    // both fields null until they are set.
    @XmlElement(name = "Unicode", required = true)
    protected String unicode;
    // conf is optional and boxed, so absence stays null.
    @XmlAttribute(name = "conf")
    protected Float conf;

    /**
     * Gets the value of the plainText property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPlainText() {
        return plainText;
    }

    /**
     * Sets the value of the plainText property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPlainText(String value) {
        this.plainText = value;
    }

    /**
     * Checks if is set plain text.
     * 
     * @return true, if is set plain text
     */
    public boolean isSetPlainText() {
        return (this.plainText != null);
    }

    /**
     * Gets the value of the unicode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUnicode() {
        return unicode;
    }

    /**
     * Sets the value of the unicode property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setUnicode(String value) {
        this.unicode = value;
    }

    /**
     * Checks if is set unicode.
     * 
     * @return true, if is set unicode
     */
    public boolean isSetUnicode() {
        return (this.unicode != null);
    }

    /**
     * Gets the value of the conf property.
     * 
     */
    public float getConf() {
        // This unboxes conf and throws NullPointerException when the attribute is absent. Check
        // isSetConf first.
        return conf;
    }

    /**
     * Sets the value of the conf property.
     * 
     */
    public void setConf(float value) {
        // The argument is autoboxed, so isSetConf is always true afterwards. Use unsetConf to
        // clear the value.
        this.conf = value;
    }

    /**
     * Checks if is set conf.
     * 
     * @return true, if is set conf
     */
    public boolean isSetConf() {
        return (this.conf != null);
    }

    /**
     * Unset conf.
     */
    public void unsetConf() {
        this.conf = null;
    }

}
