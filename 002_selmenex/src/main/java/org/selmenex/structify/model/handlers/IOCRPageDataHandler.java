/*
 * Declares the contract for the OCR handlers: parseOcrFile fills page data from the file it names,
 * and writeOcrFile takes page data, a page id and structure elements. Because the interface
 * extends Serializable, handler fields must be serializable or transient.
 */
package org.selmenex.structify.model.handlers;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

public interface IOCRPageDataHandler extends Serializable {
	public IOCRPageData parseOcrFile(IOCRPageData res);
	public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> structs) throws JAXBException;
}
