/*
 * Extends the structure tree's drop handling. After the base listener performs a drop, it
 * refreshes the enabled state of the tree tool items, renumbers the reading order from the root
 * starting at 0 and redraws the canvas, then returns the base result unchanged.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.listeners.DropStructureListener;

public class StructureTreeDropSupport extends DropStructureListener {
    // class members
    private StructifyController controller;

    public StructureTreeDropSupport(StructifyController controller) {
        super(controller.getTreeGUI().getViewer(), controller.getTreeController());
        this.controller = controller;
    }

    @Override
    public boolean performDrop(Object data) {
        // The updates after the drop run whether or not the base listener reported success.
        boolean result = super.performDrop(data);
        controller.getTreeController().changeToolItemsEnableState();
        controller.getTreeController().refreshReadingOrder(controller.getTreeController().getStructureTreeElementRoot(), 0);
        controller.fullRedraw(StructifyController.REFRESH_CANVAS);
        return result;
    }
}
