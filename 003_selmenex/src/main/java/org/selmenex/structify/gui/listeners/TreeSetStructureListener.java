package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This listener dynamically builds the context menu of the structure tree for the selected element.
 *
 * Triggered by: right-click on the structure tree.
 *
 */
public class TreeSetStructureListener extends MenuAdapter {

    private StructifyController controller;

    public TreeSetStructureListener(StructifyController controller) {
        this.controller = controller;
    }

    @Override
    public void menuShown(MenuEvent e) {
        Menu menu = controller.getTreeGUI().getViewer().getTree().getMenu();
        /*Reset the menu items*/
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].dispose();
        }

        new StructifyStructureTreeContextMenu(controller, menu, controller.getTreeController().getSelectedStructureElement());
    }

}
