/*
 * Fills a given menu with items that add metadata fields and delete selected ones, and attaches
 * the listeners that carry them out. The constructor runs createMenu before addMenuListeners,
 * because the listeners are attached to the items created there. Without profiled field names the
 * menu lists a fixed set of thirteen fields; with them it lists one item per profiled name. The
 * global flag picks AddGlobalMdFieldListener for document metadata or AddMdFieldListener for the
 * selected element, and the delete item goes to DeleteSelectedMdFieldsInTable for the given table.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This Class generates the context menu for the selected element.
 *
 */
public class AddMdContextMenu {
	private StructifyController controller;
	private Menu menu;
	private MenuItem addMdCreatorItem;
	private MenuItem addMdDateItem;
	private MenuItem addMdGenreItem;
	private MenuItem addMdIdentifierItem;
	private MenuItem addMdLanguageItem;
	private MenuItem addMdTitleItem;
	private MenuItem deleteMdField;
	private TableViewer table;
	/**
	 * Chooses between document-level and per-element metadata for every add listener and is passed
	 * on to the delete handler; it also decides whether setFieldVisibility disables the fixed
	 * items.
	 */
	private boolean global;
	private MenuItem addMdPartNameItem;
	private MenuItem addMdPartNumberItem;
	private MenuItem addMdUniformTitleItem;
	private MenuItem addMdAlternativeTitleItem;
	private MenuItem addMdLocation;
	private MenuItem addMdPublisher;
	private MenuItem addMdTermOfAddress;
	
	//this items is used when a profiling is defined
	private MenuItem[] menuItems;
	private MenuItem addAllMdField;
	
	public AddMdContextMenu(StructifyController controller, Menu menu, TableViewer table, boolean global) {
		this.controller = controller;
		this.menu = menu;
		this.table = table;
		this.global = global;
		
		createMenu();
		addMenuListeners();
	}
	
	private void createMenu() {
		
		//if no profiling is defined ....
		if (controller.getProfiledMdFieldNames() == null) {
			// The null array is how addMenuListeners tells the fixed menu from the profiled one.
			menuItems = null;
			createDefaultMenu();
		}
		else {
			createDynamicMenu();
		}
		
	}
	
