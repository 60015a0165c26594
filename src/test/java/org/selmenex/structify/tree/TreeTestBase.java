package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Opens a two-page image folder with ABBYY FineReader 10 XML the way StructifyStarter does with an image
 * path (controller.importUsingImageHandler), builds the flat structure from the paragraphs through the
 * Edit menu, shows the pages again and offers the user's gestures on the structure tree: its context menu, its tool bar and keys.
 * Each page has two text blocks of one paragraph with two one-word lines.
 */
public abstract class TreeTestBase {

	/** the words of the lines, per page and block */
	protected static final String[][][] WORDS = { { { "Aaa", "Bbb" }, { "Ccc", "Ddd" } },
			{ { "Eee", "Fff" }, { "Ggg", "Hhh" } } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;

	@Before
	public void openDocument() throws Exception {
		// The undo cache is one instance for the whole run, so clearing it here and in closeWindow
		// lets each test count only its own undo actions.
		UndoCache.getInstance().clear();
		File folder = tmp.newFolder("doc");
		writePages(folder);
		app = new StructifyTestSupport();
		app.controller.importUsingImageHandler(new File(folder, "p1.jpg").getAbsolutePath());
		// the thumbnails (and the OCR of every page) are made in the background; wait for them
		app.waitForThumbnails();
		app.click(app.gui.getParStruct());
		// Two pages of two blocks, each with one paragraph, give four elements.
		assertEquals(4, app.root().getChilds().size());
		// the canvas takes the page's elements from the tree when the page is shown
		app.controller.setActualPageNumber(2);
		app.controller.setActualPageNumber(1);
	}

	@After
	public void closeWindow() {
		app.dispose();
		UndoCache.getInstance().clear();
	}

	private static void writePages(File folder) throws Exception {
		for (int p = 0; p < WORDS.length; p++) {
			BufferedImage img = StructifyTestSupport.blankPage(300, 400);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.BLACK);
			StringBuilder xml = new StringBuilder();
			for (int b = 0; b < WORDS[p].length; b++) {
				// Blocks start at y 20 and y 200 and are 160 high, so both end inside the
				// 400-pixel page, at 180 and 360.
				int top = 20 + b * 180;
				xml.append(String.format("<block blockType=\"Text\" l=\"20\" t=\"%d\" r=\"280\" b=\"%d\"><text><par>\n", top,
						top + 160));
				for (int l = 0; l < WORDS[p][b].length; l++) {
					// Lines sit 10 and 80 below the block top and are 50 high: in the first block
					// at y 30 to 80 and 100 to 150.
					int y = top + 10 + l * 70;
					g.fillRect(30, y, 90, 50);
					xml.append(String.format("<line l=\"30\" t=\"%d\" r=\"120\" b=\"%d\"><formatting fs=\"10\">", y, y + 50));
					String word = WORDS[p][b][l];
					for (int c = 0; c < word.length(); c++) {
						// Characters are 30 wide from x 30, so a three-letter word spans 30 to
						// 120, the line's right edge; only the first character starts a word, so
						// each line is one word.
						xml.append(String.format("<charParams l=\"%d\" t=\"%d\" r=\"%d\" b=\"%d\" wordStart=\"%d\">%c</charParams>",
								30 + c * 30, y, 60 + c * 30, y + 50, c == 0 ? 1 : 0, word.charAt(c)));
					}
					xml.append("</formatting></line>\n");
				}
				xml.append("</par></text></block>\n");
			}
			StructifyTestSupport.writeAbbyyPage(folder, "p" + (p + 1), img, xml);
		}
	}

	/** the i-th element of the flat structure as built in openDocument */
	protected StructifiedElement child(int i) {
		return (StructifiedElement) app.root().getChild(i);
	}

	protected Tree tree() {
		return app.controller.getTreeController().getViewer().getTree();
	}

	/** presses a key on the structure tree, where the program's GlobalKeyListener listens */
	protected void key(int stateMask, int keyCode) {
		app.key(tree(), stateMask, keyCode);
	}

	/**
	 * Opens the tree's context menu (right click) and clicks the item reached by the given path of item texts;
	 * an item matches when its text starts with the given one (the type items carry their key binding).
	 */
	protected void treeMenu(String... path) {
		Menu menu = tree().getMenu();
		// Show is sent as SWT does before a menu opens, so listeners that set up the items for the
		// current selection run before the items are looked up.
		menu.notifyListeners(SWT.Show, new Event());
		app.click(menuItem(menu, path));
	}

