package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

//Describes a separator on a OCR-document.
@SuppressWarnings("unused")
public interface ISeparator extends IOCRPhysicalData,IJAXBAccess,Serializable
{
}
