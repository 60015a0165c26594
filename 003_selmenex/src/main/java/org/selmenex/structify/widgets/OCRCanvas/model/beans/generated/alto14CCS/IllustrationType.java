package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IllustrationType complex type (TYPE and FILEID are not bound).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IllustrationType")
public class IllustrationType extends BlockType implements Serializable {

}
