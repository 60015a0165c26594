package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles the click on the Fetch OCR-Data for whole document button
 *
 */
public class FetchOCR4AllListener implements Listener {
	private StructifyController controller;
	
	/**
	 * Create the FetchOCR4AllListener
	 * @param controller
	 */
	public FetchOCR4AllListener(StructifyController controller) {
		this.controller = controller;
	}
	
	/**
	 * Calls {@link StructifyController#fetchOCR4All()} 
	 */
	@Override
	public void handleEvent(Event event) {
		// The event itself is ignored. Every click asks the controller to fetch OCR data for the
		// whole document.
		controller.fetchOCR4All();
	}
}
