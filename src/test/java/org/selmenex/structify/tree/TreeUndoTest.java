/*
 * Performs tree edits through keys, menus, toolbar buttons and drag and drop, then steps back with
 * Ctrl+Z and forward with Ctrl+Y. After each step it checks types, labels, the order of labels
 * under the root, parents and element ids. The last test writes a copy of the default description
 * whose key bindings use other spellings, loads it, and presses key combinations to see which ones
 * change the selected element's type.
 */
package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The rules the tree edits rest on: undo (Ctrl+Z) and redo (Ctrl+Y) of each kind of action they record, and
 * the parsing of a description's key bindings by the GlobalKeyListener.
 */
public class TreeUndoTest extends TreeTestBase {

	private void undo() {
		key(SWT.CTRL, 'z');
	}

	private void redo() {
		key(SWT.CTRL, 'y');
	}

	@Test
	public void undoAndRedoOfTypesAndLabels() {
		app.selectInTree(child(0));
		key(SWT.CTRL, '1');
		app.selectInTree(child(0));
		treeMenu("clean type");
		app.selectInTree(child(1));
		treeMenu("fetch OCR");
		// Four actions are now recorded: the hot-key type, the clean, the OCR label fetch and the
		// tag, and the undos below take them back newest first.
		treeMenu("set new tag", "§paratextTags", "Index");
		assertEquals(Arrays.asList("n/a", "Index"), Arrays.asList(child(0).getType(), child(1).getLabel()));

		undo();
		// Undoing the tag brings back the label that the OCR fetch had set.
		assertEquals("Ccc Ddd", labels(app.root()).get(1));
		undo();
		assertEquals("", child(1).getLabel());
		undo();
		assertEquals("heading", child(0).getType());
		undo();
		assertEquals("Paragraph", child(0).getType());

		// The first redo reapplies the hot-key type and the second reapplies the clean.
		redo();
		redo();
		assertEquals("n/a", child(0).getType());
		redo();
		redo();
		assertEquals("Index", child(1).getLabel());
	}

