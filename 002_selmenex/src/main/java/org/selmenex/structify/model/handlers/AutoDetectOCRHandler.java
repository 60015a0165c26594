/*
 * Chooses a parser by file content. parseOcrFile reads the start of the OCR file and passes the
 * page data to the ABBYY handler if that text contains "abbyy", otherwise to Alto21PageHandler.
 * The handlers are built once in the constructor and reused for every call.
 */
package org.selmenex.structify.model.handlers;

import java.util.ArrayList;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class AutoDetectOCRHandler implements IOCRPageDataHandler {
	private AltoPageHandler altoHandler;

	private Alto21PageHandler alto21Handler;

	private ABBYYXMLPageDataHandler abbyyHandler;
	
	public AutoDetectOCRHandler() {
		alto21Handler = new Alto21PageHandler();
		altoHandler = new AltoPageHandler();
		abbyyHandler = new ABBYYXMLPageDataHandler();
	}

	@Override
	public IOCRPageData parseOcrFile(IOCRPageData res) {
		// Only this start of the file is checked, and the match is case sensitive, so a file
		// naming ABBYY only in capitals goes to Alto21PageHandler.
		String ocrFileBeginningText = FileUtils.readFileStart(res.getOcrFileLocation(), 4096);
		if (ocrFileBeginningText.contains("abbyy")) {
			return abbyyHandler .parseOcrFile(res);
		}
		else {
			return alto21Handler.parseOcrFile(res);
		}
	}

	@Override
	public void writeOcrFile(IOCRPageData res, int pageId,
			ArrayList<StructureTreeElement> arrayList) throws JAXBException {
		
	}
}
