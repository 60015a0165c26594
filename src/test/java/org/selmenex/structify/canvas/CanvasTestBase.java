package org.selmenex.structify.canvas;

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

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IOCRPhysicalData;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Opens a one-page image with ABBYY FineReader 10 XML the way StructifyStarter does with an image path
 * (controller.importUsingImageHandler) and offers the user's mouse and key gestures on the canvas.
 * The page (600 x 900) has three text blocks, 280, 280 and 180 high, 20 apart between the first two:
 * block 0 with two lines, blocks 1 and 2 with one line each.
 */
public abstract class CanvasTestBase {

	protected static final Rectangle[] BLOCKS = { new Rectangle(20, 20, 560, 280), new Rectangle(20, 320, 560, 280),
			new Rectangle(20, 700, 560, 180) };
	protected static final Rectangle[][] LINES = { { new Rectangle(30, 30, 540, 50), new Rectangle(30, 120, 540, 50) },
			{ new Rectangle(30, 330, 540, 50) }, { new Rectangle(30, 710, 540, 50) } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;
	protected final List<String> messages = new ArrayList<String>();

	@Before
	public void openDocument() throws Exception {
		File folder = tmp.newFolder("doc");
		writePage(folder);
		app = new StructifyTestSupport();
		app.controller.addLoggingListener(e -> messages.add(e.getLog()));
		app.controller.importUsingImageHandler(new File(folder, "00000001.jpg").getAbsolutePath());
	}

	@After
	public void closeWindow() {
		// the thumbnails are made in the background while the test runs; wait for them so that no job
		// outlives the window
		try {
			assertTrue(app.waitFor(() -> app.controller.isThumbsAreLoaded()));
		} finally {
			app.dispose();
		}
	}

	private static void writePage(File folder) throws Exception {
		BufferedImage img = new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 900);
		g.setColor(Color.GRAY);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<document xmlns=\"http://www.abbyy.com/FineReader_xml/FineReader10-schema-v1.xml\">\n"
				+ "<page width=\"600\" height=\"900\">\n");
		for (int b = 0; b < BLOCKS.length; b++) {
			Rectangle r = BLOCKS[b];
			xml.append(String.format("<block blockType=\"Text\" l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><text><par>\n", r.x, r.y,
					r.x + r.width, r.y + r.height));
			for (Rectangle l : LINES[b]) {
				g.fillRect(l.x, l.y, l.width, l.height);
				xml.append(String.format("<line l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><formatting fs=\"10\">", l.x, l.y,
						l.x + l.width, l.y + l.height));
				for (int c = 0; c < 3; c++) {
					xml.append(String.format("<charParams l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\" wordStart=\"%d\">%c</charParams>",
							l.x + c * 20, l.y, l.x + c * 20 + 20, l.y + l.height, c == 0 ? 1 : 0, (char) ('a' + b)));
				}
				xml.append("</formatting></line>\n");
			}
			xml.append("</par></text></block>\n");
		}
		xml.append("</page>\n</document>\n");
		ImageIO.write(img, "jpg", new File(folder, "00000001.jpg"));
		Files.write(new File(folder, "00000001.xml").toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	protected StructifyCanvasGUI canvasGui() {
		return app.gui.getStructCanvas().getGUI();
	}

	protected IStructifyCanvasController canvasController() {
		return app.gui.getStructCanvas().getController();
	}

	protected StructureTreeElement root() {
		return app.controller.getTreeController().getStructureTreeElementRoot();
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
		e.count = 1;
		canvasGui().getCanvas().notifyListeners(type, e);
		app.dispatch(50);
	}

	/** the canvas position of a point in page coordinates, as the canvas draws it */
	protected Point onCanvas(int x, int y) {
		AffineTransform t = canvasGui().getTransform();
		Point pan = canvasGui().getPanPoint();
		return SWT2Dutil.transformPoint(t, new Point((int) (pan.x / t.getScaleX()) + x, (int) (pan.y / t.getScaleY()) + y));
	}

	protected Point centre(Rectangle r) {
		return onCanvas(r.x + r.width / 2, r.y + r.height / 2);
	}

	protected double scale() {
		return canvasGui().getTransform().getScaleX();
	}

	protected Rectangle rect(IOCRPhysicalData d) {
		return new Rectangle(d.getLeft(), d.getTop(), d.getWidth(), d.getHeight());
	}

	/** a left click on the canvas, the mouse moved there first */
	protected void clickCanvas(int stateMask, Point at) {
		mouse(SWT.MouseMove, 0, stateMask, at);
		mouse(SWT.MouseDown, 1, stateMask, at);
		mouse(SWT.MouseUp, 1, stateMask, at);
	}

	protected void clickCanvas(Point at) {
		clickCanvas(0, at);
	}

	/** a left-button drag on the canvas in a few steps, the mouse held down for more than the click time */
	protected void drag(int stateMask, Point from, Point to) {
		mouse(SWT.MouseMove, 0, stateMask, from);
		mouse(SWT.MouseDown, 1, stateMask, from);
		app.dispatch(450);
		mouse(SWT.MouseMove, 0, stateMask | SWT.BUTTON1, from);
		for (int i = 1; i <= 4; i++) {
			mouse(SWT.MouseMove, 0, stateMask | SWT.BUTTON1, new Point(from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4));
		}
		mouse(SWT.MouseUp, 1, stateMask, to);
	}

	protected void showBlocks() {
		if (!canvasGui().isShowBlocks()) {
			click(app.gui.getTi_blocks());
		}
	}

	protected void selectInTree(StructureTreeElement... elems) {
		app.controller.getTreeController().setSelection(new StructuredSelection(elems));
		app.dispatch(50);
	}

	/**
	 * Makes a structure element from an OCR block as the user does: show the blocks, click the block on the
	 * canvas, select the parent in the tree and press the tree's "add new".
	 */
	protected StructifiedElement addElement(StructureTreeElement parent, int block) {
		showBlocks();
		// over an element, the OCR block is picked with the structure selection switched off
		boolean covered = false;
		for (IStructuralElement e : canvasController().getAllStructuralElements()) {
			covered |= e.isDrawn() && rect(e).contains(BLOCKS[block].x + 1, BLOCKS[block].y + 1);
		}
		if (covered) {
			click(app.gui.getTi_structureSelection());
		}
		clickCanvas(centre(BLOCKS[block]));
		if (covered) {
			click(app.gui.getTi_structureSelection());
		}
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(parent.getChilds());
		selectInTree(parent);
		click(app.controller.getTreeGUI().getAddButton());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(parent.getChilds());
		added.removeAll(before);
		return (StructifiedElement) added.get(0);
	}

	/** a container (type ARTICLE, no rectangle) under the root, typed with its key binding CTRL+9 */
	protected StructifiedElement addArticle() {
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(root().getChilds());
		selectInTree(root());
		click(app.gui.getMainAddMenuItem());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(root().getChilds());
		added.removeAll(before);
		StructifiedElement article = (StructifiedElement) added.get(0);
		selectInTree(article);
		key(SWT.CTRL, '9');
		return article;
	}

	protected List<StructureTreeElement> treeSelection() {
		@SuppressWarnings("unchecked")
		List<StructureTreeElement> list = ((StructuredSelection) app.controller.getTreeController().getSelection()).toList();
		return list;
	}

	protected int undoCount() {
		return UndoCache.getInstance().getUndoActions().size();
	}

	protected void canvasMenu(String itemText) {
		Menu menu = canvasGui().getCanvas().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (itemText.equals(item.getText())) {
				click(item);
				return;
			}
		}
		throw new AssertionError("no context menu item " + itemText);
	}
}
