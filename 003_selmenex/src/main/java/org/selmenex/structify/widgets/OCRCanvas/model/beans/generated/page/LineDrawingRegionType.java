/*
 * Binds a line drawing region with no fields beyond RegionType; its class alone marks the element
 * kind.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.page;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineDrawingRegionType")
public class LineDrawingRegionType extends RegionType implements Serializable {
}
