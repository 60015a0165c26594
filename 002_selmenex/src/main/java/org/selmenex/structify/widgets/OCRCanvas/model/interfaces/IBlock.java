package org.selmenex.structify.widgets.OCRCanvas.model.interfaces;

import java.io.Serializable;

//Specifies an area such as a contiguous structure of print space on a page(such as a textblock, illustration, column, etc.).
@SuppressWarnings("unused")
public interface IBlock extends IOCRPhysicalData,IJAXBAccess,Serializable
{
}
