package org.selmenex.structify.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Opens a three-page image folder with ABBYY FineReader 10 XML the way StructifyStarter does with an
 * image path (controller.importUsingImageHandler) and offers the user's gestures on the main window.
 */
public abstract class ViewTestBase {

	/** the words of the one line of each text block, per page */
	protected static final String[][][] PAGES = { { { "Das", "Haus" }, { "am", "Berg" } }, { { "Ein", "Baum" } },
			{ { "Noch", "ein", "Haus" } } };

	/**
	 * A fresh folder for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;
	protected List<String> messages;

	@Before
	public void openDocument() throws Exception {
		File folder = tmp.newFolder("doc");
		writePages(folder);
		app = new StructifyTestSupport();
		// Recording starts before the import so that its messages are captured too.
		messages = app.recordMessages();
		// The first page's image stands for the whole folder, so all three pages are opened.
		app.controller.importUsingImageHandler(new File(folder, "00000001.jpg").getAbsolutePath());
		// the thumbnails are made in the background; wait for them so that no job outlives the window
		app.waitForThumbnails();
	}

	@After
	public void closeWindow() {
		app.dispose();
	}

	/**
	 * Each page is a 200 x 280 image. Block b has its line at top = 20 + 100b, and each character
	 * is an 8 x 12 cell with a black box drawn inside. Every word is followed by a 4 px space, and
	 * the block rectangle extends the line by 5 px on each side.
	 */
	private static void writePages(File folder) throws Exception {
		for (int p = 0; p < PAGES.length; p++) {
			BufferedImage img = StructifyTestSupport.blankPage(200, 280);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.BLACK);
			StringBuilder xml = new StringBuilder();
			for (int b = 0; b < PAGES[p].length; b++) {
				int top = 20 + b * 100;
				int x = 20;
				StringBuilder chars = new StringBuilder();
				for (String word : PAGES[p][b]) {
					for (int c = 0; c < word.length(); c++) {
						// wordStart is 1 only on the first character of a word.
						chars.append(String.format("<charParams l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\" wordStart=\"%d\">%s</charParams>\n",
								x, top, x + 8, top + 12, c == 0 ? 1 : 0, word.charAt(c)));
						g.fillRect(x + 1, top + 2, 6, 9);
						x += 8;
					}
					chars.append(String.format("<charParams l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"> </charParams>\n", x, top, x + 4, top + 12));
					x += 4;
				}
				xml.append(String.format("<block blockType=\"Text\" l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><text><par>"
						+ "<line l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><formatting fs=\"10\">\n%s</formatting></line>"
						+ "</par></text></block>\n", 15, top - 5, x + 5, top + 17, 20, top, x, top + 12, chars));
			}
			// The base name is the 1-based page number padded to eight digits, so page 1 becomes
			// "00000001", the image opened in openDocument.
			StructifyTestSupport.writeAbbyyPage(folder, String.format("%08d", p + 1), img, xml);
		}
	}

	/**
	 * 1-based, as in the assertions, where the first page is 1.
	 */
	protected int page() {
		return app.controller.getActualPageNumber();
	}

	/** a left click on the canvas, as the user clicks an OCR block or a structure element */
	protected void clickCanvas(Point at) {
		app.mouse(SWT.MouseDown, 1, 0, at);
		app.mouse(SWT.MouseUp, 1, 0, at);
	}

	/**
	 * Makes a structure element from an OCR block as the user does: go to the page, show the blocks, click
	 * the block on the canvas, select the tree root and press the tree's "add new".
	 */
	protected StructifiedElement addElement(int pageIndex, int block) {
		// pageIndex is the 1-based page number. The page is set directly, not through the toolbar.
		app.controller.setActualPageNumber(pageIndex);
		// The toolbar item toggles the flag, so it is clicked only when blocks are hidden;
		// otherwise the click would hide them.
		if (!app.canvasGui().isShowBlocks()) {
			app.click(app.gui.getTi_blocks());
		}
		clickCanvas(app.onCanvas(app.rect(app.controller.getOCRData().getCurrectPageData().getBlocks().get(block))));
		StructureTreeElement root = app.root();
		// The root's children are copied before the add and diffed afterwards to find the new
		// element. get(0) fails if the add created nothing.
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(root.getChilds());
		// With the root selected, the new element becomes its child.
		app.controller.getTreeController().setSelection(root);
		app.click(app.controller.getTreeGUI().getAddButton());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(root.getChilds());
		added.removeAll(before);
		return (StructifiedElement) added.get(0);
	}
}
