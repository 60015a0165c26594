/*
 * Moves every element selected in the structure tree viewer one place up or down through the
 * controller, then brings the view back in line with the new order. The selected elements are
 * copied in selection order into a list, and their parents are recorded at the same time. Moving
 * up walks the list forward and moving down walks it backward. Both passes skip an element when
 * its neighbour in the list is a sibling right next to it. After the moves it refreshes the viewer
 * and the parents of the recorded parents. It then renumbers the reading order from the root,
 * redraws the canvas and updates which tool items are enabled.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TreeItemMoveListener implements Listener {

	private int direction;
	private StructifyController controller;

	public TreeItemMoveListener(int direction, StructifyController structureTreeController) {
		this.direction = direction;
		this.controller = structureTreeController;
	}

	public void handleEvent(Event event) {

		// Only the keys are used, so duplicate parents from several selected siblings collapse
		// into one entry.
		HashMap<StructureTreeElement, Boolean> oldParents = new HashMap<StructureTreeElement, Boolean>();

		StructuredSelection sel = (StructuredSelection) controller.getTreeController().getViewer().getSelection();
		ArrayList<StructureTreeElement> structs = new ArrayList<StructureTreeElement>();

		Iterator<StructureTreeElement> iter = sel.iterator();
		
		StructureTreeElement act = null;
		while (iter.hasNext()) {
			act = iter.next();
			oldParents.put(act.getParent(), true);
			structs.add(act);
		}

		// Taken before any move, so it reflects only the size of the selection.
		boolean refreshOneOnly = structs.size() <= 1;
		// Any direction other than SWT.UP is handled as a move down.
		if (this.direction == SWT.UP) {
			for (int i = 0; i < structs.size(); i++) {
				act = structs.get(i);
				// a selected sibling right above that could not move keeps this one in place too
				if (i > 0 && structs.get(i - 1).getParent() == act.getParent() && structs.get(i - 1).getPos() == act.getPos() - 1)
					continue;
				this.controller.moveUpItem(act);
			}
		} else {
			// move down starting with the last element so the selection keeps its order
			for (int i = structs.size(); i > 0; i--) {
				act = structs.get(i-1);
				// a selected sibling right below that could not move keeps this one in place too
				if (i < structs.size() && structs.get(i).getParent() == act.getParent() && structs.get(i).getPos() == act.getPos() + 1)
					continue;
				this.controller.moveDownItem(act);
			}
		}

		// For a single selected element with a parent, only that parent's subtree is refreshed;
		// otherwise the whole viewer is refreshed.
		if (refreshOneOnly && !structs.isEmpty() && structs.get(0).getParent() != null)

			controller.getTreeController().getViewer().refresh(structs.get(0).getParent());
		else
			controller.getTreeController().getViewer().refresh();

		Set<Map.Entry<StructureTreeElement, Boolean>> parentset = oldParents.entrySet();
		for (Map.Entry<StructureTreeElement, Boolean> entry : parentset) {
			// Refreshes each recorded parent's own parent, so top-level parents with no parent are
			// skipped.
			if (entry.getKey().getParent() != null)
				controller.getTreeController().getViewer().refresh(entry.getKey().getParent());
					
		}
		// Renumbering starts at 0 from the root and runs after all moves, so it sees the final
		// order.
		controller.getTreeController().refreshReadingOrder(controller.getTreeController().getStructureTreeElementRoot(), 0);
		controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		controller.getTreeController().changeToolItemsEnableState();
	}
}
