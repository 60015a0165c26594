/*
 * Reads an ALTO XML file named by the page data into the page-data model. JAXB unmarshals it
 * through a SAX reader, and parseOcrFile copies the description fields and page size. It then
 * gathers the blocks of the four margins and the print space and walks them with applyBlock.
 * applyBlock turns each block into an OCRBlock or OCRSeparator, descends into composed blocks, and
 * hands text blocks to applyLine, which adds one OCRLine per line and one OCRString per word.
 * Reading orders and parent references come from counter fields that these methods share and that
 * are reset at the start of each parse, so calls on one instance must not overlap.
 */
package org.selmenex.structify.model.handlers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.widgets.OCRCanvas.model.OCRParagraph;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRLine;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPage;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRSeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRString;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.Alto;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.BlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.ComposedBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.GraphicalElementType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.IllustrationType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.PageSpaceType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.StringType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.TextBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AltoPageHandler implements IOCRPageDataHandler {
	/**
	 * Needed because IOCRPageDataHandler extends Serializable; the counter fields are serialized
	 * with the handler, the static logger is not.
	 */
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AltoPageHandler.class);
	
	/**
	 * Running line number: each OCRLine takes the next value as its reading order, and each
	 * OCRString stores the current value as parentRef, which links it to its line.
	 */
	private int lineCounter;
	/**
	 * Numbers words across the whole page, not per line.
	 */
	private int stringCounter;
	/**
	 * Raised for every block applyBlock visits, including composed and separator blocks that add
	 * no OCRBlock, so OCRBlock reading orders can have gaps; lines store its current value as
	 * parentRef.
	 */
	private int blockCounter;
	private int paragraphCounter;
	/**
	 * Separators are numbered on their own sequence, apart from blocks.
	 */
	private int seppiCounter;
	public AltoPageHandler() {
		
	}
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData ocrPageData) {
		OCRPageData res = (OCRPageData) ocrPageData;
        try {
    		JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto");
    		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
    		//parse without resolving external entities
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		// Namespace awareness lets JAXB match the namespaced ALTO elements to the generated
    		// classes.
    		spf.setNamespaceAware(true);
    		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		// The path is turned into a file URI, which the reader then resolves and opens itself.
    		SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new File(res.getOcrFileLocation()).toURI().toString()));
    		Alto alto = (Alto) unmarshaller.unmarshal(source);
    		
    		
    		// The description chain is long, and any missing part throws; the catch then skips all
    		// remaining setters and parsing goes on. For example, a missing software version also
    		// leaves the date unset.
    		try {
    			res.setMeasurementUnit(alto.getDescription().getMeasurementUnit().value());
    			// Only the first OCRProcessing entry is read.
    			res.setOCRProcessingAgency(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareCreator());
    			res.setOCRProcessingName(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareName());
    			res.setOCRProcessingVersion(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareVersion());
    			res.setOCRProcessingDate(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingDateTime());
    		}
    		catch (Exception e) {
    			logger.error("Unable to extract act page description!");
    		}
    			
    		// Only the first page of the layout is read, so one file yields one page.
    		Alto.Layout.Page page = alto.getLayout().getPage().get(0);
    		OCRPage pageObj = new OCRPage();
    		try {
    			// A width of zero or less leaves both dimensions untouched so the print-space
    			// fallback below can supply them; the catch covers attributes that cannot be read.
    			if (page.getWIDTH() > 0) {
    				pageObj.setWidth(page.getWIDTH());
    				pageObj.setHeight(page.getHEIGHT());
    			}
    		}
    		catch (Exception e) {
    			//no page dimensions found.
    		}
    		pageObj.setOrigFileName(res.getOcrFileLocation());
    		res.setPage(pageObj);
    	
    		
    		
    		try {
    			// Falls back to the print space size truncated to int, so 1234.9 becomes 1234. If
    			// there is no print space, the exception is logged at debug level and the size
    			// stays as it was.
    			if (pageObj.getWidth() <= 0 ) {
	    			PageSpaceType printspace = page.getPrintSpace();
	    			pageObj.setWidth((int) printspace.getWIDTH());
	    			pageObj.setHeight((int)printspace.getHEIGHT());
    			}
    		}
    		catch (Exception e) {
    			logger.debug("Page-dimension not found!");
    		}
    		
    		//read blocks recursively
    		List<BlockType> blocks = new ArrayList<BlockType>();
    		if (page != null) {
    			if (page.getTopMargin() != null) {
    				blocks.addAll(page.getTopMargin().getTextBlockOrIllustrationOrGraphicalElement());
    			}
    			
    			if (page.getLeftMargin() != null) {
    				blocks.addAll(page.getLeftMargin().getTextBlockOrIllustrationOrGraphicalElement());
    			}
    			if (page.getRightMargin() != null) {
    				blocks.addAll(page.getRightMargin().getTextBlockOrIllustrationOrGraphicalElement());
    			}
    			if (page.getBottomMargin() != null) {
    				blocks.addAll(page.getBottomMargin().getTextBlockOrIllustrationOrGraphicalElement());
    			}
    			if (page.getPrintSpace() != null) {
    				blocks.addAll(page.getPrintSpace().getTextBlockOrIllustrationOrGraphicalElement());
    			}
    		}
    		// Reset after the page is set and before any block is applied, so reading orders start
    		// at 1 for every parsed file.
    		lineCounter = 0;
    		stringCounter = 0;
    		blockCounter = 0;
    		paragraphCounter = 0;
    		seppiCounter = 0;

    		for (int i=0;i<blocks.size();i++) {
    			BlockType b = blocks.get(i);
    			
    			
    			// The type argument is passed along, but applyBlock decides the real type from the
    			// block's class.
    			applyBlock(b,res,Enviroment.TEXTBLOCK_TYPE);
    		}

        } catch (JAXBException e) {
        	logger.error("Unable to read OCR file " + res.getOcrFileLocation(), e);
        } catch (ParserConfigurationException | SAXException e) {
        	logger.error("Unable to read OCR file " + res.getOcrFileLocation(), e);
        }
        
		
				
		
		// Set even after a read error, so callers see the page as loaded whether or not any
		// content was found.
		res.setLoaded(true);
		return res;
	}
	
	private void applyBlock_old(BlockType b, OCRPageData res,String type) {
		//apply the values of the current block
		if ("Paragraph".equals(type) && !(b instanceof ComposedBlockType) ) {// paragraphs have no content of CB but lines
			OCRParagraph ob = new OCRParagraph();
			ob.setLeft((int) b.getHPOS());
			ob.setTop((int) b.getVPOS());
			ob.setRight((int) b.getHPOS() + (int) b.getWIDTH());
			ob.setBottom((int) b.getVPOS() + (int) b.getHEIGHT());
			ob.setWidth((int) b.getWIDTH());
			ob.setHeight((int) b.getHEIGHT());
			ob.setReadingOrder(++blockCounter);
			ob.setType("Paragraph");
			res.add(ob);
			applyLine(b,res);
		}
		else {
			//apply values and deal with the specifics of the ALTO-block element
			boolean ok = false;
			OCRBlock ob = new OCRBlock();
			ob.setLeft((int) b.getHPOS());
			ob.setTop((int) b.getVPOS());
			ob.setRight((int) b.getHPOS() + (int) b.getWIDTH());
			ob.setBottom((int) b.getVPOS() + (int) b.getHEIGHT());
			ob.setWidth((int) b.getWIDTH());
			ob.setHeight((int) b.getHEIGHT());
			ob.setReadingOrder(++blockCounter);
			if (b instanceof IllustrationType) {//illustrations are e.g. Photos: Bildteil
				ob.setType(Enviroment.ILLUSTRATION_TYPE);
				ok = true;
			}
			else if (b instanceof GraphicalElementType) {//see above, Separators: Seppis
				OCRSeparator os = new OCRSeparator();
				os.setLeft((int) b.getHPOS());
				os.setTop((int) b.getVPOS());
				os.setRight((int) b.getHPOS() + (int) b.getWIDTH());
				os.setBottom((int) b.getVPOS() + (int) b.getHEIGHT());
				os.setWidth((int) b.getWIDTH());
				os.setHeight((int) b.getHEIGHT());
				os.setReadingOrder(++seppiCounter);
				res.add(os);
			}
			else if (b instanceof ComposedBlockType) {//composed blocks stand for recursive elements recurse them!
				ob.setType(Enviroment.TEXTBLOCK_TYPE);
				List<BlockType> pars = ((ComposedBlockType)b).getTextBlockOrIllustrationOrGraphicalElement();
    			for (int i=0;i<pars.size();i++) {
    				BlockType p = pars.get(i);
    				if (p instanceof IllustrationType) {
    					applyBlock(p,res,Enviroment.ILLUSTRATION_TYPE);
    				}
    				else if (p instanceof GraphicalElementType) {//see above, Separators: Seppis
    					applyBlock(p,res,Enviroment.GRAPHICAL_TYPE);
    				}
    				else {
	    				applyBlock(p,res,"Paragraph");
    				}
    			}
    			ok = true;
			}
			else {//"normal" text block
				ob.setType(Enviroment.TEXTBLOCK_TYPE);
				applyLine(b,res);
				ok = true;
			}
			//in the end only add real text-blocks that contain something to the underlying datamodel!
			if (ok) {
				res.add(ob);
			}
		}
	}
	
	/**
	 * Assigns the next block number, then branches on the block's class. Illustrations become an
	 * illustration OCRBlock, and graphical elements become an OCRSeparator on the separator
	 * sequence. Composed blocks recurse into their children in document order, and any other block
	 * is read as a text block whose lines are added before the block itself.
	 */
	private void applyBlock(BlockType b, OCRPageData res,String type) {
		//apply values and deal with the specifics of the ALTO-block element
		OCRBlock ob = new OCRBlock();
		ob.setLeft((int) b.getHPOS());
		ob.setTop((int) b.getVPOS());
		// Edges are summed after truncating each part, so HPOS 10.7 and WIDTH 20.6 give right 10 +
		// 20 = 30.
		ob.setRight((int) b.getHPOS() + (int) b.getWIDTH());
		ob.setBottom((int) b.getVPOS() + (int) b.getHEIGHT());
		ob.setWidth((int) b.getWIDTH());
		ob.setHeight((int) b.getHEIGHT());
		// Pre-increment makes the first block number 1. applyLine reads this value as its lines'
		// parentRef, so it must be raised before applyLine runs.
		ob.setReadingOrder(++blockCounter);
		if (b instanceof IllustrationType) {//illustrations are e.g. Photos: Bildteil
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			res.add(ob);
		}
		else if (b instanceof GraphicalElementType) {//see above, Separators: Seppis
			OCRSeparator os = new OCRSeparator();
			os.setLeft((int) b.getHPOS());
			os.setTop((int) b.getVPOS());
			os.setRight((int) b.getHPOS() + (int) b.getWIDTH());
			os.setBottom((int) b.getVPOS() + (int) b.getHEIGHT());
			os.setWidth((int) b.getWIDTH());
			os.setHeight((int) b.getHEIGHT());
			// On its own sequence, the first separator gets 1 even when it is the fifth block
			// visited.
			os.setReadingOrder(++seppiCounter);
			res.add(os);
		}
		else if (b instanceof ComposedBlockType) {//composed blocks stand for recursive elements recurse them!
			// The OCRBlock built for a composed block is typed but never added; only its children
			// reach the data model.
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			List<BlockType> pars = ((ComposedBlockType)b).getTextBlockOrIllustrationOrGraphicalElement();
			for (int i=0;i<pars.size();i++) {
				BlockType p = pars.get(i);
				if (p instanceof IllustrationType) {
					applyBlock(p,res,Enviroment.ILLUSTRATION_TYPE);
				}
				else if (p instanceof GraphicalElementType) {//see above, Separators: Seppis
					applyBlock(p,res,Enviroment.GRAPHICAL_TYPE);
				}
				else {
    				applyBlock(p,res,Enviroment.TEXTBLOCK_TYPE);
				}
			}
		}
		else {//"normal" text block
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			// Words and lines are added before their block, so in the result list a text block
			// follows its own lines and words.
			applyLine(b,res);
			res.add(ob);
		}
	}
	
	
	/**
	 * Casts the block to TextBlockType, so it expects a text block. For each line it records which
	 * geometry values were present, sets the reading order and parentRef, then adds one OCRString
	 * per String element and joins their content into the line's text.
	 */
	private void applyLine(BlockType b, OCRPageData res) {
		//apply lines, strings and word values and deal with missing attributes
		List<TextBlockType.TextLine> lines = ((TextBlockType)b).getTextLine();
		
		for (TextBlockType.TextLine l:lines) {
			// One flag per value: left, top, right, bottom, width, height; right and bottom count
			// only when both of their parts are set.
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();
			
			if (l.isSetHPOS()) {
				ol.setLeft((int) l.getHPOS());
				checkedLineCoords[0] = true;
			}
			
			if (l.isSetVPOS()) {
				ol.setTop((int) l.getVPOS());
				checkedLineCoords[1] = true;
			}
			
			if (l.isSetWIDTH() && l.isSetHPOS()) {
				ol.setRight((int) l.getHPOS() + (int) l.getWIDTH());
				checkedLineCoords[2] = true;
			}
			
			if (l.isSetHEIGHT() && l.isSetVPOS()) {
				ol.setBottom((int) l.getVPOS() + (int) l.getHEIGHT());
				checkedLineCoords[3] = true;
			}
			
			if (l.isSetWIDTH()) {
				ol.setWidth((int) l.getWIDTH());
				checkedLineCoords[4] = true;
			}
			
			if (l.isSetHEIGHT()) {
				ol.setHeight((int) l.getHEIGHT());
				checkedLineCoords[5] = true;
			}
			
			// hasCoordinates is true only if all six flags are set. A line without HEIGHT leaves
			// flags 3 and 5 false, so the result is false.
			boolean checkRes = true;
			for (int i=0;i<checkedLineCoords.length;i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			
			
			ol.setLeft((int)  l.getHPOS());
			ol.setTop((int) l.getVPOS());
			ol.setRight((int) l.getHPOS() + (int) l.getWIDTH());
			ol.setBottom((int) l.getVPOS() + (int) l.getHEIGHT());
			ol.setWidth((int) l.getWIDTH());
			ol.setHeight((int) l.getHEIGHT());
			// Holds the number that applyBlock gave the enclosing block just before calling this
			// method.
			ol.setParentRef(blockCounter);
			// Raised before the strings are read, so each string's parentRef equals this line's
			// reading order.
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			
			//parse textcontent
			String textContent = "";
			List<Serializable> strings = l.getStringAndSP();
			for (Serializable is:strings) {
				if (is instanceof StringType) {
					// Same six flags as for the line, in the same order.
					boolean[] checkedCoords = new boolean[6];
					StringType s = (StringType) is;
					OCRString os = new OCRString();

					if (s.isSetHPOS()) {
						os.setLeft((int) s.getHPOS());
						checkedCoords[0] = true;
					}
					
					if (s.isSetVPOS()) {
						os.setTop((int) s.getVPOS());
						checkedCoords[1] = true;
					}
					
					if (s.isSetWIDTH() && s.isSetHPOS()) {
						os.setRight((int) s.getHPOS() + (int) s.getWIDTH());
						checkedCoords[2] = true;
					}
					
					if (s.isSetHEIGHT() && s.isSetVPOS()) {
						os.setBottom((int) s.getVPOS() + (int) s.getHEIGHT());
						checkedCoords[3] = true;
					}
					
					if (s.isSetWIDTH()) {
						os.setWidth((int) s.getWIDTH());
						checkedCoords[4] = true;
					}
					
					if (s.isSetHEIGHT()) {
						os.setHeight((int) s.getHEIGHT());
						checkedCoords[5] = true;
					}
					
					boolean checkRes2 = true;
					for (int i=0;i<checkedCoords.length;i++) {
						checkRes2 &= checkedCoords[i];
					}
					os.setHasCoordinates(checkRes2);
					os.setReadingOrder(++stringCounter);
					os.setType("String");
					os.setTextContent(s.getCONTENT());					
					// Links the word to the line whose number was just taken.
					os.setParentRef(lineCounter);
					textContent += s.getCONTENT();
					res.add(os);
				}
				else {
					textContent += " ";
				}
					
			}
			ol.setTextContent(textContent);
			res.add(ol);
		}
		
	}
	@Override
	public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> structs) {
		logger.debug("Not Implemented now!");
	}

}
