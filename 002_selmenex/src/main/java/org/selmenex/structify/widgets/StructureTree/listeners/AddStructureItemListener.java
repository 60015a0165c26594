package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Adds a new element under the element that is selected when the event fires. If that element has
 * no child descriptions, nothing is added and only a debug line is logged.
 */
public class AddStructureItemListener implements Listener {

	private IStructureTreeController controller;
	private org.apache.log4j.Logger logger = Logger
			.getLogger(AddStructureItemListener.class);

	/**
	 * creates a new listener which adds a new element into the structure tree
	 * to the currently selected element
	 * 
	 * @param structureTreeController
	 */
	public AddStructureItemListener(
			IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getSelectedStructureElement();

		// only allowed if the currently selected item does have an
		// element-similar child
		if (act.hasChildDescriptions()) {

			controller.addNewElementTo(act);
			logger.debug("creating new element!");
		} else {
			logger.debug("no child description availabel");
		}

	}

}
