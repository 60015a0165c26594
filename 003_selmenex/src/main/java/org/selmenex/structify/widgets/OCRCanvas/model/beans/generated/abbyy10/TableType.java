/*
 * Binds the TableType name of the abbyy10 XML format; neither it nor its nested TableCell type
 * declares fields, so no table content is read into them.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableType")
public class TableType implements Serializable {

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class TableCell implements Serializable {
	}

}