	@Test
	public void undoAndRedoOfMovesInTheTree() throws Exception {
		labelAll();
		// one level up: back into the old parent at the old place
		dropOn(child(1), child(0), false);
		StructureTreeElement nested = child(0).getChild(0);
		app.selectInTree(nested);
		// Moves the nested element one level up, out of its parent.
		app.click(app.controller.getTreeGUI().getHierarchyUpButton());
		undo();
		assertSame(child(0), nested.getParent());
		assertEquals(Arrays.asList("Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		redo();
		// Redo puts it back at the root directly after its former parent.
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// reordering among siblings, downwards and upwards
		dropOn(child(0), child(3), true);
		assertEquals(Arrays.asList("Ccc Ddd", "Eee Fff", "Aaa Bbb", "Ggg Hhh"), labels(app.root()));
		undo();
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// and the tree shows it
		assertEquals("Aaa Bbb", tree().getItem(0).getItem(0).getText(1).replaceAll("\\s+", " ").trim());
		redo();
		assertEquals(Arrays.asList("Ccc Ddd", "Eee Fff", "Aaa Bbb", "Ggg Hhh"), labels(app.root()));
		// Dragging upwards also lands before the target, so "Ggg Hhh" comes first.
		dropOn(child(3), child(0), true);
		assertEquals(Arrays.asList("Ggg Hhh", "Ccc Ddd", "Eee Fff", "Aaa Bbb"), labels(app.root()));
		undo();
		assertEquals(Arrays.asList("Ccc Ddd", "Eee Fff", "Aaa Bbb", "Ggg Hhh"), labels(app.root()));
	}

	@Test
	public void undoOfADropOfElementsFromDifferentParents() throws Exception {
		labelAll();
		dropOn(child(1), child(0), false);
		StructureTreeElement nested = child(0).getChild(0);
		// This is "Eee Fff", which becomes the drop target.
		StructureTreeElement target = child(1);
		app.controller.getTreeController().getViewer().expandAll();
		// Expands the tree so that the target has a TreeItem with real bounds to aim at.
		TreeItem item = (TreeItem) app.controller.getTreeController().getViewer().testFindItem(target);
		Rectangle b = item.getBounds();
		// The drop goes to the middle of the target's row and carries the ids of two elements with
		// different parents, joined by '#'.
		drop(tree(), item, tree().toDisplay(b.x + b.width / 2, b.y + b.height / 2), nested.getId() + "#" + child(2).getId());
		assertEquals(Arrays.asList("Ccc Ddd", "Ggg Hhh"), labels(target));
		undo();
		// This drop needs two undo steps to reverse. After both, each element is back under its
		// old parent.
		undo();
		assertEquals(Arrays.asList("Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		assertEquals(Arrays.asList("Ccc Ddd"), labels(child(0)));
	}

	@Test
	public void undoAndRedoOfCopyAndCutPaste() {
		labelAll();
		app.selectInTree(child(0));
		key(SWT.CTRL, 'c');
		app.selectInTree(child(2));
		key(SWT.CTRL, 'v');
		// Pasting with the third element selected puts the copy at index 2.
		StructifiedElement copy = child(2);
		undo();
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		redo();
		// After redo, the copy again sits at index 2.
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// the copy made again keeps its own id, so the next undo takes it away again
		assertEquals(copy.getId(), child(2).getId());
		assertNotEquals(child(0).getId(), child(2).getId());
		undo();
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));

		app.selectInTree(child(3));
		key(SWT.CTRL, 'x');
		app.selectInTree(child(0));
		key(SWT.CTRL, 'v');
		// The cut element is pasted before the selected first element.
		assertEquals(Arrays.asList("Ggg Hhh", "Aaa Bbb", "Ccc Ddd", "Eee Fff"), labels(app.root()));
		app.selectInTree(child(0));
		undo();
		assertEquals(Arrays.asList("Aaa Bbb", "Ccc Ddd", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// the restored elements hang in the tree again: the next move works on them
		assertSame(app.root(), child(0).getParent());
		app.selectInTree(child(0));
		app.click(app.controller.getTreeGUI().getMoveDownButton());
		// The move down is a new action taken after the undo.
		assertEquals(Arrays.asList("Ccc Ddd", "Aaa Bbb", "Eee Fff", "Ggg Hhh"), labels(app.root()));
		// Redo still reapplies the cut-and-paste after the move down.
		redo();
		assertEquals("Ggg Hhh", labels(app.root()).get(0));
		assertSame(app.root(), child(0).getParent());
	}

	@Test
	public void undoAndRedoOfMetadataChanges() {
		// The metadata object is kept so that the checks show undo changing this same object.
		IMetadataStruct md = child(0).getMetadata();
		app.selectInTree(child(0));
		Menu menu = app.gui.getAddDivMdMenu();
		// The Show event makes the menu build its items before one of them is looked up by text.
		menu.notifyListeners(SWT.Show, new Event());
		app.click(menuItem(menu, "creator"));
		app.gui.setSelectedMdAreaTab(app.gui.getDivMdTab());
		// Opens the value cell, column 1, of the new field's row for editing.
		app.gui.getDivMdTable().editElement(app.gui.getDivMdTable().getElementAt(0), 1);
		enterText(app.gui.getDivMdTable().getTable(), "Smith");
		assertEquals(Arrays.asList("Smith"), md.getCreators());
		app.click(app.gui.getUndoMenuItem());
		// The first undo clears only the typed value and leaves one empty creator entry.
		assertEquals(1, md.getCreators().size());
		assertEquals(null, md.getCreators().get(0));
		app.click(app.gui.getUndoMenuItem());
		// The second undo removes the creator field itself.
		assertEquals(0, child(0).getMetadata().getCreators().size());
		app.click(app.gui.getRedoMenuItem());
		app.click(app.gui.getRedoMenuItem());
		assertEquals(Arrays.asList("Smith"), child(0).getMetadata().getCreators());
	}

	@Test
	public void keyBindingsOfTheDescription() throws Exception {
		String xml = new String(Files.readAllBytes(new File("structureDocs/enmap_profile_description2.xml").toPath()),
				StandardCharsets.UTF_8);
		File desc = tmp.newFile("keys.xml");
		// The copy spells the CTRL+1 binding with the name STRG, and gives the CTRL+2 binding as
		// SHIFT plus a numeric key code.
		Files.write(desc.toPath(), xml.replace("keyBinding=\"CTRL+1\"", "keyBinding=\"STRG+1\"")
				.replace("keyBinding=\"CTRL+2\"", "keyBinding=\"SHIFT+113\"").getBytes(StandardCharsets.UTF_8));
		app.controller.loadDescription(desc.getAbsolutePath());
		app.selectInTree(child(0));
		// every part must be pressed: the modifier names CTRL/STRG/SHIFT, the key as character or key code
		key(0, '1');
		assertEquals("Paragraph", child(0).getType());
		// STRG is read as the Ctrl modifier.
		key(SWT.CTRL, '1');
		assertEquals("heading", child(0).getType());
		key(0, 'q');
		assertEquals("heading", child(0).getType());
		key(SWT.SHIFT, 'q');
		// Shift with 'q' matches the SHIFT+113 binding, whose key is given by number. The result
		// is the lowercase "paragraph" type, which differs from "Paragraph".
		assertEquals("paragraph", child(0).getType());
		key(SWT.CTRL, '2');
		// Ctrl+2 is no longer bound, so the type stays unchanged.
		assertEquals("paragraph", child(0).getType());
		// a modifier the binding does not name does not matter
		key(SWT.CTRL | SWT.SHIFT, '1');
		assertEquals("heading", child(0).getType());
	}
}
