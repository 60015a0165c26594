/*
 * Forwards each event to the controller's gotoNext and keeps no state beyond the controller
 * reference.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Triggers going to the next item through the controller.
 * 
 *
 */
public class GoToNext implements Listener {

	private StructifyController controller;

	public GoToNext(StructifyController structifyController) {
		this.controller = structifyController;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		this.controller.gotoNext();
	}

}
