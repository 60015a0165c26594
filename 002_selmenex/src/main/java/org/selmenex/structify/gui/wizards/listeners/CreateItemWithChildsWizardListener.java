/*
 * Starts creating items of a fixed type through the controller, after first making the given
 * wizard active.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CreateItemWithChildsWizardListener implements Listener {

	
	private StructifyController controller;
	private String itemType;
	private IStructifyWizard wizard;
	
	public CreateItemWithChildsWizardListener(StructifyController controller, String itemType, IStructifyWizard wizard){
		this.controller = controller;
		this.itemType=itemType;
		this.wizard=wizard;
	}
	
	
	@Override
	public void handleEvent(Event event) {
		// Activation comes before creation, and the wizard is also handed to createItemsWithType.
		controller.setActiveWizard(wizard);
		controller.createItemsWithType(wizard,itemType);
	}

	
}
