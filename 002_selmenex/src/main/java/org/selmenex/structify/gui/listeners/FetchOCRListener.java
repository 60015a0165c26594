/*
 * Asks the controller to fetch OCR text through its no-argument fetchOCR, not the
 * page-and-rectangle form used for hover tooltips.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Triggers fetching the OCR text through the controller.
 * 
 * 
 *
 */
public class FetchOCRListener implements Listener {

	private StructifyController controller;

	public FetchOCRListener(StructifyController structifyController) {
		this.controller = structifyController;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		this.controller.fetchOCR();
	}
}
