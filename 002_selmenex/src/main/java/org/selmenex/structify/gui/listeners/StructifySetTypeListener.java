package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *
 * The Class StructifySetTypeListener.
 */
public class StructifySetTypeListener implements Listener {

    /** The controller. */
    private IStructureTreeController controller;

    private String subType;

    private StructureTreeElement elem;

    private StructifyController mainController;

    /**
     * Instantiates a new set type listener.
     *
     * @param controller
     *            the main controller
     * @param subType
     *            the sub type
     */
    public StructifySetTypeListener(StructifyController controller,
            String subType) {

        this.subType = subType;
        this.controller = controller.getTreeController();
        mainController = controller;
    }

    /**
     * Method when the menu item has been clicked. Sets the sub type on the
     * element and registers an undo action in the {@link UndoCache}.
     */
    public void handleEvent(Event event) {
        // The first event stores the element selected at that moment. Later events from this menu
        // item apply to that stored element, not to the current selection.
        if (elem == null) {
            elem = controller.getSelectedStructureElement();
            // The old type is read before the change so the undo action can restore it.
            String oldType = elem.getType();
            controller.setTypeOfSelectedElement(subType);
            elem.setBorderColor(controller.getStructureDescription().getColorByType(
                    subType));
            UndoCache.getInstance().addAction(
                    new UndoSetType(mainController, elem, oldType));
        } else {
            String oldType = elem.getType();
            elem.setType(subType);
            elem.setBorderColor(controller.getStructureDescription().getColorByType(
                    subType));
            UndoCache.getInstance().addAction(
                    new UndoSetType(mainController, elem, oldType));
        }
        // Thumbnails are refreshed because the border colour follows the new type.
        mainController.fullRedraw(StructifyController.REFRESH_THUMBS);
    }
}
