package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

//Describes a line on the OCR-Document.
@SuppressWarnings("unused")
public interface ILine extends IOCRPhysicalData,IJAXBAccess,Serializable
{
}
