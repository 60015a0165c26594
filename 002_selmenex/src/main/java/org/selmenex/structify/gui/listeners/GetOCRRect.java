/*
 * Resets the selected structure element's rectangle to the canvas controller's default rectangle,
 * then refreshes its tree row, records an undoable resize and redraws.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.undoActions.UndoStructResize;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Sets the selected structure element to the default rectangle of the canvas, undoable.
 * 
 *
 */
public class GetOCRRect implements Listener {

	private StructifyController controller;

	public GetOCRRect(StructifyController controller) {
		this.controller = controller;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		StructifiedElement struct = (StructifiedElement) this.controller.getSelectedStructureTreeElement();
		// Kept before setRectangle so the undo action gets both the old and the new coordinates; a
		// selected element is required, and it is cast to StructifiedElement.
		Rectangle oldCoords = struct.getRect();
		struct.setRectangle(this.controller.getCanvasController().createDefaultRectangle());
		// A null property list tells the JFace viewer to refresh this element's whole label.
		this.controller.getTreeController().getViewer().update(struct, null);
		this.controller.addUndoAction(new UndoStructResize(this.controller, struct, oldCoords, struct.getRect()));
		this.controller.fullRedraw(32);
	}

}
