package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This listener dynamically builds a context menu depending on the status of the program.
 *
 * Triggered by: right-click on the canvas.
 *
 */
public class CanvasContextMenuListener extends MenuAdapter {

    private StructifyController controller;

    public CanvasContextMenuListener(StructifyController structureTreeController) {
        controller = structureTreeController;
    }

    @Override
    public void menuShown(MenuEvent e) {

        // Every canvas menu is rebuilt from the current tree selection, not only the one being
        // shown. Old items are disposed first, otherwise the new items would be appended after
        // them.
        for (StructifyCanvas c : controller.canvas) {            
            /*Reset the menu items*/
        	MenuItem[] items = c.getGUI().getCanvas().getMenu().getItems();
        	for (int i = 0; i < items.length; i++) {
        		items[i].dispose();
        	}

            new StructifyStructureTreeContextMenu(controller, c.getGUI().getCanvas().getMenu(), controller.getTreeController().getSelectedStructureElement());
        }

    }

}
