/*
 * Moves between the three pages of the loaded document through the toolbar, a typed number,
 * Ctrl+arrows, the Shift+wheel, thumbnails and the page history. It also jumps to a selected
 * element's page and steps through elements in reading order or by type. page() reads the current
 * page after each step. The last test checks that every kind of input stays within pages 1 to 3
 * and that the first/previous and next/last items are disabled at the ends.
 */
package org.selmenex.structify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;

/** Page navigation in the running window */
public class ViewNavigationTest extends ViewTestBase {

	private void typePage(String number) {
		Text field = app.gui.getPageNumTextField();
		field.setText(number);
		Event e = new Event();
		e.keyCode = SWT.KEYPAD_CR;
		// The field reacts to Enter from the keypad, and dispatching afterwards lets the page
		// change run.
		field.notifyListeners(SWT.KeyDown, e);
		app.dispatch(50);
	}

	private void shiftWheel(int count) {
		// A positive count goes forward. Here a count of 3 still moves only one page.
		app.mouse(SWT.MouseVerticalWheel, count, SWT.SHIFT, new Point(100, 100));
	}

	private void clickThumbnail(int index) {
		Gallery gallery = app.gui.getThumbnailArea();
		// Indexes 2 and 3 of the first gallery group lead to pages 2 and 3.
		gallery.setSelection(new GalleryItem[] { gallery.getItem(0).getItem(index) });
		gallery.notifyListeners(SWT.MouseUp, new Event());
		app.dispatch(50);
	}

	private StructifiedElement selected() {
		return (StructifiedElement) app.controller.getSelectedStructureTreeElement();
	}

	@Test
	public void toolbarFirstPreviousNextLast() {
		assertEquals(1, page());
		app.click(app.gui.getTi_next());
		assertEquals(2, page());
		app.click(app.gui.getTi_last());
		assertEquals(3, page());
		app.click(app.gui.getTi_prev());
		assertEquals(2, page());
		app.click(app.gui.getTi_first());
		assertEquals(1, page());
		assertEquals("1", app.gui.getPageNumTextField().getText());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void typedPageNumber() {
		typePage("3");
		assertEquals(3, page());
		typePage("x");
		// An invalid number leaves the page unchanged and reports a message instead.
		assertEquals(3, page());
		assertTrue(messages.contains("invalid image number: x"));
	}

	@Test
	public void ctrlArrowsAndShiftWheel() {
		app.key(SWT.CTRL, SWT.ARROW_RIGHT);
		assertEquals(2, page());
		app.key(SWT.CTRL, SWT.ARROW_LEFT);
		assertEquals(1, page());
		shiftWheel(3);
		assertEquals(2, page());
		shiftWheel(-3);
		assertEquals(1, page());
	}

	@Test
	public void thumbnailClick() {
		clickThumbnail(3);
		assertEquals(3, page());
		clickThumbnail(2);
		assertEquals(2, page());
	}

	@Test
	public void backAndForwardInPageHistory() {
		app.click(app.gui.getTi_last());
		app.click(app.gui.getTi_prev());
		// The history is 1, 3, 2. Going back gives 3 and then 1, and going forward gives 3 and
		// then 2.
		app.key(SWT.CTRL | SWT.SHIFT, SWT.ARROW_LEFT);
		assertEquals(3, page());
		app.key(SWT.CTRL | SWT.SHIFT, SWT.ARROW_LEFT);
		assertEquals(1, page());
		app.key(SWT.CTRL | SWT.SHIFT, SWT.ARROW_RIGHT);
		assertEquals(3, page());
		app.key(SWT.CTRL | SWT.SHIFT, SWT.ARROW_RIGHT);
		assertEquals(2, page());
	}

	@Test
	public void goToThePageOfAnElement() {
		StructifiedElement onPage3 = addElement(3, 0);
		app.click(app.gui.getTi_first());
		app.controller.getTreeController().setSelection(onPage3);
		// DefaultSelection on the tree jumps to the page of the selected element.
		app.controller.getTreeGUI().getViewer().getTree().notifyListeners(SWT.DefaultSelection, new Event());
		app.dispatch(50);
		assertEquals(3, page());

		app.click(app.gui.getTi_first());
		// The canvas menu entry uses the element that is still selected.
		app.canvasMenu("go to page");
		assertEquals(3, page());
	}

	@Test
	public void nextElementInReadingOrder() {
		StructifiedElement first = addElement(1, 0);
		StructifiedElement second = addElement(1, 1);
		StructifiedElement third = addElement(3, 0);
		app.controller.getTreeController().setSelection(first);
		app.click(app.gui.getTi_first());

		// Space selects the next element in reading order, which is on the same page, so the page
		// stays 1.
		app.key(0, ' ');
		assertSame(second, selected());
		assertEquals(1, page());
		app.click(app.controller.getTreeGUI().getGoNext());
		assertSame(third, selected());
		assertEquals(3, page());
	}

	@Test
	public void readingOrderStepFromAnotherPageFirstShowsTheSelectedElement() {
		addElement(1, 0);
		StructifiedElement second = addElement(1, 1);
		addElement(3, 0);
		app.controller.getTreeController().setSelection(second);
		app.click(app.gui.getTi_next());

		// The selected element is on page 1 while page 2 is shown. The first step only returns to
		// its page and keeps the selection.
		app.key(0, ' ');
		assertSame(second, selected());
		assertEquals(1, page());
	}

	@Test
	public void nextElementOfTheSameType() {
		StructifiedElement first = addElement(1, 0);
		StructifiedElement second = addElement(1, 1);
		StructifiedElement third = addElement(3, 0);
		// Only the second element changes type, so stepping by type from the first element skips
		// it.
		second.setTypeUnchecked("chapter");
		app.controller.getTreeController().setSelection(first);
		app.click(app.gui.getTi_first());

		// pressed in the tree: the tree does not handle the key itself (it would toggle the row off)
		Event ctrlSpace = new Event();
		ctrlSpace.stateMask = SWT.CTRL;
		ctrlSpace.keyCode = ' ';
		app.controller.getTreeGUI().getViewer().getTree().notifyListeners(SWT.KeyDown, ctrlSpace);
		// doit is false, which shows that the handler took the key.
		assertFalse(ctrlSpace.doit);
		assertSame(third, selected());
		assertEquals(3, page());
		// from the last one it wraps around to the first of the type
		app.click(app.controller.getTreeGUI().getGoStructButton());
		assertSame(first, selected());
		assertEquals(1, page());
	}

	@Test
	public void pageBoundsAreKept() {
		assertFalse(app.gui.getTi_first().getEnabled());
		assertFalse(app.gui.getTi_prev().getEnabled());
		app.key(SWT.CTRL, SWT.ARROW_LEFT);
		shiftWheel(-3);
		typePage("0");
		// Each way below page 1 keeps the document on page 1.
		clickThumbnail(0);
		assertEquals(1, page());

		app.click(app.gui.getTi_last());
		assertFalse(app.gui.getTi_next().getEnabled());
		assertFalse(app.gui.getTi_last().getEnabled());
		assertTrue(app.gui.getTi_first().getEnabled());
		app.key(SWT.CTRL, SWT.ARROW_RIGHT);
		shiftWheel(3);
		// Page 4 is beyond the last page and is ignored.
		typePage("4");
		assertEquals(3, page());
		assertEquals("[]", app.errors.toString());
	}
}
