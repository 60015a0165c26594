/*
 * Drives BioLexWizard on a page loaded with the BioLex description and checks the tree it builds
 * by clicking OCR blocks. tree() prints the tree in bracket form, and app.errors must stay empty.
 * The first test covers the normal path: start, type two blocks, stop, then continue on the entry.
 * The other two check that clicks with no entry, or on a block the entry already has, change
 * nothing.
 */
package org.selmenex.structify.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.selmenex.structify.gui.wizards.BioLexWizard;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/** BioLexWizard, started by structureDocs/biolex_description.xml; its own performMouseUp types the entry's parts. */
public class WizardBioLexTest extends WizardTestBase {

	@Test
	public void entryGetsPersonDataThenParagraphs() throws Exception {
		openPage("structureDocs/biolex_description.xml");
		assertTrue(app.gui.getWizard() instanceof BioLexWizard);
		// This description produces five wizard buttons.
		assertButtonsShown(5);

		select(app.root());
		press("Section");
		press("Content Item");
		clickBlock(0);
		clickBlock(1);
		// Block 0 becomes Person Data and block 1 a Paragraph, in the order they were clicked.
		assertEquals("root[body[Entry[Person Data, Paragraph]]]", tree(app.root()));

		press("Stop");
		StructureTreeElement entry = app.root().getChild(0).getChild(0);
		select(entry);
		// Continue must be enabled once the stopped entry is selected.
		assertTrue(button("Continue").isEnabled());
		press("Continue");
		clickBlock(2);
		// The new block is appended after the entry's existing children.
		assertEquals("Entry[Person Data, Paragraph, Paragraph]", tree(entry));
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void clickOnABlockWhileTypingWithoutAnEntryAddsNothing() throws Exception {
		openPage("structureDocs/biolex_description.xml");
		select(app.root());
		press("Section");
		press("Stop");
		// "Type" starts the wizard again, with no entry to add to
		select(app.root().getChild(0));
		press("Type");
		clickBlock(0);
		// The click left the tree unchanged: body has no children.
		assertEquals("root[body]", tree(app.root()));
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void clickOnABlockTheEntryHasAlreadyAddsNothing() throws Exception {
		openPage("structureDocs/biolex_description.xml");
		select(app.root());
		press("Section");
		press("Content Item");
		clickBlock(0);
		// The count is taken here so that the final check proves the second click added no undo
		// action.
		int undoActions = UndoCache.getInstance().getUndoActions().size();
		// with the structure locked the click picks the OCR block again, whose element the entry already has
		app.click(app.gui.getTi_structureSelection());
		clickBlock(0);
		assertEquals("root[body[Entry[Person Data]]]", tree(app.root()));
		assertEquals(undoActions, UndoCache.getInstance().getUndoActions().size());
		assertEquals("[]", app.errors.toString());
	}
}
