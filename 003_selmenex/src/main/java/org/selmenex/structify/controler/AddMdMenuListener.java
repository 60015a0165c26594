package org.selmenex.structify.controler;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.selmenex.structify.gui.listeners.AddMdContextMenu;

/**
 * Rebuilds the "add metadata" menu each time it is shown, so that it reflects the current profile and table selection.
 */
public class AddMdMenuListener extends MenuAdapter {

	private StructifyController controller;
	private Menu menu;
	private TableViewer table;
	private boolean global;

	public AddMdMenuListener(StructifyController controller, Menu menu, TableViewer table, boolean global) {
		this.controller = controller;
		this.menu = menu;
		this.table = table;
		this.global = global;
	}

	@Override
	public void menuShown(MenuEvent e) {
		for (MenuItem item : menu.getItems())
			item.dispose();
		new AddMdContextMenu(controller, menu, table, global);
	}
}
