/*
 * Tests for saving the work as a Java-serialized .sav file and for exporting it through the menu
 * and the GTK file dialog. Both start from an imported ENMAP book. The save test also checks the
 * changed flag of the shared UndoCache singleton.
 */
package org.selmenex.structify.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.selmenex.structify.model.beans.OCRDataStructure;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.utils.FileUtils;

/**
 * Saving the work as .sav and the export from the menu.
 */
public class DocumentsSaveExportTest extends DocumentsTestBase {

	@Test
	public void saveWritesTheDocumentAsSav() throws Exception {
		importDocument("ENMAP Mets", enmapBook("book", "ENMAP"));
		app.controller.getTreeController().getStructureTreeElementRoot().setLabel("my work");
		// The flag is set first so the test can see a successful save clear it.
		UndoCache.getInstance().setChanged(true);

		File sav = new File(tmp.getRoot(), "book.sav");
		assertTrue(app.controller.save(sav.getPath()));
		assertFalse(UndoCache.getInstance().isChanged());
		// Reading the .sav back as an OCRDataStructure shows that both the tree label and the page
		// paths were kept.
		OCRDataStructure saved = (OCRDataStructure) FileUtils.deSerializeObjectFromFile(sav.getPath());
		assertEquals("my work", saved.getTreeRoot().getLabel());
		assertEquals(new File(tmp.getRoot(), "book/img/00000001.jpg").getPath(), saved.getPageData(1).getImgFileLocation());
		assertTrue(messages.contains("saved data to: " + sav.getPath()));

		// a folder that is not there: nothing saved, the work stays unsaved
		UndoCache.getInstance().setChanged(true);
		// When the parent folder does not exist, save returns false and leaves the changed flag
		// set.
		assertFalse(app.controller.save(new File(tmp.getRoot(), "missing/book.sav").getPath()));
		assertTrue(UndoCache.getInstance().isChanged());
		// The singleton is shared across tests, so the flag is cleared here to keep it from
		// carrying into the next test.
		UndoCache.getInstance().setChanged(false);
	}

	@Test
	public void exportFromTheMenuWritesTheFileOfTheChosenProfile() throws Exception {
		importDocument("ENMAP Mets", enmapBook("book", "ENMAP"));
		File target = new File(tmp.newFolder("export"), "out.xml");
		// the file dialog's first filter: ENMAP Mets
		answerFileDialog(app.gui.getExportItem(), target.getPath());
		String mets = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
		assertTrue(mets, mets.contains("PROFILE=\"ENMAP\""));
		assertTrue(messages.contains("exported data to: " + target.getPath()));
		assertEquals("[]", app.errors.toString());
	}
}
