/*
 * On a double click in the structure tree, jumps to the page of the selected structure element
 * through the controller's goToPage.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

public class GoToDoubleClickListener implements IDoubleClickListener {

	private StructifyController controller;

	public GoToDoubleClickListener(StructifyController structifyController) {
		this.controller = structifyController;
	}

	/**
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		// Uses the controller's current tree selection rather than the event's own selection, and
		// casts it to StructifiedElement.
		this.controller.goToPage((StructifiedElement) this.controller.getSelectedStructureTreeElement());
	}

}