	private void createDynamicMenu() {
		addAllMdField = new MenuItem(menu, SWT.CASCADE);
		addAllMdField.setText("add all");
		
		//split item
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Items follow the order of the profiled names, and each item's text is later reused as
		// the field name that its listener adds.
		ArrayList<String> fields = controller.getProfiledMdFieldNames();
		menuItems = new MenuItem[fields.size()];
		
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i] = new MenuItem(menu, SWT.CASCADE);
			menuItems[i].setText(fields.get(i));
		}
		
		//split item
		new MenuItem(menu, SWT.SEPARATOR);
		
		deleteMdField = new MenuItem(menu, SWT.CASCADE);
		deleteMdField.setText("delete");
		// The icon is borrowed from the tree GUI's delete button.
		deleteMdField.setImage(controller.getTreeGUI().getDeleteButton().getImage());		

		// Delete is disabled when the table has no selection at the moment the menu is built;
		// nothing here checks the selection again later.
		if  (((StructuredSelection)table.getSelection()).isEmpty()) {
			deleteMdField.setEnabled(false);
		}
	}
	
	private void createDefaultMenu() {
		addAllMdField = new MenuItem(menu, SWT.CASCADE);
		addAllMdField.setText("add all");
		
		//split item
		new MenuItem(menu, SWT.SEPARATOR);
		
		addMdTitleItem = new MenuItem(menu, SWT.CASCADE);
		addMdTitleItem.setText("title");
		
		addMdUniformTitleItem = new MenuItem(menu, SWT.CASCADE);
		addMdUniformTitleItem.setText("uniform title");
		
		addMdAlternativeTitleItem = new MenuItem(menu, SWT.CASCADE);
		addMdAlternativeTitleItem.setText("alternative title");
		
		addMdCreatorItem = new MenuItem(menu, SWT.CASCADE);
		addMdCreatorItem.setText("creator");

		addMdDateItem = new MenuItem(menu, SWT.CASCADE);
		addMdDateItem.setText("date");

		addMdGenreItem = new MenuItem(menu, SWT.CASCADE);
		addMdGenreItem.setText("genre");

		addMdIdentifierItem = new MenuItem(menu, SWT.CASCADE);
		addMdIdentifierItem.setText("identifier");

		addMdLanguageItem = new MenuItem(menu, SWT.CASCADE);
		addMdLanguageItem.setText("language");

		addMdPartNameItem = new MenuItem(menu, SWT.CASCADE);
		addMdPartNameItem.setText("partName");

		addMdPartNumberItem = new MenuItem(menu, SWT.CASCADE);
		addMdPartNumberItem.setText("partNumber");
		
		addMdLocation = new MenuItem(menu, SWT.CASCADE);
		addMdLocation.setText("location");
		
		addMdPublisher = new MenuItem(menu, SWT.CASCADE);
		addMdPublisher.setText("publisher");
		
		addMdTermOfAddress = new MenuItem(menu, SWT.CASCADE);
		addMdTermOfAddress.setText("term of address");
		
		//split item
		new MenuItem(menu, SWT.SEPARATOR);
	
		// Called after the field items exist, since it disables them; the delete item created
		// below is not affected.
		setFieldVisibility();

		
		deleteMdField = new MenuItem(menu, SWT.CASCADE);
		deleteMdField.setText("delete");
		deleteMdField.setImage(controller.getTreeGUI().getDeleteButton().getImage());
		
		if  (((StructuredSelection)table.getSelection()).isEmpty()) {
			deleteMdField.setEnabled(false);
		}
	}

	/**
	 * depending on the selected element, the field visibility is set
	 */
	private void setFieldVisibility() {
		StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();
		// Because && binds tighter than ||, the condition reads: not global, and either no element
		// is selected or the selected element has no parent. For example, a local menu opened on a
		// root element gets all thirteen field items disabled, while a global menu never disables
		// them here.
		if (act != null && act.getParent() == null && (!global)
				|| (!global && act == null)) 
		{
			addMdCreatorItem.setEnabled(false);
			addMdDateItem.setEnabled(false);
			addMdGenreItem.setEnabled(false);
			addMdIdentifierItem.setEnabled(false);
			addMdLanguageItem.setEnabled(false);
			addMdTitleItem.setEnabled(false);
			addMdAlternativeTitleItem.setEnabled(false);
			addMdUniformTitleItem.setEnabled(false);
			addMdPartNameItem.setEnabled(false);
			addMdPartNumberItem.setEnabled(false);
			addMdLocation.setEnabled(false);
			addMdPublisher.setEnabled(false);
			addMdTermOfAddress.setEnabled(false);
		}
	}
	
	
	private void addMenuListeners() {
		if (global) {
			// Each profiled name gets one listener on its own item and one more on add all. With n
			// names, add all therefore carries n listeners, and each of them adds one field with
			// its own undo entry and redraw.
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) {
					menuItems[i].addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, menuItems[i].getText()));
					addAllMdField.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, menuItems[i].getText()));
				}
			} else {
				// Add all receives one listener for each of the thirteen fixed field names, fired
				// in this order.
				for (String field : new String[] {"creator", "date", "genre", "identifier", "language", "title",
						"alternative title", "uniform title", "partName", "partNumber", "location", "publisher", "term of address"}) {
					addAllMdField.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, field));
				}
				// Each fixed item passes a field name identical to its menu text.
				addMdCreatorItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "creator"));
				addMdDateItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "date"));
				addMdGenreItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "genre"));
				addMdIdentifierItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "identifier"));
				addMdLanguageItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "language"));
				addMdTitleItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "title"));
				addMdAlternativeTitleItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "alternative title"));
				addMdUniformTitleItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "uniform title"));
				addMdPartNameItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "partName"));
				addMdPartNumberItem.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "partNumber"));
				addMdLocation.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "location"));
				addMdPublisher.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "publisher"));
				addMdTermOfAddress.addListener(SWT.Selection,
						new AddGlobalMdFieldListener(controller, "term of address"));
			}	
		}
		else {
			// Same pairing as the global branch, except that each listener adds the field to the
			// element selected in the tree.
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) {
					menuItems[i].addListener(SWT.Selection, new AddMdFieldListener(controller, menuItems[i].getText()));
					addAllMdField.addListener(SWT.Selection, new AddMdFieldListener(controller, menuItems[i].getText()));
				}
			} else {
				// In this branch only the individual items get listeners, and add all gets none.
				addMdCreatorItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "creator"));
				addMdDateItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "date"));
				addMdGenreItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "genre"));
				addMdIdentifierItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "identifier"));
				addMdLanguageItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "language"));
				addMdTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "title"));
				addMdAlternativeTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "alternative title"));
				addMdUniformTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "uniform title"));
				addMdPartNameItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "partName"));
				addMdPartNumberItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "partNumber"));
				addMdLocation.addListener(SWT.Selection, new AddMdFieldListener(controller, "location"));
				addMdPublisher.addListener(SWT.Selection, new AddMdFieldListener(controller, "publisher"));
				addMdTermOfAddress.addListener(SWT.Selection, new AddMdFieldListener(controller, "term of address"));
			}	
		}
		// Delete is wired in every mode, even when it was disabled at build time; the handler
		// receives the menu, the table and the global flag.
		deleteMdField.addListener(SWT.Selection,
				new DeleteSelectedMdFieldsInTable(controller, menu, table, global));
	}
}
