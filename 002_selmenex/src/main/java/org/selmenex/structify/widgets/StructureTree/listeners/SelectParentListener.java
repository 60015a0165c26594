/*
 * Moves the tree selection from the selected element to its parent, passing the parent's id to the
 * controller. An element without a parent keeps the selection as it is.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SelectParentListener implements Listener {


	private IStructureTreeController controller;
	
	public SelectParentListener(IStructureTreeController controller) {
		this.controller = controller;
	}

	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getSelectedStructureElement()
				.getParent();
		if (act != null) {
			controller.setSelection(act.getId());
		}
	}
}
