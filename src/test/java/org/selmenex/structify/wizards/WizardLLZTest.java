/*
 * Drives LLZWizard through its five buttons: a Rezension whose first clicked block becomes
 * Bibliographischer Eintrag and later ones Paragraphs. After Stop, Continue is enabled only while
 * the review itself is selected.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.LLZWizard;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** LLZWizard, started by structureDocs/llz_description.xml; its own performMouseUp types the review's parts. */
public class WizardLLZTest extends WizardTestBase {

	@Test
	public void reviewGetsBibliographicEntryThenParagraphs() throws Exception {
		openPage("structureDocs/llz_description.xml");
		assertTrue(app.gui.getWizard() instanceof LLZWizard);
		assertButtonsShown(5);

		select(app.root());
		press("Issue");
		press("Rezension");
		clickBlock(0);
		clickBlock(1);
		assertEquals("root[Issue[Rezension[Bibliographischer Eintrag, Paragraph]]]", tree(app.root()));

		press("Stop");
		StructureTreeElement review = app.root().getChild(0).getChild(0);
		select(review.getChild(1));
		// With a Paragraph of the review selected, Continue stays disabled.
		assertFalse(button("Continue").isEnabled());
		select(review);
		assertTrue(button("Continue").isEnabled());
		press("Continue");
		clickBlock(2);
		assertEquals("Rezension[Bibliographischer Eintrag, Paragraph, Paragraph]", tree(review));
		assertEquals("[]", app.errors.toString());
	}
}
