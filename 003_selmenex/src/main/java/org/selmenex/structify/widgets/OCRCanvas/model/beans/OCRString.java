/*
 * An OCR word or string that adds italic, bold and font-size values to the shared position data
 * and exposes its bounds as an SWT rectangle.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.eclipse.swt.graphics.Rectangle;

public class OCRString extends OCRAbstractData implements IString {

	private boolean italic;
	private boolean bold;
	private float fontSize;

	@Override
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	@Override
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	@Override
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public boolean getItalic() {
		return italic;
	}

	@Override
	public boolean getBold() {
		return bold;
	}

	@Override
	public float getFontSize() {
		return fontSize;
	}
	
	@Override
	public Rectangle getRect() {
		// Builds a new rectangle on every call from the stored left, top, width and height, so
		// callers can change the result without affecting this object.
		return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
	}

}
