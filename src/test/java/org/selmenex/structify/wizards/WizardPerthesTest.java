/*
 * Drives PerthesWizard through its four buttons: front-matter and article become siblings under
 * the root. In each, the first clicked block becomes heading and later blocks paragraphs.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.PerthesWizard;

/** PerthesWizard, started by structureDocs/perthes_description.xml. */
public class WizardPerthesTest extends WizardTestBase {

	@Test
	public void frontMatterAndArticleAreFilledByClicks() throws Exception {
		openPage("structureDocs/perthes_description.xml");
		assertTrue(app.gui.getWizard() instanceof PerthesWizard);
		assertButtonsShown(4);

		select(app.root());
		press("front-matter");
		clickBlock(0);
		// Pressing article starts a new sibling of front_matter, so block 1 is its heading.
		press("article");
		clickBlock(1);
		clickBlock(2);
		assertEquals("root[front_matter[heading], article[heading, paragraph]]", tree(app.root()));
		assertEquals("[]", app.errors.toString());
	}
}
