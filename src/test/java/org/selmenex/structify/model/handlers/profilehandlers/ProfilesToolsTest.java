package org.selmenex.structify.model.handlers.profilehandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.widgets.Display;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.model.handlers.AltoPageHandler;
import org.selmenex.structify.widgets.OCRCanvas.model.beans.OCRPageData;
import org.selmenex.tools.ConvertBatch;
import org.selmenex.tools.ConvertPDF2XML2Alto;

/**
 * The tools ConvertBatch and ConvertPDF2XML2Alto, started through their main methods as the README does.
 */
public class ProfilesToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() {
		// SWT images need a display
		Display.getDefault();
	}

	@Test
	public void convertBatchOfEnmapMets() throws Exception {
		File book = tmp.newFolder("enmap");
		FileUtils.copyDirectory(new File(getClass().getResource("/profiles/enmap").toURI()), book);
		for (String image : new String[] { "work/jpg/00000001.jpg", "work/jpg/00000002.jpg" }) {
			// Each page gets a 200 by 300 image file at the path its METS entry names.
			ProfilesHandlersTest.writeImage(new File(book, image), 200, 300);
		}
		// a line starting with ./ is resolved against the list's folder; plain_mets.xml has no logical structMap,
		// so the structure comes from structureDocs/commonStructures.xml
		File list = new File(book, "mets_list.sdl");
		// One entry is relative to the list's folder and the other is an absolute path, so both
		// kinds of line get resolved.
		FileUtils.writeStringToFile(list, "./plain_mets.xml\n" + new File(book, "mets.xml").getPath() + "\n", StandardCharsets.UTF_8);
		String handlers = "org.selmenex.structify.model.handlers.";
		// Fields 2–3 name the handlers that read each METS file and its pages, and fields 5–6 the
		// handlers that write the result. The TEI run below differs only in field 5, and so does
		// its output.
		ConvertBatch.main(new String[] { list.getPath(), handlers + "profilehandlers.ENMAPMetsHandlers", handlers + "AltoPageHandler",
				".*-ALTO", handlers + "profilehandlers.ENMAPMetsHandlers", handlers + "AltoPageHandler" });

		String plain = FileUtils.readFileToString(new File(book, "plain_mets_converted.xml"), StandardCharsets.UTF_8);
		assertTrue(plain, plain.contains("PROFILE=\"ENMAP\""));
		// The page link stays relative to the METS file's folder.
		assertTrue(plain, plain.contains("xlink:href=\"file:///./alto/00000002.xml\""));
		String full = FileUtils.readFileToString(new File(book, "mets_converted.xml"), StandardCharsets.UTF_8);
		assertTrue(full, full.contains("<mets:div ID=\"LS6\" LABEL=\"Rezensionen\" ORDER=\"3\" TYPE=\"section\">"));

		// TEI takes each element's text by its reading order, which ConvertBatch numbers as the window does
		ConvertBatch.main(new String[] { list.getPath(), handlers + "profilehandlers.ENMAPMetsHandlers", handlers + "AltoPageHandler",
				".*-ALTO", handlers + "profilehandlers.TEIHandler", handlers + "AltoPageHandler" });
		// The TEI run writes to the same mets_converted.xml, so the ENMAP output has to be checked
		// before this second run.
		String tei = FileUtils.readFileToString(new File(book, "mets_converted.xml"), StandardCharsets.UTF_8);
		assertTrue(tei, tei.contains("<head>Chapter One</head><p>Hello world</p>"));
	}

	@Test
	public void convertBatchOfCcsMets() throws Exception {
		File book = tmp.newFolder("ccs");
		FileUtils.copyDirectory(new File(getClass().getResource("/profiles/ccs").toURI()), book);
		ProfilesHandlersTest.writeImage(new File(book, "img/00000001.jpg"), 200, 300);
		// ConvertBatch loads without a structure description; plain_mets.xml has no logical structMap
		File mets = new File(book, "mets.xml");
		String xml = FileUtils.readFileToString(mets, StandardCharsets.UTF_8);
		// (?s) lets .* run across lines. Because .* is greedy, everything from the first structMap
		// to the last is removed, so the copy keeps none.
		FileUtils.writeStringToFile(new File(book, "plain_mets.xml"), xml.replaceAll("(?s)<mets:structMap.*</mets:structMap>", ""), StandardCharsets.UTF_8);
		File list = new File(book, "mets_list.sdl");
		FileUtils.writeStringToFile(list, "./plain_mets.xml\n" + mets.getPath() + "\n", StandardCharsets.UTF_8);
		String handlers = "org.selmenex.structify.model.handlers.";
		ConvertBatch.main(new String[] { list.getPath(), handlers + "profilehandlers.CCS_ENMAPMetsHandlers", handlers + "Alto14PageHandler",
				".*-ALTO", handlers + "profilehandlers.ENMAPMetsHandlers", handlers + "AltoPageHandler" });

		// This file is only checked to exist, because it was loaded without a structure
		// description.
		assertTrue(new File(book, "plain_mets_converted.xml").isFile());
		String full = FileUtils.readFileToString(new File(book, "mets_converted.xml"), StandardCharsets.UTF_8);
		assertTrue(full, full.contains("TYPE=\"heading\""));
		assertTrue(full, full.contains("TYPE=\"paragraph\""));
	}

	@Test
	public void convertPdfXmlToAlto() throws Exception {
		File folder = tmp.newFolder("pdfxml");
		FileUtils.copyDirectory(new File(getClass().getResource("/profiles/pdfxml").toURI()), folder);
		// the image is twice as wide as the PDF-XML says: coordinates are scaled by 2
		ProfilesHandlersTest.writeImage(new File(folder, "page 1.png"), 400, 600);
		ConvertPDF2XML2Alto.main(new String[] { folder.getPath() });

		String alto = FileUtils.readFileToString(new File(folder, "00000001.xml"), StandardCharsets.UTF_8);
		assertTrue(alto, alto.contains("<alto xmlns=\"http://www.loc.gov/standards/alto/ns-v2#\">"));
		assertTrue(alto, alto.contains("<Page HEIGHT=\"600\" ID=\"Page1\" PHYSICAL_IMG_NR=\"1\" WIDTH=\"400\">"));
		// HPOS, VPOS, WIDTH and HEIGHT are the PDF-XML values doubled to match the 400-pixel-wide
		// image.
		assertTrue(alto, alto.contains("<String CONTENT=\"Hello\" HEIGHT=\"20\" HPOS=\"20\" ID=\"p1_w1\" STYLE=\"bold\" VPOS=\"20\" WIDTH=\"80\"/>"));
		// a line more than 65 pixels below the last one starts a new block
		assertTrue(alto, alto.contains("<TextBlock HEIGHT=\"20\" HPOS=\"20\" ID=\"B"));
		// Splitting on "<TextBlock " gives one more piece than there are blocks, so 3 pieces means
		// exactly two blocks.
		assertTrue(alto, alto.split("<TextBlock ").length == 3);
		assertTrue(new File(folder, "00000001.png").isFile());
		// the ALTO reads back through the program's ALTO page handler
		OCRPageData page = new OCRPageData(new File(folder, "00000001.xml").getPath(), null, null, null);
		// Reading the file back gives lines whose words join with a space.
		new AltoPageHandler().parseOcrFile(page, null);
		assertEquals("Hello world", page.getLines().get(0).getTextContent());
	}
}
