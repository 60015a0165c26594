/*
 * Collapses the structure tree through the controller, then selects the element at reading-order
 * position 0 and refreshes the tree, in that order.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeCollapseAllListener implements Listener {
	private IStructureTreeController controller;

	public TreeCollapseAllListener(IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		controller.collapseAll();
		controller.selectElementByReadingOrder(0);
		controller.refresh();
		

	}

}
