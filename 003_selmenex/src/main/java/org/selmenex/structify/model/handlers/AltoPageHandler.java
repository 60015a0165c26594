/*
 * Reads an ALTO OCR XML file through JAXB and turns its layout into a flat OCRPageData model of
 * blocks, separators, lines and strings. parseOcrFile copies the description metadata, builds
 * style lookup tables from the TextStyle definitions, sets the measurement factor and page size,
 * and gathers the top-level blocks. Each block then goes through applyBlock or applyBlockConvert;
 * these recurse into composed blocks and pass text blocks to applyLine or applyLineConvert, which
 * emit the lines and strings. The counters, style tables and current line style refs are instance
 * fields that every parse resets and then reads, so reading orders and parent references depend on
 * the order of these calls.
 */
package org.selmenex.structify.model.handlers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.widgets.OCRCanvas.model.OCRParagraph;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRBlock;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRLine;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPage;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRSeparator;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRString;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.Alto;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.Alto.Layout.Page;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.Alto.Styles.TextStyle;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.BlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.ComposedBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.GraphicalElementType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.IllustrationType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.PageSpaceType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.StringType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.TextBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto.TextBlockType.TextLine;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Handler for ALTO page files; each call to parseOcrFile fills the given page data in place and
 * uses this instance's fields as scratch state for that parse.
 */
