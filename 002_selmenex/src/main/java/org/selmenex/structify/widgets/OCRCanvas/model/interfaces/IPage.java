package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

//Represents the page that stores the OCR data.
@SuppressWarnings("unused")
public interface IPage extends IOCRPhysicalData,IJAXBAccess,Serializable
{
	/**
	 * Returns the original file name recorded for this page.
	 */
	String getOrigFileName();
}
