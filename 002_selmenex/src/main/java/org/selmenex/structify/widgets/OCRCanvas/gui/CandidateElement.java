/*
 * Pairs a candidate rectangle and a type string with the physical OCR data it was made from; the
 * rectangle and type are public fields, while the source element is read and replaced only through
 * its getter and setter.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.eclipse.swt.graphics.Rectangle;

public class CandidateElement {
	public Rectangle rectangle = null;
	public String type = null;
	private IOCRPhysicalData originalElement = null;
	
	public CandidateElement(IOCRPhysicalData originalElement, Rectangle rectangle, String type){
		this.rectangle = rectangle;
		this.type = type;
		this.originalElement = originalElement;
	}

	public IOCRPhysicalData getOriginalElement() {
		return originalElement;
	}

	public void setOriginalElement(IOCRPhysicalData originalElement) {
		this.originalElement = originalElement;
	}
}
