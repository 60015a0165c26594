/*
 * Picks a parser by looking at the start of each OCR file: if the text contains "abbyy" it uses
 * the ABBYY XML handler, otherwise the ALTO 2.1 handler. Writing is a no-op, and the location list
 * adds page folders to the ALTO candidates.
 */
package org.selmenex.structify.model.handlers;

import java.util.ArrayList;

import javax.xml.bind.JAXBException;

import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.FileUtils;

public class AutoDetectOCRHandler implements IOCRPageDataHandler {
	private AltoPageHandler altoHandler;
	private Alto21PageHandler alto21Handler = new Alto21PageHandler();
	private ABBYYXMLPageDataHandler abbyyHandler;
	
	public AutoDetectOCRHandler(){
		altoHandler = new AltoPageHandler();
		abbyyHandler = new ABBYYXMLPageDataHandler();
	}
		
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData res, IOCRDataStructure data) {
		// Only the opening of the file, up to the 4096 limit, is checked, and the match is
		// case-sensitive, so "ABBYY" alone does not select the ABBYY handler.
		String ocrFileBeginningText = FileUtils.readFileStart(res.getOcrFileLocation(), 4096);
		IOCRPageData retVal = null;
		if(ocrFileBeginningText.contains("abbyy")){
			//found an ABBYY-XML
			retVal = abbyyHandler.parseOcrFile(res, data);
		} else {
			//otherwise try alto21
			retVal = alto21Handler.parseOcrFile(res, data);
		}
		return retVal;
	}

	//this handler does not export files
	@Override
	public void writeOcrFile(IOCRPageData res, int pageId,ArrayList<StructureTreeElement> arrayList) throws JAXBException { }
	
	@Override
	public String[] getOCRLocations() {
		// Unlike the ALTO 2.1 handler, this list also includes "/page/" and "../page/" folders.
		String[] res = new String[] {
				"/alto/", "../alto/", "/./", "/ocr/", "../ocr/",
				"/page/","../page/",
				"/xml/", "/xmls/", "../xml/", "../xmls/"
		};
		return res;
	}
}
