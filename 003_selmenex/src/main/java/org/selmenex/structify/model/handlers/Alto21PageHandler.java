/*
 * Reads an ALTO 2.1 XML page into the program's OCR page model, and writes an edited page back out
 * as ALTO 2.1. parseOcrFile unmarshals the file with JAXB and copies the processing metadata and
 * page size. It then feeds each block from the margins and print space through applyBlock, which
 * recurses into composed blocks and passes text blocks to applyLine for their lines and strings.
 * Reading order and parent references come from counters kept in instance fields and reset at the
 * start of each parse. writeOcrFile first calls createBlockStringMap, which assigns strings to
 * structure blocks and fills the line-id list that getSortedLineIds returns, then marshals the
 * rebuilt document into an index folder.
 */
package org.selmenex.structify.model.handlers;

import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRLine;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPage;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRSeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRString;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.Alto;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.BlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.ComposedBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.GraphicalElementType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.IllustrationType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.PageSpaceType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.ProcessingSoftwareType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.ProcessingStepType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.StringType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21.TextBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Parser and writer for OCR files of type ALTO 2.1.
 * 
 * Overall Coordinates-Approach: 
 * All coordinates are quite simple, they are counted against the top left corner. 
 * For the allineation of the items, you always have to check the absolute coordinates!
 * 
 * //TODO describe file locations...
 */
