/*
 * Reads an ABBYY XML OCR file through JAXB and turns its first page into flat page-data objects:
 * one page, then blocks, separators, paragraphs, lines and word strings, all added to the same
 * OCRPageData. parseOcrFile unmarshals the file and hands each block to applyBlock. Text blocks
 * and table cells go through applyParagraphs, then applyLine, which builds words from
 * per-character elements and passes them to applyString. The six counter fields are shared by
 * these methods and reset at the start of each parse. Each one numbers the reading order of its
 * own kind of element, and the line and block counters also serve as parent references. Writing
 * files is not done here.
 */
package org.selmenex.structify.model.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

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
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.BlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.CharParamsType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.Document;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.FormattingType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.LineType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.ParagraphType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.Point;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.SeparatorBlockType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.TableRowType;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10.TextType;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IParagraph;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Block type names are compared case-insensitively against these constants in applyBlock; unknown
 * types fall through to plain text handling.
 */
public class ABBYYXMLPageDataHandler implements IOCRPageDataHandler{

	private static final long serialVersionUID = 1L;
	
	public static final String BLOCK_PICTURE="Picture";
	
	public static final String BLOCK_TEXT="Text";
	
	public static final String BLOCK_SEPARATOR="Separator";
	
	public static final String BLOCK_SEPARATOR_BOX="SeparatorsBox";
	
	public static final String BLOCK_BARCODE="Barcode";
	
	public static final String TABLE="Table";
		
	private static Logger logger = Logger.getLogger(ABBYYXMLPageDataHandler.class);
	
	/**
	 * Running reading-order counters for one parse. Their current values also act as parent links,
	 * so they must only be advanced in the order the methods below do it.
	 */
	private int lineCounter;
	
	private int stringCounter;

	private int blockCounter;

	private int paragraphCounter;
	
	private int seppicounter;
	
	private int tableCounter;
	
