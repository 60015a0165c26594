/*
 * Drives split, merge, reading-order sort, and undo and redo on the canvas of the running window,
 * and checks the resulting rectangles, the tree order and the canvas controller's element list.
 * The assertions fix the page geometry: BLOCKS[0] spans x 20 to 580 and y 20 to 300, BLOCKS[1] has
 * the same x range and spans y 320 to 600, and BLOCKS[2] ends at y 880. Undo and redo often bring
 * back copies rather than the same objects. For that reason the tests reread elements from the
 * tree, or compare rectangle lists built by rects, instead of holding on to old references.
 */
package org.selmenex.structify.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.IUndoAction;
import org.selmenex.structify.model.beans.undoActions.UndoPageReadingOrder;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** the rules the canvas edits rest on: merge and split geometry, reading-order sort, undo and redo */
public class CanvasRulesTest extends CanvasTestBase {

	/**
	 * The split gesture is a Ctrl+Shift press and release of button 1 at one point, with no
	 * movement in between. Where it cuts depends on where p lies relative to the selected element.
	 */
	private void splitAt(Point p) {
		app.mouse(SWT.MouseDown, 1, SWT.CTRL | SWT.SHIFT, p);
		app.mouse(SWT.MouseUp, 1, SWT.CTRL | SWT.SHIFT, p);
	}

	/**
	 * Collects the rectangles in tree order, so geometry can be compared after undo or redo has
	 * replaced the elements by copies. Every element must be a StructifiedElement, or the cast
	 * fails.
	 */
	private List<Rectangle> rects(List<StructureTreeElement> elems) {
		List<Rectangle> result = new ArrayList<Rectangle>();
		for (StructureTreeElement e : elems) {
			result.add(((StructifiedElement) e).getRect());
		}
		return result;
	}

	/**
	 * Returns the newest recorded undo action; an empty undo stack makes the index invalid.
	 */
	private IUndoAction lastUndoAction() {
		return UndoCache.getInstance().getUndoActions().get(undoCount() - 1);
	}

