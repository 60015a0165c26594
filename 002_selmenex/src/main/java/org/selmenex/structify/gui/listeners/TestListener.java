/*
 * Prints to standard output which listener instance was called and the tree viewer's current
 * selection, and reads or changes nothing else.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TestListener implements Listener {
	private StructifyController controller;

	public TestListener(StructifyController structifyController) {
		controller = structifyController;
	}

	@Override
	public void handleEvent(Event event) {
		System.out.println("called handle event from: " + this);
		System.out.println("actSelection: " + controller.getTreeGUI().getViewer().getSelection());
	}
}
