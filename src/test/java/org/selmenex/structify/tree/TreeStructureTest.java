/*
 * Tests that drive the structure tree through its GUI: tool bar buttons, context menu entries, key
 * shortcuts and drag and drop. Each test reads back the resulting order, parents, labels, types
 * and widget states. Many tests first call labelAll so the root's children carry the labels "Aaa
 * Bbb" to "Ggg Hhh", and an order can then be checked as a list of labels. Tests share the app,
 * the UndoCache singleton and the app.errors list, and several tests end by asserting that this
 * list is still empty.
 */
package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Menu;
import org.junit.Test;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The structure tree edits: each run from the tree's tool bar, its context menu, keys or the Edit menu.
 */
public class TreeStructureTest extends TreeTestBase {

	/**
	 * Switching the structure source rebuilds the root's children from the same pages: eight line
	 * elements, then four block elements, and all three switch buttons stay enabled afterwards.
	 */
	@Test
	public void flatStructureFromLinesParagraphsOrBlocks() {
		// openDocument built it from the paragraphs: one element per paragraph, with its page and rectangle
		assertEquals(Arrays.asList(1, 1, 2, 2), Arrays.asList(child(0).getPageIndex(), child(1).getPageIndex(),
				child(2).getPageIndex(), child(3).getPageIndex()));
		assertEquals("Paragraph", child(0).getType());
		assertEquals(210, child(1).getTop());
		assertTrue(child(1).hasFilePointer());
		app.click(app.gui.getLineStruct());
		assertEquals(8, app.root().getChilds().size());
		assertEquals("Line", child(0).getType());
		app.click(app.gui.getBlockStruct());
		assertEquals(4, app.root().getChilds().size());
		assertEquals(20, child(0).getTop());
		assertTrue(app.gui.getLineStruct().getEnabled() && app.gui.getParStruct().getEnabled() && app.gui.getBlockStruct().getEnabled());
		// The error list's text is passed as the failure message, so a failing run shows what went
		// wrong during the switches.
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void treeSelectionSelectsOnCanvasAndFillsTheElementTabs() {
		// The title is set on the model before the selection, so the metadata table's first row
		// must already show it once the tree selection reaches the element tabs.
		child(1).getMetadata().addTitle("a title");
		app.selectInTree(child(1));
		assertEquals(Arrays.asList(child(1)), app.gui.getStructCanvas().getController().getSelection());
		MdField md = (MdField) app.gui.getDivMdTable().getElementAt(0);
		assertEquals("a title", md.getFieldValue());
		assertTrue(app.gui.getElementDataTable().getTable().getItemCount() > 0);
		// Move up is enabled here because child(1) has a sibling before it; for child(0) the
		// context menu test expects it disabled.
		assertTrue(app.controller.getTreeGUI().getDeleteButton().getEnabled());
		assertTrue(app.controller.getTreeGUI().getMoveUpButton().getEnabled());
	}

	@Test
	public void moveUpAndDownByToolBarAndContextMenu() throws Exception {
		labelAll();
		app.selectInTree(child(0));
		assertTrue(menuItem(shownTreeMenu(), "move down").isEnabled());
		treeMenu("move down");
		// Trace: move down on A swaps it with C; move up restores the order; two tool bar moves
		// down carry A past C and E; one move up puts it back between C and E.
		assertEquals(Arrays.asList("Ccc Ddd", "Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		treeMenu("move up");
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		assertEquals(Arrays.asList("Ccc Ddd", "Eee Fff", "Aaa Bbb", "Ggg Hhh"), labels(app.root()));
		app.click(app.controller.getTreeGUI().getMoveUpButton());
		assertEquals(Arrays.asList("Ccc Ddd", "Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// the reading order follows the tree
		assertEquals(3, child(1).getReadingOrder());
		// down from the last child of a parent into the next one: the old parent's row shows it no more
		dropOn(child(1), child(0), false);
		// After the drop, child(0) holds exactly one child, so moving that child down must leave
		// its parent through the end and land in the next root child.
		StructureTreeElement nested = child(0).getChild(0);
		app.selectInTree(nested);
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		assertSame(child(1), nested.getParent());
		assertEquals(0, tree().getItem(0).getItem(0).getItemCount());
	}

	@Test
	public void moveDownOnTheLastBranchOfTheTreeKeepsTheElement() throws Exception {
		// Dropping child(2) into child(3) leaves three root children, and the last one now has a
		// child, so the move down button is enabled even though there is no next branch.
		dropOn(child(2), child(3), false);
		StructureTreeElement last = child(2);
		app.selectInTree(last);
		assertTrue(app.controller.getTreeGUI().getMoveDownButton().getEnabled());
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		assertEquals(3, app.root().getChilds().size());
		assertSame(app.root(), last.getParent());
	}

	@Test
	public void movingTheFirstOrTheLastSiblingsTogetherKeepsTheirOrder() {
		labelAll();
		app.selectInTree(child(0), child(1));
		app.click(app.controller.getTreeGUI().getMoveUpButton());
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		app.selectInTree(child(2), child(3));
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
	}

	@Test
	public void oneHierarchyLevelUpMovesTheElementBehindItsParent() throws Exception {
		dropOn(child(1), child(0), false);
		StructureTreeElement nested = child(0).getChild(0);
		app.selectInTree(nested);
		// One level up puts the element at index 1, right after its former parent, which then has
		// no children left.
		app.click(app.controller.getTreeGUI().getHierarchyUpButton());
		assertSame(app.root(), nested.getParent());
		assertSame(nested, app.root().getChild(1));
		assertFalse(child(0).hasChilds());
	}

	@Test
	public void oneHierarchyLevelUpOnTheRootChangesNothing() {
		// The root has no parent, so one level up must leave it and its four children untouched.
		app.selectInTree(app.root());
		app.click(app.controller.getTreeGUI().getHierarchyUpButton());
		assertEquals(4, app.root().getChilds().size());
		assertEquals(null, app.root().getParent());
	}

	@Test
	public void dropOnItsOwnChildKeepsTheBranchInTheTree() throws Exception {
		dropOn(child(1), child(0), false);
		StructureTreeElement nested = child(0).getChild(0);
		StructureTreeElement parent = child(0);
		// an element without a type ("n/a") may go anywhere, but not into its own branch
		app.selectInTree(parent);
		treeMenu("clean type");
		// With child(1) already inside child(0), dropping the now untyped parent onto its own
		// child is refused, so three root children remain.
		dropOn(parent, nested, false);
		assertSame(app.root(), parent.getParent());
		assertSame(parent, nested.getParent());
		assertEquals(3, app.root().getChilds().size());
	}

	@Test
	public void dragAndDropReparentsAndReorders() throws Exception {
		labelAll();
		// on a target: the element becomes its last child
		dropOn(child(2), child(0), false);
		assertEquals(Arrays.asList("Eee Fff"), labels(child(0)));
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Ggg Hhh"), labels(app.root()));
		// just above a target: the element goes before it, among the target's siblings
		dropOn(child(2), child(1), true);
		assertEquals(Arrays.asList("Aaa Bbb", "Ggg Hhh", "Ccc Ddd"), labels(app.root()));
		assertEquals(2, UndoCache.getInstance().getUndoActions().size());
		// the reading order follows the tree
		assertEquals(4, child(1).getReadingOrder());
	}

	@Test
	public void copyCutAndPasteByKeys() {
		labelAll();
		app.selectInTree(child(0));
		key(SWT.CTRL, 'c');
		app.selectInTree(child(2));
		// Paste inserts before the selected element: A is copied and pasted in front of E at index
		// 2, and the copy gets its own id.
		key(SWT.CTRL, 'v');
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		assertNotEquals(child(0).getId(), child(2).getId());
		app.selectInTree(child(4));
		// Cut of G at index 4, then paste on the first element, moves G to the front.
		key(SWT.CTRL, 'x');
		app.selectInTree(child(0));
		key(SWT.CTRL, 'v');
		assertEquals(Arrays.asList("Ggg Hhh", "Aaa Bbb", "Ccc Ddd", "Aaa Bbb", "Eee Fff"), labels(app.root()));
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void pasteOfTextThatIsNoElementListChangesNothing() {
		labelAll();
		// The clipboard holds only plain text, so paste finds no element list and must change
		// nothing and log no error.
		app.controller.getTreeController().getClipboard().setContents(new Object[] { "some text" },
				new Transfer[] { TextTransfer.getInstance() });
		app.selectInTree(child(0));
		key(SWT.CTRL, 'v');
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void expandAndCollapseAllOrOneNode() throws Exception {
		dropOn(child(1), child(0), false);
		app.selectInTree(child(1));
		// Collapse all works with a child selected, and afterwards child(0) is checked as the
		// collapsed node.
		app.click(app.controller.getTreeGUI().getCollapseAllButton());
		assertFalse(app.controller.getTreeController().getViewer().getExpandedState(child(0)));
		app.click(app.controller.getTreeGUI().getExpandAllButton());
		assertTrue(app.controller.getTreeController().getViewer().getExpandedState(child(0)));
		app.selectInTree(child(0));
		treeMenu("collapse");
		assertFalse(app.controller.getTreeController().getViewer().getExpandedState(child(0)));
		// Once the node is collapsed, the collapse entry is disabled.
		assertFalse(menuItem(shownTreeMenu(), "collapse").isEnabled());
		treeMenu("expand");
		assertTrue(app.controller.getTreeController().getViewer().getExpandedState(child(0)));
	}

	@Test
	public void selectParent() throws Exception {
		dropOn(child(1), child(0), false);
		app.selectInTree(child(0).getChild(0));
		// Select parent replaces the tree selection with the nested element's parent only.
		treeMenu("select parent");
		assertEquals(Arrays.asList(child(0)), app.treeSelection());
	}

	@Test
	public void splitParentHere() throws Exception {
		labelAll();
		dropOn(child(1), child(0), false);
		dropOn(child(1), child(0), false);
		// Trace: C and then E are dropped into A, so A holds C and E and the root holds A and G; E
		// is the second child.
		StructureTreeElement second = child(0).getChild(1);
		app.selectInTree(second);
		treeMenu("split parent here");
		// Splitting at E leaves C in A and creates a new root element at index 1, holding E, with
		// A's type.
		assertEquals(Arrays.asList("Ccc Ddd"), labels(child(0)));
		assertSame(second, child(1).getChild(0));
		assertEquals(child(0).getType(), child(1).getType());
		// the split element keeps its type
		assertEquals("Paragraph", second.getType());
	}

	@Test
	public void editTheLabelWithTextOrTagCombo() {
		app.controller.getTreeController().getViewer().editElement(child(0), 1);
		// Column 1 is the label column; a plain type gets a text editor.
		enterText(tree(), "my label");
		assertEquals("my label", child(0).getLabel());
		// a type with a tag list gets the tag combo (StructifyComboBox)
		app.selectInTree(child(1));
		// Ctrl+0 sets the TITLE_SECTION type, whose tag list makes the label editor a combo.
		key(SWT.CTRL, '0');
		assertEquals("TITLE_SECTION", child(1).getType());
		app.controller.getTreeController().getViewer().editElement(child(1), 1);
		chooseInCombo(tree(), "Preface");
		assertEquals("Preface", child(1).getLabel());
		// the combo opens on the element's tag
		app.controller.getTreeController().getViewer().editElement(child(1), 1);
		// Events are dispatched so the combo editor is open before its text is read.
		app.dispatch(100);
		assertEquals("Preface", cellEditor(tree(), CCombo.class).getText());
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void labelFromOCR() throws Exception {
		app.selectInTree(child(1));
		// Fetching OCR for one element fills only its label; the other three stay empty.
		treeMenu("fetch OCR");
		assertEquals(Arrays.asList("", "Ccc Ddd", "", ""), labels(app.root()));
		// one fetch, one undo step
		assertEquals(1, UndoCache.getInstance().getUndoActions().size());
		// The bulk entry fills every Paragraph element from OCR.
		treeMenu("fetch OCR for all Paragraph");
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// a parent: the text of its children once, then its own
		dropOn(child(1), child(0), false);
		app.selectInTree(child(0));
		treeMenu("fetch OCR");
		// The parent's label is its child's text followed by its own.
		assertEquals("Ccc Ddd Aaa Bbb", labels(app.root()).get(0));
	}

	@Test
	public void contextMenuOffersTheElementsActions() {
		// The first root child has no sibling above it, so move up is disabled, and split parent
		// here is disabled as well.
		app.selectInTree(child(0));
		Menu menu = shownTreeMenu();
		assertTrue(menuItem(menu, "set new type", "§contents", "heading (CTRL+1)").isEnabled());
		assertTrue(menuItem(menu, "set new tag", "§paratextTags", "Preface").isEnabled());
		assertFalse(menuItem(menu, "move up").isEnabled());
		assertFalse(menuItem(menu, "split parent here").isEnabled());
		assertTrue(menuItem(menu, "delete").isEnabled());
		// the menu is rebuilt for each selection
		app.selectInTree(app.root());
		menu = shownTreeMenu();
		assertFalse(menuItem(menu, "set new type").isEnabled());
		assertFalse(menuItem(menu, "delete").isEnabled());
	}
}
