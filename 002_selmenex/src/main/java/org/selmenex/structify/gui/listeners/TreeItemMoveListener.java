/*
 * Moves the selected tree element up when the listener's direction is 128 and down otherwise. It
 * then refreshes the viewer below the element's parent, or the whole tree for a root. Afterwards
 * it updates the tool item states, recomputes the reading order from the root starting at 0, and
 * redraws the view.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeItemMoveListener implements Listener {

	private int direction;
	private StructifyController controller;

	public TreeItemMoveListener(int direction, StructifyController structureTreeController) {
		this.direction = direction;
		this.controller = structureTreeController;
	}

	@Override
	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();

		if (direction == 128) {
			act.moveUp();
		} else {
			act.moveDown();
		}

		if (act.getParent() != null) {
			controller.getTreeController().getViewer().refresh(act.getParent());
		} else { // root
			controller.getTreeController().getViewer().refresh();
		}

		controller.getTreeController().changeToolItemsEnableState();
		controller.getTreeController().refreshReadingOrder(controller.getTreeController().getStructureTreeElementRoot(),
				0);
		controller.fullRedraw(32);
	}

}
