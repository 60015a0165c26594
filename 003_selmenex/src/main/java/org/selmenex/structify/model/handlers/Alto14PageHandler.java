/*
 * Turns an ALTO 1.4 XML page into an OCRPageData of blocks, separators, lines and strings, and
 * writes an edited page back out as a new ALTO file. parseOcrFile unmarshals the file with JAXB,
 * copies the description fields, stores a measurement factor derived from the page width, gathers
 * the margin and print-space blocks, and walks them through applyBlock or applyBlockConvert. Those
 * two recurse into composed blocks and hand plain text blocks to applyLine or applyLineConvert.
 * The counter fields are reset on each parse and hand out reading orders; lines take the block
 * counter and strings take the line counter as their parent reference. writeOcrFile rebuilds ALTO
 * from structure-tree elements, and createBlockStringMap must run first because it fills the line
 * ids that getSortedLineIds sorts.
 */
package org.selmenex.structify.model.handlers;

import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.Alto;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.BlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.ComposedBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.GraphicalElementType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.IllustrationType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.PageSpaceType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.ProcessingSoftwareType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.ProcessingStepType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.StringType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS.TextBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

public class Alto14PageHandler implements IOCRPageDataHandler{

	private static final long serialVersionUID = 1L;
	/**
	 * writeOcrFile puts its output under the OCR file's grandparent plus this folder:
	 * /data/book/alto/p1.xml becomes /data/book/idx_alto/p1.xml.
	 */
	private static final String ALTO_STRING_FOLDER = "/idx_alto/";
	/**
	 * Prefix for the written page ID; pageId 3 gives "Page_3".
	 */
	private static final String PAGE = "Page_";
	private static Logger logger = Logger.getLogger(Alto14PageHandler.class);
	
	//counters for the ordered ids:
	private int lineCounter;
	/**
	 * The parse methods hand out string reading orders from this counter, and createAltoString
	 * uses it for "S" ids. writeOcrFile does not reset it, so written ids continue from its
	 * current value.
	 */
	private int stringCounter;
	private int blockCounter;
	private int paragraphCounter;
	/**
	 * Separators have their own sequence, but each one also consumes a block number in
	 * blockCounter, because the block counter is incremented before the type is checked.
	 */
	private int seppiCounter;
	
	/**
	 * Distinct parent refs of the page's strings. createBlockStringMap fills it, so it is null
	 * until that method has run.
	 */
	private ArrayList<Integer> lineIds;
	/**
	 * Distinct reading orders of the winning structures, one entry per structure. A null entry
	 * stands for strings that overlapped no structure.
	 */
	private ArrayList<Integer> blockIds;
	
	public static double prevMeasurementUnit  = 0;
	