	protected MenuItem menuItem(Menu menu, String... path) {
		MenuItem found = null;
		for (String text : path) {
			found = null;
			for (MenuItem item : menu.getItems()) {
				if (item.getText().startsWith(text)) {
					found = item;
					break;
				}
			}
			if (found == null) {
				throw new AssertionError("no menu item " + text);
			}
			// Each further text is looked up in the found item's submenu; a text after an item
			// with no submenu ends in a NullPointerException.
			menu = found.getMenu();
		}
		return found;
	}

	/** the tree's context menu as it shows for the current selection */
	protected Menu shownTreeMenu() {
		Menu menu = tree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/** the control of the active cell editor, a child of the given control */
	@SuppressWarnings("unchecked")
	protected <T extends Control> T cellEditor(org.eclipse.swt.widgets.Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && c.isVisible()) {
				return (T) c;
			}
		}
		throw new AssertionError("no active " + type.getSimpleName() + " cell editor");
	}

	/** types a value into the active text cell editor and presses Enter */
	protected void enterText(org.eclipse.swt.widgets.Composite parent, String value) {
		Text text = cellEditor(parent, Text.class);
		text.setText(value);
		// Enter in a single-line text is its default selection
		text.notifyListeners(SWT.DefaultSelection, new Event());
		app.dispatch(50);
	}

	/** chooses an entry of the active combo cell editor and presses Enter */
	protected void chooseInCombo(org.eclipse.swt.widgets.Composite parent, String value) {
		// let the editor drop its list down, as it does once activated
		app.dispatch(100);
		CCombo combo = cellEditor(parent, CCombo.class);
		combo.select(combo.indexOf(value));
		combo.notifyListeners(SWT.DefaultSelection, new Event());
		app.dispatch(50);
	}

	protected List<String> labels(StructureTreeElement parent) {
		List<String> res = new ArrayList<String>();
		for (StructureTreeElement c : parent.getChilds()) {
			// Runs of whitespace become one space, so a two-line label compares as "Aaa Bbb"; a
			// null label stays null.
			res.add(c.getLabel() == null ? null : c.getLabel().replaceAll("\\s+", " ").trim());
		}
		return res;
	}

	/**
	 * Drops the element on (or, with before, just above) the target, as a drag in the tree ends: the tree's drop
	 * listener gets the ids the drag source put in the transfer.
	 */
	protected void dropOn(StructureTreeElement dragged, StructureTreeElement target, boolean before) throws Exception {
		// Expanding first makes a tree item exist for a nested target, and the dispatch lays it
		// out before its bounds are read.
		app.controller.getTreeController().getViewer().expandAll();
		app.dispatch(50);
		TreeItem item = (TreeItem) app.controller.getTreeController().getViewer().testFindItem(target);
		Rectangle b = item.getBounds();
		// With before the point is one pixel below the item's top edge, where the drop adapter
		// sees a drop above the item; otherwise it is the item's middle, a drop on it.
		Point at = tree().toDisplay(b.x + b.width / 2, before ? b.y + 1 : b.y + b.height / 2);
		// The drop data is the dragged element's id; several ids are joined with "#".
		drop(tree(), item, at, String.valueOf(dragged.getId()));
	}

	protected void drop(Control control, Item item, Point at, String data) throws Exception {
		// DNDEvent is not public in SWT, so it is made by reflection and DropTargetEvent is built
		// from it.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> newDndEvent = dndEvent.getDeclaredConstructor();
		newDndEvent.setAccessible(true);
		Event e = (Event) newDndEvent.newInstance();
		DropTarget target = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
		e.widget = target;
		e.display = control.getDisplay();
		e.item = item;
		e.x = at.x;
		e.y = at.y;
		e.data = data;
		e.detail = DND.DROP_MOVE;
		DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEvent).newInstance(e);
		for (DropTargetListener l : target.getDropListeners()) {
			// Only the viewer's drop adapter gets the drop; other drop listeners on the control
			// are left out.
			if (l instanceof ViewerDropAdapter) {
				l.drop(event);
			}
		}
		app.dispatch(50);
	}

	/** gives every element of the flat structure its OCR text as label ("Aaa Bbb", "Ccc Ddd", ...) */
	protected void labelAll() {
		app.selectInTree(child(0));
		treeMenu("fetch OCR for all");
		// Cleared so the labelling is not one of the undo steps a test counts or takes back.
		UndoCache.getInstance().clear();
	}
}
