package org.selmenex.structify.canvas;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.SWT2Dutil;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Opens a one-page image with ABBYY FineReader 10 XML the way StructifyStarter does with an image path
 * (controller.importUsingImageHandler) and offers the user's mouse and key gestures on the canvas.
 * The page (600 x 900) has three text blocks, 280, 280 and 180 high, 20 apart between the first two:
 * block 0 with two lines, blocks 1 and 2 with one line each.
 */
public abstract class CanvasTestBase {

	/**
	 * These are page pixels. Blocks 0 and 1 are 20 apart (300 to 320), and block 2 begins 100
	 * below block 1, at 700. All lie inside the 600 x 900 page.
	 */
	protected static final Rectangle[] BLOCKS = { new Rectangle(20, 20, 560, 280), new Rectangle(20, 320, 560, 280),
			new Rectangle(20, 700, 560, 180) };
	/**
	 * Each line is 50 high and inset 10 from the left and top edges of its block.
	 */
	protected static final Rectangle[][] LINES = { { new Rectangle(30, 30, 540, 50), new Rectangle(30, 120, 540, 50) },
			{ new Rectangle(30, 330, 540, 50) }, { new Rectangle(30, 710, 540, 50) } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;
	protected List<String> messages;

	@Before
	public void openDocument() throws Exception {
		File folder = tmp.newFolder("doc");
		writePage(folder);
		app = new StructifyTestSupport();
		// Recording starts before the import, so the import's messages are caught.
		messages = app.recordMessages();
		// The file name matches the page name written by writePage.
		app.controller.importUsingImageHandler(new File(folder, "00000001.jpg").getAbsolutePath());
	}

	@After
	public void closeWindow() {
		// the thumbnails are made in the background while the test runs; wait for them so that no job
		// outlives the window
		try {
			app.waitForThumbnails();
		} finally {
			// The window is disposed even when waiting fails.
			app.dispose();
		}
	}

	private static void writePage(File folder) throws Exception {
		BufferedImage img = StructifyTestSupport.blankPage(600, 900);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.GRAY);
		StringBuilder xml = new StringBuilder();
		for (int b = 0; b < BLOCKS.length; b++) {
			Rectangle r = BLOCKS[b];
			// The OCR XML gives edges (l, t, r, b), not sizes. For example, block 0 becomes l=20
			// t=20 r=580 b=300.
			xml.append(String.format("<block blockType=\"Text\" l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><text><par>\n", r.x, r.y,
					r.x + r.width, r.y + r.height));
			for (Rectangle l : LINES[b]) {
				// Each line is also drawn as a grey bar on the page image.
				g.fillRect(l.x, l.y, l.width, l.height);
				xml.append(String.format("<line l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\"><formatting fs=\"10\">", l.x, l.y,
						l.x + l.width, l.y + l.height));
				// Each line gets three characters of 20 px from its left edge, e.g. l = 30, 50, 70
				// for the first line. Only the first character starts a word, and all carry the
				// block's letter, 'a' for block 0.
				for (int c = 0; c < 3; c++) {
					xml.append(String.format("<charParams l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\" wordStart=\"%d\">%c</charParams>",
							l.x + c * 20, l.y, l.x + c * 20 + 20, l.y + l.height, c == 0 ? 1 : 0, (char) ('a' + b)));
				}
				xml.append("</formatting></line>\n");
			}
			xml.append("</par></text></block>\n");
		}
		StructifyTestSupport.writeAbbyyPage(folder, "00000001", img, xml);
	}

	protected IStructifyCanvasController canvasController() {
		return app.gui.getStructCanvas().getController();
	}

	/** the canvas position of a point in page coordinates, as the canvas draws it */
	protected Point onCanvas(int x, int y) {
		AffineTransform t = app.canvasGui().getTransform();
		Point pan = app.canvasGui().getPanPoint();
		// The pan is divided by the scale so that the transform's scaling gives it back in canvas
		// pixels. The int casts can lose a pixel.
		return SWT2Dutil.transformPoint(t, new Point((int) (pan.x / t.getScaleX()) + x, (int) (pan.y / t.getScaleY()) + y));
	}

