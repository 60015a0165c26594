/*
 * Describes an illustration block. It extends BlockType and adds two optional string attributes,
 * TYPE and FILEID, each with a getter, a setter and a null check.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IllustrationType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IllustrationType")
public class IllustrationType
        extends BlockType implements Serializable {

    /**
     * Bound to the TYPE attribute; a null value leaves the attribute out on output.
     */
    @XmlAttribute(name = "TYPE")
    protected String illustrationTypeAttribute;
    @XmlAttribute(name = "FILEID")
    protected String fileid;

    public IllustrationType() {
    }

    public String getIllustrationTypeAttribute() {
        return illustrationTypeAttribute;
    }

    public void setIllustrationTypeAttribute(String value) {
        this.illustrationTypeAttribute = value;
    }

    public boolean isSetIllustrationTypeAttribute() {
        return (this.illustrationTypeAttribute != null);
    }

    public String getFILEID() {
        return fileid;
    }

    public void setFILEID(String value) {
        this.fileid = value;
    }

    /**
     * True for any non-null value, including an empty string.
     */
    public boolean isSetFILEID() {
        return (this.fileid != null);
    }

}
