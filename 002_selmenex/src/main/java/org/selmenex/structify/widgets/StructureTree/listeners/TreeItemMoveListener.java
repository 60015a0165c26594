package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to move an selected tree item up or down.
 *
 */
public class TreeItemMoveListener implements Listener{

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** direction the item has to be moved by one step - SWT.UP moves up, any other value moves down */
	private int direction;

	/** the instance of the controller */
	private IStructureTreeController controller;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Constructor to instantiate the listener.
	 *
	 * @param direction direction to which the item will be moved (by 1 step): SWT.UP moves up, any other value moves down
	 * @param structureTreeController singelton controller that controls the whole structure tree gui
	 */
	public TreeItemMoveListener(int direction, IStructureTreeController structureTreeController) {
		this.direction = direction;
		controller = structureTreeController;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// The model is changed before the viewer, so the refresh below shows the new sibling
		// order.
		StructureTreeElement act = controller.getSelectedStructureElement();

		// actualize the tree model
		if (direction == SWT.UP) {
			act.moveUp();
		}
		else {
			act.moveDown();
		}

		// re-arrange the gui
		if (act.getParent() != null) {
			this.controller.getViewer().refresh(act.getParent());
		}
		else {
			this.controller.getViewer().refresh();
		}

		// change the gui parts
		controller.changeToolItemsEnableState();

		// refresh the reading order in every part of the structure tree
		controller.refreshReadingOrder(controller.getStructureTreeElementRoot(), 0);

	}

}
