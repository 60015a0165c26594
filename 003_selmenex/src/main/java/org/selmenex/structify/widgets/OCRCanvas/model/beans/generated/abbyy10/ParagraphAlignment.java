/*
 * Maps the six paragraph alignment strings of the abbyy10 XML format, such as "Left" or
 * "CjkJustified", to these constants through their XmlEnumValue names.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ParagraphAlignment")
@XmlEnum
public enum ParagraphAlignment {

	@XmlEnumValue("Left")
	LEFT,
	@XmlEnumValue("Center")
	CENTER,
	@XmlEnumValue("Right")
	RIGHT,
	@XmlEnumValue("Justified")
	JUSTIFIED,
	@XmlEnumValue("CjkJustified")
	CJK_JUSTIFIED,
	@XmlEnumValue("ThaiJustified")
	THAI_JUSTIFIED;

}
