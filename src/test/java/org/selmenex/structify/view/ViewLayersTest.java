/*
 * Covers the canvas display switches and data views: the five OCR layers, structure elements,
 * structure selection lock, reading order, the OCR hover tooltip, the extra canvas window, and the
 * OCR and element data tables. layerString encodes the five layer flags as a string of 0s and 1s.
 * Each switch is set through the toolbar, the view menu or Ctrl+Shift keys, and its effect is read
 * back from the canvas GUI or the controller.
 */
package org.selmenex.structify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** Layers, reading order, OCR tooltip, the extra canvas window and the data tabs */
public class ViewLayersTest extends ViewTestBase {

	/**
	 * The order is fixed as blocks, paragraphs, lines, strings, separators, so "00001" means only
	 * separators are shown.
	 */
	private boolean[] layers() {
		StructifyCanvasGUI g = app.canvasGui();
		return new boolean[] { g.isShowBlocks(), g.isShowParagraphs(), g.isShowLines(), g.isShowStrings(), g.isShowSeparators() };
	}

	private String layerString() {
		StringBuilder s = new StringBuilder();
		for (boolean b : layers()) {
			s.append(b ? '1' : '0');
		}
		return s.toString();
	}

	/**
	 * Writes each MdField of the table input as "name=value;", in the order of the list.
	 */
	private String fields(Object tableInput) {
		StringBuilder s = new StringBuilder();
		for (Object o : (List<?>) tableInput) {
			s.append(((MdField) o).getFieldName()).append('=').append(((MdField) o).getFieldValue()).append(';');
		}
		return s.toString();
	}

