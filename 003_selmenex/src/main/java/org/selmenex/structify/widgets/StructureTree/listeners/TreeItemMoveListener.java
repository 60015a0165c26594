package org.selmenex.structify.widgets.StructureTree.listeners;

import java.util.ArrayList;
import java.util.Iterator;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Moved treeItem up or down in the Strucuretreeview.
 *
 */
public class TreeItemMoveListener implements Listener {

	private int direction;
	private IStructureTreeController controller;

	public TreeItemMoveListener(int direction, IStructureTreeController structureTreeController) {
		this.direction = direction;
		this.controller = structureTreeController;
	}

	public void handleEvent(Event event) {
		StructuredSelection sel = (StructuredSelection) controller.getViewer().getSelection();
		ArrayList<StructureTreeElement> structs = new ArrayList<StructureTreeElement>();
		for (Iterator<StructureTreeElement> iter = sel.iterator(); iter.hasNext();) {
			structs.add(iter.next());
		}
		boolean refreshOneOnly = structs.size() == 1;
		if (direction == SWT.UP) {
			for (int i = 0; i < structs.size(); i++) { // moving up so go
														// through the list in
														// order
				StructureTreeElement act = structs.get(i);
				// a selected sibling right above that could not move keeps this one in place too
				if (i > 0 && structs.get(i - 1).getParent() == act.getParent() && structs.get(i - 1).getPos() == act.getPos() - 1)
					continue;
				act.moveUp();
			}
		} else {
			for (int i = structs.size(); i > 0; i--) { // moving down so have to
														// handle the list from
														// the end to the
														// beginning
				StructureTreeElement act = structs.get(i - 1);
				// a selected sibling right below that could not move keeps this one in place too
				if (i < structs.size() && structs.get(i).getParent() == act.getParent() && structs.get(i).getPos() == act.getPos() + 1)
					continue;
				act.moveDown();
			}
		}
		if (refreshOneOnly && structs.get(0).getParent() != null) {
			controller.getViewer().refresh(structs.get(0).getParent()); // trigger
																	// a
																	// refresh
																	// of the
																	// non root
																	// elements
		} else {
			controller.getViewer().refresh(); // trigger a refresh of the whole
												// model
		}
		controller.changeToolItemsEnableState();
		controller.refreshReadingOrder(controller.getStructureTreeElementRoot(), 0);

	}

}
