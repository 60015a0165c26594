/*
 * Runs import and export handlers on small sample documents. The samples are copied from the test
 * resources into a temporary folder, with blank 200 by 300 page images drawn on the fly. Each load
 * goes through load, which fails the test unless the handler reports the document loaded and then
 * renumbers the reading order; each save goes through save, where failures surface as exceptions.
 * Results are compared as tree strings built by tree, leaf lists, the joined words of a page, the
 * text of the written files and CRC32 fingerprints of whole folders. desc and treeController are
 * built once and shared by every test, and building the controller needs an SWT display.
 */
package org.selmenex.structify.model.handlers.profilehandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IOCRDataStructure;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPageData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IString;
import org.selmenex.structify.widgets.StructureTree.controller.StructureTreeController;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.MetsUtils;
import org.selmenex.utils.XMLUtils;
import org.w3c.dom.NodeList;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * Every import and export profile of config/handlerRegister.xml, reached by its name through
 * XMLHandlerRegister and called as StructifyController calls it (load with the structure
 * description of the tree, the reading order numbered by the tree's controller, then save).
 */
public class ProfilesHandlersTest {

	/** the ENMAP test book as every METS profile reads it */
	private static final String ENMAP_TREE = "Monograph(TITLE_SECTION[1:10,110,190,140] ARTICLE(heading[1:10,10,190,40] "
			+ "paragraph[1:10,60,190,90]) section(rezension(rez_creator[2:10,10,190,40] rez_location[2:10,60,90,90])) "
			+ "blackened[2:100,60,190,90])";

	/**
	 * Structure description passed to every two-argument load. It is read once in setUpClass from
	 * a path relative to the working folder.
	 */
	private static StructureDescription desc;
	/**
	 * Used here only to renumber the reading order after loads and tree edits.
	 */
	private static StructureTreeController treeController;

	/**
	 * Each test gets a fresh temporary folder. copy puts each sample under its root by name, so
	 * copying one name twice within a test writes into the same folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() throws Exception {
		// the description config/structify_config.xml gives the tree
		desc = new StructureDescription("structureDocs/enmap_profile_description2.xml");
		// The controller's GUI needs a Shell and therefore a display.
		treeController = new StructureTreeController(new StructureTreeGui(new Shell(Display.getDefault()), false));
	}

	@Test
	public void loadEnmapMetsWithAlto() throws Exception {
		// Loaded by its METS file: page 1's words come from its OCR, root child 1 is the ARTICLE
		// with its creator, and page 2 carries the pagination "2".
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		assertEquals(ENMAP_TREE, tree(data.getTreeRoot()));
		assertEquals("Südostforschungen 70", data.getTreeRoot().getLabel());
		assertEquals("Anna Muster", ((StructifiedElement) data.getTreeRoot().getChilds().get(1)).getMetadata().getCreator());
		assertEquals("Chapter One Hello world Test Book", text(data.getPageData(1)));
		assertEquals("2", data.getPageData(2).getPagination());
	}

	@Test
	public void loadEnmapMetsWithAbbyy() throws Exception {
		IOCRDataStructure data = load("ENMAP-Mets + ABBYY-Xml", new File(copy("enmap"), "mets.xml"));
		// The same METS read with the ABBYY profile gives the same tree, but page 2's OCR now
		// comes from the abbyy folder.
		assertEquals(ENMAP_TREE, tree(data.getTreeRoot()));
		assertTrue(data.getPageData(2).getOcrFileLocation().endsWith("abbyy/00000002.xml"));
		assertEquals("Hans Meier Berlin Secret", text(data.getPageData(2)));
	}

	@Test
	public void loadCcsMetsWithAlto14() throws Exception {
		// heading by COORDS, paragraph by BEGIN (the id of an ALTO block)
		IOCRDataStructure data = load("CCS ENMAP Mets + ALTO 1.4", new File(copy("ccs"), "mets.xml"));
		assertEquals("Monograph(heading[1:10,10,190,40] paragraph[1:10,60,190,90])", tree(data.getTreeRoot()));
		assertEquals("CCS Book", data.getTreeRoot().getLabel());
		assertEquals("Chapter One Hello world", text(data.getPageData(1)));
	}

	@Test
	public void loadCcsMetsOfHundredPages() throws Exception {
		// a book of 100 pages (all of them the same image and ALTO file); the heading lies on page 100
		File mets = new File(copy("ccs"), "mets.xml");
		// Each page gets an eight-digit ID, so page 7 gives IMG00000007 and ALTO00000007. Every
		// entry points to the same image and ALTO file, so only the IDs tell the pages apart.
		StringBuilder images = new StringBuilder(), altos = new StringBuilder();
		for (int page = 1; page <= 100; page++) {
			String id = String.format("%08d", page);
			images.append("<mets:file ID=\"IMG" + id + "\" SEQ=\"" + page + "\"><mets:FLocat LOCTYPE=\"URL\" xlink:href=\"file:///./img/00000001.jpg\"/></mets:file>");
			altos.append("<mets:file ID=\"ALTO" + id + "\" SEQ=\"" + page + "\"><mets:FLocat LOCTYPE=\"URL\" xlink:href=\"file:///./alto/00000001.xml\"/></mets:file>");
		}
		// (?s) lets .* run across line breaks, so the whole file section is replaced by the
		// hundred-page one.
		String xml = read(mets).replaceAll("(?s)<mets:fileSec>.*</mets:fileSec>", "<mets:fileSec><mets:fileGrp USE=\"IMAGE\">" + images
				+ "</mets:fileGrp><mets:fileGrp USE=\"ALTO\">" + altos + "</mets:fileGrp></mets:fileSec>");
		// Only the area whose FILEID is followed by COORDS, the heading, moves to ALTO00000100.
		// The paragraph, found by BEGIN, stays on page 1, as the expected tree shows.
		FileUtils.writeStringToFile(mets, xml.replace("FILEID=\"ALTO00000001\" COORDS", "FILEID=\"ALTO00000100\" COORDS"), StandardCharsets.UTF_8);
		IOCRDataStructure data = load("CCS ENMAP Mets + ALTO 1.4", mets);
		assertEquals(100, data.getPageCount());
		assertEquals("Monograph(heading[100:10,10,190,40] paragraph[1:10,60,190,90])", tree(data.getTreeRoot()));
	}

	@Test
	public void loadMetsAlto21WithIdRefs() throws Exception {
		// coordinates from the blocks the CONTENTIDS name
		IOCRDataStructure data = load("METS/ALTO21 mit IDRefs", new File(copy("idrefs"), "mets.xml"));
		assertEquals("Monograph(heading[1:10,10,190,40] paragraph[1:10,60,190,90])", tree(data.getTreeRoot()));
		assertEquals("Chapter One Hello world", text(data.getPageData(1)));
	}

	@Test
	public void loadImageFolderWithAlto() throws Exception {
		File folder = copy("folder");
		// Opening one image with the ALTO profile gives one page, the one opened. Paths are
		// compared in canonical form, so different spellings of the same path do not matter.
		IOCRDataStructure data = load("Images + ALTO", new File(folder, "p1.jpg"));
		assertEquals(1, data.getPageCount());
		assertEquals(1, data.getActualPageIndex());
		assertEquals(new File(folder, "alto/p1.xml").getCanonicalPath(), new File(data.getPageData(1).getOcrFileLocation()).getCanonicalPath());
		assertEquals("Chapter One Hello world", text(data.getPageData(1)));
	}

	@Test
	public void loadImageFolderWithAbbyy() throws Exception {
		File folder = copy("folder");
		// With the ABBYY profile the folder gives two pages, and the opened image p4.jpg becomes
		// the actual page 2. Its image location is the plain path joined from the folder and the
		// name.
		IOCRDataStructure data = load("Images + Abbyy-XML", new File(folder, "p4.jpg"));
		assertEquals(2, data.getPageCount());
		assertEquals(2, data.getActualPageIndex());
		assertEquals(new File(folder, "p4.jpg").getPath(), data.getPageData(2).getImgFileLocation());
		assertEquals("Chapter One Hello world Test Book", text(data.getPageData(2)));
	}

	@Test
	public void loadImageFolderWithPageXml() throws Exception {
		// The PAGE-XML profile is opened by the folder itself rather than by an image.
		IOCRDataStructure data = load("Images + PAGE-XML (PcGts)", copy("pagexml"));
		assertEquals(1, data.getPageCount());
		assertEquals("Page Title", text(data.getPageData(1)));
		// the region's custom structure tag becomes an element of the tree
		assertEquals("page-XML-Structure(heading[1:10,10,190,40])", tree(data.getTreeRoot()));
	}

	@Test
	public void loadImageFolderWithAutoDetectedOcr() throws Exception {
		File folder = copy("folder");
		// Opened by the folder, each page takes whichever OCR kind lies beside it: ALTO for p1 and
		// ABBYY for p4. p2.jpg makes no page, so p1 and p4 are pages 1 and 2.
		IOCRDataStructure data = load("Images + OCR (Abbyy or ALTO 2.1)", folder);
		assertEquals(2, data.getPageCount());
		assertEquals(new File(folder, "alto/p1.xml").getCanonicalPath(), new File(data.getPageData(1).getOcrFileLocation()).getCanonicalPath());
		assertEquals("Chapter One Hello world", text(data.getPageData(1)));
		assertEquals(new File(folder, "ocr/p4.xml").getCanonicalPath(), new File(data.getPageData(2).getOcrFileLocation()).getCanonicalPath());
		assertEquals("Chapter One Hello world Test Book", text(data.getPageData(2)));
	}

	@Test
	public void saveEnmapMetsIntoAnotherFolder() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "book.xml");
		save("ENMAP Mets", target, data);
		String mets = read(target);
		assertTrue(mets.contains("PROFILE=\"ENMAP\""));
		assertTrue(mets.contains("xlink:href=\"file:///./alto/00000001.xml\""));
		assertTrue(mets.contains("xlink:href=\"file:///./work/jpg/00000002.jpg\""));
		IOCRDataStructure reloaded = load("ENMAP Mets", target);
		assertEquals(ENMAP_TREE, tree(reloaded.getTreeRoot()));
		assertEquals(new File(target.getParentFile(), "work/jpg/00000001.jpg").getPath(), reloaded.getPageData(1).getImgFileLocation());
		assertEquals("[History]", reloaded.getDocumentMetadata().getSubjects().toString());
	}

	@Test
	public void saveZippedEnmapMets() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		// Removing TITLE_SECTION first makes the comparison prove that the zip holds the edited
		// tree and not the source.
		data.getTreeRoot().getChilds().remove(0);
		File target = new File(tmp.newFolder("export"), "book.zip");
		save("Zipped ENMAP Mets", target, data);
		// the zip opens with the edited tree
		assertEquals(tree(data.getTreeRoot()), tree(load("Zipped ENMAP Mets", target).getTreeRoot()));
		// exported again to the same file (overwrite confirmed): the new zip replaces the old one
		data.getTreeRoot().getChilds().remove(0);
		save("Zipped ENMAP Mets", target, data);
		assertEquals(tree(data.getTreeRoot()), tree(load("Zipped ENMAP Mets", target).getTreeRoot()));
		// After the second save to the same file, the entry names are listed to show that the OCR
		// and image files are inside the new zip.
		List<String> entries = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(target)) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				entries.add(entry.getName());
			}
		}
		assertTrue(entries.toString(), entries.contains("alto/00000001.xml"));
		assertTrue(entries.toString(), entries.contains("work/jpg/00000002.jpg"));
	}

	@Test
	public void saveAndLoadEnmapFreeMd() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "free.xml");
		// FreeMd writes metadata fields as plain elements inside xmlData, and
		// getMDFieldsConcatenated reads the creator back from there.
		save("ENMAP FreeMd", target, data);
		String mets = read(target);
		assertTrue(mets.contains("PROFILE=\"ENMAP FreeMd\""));
		assertTrue(mets.contains("<mets:xmlData><creator>Anna Muster</creator></mets:xmlData>"));
		IOCRDataStructure reloaded = load("ENMAP FreeMd", target);
		assertEquals(ENMAP_TREE, tree(reloaded.getTreeRoot()));
		assertEquals("Anna Muster", ((StructifiedElement) reloaded.getTreeRoot().getChilds().get(1)).getMetadata().getMDFieldsConcatenated("creator"));
	}

	@Test
	public void saveTei() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "book.xml");
		save("TEI", target, data);
		// The TEI must keep the heading, paragraph and page break in sequence and link page images
		// under imgs/ beside the export, where page 2's image must exist.
		String tei = read(target);
		assertTrue(tei, tei.contains("<title>Südostforschungen 70</title>"));
		assertTrue(tei, tei.contains("<head>Chapter One</head><p>Hello world</p><pb facs=\"imgs/00000001.jpg\"/>"));
		assertTrue(new File(target.getParentFile(), "imgs/00000002.jpg").isFile());
	}

	@Test
	public void savePdfWithTextLayer() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "book.pdf");
		save("PDF", target, data);
		// A page width of 200 points matches the 200-pixel images. The text layer is checked by
		// extracting each page's text.
		PdfReader reader = new PdfReader(target.getPath());
		assertEquals(2, reader.getNumberOfPages());
		assertEquals(200f, reader.getPageSize(1).getWidth(), 0.5f);
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Hello world"));
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("Hans Meier"));
		reader.close();
	}

	@Test
	public void saveRtf() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "book.rtf");
		save("RTF", target, data);
		// In RTF, \fs counts half-points, so the heading is bold at 18 points while the paragraph
		// and the location are set at 14.
		String rtf = read(target);
		assertTrue(rtf, rtf.startsWith("{\\rtf1"));
		assertTrue(rtf, rtf.contains("{\\b {\\fs36 Chapter One}}"));
		assertTrue(rtf, rtf.contains("{\\fs28 Hello world}"));
		assertTrue(rtf, rtf.contains("{\\fs28 Berlin}"));
	}

	@Test
	public void saveCsv() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "book.csv");
		save("CSV", target, data);
		List<String> lines = FileUtils.readLines(target, "Cp1252");
		assertEquals(7, lines.size());
		assertTrue(lines.get(0).startsWith("LFNR;"));
		assertTrue(lines.get(3), lines.get(3).contains(";\"Chapter One\";") && lines.get(3).contains(";\"paragraph\";\"Hello world\";"));
		assertTrue(lines.get(4), lines.get(4).contains(";\"Rezensionen\";") && lines.get(4).contains(";\"rez_creator\";\"Hans Meier\";"));
		// The image cell is a spreadsheet HYPERLINK formula. Its inner quotes are doubled because
		// the field itself is quoted.
		assertTrue(lines.get(4), lines.get(4).endsWith("\"=HYPERLINK(\"\"./work/jpg/00000002.jpg\"\";\"\"Image\"\")\""));
	}

	@Test
	public void saveRtfOfRootWithoutLabel() throws Exception {
		// a METS whose top div has no LABEL: the sections below the root are written all the same
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		data.getTreeRoot().setLabel(null);
		File target = new File(tmp.newFolder("export"), "book.rtf");
		save("RTF", target, data);
		String rtf = read(target);
		assertTrue(rtf, rtf.contains("{\\b {\\fs36 Chapter One}}"));
		assertTrue(rtf, rtf.contains("{\\fs28 Hello world}"));
	}

	@Test
	public void saveCsvOfSectionWithoutItem() throws Exception {
		// a second section holds its leaf directly: its line names no item of the section before
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		StructureTreeElement root = data.getTreeRoot();
		StructifiedElement section = new StructifiedElement(root.getChildDescriptions());
		section.setType("section");
		section.setLabel("Anhang");
		section.addChild(root.getChilds().remove(3));
		root.addChild(section);
		File target = new File(tmp.newFolder("export"), "book.csv");
		save("CSV", target, data);
		List<String> lines = FileUtils.readLines(target, "Cp1252");
		assertTrue(lines.get(6), lines.get(6).contains(";\"Anhang\";-1;\"n/a\";"));
	}

	@Test
	public void saveBlackenedImages() throws Exception {
		// page 2 is a TIFF image
		File mets = new File(copy("enmap"), "mets.xml");
		// The TIFF is written as a blank 200 by 300 page and the METS is pointed at it, so the
		// export has to turn page 2 into a JPEG.
		writeImage(new File(mets.getParentFile(), "work/jpg/00000002.tif"), 200, 300);
		FileUtils.writeStringToFile(mets, read(mets).replace("00000002.jpg", "00000002.tif"), StandardCharsets.UTF_8);
		IOCRDataStructure data = load("ENMAP Mets", mets);
		File folder = tmp.newFolder("export");
		// exported twice in one session: the second export writes the pages too
		save("Blackened Images", new File(tmp.newFolder("first"), "book.jpg"), data);
		save("Blackened Images", new File(folder, "book.jpg"), data);
		// only page 2 has a "blackened" element (100,60)-(190,90); the pages are written into the chosen folder, as JPEG files
		assertFalse(new File(folder, "00000001.jpg").exists());
		assertFalse(new File(folder, "00000002.tif").exists());
		// getRGB(...) & 0xff is the blue channel. (150, 75) lies inside the blackened area and
		// (50, 200) outside it on the white page, and the tolerance of 8 absorbs JPEG loss.
		BufferedImage image = ImageIO.read(new File(folder, "00000002.jpg"));
		assertEquals(224, image.getRGB(150, 75) & 0xff, 8);
		assertEquals(255, image.getRGB(50, 200) & 0xff, 8);
	}

	@Test
	public void saveOjsXmlAndPdf() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File folder = tmp.newFolder("ojs");
		save("SOF OJS", new File(folder, "issue.xml"), data);
		// named after the OBJID, beside the given file
		String xml = read(new File(folder, "testbook.xml"));
		assertTrue(xml, xml.contains("<volume>70</volume>"));
		assertTrue(xml, xml.contains("<title locale=\"de_DE\">Chapter One</title>"));
		assertTrue(xml, xml.contains("<lastname>Muster</lastname>"));
		assertTrue(xml, xml.contains("<lastname>Meier</lastname>"));
		// The authors appear by last name, and rez_location's text Berlin is written as the
		// country.
		assertTrue(xml, xml.contains("<country>Berlin</country>"));
		File pdf = new File(folder, "testbook.pdf");
		// The XML names the PDF by the same path under which it is written beside the XML.
		assertTrue(xml, xml.contains("src=\"" + pdf.getPath() + "\""));
		PdfReader reader = new PdfReader(pdf.getPath());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Chapter One"));
		reader.close();
	}

	@Test
	public void saveWrightXml() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "wright.xml");
		save("WrightExport", target, data);
		String xml = read(target);
		assertTrue(xml, xml.contains("<wright_entries><entry"));
		assertTrue(xml, xml.contains("<gb ana=\"v=6,p=1\""));
		// the strings inside the top level elements of the tree
		assertTrue(xml, xml.contains("value=\"Test\""));
		assertTrue(xml, xml.contains("value=\"Secret\""));
	}

	@Test
	public void saveWrightXmlOfOnePage() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		// only the elements of page 1 are left: one entry, which is also the last one
		data.getTreeRoot().getChilds().subList(2, 4).clear();
		File target = new File(tmp.newFolder("export"), "wright.xml");
		save("WrightExport", target, data);
		String xml = read(target);
		// The entry's facs takes TITLE_SECTION's edges from the tree string [1:10,110,190,140]:
		// top 110, bottom 140, left 10, right 190.
		assertTrue(xml, xml.contains("<entry facs=\"t=110,b=140,l=10,r=190\" n=\"SE00001\">"));
	}

	@Test
	public void saveAndLoadMetsAlto21WithIdRefs() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		// an illustration block of the written ALTO is found by its id too
		((StructifiedElement) data.getTreeRoot().getChilds().get(0)).setTypeUnchecked("illustration");
		File target = new File(tmp.newFolder("export"), "idref_mets.xml");
		save("METS/ALTO21 mit IDRefs", target, data);
		String mets = read(target);
		assertTrue(mets.contains("PROFILE=\"DEA_METSALTO_WITH_IDREFS\""));
		assertTrue(mets.contains("<mets:file ID=\"FID-00000002-INDEXALTO\" SEQ=\"2\">"));
		assertTrue(mets.contains("CONTENTIDS=\"Block_5\" FILEID=\"FID-00000001-INDEXALTO\""));
		IOCRDataStructure reloaded = load("METS/ALTO21 mit IDRefs", target);
		// Only elements with rectangles are compared, each as its subtree string in document
		// order.
		assertEquals(leaves(data.getTreeRoot()), leaves(reloaded.getTreeRoot()));
		assertEquals(text(data.getPageData(2)), text(reloaded.getPageData(2)));
		// the index ALTO has an SP between the words of a line
		assertEquals("Hans Meier", reloaded.getPageData(2).getLines().get(0).getTextContent());
		// an edited title of an element survives a second save
		((StructifiedElement) reloaded.getTreeRoot().getChilds().get(1)).getMetadata().setTitle("Titel Zwei");
		// The second save writes over the reopened export's own file.
		save("METS/ALTO21 mit IDRefs", target, reloaded);
		assertEquals("Titel Zwei", ((StructifiedElement) load("METS/ALTO21 mit IDRefs", target).getTreeRoot().getChilds().get(1)).getMetadata().getTitle());
		// The reopened export is then exported elsewhere, and image-folder documents with ALTO and
		// with ABBYY OCR go through the same profile.
		reexport("METS/ALTO21 mit IDRefs", reloaded, target);
		exportImageFolder("METS/ALTO21 mit IDRefs", "Images + ALTO", "p1.jpg");
		exportImageFolder("METS/ALTO21 mit IDRefs", "Images + Abbyy-XML", "p4.jpg");
	}

	@Test
	public void saveAndLoadLlz() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "llz_mets.xml");
		save("LLZ OutputHandler", target, data);
		String mets = read(target);
		assertTrue(mets.contains("PROFILE=\"DEA_METSALTO_WITH_IDREFS\""));
		// The LLZ handler writes the IdRefs profile name but no ALTOFiles group.
		assertFalse(mets.contains("ALTOFiles"));
		// the physical map points to the index ALTO files that replace the ALTO files
		assertTrue(mets, mets.contains("<mets:fptr FILEID=\"FID-00000001-INDEXALTO\"/>"));
		IOCRDataStructure reloaded = load("LLZ OutputHandler", target);
		assertEquals(leaves(data.getTreeRoot()), leaves(reloaded.getTreeRoot()));
		assertEquals(text(data.getPageData(2)), text(reloaded.getPageData(2)));
		reexport("LLZ OutputHandler", reloaded, target);
		exportImageFolder("LLZ OutputHandler", "Images + ALTO", "p1.jpg");
		exportImageFolder("LLZ OutputHandler", "Images + Abbyy-XML", "p4.jpg");
	}

	@Test
	public void saveLlzKeepsTypesOfElementsWithMetadata() throws Exception {
		// the ARTICLE has a creator, so it gets a dmdSec of its own
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		File target = new File(tmp.newFolder("export"), "llz_mets.xml");
		save("LLZ OutputHandler", target, data);
		// Here the whole tree, container types included, must come back, not just the leaves.
		assertEquals(tree(data.getTreeRoot()), tree(load("LLZ OutputHandler", target).getTreeRoot()));
	}

	@Test
	public void loadIdRefsWithAreaOfUnknownId() throws Exception {
		// the paragraph's CONTENTIDS names no block of the page: the rest of the structure is read all the same
		File mets = new File(copy("idrefs"), "mets.xml");
		// Block_3 is the ID that the paragraph's CONTENTIDS names. The check stops after
		// "paragraph[1:", so the paragraph's coordinates are left open.
		FileUtils.writeStringToFile(mets, read(mets).replace("Block_3", "Block_9"), StandardCharsets.UTF_8);
		for (String name : new String[] { "METS/ALTO21 mit IDRefs", "LLZ OutputHandler" }) {
			String tree = tree(load(name, mets).getTreeRoot());
			assertTrue(name + " " + tree, tree.startsWith("Monograph(heading[1:10,10,190,40] paragraph[1:"));
		}
	}

	@Test
	public void saveAndLoadEnmapFreeMdFieldWithSpace() throws Exception {
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		((StructifiedElement) data.getTreeRoot().getChilds().get(1)).getMetadata().addField("death place", "Wien");
		File target = new File(tmp.newFolder("export"), "free.xml");
		save("ENMAP FreeMd", target, data);
		IOCRDataStructure reloaded = load("ENMAP FreeMd", target);
		assertEquals("Wien", ((StructifiedElement) reloaded.getTreeRoot().getChilds().get(1)).getMetadata().getMDFieldsConcatenated("death place"));
	}

	@Test
	public void metsOfAnotherProfileAndImageWithoutOcr() throws Exception {
		// a METS of another profile is not loaded; the controller then names the profile found
		File other = new File(copy("idrefs"), "mets.xml");
		IOCRDataStructureHandler enmap = handler("ENMAP Mets");
		// handler(...).load is called directly because load would fail the test on a document that
		// reports not loaded.
		assertFalse(enmap.load(other.getPath(), desc).isLoaded());
		assertTrue(enmap.isMetsBased());
		assertEquals("DEA_METSALTO_WITH_IDREFS", MetsUtils.getProfileName(XMLUtils.getDocumentFromFileWOE(other.getPath())));
		// The refusal holds the other way round too: the IdRefs handler does not load the ENMAP
		// METS.
		assertFalse(handler("METS/ALTO21 mit IDRefs").load(new File(copy("enmap"), "mets.xml").getPath(), desc).isLoaded());

		// an image without an OCR file of the profile's kind is no page
		File folder = copy("folder");
		// p2.jpg has no ALTO file and makes no page, so the document's single page is p1.
		IOCRDataStructure data = load("Images + ALTO", new File(folder, "p2.jpg"));
		assertEquals(1, data.getPageCount());
		assertEquals(new File(folder, "p1.jpg").getPath(), data.getPageData(1).getImgFileLocation());
	}

	@Test
	public void imageFolderWithFilesWithoutExtension() throws Exception {
		// a file without a dot beside the images or in an image subfolder is no page
		File folder = copy("folder");
		// README has no dot, so neither the copy beside the images nor the one in img/ may count
		// as a page.
		FileUtils.writeStringToFile(new File(folder, "README"), "notes", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(folder, "img/README"), "notes", StandardCharsets.UTF_8);
		IOCRDataStructure data = load("Images + ALTO", new File(folder, "p1.jpg"));
		assertEquals(1, data.getPageCount());
		assertEquals("Chapter One Hello world", text(data.getPageData(1)));
	}

	@Test
	public void loadByTheFolderOrWithoutADescription() throws Exception {
		// the folder of the METS file is the document's folder
		File folder = copy("enmap");
		assertEquals(ENMAP_TREE, tree(load("ENMAP Mets", folder).getTreeRoot()));
		// the one-argument load reads the structure with the default description
		File mets = new File(copy("idrefs"), "mets.xml");
		for (String name : new String[] { "METS/ALTO21 mit IDRefs", "LLZ OutputHandler" }) {
			// The one-argument load reads without desc and must still yield the full tree.
			IOCRDataStructure data = handler(name).load(mets.getPath());
			assertTrue(name, data.isLoaded());
			assertEquals(name, "Monograph(heading[1:10,10,190,40] paragraph[1:10,60,190,90])", tree(data.getTreeRoot()));
		}
	}

	@Test
	public void loadEnmapMetsWithoutAltoFiles() throws Exception {
		// the ALTO profile on a METS that lists only ABBYY files: the pages are there all the same
		File mets = new File(copy("enmap"), "mets.xml");
		FileUtils.writeStringToFile(mets, read(mets).replaceAll("<mets:fileGrp ID=\"ALTOFiles\".*?</mets:fileGrp>", ""), StandardCharsets.UTF_8);
		assertEquals(2, load("ENMAP Mets", mets).getPageCount());
	}

	@Test
	public void saveThatCannotWriteTheMetsFails() throws Exception {
		// the target's name is taken by a folder: the caller learns that nothing was written
		String[][] profiles = { { "ENMAP Mets", "enmap" }, { "CCS ENMAP Mets + ALTO 1.4", "ccs" } };
		for (String[] profile : profiles) {
			IOCRDataStructure data = load(profile[0], new File(copy(profile[1]), "mets.xml"));
			File target = new File(tmp.newFolder(), "book.xml");
			// A folder now holds the target's name, so the METS file cannot be written there.
			target.mkdirs();
			try {
				save(profile[0], target, data);
				// fail throws an AssertionError, which the catch of RuntimeException does not
				// swallow, so a silent save still fails the test.
				fail(profile[0] + " reported no failure");
			} catch (RuntimeException e) {
				// The blocking folder must still be there after the failed save.
				assertTrue(profile[0], target.isDirectory());
			}
		}
	}

	@Test
	public void fileSectionWithoutOcrIdPart() throws Exception {
		// without an OCR id part the OCR files are named as ABBYY files, in the file section and in the page's pointers alike
		IOCRDataStructure data = load("ENMAP Mets", new File(copy("enmap"), "mets.xml"));
		org.w3c.dom.Document doc = MetsUtils.createEmptyENMAPMetsDoc();
		// Builds the file section and physical structure map into an empty ENMAP document, with
		// the OCR ID part passed as null.
		org.w3c.dom.Element fileSec = MetsUtils.createFileSec(doc, data, null, data.getLocation(), null);
		MetsUtils.createPhysicalStructmap(doc, "book", data, fileSec, null);
		NodeList files = XMLUtils.selectNodes(doc, "//*[@ID='ABBYYFiles']/*");
		assertEquals(2, files.getLength());
		String id = ((org.w3c.dom.Element) files.item(0)).getAttribute("ID");
		assertTrue(id, id.endsWith("-ABBYY"));
		// Exactly one FILEID in the document refers to the first OCR file's ID, so the section and
		// the page pointers use the same -ABBYY names.
		assertEquals(1, XMLUtils.selectNodes(doc, "//*[@FILEID='" + id + "']").getLength());
	}

	// ---------------------------------------------------------------------------------------

	private IOCRDataStructureHandler handler(String name) {
		// The assertion names the profile when the register has no handler under that name.
		IOCRDataStructureHandler handler = XMLHandlerRegister.getInstance().getHandlerByName(name);
		assertNotNull(name, handler);
		return handler;
	}

	/** loads as importDocument does and refreshes the reading order as the following fullRedraw(REFRESH_ALL) does */
	private IOCRDataStructure load(String name, File location) {
		IOCRDataStructure data = handler(name).load(location.getPath(), desc);
		assertTrue(name + " " + location, data.isLoaded());
		treeController.refreshReadingOrder(data.getTreeRoot(), 0);
		return data;
	}

	private void save(String name, File target, IOCRDataStructure data) {
		// Errors are not caught here: tests that expect a failed export catch the RuntimeException
		// themselves.
		handler(name).save(target.getPath(), data);
	}

	/**
	 * deletes the paragraph of a reopened export, exports it with the same profile into another folder and opens that;
	 * the files of the reopened export stay as they were, and it opens again with its own tree
	 */
	private void reexport(String name, IOCRDataStructure data, File source) throws Exception {
		// Fingerprint of the reopened export's folder, taken before anything is written elsewhere.
		String sourceFiles = checksums(source.getParentFile());
		List<String> sourceLeaves = leaves(data.getTreeRoot());
		// Root child 1 is the ARTICLE and its child 1 is the paragraph. The reading order is
		// renumbered after the removal, as after a load.
		data.getTreeRoot().getChilds().get(1).getChilds().remove(1);
		treeController.refreshReadingOrder(data.getTreeRoot(), 0);
		File target = new File(tmp.newFolder("again"), "again.xml");
		save(name, target, data);
		IOCRDataStructure reloaded = load(name, target);
		assertEquals(leaves(data.getTreeRoot()), leaves(reloaded.getTreeRoot()));
		assertEquals(text(data.getPageData(2)), text(reloaded.getPageData(2)));
		// Exporting into the new folder must leave the source folder's files and its reloaded
		// leaves unchanged.
		assertEquals(sourceFiles, checksums(source.getParentFile()));
		assertEquals(sourceLeaves, leaves(load(name, source).getTreeRoot()));
	}

	/**
	 * opens a document of the image folder, puts a page-sized heading on its first and paragraph on its last page, exports it with the
	 * profile and reopens the export: its METS names the export's own files, and the image folder stays as it was
	 */
	private void exportImageFolder(String name, String folderProfile, String image) throws Exception {
		for (String layout : new String[] { "subfolder", "sibling", "beside" }) {
			// Each layout is run on a fresh copy of the folder sample.
			exportImageFolder(name, folderProfile, image, layout);
		}
	}

	/** the OCR lies in a subfolder of the image folder, in a folder beside it (img/ and ../alto) or beside the images */
	private void exportImageFolder(String name, String folderProfile, String image, String layout) throws Exception {
		File folder = copy("folder");
		// For "sibling" the images move into img/ and the OCR folder stays beside it; for "beside"
		// the OCR files move next to the images; "subfolder" keeps the copy as it is.
		File images = layout.equals("sibling") ? new File(folder, "img") : folder;
		// ALTO profiles keep their OCR in alto/; the other profiles keep it in ocr/.
		File ocr = new File(folder, folderProfile.contains("ALTO") ? "alto" : "ocr");
		for (File file : layout.equals("beside") ? ocr.listFiles() : layout.equals("sibling") ? folder.listFiles() : new File[0]) {
			// Only plain files move. Subfolders such as alto stay where they are, and
			// moveFileToDirectory creates img/ when needed.
			if (file.isFile()) FileUtils.moveFileToDirectory(file, images, true);
		}
		// Taken before loading, so any later write into the image folder shows up in the
		// comparison.
		String sourceFiles = checksums(folder);
		IOCRDataStructure data = load(folderProfile, new File(images, image));
		StructureTreeElement root = data.getTreeRoot();
		String[] types = { "heading", "paragraph" };
		for (int i = 0; i < types.length; i++) {
			StructifiedElement element = new StructifiedElement(root.getChildDescriptions());
			element.setType(types[i]);
			// Both elements cover a whole 200 by 300 page. The paragraph goes on the last page,
			// which for the plain layouts seen above is page 1 with Images + ALTO and page 2 with
			// Images + Abbyy-XML.
			element.setPageIndex(i == 0 ? 1 : data.getPageCount());
			element.setRectangle(new Rectangle(0, 0, 200, 300));
			element.setHasFilePointer(true);
			root.addChild(element);
		}
		treeController.refreshReadingOrder(root, 0);
		// an export whose index ALTO cannot be written leaves the pages' OCR files where they were
		File blocked = tmp.newFolder();
		// A plain file named idx_alto takes a name the export needs for its index ALTO output, so
		// the save must fail.
		new File(blocked, "idx_alto").createNewFile();
		String ocrFile = data.getPageData(1).getOcrFileLocation();
		try {
			save(name, new File(blocked, "mets.xml"), data);
			// fail throws an AssertionError, which the empty catch of RuntimeException lets
			// through.
			fail(name + ": the export reports that it wrote nothing");
		} catch (RuntimeException expected) {
		}
		// The failed export must leave page 1's OCR location in the data unchanged.
		assertEquals(ocrFile, data.getPageData(1).getOcrFileLocation());
		File target = new File(tmp.newFolder(), "mets.xml");
		save(name, target, data);
		assertTrue(layout, target.isFile());
		// the IdRefs METS lists OCR outside the image folder as written in its own group, which its reader does not read
		String groups = layout.equals("sibling") ? "//*[@ID='OCRMasterFiles' or @ID='Index_ALTO_Files']" : "";
		NodeList hrefs = XMLUtils.selectNodes(XMLUtils.getDocumentFromFileWOE(target.getPath()), groups + "//@*[local-name()='href']");
		for (int i = 0; i < hrefs.getLength(); i++) {
			assertTrue(hrefs.item(i).getNodeValue(), new File(target.getParent(), hrefs.item(i).getNodeValue().replace("file:///./", "")).isFile());
		}
		IOCRDataStructure reloaded = load(name, target);
		assertEquals(leaves(root), leaves(reloaded.getTreeRoot()));
		for (int page = 1; page <= data.getPageCount(); page++) {
			assertEquals(text(data.getPageData(page)), text(reloaded.getPageData(page)));
		}
		assertEquals(sourceFiles, checksums(folder));
		// The folder is deleted so that the next layout's copy("folder") starts fresh instead of
		// merging with the moved files.
		FileUtils.deleteDirectory(folder);
	}

	/**
	 * One line per file of the whole folder tree, giving the path and then its CRC32. A changed,
	 * added or removed file changes the string.
	 */
	private String checksums(File folder) throws Exception {
		StringBuilder result = new StringBuilder();
		for (File file : FileUtils.listFiles(folder, null, true)) {
			result.append(file).append(' ').append(FileUtils.checksumCRC32(file)).append('\n');
		}
		return result.toString();
	}

	/**
	 * Depth-first, each element before its children. The starting element itself is not added, and
	 * the filled list is returned.
	 */
	private List<StructureTreeElement> all(StructureTreeElement element, List<StructureTreeElement> result) {
		for (StructureTreeElement child : element.getChilds()) {
			result.add(child);
			all(child, result);
		}
		return result;
	}

	/**
	 * Gives the type, then for an element with a rectangle its page and edges as
	 * [page:left,top,right,bottom], then its children in parentheses separated by spaces; for
	 * example, a heading on page 1 from (10,10) to (190,40) inside ARTICLE gives
	 * ARTICLE(heading[1:10,10,190,40] ...). An element without a rectangle shows only its type.
	 */
	private String tree(StructureTreeElement element) {
		String result = element.getType();
		if (element.hasFilePointer()) {
			result += "[" + element.getPageIndex() + ":" + element.getLeft() + "," + element.getTop() + "," + element.getRight() + ","
					+ element.getBottom() + "]";
		}
		if (element.hasChilds()) {
			ArrayList<String> childs = new ArrayList<String>();
			for (StructureTreeElement child : element.getChilds()) {
				childs.add(tree(child));
			}
			result += "(" + String.join(" ", childs) + ")";
		}
		return result;
	}

	private List<String> leaves(StructureTreeElement root) {
		List<String> result = new ArrayList<String>();
		// Collects the tree strings of every element below the root that has a rectangle, in
		// document order. Each string includes that element's own children.
		for (StructureTreeElement element : all(root, new ArrayList<StructureTreeElement>())) {
			if (element.hasFilePointer()) {
				result.add(tree(element));
			}
		}
		return result;
	}

	private String text(IOCRPageData page) {
		ArrayList<String> words = new ArrayList<String>();
		// Joins the page's words with single spaces; a page without strings gives an empty string.
		for (IString string : page.getStrings()) {
			words.add(string.getTextContent());
		}
		return String.join(" ", words);
	}

	private String read(File file) throws Exception {
		return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
	}

	/** copies a test document into the temporary folder and makes its page images */
	private File copy(String name) throws Exception {
		File folder = new File(tmp.getRoot(), name);
		// Copies /profiles/<name> from the class path. new File(URI) accepts only file: URIs, so
		// the resources must lie in a folder.
		FileUtils.copyDirectory(new File(getClass().getResource("/profiles/" + name).toURI()), folder);
		// Each sample gets the images its documents name, all 200 by 300. Samples other than
		// enmap, folder and pagexml get img/00000001.jpg.
		String[] images = name.equals("enmap") ? new String[] { "work/jpg/00000001.jpg", "work/jpg/00000002.jpg" }
				: name.equals("folder") ? new String[] { "p1.jpg", "p2.jpg", "p4.jpg" }
				: name.equals("pagexml") ? new String[] { "p3.jpg" } : new String[] { "img/00000001.jpg" };
		for (String image : images) {
			writeImage(new File(folder, image), 200, 300);
		}
		return folder;
	}

	static void writeImage(File file, int width, int height) throws Exception {
		// Parent folders are created first because the images lie in subfolders such as work/jpg.
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(java.awt.Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		// The format name is the text after the last dot, so 00000002.tif is written as "tif" and
		// p1.jpg as "jpg".
		ImageIO.write(image, file.getName().substring(file.getName().lastIndexOf('.') + 1), file);
	}
}
