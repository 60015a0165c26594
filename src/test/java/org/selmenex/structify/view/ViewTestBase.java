package org.selmenex.structify.view;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Opens a three-page image folder with ABBYY FineReader 10 XML the way StructifyStarter does with an
 * image path (controller.importUsingImageHandler) and offers the user's gestures on the main window.
 */
public abstract class ViewTestBase {

	/** the words of the one line of each text block, per page */
	protected static final String[][][] PAGES = { { { "Das", "Haus" }, { "am", "Berg" } }, { { "Ein", "Baum" } },
			{ { "Noch", "ein", "Haus" } } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;
	protected final List<String> messages = new ArrayList<String>();

	@Before
	public void openDocument() throws Exception {
		File folder = tmp.newFolder("doc");
		writePages(folder);
		app = new StructifyTestSupport();
		app.controller.addLoggingListener(e -> messages.add(e.getLog()));
		app.controller.importUsingImageHandler(new File(folder, "00000001.jpg").getAbsolutePath());
		// the thumbnails are made in the background; wait for them so that no job outlives the window
		assertTrue(app.waitFor(() -> app.controller.isThumbsAreLoaded()));
	}

	@After
	public void closeWindow() {
		app.dispose();
	}

	private static void writePages(File folder) throws Exception {
		for (int p = 0; p < PAGES.length; p++) {
			BufferedImage img = new BufferedImage(200, 280, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 200, 280);
			g.setColor(Color.BLACK);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<document xmlns=\"http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml\">\n"
					+ "<page width=\"200\" height=\"280\">\n");
			for (int b = 0; b < PAGES[p].length; b++) {
				int top = 20 + b * 100;
				int x = 20;
				StringBuilder chars = new StringBuilder();
				for (String word : PAGES[p][b]) {
					for (int c = 0; c < word.length(); c++) {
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
			xml.append("</page>\n</document>\n");
			String name = String.format("%08d", p + 1);
			ImageIO.write(img, "jpg", new File(folder, name + ".jpg"));
			Files.write(new File(folder, name + ".xml").toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	protected StructifyCanvasGUI canvasGui() {
		return app.gui.getStructCanvas().getGUI();
	}

	protected int page() {
		return app.controller.getActualPageNumber();
	}

	protected void click(Widget item) {
		if (item instanceof ToolItem && (item.getStyle() & SWT.CHECK) != 0) {
			((ToolItem) item).setSelection(!((ToolItem) item).getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
		app.dispatch(50);
	}

	/** presses a key on the canvas, where the program's GlobalKeyListener listens */
	protected void key(int stateMask, int keyCode) {
		Event e = new Event();
		e.stateMask = stateMask;
		e.keyCode = keyCode;
		e.character = (char) (keyCode < 0x10000 ? keyCode : 0);
		canvasGui().getCanvas().notifyListeners(SWT.KeyDown, e);
		app.dispatch(50);
	}

	protected void mouse(int type, int button, int stateMask, Point at) {
		Event e = new Event();
		e.button = button;
		e.stateMask = stateMask;
		e.x = at.x;
		e.y = at.y;
		e.count = type == SWT.MouseVerticalWheel ? button : 1;
		canvasGui().getCanvas().notifyListeners(type, e);
		app.dispatch(50);
	}

	/** the canvas position of the centre of a rectangle in page coordinates, as the canvas draws it */
	protected Point onCanvas(Rectangle pageRect) {
		AffineTransform t = canvasGui().getTransform();
		Point pan = canvasGui().getPanPoint();
		Rectangle r = SWT2Dutil.transformRect(t, new Rectangle((int) (pan.x / t.getScaleX()) + pageRect.x,
				(int) (pan.y / t.getScaleY()) + pageRect.y, pageRect.width, pageRect.height));
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	protected Rectangle rect(IOCRPhysicalData d) {
		return new Rectangle(d.getLeft(), d.getTop(), d.getWidth(), d.getHeight());
	}

	/** a left click on the canvas, as the user clicks an OCR block or a structure element */
	protected void clickCanvas(Point at) {
		mouse(SWT.MouseDown, 1, 0, at);
		mouse(SWT.MouseUp, 1, 0, at);
	}

	/**
	 * Makes a structure element from an OCR block as the user does: go to the page, show the blocks, click
	 * the block on the canvas, select the tree root and press the tree's "add new".
	 */
	protected StructifiedElement addElement(int pageIndex, int block) {
		app.controller.setActualPageNumber(pageIndex);
		if (!canvasGui().isShowBlocks()) {
			click(app.gui.getTi_blocks());
		}
		clickCanvas(onCanvas(rect(app.controller.getOCRData().getCurrectPageData().getBlocks().get(block))));
		StructureTreeElement root = app.controller.getTreeController().getStructureTreeElementRoot();
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(root.getChilds());
		app.controller.getTreeController().setSelection(root);
		click(app.controller.getTreeGUI().getAddButton());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(root.getChilds());
		added.removeAll(before);
		return (StructifiedElement) added.get(0);
	}
}
