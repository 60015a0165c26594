package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

//Describes a paragraph on the OCR-Document.
@SuppressWarnings("unused")
public interface IParagraph extends IOCRPhysicalData,IJAXBAccess,Serializable
{
}
