/*
 * Drives the tree through its context menu, hot-key, TYPE combo and modal dialogs, then checks the
 * element's type, label and border colour, the structure description and the undo stack. A modal
 * dialog blocks the click that opens it, so each dialog test first queues its steps with inDialog
 * and only then clicks the menu item, and a display timer fills in the dialog once it is showing.
 * The find, button and press helpers search the widget tree depth-first and fire SWT events
 * directly rather than using real mouse input. undoCount reads the UndoCache singleton.
 */
package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;

/**
 * Types, tags and the structure description: set a type by menu, hot-key and the TYPE combo, set
 * a tag, clean a type, add a type or tag and delete a tag through the dialogs, save a description (loading one: TreeUndoTest);
 * the tree filter dialog lists every type.
 */
public class TreeTypesTest extends TreeTestBase {

	@Test
	public void aDescriptionThatIsNowhereKeepsTheLoadedOne() throws Exception {
		// The reference is kept so the check below can test identity, proving the same object is
		// still installed and not just an equal one.
		StructureDescription loaded = app.controller.getTreeController().getStructureDescription();
		assertFalse(app.controller.getTreeController().loadStructureDescription("structureDocs/none.xml"));
		// Identity check: a failed load must leave the existing description in place.
		assertTrue(loaded == app.controller.getTreeController().getStructureDescription());
	}

	@Test
	public void setTypeByContextMenu() {
		app.selectInTree(child(0));
		treeMenu("set new type", "§contents", "heading");
		assertEquals("heading", child(0).getType());
		assertEquals("FF0000", child(0).getBorderColor());
		// One menu action gives exactly one undo action, and the border colour follows the new
		// type.
		assertEquals(1, undoCount());
	}

	@Test
	public void setTypeByHotKey() {
		app.selectInTree(child(0));
		// Ctrl+1 must give the same result as the menu path to "heading", including the single
		// undo action.
		key(SWT.CTRL, '1');
		assertEquals("heading", child(0).getType());
		assertEquals("FF0000", child(0).getBorderColor());
		assertEquals(1, undoCount());
	}

	@Test
	public void setTypeInTheTypeComboWhileTyping() {
		app.selectInTree(child(0));
		// the wizard's "types" button starts typing mode and edits the TYPE cell of the selected element
		press(app.shell, "types");
		chooseInCombo(tree(), "chapter");
		assertEquals("chapter", child(0).getType());
		// Besides the element's own type, its first description is checked for the type
		// "§sections".
		assertEquals("§sections", child(0).getDescriptions().get(0).getType());
	}

	@Test
	public void setTagByContextMenu() {
		app.selectInTree(child(0));
		treeMenu("set new tag", "§paratextTags", "Index");
		assertEquals("Index", child(0).getLabel());
		assertEquals(1, undoCount());
	}

	@Test
	public void cleanType() {
		app.selectInTree(child(0));
		// The element first gets a type so that "clean type" has something to remove.
		key(SWT.CTRL, '1');
		app.selectInTree(child(0));
		treeMenu("clean type");
		assertEquals("n/a", child(0).getType());
		// Two undo actions are expected, one for the hot-key and one for the clean.
		assertEquals(2, undoCount());
	}

