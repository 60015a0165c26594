/*
 * Represents a paragraph of OCR output as an IParagraph; all of its data and behavior come from
 * OCRAbstractData, and it adds nothing of its own.
 */
package org.selmenex.structify.widgets.OCRCanvas.model;

import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRAbstractData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IParagraph;

/**
 * Datencontainer zur Beschreibung eines OCR-Absatzes
 */
public class OCRParagraph extends OCRAbstractData implements IParagraph
{
    private static final long serialVersionUID = 1L;

    
}
