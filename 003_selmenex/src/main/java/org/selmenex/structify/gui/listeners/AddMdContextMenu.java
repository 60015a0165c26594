/*
 * Builds the entries of a caller-supplied context menu for adding metadata fields, and wires each
 * entry to a listener that adds the field either to the selected element or globally. The
 * constructor first fills the menu and then attaches listeners, and the second step depends on
 * which layout the first chose: a dynamic list when the controller supplies profiled field names,
 * otherwise a fixed default list. In both layouts a "subject" entry opens a nested tree of subject
 * values, and the listeners in that tree add a "subject" field carrying the chosen label. An
 * optional table adds a "delete" entry tied to its selection.
 */
package org.selmenex.structify.gui.listeners;

import java.util.List;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 
 * This class generates a menu for selection of various metadata fields. 
 * This class is instantiated with a premade (but empty) menu. This menu is filled with MenuItems.
 * 
 *
 */
public class AddMdContextMenu {

	private static final String INFORMATION_ITEMS[] = {"news", "lead story", ""};
	private static final String[] OPINION_ITEMS = null;
	private static final String[] ENTERTAINMENT_ITEMS = null;
	private static final String[] ADVERTISEMENT_ITEMS = null;
	private static final String[] METADATA_ITEMS = null;

	private StructifyController controller;
	private Menu menu;
	private MenuItem addMdSubjectItem;
	private MenuItem addMdCreatorItem;
	private MenuItem addMdDateItem;
	private MenuItem addMdGenreItem;
	private MenuItem addMdIdentifierItem;
	private MenuItem addMdLanguageItem;
	private MenuItem addMdTitleItem;
	/**
	 * May be null; the delete entry is created and given a listener only when a table is present.
	 */
	private TableViewer table;
	private MenuItem deleteMdField;
	/**
	 * True picks AddGlobalMdFieldListener for every entry instead of AddMdFieldListener, and in
	 * the default layout keeps the field entries enabled whatever the tree selection is.
	 */
	private boolean global;
	private MenuItem addMdPartNameItem;
	private MenuItem addMdPartNumberItem;
    private MenuItem addMdUniformTitleItem;
    private MenuItem addMdAlternativeTitleItem;
    private MenuItem addMdLocation;
    private MenuItem addMdPublisher;
    private MenuItem addMdTermOfAddress;
	/**
	 * Holds one entry per profiled field name, in list order; null marks the default layout, and
	 * addMenuListeners uses that to decide which set of entries to wire.
	 */
	private MenuItem[] menuItems;
	/**
	 * Both layouts create it; selecting it fires every listener registered on it, so one click can
	 * add several fields in the order they were registered.
	 */
	private MenuItem addAllMdField;

	public AddMdContextMenu(StructifyController controller, Menu menu, TableViewer table, boolean global) {
		this.controller = controller;
		this.menu = menu;
		this.table = table;
		this.global = global;
		// createMenu must run before addMenuListeners, because the listeners are attached to the
		// entries and to the menuItems state that createMenu sets up.
		createMenu();
		addMenuListeners();
	}

	/**
	 * This method instantiates the context menus.
	 * If profiled metadata field names are available, a menu with these fields is used.
	 * Otherwise the default menu configuration will be used. 
	 */
	private void createMenu() {
		// A null list selects the fixed default layout; an empty, non-null list still takes the
		// dynamic path and yields only "add all", two separators and the optional delete entry.
		if (controller.getProfiledMdFieldNames() == null) {
			// Reset so that addMenuListeners takes its default branch.
			menuItems = null;
			createDefaultMenu();
		} else {
			createDynamicMenu();
		}
	}


	/**
	 * Lays out "add all", a separator, one entry per profiled field name and a closing separator,
	 * then the optional delete entry; listeners for these entries are attached later by
	 * addMenuListeners.
	 */
	private void createDynamicMenu() {
		addAllMdField = new MenuItem(menu, SWT.CASCADE);
		addAllMdField.setText("add all");
		// Add Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		List<String> fields = controller.getProfiledMdFieldNames();
		menuItems = new MenuItem[fields.size()];
		for (int i = 0; i < menuItems.length; i++) {
			// Only an entry whose name is exactly "subject" gets the nested subject tree; every
			// other profiled name becomes a plain entry.
			if ("subject".equals(fields.get(i))) {
				menuItems[i] = new MenuItem(menu, SWT.CASCADE);
				menuItems[i].setText(fields.get(i));
				Menu actSubMenu = new Menu(menu.getShell(), SWT.DROP_DOWN);
				addSubjectContextMenu(actSubMenu);
				menuItems[i].setMenu(actSubMenu);
			} else {
				menuItems[i] =  new MenuItem(menu, SWT.CASCADE);
				menuItems[i].setText(fields.get(i));
			}
		}
		// Add Separator
		new MenuItem(menu, SWT.SEPARATOR);
		if (table != null) {
			deleteMdField = new MenuItem(menu, SWT.CASCADE);
			deleteMdField.setText("delete");
			// Reuses the image of the tree GUI's delete button so the entry looks like it.
			deleteMdField.setImage(controller.getTreeGUI().getDeleteButton().getImage());
			// Disabled when the table had nothing selected when the menu was built, since there is
			// then nothing to delete.
			if (((StructuredSelection) table.getSelection()).isEmpty())
				deleteMdField.setEnabled(false);
		}
	}

