/*
 * Hands the element currently selected in the structure tree to the controller for deletion each
 * time the listener fires. The listener adds no checks of its own, so what happens with no
 * selection rests with the controller.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DeleteSelectedNodeListener implements Listener {

	private IStructureTreeController controller;

	/**
	 * deletes the currently selected item
	 * 
	 * @param structureTreeController
	 */
	public DeleteSelectedNodeListener(
			IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getSelectedStructureElement();

		controller.delete(act);

	}

}