	@Test
	public void addTypeAndTagThroughTheirDialogs() {
		// Queued before the click below, because that click blocks until the dialog closes.
		inDialog(dialog -> {
			// Picks the group by name with indexOf, so the test does not depend on the combo's
			// order.
			find(dialog, Combo.class).select(find(dialog, Combo.class).indexOf("contents"));
			find(dialog, Text.class).setText("poem");
			press(dialog, "OK");
		});
		app.click(app.gui.getAddStructTypeMenuItem());
		assertTrue(app.controller.getTreeController().getStructureDescription().getTypes("contents").contains("poem"));
		app.selectInTree(child(0));
		treeMenu("set new type", "§contents", "poem");
		assertEquals("poem", child(0).getType());

		inDialog(dialog -> {
			// Index 0 must be the "paratextTags" group, since the assertion below looks for the
			// new tag there.
			find(dialog, Combo.class).select(0);
			find(dialog, Text.class).setText("Dedication");
			press(dialog, "OK");
		});
		app.click(app.gui.getAddDescItem());
		assertTrue(app.controller.getTreeController().getStructureDescription().getTags("paratextTags").contains("Dedication"));
		// Cancel adds nothing
		inDialog(dialog -> press(dialog, "Cancel"));
		app.click(app.gui.getAddStructureTagMenuItem());
		// Five tags is the count after Dedication was added, so the cancelled dialog added none.
		assertEquals(5, app.controller.getTreeController().getStructureDescription().getTags("paratextTags").size());
		// The error list is the message, so a failure shows what went wrong.
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void deleteATagThroughTheTagDialog() {
		// The delete item must be enabled before its dialog can be driven.
		assertTrue(app.gui.getDeleteDescItem().getEnabled());
		inDialog(dialog -> {
			find(dialog, Combo.class).select(find(dialog, Combo.class).indexOf("paratextTags"));
			find(dialog, Text.class).setText("Index");
			press(dialog, "OK");
		});
		app.click(app.gui.getDeleteDescItem());
		assertFalse(app.controller.getTreeController().getStructureDescription().getTags("paratextTags").contains("Index"));
	}

	@Test
	public void theFilterDialogShowsTheLastType() {
		// A one-element array lets the dialog lambda hand its result back to the test.
		boolean[] shown = { false };
		inDialog(dialog -> {
			Button last = button(dialog, "paragraph");
			Composite area = last.getParent().getParent();
			Rectangle visible = area.getDisplay().map(area, null, area.getClientArea());
			// Both rectangles are mapped to display coordinates, with a null target, so they can
			// be compared. If the button lies fully inside the visible client area, their union is
			// the area itself; a button clipped below the area enlarges the union and yields
			// false.
			shown[0] = visible.union(area.getDisplay().map(last.getParent(), null, last.getBounds())).equals(visible);
			press(dialog, "Cancel");
		});
		// The filter tool item is found by its tooltip among the items on the toolbar that holds
		// the add button.
		for (ToolItem item : app.controller.getTreeGUI().getAddButton().getParent().getItems()) {
			if ("setup filters".equals(item.getToolTipText())) {
				app.click(item);
			}
		}
		assertTrue(shown[0]);
	}

	@Test
	public void saveTheDescriptionWhereItWasLoadedFrom() throws Exception {
		File desc = copyOfDefaultDescription("", "");
		// The description is loaded from a copy, so the save below writes to a temporary file.
		app.controller.loadDescription(desc.getAbsolutePath());
		// saving overwrites the file the description came from: make sure that is the copy
		assertEquals(desc.getAbsolutePath(), app.controller.getTreeController().getDescriptionLocation());
		app.controller.addNewStructureTypeListValue("units", "letter");
		app.click(app.gui.getSaveDescItem());
		String saved = new String(Files.readAllBytes(desc.toPath()), StandardCharsets.UTF_8);
		// The whole file is the message, so a failure shows what was saved.
		assertTrue(saved, saved.contains("<type name=\"letter\"/>"));
		// The description is read back from disk, so the count reflects the saved file and not the
		// in-memory model.
		assertEquals(4, new StructureDescription(desc.getAbsolutePath()).getTypes("paratexts").size());
	}

	private File copyOfDefaultDescription(String replace, String by) throws Exception {
		String xml = new String(Files.readAllBytes(new File("structureDocs/enmap_profile_description2.xml").toPath()),
				StandardCharsets.UTF_8);
		File copy = tmp.newFile("desc.xml");
		Files.write(copy.toPath(), xml.replace(replace, by).getBytes(StandardCharsets.UTF_8));
		return copy;
	}

	private int undoCount() {
		return org.selmenex.structify.model.beans.UndoCache.getInstance().getUndoActions().size();
	}

	/** runs the given steps in the next dialog that opens (the dialogs are modal) */
	private void inDialog(Consumer<Shell> steps) {
		// Polls every 50 ms and reschedules itself until a dialog is showing, with no limit on
		// retries.
		app.shell.getDisplay().timerExec(50, () -> {
			for (Shell s : app.shell.getDisplay().getShells()) {
				// A JFace window stores itself as its shell's data. isVisible skips a dialog shell
				// that exists but is not yet open.
				if (s.getData() instanceof Dialog && s.isVisible()) {
					steps.accept(s);
					return;
				}
			}
			inDialog(steps);
		});
	}

	/**
	 * Depth-first search in child order that returns the first control of the type, or null when
	 * none matches.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Composite) {
				T found = find((Composite) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same depth-first search as find, matching a Button by its exact text.
	 */
	private static Button button(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText())) {
				return (Button) c;
			}
			if (c instanceof Composite && button((Composite) c, text) != null) {
				return button((Composite) c, text);
			}
		}
		return null;
	}

	private static void press(Composite parent, String text) {
		// Fires the Selection listeners without a real click. It throws a NullPointerException if
		// no button has that text.
		button(parent, text).notifyListeners(SWT.Selection, new Event());
	}
}
