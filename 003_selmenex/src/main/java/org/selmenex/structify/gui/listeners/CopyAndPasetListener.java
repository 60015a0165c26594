package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for copy and paste operations of structure tree elements.
 * It currently performs no action.
 * 
 *
 */
public class CopyAndPasetListener implements Listener {

	private StructifyController controller;

	public CopyAndPasetListener(StructifyController controller){
		this.controller = controller;
	}
	
	/**
	 * Events are received and ignored; nothing is copied or pasted.
	 */
	@Override
	public void handleEvent(Event event) {
	}

}
