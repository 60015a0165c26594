/*
 * Adds italic, bold and font size to the physical-data contract for one OCR string, and gives its
 * bounds as an SWT Rectangle.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

import org.eclipse.swt.graphics.Rectangle;

//Describes a string on a OCR-document.
@SuppressWarnings("unused")
public interface IString extends IOCRPhysicalData,IJAXBAccess,Serializable
{
	void setItalic(boolean italic);
	void setBold(boolean bold);
	void setFontSize(float fontSize);
	
	boolean getItalic();
	boolean getBold();
	float getFontSize();
	
	Rectangle getRect();
}
