/*
 * Tests for the page handlers of each OCR format: ALTO 2.0, 2.1 and 1.4, ABBYY 10 and PAGE XML
 * 2013. Each test loads a small resource page and checks the OCRPageData that comes back. Each
 * handler is instantiated by its full class name and asked to parseOcrFile on an OCRPageData
 * holding the OCR path and, optionally, an image path. Elements are compared as one string each,
 * in the form "text-or-type l,t,r,b". When an image is given, the page is scaled to it. Before
 * every such load the static HandlerUtils.prevMeasurementFactor is set to 0, so that state shared
 * between loads starts from zero.
 */
package org.selmenex.structify.model.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Rectangle;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.StructureTree.model.NodeDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.ReflectionUtils;

/**
 * Loads one small page of each OCR format through its page handler, created by class name as
 * XMLHandlerRegister and ConvertBatch create it, and checks the OCRPageData that comes back.
 */
public class PageFormatsHandlerTest {

	/**
	 * Prefixed to the simple class names so that ReflectionUtils gets fully qualified names.
	 */
	private static final String PKG = "org.selmenex.structify.model.handlers.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void display() {
		// the handlers' constants (Enviroment) and the measurement factor need a display
		StructifyTestSupport.display();
	}

	@Test
	public void alto20() throws Exception {
		// A null image means no scaling, so the boxes keep the coordinates from the file.
		OCRPageData d = load("AltoPageHandler", resource("alto20.xml"), null);
		assertEquals("1000x1400 pixel ACME Reader 2.0 2013-05-02", size(d) + " " + d.getMeasurementUnit() + " "
				+ d.getOCRProcessingAgency() + " " + d.getOCRProcessingName() + " " + d.getOCRProcessingVersion() + " "
				+ d.getOCRProcessingDate());
		// the composed block is flattened into its text block
		assertEquals("[TextBlock 100,100,500,180, IllustartionBlock 100,300,600,700, TextBlock 100,800,500,840]",
				list(d.getBlocks()));
		// Each line's text is made from its strings, for example "Hello World" from Hello and
		// World.
		assertEquals("[Hello World 100,100,400,130, Second 100,140,300,170, Inside 100,800,350,840]", list(d.getLines()));
		assertEquals("[Hello 100,100,220,130, World 240,100,400,130, Second 100,140,300,170, Inside 100,800,350,840]",
				list(d.getStrings()));
		// the line's STYLEREFS give its strings the font size of the text style
		assertEquals(12f, d.getStrings().get(0).getFontSize(), 0);
		// STYLE="italics" makes the string italic, not bold
		assertEquals("false true", d.getStrings().get(1).getBold() + " " + d.getStrings().get(1).getItalic());
		// STYLEREFS to a text style give the string its bold, italics and font size
		assertEquals("true true 9.0", style(d.getStrings().get(2)));
		assertEquals("[null 100,750,900,755]", list(d.getSeparators()));
		// the next page of the document, read by the same handler, has its own text style TS2
		IOCRPageDataHandler handler = handler("AltoPageHandler");
		// The original page is parsed first, so the handler has already read style TS of that page
		// before it parses the next one.
		handler.parseOcrFile(new OCRPageData(resource("alto20.xml"), null, null, null), null);
		// The copy drops FONTSTYLE="bold italics" from the text style.
		File plain = alto20With("plain.xml", "FONTSTYLE=\"bold italics\"", "");
		OCRPageData next = (OCRPageData) handler.parseOcrFile(new OCRPageData(plain.getPath(), null, null, null), null);
		// The string keeps size 9.0 but loses bold and italics, which shows the second page's
		// styles replace the first page's rather than carrying over.
		assertEquals("false false 9.0", style(next.getStrings().get(2)));
		// the same styles when the page, in mm10, is scaled to its image
		File mm10 = alto20With("mm10.xml", ">pixel<", ">mm10<");
		// This 500 x 700 image is what the mm10 page gets scaled to.
		File image = tmp.newFile("page.png");
		ImageIO.write(new BufferedImage(500, 700, BufferedImage.TYPE_INT_RGB), "png", image);
		HandlerUtils.prevMeasurementFactor = 0;
		OCRPageData scaled = load("AltoPageHandler", mm10.getPath(), image.getPath());
		// String 1 keeps its italics and has no font size. String 2 still gets bold, italics and
		// 9.0 from its text style after scaling.
		assertEquals("false true 0.0 | true true 9.0", style(scaled.getStrings().get(1)) + " | "
				+ style(scaled.getStrings().get(2)));
	}

	@Test
	public void alto21() throws Exception {
		OCRPageData d = load("Alto21PageHandler", resource("alto21.xml"), null);
		assertEquals("1000x1400 pixel ACME", size(d) + " " + d.getMeasurementUnit() + " " + d.getOCRProcessingAgency());
		// Unlike ALTO 2.0, the illustration block comes after the second text block here.
		assertEquals("[TextBlock 100,100,500,180, TextBlock 100,800,500,840, IllustartionBlock 100,300,600,700]",
				list(d.getBlocks()));
		assertEquals("[Hello World 100,100,400,130, Second 100,140,300,170, Below 100,800,350,840]", list(d.getLines()));
		assertEquals("[Hello 100,100,220,130, World 240,100,400,130, Second 100,140,300,170, Below 100,800,350,840]",
				list(d.getStrings()));
		// String 0 is bold only and string 1 is italic only; neither has a font size.
		assertEquals("true false 0.0 | false true 0.0", style(d.getStrings().get(0)) + " | " + style(d.getStrings().get(1)));
		assertEquals("[null 100,750,900,755]", list(d.getSeparators()));
	}

	@Test
	public void writtenAlto21ReadsBackTheSame() throws Exception {
		// The OCR file sits in doc/ocr, so the written index file ends up in the sibling folder
		// doc/idx_alto.
		File ocr = new File(tmp.newFolder("doc", "ocr"), "page.xml");
		// The resource is copied into the temporary folder so that writing never touches the test
		// resources.
		Files.copy(new File(resource("alto21.xml")).toPath(), ocr.toPath());
		IOCRPageDataHandler handler = handler("Alto21PageHandler");
		OCRPageData d = new OCRPageData(ocr.getPath(), null, null, null);
		handler.parseOcrFile(d, null);
		ArrayList<StructureTreeElement> structs = new ArrayList<StructureTreeElement>();
		// A structure's rectangle becomes its block box: x 90, width 420 gives left 90 and right
		// 510; y 90, height 100 gives top 90 and bottom 190.
		structs.add(struct("paragraph", 1, new Rectangle(90, 90, 420, 100)));
		structs.add(struct("illustration", 2, new Rectangle(100, 300, 500, 400)));
		structs.add(struct("paragraph", 3, new Rectangle(90, 790, 420, 60)));

		// Page index 1 matches the page index set by struct.
		handler.writeOcrFile(d, 1, structs);

		File written = new File(tmp.getRoot(), "doc/idx_alto/page.xml");
		// The write also records the new file's path on the page data it was given.
		assertEquals(written.getPath(), d.getIndexFileLocation());
		OCRPageData back = load("Alto21PageHandler", written.getPath(), null);
		// Reading the file back gives the same page size, strings and line boxes; only the blocks
		// change.
		assertEquals(size(d), size(back));
		assertEquals(list(d.getStrings()), list(back.getStrings()));
		assertEquals(coords(d.getLines()), coords(back.getLines()));
		// the blocks are the structures; the illustration stays one
		assertEquals("[TextBlock 90,90,510,190, IllustartionBlock 100,300,600,700, TextBlock 90,790,510,850]",
				list(back.getBlocks()));
	}

	@Test
	public void ccsAlto14InMm10IsScaledToTheImage() throws Exception {
		// the image is a quarter of the page's 2000 mm10: every coordinate is scaled by 0.25
		File image = tmp.newFile("page.png");
		ImageIO.write(new BufferedImage(500, 700, BufferedImage.TYPE_INT_RGB), "png", image);
		HandlerUtils.prevMeasurementFactor = 0;
		// The ALTO 1.4 handler gets the image path, and the page's mm10 coordinates are scaled by
		// the image size.
		OCRPageData d = load("Alto14PageHandler", resource("alto14ccs.xml"), image.getPath());
		// After scaling, the page size is the image's size, 500x700, and the factor is 0.25. A box
		// at 50,50 on the image therefore stands for 200,200 in the file.
		assertEquals("500x700 mm10 0.25 docWORKS", size(d) + " " + d.getMeasurementUnit() + " "
				+ d.getMeasurementFactor() + " " + d.getOCRProcessingName());
		// TYPE="Illustration" makes one illustration block, TYPE="separatorsBox" separators
		assertEquals("[TextBlock 50,50,250,90, IllustartionBlock 50,150,300,350]", list(d.getBlocks()));
		assertEquals("[Hello World 50,50,200,65, Second 50,70,150,85]", list(d.getLines()));
		assertEquals("[Hello 50,50,110,65, World 120,50,200,65, Second 50,70,150,85]", list(d.getStrings()));
		// The first string of the ccs page is both bold and italic, with no font size.
		assertEquals("true true 0.0", style(d.getStrings().get(0)));
		assertEquals("[null 50,375,450,377]", list(d.getSeparators()));
	}

	@Test
	public void abbyy10() throws Exception {
		OCRPageData d = load("ABBYYXMLPageDataHandler", resource("abbyy10.xml"), null);
		assertEquals("1000x1400", size(d));
		assertEquals("[TextBlock 100,100,500,180, IllustartionBlock 100,300,600,700, Table 100,1100,900,1300]",
				list(d.getBlocks()));
		// Only ABBYY gives paragraphs; one lies in the text block and one in the table.
		assertEquals("[Paragraph 100,100,400,170, Paragraph 120,1110,260,1140]", list(d.getParagraphs()));
		assertEquals("[Hi  yo 100,100,400,130, Ab 100,140,300,170, Ok 120,1110,260,1140]", list(d.getLines()));
		// words split on wordStart; the space belongs to no word's box
		assertEquals("[Hi  100,100,220,130, yo 240,100,400,131, Ab 100,140,300,170, Ok 120,1110,260,1140]",
				list(d.getStrings()));
		// Strings 0 and 2 have their own bold, italic and font size, 12.0 and 10.0.
		assertEquals("true false 12.0 | false true 10.0", d.getStrings().get(0).getBold() + " "
				+ d.getStrings().get(0).getItalic() + " " + d.getStrings().get(0).getFontSize() + " | "
				+ d.getStrings().get(2).getBold() + " " + d.getStrings().get(2).getItalic() + " "
				+ d.getStrings().get(2).getFontSize());
		// a Separator block by its box, a pretty-printed separatorsBox separator from start to end
		assertEquals("[Separator 100,750,900,755, Separator 50,800,950,800]", list(d.getSeparators()));
	}

	@Test
	public void pageXml2013() throws Exception {
		OCRPageData d = load("PageXMLHandler", resource("page2013.xml"), null);
		assertEquals("1000x1400", size(d));
		assertEquals("[TextBlock 100,100,500,180, Illustartion 100,300,600,700, Table 100,1100,900,1300]",
				list(d.getBlocks()));
		// a line's text from its TextEquiv; the second line has none
		assertEquals("[Hello World 100,100,400,130, null 100,140,300,170]", list(d.getLines()));
		assertEquals("[Hello 100,100,220,130, World 240,100,400,130, Second 100,140,300,170]", list(d.getStrings()));
		// The first two words are bold and the third is not.
		assertEquals("true true false", d.getStrings().get(0).getBold() + " " + d.getStrings().get(1).getBold() + " "
				+ d.getStrings().get(2).getBold());
		assertEquals("[Separator 100,750,900,755]", list(d.getSeparators()));
	}

	@Test
	public void altoWithoutStyles() throws Exception {
		// the Styles section is optional in ALTO
		File file = tmp.newFile("nostyles.xml");
		// DOTALL lets the pattern remove the whole Styles section across lines. The second
		// alternative removes every STYLEREFS attribute of the form TS plus one character.
		Files.write(file.toPath(), new String(Files.readAllBytes(new File(resource("alto20.xml")).toPath()), "UTF-8")
				.replaceAll("(?s)<Styles>.*</Styles>| STYLEREFS=\"TS.\"", "").getBytes("UTF-8"));
		OCRPageData d = load("AltoPageHandler", file.getPath(), null);
		assertEquals("[Hello World 100,100,400,130, Second 100,140,300,170, Inside 100,800,350,840]", list(d.getLines()));
	}

	@Test
	public void pageXmlWithLineDrawingRegionAndWordWithoutText() throws Exception {
		File file = tmp.newFile("drawing.xml");
		// TableRegion is turned into LineDrawingRegion, and the TextEquiv of the word Second is
		// removed.
		Files.write(file.toPath(), new String(Files.readAllBytes(new File(resource("page2013.xml")).toPath()), "UTF-8")
				.replace("TableRegion", "LineDrawingRegion").replace("<TextEquiv><Unicode>Second</Unicode></TextEquiv>", "")
				.getBytes("UTF-8"));
		OCRPageData d = load("PageXMLHandler", file.getPath(), null);
		// The former table region now loads as a TextBlock.
		assertEquals("[TextBlock 100,100,500,180, Illustartion 100,300,600,700, TextBlock 100,1100,900,1300]",
				list(d.getBlocks()));
		// The word without text is kept with an empty text and its box.
		assertEquals("[Hello 100,100,220,130, World 240,100,400,130,  100,140,300,170]", list(d.getStrings()));
	}

	@Test
	public void missingOcrFileGivesAnEmptyLoadedPage() throws Exception {
		String missing = new File(tmp.getRoot(), "missing.xml").getPath();
		for (String handler : new String[] { "AltoPageHandler", "Alto21PageHandler", "Alto14PageHandler",
				"ABBYYXMLPageDataHandler", "PageXMLHandler" }) {
			// Each of the five handlers gets the same missing path.
			OCRPageData d = load(handler, missing, null);
			// The page counts as loaded, has no page element, and has no blocks, lines or strings.
			assertTrue(handler, d.isLoaded());
			assertNull(handler, d.getPage());
			assertEquals(handler, 0, d.getBlocks().size() + d.getLines().size() + d.getStrings().size());
		}
	}

	@Test
	public void pageSizeAndBlocksWithoutPrintSpaceOrWithoutPageSize() throws Exception {
		// no PrintSpace: the page size from the Page, the blocks from its margins
		OCRPageData margin = load("Alto21PageHandler", resource("alto21-margin-only.xml"), null);
		// With no PrintSpace, blocks come from the page margin. The single string, Header, has the
		// same box as its block.
		assertEquals("1000x1400 [TextBlock 400,20,600,60] [Header 400,20,600,60]",
				size(margin) + " " + list(margin.getBlocks()) + " " + list(margin.getStrings()));
		// no WIDTH/HEIGHT on the Page: the page size from the PrintSpace
		OCRPageData printSpace = load("AltoPageHandler", resource("alto20-printspace-only.xml"), null);
		// With no WIDTH or HEIGHT on the page, the size 900x1300 comes from the PrintSpace.
		assertEquals("900x1300 [IllustartionBlock 100,300,600,700]", size(printSpace) + " "
				+ list(printSpace.getBlocks()));
	}

	@Test
	public void decimalCoordinatesLoad() throws Exception {
		OCRPageData d = load("AltoPageHandler", resource("alto20-decimal.xml"), null);
		// Decimal coordinates in the file come out as whole pixel values.
		assertEquals("1000x1400 [TextBlock 100,100,500,180] [Decimal 100,100,400,130] [Decimal 100,100,220,130]",
				size(d) + " " + list(d.getBlocks()) + " " + list(d.getLines()) + " " + list(d.getStrings()));
	}

	private static IOCRPageDataHandler handler(String name) {
		// The handler is created from its class name, the same way the application creates its
		// handlers.
		return (IOCRPageDataHandler) ReflectionUtils.getObjectInstanceByClassName(PKG + name);
	}

	private static OCRPageData load(String handlerName, String ocr, String image) {
		// Only the OCR and image paths are given; the other two arguments are null.
		OCRPageData d = new OCRPageData(ocr, image, null, null);
		return (OCRPageData) handler(handlerName).parseOcrFile(d, null);
	}

	/** a copy of alto20.xml with one text replaced */
	private File alto20With(String name, String text, String replacement) throws Exception {
		// Each copy gets its own name, because newFile throws if the file already exists in the
		// folder.
		File file = tmp.newFile(name);
		Files.write(file.toPath(), new String(Files.readAllBytes(new File(resource("alto20.xml")).toPath()), "UTF-8")
				.replace(text, replacement).getBytes("UTF-8"));
		return file;
	}

	private static String resource(String name) throws Exception {
		// Returns a file system path, which only works while the resources are plain files,
		// because File(URI) needs a file: URI.
		return new File(PageFormatsHandlerTest.class.getResource("/pageformats/" + name).toURI()).getPath();
	}

	private static StructifiedElement struct(String type, int readingOrder, Rectangle rect) {
		// There is no node description. The type is set unchecked, and the element is marked as
		// pointing into a file on page 1, as the write test needs.
		StructifiedElement e = new StructifiedElement((NodeDescription) null);
		e.setRectangle(rect);
		e.setTypeUnchecked(type);
		e.setReadingOrder(readingOrder);
		e.setHasFilePointer(true);
		e.setPageIndex(1);
		return e;
	}

	private static String size(OCRPageData d) {
		// This needs a loaded page element, since getPage is null for a missing OCR file.
		return d.getPage().getWidth() + "x" + d.getPage().getHeight();
	}

	private static String style(IString s) {
		return s.getBold() + " " + s.getItalic() + " " + s.getFontSize();
	}

	private static String box(IOCRPhysicalData o) {
		// Gives the edges in the order left, top, right, bottom, not width and height.
		return o.getLeft() + "," + o.getTop() + "," + o.getRight() + "," + o.getBottom();
	}

	/** each element as "text-or-type l,t,r,b": strings and lines by their text, the others by their type */
	private static String list(List<? extends IOCRPhysicalData> elements) {
		List<String> res = new ArrayList<String>();
		for (IOCRPhysicalData o : elements) {
			// Only elements of type String or Line are shown by their text; everything else is
			// shown by its type.
			boolean text = "String".equals(o.getType()) || "Line".equals(o.getType());
			res.add((text ? o.getTextContent() : o.getType()) + " " + box(o));
		}
		return res.toString();
	}

	private static String coords(List<? extends IOCRPhysicalData> elements) {
		// Gives boxes only, so a comparison of lines does not depend on their text.
		List<String> res = new ArrayList<String>();
		for (IOCRPhysicalData o : elements) {
			res.add(box(o));
		}
		return res.toString();
	}
}
