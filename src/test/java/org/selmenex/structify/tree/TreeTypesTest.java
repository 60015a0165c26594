package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.selmenex.structify.widgets.StructureTree.model.StructureDescription;

/**
 * Types, tags and the structure description, jobs Y1-Y10: set a type by menu, hot-key and the TYPE combo, set
 * a tag, clean a type, add a type or tag through the dialogs, load and save a description.
 */
public class TreeTypesTest extends TreeTestBase {

	@Test
	public void setTypeByContextMenu() {
		app.selectInTree(child(0));
		treeMenu("set new type", "§contents", "heading");
		assertEquals("heading", child(0).getType());
		assertEquals("FF0000", child(0).getBorderColor());
		assertEquals(1, undoCount());
	}

	@Test
	public void setTypeByHotKey() {
		app.selectInTree(child(0));
		key(SWT.CTRL, '1');
		assertEquals("heading", child(0).getType());
		assertEquals("FF0000", child(0).getBorderColor());
		assertEquals(1, undoCount());
	}

	@Test
	public void setTypeInTheTypeComboWhileTyping() {
		app.selectInTree(child(0));
		app.controller.setActiveWizard(app.gui.getWizard());
		app.controller.getActiveWizard().setTypingActive();
		app.controller.editElement(child(0), 0);
		chooseInCombo(tree(), "chapter");
		assertEquals("chapter", child(0).getType());
		assertEquals("§sections", child(0).getDescriptions().get(0).getType());
		app.controller.setActiveWizard(null);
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
		key(SWT.CTRL, '1');
		app.selectInTree(child(0));
		treeMenu("clean type");
		assertEquals("n/a", child(0).getType());
		assertEquals(2, undoCount());
	}

	@Test
	public void addTypeAndTagThroughTheirDialogs() {
		inDialog(dialog -> {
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
			find(dialog, Combo.class).select(0);
			find(dialog, Text.class).setText("Dedication");
			press(dialog, "OK");
		});
		app.click(app.gui.getAddDescItem());
		assertTrue(app.controller.getTreeController().getStructureDescription().getTags("paratextTags").contains("Dedication"));
		// Cancel adds nothing
		inDialog(dialog -> press(dialog, "Cancel"));
		app.click(app.gui.getAddStructureTagMenuItem());
		assertEquals(5, app.controller.getTreeController().getStructureDescription().getTags("paratextTags").size());
		assertEquals(app.errors.toString(), 0, app.errors.size());
	}

	@Test
	public void loadADescription() throws Exception {
		File desc = copyOfDefaultDescription("<type name=\"heading\" keyBinding=\"CTRL+1\"",
				"<type name=\"heading\" keyBinding=\"SHIFT+1\"");
		app.controller.loadDescription(desc.getAbsolutePath());
		StructureDescription loaded = app.controller.getTreeController().getStructureDescription();
		assertEquals(desc.getAbsolutePath(), loaded.getLocation());
		assertEquals("SHIFT+1", loaded.getKeyBindingsMap().get("heading"));
		assertTrue(app.controller.isDescLoaded());
		assertEquals("ENMAPWizard", app.gui.getWizard().getClass().getSimpleName());
		app.selectInTree(child(0));
		key(SWT.SHIFT, '1');
		assertEquals("heading", child(0).getType());
	}

	@Test
	public void saveTheDescriptionWhereItWasLoadedFrom() throws Exception {
		File desc = copyOfDefaultDescription("", "");
		app.controller.loadDescription(desc.getAbsolutePath());
		// saving overwrites the file the description came from: make sure that is the copy
		assertEquals(desc.getAbsolutePath(), app.controller.getTreeController().getDescriptionLocation());
		app.controller.addNewStructureTypeListValue("units", "letter");
		app.click(app.gui.getSaveDescItem());
		String saved = new String(Files.readAllBytes(desc.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("<type name=\"letter\"/>"));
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
		app.shell.getDisplay().timerExec(50, () -> {
			for (Shell s : app.shell.getDisplay().getShells()) {
				if (s.getData() instanceof Dialog && s.isVisible()) {
					steps.accept(s);
					return;
				}
			}
			inDialog(steps);
		});
	}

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

	private static boolean press(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText())) {
				c.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (c instanceof Composite && press((Composite) c, text)) {
				return true;
			}
		}
		return false;
	}
}
