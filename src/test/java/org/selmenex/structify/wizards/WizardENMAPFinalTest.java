/*
 * Drives ENMAPWizardFinal through its six buttons. A section and a content item each take a
 * first-clicked block as heading and later blocks as text. Fetch titles then labels each of them
 * with the text of its heading.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.ENMAPWizardFinal;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** ENMAPWizardFinal, started by structureDocs/enmap_pd_final.xml. */
public class WizardENMAPFinalTest extends WizardTestBase {

	@Test
	public void sectionAndItemAreFilledByClicksAndTitledByTheirHeadings() throws Exception {
		openPage("structureDocs/enmap_pd_final.xml");
		assertTrue(app.gui.getWizard() instanceof ENMAPWizardFinal);
		assertButtonsShown(6);

		select(app.root());
		press("section");
		clickBlock(0);
		press("content item");
		clickBlock(1);
		clickBlock(2);
		assertEquals("root[content_section[heading, content_item[heading, text]]]", tree(app.root()));

		press("fetch titles");
		StructureTreeElement section = app.root().getChild(0);
		assertEquals("Titel", section.getLabel().trim());
		// Child 1 of the section is the content item, after its heading; runs of whitespace are
		// collapsed before comparing.
		assertEquals("Text eins", section.getChild(1).getLabel().trim().replaceAll("\\s+", " "));
		assertEquals("[]", app.errors.toString());
	}
}
