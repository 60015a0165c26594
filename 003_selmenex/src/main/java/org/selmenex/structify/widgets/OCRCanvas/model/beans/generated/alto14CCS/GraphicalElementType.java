package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphicalElementType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GraphicalElementType")
public class GraphicalElementType extends BlockType implements Serializable {

}
