/*
 * Tests for document lists, driven through the main window that DocumentsTestBase opens. Each test
 * builds small books in the temporary folder, imports one of them, and then gets an .sdl list in
 * one of two ways: through the menu dialog, or through the controller's createSdl and loadSdl. It
 * then moves between documents with the next and previous items or with the combo. After each step
 * it checks the controller's list, the current index, the loaded OCR data, and the widgets that
 * depend on them. Loads build thumbnails in the background, so the tests wait for them before
 * checking the pages or the errors.
 */
package org.selmenex.structify.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.Test;
import org.selmenex.structify.gui.dialogs.CreateDocListDialog;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.selmenex.structify.widgets.StructureTree.StructureTree;

/**
 * Document lists: made by scanning a folder, loaded from a file, stepped through and
 * chosen from the combo.
 */
public class DocumentsListTest extends DocumentsTestBase {

	@Test
	public void createDocumentListOfTheCurrentDocumentsFolderFromTheMenu() throws Exception {
		// The folder names a1 and c3 sort in that order, and the list is expected in that same
		// order.
		File first = enmapBook("list/a1", "ENMAP");
		File second = enmapBook("list/c3", "ENMAP");
		importDocument("ENMAP Mets", first);

		// the dialog: analyse the folder of the current document with the first profile (ENMAP Mets)
		app.shell.getDisplay().timerExec(300, () -> {
			// This runs 300 ms after it is queued, while the dialog opened by the menu item below
			// is showing. It looks through every shell for the one whose data is the dialog.
			for (Shell shell : app.shell.getDisplay().getShells()) {
				if (shell.getData() instanceof CreateDocListDialog) {
					// Passing false only clears the radio button without an event. Passing true
					// also fires Selection, so the dialog's listeners see the choice.
					choose(find(shell, new ArrayList<String>(), "load existing document list (.sdl)"), false);
					choose(find(shell, new ArrayList<String>(), "anylse folder structure"), true);
					choose(find(shell, new ArrayList<String>(), "start from a given folder"), false);
					choose(find(shell, new ArrayList<String>(), "start from current documents parent folder"), true);
					// OK is pressed the same way, by firing Selection on the button found by its
					// text.
					find(shell, new ArrayList<String>(), "OK").notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		// The assertions below expect the list to be written and loaded by the time this selection
		// returns.
		menuItem("create document list").notifyListeners(SWT.Selection, new Event());

		// the list is written with paths relative to its folder and read back as absolute paths
		File list = new File(tmp.getRoot(), "list/mets_list.sdl");
		// The list is named mets_list.sdl and lies in the parent folder of the open book (list/).
		// Each entry is written relative to it, for example ./a1/mets.xml.
		assertEquals(Arrays.asList("./a1/mets.xml", "./c3/mets.xml"), Files.readAllLines(list.toPath()));
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), app.controller.getDocList());
		assertArrayEquals(new String[] { first.getPath(), second.getPath() }, app.gui.getDocListCombo().getCombo().getItems());
		// Next is enabled only because a document is open; the second test checks the opposite
		// case.
		assertTrue(app.gui.getNextDocItem().getEnabled());
		assertTrue(messages.contains("created and saved sdl: " + list.getPath()));
	}

	@Test
	public void loadedListResolvesDotPathsAndNeedsAnOpenDocument() throws Exception {
		File first = enmapBook("books/a1", "ENMAP");
		// c3 lies outside books/, so its entry has to stay an absolute path in the list.
		File second = enmapBook("c3", "ENMAP");
		File list = new File(tmp.getRoot(), "books/my.sdl");
		// The list mixes a relative entry with an absolute one; both must come back as absolute
		// paths.
		Files.write(list.toPath(), ("./a1/mets.xml\n" + second.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
		IOCRDataStructureHandler enmap = handler("ENMAP Mets");

		// The list is loaded before any document is open.
		app.controller.loadSdl(list.getPath(), enmap);
		assertEquals(Arrays.asList(first.getPath(), second.getPath()), app.controller.getDocList());
		// without an open document there is nothing to step from
		assertFalse(app.gui.getNextDocItem().getEnabled());
		assertFalse(app.gui.getDocListCombo().getCombo().getEnabled());

		// After an import, loading the same list again is what enables the navigation items and
		// the combo.
		importDocument("ENMAP Mets", first);
		app.controller.loadSdl(list.getPath(), enmap);
		assertTrue(app.gui.getNextDocItem().getEnabled());
		assertTrue(app.gui.getPrevDocItem().getEnabled());
		assertTrue(app.gui.getDocListCombo().getCombo().getEnabled());

		// the open document is found in the list by its METS file: next opens the second one as an import does
		write(second, resource("mets_enmap.xml").replace("<mods:title>Book", "<mods:title>Second"));
		// Index 0, because the open book's METS file matches the first entry of the list.
		assertEquals(0, app.controller.getCurrentdocumentIndex());
		app.click(app.gui.getNextDocItem());
		// Loading starts thumbnail work in the background; the test waits for it before it checks
		// the loaded data.
		app.waitForThumbnails();
		assertEquals(second.getPath(), app.controller.getOCRData().getMetsLocation());
		// The window title shows the new mods:title, which proves the rewritten second METS file
		// was actually read.
		assertEquals("STRUCTIFY / Second", app.shell.getText());
		// F5 reloads the document shown, not the one opened before
		app.key(SWT.NONE, SWT.F5);
		// F5 reloads the document, and that load is awaited before the location is checked again.
		app.waitForThumbnails();
		assertEquals(second.getPath(), app.controller.getOCRData().getMetsLocation());
		// new elements get ids after those of the loaded tree
		assertTrue(StructureTree.idCounter >= app.root().getId());
	}

	@Test
	public void nextAndPreviousDocumentWrapAround() throws Exception {
		File d1 = twoPageFolder("folders/d1");
		File e2 = twoPageFolder("folders/e2");
		IOCRDataStructureHandler folders = handler("Images + ALTO");
		importDocument("Images + ALTO", new File(d1, "img/a.jpg"));
		// With the Images + ALTO profile, the list is built from the folders/ directory. It holds
		// the document folders, not the image files.
		app.controller.createSdl(new File(tmp.getRoot(), "folders").getPath(), folders);
		app.controller.loadSdl(new File(tmp.getRoot(), "folders").getPath(), folders);
		assertEquals(Arrays.asList(d1.getPath(), e2.getPath()), app.controller.getDocList());

		// The first next lands on d1, the first entry of the list.
		step(app.gui.getNextDocItem(), d1);
		app.waitForThumbnails();
		// the pages of a folder in the order of their names
		assertEquals(new File(d1, "img/a.jpg").getPath(), app.controller.getOCRData().getPageData(1).getImgFileLocation());
		assertEquals(new File(d1, "img/b.jpg").getPath(), app.controller.getOCRData().getPageData(2).getImgFileLocation());
		// a few steps while the thumbnails of the one before are still made
		step(app.gui.getNextDocItem(), e2);
		step(app.gui.getNextDocItem(), d1);
		step(app.gui.getPrevDocItem(), e2);
		app.waitForThumbnails();
		assertEquals(3, app.gui.getThumbnailArea().getItem(0).getItemCount());
		// Loads that overlap with thumbnail work still running must record no errors.
		assertEquals("[]", app.errors.toString());
	}

	@Test
	public void comboLoadsTheChosenDocument() throws Exception {
		File first = enmapBook("list/a1", "ENMAP");
		File second = enmapBook("list/c3", "ENMAP");
		IOCRDataStructureHandler enmap = handler("ENMAP Mets");
		importDocument("ENMAP Mets", first);
		app.controller.createSdl(new File(tmp.getRoot(), "list").getPath(), enmap);
		app.controller.loadSdl(new File(tmp.getRoot(), "list").getPath(), enmap);

		Combo combo = app.gui.getDocListCombo().getCombo();
		// A call to select alone sends no Selection event, so the event is fired by hand to make
		// the combo load the chosen document.
		combo.select(1);
		combo.notifyListeners(SWT.Selection, new Event());
		app.waitForThumbnails();
		assertEquals(second.getPath(), app.controller.getOCRData().getMetsLocation());
		assertEquals(1, app.controller.getCurrentdocumentIndex());
		// The combo's load writes the same "data loaded from" message as any other load.
		assertTrue(messages.contains("data loaded from: " + second.getPath()));
		assertEquals("[]", app.errors.toString());
	}

	/** an image folder of two pages: img/ and alto/ */
	private File twoPageFolder(String name) throws Exception {
		// The name is split at "/" so that newFolder creates nested folders.
		File folder = tmp.newFolder(name.split("/"));
		// The page b is written first, so a check that the pages come in name order cannot pass
		// just because of the order they were written in.
		for (String page : new String[] { "b", "a" }) {
			image(new File(folder, "img/" + page + ".jpg"));
			write(new File(folder, "alto/" + page + ".xml"), resource("alto.xml"));
		}
		return folder;
	}

	/**
	 * Clicks the item and checks at once that both the document location and the combo text are
	 * the expected folder. Nothing waits for thumbnails here, so consecutive steps overlap with
	 * the background work.
	 */
	private void step(Widget item, File expected) {
		app.click(item);
		assertEquals(expected.getPath(), app.controller.getOCRData().getLocation());
		assertEquals(expected.getPath(), app.gui.getDocListCombo().getCombo().getText());
	}

	private static void choose(Button radio, boolean selected) {
		radio.setSelection(selected);
		if (selected) {
			radio.notifyListeners(SWT.Selection, new Event());
		}
	}

	/**
	 * Looks only one level below the menu bar. If no item has that exact text, it throws an
	 * AssertionError so the test fails with the text it was looking for.
	 */
	private MenuItem menuItem(String text) {
		for (MenuItem top : app.shell.getMenuBar().getItems()) {
			for (MenuItem item : top.getMenu().getItems()) {
				if (text.equals(item.getText())) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