	/**
	 * Fills the given page data in place and returns the same object. The object must be an
	 * OCRPageData whose file location points at an ABBYY XML file. It is marked loaded even when
	 * an exception was caught and printed, so a failed parse yields a loaded but partly filled or
	 * empty page.
	 */
	@Override
	public IOCRPageData parseOcrFile(IOCRPageData ocrPageData, IOCRDataStructure data) {

		OCRPageData res = (OCRPageData) ocrPageData;
		
		JAXBContext jaxbContext;
		try {
			// The context is built from the package of the generated ABBYY classes, so only
			// elements defined there can be unmarshalled.
			jaxbContext = JAXBContext.newInstance("org.selmenex.structify.widgets.OCRCanvas.model.beans.generated.abbyy10");
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			File actFile=new File(res.getOcrFileLocation());
			
			FileInputStream fis=new FileInputStream(actFile);
			// read through a reader that resolves no DTDs or external entities
			XMLInputFactory xif=XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xsr=xif.createXMLStreamReader(fis);
			Document abbyyDoc=(Document) unmarshaller.unmarshal(xsr);
			
			// Only the first page of the document is converted; any further pages are ignored.
			Document.Page page=abbyyDoc.getPage().get(0);
		
			OCRPage pageObj=new OCRPage();
			pageObj.setWidth(page.getWidth().intValue());
			pageObj.setHeight(page.getHeight().intValue());
			pageObj.setOrigFileName(res.getOcrFileLocation());
			res.setPage(pageObj);
			
			List<BlockType> blocks=page.getBlock();
			
			// Counters restart at zero for every file, so reading orders begin at 1 per page.
			lineCounter=0;
			stringCounter=0;
			paragraphCounter=0;
			blockCounter=0;
			seppicounter=0;
			tableCounter=0;
			BlockType b;
			for (int i=0;i<blocks.size();i++) {
				b=blocks.get(i);
				applyBlock(b, res,Enviroment.TEXTBLOCK_TYPE);
				// Text content is dropped from each block once converted, and the page list
				// afterwards, so the parsed tree no longer holds it.
				b.unsetText();
			}
			abbyyDoc.unsetPage();
			fis.close();
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		res.setLoaded(true);
		
		return res;
	}

	/**
	 * Converts one block. Every call advances blockCounter, even for separators that never use the
	 * OCRBlock built here. Pictures, barcodes, tables and text blocks add that OCRBlock, with
	 * width = R - L and height = B - T; for example L=100, R=350 gives width 250.
	 */
	private void applyBlock(BlockType b,OCRPageData res,String type) {
		
		OCRBlock ob=new OCRBlock();
		ob.setLeft(b.getL().intValue());
		ob.setTop(b.getT().intValue());
		ob.setRight(b.getR().intValue());
		ob.setBottom(b.getB().intValue());
		ob.setWidth(b.getR().intValue()-b.getL().intValue());
		ob.setHeight(b.getB().intValue()-b.getT().intValue());
		ob.setReadingOrder(++blockCounter);
		
		if (b.getBlockType().equalsIgnoreCase(BLOCK_PICTURE)) {
			ob.setType(Enviroment.ILLUSTRATION_TYPE);
			res.add(ob);
		} else if (b.getBlockType().equalsIgnoreCase(BLOCK_BARCODE)) {
			ob.setType(BLOCK_BARCODE);
			res.add(ob);
		} else if (b.getBlockType().equalsIgnoreCase(BLOCK_SEPARATOR)) {
			
			OCRSeparator seppi=new OCRSeparator();
				seppi.setLeft(b.getL().intValue());
				seppi.setTop(b.getT().intValue());
				seppi.setRight(b.getR().intValue());
				seppi.setBottom(b.getB().intValue());

				seppi.setWidth(b.getR().intValue()-b.getL().intValue());
				seppi.setHeight(b.getB().intValue()-b.getT().intValue());
				
				seppi.setReadingOrder(++seppicounter);
				
				seppi.setType(BLOCK_SEPARATOR);
				
				res.add(seppi);

		} else if (b.getBlockType().equalsIgnoreCase(BLOCK_SEPARATOR_BOX)) {
			
			BlockType.SeparatorsBox seppiBox = b.getSeparatorsBox();
			
			List<SeparatorBlockType> seppis=seppiBox.getSeparator();
			
			for (SeparatorBlockType actSeppi : seppis) {
				
				List<Serializable> l=actSeppi.getContent();
				int cnt=0;
				int startX = 0;
				int startY = 0;
				int endX=0;
				int endY=0;
				// Whitespace strings between the elements are skipped. The first Point is the
				// start and the second the end; any further points are ignored. If fewer than two
				// points appear, the missing coordinates stay 0, so width and height can come out
				// negative.
				for (Serializable s : l) {
					if (!(s instanceof String)) {
						cnt++;
						Point act=(Point) ((JAXBElement<?>) s).getValue();
						if (cnt==1) {
							startX=act.getX().intValue();
							startY=act.getY().intValue();
						} else if (cnt==2) {
							endX=act.getX().intValue();
							endY=act.getY().intValue();
						}
					}
				}
				
				OCRSeparator seppi=new OCRSeparator();
				seppi.setLeft(startX);
				seppi.setTop(startY);
				seppi.setRight(endX);
				seppi.setBottom(endY);
				
				seppi.setWidth(endX-startX);
				seppi.setHeight(endY-startY);
				
				seppi.setReadingOrder(++seppicounter);
				
				seppi.setType(BLOCK_SEPARATOR);
				
				res.add(seppi);
			}
		} else if (b.getBlockType().equalsIgnoreCase(TABLE)) {
			
			tableCounter++;
			
			List<TableRowType> rows = b.getRow();
			
			for (TableRowType row : rows) {
				List<TableRowType.Cell> cells = row.getCell();
				for (TableRowType.Cell cell : cells) {
					applyParagraphs(cell.getText(),res);
				}
			}
			ob.setType(TABLE);
			res.add(ob);
			
		} else {
			ob.setType(Enviroment.TEXTBLOCK_TYPE);
			applyParagraphs(b.getText(),res);
			res.add(ob);
		}
	}

	/**
	 * Each ParagraphType becomes one OCRParagraph, numbered by paragraphCounter. Its rectangle is
	 * the union of its line boxes as returned by applyLine; a paragraph with no lines gets a null
	 * rectangle.
	 */
	private void applyParagraphs(List<TextType> textAreas,OCRPageData res) {
		IParagraph par;
		
		for (TextType textType : textAreas) {
			
			List<ParagraphType> paragraphs=textType.getPar();
			
			for (ParagraphType paragraphType : paragraphs) {
								
				par=new OCRParagraph();
				
				par.setReadingOrder(++paragraphCounter);
				par.setType("Paragraph");
				((OCRParagraph) par).setRect(applyLine(paragraphType,res));
				textType.unsetPar();
				
				res.add(par);
			}
		}
	}

	/**
	 * Adds an OCRLine per line, and the OCRString words inside it, to res, and returns the union
	 * of the line boxes. For example, lines (x10,y10,w100,h20) and (x10,y35,w80,h20) give
	 * (x10,y10,w100,h45). Each line's parentRef is the current blockCounter, meaning the block
	 * that is being converted.
	 */
	private Rectangle applyLine(ParagraphType paragraphType,OCRPageData res) {
		Rectangle parCoords = null;

		OCRLine ol;
		List<LineType> lines = paragraphType.getLine();
		for (LineType l : lines) {
			ol = new OCRLine();
			ol.setLeft(l.getL().intValue());
			ol.setTop(l.getT().intValue());
			ol.setRight(l.getR().intValue());
			ol.setBottom(l.getB().intValue());
			ol.setWidth(l.getR().intValue()-l.getL().intValue());
			ol.setHeight(l.getB().intValue()-l.getT().intValue());
			ol.setReadingOrder(++lineCounter);
			ol.setType("Line");
			ol.setParentRef(blockCounter);		

			if (parCoords == null) {
				parCoords = new Rectangle(ol.getLeft(), ol.getTop(), ol.getWidth(),
						ol.getHeight());
			} else {
				parCoords.add(new Rectangle(ol.getLeft(), ol.getTop(), ol
						.getWidth(), ol.getHeight()));
			}			
			
			String lineTextContent="";
			
			List<FormattingType> formattings = l.getFormatting();
			for (FormattingType formatting : formattings) {
				
				try {
					formatting.getFs();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("DD");
				}
				
				float currentFontSize=formatting.getFs();
				boolean currentItalic=formatting.isItalic();
				boolean currentBold=formatting.isBold();
				
				List<Serializable> content = formatting.getContent();
				
				Iterator<Serializable> iterator = content.iterator();
				// Extreme sentinels let the first usable character set the word box through min
				// and max. If no character of a word has positive coordinates, the sentinels
				// remain in the OCRString.
				int left = Integer.MAX_VALUE;
				int top = Integer.MAX_VALUE;
				int right = Integer.MIN_VALUE;
				int bottom = Integer.MIN_VALUE;
				String wordValue="";
				boolean doneOnce=false;
				CharParamsType actCharParam;
				
				boolean method1=true;
				String actChar;
				String prevChar=null;
				
				while (iterator.hasNext()) {
					Serializable s = iterator.next();
										
					// Only charParams elements are treated as characters; text and other elements
					// in the formatting content are skipped, though they still set doneOnce.
					if (s instanceof JAXBElement<?> && ((JAXBElement<?>) s).getDeclaredType().toString().contains("CharParamsType")) {
						
						actCharParam=(CharParamsType) ((JAXBElement<?>) s).getValue();
						
						actChar="";
						List<Serializable> charContent=actCharParam.getContent();
						// The last string child of the element is taken as the character; an
						// element with no text counts as an empty character.
						for (Serializable serializable : charContent) {
							if (serializable instanceof String) {
								actChar=(String) serializable;
							}
						}
						
						// Algo to determine whether a new word is starting by the char object
						
						// Method 1: Check the previous character. Whether it is a space, then new word started
						method1=true;
						try {							
							actCharParam.isWordStart();
							method1=false;
						} catch (Exception e) { }						
						
						// && binds tighter than ||. If isWordStart threw, a new word starts after
						// a space or empty character. Otherwise it starts on a non-blank character
						// flagged as a word start. For "ab cd" under the first rule, the word "ab
						// " is flushed when 'c' arrives, and its trailing space is kept in the
						// text.
						if (method1 && prevChar!=null && (prevChar.equals(" ") || prevChar.equals(""))
								|| !method1 && actChar.trim().length()>0 && actCharParam!=null && actCharParam.isWordStart()) {
							if (doneOnce && wordValue!=null && wordValue.trim().length()>0) {

								res.add(applyString(wordValue, left, top, right, bottom,
										++stringCounter,currentBold,currentItalic,currentFontSize));
								
								lineTextContent+=" "+wordValue;
								
							}
							left = Integer.MAX_VALUE;
							
							top = Integer.MAX_VALUE;
							right = Integer.MIN_VALUE;
							bottom = Integer.MIN_VALUE;
							
							wordValue="";
						}
						
						// Blank characters and non-positive coordinates are left out of the word
						// box, so spaces do not stretch it.
						if (actCharParam.getL().intValue()>0 && actChar.trim().length()>0) {
							left = Math.min(left, actCharParam.getL().intValue());
						}
						
						if (actCharParam.getT().intValue()>0 && actChar.trim().length()>0) {
							top = Math.min(top, actCharParam.getT().intValue());
						}
						
						if (actCharParam.getR().intValue()>0 && actChar.trim().length()>0) {
							right = Math.max(right, actCharParam.getR().intValue());
						}
						
						if (actCharParam.getB().intValue()>0 && actChar.trim().length()>0) {
							bottom = Math.max(bottom, actCharParam.getB().intValue());
						}
						
						wordValue += actChar;
						
						prevChar=actChar;
						
						actCharParam.unsetContent();
						
						actCharParam=null;
					}
					
					doneOnce = true;
					
				}
				
				// Flushes the last word of each formatting run. Words are never merged across
				// runs, so every string carries the bold, italic and font size of its own run.
				if (doneOnce && wordValue!=null && wordValue.trim().length()>0) {
					
					res.add(applyString(wordValue, left, top, right, bottom,
							++stringCounter,currentBold,currentItalic,currentFontSize));
					lineTextContent+=" "+wordValue;
				}
				
				formatting.unsetContent();
								
			}
			
			// Line text is the words joined by single spaces, with the leading space trimmed.
			ol.setTextContent(lineTextContent.trim());
			res.add(ol);
			l.unsetFormatting();
		}
		return parCoords;
	}

	/**
	 * Builds one word string. Its parentRef is lineCounter, which applyLine has already advanced
	 * for the line that contains the word.
	 */
	private OCRString applyString(String wordValue, int left, int top,
			int right, int bottom, int i,boolean currentBold,boolean currentItalic,float currentFontSize) {
		
		OCRString os=new OCRString();
		os.setLeft(left);
		os.setTop(top);
		os.setRight(right);
		os.setBottom(bottom);
		os.setWidth(right-left);
		os.setHeight(bottom-top);
		os.setReadingOrder(++stringCounter);
		os.setType("String");
		os.setTextContent(wordValue);
		os.setParentRef(lineCounter);		
		
		
		os.setItalic(currentItalic);
		os.setBold(currentBold);
		os.setFontSize(currentFontSize);
		
		return os;
	}

	/**
	 * Only logs a debug message; nothing is written.
	 */
	@Override
	public void writeOcrFile(IOCRPageData res, int pageId,
			ArrayList<StructureTreeElement> structs) {
		logger.debug("Not Implemented now!");
	}

	/**
	 * Returns a new array of relative directory candidates on every call, in a fixed order.
	 */
	@Override
	public String[] getOCRLocations() {		
		return new String[]{"/ocr/","../ocr/","/abbyy/","../abbyy/","/./","/xml/","/xmls/","../xml/","../xmls/"};
	}

}