	/**
	 * Builds the first level of the subject tree. Each first-level entry, including those that
	 * open a submenu, gets a listener for its own label; "subject" has no submenu attached, and
	 * the five others are filled by the matching add...Items helper.
	 */
	private void addSubjectContextMenu(Menu subMenu) {
		String[] lvl1Items = {"subject", "information", "opinion", "entertainment", "advertisement", "metadata"};
		MenuItem[] menus = new MenuItem[lvl1Items.length];
		for (int i = 0; i < lvl1Items.length; i++) {
			menus[i] = new MenuItem(subMenu, SWT.CASCADE);
			menus[i].setText(lvl1Items[i]);
			Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
			String[] lvl2 = null;
			if (lvl1Items[i].equals("information")) {
				addInformationItems(actMenu);
				menus[i].setMenu(actMenu);
			} else if (lvl1Items[i].equals("opinion")) {
				addOpinionItems(actMenu);
				menus[i].setMenu(actMenu);
			} else if (lvl1Items[i].equals("entertainment")) {
				addEntertainmentItems(actMenu);
				menus[i].setMenu(actMenu);
			} else if (lvl1Items[i].equals("advertisement")) {
				addAdvertisementItems(actMenu);
				menus[i].setMenu(actMenu);
			} else if (lvl1Items[i].equals("metadata")) {
				addMetadataItems(actMenu);
				menus[i].setMenu(actMenu);
			}
			addMdListener(controller, menus[i], lvl1Items[i]);
		}
	}

	/**
	 * Four flat leaves, each adding a "subject" field with its own label as the value.
	 */
	private void addMetadataItems(Menu actMenu) {
		String[] lvl2Items = {"metadata", "imprint", "self-referencial note", "billboards"};
		MenuItem[] menus = new MenuItem[lvl2Items.length];
		for (int i = 0; i < lvl2Items.length; i++) {
				menus[i] = new MenuItem(actMenu, SWT.CASCADE);
				menus[i].setText(lvl2Items[i]);
				addMdListener(controller, menus[i], lvl2Items[i]);
		}		
	}

	/**
	 * The branch "classified advertisement" opens a submenu and gets no listener of its own; its
	 * label is offered again as the first entry of that submenu, so it can still be chosen as a
	 * value.
	 */
	private void addAdvertisementItems(Menu subMenu) {
		String[] lvl2Items = {"advertisement", "classified advertisement", "public relation"};
		MenuItem[] menus = new MenuItem[lvl2Items.length];
		for (int i = 0; i < lvl2Items.length; i++) {
			menus[i] = new MenuItem(subMenu, SWT.CASCADE);
			menus[i].setText(lvl2Items[i]);
			if (lvl2Items[i].equals("classified advertisement")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"classified advertisement", "real estate offers", "job offers", "family notices", "obituaries"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			} else {
				addMdListener(controller, menus[i], lvl2Items[i]);			
			}
		}
	}

