/*
 * Turns a button press into controller.forceElementCreation for a type fixed when the listener is
 * built.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CreateElementWizardListener implements Listener {

	private StructifyController controller;
	/**
	 * Passed unchanged on every event, so one listener always requests the same type.
	 */
	private String type;
	
	public CreateElementWizardListener(StructifyController controller, String type){
		this.controller = controller;
		this.type=type;
	}
	
	
	
	@Override
	public void handleEvent(Event event) {
		controller.forceElementCreation(type);
	}

	
}
