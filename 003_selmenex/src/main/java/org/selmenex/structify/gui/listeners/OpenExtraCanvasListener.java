package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.ExtraCanvasShell;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Handles the click on the open/close second Canvas icon
 *
 */
public class OpenExtraCanvasListener implements Listener {
	private StructifyController structifyController;
	
	/**
	 * Creates the OpenExtraCanvasListener
	 * @param structifyController
	 */
	public OpenExtraCanvasListener(StructifyController structifyController) {
		this.structifyController = structifyController;
	}
	
	/**
	 * Open the second canvas and set it active in the controller or closes and deactivates it
	 */
	@Override
	public void handleEvent(Event event) {
		System.out.println("TST: "+((ToolItem)event.widget).getSelection());
		// The tool item acts as a toggle. Its state after the click decides whether a new extra
		// canvas shell is created or the current one disposed. The event must come from a
		// ToolItem.
		if(((ToolItem)event.widget).getSelection()) {
			structifyController.setExtraCanvasShell(new ExtraCanvasShell(structifyController));
		} else {
			structifyController.disposeExtraCanvasShell();
		}
	}
}
