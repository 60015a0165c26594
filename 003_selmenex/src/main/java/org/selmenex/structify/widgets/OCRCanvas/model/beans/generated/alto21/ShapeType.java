package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ShapeType complex type (Polygon, Ellipse or Circle of a block; not evaluated).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeType")
public class ShapeType implements Serializable {

}
