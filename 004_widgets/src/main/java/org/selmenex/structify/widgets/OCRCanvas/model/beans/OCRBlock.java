/*
 * A block-level OCR element that adds nothing to OCRAbstractData beyond satisfying IBlock.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;

public class OCRBlock extends OCRAbstractData implements IBlock {
	private static final long serialVersionUID = 1L;

	public OCRBlock() {
	}
}
