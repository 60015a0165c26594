/*
 * Rebuilds the canvas context menu each time it is shown, so the menu is built from the tree
 * selection at that moment.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

public class CanvasContextMenuListener  extends MenuAdapter{
	private StructifyController controller;
	 
	public CanvasContextMenuListener(StructifyController structureTreeController){
		controller = structureTreeController;
	}
	
	public void menuShown(MenuEvent e) {
		MenuItem[] items = controller.getCanvasGUI().getCanvas().getMenu().getItems();
		// The old items are disposed first; then the emptied menu and the current selection are
		// handed to StructifyStructureTreeContextMenu.
		for (int i = 0 ; i < items.length; i++) {
			items[i].dispose();
		}
		new StructifyStructureTreeContextMenu(controller, 
				controller.getCanvasGUI().getCanvas().getMenu(),
				controller.getTreeController().getSelectedStructureElement());
	}
}