public class AltoPageHandler implements IOCRPageDataHandler {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AltoPageHandler.class);

	/**
	 * Running reading-order numbers, reset to zero at the start of each parse and pre-incremented,
	 * so the first item of each kind gets 1. A line's parentRef is the current blockCounter, and a
	 * string's parentRef is the current lineCounter.
	 */
	private int lineCounter;
	private int stringCounter;
	private int blockCounter;
	private int paragraphCounter;
	/**
	 * Separators are numbered on their own sequence, but blockCounter is still advanced for them
	 * as well.
	 */
	private int seppiCounter;
	
	/**
	 * Font size per TextStyle ID from the file's Styles section; setStyleViaStyleRef looks string
	 * style refs up here.
	 */
	private HashMap<String, Double> fontSizes = new HashMap<String, Double>(); 
	/**
	 * TextStyle IDs whose FONTSTYLE names bold; italicStyles below holds those naming italics.
	 */
	private ArrayList<String> boldStyles = new ArrayList<String>();
	private ArrayList<String> italicStyles = new ArrayList<String>();

	/**
	 * Casts the page data to OCRPageData, so any other implementation causes a ClassCastException.
	 * A JAXBException only prints a stack trace, and the result is still marked loaded. Other
	 * runtime exceptions that are not caught inside, such as an empty page list, propagate to the
	 * caller.
	 */
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {
		OCRPageData res = (OCRPageData) ocrPageData;
		try {
			// The context is built from the generated package name, so JAXB finds that package's
			// classes. A new context and unmarshaller are created on every call.
			JAXBContext jaxbContext = JAXBContext
					.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.alto");
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			logger.debug(new StringBuilder("parsing: ").append(res.getOcrFileLocation()).toString());
			Alto alto = (Alto) unmarshaller.unmarshal(new StreamSource(new File(res.getOcrFileLocation())));
			// Only the first OCRProcessing entry is read. A missing element or an empty list
			// throws here; it is logged and parsing goes on, and any setters that already ran keep
			// their values.
			try {
				res.setMeasurementUnit(alto.getDescription().getMeasurementUnit().value());
				res.setOCRProcessingAgency(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep()
						.getProcessingSoftware().getSoftwareCreator());
				res.setOCRProcessingName(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep()
						.getProcessingSoftware().getSoftwareName());
				res.setOCRProcessingVersion(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep()
						.getProcessingSoftware().getSoftwareVersion());
				res.setOCRProcessingDate(alto.getDescription().getOCRProcessing().get(0).getOcrProcessingStep()
						.getProcessingDateTime());
			} catch (Exception e) {
				logger.error("Unable to extract act page description!");
			}
			//collect fontsizes and the sytleids from stylerefs
			Alto.Styles styles = alto.getStyles();
			if (styles != null) styles.getParagraphStyle();
			List<TextStyle> textStyles = (styles != null) ? styles.getTextStyle() : new ArrayList<TextStyle>();
			// The tables are cleared so styles from a file parsed earlier by the same instance do
			// not carry over.
			fontSizes.clear(); boldStyles.clear(); italicStyles.clear();
			for(TextStyle textStyle : textStyles){
				if(textStyle.isSetFONTSIZE()){
					// The size is turned into a double through its string form. For example, a
					// FONTSIZE of 10.5 becomes "10.5" and then 10.5.
					fontSizes.put(textStyle.getID(), Double.parseDouble(new StringBuilder().append(textStyle.getFONTSIZE()).toString())); 
				}
				if(textStyle.isSetFONTSTYLE()){
					// This is a case-sensitive substring test, so a FONTSTYLE of "bold italics"
					// puts the same ID in both lists.
					if(textStyle.getFONTSTYLE().contains("bold")) boldStyles.add(textStyle.getID());
					if(textStyle.getFONTSTYLE().contains("italics")) italicStyles.add(textStyle.getID());
				}
			}
			

			// Only the first page of the layout is used.
			Page page = alto.getLayout().getPage().get(0);
			// The page WIDTH is used when it is positive, otherwise the print space width. For
			// example, WIDTH 0 with a print space width of 2400 gives 2400.
			float actPageWidth = (page.getWIDTH() > 0) ? page.getWIDTH() : page.getPrintSpace().getWIDTH();
			boolean calculateFactorOnlyFromFirstImage = false;

			// The factor is stored on the page data, and every later convert call multiplies by
			// it.
			res.setMeasurementFactor(HandlerUtils.calculateMeasurementFactor(res, actPageWidth,
					calculateFactorOnlyFromFirstImage));
			OCRPage pageObj = new OCRPage();
			try {
				// The page size is scaled and truncated. For example, a width of 2400 with factor
				// 0.5 gives 1200.
				if(page.getWIDTH() > 0) {
					pageObj.setWidth((int) (page.getWIDTH() * res.getMeasurementFactor()));
					pageObj.setHeight((int) (page.getHEIGHT() * res.getMeasurementFactor()));
				}
			} catch (Exception e) {
			}
			pageObj.setOrigFileName(res.getOcrFileLocation());
			res.setPage(pageObj);
			
			try {		
				// fall back to the page dimensions from the printSpace
				// level
				if (pageObj.getWidth() <= 0) {				
					PageSpaceType printspace = page.getPrintSpace();
					pageObj.setWidth(convert(res,printspace.getWIDTH()));
					pageObj.setHeight(convert(res,printspace.getHEIGHT()));
				}
			} catch (Exception e) {
				logger.debug("Page-dimension not found!");
			}
			
			// Blocks are collected in this order: top margin, left margin, right margin, bottom
			// margin, then print space. That order fixes the block reading numbers.
			List<BlockType> blocks = new ArrayList<BlockType>();
			// create Model

			if (page != null) {
				if (page.getTopMargin() != null)
					blocks.addAll(page.getTopMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if (page.getLeftMargin() != null)
					blocks.addAll(page.getLeftMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if (page.getRightMargin() != null)
					blocks.addAll(page.getRightMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if (page.getBottomMargin() != null)
					blocks.addAll(page.getBottomMargin().getTextBlockOrIllustrationOrGraphicalElement());
				if (page.getPrintSpace() != null)
					blocks.addAll(page.getPrintSpace().getTextBlockOrIllustrationOrGraphicalElement());
			}

			// The counters restart for each file so that numbering begins at 1 on every page.
			lineCounter = 0;
			stringCounter = 0;
			blockCounter = 0;
			paragraphCounter = 0;
			seppiCounter = 0;
			for (int i = 0; i < blocks.size(); i++) {
				BlockType b = blocks.get(i);
				// A factor of exactly 1 takes the unscaled path, which also copies block IDs and
				// applies line-level style refs. Any other factor scales every coordinate.
				if (res.getMeasurementFactor() != 1) {
					applyBlockConvert(b, res, Enviroment.TEXTBLOCK_TYPE);
				} else {
					applyBlock(b, res, Enviroment.TEXTBLOCK_TYPE);
				}
			}

		} catch (JAXBException e) {
			e.printStackTrace();
		}
		res.setLoaded(true);
		return res;
	}

	/**
	 * Each overload multiplies by the measurement factor and truncates toward zero. For example,
	 * 123.7 * 0.5 = 61.85 becomes 61. The separate overloads let int, float and double attributes
	 * be passed directly.
	 */
	private int convert(OCRPageData res, double value) {
		return (int) (value * res.getMeasurementFactor());
	}

	private int convert(OCRPageData res, float value) {
		return (int) (value * res.getMeasurementFactor());
	}
	private int convert(OCRPageData res, int value) {
		return (int) (value * res.getMeasurementFactor());
	}

	private void applyBlock_old(BlockType b, OCRPageData res, String type) {
		if ("Paragraph".equals(type) && !(b instanceof ComposedBlockType)) {
			OCRParagraph ob = new OCRParagraph();
			ob.setLeft(convert(res, b.getHPOS()));
			ob.setTop(convert(res, b.getVPOS()));
			ob.setRight(convert(res, b.getHPOS() + b.getWIDTH()));
			ob.setBottom(convert(res, b.getVPOS() + b.getHEIGHT()));
			ob.setWidth(convert(res, b.getWIDTH()));
			ob.setHeight(convert(res, b.getHEIGHT()));
			ob.setReadingOrder(++blockCounter);
			ob.setType("Paragraph");
			res.add(ob);
			applyLine(b, res);
		} else {
			boolean ok = false;
			OCRBlock ob = new OCRBlock();
			ob.setLeft(convert(res, b.getHPOS()));
			ob.setTop(convert(res, b.getVPOS()));
			ob.setRight(convert(res, b.getHPOS() + b.getWIDTH()));
			ob.setBottom(convert(res, b.getVPOS() + b.getHEIGHT()));
			ob.setWidth(convert(res, b.getWIDTH()));
			ob.setHeight(convert(res, b.getHEIGHT()));
			ob.setReadingOrder(++blockCounter);
			ob.setId(b.getID());
			if (b instanceof IllustrationType) {
				ob.setType(Enviroment.ILLUSTRATION_TYPE);
				ok = true;
			} else if (b instanceof GraphicalElementType) {
				OCRSeparator os = new OCRSeparator();
				os.setLeft(convert(res, b.getHPOS()));
				os.setTop(convert(res, b.getVPOS()));
				os.setRight(convert(res, b.getHPOS() + b.getWIDTH()));
				os.setBottom(convert(res, b.getVPOS() + b.getHEIGHT()));
				os.setWidth(convert(res, b.getWIDTH()));
				os.setHeight(convert(res, b.getHEIGHT()));
				os.setReadingOrder(++seppiCounter);
				res.add(os);
			} else if (b instanceof ComposedBlockType) {
				ob.setType(Enviroment.TEXTBLOCK_TYPE);
				List<BlockType> pars = ((ComposedBlockType) b).getTextBlockOrIllustrationOrGraphicalElement();
				for (int i = 0; i < pars.size(); i++) {
					BlockType p = pars.get(i);
					if (p instanceof IllustrationType) {
						applyBlock(p, res, Enviroment.ILLUSTRATION_TYPE);
					} else if (p instanceof GraphicalElementType) {
						applyBlock(p, res, Enviroment.GRAPHICAL_TYPE);
					} else {
						applyBlock(p, res, "Paragraph");
					}
				}
				ok = true;
			} else {
				ob.setType(Enviroment.TEXTBLOCK_TYPE);
				applyLine(b, res);
				ok = true;
			}
			if (ok){
				res.add(ob);
			}
		}
	}

	/**
	 * Builds a block with scaled coordinates. Right and bottom are scaled from the summed raw
	 * values, not from the scaled left and width, so they can differ by one. For example, HPOS 3,
	 * WIDTH 3 and factor 0.5 give left 1, width 1 and right 3. blockCounter advances for every
	 * block, including separators and composed blocks that are never stored.
	 */
	private void applyBlockConvert(BlockType b, OCRPageData res, String type) {
		OCRBlock ob = new OCRBlock();
		ob.setLeft(convert(res, b.getHPOS()));
		ob.setTop(convert(res, b.getVPOS()));
		ob.setRight(convert(res, b.getHPOS() + b.getWIDTH()));
		ob.setBottom(convert(res, b.getVPOS() + b.getHEIGHT()));
		ob.setWidth(convert(res, b.getWIDTH()));
		ob.setHeight(convert(res, b.getHEIGHT()));
		ob.setReadingOrder(++blockCounter);
		if (b instanceof IllustrationType) {
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			res.add(ob);
		} else if (b instanceof GraphicalElementType) {
			OCRSeparator os = new OCRSeparator();
			os.setLeft(convert(res, b.getHPOS()));
			os.setTop(convert(res, b.getVPOS()));
			os.setRight(convert(res, b.getHPOS() + b.getWIDTH()));
			os.setBottom(convert(res, b.getVPOS() + b.getHEIGHT()));
			os.setWidth(convert(res, b.getWIDTH()));
			os.setHeight(convert(res, b.getHEIGHT()));
			os.setReadingOrder(++seppiCounter);
			res.add(os);
		} else if (b instanceof ComposedBlockType) {
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			List<BlockType> pars = ((ComposedBlockType) b).getTextBlockOrIllustrationOrGraphicalElement();
			for (int i = 0; i < pars.size(); i++) {
				BlockType p = pars.get(i);
				if (p instanceof IllustrationType) {
					applyBlockConvert(p, res, Enviroment.ILLUSTRATION_TYPE);
				} else if (p instanceof GraphicalElementType) {
					applyBlockConvert(p, res, Enviroment.GRAPHICAL_TYPE);
				} else {
					applyBlockConvert(p, res, Enviroment.TEXTBLOCK_TYPE);
				}

			}
			//no need to store the block itself, as it will be also a list of textblocks
			return;
		} else {
			// The lines and strings are added before their block, and they take parentRef from the
			// blockCounter value this block just received.
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			applyLineConvert(b, res);
			res.add(ob);
		}
	}

	/**
	 * Same dispatch as applyBlockConvert but with raw coordinates. It also copies the ALTO ID onto
	 * the block. Right is HPOS + WIDTH; for example, HPOS 100 and WIDTH 50 give 150.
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
		if (b instanceof IllustrationType) {
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			res.add(ob);
		} else if (b instanceof GraphicalElementType) {
			OCRSeparator os = new OCRSeparator();
			os.setLeft(b.getHPOS());
			os.setTop(b.getVPOS());
			os.setRight(b.getHPOS() + b.getWIDTH());
			os.setBottom(b.getVPOS() + b.getHEIGHT());
			os.setWidth(b.getWIDTH());
			os.setHeight(b.getHEIGHT());
			os.setReadingOrder(++seppiCounter);
			res.add(os);
		} else if (b instanceof ComposedBlockType) {
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			List<BlockType> pars = ((ComposedBlockType) b).getTextBlockOrIllustrationOrGraphicalElement();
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
			//no need to store the block itself, as it will be also a list of textblocks
			return;
		} else {
			// Lines and strings are emitted before the block is added, and they point to it
			// through the blockCounter value it was given.
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			applyLine(b, res);
			res.add(ob);
		}
		
	}

	/**
	 * Casts to TextBlockType, so it relies on the caller passing only text blocks. Each line gets
	 * its strings first, and then the line is added after them.
	 */
	private void applyLineConvert(BlockType b, OCRPageData res) {
		List<TextLine> lines = ((TextBlockType) b).getTextLine();
		for (TextLine l : lines) {
			// There is one flag each for left, top, right, bottom, width and height.
			// hasCoordinates is true only when all six were present in the file.
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();
			if (l.isSetHPOS()) {
				ol.setLeft(convert(res, l.getHPOS()));
				checkedLineCoords[0] = true;
			}
			if (l.isSetVPOS()) {
				ol.setTop(convert(res, l.getVPOS()));
				checkedLineCoords[1] = true;
			}
			if (l.isSetWIDTH() && l.isSetHPOS()) {
				ol.setRight(convert(res, l.getHPOS() + l.getWIDTH()));
				checkedLineCoords[2] = true;
			}
			if (l.isSetHEIGHT() && l.isSetVPOS()) {
				ol.setBottom(convert(res, l.getVPOS() + l.getHEIGHT()));
				checkedLineCoords[3] = true;
			}
			if (l.isSetWIDTH()) {
				ol.setWidth(convert(res, l.getWIDTH()));
				checkedLineCoords[4] = true;
			}
			if (l.isSetHEIGHT()) {
				ol.setHeight(convert(res, l.getHEIGHT()));
				checkedLineCoords[5] = true;
			}

			boolean checkRes = true;
			for (int i = 0; i < checkedLineCoords.length; i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			// The coordinates are written again here from int-truncated attributes, so these
			// values are the ones kept. Truncation happens before scaling: HPOS 10.9 with factor 2
			// gives 20, not 21.
			ol.setLeft(convert(res, (int) l.getHPOS()));
			ol.setTop(convert(res, (int) l.getVPOS()));
			ol.setRight(convert(res, (int) l.getHPOS() + (int) l.getWIDTH()));
			ol.setBottom(convert(res, (int) l.getVPOS() + (int) l.getHEIGHT()));
			ol.setWidth(convert(res, (int) l.getWIDTH()));
			ol.setHeight(convert(res, (int) l.getHEIGHT()));

			// blockCounter still holds the number of the text block that called this method, which
			// links the line to it.
			ol.setParentRef(blockCounter);
			// The line number is taken before its strings are processed, so each string's
			// parentRef refers to this line.
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			String textContent = "";
			// Each String adds its content, and every other element, such as SP, adds a single
			// space. For example, "Hello", SP, "World" gives "Hello World".
			List<Serializable> strings = l.getStringAndSP();
			for (Serializable is : strings) {
				if (is instanceof StringType) {
					boolean[] checkedCoords = new boolean[6];
					StringType s = (StringType) is;
					OCRString os = new OCRString();
					if (s.isSetHPOS()) {
						os.setLeft(convert(res, (int) s.getHPOS()));
						checkedCoords[0] = true;
					}
					if (s.isSetVPOS()) {
						os.setTop(convert(res, (int) s.getVPOS()));
						checkedCoords[1] = true;
					}
					if (s.isSetWIDTH() && s.isSetHPOS()) {
						os.setRight(convert(res, (int) s.getHPOS() + (int) s.getWIDTH()));
						checkedCoords[2] = true;
					}
					if (s.isSetHEIGHT() && s.isSetVPOS()) {
						os.setBottom(convert(res, (int) s.getVPOS() + (int) s.getHEIGHT()));
						checkedCoords[3] = true;
					}
					if (s.isSetWIDTH()) {
						os.setWidth(convert(res, (int) s.getWIDTH()));
						checkedCoords[4] = true;
					}
					if (s.isSetHEIGHT()) {
						os.setHeight(convert(res, (int) s.getHEIGHT()));
						checkedCoords[5] = true;
					}
					// STYLE is a list, so these checks match whole tokens exactly. Style refs
					// applied afterwards can only turn bold or italic on, never off.
					if(s.isSetSTYLE()){
						os.setBold(s.getSTYLE().contains("bold"));
						os.setItalic(s.getSTYLE().contains("italics"));
					}
					if(s.isSetSTYLEREFS()){
						this.setStyleViaStyleRef(s, os);
					}
					
					// As with lines, a string counts as having coordinates only if all six
					// attributes were set.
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
				} else {
					textContent += " ";
				}
			}

			ol.setTextContent(textContent);
			res.add(ol);
		}
	}

	/**
	 * Holds the STYLEREFS of the line that applyLine is currently processing, or null. It is
	 * overwritten for every line.
	 */
	private List<Object> actLineStyleRefs;
	/**
	 * Unscaled counterpart of applyLineConvert. Line coordinates are read without isSet checks, so
	 * every line is marked as having coordinates. Strings try each attribute separately.
	 */
	private void applyLine(BlockType b, OCRPageData res) {
		List<TextLine> lines = ((TextBlockType) b).getTextLine();
		for (TextLine l : lines) {
			boolean[] checkedLineCoords = new boolean[6];
			OCRLine ol = new OCRLine();
			ol.setLeft((int) l.getHPOS());
			checkedLineCoords[0] = true;
			ol.setTop((int) l.getVPOS());
			checkedLineCoords[1] = true;
			ol.setRight((int) l.getHPOS() + (int) l.getWIDTH());
			checkedLineCoords[2] = true;
			ol.setBottom((int) l.getVPOS() + (int) l.getHEIGHT());
			checkedLineCoords[3] = true;
			ol.setWidth((int) l.getWIDTH());
			checkedLineCoords[4] = true;
			ol.setHeight((int) l.getHEIGHT());
			checkedLineCoords[5] = true;

			boolean checkRes = true;
			for (int i = 0; i < checkedLineCoords.length; i++) {
				checkRes &= checkedLineCoords[i];
			}
			ol.setHasCoordinates(checkRes);
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			ol.setParentRef(blockCounter);
			String textContent = "";

			// The line's style refs are kept so that each of its strings can take the line's font
			// size.
			if(l.isSetSTYLEREFS()){
				actLineStyleRefs = l.getSTYLEREFS();
			}else{
				actLineStyleRefs = null;
			}
			
			List<Serializable> strings = l.getStringAndSP();
			for (Serializable is : strings) {
				if (is instanceof StringType) {
					boolean[] checkedCoords = new boolean[6];
					StringType s = (StringType) is;
					OCRString os = new OCRString();
					// Each attribute is read in its own try block. A failure is logged, the
					// matching flag stays false, and the remaining attributes are still read.
					try {
						os.setLeft((int) s.getHPOS());
						checkedCoords[0] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}
					try {
						os.setTop((int) s.getVPOS());
						checkedCoords[1] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}
					try {
						os.setRight((int) s.getHPOS() + (int) s.getWIDTH());
						checkedCoords[2] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}
					try {
						os.setBottom((int) s.getVPOS() + (int) s.getHEIGHT());
						checkedCoords[3] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}
					try {
						os.setWidth((int) s.getWIDTH());
						checkedCoords[4] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}
					try {
						os.setHeight((int) s.getHEIGHT());
						checkedCoords[5] = true;
					} catch (Exception e) {
						logger.warn(new StringBuilder("couldn't read Attribute: ").append(s).append(" in File: ")
								.append(res.getOcrFileLocation()).toString());
					}

					// Style refs are applied first, through the tables, and then the STYLE tokens.
					// Both can only set bold or italic to true.
					if(s.isSetSTYLEREFS()){
						this.setStyleViaStyleRef(s, os);
					}
					if(s.isSetSTYLE()){
						this.setStyleViaStyle(s, os);
					}
					if(s.getCONTENT().contains("TASCHE")){
						System.out.println("Hepp");
					}
					// Line-level font sizes overwrite any size set from the tables, and the last
					// TextStyle ref wins.
					if(actLineStyleRefs != null){
						for(Object object : actLineStyleRefs){		
							if(object instanceof TextStyle){
								os.setFontSize(((TextStyle) object).getFONTSIZE());
							}
							
						}
					}
					
					// String-level refs that define FONTSIZE overwrite the line's size. For
					// example, a line style of 12 and a string style of 9 give 9.
					if(s.isSetSTYLEREFS() ){
						List<Object> styleRefs = s.getSTYLEREFS();
						for(Object object : styleRefs){		
							if(object instanceof TextStyle){
								System.out.println(new StringBuilder().append(s.getID()).append(" - ").append(((TextStyle) object).getID()).toString());
								if(((TextStyle) object).isSetFONTSIZE()){
									os.setFontSize(((TextStyle) object).getFONTSIZE());
								}
							}
						}
					}
					
					// hasCoordinates is true only if none of the six attribute reads failed.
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
				} else {
					textContent += " ";
				}
			}

			ol.setTextContent(textContent);
			res.add(ol);
		}
	}
	/**
	 * Looks up the ID of each referenced TextStyle in the tables built by parseOcrFile, so it only
	 * gives results after those tables are filled. Refs that are not TextStyle are ignored. When
	 * several refs match, the last font size wins.
	 */
	private void setStyleViaStyleRef(StringType s, OCRString os){
		List<Object> refs = s.getSTYLEREFS();
		
		for(Object object : refs){
			if(object instanceof TextStyle){
				String act = ((TextStyle) object).getID();
				if(boldStyles.contains(act)) os.setBold(true);
				if(italicStyles.contains(act)) os.setItalic(true);
				if(fontSizes.containsKey(act)) os.setFontSize(fontSizes.get(act).floatValue());
			}
		}
	}
	
	/**
	 * The test is case-insensitive and substring-based, so "Bold" or "italics" both match. This
	 * differs from the exact "italics" test used when the tables are built.
	 */
	private void setStyleViaStyle(StringType s, OCRString os){
		List<String> refs = s.getSTYLE();
		
		for(String act : refs){
			if(act.toLowerCase().contains("bold")) os.setBold(true);
			if(act.toLowerCase().contains("italic")) os.setItalic(true);
		}
	}

	@Override
	public void writeOcrFile(IOCRPageData res, int pageId, ArrayList<StructureTreeElement> structs) {
		logger.debug("Not Implemented now!");
	}

	/**
	 * Returns a new array on each call, so changes a caller makes to it do not affect later calls.
	 */
	@Override
	public String[] getOCRLocations() {
		return new String[]{"/alto/", "../alto/", "/./", "/ocr/", "../ocr/", "/xml/", "/xmls/", "../xml/", "../xmls/"};
	}

}
