/*
 * Handler for PDF sources. Its parse and write calls throw NotImplementedException, and only
 * getOCRLocations returns data: two fragments, a pdf folder and the current folder. Like every
 * IOCRPageDataHandler it is Serializable, with a fixed serialVersionUID.
 */
package org.selmenex.structify.model.handlers;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class PDFPageHandler implements IOCRPageDataHandler {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(AltoPageHandler.class);

    @Override
    public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {
        OCRPageData res = (OCRPageData) ocrPageData;

        throw new NotImplementedException();
    }

    @Override
    public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> structs) {
        throw new NotImplementedException();
    }

    @Override
    public String[] getOCRLocations() {
        return new String[]{"/pdf/", "/./"};
    }
}
