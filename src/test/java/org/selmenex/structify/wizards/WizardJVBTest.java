/*
 * Drives JVBWizard through its four buttons: an Issue holding an Article whose first clicked block
 * becomes Heading and the rest Paragraphs. The outlines read from the canvas must equal the
 * article's children while filling goes on. They must be empty after Stop and return with
 * Continue.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.JVBWizard;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** JVBWizard, started by structureDocs/jvb_description.xml; it outlines the children of the current article. */
public class WizardJVBTest extends WizardTestBase {

	@Test
	public void articleIsFilledByClicksAndItsPartsAreOutlined() throws Exception {
		openPage("structureDocs/jvb_description.xml");
		assertTrue(app.gui.getWizard() instanceof JVBWizard);
		assertButtonsShown(4);

		select(app.root());
		press("Issue");
		press("Article");
		clickBlock(0);
		clickBlock(1);
		assertEquals("root[Issue[Article[Heading, Paragraph]]]", tree(app.root()));
		StructureTreeElement article = app.root().getChild(0).getChild(0);
		// The canvas outlines are compared with the article's own child list, in order.
		assertEquals(article.getChilds(), outlines());

		press("stop");
		assertEquals(0, outlines().size());
		select(article);
		press("continue");
		assertEquals(article.getChilds(), outlines());
		clickBlock(2);
		assertEquals("Article[Heading, Paragraph, Paragraph]", tree(article));
		assertEquals(article.getChilds(), outlines());
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void continueAboveAnArticleWithoutPartsOutlinesNothing() throws Exception {
		openPage("structureDocs/jvb_description.xml");
		select(app.root());
		press("Issue");
		press("Article");
		press("stop");
		select(app.root());
		// Continue with the root selected finds an article without parts, so nothing is outlined
		// and the tree is unchanged.
		press("continue");
		assertEquals("root[Issue[Article]]", tree(app.root()));
		assertEquals(0, outlines().size());
		assertEquals("[]", app.errors.toString());
	}
}
