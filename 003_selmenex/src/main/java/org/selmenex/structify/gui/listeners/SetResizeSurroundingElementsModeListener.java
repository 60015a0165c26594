/*
 * Forwards the pressed state of a toggle tool button to the canvas controller as the
 * resize-surrounding-elements mode, so the event's widget must be a ToolItem.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Handles the change of the allowing/forbid the resizing of surrounding elements by resizing a rectangle
 *
 */
public class SetResizeSurroundingElementsModeListener implements Listener {
	private StructifyController controller;
	private StructifyCanvas canvas;

	public SetResizeSurroundingElementsModeListener(StructifyController controller,StructifyCanvas canvas) {
		this.controller = controller;
		this.canvas = canvas;
	}
	
	public void handleEvent(Event e) {
		ToolItem button = (ToolItem) e.widget;
		// The mode goes to the controller obtained from the canvas given at construction, not to
		// the main controller field.
		canvas.getController().setResizeSurroundedElementsMode(button.getSelection());
	}
}
