/*
 * Drives the running window through simulated clicks, drags and key presses on the canvas, and
 * checks what each gesture leaves in the structure tree, the canvas controller's selection and
 * modes, the candidate OCR areas and the undo stack. Elements come from addElement of the base
 * class. As the assertions here expect, the element added with index i takes the rectangle
 * BLOCKS[i]. Positions are given in page coordinates and turned into screen points by onCanvas and
 * centre. Most tests end by requiring an empty error list, so an exception logged during a gesture
 * fails the test even when the geometry comes out right.
 */
package org.selmenex.structify.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoCreateElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** Editing on the canvas of the running window (split, merge and sort: CanvasRulesTest) */
public class CanvasEditingTest extends CanvasTestBase {

	@Test
	public void selectToggleAndSurround() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		// A plain click selects only the element under the mouse. The canvas selection is mirrored
		// into the tree selection, which is why both sizes are checked after the Ctrl+click.
		clickCanvas(centre(a.getRect()));
		assertEquals(Arrays.asList(a), app.treeSelection());
		clickCanvas(SWT.CTRL, centre(b.getRect()));
		assertEquals(2, canvasController().getSelection().size());
		assertEquals(2, app.treeSelection().size());
		// A second Ctrl+click on an element that is already selected drops it again, leaving b
		// alone.
		clickCanvas(SWT.CTRL, centre(a.getRect()));
		assertEquals(Arrays.asList(b), app.treeSelection());
		// Alt+click leaves the tree selection as it was and instead puts a into the canvas's list
		// of surround elements.
		clickCanvas(SWT.ALT, centre(a.getRect()));
		assertEquals(Arrays.asList(b), app.treeSelection());
		assertEquals(Arrays.asList(a), app.canvasGui().getSurroundElements());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void candidatesAndRubberBands() {
		showBlocks();
		app.click(app.gui.getTi_lines());
		// Two clicks on the same point drill down. The first offers the block BLOCKS[0] that holds
		// the first line, and the second replaces it by that line alone and fills the OCR data
		// table.
		Point inLine = centre(LINES[0][0]);
		clickCanvas(inLine);
		assertEquals(BLOCKS[0], app.canvasGui().getCandidates().get(0).rectangle);
		clickCanvas(inLine);
		assertEquals(1, app.canvasGui().getCandidates().size());
		assertEquals(LINES[0][0], app.canvasGui().getCandidates().get(0).rectangle);
		assertTrue(app.gui.getOcrElementDataTable().getTable().getItemCount() > 0);

		// Ctrl+drag from an empty spot with the structures shown selects the elements it touches
		canvasController().clearCandidates();
		StructifiedElement a = addElement(app.root(), 1);
		StructifiedElement b = addElement(app.root(), 2);
		// No element lies on BLOCKS[0] here. The band from page y 310 to 895 covers the elements
		// on BLOCKS[1] (y 320 to 600) and BLOCKS[2], and span-rectangle mode must end with the
		// release.
		drag(SWT.CTRL, onCanvas(5, 310), onCanvas(595, 895));
		assertEquals(Arrays.asList(a, b), app.treeSelection());
		assertFalse(app.canvasGui().isSpanRectMode());

		// with the structures hidden it picks the OCR areas of the visible layers
		app.click(app.gui.getTi_structure());
		// With the structures hidden, the same gesture over the top of the page selects no
		// elements but turns the visible OCR areas inside the band into candidates; three are
		// expected.
		drag(SWT.CTRL, onCanvas(5, 5), onCanvas(595, 305));
		assertEquals(3, app.canvasGui().getCandidates().size());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void panByDraggingAnEmptySpot() {
		// No elements exist in this test, so the press lands on an empty spot and a plain drag
		// pans. The pan point moves by the same screen delta of 40 by 24 pixels, and sliding mode
		// ends with the release.
		Point pan = app.canvasGui().getPanPoint();
		drag(0, onCanvas(5, 310), new Point(onCanvas(5, 310).x + 40, onCanvas(5, 310).y + 24));
		assertEquals(new Point(pan.x + 40, pan.y + 24), app.canvasGui().getPanPoint());
		assertFalse(canvasController().isSlidingMode());
	}

	@Test
	public void createFromCandidatesOrAsDefaultBox() {
		showBlocks();
		// With no elements yet, the two clicks make BLOCKS[0] and BLOCKS[1] candidates. Adding to
		// the root then creates one child whose rectangle is their union, registers it with the
		// controller and clears the candidates.
		clickCanvas(centre(BLOCKS[0]));
		clickCanvas(centre(BLOCKS[1]));
		app.selectInTree(app.root());
		app.click(app.gui.getMainAddMenuItem());
		StructifiedElement fromCandidates = (StructifiedElement) app.root().getChilds().get(0);
		assertEquals(BLOCKS[0].union(BLOCKS[1]), fromCandidates.getRect());
		assertTrue(fromCandidates.hasFilePointer());
		assertTrue(canvasController().getAllStructuralElements().contains(fromCandidates));
		assertTrue(app.canvasGui().getCandidates().isEmpty());

		// "+" on the canvas: a child of the tree selection with the default box of 300 x 150 screen pixels
		StructifiedElement article = addArticle();
		app.selectInTree(article);
		app.key(0, '+');
		StructifiedElement box = (StructifiedElement) article.getChilds().get(0);
		// The default size is given in screen pixels and divided by the scale with truncation: at
		// a scale of 0.5 the box becomes 600 by 300 page pixels.
		assertEquals((int) (300 / scale()), box.getWidth());
		assertEquals((int) (150 / scale()), box.getHeight());
		assertEquals(1, box.getPageIndex());
		// The creation must be the newest undo action, found at index undoCount() - 1.
		assertEquals(UndoCreateElement.class, UndoCache.getInstance().getUndoActions().get(undoCount() - 1).getClass());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void moveTheSelectedElement() {
		StructifiedElement a = addElement(app.root(), 1);
		clickCanvas(centre(a.getRect()));
		Point from = centre(a.getRect());
		// The screen delta is the page delta of 40 by 20 times the scale, so at a scale of 0.5 the
		// mouse moves 20 by 10 pixels. The tolerance of 5 absorbs the rounding of the steps.
		int dx = (int) Math.round(40 * scale());
		int dy = (int) Math.round(20 * scale());
		drag(0, from, new Point(from.x + dx, from.y + dy));
		Rectangle moved = a.getRect();
		assertEquals(BLOCKS[1].width, moved.width);
		assertEquals(BLOCKS[1].height, moved.height);
		// each step moves by the whole page pixels of its screen delta
		assertEquals(BLOCKS[1].x + 40, moved.x, 5);
		assertEquals(BLOCKS[1].y + 20, moved.y, 5);
		assertFalse(canvasController().isMovingMode());
	}

	@Test
	public void undoOfAMoveOfAnElementPressedOutsideTheSelection() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		Rectangle before = b.getRect();
		clickCanvas(centre(a.getRect()));
		Point from = centre(b.getRect());
		// The press lands on b, which is not selected. The drag moves b, makes it the only
		// selection and leaves a where it was, and one undo then puts b back to its rectangle from
		// before the drag.
		drag(0, from, new Point(from.x + 40, from.y + 20));
		assertEquals(Arrays.asList(b), app.treeSelection());
		assertTrue(b.getRect().x > before.x);
		app.key(SWT.CTRL, 'z');
		assertEquals(before, b.getRect());
		assertEquals(BLOCKS[0], a.getRect());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void resizeByTheCorner() {
		StructifiedElement a = addElement(app.root(), 1);
		clickCanvas(centre(a.getRect()));
		// Pressing the bottom-right corner of the selected element and dragging it by 30 by 40
		// page pixels moves only the right and bottom edges. The width field must keep up with the
		// edges, and resize mode must end with the release.
		Point corner = onCanvas(a.getRight(), a.getBottom());
		drag(0, corner, onCanvas(a.getRight() + 30, a.getBottom() + 40));
		assertEquals(BLOCKS[1].x, a.getLeft());
		assertEquals(BLOCKS[1].y, a.getTop());
		assertEquals(BLOCKS[1].x + BLOCKS[1].width + 30, a.getRight(), 3);
		assertEquals(BLOCKS[1].y + BLOCKS[1].height + 40, a.getBottom(), 3);
		assertEquals(a.getRight() - a.getLeft(), a.getWidth());
		assertFalse(canvasController().isResizeMode());
	}

	@Test
	public void resizeSurroundingElementsToo() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		// With this toggle on, selecting a marks its neighbour b as a surround element.
		app.click(app.gui.getTi_resizeSurroundingElementsItem());
		assertTrue(canvasController().isResizeSurroundedElementsMode());
		clickCanvas(centre(a.getRect()));
		assertEquals(Arrays.asList(b), app.canvasGui().getSurroundElements());
		// The press is at the middle of a's bottom edge, at y 300, so moving it down 50 page
		// pixels puts the bottom near 350 and b's top at 370.
		Point border = onCanvas(a.getLeft() + a.getWidth() / 2, a.getBottom());
		drag(0, border, onCanvas(a.getLeft() + a.getWidth() / 2, a.getBottom() + 50));
		assertEquals(350, a.getBottom(), 3);
		// the neighbour keeps its distance of 20 and its bottom
		assertEquals(a.getBottom() + 20, b.getTop());
		assertEquals(600, b.getBottom());
	}

	@Test
	public void deleteWithTheDeleteKey() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		// Delete removes the selected element from the tree and from the controller's list of
		// structural elements, and leaves a untouched.
		clickCanvas(centre(b.getRect()));
		app.key(0, SWT.DEL);
		assertEquals(Arrays.asList(a), app.root().getChilds());
		assertFalse(canvasController().getAllStructuralElements().contains(b));
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void nudgeWithTheArrowKeys() {
		StructifiedElement a = addElement(app.root(), 1);
		clickCanvas(centre(a.getRect()));
		// Each arrow press moves the selected element by 5 page pixels without changing its size:
		// down adds 5 to y, and left takes 5 from x.
		app.key(0, SWT.ARROW_DOWN);
		app.key(0, SWT.ARROW_LEFT);
		assertEquals(new Rectangle(BLOCKS[1].x - 5, BLOCKS[1].y + 5, BLOCKS[1].width, BLOCKS[1].height), a.getRect());
		// with Ctrl the arrow keys zoom or turn the page
		app.key(SWT.CTRL, SWT.ARROW_UP);
		// Ctrl+Up must not move the element, so its top stays at the nudged value.
		assertEquals(BLOCKS[1].y + 5, a.getTop());
	}

	@Test
	public void fetchTheRectangleOfTheCandidates() {
		StructifiedElement a = addElement(app.root(), 0);
		app.click(app.gui.getTi_lines());
		// with the structure selection off, clicks pick OCR areas and leave the tree selection alone
		app.click(app.gui.getTi_structureSelection());
		app.selectInTree(a);
		// As in candidatesAndRubberBands, the second click on the same point narrows the candidate
		// from its block to the line LINES[0][1]. The menu entry then copies that rectangle into
		// the element selected in the tree and clears the candidates.
		clickCanvas(centre(LINES[0][1]));
		clickCanvas(centre(LINES[0][1]));
		app.canvasMenu("fetch Rectangle");
		assertEquals(LINES[0][1], a.getRect());
		assertTrue(app.canvasGui().getCandidates().isEmpty());
	}

	@Test
	public void giveAndRemoveTheRectangle() {
		StructifiedElement a = addElement(app.root(), 0);
		clickCanvas(centre(a.getRect()));
		// F2 takes the rectangle away (no file pointer, not drawn) but keeps its geometry, so "set
		// rectangle" brings back the very rectangle BLOCKS[0].
		app.key(0, SWT.F2);
		assertFalse(a.hasFilePointer());
		assertFalse(a.isDrawn());
		app.canvasMenu("set rectangle");
		assertTrue(a.hasFilePointer());
		assertEquals(BLOCKS[0], a.getRect());
	}

	@Test
	public void selectAllOnThePageAndExtend() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		StructifiedElement c = addElement(app.root(), 2);
		clickCanvas(centre(a.getRect()));
		// After a click on a, Shift+Space extends the selection to a and b but leaves c out;
		// Ctrl+A then selects all three.
		app.key(SWT.SHIFT, ' ');
		assertEquals(Arrays.asList(a, b), app.treeSelection());
		clickCanvas(centre(c.getRect()));
		app.key(SWT.CTRL, 'a');
		assertEquals(3, app.treeSelection().size());
		assertTrue(app.treeSelection().containsAll(Arrays.<StructureTreeElement> asList(a, b, c)));
	}
}
