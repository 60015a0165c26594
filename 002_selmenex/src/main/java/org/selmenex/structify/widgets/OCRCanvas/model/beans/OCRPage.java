/*
 * Holds page-level OCR data: the original file name, an object kept only as Object, and an ordered
 * list of file section IDs, on top of the inherited OCRAbstractData.
 */
package org.selmenex.structify.widgets.OCRCanvas.model.beans;

import java.util.ArrayList;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IPage;

/**
 * Datencontainer zur Beschreibung einer OCR-Seite
 */
public class OCRPage extends OCRAbstractData implements IPage
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts empty and is never replaced, so getFileSectionIDs always hands out this same live
     * list and changes made through it affect the page.
     */
    private ArrayList<String> fileSectionIDs = new ArrayList<>();
    
    private String origFileName;
    /**
     * Typed as Object, so callers must cast it back to whatever type they stored; null until set.
     */
    private Object fullJAXBOCRObject;
    
    /**
     * 
     * @see org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IPage#getOrigFileName()
     */
    @Override
    public String getOrigFileName()
    {
        return origFileName;
    }
    public void setOrigFileName(String origFileName)
    {
        this.origFileName = origFileName;
    }
    
    public Object getFullJAXBOCRObject()
    {
        return fullJAXBOCRObject;
    }
    
    public void setFullJAXBOCRObject(Object fullJAXBOCRObject)
    {
        this.fullJAXBOCRObject = fullJAXBOCRObject;
    }
    
    public ArrayList<String> getFileSectionIDs()
    {
        return fileSectionIDs;
    }
    
    public void addFileSectionID(String fileSectionID)
    {
        // Appends in call order without checking for duplicates or null.
        fileSectionIDs.add(fileSectionID);
    }
}
