/*
 * Asks the controller to add a new structure element when its event fires.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener is used to add a new structure element.
 *
 */
public class AddNewElementListener implements Listener {

	private Logger logger = Logger.getLogger(AddNewElementListener.class);
	public StructifyController controller;


	public AddNewElementListener(StructifyController strfyController) {
		this.controller = strfyController;
	}

	public void handleEvent(Event event) {
		boolean addStructElResult = controller.addNewStructureElement();
		// A false result is only logged at info level; no message reaches the user from here.
		if (! addStructElResult) {
			logger.info("cant add new element!");
		}
	}

}
