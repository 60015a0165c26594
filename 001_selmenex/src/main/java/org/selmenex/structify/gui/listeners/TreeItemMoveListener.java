/*
 * Moves the selected structure tree element one step up or down when the control carrying this
 * listener fires. It first asks the controller to move the element. It then refreshes the viewer
 * at both the new and the old parent, renumbers reading order from the root, redraws, and
 * re-evaluates which tool items are enabled.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeItemMoveListener implements Listener{
	
	/**
	 * Compared only against SWT.UP, so any other value moves the element down.
	 */
	private int direction;
	private StructifyController controller;

	public TreeItemMoveListener(int direction, StructifyController structureTreeController) {
		this.direction = direction;
		this.controller = structureTreeController;  
	}	
	
	@Override
	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();
		// Captured before the move because the move may change the parent, and the node the
		// element left must be refreshed too.
		StructureTreeElement oldParent = act.getParent();
		if (direction == SWT.UP) {
			controller.moveUpItem (act); 
		} else {
			controller.moveDownItem (act);
		}
		if (act.getParent() != null) {
			controller.getTreeController().getViewer().refresh(act.getParent());
		} else {
			controller.getTreeController().getViewer().refresh(); //refresh all if moved at first level
		}
		if (oldParent != null) {
			controller.getTreeController().getViewer().refresh(oldParent);
		}
		// Reading order is recomputed over the whole tree from the root, starting at 0, since one
		// move can shift the numbering of every later element.
		controller.getTreeController().refreshReadingOrder(controller.getTreeController().getStructureTreeElementRoot(), 0); //Tree vom Root an neu durchgehen . Achtung!
		controller.fullRedraw(32);
		controller.getTreeController().changeToolItemsEnableState();
	}
}
