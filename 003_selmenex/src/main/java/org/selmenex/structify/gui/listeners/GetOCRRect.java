package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.undoActions.UndoStructResize;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the rectangle of the selected structure element to the default rectangle created by the first canvas
 * and adds an undo action for the resize.
 * 
 */
public class GetOCRRect implements Listener {
	private StructifyController controller;
	
	public GetOCRRect(StructifyController controller) {
		this.controller = controller;
	}
	
	
	public void handleEvent(Event e) {
		StructifiedElement struct = (StructifiedElement) controller.getSelectedStructureTreeElement();
		// Captured before the rectangle is replaced so the undo action can restore it.
		Rectangle oldCoords = struct.getRect();
		// Always takes the default rectangle from the first canvas, even when several exist.
		struct.setRectangle(controller.canvas.get(0).createDefaultRectangle());
		// Refreshes the element's entry in the tree after the change.
		controller.getTreeController().getViewer().update(struct, null);		
		controller.addUndoAction(new UndoStructResize(controller,struct,oldCoords, struct.getRect()));
		controller.fullRedraw(StructifyController.REFRESH_CANVAS);
	}
}
