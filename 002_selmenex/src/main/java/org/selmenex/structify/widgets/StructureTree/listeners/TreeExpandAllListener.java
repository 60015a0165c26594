/*
 * Expands the whole structure tree through the controller, then selects the element at
 * reading-order position 0 and refreshes the tree.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeExpandAllListener implements Listener {
	private IStructureTreeController controller;


	public TreeExpandAllListener(IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		controller.expandAll();
		controller.selectElementByReadingOrder(0);
		controller.refresh();
		

	}

}
