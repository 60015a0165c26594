/*
 * Steps through the document list one document per event; the direction flag fixed at construction
 * chooses next or previous.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Document navigation event listener. Either moves to the next document, or one back.
 * 
 *
 */
public class DocumentNavListener implements Listener {

	private StructifyController controller;
	/**
	 * true moves forward through loadNextDoc, false moves back through loadPrevDoc.
	 */
	private boolean direction;

	public DocumentNavListener(StructifyController structifyController, boolean direction) {
		this.controller = structifyController;
		this.direction = direction;
	}

	@Override
	public void handleEvent(Event event) {
		if (this.direction) {
			this.controller.loadNextDoc();
		} else {
			this.controller.loadPrevDoc();
		}
	}
}