	/**
	 * Breadth-first search from the OCR tab area for the first ScrolledComposite, whose content is
	 * read as a StyledText. The list grows while it is walked by index.
	 */
	private String ocrTabText() {
		List<Control> all = new ArrayList<Control>();
		all.add(app.gui.getTabAreaForOCR());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof ScrolledComposite) {
				return ((StyledText) ((ScrolledComposite) all.get(i)).getContent()).getText();
			}
			if (all.get(i) instanceof Composite) {
				for (Control c : ((Composite) all.get(i)).getChildren()) {
					all.add(c);
				}
			}
		}
		throw new AssertionError("no OCR text area");
	}

	@Test
	public void layerTogglesByToolbarMenuAndKeys() {
		assertEquals("00000", layerString());
		app.click(app.gui.getTi_blocks());
		app.click(app.gui.getTi_paragraphs());
		app.click(app.gui.getTi_lines());
		app.click(app.gui.getTi_strings());
		app.click(app.gui.getTi_separators());
		assertEquals("11111", layerString());
		app.click(app.gui.getShowBlockItem());
		app.click(app.gui.getShowParsItem());
		app.click(app.gui.getShowLinesItem());
		app.click(app.gui.getShowStringsItem());
		// The four menu items turn off blocks, paragraphs, lines and strings, and separators stay
		// on.
		assertEquals("00001", layerString());
		app.key(SWT.CTRL | SWT.SHIFT, 'b');
		app.key(SWT.CTRL | SWT.SHIFT, 'p');
		app.key(SWT.CTRL | SWT.SHIFT, 'l');
		app.key(SWT.CTRL | SWT.SHIFT, 'w');
		app.key(SWT.CTRL | SWT.SHIFT, 't');
		// The keys b, p, l, w and t toggle the layers in that order, so "00001" becomes "11110".
		assertEquals("11110", layerString());
	}

	@Test
	public void showAllFromTheViewMenuAndTheToolbar() {
		app.click(app.gui.getShowallItem());
		assertEquals("11111", layerString());
		assertTrue(app.gui.getTi_selectAll().getSelection());
		assertTrue(app.gui.getTi_lines().getSelection());
		// The select-all tool item toggles: a second click after show-all turns every layer off,
		// and a third turns them all on.
		app.click(app.gui.getTi_selectAll());
		assertEquals("00000", layerString());
		assertFalse(app.gui.getTi_lines().getSelection());
		app.click(app.gui.getTi_selectAll());
		assertEquals("11111", layerString());
	}

	@Test
	public void showStructureByToolbarMenuAndKeys() {
		assertTrue(app.canvasGui().isShowStructureElements());
		app.click(app.gui.getTi_structure());
		assertFalse(app.canvasGui().isShowStructureElements());
		app.key(SWT.CTRL | SWT.SHIFT, 's');
		assertTrue(app.canvasGui().isShowStructureElements());
		app.click(app.gui.getShowStructsItem());
		assertFalse(app.canvasGui().isShowStructureElements());
	}

	@Test
	public void structureSelectionLock() {
		StructifiedElement element = addElement(1, 0);
		StructureTreeElement root = app.controller.getTreeController().getStructureTreeElementRoot();
		// Selecting the root first makes sure the element is not already selected.
		app.controller.getTreeController().setSelection(root);
		app.click(app.gui.getTi_structureSelection());
		assertTrue(app.canvasGui().isDeactivateStructuralElements());
		clickCanvas(app.onCanvas(element.getRect()));
		// While the lock is on, clicking the element on the canvas does not select it.
		assertNotSame(element, app.controller.getSelectedStructureTreeElement());

		app.click(app.gui.getTi_structureSelection());
		assertFalse(app.canvasGui().isDeactivateStructuralElements());
		clickCanvas(app.onCanvas(element.getRect()));
		assertSame(element, app.controller.getSelectedStructureTreeElement());
	}

	@Test
	public void readingOrderByToolbarAndKeys() {
		app.click(app.gui.getTi_showReadingOrder());
		assertTrue(app.canvasGui().isShowReadingOrder());
		app.key(SWT.CTRL | SWT.SHIFT, 'r');
		assertFalse(app.canvasGui().isShowReadingOrder());
	}

	@Test
	public void ocrTextOnHoverOverTheSelectedElement() {
		StructifiedElement element = addElement(1, 1);
		app.controller.getTreeController().setSelection(element);
		app.click(app.gui.getTi_showOCRonHover());
		assertTrue(app.controller.isShowOCRonHover());
		// The hover lands on the selected element's rectangle in canvas coordinates.
		app.mouse(SWT.MouseHover, 0, 0, app.onCanvas(element.getRect()));
		Shell tooltip = (Shell) app.controller.getToolTip();
		// The tooltip shell's first child holds the element's OCR text, with runs of spaces folded
		// here.
		assertEquals("am Berg", ((Text) tooltip.getChildren()[0]).getText().trim().replaceAll(" +", " "));
	}

	@Test
	public void extraCanvasWindow() {
		app.click(app.gui.getTi_showExtraCanvas());
		assertEquals(2, app.controller.canvas.size());
		StructifyCanvas extra = app.controller.canvas.get(1);
		assertTrue(extra.isImageLoaded());
		// The extra canvas shows page 1 with its two blocks, and after next page it shows the one
		// block of page 2.
		assertEquals(2, extra.getGUI().getAllBlocks().size());
		app.click(app.gui.getTi_next());
		assertEquals(1, extra.getGUI().getAllBlocks().size());
		app.click(app.gui.getShowallItem());
		assertTrue(extra.getGUI().isShowLines());

		app.click(app.gui.getTi_showExtraCanvas());
		assertEquals(1, app.controller.canvas.size());
		// The second click closes the window and disposes its canvas.
		assertTrue(extra.isDisposed());
		assertFalse(app.gui.getTi_showExtraCanvas().getSelection());
		// zoom, fit and show act on the main canvas alone again
		app.click(app.gui.getZoomInItem());
		app.click(app.gui.getTi_fit2page());
		app.click(app.gui.getShowBlockItem());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void ocrElementDataAndOcrElementDataTabs() {
		// Page 1's OCR text spans two lines, and page 2 has one.
		assertEquals("Das Haus\nam Berg", ocrTabText().trim().replaceAll(" +", " "));
		app.click(app.gui.getTi_next());
		assertEquals("Ein Baum", ocrTabText().trim().replaceAll(" +", " "));

		StructifiedElement element = addElement(1, 1);
		assertTrue(fields(app.gui.getOcrElementDataTable().getInput()),
				fields(app.gui.getOcrElementDataTable().getInput()).startsWith("rect=L=15, T=115, R=81, B=137, width=66, height=22;type=TextBlock;"));
		// Once the element is selected, its own data table shows the image number and the same
		// rectangle.
		app.controller.getTreeController().setSelection(element);
		String elementData = fields(app.gui.getElementDataTable().getInput());
		assertTrue(elementData, elementData.contains("imageNr=1;"));
		assertTrue(elementData, elementData.contains("rect=L=15, T=115, R=81, B=137, width=66, height=22;"));
	}
}
