/*
 * Sets one tree element's type to the type given at construction and gives its border the color
 * the structure description assigns to that type, recording the old type for undo. Built without
 * an element, it acts on whatever is selected when the event fires and sets the type through the
 * controller. Built with an element, it changes that element directly.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SetTypeListener implements Listener {

	private IStructureTreeController controller;
	private String subType;
	private StructureTreeElement elem;

	public SetTypeListener(IStructureTreeController controller, String subType) {
		this.subType = subType;
		this.controller = controller;
		elem = null;
	}

	public SetTypeListener(IStructureTreeController controller, String subType,
			StructureTreeElement actElem) {
		this.subType = subType;
		this.controller = controller;
		this.elem = actElem;
	}

	public void handleEvent(Event event) {

		// do things if the selected element is selected
		if (elem == null) {
			// This local variable shadows the null field, so the field stays null and every later
			// event again uses the selection current at that moment.
			StructureTreeElement elem = controller.getSelectedStructureElement();
			String oldType = elem.getType();
			// The type is set through the controller, which acts on its own selection; the border
			// color is then put on the element fetched just above.
			controller.setTypeOfSelectedElement(subType);
			elem.setBorderColor(controller.getStructureDescription()
					.getColorByType(subType));
			UndoCache.getInstance().addAction(
					new UndoSetType(controller, controller
							.getSelectedStructureElement(), oldType));

		} else { // is a sub element selected?
			String oldType = elem.getType();
			elem.setType(subType);
			elem.setBorderColor(controller.getStructureDescription()
					.getColorByType(subType));
			UndoCache.getInstance().addAction(
					new UndoSetType(controller, elem, oldType));
		}

	}
}
