package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
		openPage(null);
		IStructifyWizard wizard = app.gui.getWizard();
		assertTrue(wizard instanceof ENMAPWizard);

		select(app.root());
		press("section");
		press("content unit");
		assertSame(wizard, app.controller.getActiveWizard());
		clickBlock(0);
		clickBlock(1);
		assertEquals("root[section[newspaper_content_unit[heading, paragraph]]]", tree(app.root()));

		press("fetch titles");
		StructureTreeElement unit = app.root().getChild(0).getChild(0);
		assertEquals("Titel", unit.getLabel().trim());

		press("stop");
		assertNull(app.controller.getActiveWizard());
		clickBlock(2);
		assertEquals(2, unit.getChilds().size());

		select(unit);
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
		app.controller.getTreeController().getViewer().cancelEditing();
		Event enter = new Event();
		enter.keyCode = SWT.CR;
		tree.notifyListeners(SWT.KeyUp, enter);
		app.dispatch(100);
		assertSame(unit.getChild(2), app.controller.getTreeController().getSelectedStructureElement());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void keysCreateSectionUnitAndItemAlsoWithoutActiveWizard() throws Exception {
		openPage(null);
		Tree tree = app.controller.getTreeController().getViewer().getTree();
		select(app.root());
		tree.notifyListeners(SWT.KeyDown, key('s'));
		tree.notifyListeners(SWT.KeyDown, key('c'));
		tree.notifyListeners(SWT.KeyDown, key('i'));
		app.dispatch(50);
		assertEquals("root[section[newspaper_content_unit, newspaper_content_item]]", tree(app.root()));
		// no wizard was started: the item is the current parent of the wizard of the Wizards tab
		assertNull(app.controller.getActiveWizard());
		assertSame(app.root().getChild(0).getChild(1), app.gui.getWizard().getCurrentParent());
		assertEquals("[]", app.errors.toString());
	}

	private static Event key(char c) {
		Event e = new Event();
		e.keyCode = c;
		e.character = Character.toUpperCase(c);
		e.stateMask = SWT.SHIFT;
		return e;
	}
}
