/*
 * Drives ENMAPWizardTest through its six buttons: a content_section holding a content_unit filled
 * with a heading and then text by clicks. Stop clears the active wizard, and Continue on a
 * selected unit appends further text.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.ENMAPWizardTest;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** ENMAPWizardTest, started by structureDocs/enmap_test_description.xml. */
public class WizardENMAPTestWizardTest extends WizardTestBase {

	@Test
	public void sectionHoldsUnitsFilledByClicks() throws Exception {
		openPage("structureDocs/enmap_test_description.xml");
		assertTrue(app.gui.getWizard() instanceof ENMAPWizardTest);
		assertButtonsShown(6);

		select(app.root());
		press("section");
		press("content unit");
		clickBlock(0);
		clickBlock(1);
		assertEquals("root[content_section[content_unit[heading, text]]]", tree(app.root()));

		press("stop");
		// After Stop no wizard is active; Continue on the selected unit is what resumes filling
		// it.
		assertNull(app.controller.getActiveWizard());
		StructureTreeElement unit = app.root().getChild(0).getChild(0);
		select(unit);
		press("continue");
		clickBlock(2);
		assertEquals("content_unit[heading, text, text]", tree(unit));
		assertEquals("[]", app.errors.toString());
	}
}
