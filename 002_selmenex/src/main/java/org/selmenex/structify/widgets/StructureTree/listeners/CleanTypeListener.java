/*
 * Clears the type of the currently selected tree element, stores the previous type in the undo
 * cache so it can be restored, and redraws that element's row.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CleanTypeListener implements Listener  {

	private IStructureTreeController controller;

	public CleanTypeListener(IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getSelectedStructureElement();
		// Must be read before cleanType, or the undo action would get the cleared type.
		String oldType = act.getType();
		act.cleanType();
		// add the action to Undo
		UndoCache.getInstance().addAction(
				new UndoSetType(controller, act, oldType));

		controller.getViewer().update(act, null);
	}
}
