package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;
import org.selmenex.structify.gui.wizards.ENMAPWizard;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * ENMAPWizard, started by the description the configuration loads at start
 * (structureDocs/enmap_profile_description2.xml).
 */
public class WizardENMAPTest extends WizardTestBase {

	@Test
	public void buttonsAndClicksBuildSectionUnitAndItsContents() throws Exception {
		// null keeps the description loaded at start.
		openPage(null);
		IStructifyWizard wizard = app.gui.getWizard();
		assertTrue(wizard instanceof ENMAPWizard);

		select(app.root());
		press("section");
		press("content unit");
		// Pressing a button makes the wizard the active one.
		assertSame(wizard, app.controller.getActiveWizard());
		clickBlock(0);
		clickBlock(1);
		assertEquals("root[section[newspaper_content_unit[heading, paragraph]]]", tree(app.root()));

		press("fetch titles");
		StructureTreeElement unit = app.root().getChild(0).getChild(0);
		assertEquals("Titel", unit.getLabel().trim());

		// After stop, no wizard is active, and the click on block 2 leaves the unit at two
		// children.
		press("stop");
		assertNull(app.controller.getActiveWizard());
		clickBlock(2);
		assertEquals(2, unit.getChilds().size());

		select(unit);
		// Continue makes the selected unit the current parent, so the next click appends to it.
		press("continue");
		assertSame(unit, wizard.getCurrentParent());
		clickBlock(3);
		assertEquals("newspaper_content_unit[heading, paragraph, paragraph]", tree(unit));

		// types: the TYPE cell of the selected element is edited; Enter in the tree edits the next one
		select(unit.getChild(1));
		press("types");
		assertTrue(wizard.isTypingActive());
		assertTrue(app.controller.getTreeController().getViewer().isCellEditorActive());
		Tree tree = app.controller.getTreeController().getViewer().getTree();
		// The editor is closed first so that Enter reaches the tree with no cell editor open.
		app.controller.getTreeController().getViewer().cancelEditing();
		Event enter = new Event();
		enter.keyCode = SWT.CR;
		tree.notifyListeners(SWT.KeyUp, enter);
		app.dispatch(100);
		assertSame(unit.getChild(2), app.controller.getTreeController().getSelectedStructureElement());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void keysStartTheFillingLikeTheButtons() throws Exception {
		// the description loaded again after start: the key listeners of the tree and the canvas are not doubled
		openPage("structureDocs/enmap_profile_description2.xml");
		Tree tree = app.controller.getTreeController().getViewer().getTree();
		select(app.root());
		// Ctrl+Shift+S shows the structure; only Shift+S makes a section
		app.key(tree, SWT.CTRL | SWT.SHIFT, 's');
		app.key(SWT.SHIFT, 's');
		app.key(tree, SWT.SHIFT, 'c');
		assertSame(app.gui.getWizard(), app.controller.getActiveWizard());
		clickBlock(0);
		app.key(tree, SWT.SHIFT, 'i');
		clickBlock(1);
		String filled = "root[section[newspaper_content_unit[heading], newspaper_content_item[heading]]]";
		assertEquals(filled, tree(app.root()));

		// the page opened again without Stop: Shift+C starts the unit in the tree shown
		app.controller.importUsingImageHandler(new File(tmp.getRoot(), "doc/page.png").getPath());
		app.waitForThumbnails();
		app.key(tree, SWT.SHIFT, 'c');
		// The tree of the reopened page starts empty, so the unit is a direct child of the root.
		filled = "root[newspaper_content_unit]";
		assertEquals(filled, tree(app.root()));

		// another description: no wizard is active, a click adds nothing
		app.controller.loadDescription("structureDocs/enmap_pd_final.xml");
		assertNull(app.controller.getActiveWizard());
		clickBlock(2);
		assertEquals(filled, tree(app.root()));
		assertEquals("[]", app.errors.toString());
	}
}
