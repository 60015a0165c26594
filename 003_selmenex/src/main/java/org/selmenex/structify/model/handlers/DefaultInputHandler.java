/*
 * Placeholder handler whose methods have no effect: parsing and location lookup both return null,
 * and writing does nothing. Callers must handle those null results.
 */
package org.selmenex.structify.model.handlers;

import java.util.ArrayList;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Default handler that neither parses nor writes any OCR data.
 */
public class DefaultInputHandler implements IOCRPageDataHandler {

	@Override
	public IOCRPageData parseOcrFile(IOCRPageData res, IOCRDataStructure data) {
		// Returns null instead of the given page data, so callers get no parsed result from this
		// handler.
		return null;
	}

	@Override
	public String[] getOCRLocations() {
		return null;
	}

	@Override
	public void writeOcrFile(IOCRPageData res, int pageId,ArrayList<StructureTreeElement> arrayList) throws JAXBException {
		
	}

}
