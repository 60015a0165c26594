package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IllustrationType")
public class IllustrationType
    extends BlockType
    implements Serializable
{

    /**
     * Maps the XML attribute TYPE. The longer Java name keeps it apart from the word type.
     */
    @XmlAttribute(name = "TYPE")
    protected String illustrationTypeAttribute;
    @XmlAttribute(name = "FILEID")
    protected String fileid;

    /**
     * Recupera il valore della proprietà illustrationTypeAttribute.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIllustrationTypeAttribute() {
        return illustrationTypeAttribute;
    }

    /**
     * Imposta il valore della proprietà illustrationTypeAttribute.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIllustrationTypeAttribute(String value) {
        this.illustrationTypeAttribute = value;
    }

    /**
     * Only null is unset. An empty TYPE attribute still counts as set.
     */
    public boolean isSetIllustrationTypeAttribute() {
        return (this.illustrationTypeAttribute!= null);
    }

    /**
     * Recupera il valore della proprietà fileid.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFILEID() {
        return fileid;
    }

    /**
     * Imposta il valore della proprietà fileid.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFILEID(String value) {
        this.fileid = value;
    }

    public boolean isSetFILEID() {
        return (this.fileid!= null);
    }

}
