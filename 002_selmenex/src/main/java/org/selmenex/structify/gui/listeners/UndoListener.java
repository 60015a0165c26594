/*
 * Calls the controller's undo for every event it receives and ignores the event's contents, so
 * each event triggers exactly one undo call.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class UndoListener implements Listener {
	private final StructifyController structifyController;
	
	public UndoListener(final StructifyController structifyController) {
		this.structifyController = structifyController;
	}
	
	@Override
	public void handleEvent(Event event) {
		this.structifyController.undo();
	}
}