	protected Point centre(Rectangle r) {
		// The halves use integer division and are rounded down.
		return onCanvas(r.x + r.width / 2, r.y + r.height / 2);
	}

	protected double scale() {
		return app.canvasGui().getTransform().getScaleX();
	}

	/** a left click on the canvas, the mouse moved there first */
	protected void clickCanvas(int stateMask, Point at) {
		app.mouse(SWT.MouseMove, 0, stateMask, at);
		app.mouse(SWT.MouseDown, 1, stateMask, at);
		app.mouse(SWT.MouseUp, 1, stateMask, at);
	}

	protected void clickCanvas(Point at) {
		clickCanvas(0, at);
	}

	/** a left-button drag on the canvas in a few steps, the mouse held down for more than the click time */
	protected void drag(int stateMask, Point from, Point to) {
		app.mouse(SWT.MouseMove, 0, stateMask, from);
		app.mouse(SWT.MouseDown, 1, stateMask, from);
		// The button is held for 450 ms before moving, so the press counts as a drag, not a click.
		app.dispatch(450);
		// BUTTON1 in the state mask marks the button as held during the moves; the release no
		// longer carries it.
		app.mouse(SWT.MouseMove, 0, stateMask | SWT.BUTTON1, from);
		// The move is made in four equal steps, each its own move event. From y 300 to 340, they
		// land at 310, 320, 330 and 340.
		for (int i = 1; i <= 4; i++) {
			app.mouse(SWT.MouseMove, 0, stateMask | SWT.BUTTON1, new Point(from.x + (to.x - from.x) * i / 4, from.y + (to.y - from.y) * i / 4));
		}
		app.mouse(SWT.MouseUp, 1, stateMask, to);
	}

	protected void showBlocks() {
		// Nothing happens when the blocks are already shown.
		if (!app.canvasGui().isShowBlocks()) {
			app.click(app.gui.getTi_blocks());
		}
	}

	/**
	 * Makes a structure element from an OCR block as the user does: show the blocks, click the block on the
	 * canvas, select the parent in the tree and press the tree's "add new".
	 */
	protected StructifiedElement addElement(StructureTreeElement parent, int block) {
		showBlocks();
		// over an element, the OCR block is picked with the structure selection switched off
		boolean covered = false;
		// The element covers the block if it is drawn and holds the point 1 px inside the block's
		// top-left corner.
		for (IStructuralElement e : canvasController().getAllStructuralElements()) {
			covered |= e.isDrawn() && app.rect(e).contains(BLOCKS[block].x + 1, BLOCKS[block].y + 1);
		}
		if (covered) {
			// The structure selection is switched off for the click and switched on again after
			// it.
			app.click(app.gui.getTi_structureSelection());
		}
		clickCanvas(centre(BLOCKS[block]));
		if (covered) {
			app.click(app.gui.getTi_structureSelection());
		}
		// The new child is found as the difference of the two child lists. If nothing was added,
		// get(0) throws.
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(parent.getChilds());
		app.selectInTree(parent);
		app.click(app.controller.getTreeGUI().getAddButton());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(parent.getChilds());
		added.removeAll(before);
		return (StructifiedElement) added.get(0);
	}

	/** a container (type ARTICLE, no rectangle) under the root, typed with its key binding CTRL+9 */
	protected StructifiedElement addArticle() {
		List<StructureTreeElement> before = new ArrayList<StructureTreeElement>(app.root().getChilds());
		app.selectInTree(app.root());
		app.click(app.gui.getMainAddMenuItem());
		List<StructureTreeElement> added = new ArrayList<StructureTreeElement>(app.root().getChilds());
		added.removeAll(before);
		StructifiedElement article = (StructifiedElement) added.get(0);
		app.selectInTree(article);
		// CTRL+9 is typed while the new element is selected in the tree.
		app.key(SWT.CTRL, '9');
		return article;
	}

	protected int undoCount() {
		return UndoCache.getInstance().getUndoActions().size();
	}
}
