/*
 * Represents a line of OCR output as an ILine; it adds nothing to OCRAbstractData.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ILine;

/**
 * Datencontainer zur Beschreibung einer OCR-Zeile
 */
public class OCRLine extends OCRAbstractData implements ILine
{
    private static final long serialVersionUID = 1L;

    
}
