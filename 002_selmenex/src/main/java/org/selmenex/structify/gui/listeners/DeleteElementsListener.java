/*
 * Asks the controller to delete the selected elements, passing true as its only argument.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Deletes the selected elements.
 */
public class DeleteElementsListener implements Listener {
	
	private StructifyController controller;
	
	public DeleteElementsListener(StructifyController controller) {
		this.controller = controller;
	}

	@Override
	public void handleEvent(Event event) {
		this.controller.deleteSelected(true);
	}

}