	/**
	 * Every entry of the subject tree goes through here, so the field name is always "subject" and
	 * the label becomes its value. For example, choosing "lead story" under information > news
	 * adds subject = "lead story" through AddMdFieldListener, or through AddGlobalMdFieldListener
	 * when global is set.
	 */
	private void addMdListener(StructifyController scontroller, MenuItem menuItem, String value) {
		if (global) {
			menuItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(scontroller, "subject", value));
		} else {
			menuItem.addListener(SWT.Selection, new AddMdFieldListener(scontroller, "subject", value));
		}
	}

	/**
	 * The branches "literary work" and "graphical works" each open a submenu and also get a
	 * listener for their own label, as the two leaves do.
	 */
	private void addEntertainmentItems(Menu subMenu) {
		String[] lvl2Items = {"entertainment", "literary work", "graphical works", "jokes"};
		MenuItem[] menus = new MenuItem[lvl2Items.length];
		for (int i = 0; i < lvl2Items.length; i++) {
			menus[i] = new MenuItem(subMenu, SWT.CASCADE);
			menus[i].setText(lvl2Items[i]);
			String[] lvl2 = null;
			if (lvl2Items[i].equals("literary work")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"literary work", "serial novel", "theater plays", "poems", "aphorism", "essay"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			} else if (lvl2Items[i].equals("graphical works")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"graphical works", "political cartoon", "comic strips"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			}
			addMdListener(controller, menus[i], lvl2Items[i]);
		}
	}

	/**
	 * Five flat leaves, each adding a "subject" field valued with its label.
	 */
	private void addOpinionItems(Menu actMenu) {
		String[] lvl2Items = {"opinion", "column", "editorial", "review", "letters to editor"};
		MenuItem[] menus = new MenuItem[lvl2Items.length];
		for (int i = 0; i < lvl2Items.length; i++) {
				menus[i] = new MenuItem(actMenu, SWT.CASCADE);
				menus[i].setText(lvl2Items[i]);
				addMdListener(controller, menus[i], lvl2Items[i]);
		}
	}


	/**
	 * Four of the six entries open a submenu whose first item repeats the branch label;
	 * "information" and "weather report" are leaves. Every entry, branch or leaf, gets a listener
	 * for its own label.
	 */
	private void addInformationItems(Menu subMenu) {
		String[] lvl2Items = {"information", "news", "verbatim reports", "citation", "tabular news", "weather report"};
		MenuItem[] menus = new MenuItem[lvl2Items.length];
		for (int i = 0; i < lvl2Items.length; i++) {
			menus[i] = new MenuItem(subMenu, SWT.CASCADE);
			menus[i].setText(lvl2Items[i]);
			String[] lvl2 = null;
			if (lvl2Items[i].equals("news")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"news", "lead story", "breaking news", "background news", "reportage"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			} else if (lvl2Items[i].equals("verbatim reports")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"verbatim reports", "interviews", "discussion", "speeches"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			} else if (lvl2Items[i].equals("citation")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"citation", "anniversary", "portrait", "obituaries"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			} else if (lvl2Items[i].equals("tabular news")) {
				Menu actMenu = new Menu(subMenu.getShell(), SWT.DROP_DOWN);
				String[] newsItems = {"tabular news", "television program", "radio program", "theater program", "cinema program",
						"stock exchange", "railway timetables"};
				addSubMenu(actMenu, newsItems, lvl2Items[i]);
				menus[i].setMenu(actMenu);
			}
			addMdListener(controller, menus[i], lvl2Items[i]);
		}
	}

	/**
	 * Fills a submenu with one leaf per label; each leaf adds a "subject" field whose value is
	 * that label.
	 */
	private void addSubMenu(Menu actMenu, String[] newsItems, String name) {
		MenuItem[] menus = new MenuItem[newsItems.length];
		for (int i = 0; i < newsItems.length; i++) {
				menus[i] = new MenuItem(actMenu, SWT.CASCADE);
				menus[i].setText(newsItems[i]);
				addMdListener(controller, menus[i], newsItems[i]);
		}
	}

	/**
	 * Creates the fixed set of fourteen field entries in display order. Each is stored in its own
	 * field because setFieldVisibility and addMenuListeners address them one by one.
	 */
	private void createDefaultMenu() {
		addAllMdField = new MenuItem(menu, SWT.CASCADE);
		addAllMdField.setText("add all");		
		// Add Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		addMdSubjectItem = new MenuItem(menu, SWT.CASCADE);
		addMdSubjectItem.setText("subject");
		// This entry opens the nested subject tree; addMenuListeners also gives the entry itself a
		// plain "subject" listener with no value.
		Menu actSubMenu = new Menu(menu.getShell(), SWT.DROP_DOWN);
		addSubjectContextMenu(actSubMenu);
		addMdSubjectItem.setMenu(actSubMenu);
        addMdTitleItem = new MenuItem(menu, SWT.CASCADE);
        addMdTitleItem.setText("title");
        addMdUniformTitleItem = new MenuItem(menu, SWT.CASCADE);
        addMdUniformTitleItem.setText("uniform_title");
        addMdAlternativeTitleItem = new MenuItem(menu, SWT.CASCADE);
        addMdAlternativeTitleItem.setText("alternative_title");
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
		addMdPartNameItem.setText("part_name");
		addMdPartNumberItem = new MenuItem(menu, SWT.CASCADE);
		addMdPartNumberItem.setText("part_number");
        addMdLocation = new MenuItem(menu, SWT.CASCADE);
        addMdLocation.setText("location");
        addMdPublisher = new MenuItem(menu, SWT.CASCADE);
        addMdPublisher.setText("publisher");
        addMdTermOfAddress = new MenuItem(menu, SWT.CASCADE);
        addMdTermOfAddress.setText("term_of_address");
		// Add Separator
		new MenuItem(menu, SWT.SEPARATOR);
		
		// Must follow the creation of every field entry, because setFieldVisibility calls
		// setEnabled on each of them.
		this.setFieldVisibility();
		
		if (table != null) {
			deleteMdField = new MenuItem(menu, SWT.CASCADE);
			deleteMdField.setText("delete");
			deleteMdField.setImage(controller.getTreeGUI().getDeleteButton().getImage());
			if (((StructuredSelection) table.getSelection()).isEmpty())
				deleteMdField.setEnabled(false);
		}
	}
	
	
	/**
	 * In non-global mode, disables all fourteen field entries when no element is selected or the
	 * selected element has no parent. Global menus keep every entry enabled, and "add all" and
	 * "delete" are not touched here.
	 */
	private void setFieldVisibility() {
		StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();
		if ((act != null && act.getParent() == null && !global) || (!global && act == null)) {
			addMdSubjectItem.setEnabled(false);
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

	/**
	 * Attaches selection listeners according to two choices made at construction: global picks the
	 * listener class, and a null menuItems picks the default entries over the profiled ones.
	 */
	private void addMenuListeners() {
		if (global) {
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) { 
					// Each profiled field is also registered on "add all", so with fields [title,
					// date] one click on "add all" runs two listeners, adding title and then date.
					menuItems[i].addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, menuItems[i].getText()));
					addAllMdField.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, menuItems[i].getText()));
				}
			} else {
				// In the default global layout "add all" covers these thirteen fields; "subject"
				// is not in this list.
				for (String field : new String[] {"creator", "date", "genre", "identifier", "language", "title",
						"alternative_title", "uniform_title", "part_name", "part_number", "location", "publisher", "term_of_address"}) {
					addAllMdField.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, field));
				}
				addMdSubjectItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "subject"));
				addMdCreatorItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "creator"));
				addMdDateItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "date"));
				addMdGenreItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "genre"));
				addMdIdentifierItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "identifier"));
				addMdLanguageItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "language"));
				addMdTitleItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "title"));
                addMdAlternativeTitleItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "alternative_title"));
                addMdUniformTitleItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "uniform_title"));
                addMdPartNameItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "part_name"));
                addMdPartNumberItem.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "part_number"));
                addMdLocation.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "location"));
                addMdPublisher.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "publisher"));
                addMdTermOfAddress.addListener(SWT.Selection, new AddGlobalMdFieldListener(controller, "term_of_address"));
			}
		} else {
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) { 
					menuItems[i].addListener(SWT.Selection, new AddMdFieldListener(controller, menuItems[i].getText()));
					addAllMdField.addListener(SWT.Selection, new AddMdFieldListener(controller, menuItems[i].getText()));
				}
			} else {
				addMdSubjectItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "subject"));
				addMdCreatorItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "creator"));
				addMdDateItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "date"));
				addMdGenreItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "genre"));
				addMdIdentifierItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "identifier"));
				addMdLanguageItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "language"));
				addMdTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "title"));
                addMdAlternativeTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "alternative_title"));
                addMdUniformTitleItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "uniform_title"));
                addMdPartNameItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "part_name"));
                addMdPartNumberItem.addListener(SWT.Selection, new AddMdFieldListener(controller, "part_number"));
                addMdLocation.addListener(SWT.Selection, new AddMdFieldListener(controller, "location"));
                addMdPublisher.addListener(SWT.Selection, new AddMdFieldListener(controller, "publisher"));
                addMdTermOfAddress.addListener(SWT.Selection, new AddMdFieldListener(controller, "term_of_address"));
			}
		}
		// Add listener to menu item
		if (table != null) {
			// Uses the same table check that created deleteMdField, which is null when there is no
			// table.
			deleteMdField.addListener(SWT.Selection, new DeleteSelectedMdFieldsInTable(controller, menu, table, global));
		}
	}

}
