/*
 * Represents a block of OCR output that adds a string id to the inherited OCRAbstractData;
 * OCRPageData.getIPhysicalById matches blocks by this id.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IBlock;

/**
 * Datencontainer zur Beschreibung eines OCR-Blocks
 */
public class OCRBlock extends OCRAbstractData implements IBlock
{
    private static final long serialVersionUID = 1L;
    /**
     * Null until setId is called.
     */
    private String id;

    public String getId()
    {
        return id;
    }

    public void setId(String newid)
    {
        id = newid;
    }

}