public class Alto21PageHandler implements IOCRPageDataHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * Folder name placed beside the OCR file's folder; writeOcrFile swaps the file's parent folder
	 * for this one to build the output path.
	 */
	private static final String ALTO_STRING_FOLDER = "/idx_alto/";
	private static final String PAGE = "Page_";
	private static Logger logger = Logger.getLogger(Alto21PageHandler.class);

	/**
	 * Running reading-order counters shared by applyBlock and applyLine during one parse;
	 * parseOcrFile zeroes them before walking the blocks, so numbering starts at 1 on each page.
	 */
	private int lineCounter;
	private int stringCounter;
	private int blockCounter;
	private int paragraphCounter;
	/**
	 * Separators are numbered by their own counter, so they do not take numbers from the block
	 * sequence.
	 */
	private int seppiCounter;
	
	@SuppressWarnings("unchecked")
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {
		OCRPageData res = (OCRPageData) ocrPageData;
	    try { 
	      // The JAXB context is built from the package that holds the generated ALTO 2.1 classes,
	      // so the root element must unmarshal to Alto for the cast below.
	      JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21");
	      Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
	      Alto alto = (Alto) unmarshaller.unmarshal(new StreamSource(new File(res.getOcrFileLocation())));

	      // Metadata is read only from the first OCRProcessing entry; if any part of that chain is
	      // absent the error is logged and parsing goes on without it.
	      try{
		      //TODO use XPath !!! :)
	    	  res.setMeasurementUnit(alto.getDescription().getMeasurementUnit());
		      res.setOCRProcessingAgency(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareCreator());
		      res.setOCRProcessingName(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareName());
		      res.setOCRProcessingVersion(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareVersion());
		      res.setOCRProcessingDate(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingDateTime());
	      } catch(Exception e){
	    	  logger.error("Unable to extract act page description! (" + res.getOcrFileLocation() + ")");
	      }
	      
		  //get first page of OCR
	      Alto.Layout.Page page = alto.getLayout().getPage().get(0);
		  //TODO handle file-structure... more than 1 page, etc. 
	      
		  float actPageWidth;
		  // A positive page WIDTH is preferred; otherwise the print space width is used, so the
		  // measurement factor still gets a width.
		  if(page.getWIDTH() > 0){
			  actPageWidth = page.getWIDTH();
		  } else {
			  actPageWidth = page.getPrintSpace().getWIDTH();
		  }
	      //calculate measurementFactor
		  boolean calculateFactorOnlyFromFirstImage = false;
		  res.setMeasurementFactor(HandlerUtils.calculateMeasurementFactor(res, actPageWidth, calculateFactorOnlyFromFirstImage));
		  
	      OCRPage pageObj = new OCRPage();
	      try{
		      // The page size is copied only when WIDTH is positive, and any failure is ignored so
		      // that the print-space fallback below can fill it in.
		      if(page.getWIDTH() > 0){
		    	  pageObj.setWidth((int)page.getWIDTH());
		    	  pageObj.setHeight((int)page.getHEIGHT());
		      }
	      }catch(Exception e){}
	      
	      pageObj.setOrigFileName(res.getOcrFileLocation());
	      res.setPage(pageObj);
	      
	      //try to read the dimensions of the printspace
	    try{
	    	
	      // Runs only if the page size is still unset, for example when the Page element has WIDTH
	      // 0 and only the PrintSpace carries dimensions.
	      if (pageObj.getWidth() <= 0) {
	    	  
	    	  PageSpaceType printspace = page.getPrintSpace();
	    	  pageObj.setWidth( (int) printspace.getWIDTH());
	    	  pageObj.setHeight( (int) printspace.getHEIGHT());
	      }
	      
	      }catch(Exception e){
	    	  logger.debug("Page-dimension not found!");
	      }

	      // Blocks are gathered as top, left, right and bottom margins, then the print space, and
	      // this order fixes the reading-order numbers handed out in applyBlock.
	      List<BlockType> blocks = new ArrayList<BlockType>();
	      if(page != null){
		      if(page.getTopMargin() != null){
		    	  blocks.addAll(page.getTopMargin().getTextBlockOrIllustrationOrGraphicalElement());
		      }
		      if(page.getLeftMargin() != null){
		    	  blocks.addAll(page.getLeftMargin().getTextBlockOrIllustrationOrGraphicalElement());
		      }
		      if(page.getRightMargin() != null){
		    	  blocks.addAll(page.getRightMargin().getTextBlockOrIllustrationOrGraphicalElement());
		      }
		      if(page.getBottomMargin() != null){
		    	  blocks.addAll(page.getBottomMargin().getTextBlockOrIllustrationOrGraphicalElement());
		      }
		      if(page.getPrintSpace() != null){
		    	  blocks.addAll(page.getPrintSpace().getTextBlockOrIllustrationOrGraphicalElement());
		      }
	      }

	      lineCounter = 0;
	      stringCounter = 0;
	      blockCounter = 0;
	      paragraphCounter = 0;
	      seppiCounter = 0;
	      for(int i = 0; i < blocks.size(); i++){
	    	  BlockType b = blocks.get(i);
	    	  applyBlock(b, res, Enviroment.TEXTBLOCK_TYPE);
	      }
	      
	    } catch (JAXBException e) {
	      // Only JAXB failures are caught here; the page data is still marked as loaded and
	      // returned with whatever was filled in before the failure.
	      e.printStackTrace();
	    }
	    res.setLoaded(true);
		return res;
	}

	/**
	 * Converts an ALTO block into OCR blocks, separators, lines and strings and adds them to the page data.
	 * 
	 * @param b
	 * @param res
	 * @param type
	 */
	private void applyBlock(BlockType b, OCRPageData res, String type) {
		// Block geometry turns ALTO HPOS/VPOS/WIDTH/HEIGHT into edges: HPOS 100 and WIDTH 50 give
		// left 100 and right 150.
		OCRBlock ob = new OCRBlock();
		ob.setLeft((int)b.getHPOS());
		ob.setTop((int)b.getVPOS());
		ob.setRight(((int)b.getHPOS() + (int)b.getWIDTH()));
		ob.setBottom(((int)b.getVPOS() + (int)b.getHEIGHT()));
		ob.setWidth((int)b.getWIDTH());
		ob.setHeight((int)b.getHEIGHT());
		// The counter is incremented before the type check, so illustrations, separators and
		// composed blocks each use up a block number too.
		ob.setReadingOrder(++blockCounter);
		ob.setId(b.getID());
		
		if (b instanceof IllustrationType) {
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			res.add(ob);
		} else
		if (b instanceof GraphicalElementType) {
			//TODO store this in a list for deleting...
			OCRSeparator os = new OCRSeparator();
			os.setLeft((int) b.getHPOS());
			os.setTop((int) b.getVPOS());
			os.setRight(((int) b.getHPOS() + (int) b.getWIDTH()));
			os.setBottom(((int) b.getVPOS() + (int) b.getHEIGHT()));
			os.setWidth((int) b.getWIDTH());
			os.setHeight((int) b.getHEIGHT());
			os.setReadingOrder(++seppiCounter);
			res.add(os);
		} else if (b instanceof ComposedBlockType) {
			// The composed block itself is never added to the page data; only its children are,
			// each through a recursive call that gives it its own reading order.
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			List<BlockType> pars = ((ComposedBlockType) b)
					.getTextBlockOrIllustrationOrGraphicalElement();
			for (int i = 0; i < pars.size(); i++) {
				BlockType p = pars.get(i);
				if (p instanceof IllustrationType) {
					applyBlock(p, res, Enviroment.ILLUSTRATION_TYPE);
				} else if (p instanceof GraphicalElementType) {
					applyBlock(p, res, Enviroment.GRAPHICAL_TYPE);
				} else {
					applyBlock(p, res, Enviroment.TEXTBLOCK_TYPE);
				}
			}
			
		} else {
			//is textblock...
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			// Lines are built before the block is added, while blockCounter still holds this
			// block's number, so each line's parentRef points back to this block.
			applyLine(b,res);
			res.add(ob);
		}
	}

	/**
	 * Adds the lines and strings of a text block to the page data.
	 * 
	 * @param b
	 * @param res
	 */
	private void applyLine(BlockType b, OCRPageData res) {
		// The cast means every block that is not an illustration, graphical element or composed
		// block must be a TextBlockType.
		List<TextBlockType.TextLine> lines = ((TextBlockType)b).getTextLine();
		for (TextBlockType.TextLine l : lines) {
			// One flag per attribute combination; hasCoordinates becomes true only when HPOS,
			// VPOS, WIDTH and HEIGHT are all present on the line.
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();
			if(l.isSetHPOS()){
				ol.setLeft((int)l.getHPOS());
				checkedLineCoords[0] = true;
			}
			if(l.isSetVPOS()){
				ol.setTop((int)l.getVPOS()); 
				checkedLineCoords[1] = true;
			}
			if(l.isSetWIDTH() && l.isSetHPOS()){
				ol.setRight((int)l.getHPOS() + (int)l.getWIDTH());
				checkedLineCoords[2] = true;
			}
			if(l.isSetHEIGHT() && l.isSetVPOS()){
				ol.setBottom((int)l.getVPOS() + (int)l.getHEIGHT());
				checkedLineCoords[3] = true;
			}
			if(l.isSetWIDTH()){
				ol.setWidth((int)l.getWIDTH());
				checkedLineCoords[4] = true;
			}
			if(l.isSetHEIGHT()){
				ol.setHeight((int)l.getHEIGHT());
				checkedLineCoords[5] = true;
			}
			
			boolean checkRes = true;
			for (int i = 0; i < checkedLineCoords.length; i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			
			// The coordinates are then assigned whether or not the attributes were set, so
			// hasCoordinates is the only record of whether they came from the file.
			ol.setLeft((int)l.getHPOS());
			ol.setTop((int)l.getVPOS());
			ol.setRight(((int)l.getHPOS() + (int)l.getWIDTH()));
			ol.setBottom(((int)l.getVPOS() + (int)l.getHEIGHT()));
			ol.setWidth((int)l.getWIDTH());
			ol.setHeight((int)l.getHEIGHT());
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			// Each line takes the number of the block currently being applied, and each string
			// below takes lineCounter, which is this line's reading order.
			ol.setParentRef(blockCounter);
			String textContent = "";
			List<Serializable> strings = l.getStringAndSP();
			for (Serializable is : strings) {
				if (is instanceof StringType) {
				  boolean[] checkedCoords = new boolean[6];
					StringType s = (StringType) is;
					OCRString os = new OCRString();
					if(s.isSetHPOS()){
						os.setLeft((int)s.getHPOS());
						checkedCoords[0] = true;
					}
					if(s.isSetVPOS()){
						os.setTop((int)s.getVPOS());
						checkedCoords[1] = true;
					}
					if(s.isSetWIDTH() && s.isSetHPOS()){
						os.setRight((int)s.getHPOS() + (int)s.getWIDTH());
						checkedCoords[2] = true;
					}
					if(s.isSetHEIGHT() && s.isSetVPOS()){
						os.setBottom((int)s.getVPOS() + (int)s.getHEIGHT());
						checkedCoords[3] = true;
					}
					if(s.isSetWIDTH()){
						os.setWidth((int)s.getWIDTH());
						checkedCoords[4] = true;
					}
					if(s.isSetHEIGHT()){
						os.setHeight((int)s.getHEIGHT());
						checkedCoords[5] = true;
					}
					if(s.isSetSTYLE()){
						// Style matching is a substring test, so a STYLE value such as "bold
						// italics" sets both flags.
						os.setBold(s.getSTYLE().contains("bold"));
						os.setItalic(s.getSTYLE().contains("italics"));
					}
					boolean checkRes2 = true;
					for (int i = 0; i < checkedCoords.length; i++) {
						checkRes2 &= checkedCoords[i];
					}
					os.setHasCoordinates(checkRes2);
					os.setReadingOrder(++stringCounter);
					os.setType("String");
					os.setTextContent(s.getCONTENT());
					os.setParentRef(lineCounter);
					// The line text joins string contents and turns every non-string entry, such
					// as SP, into one space: "foo", SP, "bar" gives "foo bar".
					textContent += s.getCONTENT();
					res.add(os);
				} else {
					textContent += " ";
				}
				

			}
			ol.setTextContent(textContent);
			res.add(ol);
		}
	}
	
	@Override
	public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> currentPageStructs) throws JAXBException {
		ArrayList<Integer> lineIds = new ArrayList<Integer>(); 
		int lineIdCounter = 0;
		int stringIdCounter = 0;
		JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto21");
		Marshaller marshaller = jaxbContext.createMarshaller();
		File ocrFile = new File(res.getOcrFileLocation());
		// The output goes into a sibling of the OCR file's folder: /data/book/alto/p1.xml is
		// written to /data/book/idx_alto/p1.xml.
		String newLoc = ocrFile.getParentFile().getParent() + ALTO_STRING_FOLDER + ocrFile.getName();
		
		Alto doc = new Alto();
		
		Alto.Description desc = new Alto.Description();
		desc.setMeasurementUnit("pixel");
		
		//OCR-Agency
		Alto.Description.OCRProcessing ocrProcessing = new Alto.Description.OCRProcessing();
		ocrProcessing.setID("IdOcr");
		
		
		//Processing data from old alto or abbyy to ocr-processing
		ProcessingStepType ocrStep = new ProcessingStepType();
		// The OCR step copies the processing date and software from the parsed input only when the
		// values are non-empty, so a page without that metadata gives an empty step.
		if(res.getOCRProcessingDate() != null && res.getOCRProcessingDate().length() > 0){
			ocrStep.setProcessingDateTime(res.getOCRProcessingDate());
		}
		if(res.getOCRProcessingName() != null && res.getOCRProcessingName().length() > 0){
			ProcessingSoftwareType software = new ProcessingSoftwareType();
			software.setSoftwareCreator(res.getOCRProcessingAgency());
			software.setSoftwareName(res.getOCRProcessingName());
			software.setSoftwareVersion(res.getOCRProcessingVersion());
			ocrStep.setProcessingSoftware(software);
		}
		ocrProcessing.setOcrProcessingStep(ocrStep);
		
		// ALTO-Agency
		ProcessingStepType postStep = new ProcessingStepType();
		// A post-processing step stamped with today's date records this program, using fixed
		// creator, name and version strings.
		postStep.setProcessingDateTime(DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
		
		ProcessingSoftwareType psoftware = new ProcessingSoftwareType();
		psoftware.setSoftwareCreator("Example Research Group");
		psoftware.setSoftwareName("Structify");
		psoftware.setSoftwareVersion("0.8.1.3");
		postStep.setProcessingSoftware(psoftware);
		ocrProcessing.getPostProcessingStep().add(postStep);
		
		desc.getOCRProcessing().add(ocrProcessing);
		
		doc.setDescription(desc);

		// create layout segment
		Alto.Layout layout = new Alto.Layout();
		doc.setLayout(layout);
		
		// single page
		Alto.Layout.Page page = new Alto.Layout.Page();
		// The page ID carries the page number, e.g. pageId 3 gives "Page_3".
		page.setID(PAGE + pageId);
		page.setPHYSICALIMGNR(pageId);
		page.setWIDTH(res.getPage().getWidth());
		page.setHEIGHT(res.getPage().getHeight());
		List<Alto.Layout.Page> pages = layout.getPage(); 
		pages.add(page);
		
		PageSpaceType printspace = new PageSpaceType();
		page.setPrintSpace(printspace);
		List<BlockType> blocks = printspace.getTextBlockOrIllustrationOrGraphicalElement(); 
		
		// generate blocks
		HashMap<Integer, ArrayList<IString>> blockStrings = createBlockStringMap(res, currentPageStructs);
		for(StructureTreeElement struct : currentPageStructs){
			// A structure counts as an illustration when its type contains "illu" in any case;
			// every other type becomes a text block.
			if(struct.getType().toLowerCase().contains("illu")){
				//is illustrationBlock
				IllustrationType actBlock = new IllustrationType();
				blocks.add(actBlock);
				actBlock.setID("Block_" + struct.getReadingOrder());
				actBlock.setHPOS(struct.getLeft());
				actBlock.setVPOS(struct.getTop());
				actBlock.setWIDTH(struct.getWidth());
				actBlock.setHEIGHT(struct.getHeight());
			} else {
				//Textblock
				TextBlockType actBlock = new TextBlockType();
				blocks.add(actBlock);
				actBlock.setID("Block_" + struct.getReadingOrder());
				actBlock.setHPOS(struct.getLeft());
				actBlock.setVPOS(struct.getTop());
				actBlock.setWIDTH(struct.getWidth());
				actBlock.setHEIGHT(struct.getHeight());
				
				//generate all Strings assigned to this block...

				ArrayList<IString> actBlockStrings = blockStrings.get(struct.getReadingOrder());
				// A text block that no string was assigned to still gets written, just without
				// lines.
				if (actBlockStrings == null) {
					actBlockStrings = new ArrayList<IString>();
				}
				//sort to the correct order
				Collections.sort(actBlockStrings, new IStringComparator());
				//TODO if dynamic data get line-data, we could sort out and optimize the offset-data in every line 
				for(Integer lineId : getSortedLineIds()){
					int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
					boolean stringFound = false;
					TextBlockType.TextLine line = new TextBlockType.TextLine();
					for(IString is : actBlockStrings){
						if(lineId.equals(is.getParentRef())){
							StringType altoString = createAltoString(is);
							// An SP element goes between consecutive strings, and none comes
							// before the first.
							if(stringFound) line.getStringAndSP().add(new TextBlockType.TextLine.SP());
							line.getStringAndSP().add(altoString);		
							l = Math.min(l, is.getLeft());
							t = Math.min(t, is.getTop());
							r = Math.max(r, is.getRight());
							b = Math.max(b, is.getBottom());
							stringFound = true;
						}
					}
					// The line box is the union of its strings: (10,20)-(50,30) and
					// (60,18)-(90,32) give HPOS 10, VPOS 18, WIDTH 80, HEIGHT 14.
					if(stringFound){
						line.setHPOS(l);
						line.setVPOS(t);
						line.setWIDTH(r-l);
						line.setHEIGHT(b-t);
						// Line IDs keep counting across blocks, so they are unique within the
						// written page.
						line.setID("Line_" + ++lineIdCounter);
						actBlock.getTextLine().add(line);
					}
				}
			}
		}
		
		// set new file location in model
		res.setIndexFileLocation(newLoc);

		// write to XML
		File loc = new File(newLoc);
		// Creates the idx_alto folder if needed before marshalling.
		loc.getParentFile().mkdirs();
		marshaller.marshal(doc, loc);
		logger.debug("marshalled to: " + loc.getAbsolutePath());		
	}
	
	// ======================================================================================================
	// 			write xml-file
	private ArrayList<Integer> lineIds;
	private ArrayList<Integer> blockIds;
	/**
	 * Sorts the shared list in place and returns the field itself; it holds the data from the most
	 * recent createBlockStringMap call.
	 */
	public ArrayList<Integer> getSortedLineIds() {
		Collections.sort(lineIds);
		return lineIds;
	}

	private StringType createAltoString(IString is) {
		StringType res = new StringType();
		res.setHPOS(is.getLeft());
		res.setVPOS(is.getTop());
		res.setWIDTH(is.getWidth());
		res.setHEIGHT(is.getHeight());
		// String IDs keep counting from the handler's stringCounter, which only parseOcrFile
		// resets, so the numbering follows on from the last parse.
		res.setID("S" + (++stringCounter));
		res.setCONTENT(is.getTextContent());
		return res;
	}
	/**
	 * Generate a HashMap from Block to an array of all OCRString-Objects that are positioned in the current block...
	 * 
	 * @return
	 */
	public HashMap<Integer, ArrayList<IString>> createBlockStringMap(IOCRPageData pageData, ArrayList<StructureTreeElement> currentPageStructs) {
		HashMap<Integer, ArrayList<IString>> res = new HashMap<Integer, ArrayList<IString>>();
		ArrayList<IString> string = pageData.getStrings();
		// Both id lists are rebuilt on every call, which lets one handler write several pages one
		// after another.
		lineIds = new ArrayList<Integer>();
		blockIds = new ArrayList<Integer>();
		
		for (IString str : string) {
			//take the largest intersection...
			Integer winnerBlock = null;
			// Each string goes to the block it overlaps the most; a string 10x5 that overlaps
			// block A by 20 and block B by 30 goes to B.
			Integer maxArea = Integer.MIN_VALUE;
			Rectangle strRect = new Rectangle(
					str.getLeft(), 
					str.getTop(), 
					str.getWidth(), 
					str.getHeight()
			);
			//add all block-localized lines...
			if(!lineIds.contains(str.getParentRef())){
				lineIds.add(str.getParentRef());
			}
			for(StructureTreeElement struct : currentPageStructs){
				Rectangle blockRect = new Rectangle(struct.getLeft(), struct.getTop(), struct.getWidth(), struct.getHeight());
				if(blockRect.intersects(strRect)){
					Rectangle is = blockRect.intersection(strRect);
					Integer newArea = is.height * is.width;
					// Because the comparison is strict, the first block with the largest overlap
					// wins a tie, and overlaps of area 1 or less never count.
					if (maxArea < newArea  && newArea > 1) {
						maxArea = newArea;
						winnerBlock = struct.getReadingOrder();
					}
				}
			}
			ArrayList<IString> act = res.containsKey(winnerBlock) ? res
					.get(winnerBlock) : new ArrayList<IString>();
			act.add(str);
			// A string that overlaps no block enough gets no map entry and so is left out of the
			// written file.
			if(winnerBlock != null){
				res.put(winnerBlock, act);
			}
			
			if(!blockIds.contains(winnerBlock)){
				blockIds.add(winnerBlock);
			}
		}

		return res;
	}
	
	@Override
	public String[] getOCRLocations() {
		// A new array is built on each call, so changes a caller makes to it do not carry into
		// later calls.
		String[] res = new String[] {
				"/alto/", "../alto/", "/./", "/ocr/","../ocr/",
				"/xml/", "/xmls/", "../xml/", "../xmls/"

		};
		return res;
	}
}
