/*
 * SWT listener that undoes structure tree filtering through the controller: it drops the viewer's
 * filters, forgets the stored last filter and disables the clear button.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Removes all filters from the structure tree viewer.
 */
public class ClearStructureTreeFilterListener implements Listener {
	private IStructureTreeController controller;

	public ClearStructureTreeFilterListener(IStructureTreeController structureTreeController) {
		controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		controller.getViewer().resetFilters();
		controller.setLastFilter(null);
		// Disabled because no filter is left to clear.
		controller.getGui().getClearFilterButton().setEnabled(false);
	}

}
