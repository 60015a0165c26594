/*
 * Drives the two metadata tables of the main window on the four-element document that TreeTestBase
 * opens, and checks the model after each gesture. Document metadata goes through the global table
 * and its add menu. Element metadata goes through the element table and its add menu, which act on
 * the element selected in the structure tree. The test builds each add menu's items when it shows,
 * so every menu passes through shown before menuItem searches it.
 */
package org.selmenex.structify.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.junit.Test;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.interfaces.IMetadataStruct;

/**
 * Document and element metadata: edit a value, add a field through the tables' menus, delete
 * fields, drag an element onto the element metadata table.
 */
public class TreeMetadataTest extends TreeTestBase {

	/**
	 * Document-level metadata, read fresh from the controller each time, so every check sees the
	 * current model.
	 */
	private IMetadataStruct documentMd() {
		return app.controller.getOCRData().getDocumentMetadata();
	}

	/**
	 * Fires SWT.Show as a real opening would, so the menu's listeners fill and enable its items
	 * before they are searched or clicked.
	 */
	private Menu shown(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	@Test
	public void editADocumentMetadataValue() {
		documentMd().addTitle("old title");
		// The title was added on the model directly, so the table must be refreshed before row 0
		// holds it.
		app.controller.fullRedraw(StructifyController.REFRESH_MD_TABLE);
		TableViewer table = app.gui.getGlobalMdTable();
		// Column 1 is edited; the new value must reach the model and leave exactly one undo step.
		table.editElement(table.getElementAt(0), 1);
		enterText(table.getTable(), "new title");
		assertEquals("new title", documentMd().getTitle());
		assertEquals(1, UndoCache.getInstance().getUndoActions().size());
	}

	@Test
	public void typingInTheElementMetadataTableStartsTheEditor() {
		child(0).getMetadata().addCreator("nobody");
		app.selectInTree(child(0));
		// cellEditor only finds visible controls, so the element tab is brought to front first.
		app.gui.setSelectedMdAreaTab(app.gui.getDivMdTab());
		TableViewer table = app.gui.getDivMdTable();
		table.setSelection(new StructuredSelection(table.getElementAt(0)));
		Event e = new Event();
		e.keyCode = 's';
		e.character = 's';
		// A plain key on a selected row opens its editor; enterText then replaces the whole value,
		// so "nobody" becomes "Smith" rather than being kept.
		table.getTable().notifyListeners(SWT.KeyDown, e);
		enterText(table.getTable(), "Smith");
		assertEquals(Arrays.asList("Smith"), child(0).getMetadata().getCreators());
	}

	@Test
	public void addADocumentMetadataFieldFromTheTableMenu() {
		app.click(menuItem(shown(app.gui.getAddGlobalMdMenu()), "title"));
		assertEquals("title", ((MdField) app.gui.getGlobalMdTable().getElementAt(0)).getFieldName());
		assertEquals(1, documentMd().getMdFieldArray().size());
		// the menu is built anew each time it shows
		assertEquals(1, Arrays.stream(shown(app.gui.getAddGlobalMdMenu()).getItems()).filter(i -> "title".equals(i.getText())).count());
	}

	@Test
	public void addAnElementMetadataFieldFromTheTableMenu() {
		app.selectInTree(child(1));
		app.click(menuItem(shown(app.gui.getAddDivMdMenu()), "creator"));
		// Path through submenus, each step matched by prefix; the last item's text "review"
		// becomes the subject's value.
		app.click(menuItem(shown(app.gui.getAddDivMdMenu()), "subject", "opinion", "review"));
		assertEquals(Arrays.asList("creator", "subject"), Arrays.asList(
				((MdField) app.gui.getDivMdTable().getElementAt(0)).getFieldName(),
				((MdField) app.gui.getDivMdTable().getElementAt(1)).getFieldName()));
		assertEquals(Arrays.asList("review"), child(1).getMetadata().getSubjects());
		// Element fields must not leak into the document metadata.
		assertTrue(documentMd().getMdFieldArray().isEmpty());
		// the root takes no element metadata
		app.selectInTree(app.root());
		// Same menu, now shown with the root selected.
		assertFalse(menuItem(shown(app.gui.getAddDivMdMenu()), "creator").isEnabled());
	}

	@Test
	public void deleteSelectedMetadataFields() {
		child(0).getMetadata().addCreator("a");
		child(0).getMetadata().addDate("1900");
		app.selectInTree(child(0));
		TableViewer table = app.gui.getDivMdTable();
		// Nothing is selected yet, so delete starts disabled.
		assertFalse(menuItem(shown(app.gui.getAddDivMdMenu()), "delete").isEnabled());
		table.setSelection(new StructuredSelection(table.getElementAt(0)));
		// Row 0 is the creator "a"; only that field goes and the date stays.
		app.click(menuItem(shown(app.gui.getAddDivMdMenu()), "delete"));
		assertEquals(Arrays.asList("1900"), child(0).getMetadata().getDates());
		assertTrue(child(0).getMetadata().getCreators().isEmpty());
		assertEquals(1, table.getTable().getItemCount());
	}

	@Test
	public void dropAnElementOnTheElementMetadataTable() throws Exception {
		app.selectInTree(child(0));
		treeMenu("fetch OCR");
		TableViewer table = app.gui.getDivMdTable();
		// No item is passed, only the element's id as the transfer text. The table takes the
		// element's OCR text as title and its type as genre, giving two rows.
		drop(table.getTable(), null, table.getTable().toDisplay(new Point(10, 10)), String.valueOf(child(0).getId()));
		assertEquals("Aaa Bbb", child(0).getMetadata().getTitle().replaceAll("\\s+", " ").trim());
		assertEquals(Arrays.asList("Paragraph"), child(0).getMetadata().getGenres());
		assertEquals(2, table.getTable().getItemCount());
	}
}