	/**
	 * Fills ocrPageData from its ALTO file and returns the same object. A JAXBException is only
	 * printed, and the page is still flagged as loaded.
	 */
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {
		// The cast requires the concrete OCRPageData, since the block and line methods add
		// elements through it.
		OCRPageData res = (OCRPageData) ocrPageData;

		try {
			// The context is built from the generated ALTO 1.4 bean package on every call.
			JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS");
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			Alto alto = (Alto)unmarshaller.unmarshal(new StreamSource(new File(res.getOcrFileLocation())));
			
			
			//extract page description:
			try{
				// Each field is read through a chain that assumes a description and at least one
				// OCRProcessing entry. The first missing element throws and is logged, and any
				// fields set before it keep their values.
				res.setMeasurementUnit(alto.getDescription().getMeasurementUnit() + "");				
				res.setOCRProcessingAgency(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareCreator());
				res.setOCRProcessingName(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareName());
				res.setOCRProcessingVersion(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingSoftware().getSoftwareVersion());
				res.setOCRProcessingDate(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep().getProcessingDateTime());			
			}catch (Exception e) {
				logger.error("Unable to extract act page description! (" + res.getOcrFileLocation() + ")");
			}
			
			
			// Only the first Page element is read. A page with no positive WIDTH takes its width
			// from the print space instead.
			Alto.Layout.Page page = alto.getLayout().getPage().get(0);
			float actPageWidth = 0;
			if(page.getWIDTH() > 0){
				actPageWidth = page.getWIDTH();
			}else{
				actPageWidth = page.getPrintSpace().getWIDTH();
			}
			
			boolean calculateFactorOnlyFromFirstImage = true;
			// The factor is stored on res, and every later convert call and the factor-equals-1
			// test read it from there.
			res.setMeasurementFactor(HandlerUtils.calculateMeasurementFactor(res, actPageWidth, calculateFactorOnlyFromFirstImage));
			
			//store the page-dimensions
			OCRPage pageObj = new OCRPage();
			try{
				// A page with its own width is scaled by the factor: width 2000 with factor 0.5
				// gives 1000.
				if(page.getWIDTH() > 0){
					pageObj.setWidth((int)(page.getWIDTH() * res.getMeasurementFactor()));
					pageObj.setHeight((int)(page.getHEIGHT() * res.getMeasurementFactor()));
				}
			}catch (Exception e) {
				//don't care
			}
			
			pageObj.setOrigFileName(res.getOcrFileLocation());
			pageObj.setJAXBObject(page);
			pageObj.setFullJAXBOCRObject(alto);
			
			res.setPage(pageObj);
			
			try{
				// When the page gave no usable size, the print-space size is used without scaling.
				if(pageObj.getWidth() <= 0){
					PageSpaceType printspace = page.getPrintSpace();			
					pageObj.setWidth((int)printspace.getWIDTH());
					pageObj.setHeight((int)printspace.getHEIGHT());
				}
			}catch (Exception e) {
				logger.debug("Page-dimension not found!");
			}
	
			// Blocks are appended as top, left, right and bottom margin, then print space. This
			// order fixes the reading orders the blocks get below.
			List<BlockType> blocks = new ArrayList<BlockType>();
			if(page != null){
				if(page.getTopMargin() != null)
					blocks.addAll(page.getTopMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if(page.getLeftMargin() != null)
					blocks.addAll(page.getLeftMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if(page.getRightMargin() != null)
					blocks.addAll(page.getRightMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if(page.getBottomMargin() != null)
					blocks.addAll(page.getBottomMargin().getTextBlockOrIllustrationOrGraphicalElement());			
				if(page.getPrintSpace() != null)
					blocks.addAll(page.getPrintSpace().getTextBlockOrIllustrationOrGraphicalElement());
			}
			
			//write page elements:
			lineCounter = 0;
			stringCounter = 0;
			blockCounter = 0;
			paragraphCounter = 0;
			seppiCounter = 0;
					
			for (int i = 0; i < blocks.size(); i++) {
				BlockType b = blocks.get(i);			
				// A factor of exactly 1 copies coordinates as they are. Any other factor routes
				// every coordinate through convert.
				if(res.getMeasurementFactor() != 1)
					applyBlockConvert(b, res,  Enviroment.TEXTBLOCK_TYPE);
				else
					applyBlock(b, res,  Enviroment.TEXTBLOCK_TYPE);
				
			}			
			
		} catch (JAXBException e) {
			e.printStackTrace();
		}			
		res.setLoaded(true);
		return res;
	}
	
	
	
	/**
	 * Builds an unscaled OCRBlock and numbers it with ++blockCounter before dispatching on the
	 * block type. Every path through here therefore consumes a block number, including separators
	 * and composed containers.
	 */
	private void applyBlock(BlockType b, OCRPageData res, String type) {		
		OCRBlock ob = new OCRBlock();
		ob.setLeft(b.getHPOS());
		ob.setTop(b.getVPOS());
		ob.setRight(b.getHPOS() + b.getWIDTH());
		ob.setBottom(b.getVPOS() + b.getHEIGHT());
		ob.setWidth(b.getWIDTH());
		ob.setHeight(b.getHEIGHT());			
		ob.setReadingOrder(++blockCounter);
		ob.setId(b.getID());
		
		if(b instanceof IllustrationType){
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			
			res.add(ob);
		}else if(b instanceof GraphicalElementType){
			// Graphical elements become OCRSeparator objects with their own sequence. The OCRBlock
			// built above is discarded for them.
			OCRSeparator os = new OCRSeparator();
			os.setLeft(b.getHPOS());
			os.setTop(b.getVPOS());
			os.setRight(b.getHPOS() + b.getWIDTH());
			os.setBottom(b.getVPOS() + b.getHEIGHT());
			os.setWidth(b.getWIDTH());
			os.setHeight(b.getHEIGHT());
			os.setReadingOrder(++seppiCounter);
			
			res.add(os);
		}else if(b instanceof ComposedBlockType){
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			//separate par lines within the block as new blocks:
			
			
			List<BlockType> pars = ((ComposedBlockType)b).getTextBlockOrIllustrationOrGraphicalElement();			
			// "Illustration" falls through and adds the container as an illustration block.
			// "separatorsBox" recurses into the children and never adds the container. Any other
			// value recurses into the children as text blocks.
			String typeAttribute = ((ComposedBlockType)b).getIllustrationTypeAttribute();
			if(typeAttribute.equals("Illustration"))
				ob.setType(Enviroment.ILLUSTRATION_TYPE);
			else if(typeAttribute.equals("separatorsBox")){
				for (int i = 0; i < pars.size(); i++) {
					BlockType p = pars.get(i);					
					applyBlock(p, res, Enviroment.GRAPHICAL_TYPE);							
				}
				return;
			}else{
				for (int i = 0; i < pars.size(); i++) {
					BlockType p = pars.get(i);					
					applyBlock(p, res, Enviroment.TEXTBLOCK_TYPE);
					
					// The container block is added right after its first child's lines and
					// strings. If the composed block has no children, it is never added.
					if(i == 0)
						res.add(ob);
				}	
				return;
			}
			res.add(ob);
		}else{
			// Plain text block. Its lines and strings are added before the block itself, and each
			// line's parent ref is this block's number, since blockCounter was already
			// incremented.
			ob.setType(Enviroment.TEXTBLOCK_TYPE);

			//add the lines of the text block:
			applyLine(b, res);
			
			res.add(ob);
		}		
	}
	
	/**
	 * Casts to TextBlockType, so only text blocks may reach here. Each TextLine becomes an OCRLine
	 * followed by its strings in document order.
	 */
	private void applyLine(BlockType b, OCRPageData res) {		
		List<TextBlockType.TextLine> lines = ((TextBlockType)b).getTextLine();			
		for (TextBlockType.TextLine l : lines) {
			// All six flags are set unconditionally on this path, so hasCoordinates ends true for
			// every line and string.
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();						
			ol.setLeft((int)l.getHPOS()); checkedLineCoords[0] = true;
			ol.setTop((int)l.getVPOS()); checkedLineCoords[1] = true;
			// Each float is truncated before the sum: HPOS 10.7 and WIDTH 5.6 give right = 10 + 5
			// = 15.
			ol.setRight((int)l.getHPOS() + (int)l.getWIDTH()); checkedLineCoords[2] = true;
			ol.setBottom((int)l.getVPOS() + (int)l.getHEIGHT()); checkedLineCoords[3] = true;
			ol.setWidth((int)l.getWIDTH()); checkedLineCoords[4] = true;
			ol.setHeight((int)l.getHEIGHT()); checkedLineCoords[5] = true;
			
			boolean checkRes = true;
			for (int i = 0; i < checkedLineCoords.length; i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			ol.setLeft((int)l.getHPOS());
			ol.setTop((int)l.getVPOS());
			ol.setRight((int)l.getHPOS() + (int)l.getWIDTH());
			ol.setBottom((int)l.getVPOS() + (int)l.getHEIGHT());
			ol.setWidth((int)l.getWIDTH());
			ol.setHeight((int)l.getHEIGHT());
			// The line takes the next line number before its strings are read, so the strings
			// below can use lineCounter as their parent ref.
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			ol.setParentRef(blockCounter);

			// The line text joins the CONTENT of each String and adds one space per SP: "Hello",
			// SP, "World" gives "Hello World".
			String textContent = "";					
			List<Serializable> strings = l.getStringAndSP();					
			for (Serializable is : strings) {
				if(is instanceof StringType){

					boolean[] checkedCoords = new boolean[6];
					
					StringType s = (StringType) is;
					OCRString os = new OCRString();
					os.setLeft((int)s.getHPOS()); checkedCoords[0] = true;
					os.setTop((int)s.getVPOS()); checkedCoords[1] = true;
					os.setRight((int)s.getHPOS() + (int)s.getWIDTH()); checkedCoords[2] = true;;
					os.setBottom((int)s.getVPOS() + (int)s.getHEIGHT()); checkedCoords[3] = true;
					os.setWidth((int)s.getWIDTH()); checkedCoords[4] = true;
					os.setHeight((int)s.getHEIGHT()); checkedCoords[5] = true;

					boolean checkRes2 = true;
					for (int i = 0; i < checkedCoords.length; i++) {
						checkRes2 &= checkedCoords[i];
					}
					os.setHasCoordinates(checkRes2);

					// Strings are numbered across the whole page, not per line.
					os.setReadingOrder(++stringCounter);
					os.setType("String");						
					os.setTextContent(s.getCONTENT());
					os.setParentRef(lineCounter);
					
					textContent += s.getCONTENT();
					res.add(os);
				}else{
					//SP is found:
					textContent += " ";
				}				
			}
			ol.setTextContent(textContent);
			// The line is added after all of its strings.
			res.add(ol);
		}				
	}

	/**
	 * Writes a fresh ALTO document holding a description, one page and one print space, with one
	 * block per structure element. Lines are rebuilt from the strings grouped by overlap. The
	 * output path is recorded on res.
	 */
	@Override
	public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> currentPageStructs) throws JAXBException{

		ArrayList<String> xmlPaths = new ArrayList<String>();

		// "Line_" ids run from 1 across the whole page, not per block.
		int lineIdCounter = 0;
		int stringIdCounter = 0;
		
		JAXBContext jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto14CCS");
		Marshaller marshaller = jaxbContext.createMarshaller();
		File ocrFile = new File(res.getOcrFileLocation());
		// Example: a location of /data/book/alto/p1.xml gives /data/book/idx_alto/p1.xml.
		String newLoc = ocrFile.getParentFile().getParent() + ALTO_STRING_FOLDER + ocrFile.getName();			
				
		Alto doc = new Alto();			

		//Set Page description
		Alto.Description desc =  new Alto.Description();
		// Coordinates are written as the page data holds them, and the units are declared as
		// pixels.
		desc.setMeasurementUnit(Alto.Description.MeasurementUnits.PIXEL);

		Alto.Description.OCRProcessing ocrProcessing = new Alto.Description.OCRProcessing();
		ocrProcessing.setID("IdOcr");
		ProcessingStepType ocrStep = new ProcessingStepType();
		// The original date is copied only when it is non-empty. Software details are written only
		// when a name is present, and agency and version are then copied as they are.
		if(res.getOCRProcessingDate() != null && res.getOCRProcessingDate().length() > 0)
			ocrStep.setProcessingDateTime(res.getOCRProcessingDate());

		if(res.getOCRProcessingName() != null && res.getOCRProcessingName().length() > 0){
			ProcessingSoftwareType software = new ProcessingSoftwareType();
			software.setSoftwareCreator(res.getOCRProcessingAgency());
			software.setSoftwareName(res.getOCRProcessingName());
			software.setSoftwareVersion(res.getOCRProcessingVersion());

			ocrStep.setProcessingSoftware(software);
		}
		ocrProcessing.setOcrProcessingStep(ocrStep);			

		ProcessingStepType postStep = new ProcessingStepType();
		// Dates the post-processing step with the current day in year-month-day form.
		postStep.setProcessingDateTime(DateFormatUtils.format(new Date(), "yyyy-MM-dd"));

		ProcessingSoftwareType psoftware = new ProcessingSoftwareType();
		// Fixed values that record this tool as the post-processing software.
		psoftware.setSoftwareCreator("Example Document Lab");
		psoftware.setSoftwareName("Structify");
		psoftware.setSoftwareVersion("0.8.1.3");

		postStep.setProcessingSoftware(psoftware);
		ocrProcessing.getPostProcessingStep().add(postStep);			

		desc.getOCRProcessing().add(ocrProcessing);
		doc.setDescription(desc);

		Alto.Layout layout = new Alto.Layout();			
		doc.setLayout(layout);

		Alto.Layout.Page page = new Alto.Layout.Page();
		page.setID(PAGE + pageId);
		page.setPHYSICALIMGNR(pageId);
		// Needs res.getPage() to be set, as parseOcrFile does.
		page.setWIDTH(res.getPage().getWidth());
		page.setHEIGHT(res.getPage().getHeight());

		List<Alto.Layout.Page> pages = layout.getPage();
		pages.add(page);

		PageSpaceType printspace = new PageSpaceType();
		page.setPrintSpace(printspace);

		List<BlockType> blocks = printspace.getTextBlockOrIllustrationOrGraphicalElement();			
		// Must run before getSortedLineIds below, because it rebuilds lineIds from the strings in
		// res.
		HashMap<Integer, ArrayList<IString>> blockStrings = createBlockStringMap(res, currentPageStructs);

		Iterator<StructureTreeElement> structIt = currentPageStructs.iterator();

		TextBlockType actBlock;
		while(structIt.hasNext()){
			StructureTreeElement struct = structIt.next();

			// A structure whose type contains "illu" in any case becomes an IllustrationType with
			// its bare reading order as ID and no text. Every other structure becomes a
			// TextBlockType with ID "Block_" plus its reading order.
			if(struct.getType().toLowerCase().contains("illu")){
				IllustrationType actBlock2 = new IllustrationType(); 
				blocks.add(actBlock2);
				
				actBlock2.setID(struct.getReadingOrder() + "");				
				actBlock2.setHPOS(struct.getLeft());
				actBlock2.setVPOS(struct.getTop());
				actBlock2.setWIDTH(struct.getWidth());
				actBlock2.setHEIGHT(struct.getHeight());	
			}else{
				actBlock = new TextBlockType();
				blocks.add(actBlock);

				actBlock.setID("Block_" + struct.getReadingOrder());
				actBlock.setHPOS(struct.getLeft());
				actBlock.setVPOS(struct.getTop());
				actBlock.setWIDTH(struct.getWidth());
				actBlock.setHEIGHT(struct.getHeight());

				ArrayList<IString> actBlockStrings = blockStrings.get(struct.getReadingOrder());
				// A structure that won no strings still gets a block, but one with no lines.
				if(actBlockStrings == null)					actBlockStrings = new ArrayList<IString>(); 

				// IStringComparator fixes the order in which strings enter each line.
				Collections.sort(actBlockStrings, new IStringComparator());

				int l,t,r,b;
				// Every line id on the page is checked against this block, and only lines with at
				// least one string here produce a TextLine. A line whose strings fell into two
				// blocks appears in both, each part bounding only its own strings.
				Iterator<Integer> orderedLineIt = getSortedLineIds().iterator();
				while(orderedLineIt.hasNext()){
					Integer lineId = orderedLineIt.next();

					// The extremes make the first matching string set the bounds. Strings spanning
					// 10..50 by 20..40 and 60..90 by 18..42 give HPOS 10, VPOS 18, WIDTH 80,
					// HEIGHT 24.
					l = Integer.MAX_VALUE;
					t = Integer.MAX_VALUE;
					r = Integer.MIN_VALUE;
					b = Integer.MIN_VALUE;

					boolean stringFound = false;

					TextBlockType.TextLine line = new TextBlockType.TextLine();

					Iterator<IString> textLinesIt = actBlockStrings.iterator();
					while (textLinesIt.hasNext()) {
						IString is = textLinesIt.next();

						// A string joins this line only when its parent ref equals the line id.
						if(lineId.equals(is.getParentRef())){
							//line found at this block
							StringType altoString = createAltoString(is);
							line.getStringAndSP().add(altoString);

							l = Math.min(l, is.getLeft());
							t = Math.min(t, is.getTop());
							r = Math.max(r, is.getRight());
							b = Math.max(b, is.getBottom());


							stringFound = true;
						}

					}

					if(stringFound){
						line.setHPOS(l);
						line.setVPOS(t);
						line.setWIDTH((r - l));
						line.setHEIGHT((b - t));
						line.setID("Line_" + (++lineIdCounter));

						actBlock.getTextLine().add(line);
					}
				}
			}


		}

		res.setIndexFileLocation(newLoc);
		File loc = new File(newLoc);			
		// Creates the idx_alto folder if needed before marshalling to the new location.
		loc.getParentFile().mkdirs();
		marshaller.marshal(doc, loc);					
		logger.debug("marshalled to: " + loc.getAbsolutePath());

	}

	/**
	 * Sorts lineIds in place and returns that same list, not a copy.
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
		// Ids continue the shared stringCounter: a counter at 7 gives "S8".
		res.setID("S" + (++stringCounter));
		res.setCONTENT(is.getTextContent());
		return res;
	}

	/**
	 * Maps structure reading order to the strings whose rectangle overlaps that structure most. It
	 * also rebuilds lineIds and blockIds as side effects.
	 */
	public HashMap<Integer,ArrayList<IString>> createBlockStringMap(IOCRPageData pageData,ArrayList<StructureTreeElement> currentPageStructs){

		HashMap<Integer,ArrayList<IString>> res = new HashMap<Integer,ArrayList<IString>>();

		ArrayList<IString> string = pageData.getStrings();
		Iterator<IString> stringIt = string.iterator();

		lineIds = new ArrayList<Integer>();
		blockIds = new ArrayList<Integer>();

		while(stringIt.hasNext()){
			IString str = stringIt.next();

			Integer winnerBlock = null;
			// Starting at Integer.MIN_VALUE lets any overlap larger than 1 win the first
			// comparison.
			Integer maxArea = Integer.MIN_VALUE;

			Rectangle strRect = new Rectangle(str.getLeft(), str.getTop(), str.getWidth(), str.getHeight());

			if(!lineIds.contains(str.getParentRef()))	lineIds.add(str.getParentRef());

			Iterator<StructureTreeElement> structIt = currentPageStructs.iterator();
			Integer newArea;
			while(structIt.hasNext()){
				StructureTreeElement struct = structIt.next();
				Rectangle blockRect = new Rectangle(struct.getLeft(), struct.getTop(), struct.getWidth(), struct.getHeight());
				// java.awt intersects is false for rectangles that only touch at an edge, so such
				// a structure is skipped.
				if(blockRect.intersects(strRect)){
					Rectangle is = blockRect.intersection(strRect);							

					newArea = is.height * is.width;

					//the block with the largest overlap wins
					if(maxArea < newArea && newArea > 1){
						maxArea = newArea;
						winnerBlock = struct.getReadingOrder();
					}
				}
			}			

			ArrayList<IString> act;
			if(res.containsKey(winnerBlock)){
				act = res.get(winnerBlock);
			}else{
				act = new ArrayList<IString>();
			}
			act.add(str);
			// A string that no structure won is left out of the map.
			if(winnerBlock != null)
				res.put(winnerBlock,act);

			if(! blockIds.contains(winnerBlock))	blockIds.add(winnerBlock);

		}

		return res;
	}
	
	
	/**
	 * Same dispatch as applyBlock, but every coordinate goes through convert. Right is scaled from
	 * the summed value, so it can differ from left plus width: HPOS 3, WIDTH 3 and factor 0.5 give
	 * left 1, width 1, right 3.
	 */
	private void applyBlockConvert(BlockType b, OCRPageData res, String type) {		
		OCRBlock ob = new OCRBlock();
		
		ob.setLeft(convert(res,b.getHPOS()));
		ob.setTop(convert(res,b.getVPOS()));
		ob.setRight(convert(res,b.getHPOS() + b.getWIDTH()));
		ob.setBottom(convert(res,b.getVPOS() + b.getHEIGHT()));
		ob.setWidth(convert(res,b.getWIDTH()));
		ob.setHeight(convert(res,b.getHEIGHT()));			
		ob.setReadingOrder(++blockCounter);
		ob.setId(b.getID());
		
		if(b instanceof IllustrationType){
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			
			res.add(ob);
		}else if(b instanceof GraphicalElementType){
			OCRSeparator os = new OCRSeparator();
			os.setLeft(convert(res,b.getHPOS()));
			os.setTop(convert(res,b.getVPOS()));
			os.setRight(convert(res,b.getHPOS() + b.getWIDTH()));
			os.setBottom(convert(res,b.getVPOS() + b.getHEIGHT()));
			os.setWidth(convert(res,b.getWIDTH()));
			os.setHeight(convert(res,b.getHEIGHT()));
			os.setReadingOrder(++seppiCounter);
			
			res.add(os);
		}else if(b instanceof ComposedBlockType){
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			//separate par lines within the block as new blocks:
			
			
			List<BlockType> pars = ((ComposedBlockType)b).getTextBlockOrIllustrationOrGraphicalElement();			
			String typeAttribute = ((ComposedBlockType)b).getIllustrationTypeAttribute();
			if(typeAttribute.equals("Illustration"))
				ob.setType(Enviroment.ILLUSTRATION_TYPE);
			else if(typeAttribute.equals("separatorsBox")){
				for (int i = 0; i < pars.size(); i++) {
					BlockType p = pars.get(i);					
					// Children of a separator box go back through the converting path, so they are
					// scaled too.
					applyBlockConvert(p, res, Enviroment.GRAPHICAL_TYPE);							
				}
				return;
			}else{
				for (int i = 0; i < pars.size(); i++) {
					BlockType p = pars.get(i);					
					applyBlockConvert(p, res, Enviroment.TEXTBLOCK_TYPE);
					
					if(i == 0)
						res.add(ob);
				}	
				return;
			}
			res.add(ob);
		}else{
			ob.setType(Enviroment.TEXTBLOCK_TYPE);

			//add the lines of the text block:
			applyLineConvert(b, res);
			
			res.add(ob);
		}		
	}
	
	/**
	 * Scaled counterpart of applyLine. A flag is set only when its ALTO attribute is present, so a
	 * line without WIDTH clears flags 2 and 4 and ends with hasCoordinates false.
	 */
	private void applyLineConvert(BlockType b, OCRPageData res) {		
		List<TextBlockType.TextLine> lines = ((TextBlockType)b).getTextLine();			
		for (TextBlockType.TextLine l : lines) {
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();	
			
			if(l.isSetHPOS()){
				ol.setLeft(convert(res,l.getHPOS())); checkedLineCoords[0] = true;
			}
			if(l.isSetVPOS()){
				ol.setTop(convert(res,l.getVPOS())); checkedLineCoords[1] = true;
			}
			if(l.isSetWIDTH() && l.isSetHPOS()){
				ol.setRight(convert(res,l.getHPOS() + l.getWIDTH())); checkedLineCoords[2] = true;
			}
			if(l.isSetHEIGHT() && l.isSetVPOS()){ 
				ol.setBottom(convert(res,l.getVPOS() + l.getHEIGHT())); checkedLineCoords[3] = true;
			}
			if(l.isSetWIDTH()){
				ol.setWidth(convert(res,l.getWIDTH())); checkedLineCoords[4] = true;
			}
			if(l.isSetHEIGHT()){
				ol.setHeight(convert(res,l.getHEIGHT())); checkedLineCoords[5] = true;
			}			
			
			boolean checkRes = true;
			for (int i = 0; i < checkedLineCoords.length; i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			// These setters then write every coordinate from the getters regardless of the flags,
			// so only hasCoordinates records which attributes were present.
			ol.setLeft(convert(res,(int)l.getHPOS()));
			ol.setTop(convert(res,(int)l.getVPOS()));
			ol.setRight(convert(res,(int)l.getHPOS() + (int)l.getWIDTH()));
			ol.setBottom(convert(res,(int)l.getVPOS() + (int)l.getHEIGHT()));
			ol.setWidth(convert(res,(int)l.getWIDTH()));
			ol.setHeight(convert(res,(int)l.getHEIGHT()));
			
			// Takes blockCounter, which already holds the enclosing text block's number.
			ol.setParentRef(blockCounter);
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");

			String textContent = "";					
			List<Serializable> strings = l.getStringAndSP();					
			for (Serializable is : strings) {
				if(is instanceof StringType){

					boolean[] checkedCoords = new boolean[6];
					
					StringType s = (StringType) is;
					OCRString os = new OCRString();
					
					if(s.isSetHPOS()){
						os.setLeft(convert(res,(int)s.getHPOS())); checkedCoords[0] = true;
					}
					if(s.isSetVPOS()){
						os.setTop(convert(res,(int)s.getVPOS())); checkedCoords[1] = true;
					}
					if(s.isSetWIDTH() && s.isSetHPOS()){
						os.setRight(convert(res,(int)s.getHPOS() + (int)s.getWIDTH())); checkedCoords[2] = true;
					}
					if(s.isSetHEIGHT() && s.isSetVPOS()){
						os.setBottom(convert(res,(int)s.getVPOS() + (int)s.getHEIGHT())); checkedCoords[3] = true;
					}
					if(s.isSetWIDTH()){
						os.setWidth(convert(res,(int)s.getWIDTH())); checkedCoords[4] = true;
					}
					if(s.isSetHEIGHT()){
						os.setHeight(convert(res,(int)s.getHEIGHT())); checkedCoords[5] = true;
					}
					
					// Style is matched by substring: "bold italics" sets both flags, and a style
					// without either word clears both.
					if(s.isSetSTYLE()){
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
										
					textContent += s.getCONTENT();
					res.add(os);
				}else{
					//SP is found:
					textContent += " ";
				}				
			}
			ol.setTextContent(textContent);
			res.add(ol);
		}				
	}
	
	/**
	 * Multiplies by the stored factor and truncates toward zero: 250.0 with factor 0.4 gives 100.
	 */
	private int convert(OCRPageData res, float value){
		return (int)(value * res.getMeasurementFactor());
	}
	
	/**
	 * Called where coordinates were already cast to int, so the truncation happens twice: 10.8
	 * with factor 2 gives 20 here, but 21 through the float overload.
	 */
	private int convert(OCRPageData res, int value){
		return (int)(value * res.getMeasurementFactor());
	}



	/**
	 * Candidate folder fragments, some relative to the folder itself and some one level up. A new
	 * array is built on each call.
	 */
	@Override
	public String[] getOCRLocations() {
		return new String[]{
				"/alto/"
				, "../alto/"
				, "/./"
				, "/ocr/"				
				, "../ocr/"
				, "/xml/"
				, "/xmls/"
				, "../xml/"
				, "../xmls/"
		};
	}

}
