/*
 * Represents a separator found by OCR as an ISeparator; it adds nothing to OCRAbstractData.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.ISeparator;

/**
 * Datencontainer zur Beschreibung eines OCR-Trenners
 */
public class OCRSeparator extends OCRAbstractData implements ISeparator
{

    private static final long serialVersionUID = 1L;

    
}
