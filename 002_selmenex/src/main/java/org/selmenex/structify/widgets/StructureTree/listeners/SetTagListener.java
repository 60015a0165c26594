/*
 * Sets the label of the selected tree element to the tag string fixed when this listener was
 * built. The old and new labels go to the undo cache. The controller then cleans the element's
 * descriptions and the row is redrawn.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetLabel;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SetTagListener implements Listener  {

	private IStructureTreeController controller;
	private String subTag;

	public SetTagListener(IStructureTreeController controller, String subTag){
		this.subTag = subTag;
		this.controller = controller;
	}
	
	public void handleEvent(Event event) {
			StructureTreeElement act = controller.getSelectedStructureElement();
			// Read before setLabel so the undo action can restore the previous label.
			String old = act.getLabel();
			act.setLabel(subTag);
			UndoCache.getInstance().addAction(
					new UndoSetLabel((StructifiedElement) act, old, act.getLabel()));

			// cleanup the description of the current item
			controller.cleanDescriptions(act);

			controller.getViewer().update(act, null);
	}
}
