package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.selmenex.structify.StructifyTestSupport;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Helpers of the wizard tests: the main window with a page open (an image and its ABBYY XML in a temporary
 * folder, opened the way StructifyStarter opens an image argument), the wizard's buttons in the Wizards tab,
 * clicks on the page's OCR blocks and the structure tree.
 */
public abstract class WizardTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected StructifyTestSupport app;

	@After
	public void closeWindow() {
		// app stays null when a test fails before or inside the StructifyTestSupport constructor.
		if (app != null) {
			app.dispose();
		}
	}

	/**
	 * builds the window, loads the description (null: the one the configuration loads at start), then opens
	 * a page with four OCR text blocks and shows the blocks on the canvas
	 */
	protected void openPage(String description) throws Exception {
		app = new StructifyTestSupport();
		if (description != null) {
			app.controller.loadDescription(description);
		}
		// page.xml lies next to page.png under the same base name, so the import takes it as the
		// page's OCR; the wait below checks for its four blocks.
		File folder = tmp.newFolder("doc");
		BufferedImage image = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 1000, 1000);
		File png = new File(folder, "page.png");
		ImageIO.write(image, "png", png);
		try (InputStream in = getClass().getResourceAsStream("/wizards/page.xml")) {
			Files.copy(in, new File(folder, "page.xml").toPath());
		}
		app.controller.importUsingImageHandler(png.getAbsolutePath());
		// Loading finishes later, so the test waits for both the document and its thumbnails.
		assertTrue(app.waitFor(() -> app.controller.isDocumentLoaded() && app.controller.isThumbsCreated()));
		ToolItem blocks = app.gui.getTi_blocks();
		// setSelection alone sends no event in SWT, so the Selection listeners are notified by
		// hand to show the blocks.
		blocks.setSelection(true);
		blocks.notifyListeners(SWT.Selection, new Event());
		// clickBlock indexes these four blocks, 0 to 3.
		assertTrue(app.waitFor(() -> canvasGUI().getTransform() != null && canvasGUI().getAllBlocks().size() == 4));
	}

	protected StructifyCanvasGUI canvasGUI() {
		// Only the first canvas is used.
		return app.controller.canvas.get(0).getGUI();
	}

	/** the button of the given text in the Wizards tab */
	protected Button button(String text) {
		for (Control child : wizardArea().getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		throw new AssertionError("no wizard button " + text);
	}

	/** the wizard's buttons are laid out: each has a size and lies inside the Wizards tab, which fills its area */
	protected void assertButtonsShown(int count) {
		Composite area = wizardArea();
		// area's parent is the TabFolder and its parent is mdArea; the folder must span mdArea's
		// full client width.
		Composite mdArea = area.getParent().getParent();
		assertEquals(mdArea.getClientArea().width, area.getParent().getSize().x);
		// Every child of the area is taken as a Button; any other control makes the cast below
		// fail.
		Control[] buttons = area.getChildren();
		assertEquals(count, buttons.length);
		for (Control button : buttons) {
			Rectangle bounds = button.getBounds();
			// The message names the failing button. Shown means a size and a right edge within the
			// area's client width.
			assertTrue(((Button) button).getText(), bounds.width > 0 && bounds.height > 0
					&& bounds.x + bounds.width <= area.getClientArea().width);
		}
	}

	protected Composite wizardArea() {
		// The first TabFolder found depth-first in the shell must be the one with the Wizards tab.
		TabFolder folder = find(app.shell, TabFolder.class);
		assertNotNull(folder);
		for (TabItem item : folder.getItems()) {
			if ("Wizards".equals(item.getText())) {
				return (Composite) item.getControl();
			}
		}
		throw new AssertionError("no Wizards tab");
	}

	/**
	 * Depth-first, the control itself before its children; null when no control of the type
	 * exists.
	 */
	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected void press(String text) {
		// Each action is followed by dispatch so the events it caused are handled before the next
		// step.
		button(text).notifyListeners(SWT.Selection, new Event());
		app.dispatch(50);
	}

	/** a left click (mouse down and up) in the middle of the i-th OCR block of the page */
	protected void clickBlock(int i) {
		StructifyCanvasGUI gui = canvasGUI();
		Point at = app.onCanvas(app.rect(gui.getAllBlocks().get(i)));
		Event e = new Event();
		// Button 1 is the left button.
		e.button = 1;
		e.x = at.x;
		e.y = at.y;
		gui.getCanvas().notifyListeners(SWT.MouseDown, e);
		// A fresh Event for MouseUp, since notifyListeners fills in fields of the one sent for
		// MouseDown.
		e = new Event();
		e.button = 1;
		e.x = at.x;
		e.y = at.y;
		gui.getCanvas().notifyListeners(SWT.MouseUp, e);
		app.dispatch(50);
	}

	protected void select(StructureTreeElement element) {
		app.controller.getTreeController().setSelection(element);
		app.dispatch(50);
	}

	/** "type[child type, ...]" of the element, recursively */
	protected static String tree(StructureTreeElement element) {
		StringBuilder result = new StringBuilder(element.getType());
		// A leaf gives just its type, without brackets.
		if (element.hasChilds()) {
			result.append('[');
			for (StructureTreeElement child : element.getChilds()) {
				// A comma goes before every child but the first: only right after the opening
				// bracket is the last char '['. Example: "Article[Heading, Paragraph]".
				if (result.charAt(result.length() - 1) != '[') {
					result.append(", ");
				}
				result.append(tree(child));
			}
			result.append(']');
		}
		return result.toString();
	}

	/** the elements outlined on the canvas (StructifyCanvasGUI keeps them in a private map) */
	@SuppressWarnings("unchecked")
	protected List<IStructuralElement> outlines() throws Exception {
		// Read by reflection, so renaming toOutline in StructifyCanvasGUI makes this throw
		// NoSuchFieldException.
		Field field = StructifyCanvasGUI.class.getDeclaredField("toOutline");
		field.setAccessible(true);
		HashMap<Integer, ArrayList<IStructuralElement>> map = (HashMap<Integer, ArrayList<IStructuralElement>>) field.get(canvasGUI());
		List<IStructuralElement> result = new ArrayList<IStructuralElement>();
		// A null map counts as nothing outlined.
		if (map != null) {
			for (ArrayList<IStructuralElement> list : map.values()) {
				result.addAll(list);
			}
		}
		return result;
	}
}