	@Test
	public void mergeTakesTheUnionIntoTheFirstInReadingOrderAndRefusesMixedSelections() {
		// c is added before a and b, so the root's order is c, a, b. Merging b (y 320 to 600) with
		// c (down to 880) keeps c, the first of the two, and gives it the union (20, 320, 560,
		// 560); b leaves both the tree and the controller.
		StructifiedElement c = addElement(app.root(), 2);
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		app.selectInTree(b, c);
		app.click(app.gui.getTi_merge());
		assertEquals(Arrays.asList(c, a), app.root().getChilds());
		assertEquals(new Rectangle(20, 320, 560, 560), c.getRect());
		assertFalse(canvasController().getAllStructuralElements().contains(b));
		// The controller's element with c's ID must carry the same rectangle, so the controller's
		// list stays in step with the tree.
		assertEquals(c.getRect(), ((StructifiedElement) canvasController().getStructuralElementByID(c.getID())).getRect());

		// containers (no rectangles) of one type: the children of the others move into the first
		StructifiedElement art1 = addArticle();
		StructifiedElement child1 = addElement(art1, 0);
		StructifiedElement art2 = addArticle();
		StructifiedElement child2 = addElement(art2, 1);
		app.selectInTree(art1, art2);
		app.click(app.gui.getTi_merge());
		assertEquals(3, app.root().getChilds().size());
		// The root now holds c, a and the merged article at index 2, which keeps child1 and then
		// child2; they are compared by ID.
		StructifiedElement merged = (StructifiedElement) app.root().getChilds().get(2);
		assertEquals(Arrays.asList(child1.getID(), child2.getID()),
				Arrays.asList(merged.getChilds().get(0).getId(), merged.getChilds().get(1).getId()));

		// an element with a rectangle and a container: nothing is merged
		app.selectInTree(a, merged);
		app.click(app.gui.getTi_merge());
		assertEquals(3, app.root().getChilds().size());
		assertEquals(BLOCKS[0], a.getRect());
		// The refusal is reported only through the collected messages; if the expected one is
		// missing, the assertion prints them all.
		assertTrue(messages.toString(), messages.stream().anyMatch(m -> m.startsWith("union of selected elements not allowed!")));
		// undo and redo of the container merge put copies into the tree: a click on the canvas selects them
		app.key(SWT.CTRL, 'z');
		// The undo takes back the container merge. The element now at index 0 of the root covers
		// BLOCKS[2], and a click there must select that element rather than a stale object.
		clickCanvas(centre(BLOCKS[2]));
		assertEquals(Arrays.asList(app.root().getChilds().get(0)), app.treeSelection());
		app.key(SWT.CTRL, 'y');
		clickCanvas(centre(BLOCKS[2]));
		assertEquals(Arrays.asList(app.root().getChilds().get(0)), app.treeSelection());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void splitIsHorizontalInsideAndVerticalAboveOrBelow() {
		StructifiedElement a = addElement(app.root(), 0);
		// a is BLOCKS[0], (20, 20, 560, 280). A split inside it near y 160 cuts it across: with y
		// = 160, a becomes (20, 20, 560, 140) and the new lower part becomes (20, 165, 560, 135),
		// leaving a gap of 5. The tolerance of 2 allows for rounding between screen and page.
		clickCanvas(centre(a.getRect()));
		splitAt(onCanvas(100, 160));
		StructifiedElement lower = (StructifiedElement) app.root().getChilds().get(1);
		int y = a.getBottom();
		assertEquals(160, y, 2);
		assertEquals(new Rectangle(20, 20, 560, y - 20), a.getRect());
		assertEquals(new Rectangle(20, y + 5, 560, 300 - y - 5), lower.getRect());
		assertTrue(canvasController().getAllStructuralElements().contains(lower));

		// below the selected element, within its width: a vertical split at the mouse x
		splitAt(onCanvas(200, 310));
		// The test expects the lower part to be the one split, so the selection must have passed
		// to it. With y = 160 and x = 200, lower becomes (20, 165, 180, 135) and right becomes
		// (205, 165, 375, 135), again 5 apart.
		StructifiedElement right = (StructifiedElement) app.root().getChilds().get(2);
		int x = lower.getRight();
		assertEquals(200, x, 2);
		assertEquals(new Rectangle(20, y + 5, x - 20, 300 - y - 5), lower.getRect());
		assertEquals(new Rectangle(x + 5, y + 5, 580 - x - 5, 300 - y - 5), right.getRect());

		// above and beside it: no split
		splitAt(onCanvas(590, 10));
		// Page point (590, 10) lies right of x 580 and above the selected part, so the child count
		// stays at 3.
		assertEquals(3, app.root().getChilds().size());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void sortOrdersTheChildrenOfContainersOnly() {
		// highOnRoot lies above lowOnRoot, yet the root keeps its insertion order. The article's
		// children, added as bottom, top, middle, are put into top-down order.
		StructifiedElement lowOnRoot = addElement(app.root(), 2);
		StructifiedElement article = addArticle();
		StructifiedElement bottom = addElement(article, 2);
		StructifiedElement top = addElement(article, 0);
		StructifiedElement middle = addElement(article, 1);
		StructifiedElement highOnRoot = addElement(app.root(), 0);
		app.click(app.gui.getTi_sortCurrentPageStructs());
		assertEquals(Arrays.asList(top, middle, bottom), article.getChilds());
		assertEquals(Arrays.asList(lowOnRoot, article, highOnRoot), app.root().getChilds());
		// an order that is right already records nothing
		int actions = undoCount();
		app.click(app.gui.getTi_sortCurrentPageStructs());
		assertEquals(actions, undoCount());
	}

	@Test
	public void sortOfALongSiblingList() {
		// forty paragraphs of one column in an article, in a mixed order
		StructifiedElement article = addArticle();
		List<StructureTreeElement> topDown = new ArrayList<StructureTreeElement>();
		// The tops are 20 + (i * 17 % 40) * 14. Since 17 and 40 share no factor, i * 17 % 40 takes
		// each value from 0 to 39 exactly once, so all forty tops differ and lie 14 apart with a
		// height of 10. For example, i = 1 gives 258, i = 2 gives 496 and i = 3 gives 174. The x
		// values of 20 to 22 keep the paragraphs in one column.
		for (int i = 0; i < 40; i++) {
			StructifiedElement paragraph = new StructifiedElement(article.getChildDescriptions());
			paragraph.setRectangle(new Rectangle(20 + i % 3, 20 + (i * 17 % 40) * 14, 500, 10));
			paragraph.setPageIndex(1);
			paragraph.setHasFilePointer(true);
			article.addChild(paragraph);
			topDown.add(paragraph);
		}
		// Because the tops are distinct, the expected order is unique.
		topDown.sort((s1, s2) -> Integer.compare(s1.getTop(), s2.getTop()));
		app.click(app.gui.getTi_sortCurrentPageStructs());
		assertEquals(topDown, article.getChilds());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void undoAndRedoOfMoveResizeAndFetchRectangle() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		clickCanvas(centre(b.getRect()));
		// BLOCKS[1], (20, 320, 560, 280), has its centre at (300, 460), so the drag moves b by 40
		// by 20 page pixels. The final undo leaves b on BLOCKS[1] for the next part.
		drag(0, centre(b.getRect()), onCanvas(300 + 40, 460 + 20));
		Rectangle moved = b.getRect();
		assertNotEquals(BLOCKS[1], moved);
		app.key(SWT.CTRL, 'z');
		assertEquals(BLOCKS[1], b.getRect());
		app.key(SWT.CTRL, 'y');
		assertEquals(moved, b.getRect());
		app.key(SWT.CTRL, 'z');

		// a resize with the neighbour following: undo steps back the element, then its neighbour
		app.click(app.gui.getTi_resizeSurroundingElementsItem());
		clickCanvas(centre(a.getRect()));
		// (300, 300) is the middle of a's bottom edge. The drag moves it down 40 and b follows,
		// and the first undo restores only a, leaving b where it followed to.
		drag(0, onCanvas(300, 300), onCanvas(300, 340));
		Rectangle resizedA = a.getRect();
		Rectangle followedB = b.getRect();
		assertNotEquals(BLOCKS[0], resizedA);
		assertNotEquals(BLOCKS[1], followedB);
		app.click(app.gui.getUndoToolItem());
		assertEquals(BLOCKS[0], a.getRect());
		assertEquals(followedB, b.getRect());
		// the neighbour followed the four steps of the drag and its end, one undo step each
		for (int i = 0; i < 5; i++) {
			app.click(app.gui.getUndoToolItem());
		}
		assertEquals(BLOCKS[1], b.getRect());
		// Clicking the toggle again switches the resizing of surrounding elements off before the
		// candidate part.
		app.click(app.gui.getTi_resizeSurroundingElementsItem());

		// fetch Rectangle
		app.click(app.gui.getTi_lines());
		app.click(app.gui.getTi_structureSelection());
		app.selectInTree(a);
		// Two clicks on the same line narrow the candidate from its block to the line, which is
		// then fetched into a. Undo and redo switch a between BLOCKS[0] and that line.
		clickCanvas(centre(LINES[0][0]));
		clickCanvas(centre(LINES[0][0]));
		app.canvasMenu("fetch Rectangle");
		assertEquals(LINES[0][0], a.getRect());
		app.click(app.gui.getUndoToolItem());
		assertEquals(BLOCKS[0], a.getRect());
		app.click(app.gui.getRedoToolItem());
		assertEquals(LINES[0][0], a.getRect());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void undoAndRedoOfCreateDeleteSplitAndMerge() {
		StructifiedElement a = addElement(app.root(), 0);
		StructifiedElement b = addElement(app.root(), 1);
		// Adding an element records a create action, so one undo removes b from the tree and the
		// controller. Redo brings back an element with b's rectangle, which the test then reads
		// anew from the tree.
		app.key(SWT.CTRL, 'z');
		assertEquals(Arrays.asList(a), app.root().getChilds());
		assertEquals(1, canvasController().getAllStructuralElements().size());
		app.key(SWT.CTRL, 'y');
		assertEquals(Arrays.asList(BLOCKS[0], BLOCKS[1]), rects(app.root().getChilds()));
		assertEquals(2, canvasController().getAllStructuralElements().size());
		b = (StructifiedElement) app.root().getChilds().get(1);

		clickCanvas(centre(a.getRect()));
		app.key(0, SWT.DEL);
		assertEquals(Arrays.asList(BLOCKS[1]), rects(app.root().getChilds()));
		app.key(SWT.CTRL, 'z');
		assertEquals(Arrays.asList(BLOCKS[0], BLOCKS[1]), rects(app.root().getChilds()));
		app.key(SWT.CTRL, 'y');
		assertEquals(Arrays.asList(BLOCKS[1]), rects(app.root().getChilds()));
		app.key(SWT.CTRL, 'z');
		// After the delete is undone, a is a new object too, so it is read again before the split.
		a = (StructifiedElement) app.root().getChilds().get(0);

		clickCanvas(centre(a.getRect()));
		app.mouse(SWT.MouseDown, 1, SWT.CTRL | SWT.SHIFT, onCanvas(100, 160));
		app.mouse(SWT.MouseUp, 1, SWT.CTRL | SWT.SHIFT, onCanvas(100, 160));
		// The split at page (100, 160) adds a third child. After redo, the rectangles must match
		// those taken right after the split, and the closing undo returns to two blocks for the
		// merge.
		List<Rectangle> split = rects(app.root().getChilds());
		assertEquals(3, split.size());
		app.key(SWT.CTRL, 'z');
		assertEquals(Arrays.asList(BLOCKS[0], BLOCKS[1]), rects(app.root().getChilds()));
		assertEquals(2, canvasController().getAllStructuralElements().size());
		app.key(SWT.CTRL, 'y');
		assertEquals(split, rects(app.root().getChilds()));
		app.key(SWT.CTRL, 'z');

		app.selectInTree(app.root().getChilds().get(0), app.root().getChilds().get(1));
		app.click(app.gui.getTi_merge());
		// Merging the two blocks (y 20 to 300 and y 320 to 600) gives their union (20, 20, 560,
		// 580). The controller's count follows each undo and redo.
		assertEquals(Arrays.asList(new Rectangle(20, 20, 560, 580)), rects(app.root().getChilds()));
		app.key(SWT.CTRL, 'z');
		assertEquals(Arrays.asList(BLOCKS[0], BLOCKS[1]), rects(app.root().getChilds()));
		assertEquals(2, canvasController().getAllStructuralElements().size());
		app.key(SWT.CTRL, 'y');
		assertEquals(Arrays.asList(new Rectangle(20, 20, 560, 580)), rects(app.root().getChilds()));
		assertEquals(1, canvasController().getAllStructuralElements().size());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void undoAndRedoOfRectangleFlagAndReadingOrder() {
		StructifiedElement a = addElement(app.root(), 0);
		clickCanvas(centre(a.getRect()));
		// F2 and "set rectangle" each record one action, and undo and redo flip the file-pointer
		// flag back and forth.
		app.key(0, SWT.F2);
		assertFalse(a.hasFilePointer());
		app.key(SWT.CTRL, 'z');
		assertTrue(a.hasFilePointer());
		app.key(SWT.CTRL, 'y');
		assertFalse(a.hasFilePointer());
		app.canvasMenu("set rectangle");
		assertTrue(a.hasFilePointer());
		app.key(SWT.CTRL, 'z');
		assertFalse(a.hasFilePointer());
		app.key(SWT.CTRL, 'y');
		assertTrue(a.hasFilePointer());

		StructifiedElement article = addArticle();
		StructifiedElement bottom = addElement(article, 2);
		StructifiedElement top = addElement(article, 0);
		StructifiedElement middle = addElement(article, 1);
		// The sort is recorded as a single UndoPageReadingOrder action, and undoing it restores
		// the insertion order bottom, top, middle.
		app.click(app.gui.getTi_sortCurrentPageStructs());
		assertEquals(UndoPageReadingOrder.class, lastUndoAction().getClass());
		app.key(SWT.CTRL, 'z');
		assertEquals(Arrays.asList(bottom, top, middle), article.getChilds());
		app.key(SWT.CTRL, 'y');
		assertEquals(Arrays.asList(top, middle, bottom), article.getChilds());
		assertEquals("[]", app.errors.toString());
	}
}
