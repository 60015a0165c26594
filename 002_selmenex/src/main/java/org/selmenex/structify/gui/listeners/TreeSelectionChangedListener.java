/*
 * Keeps the canvas, the metadata panel and the tree tool buttons in step with the structure tree's
 * selection. When exactly one element is selected, its metadata and converted element data are
 * loaded into the controller and it is stored as the last single selection. Any other selection
 * clears the metadata panel. Button states are recomputed on every change from the selected
 * element's position and expansion.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class TreeSelectionChangedListener implements ISelectionChangedListener {
	private StructifyController controller;

	public TreeSelectionChangedListener(StructifyController controller) {
		this.controller = controller;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		controller.setCanvasSelection(e.getSelection());
		changeToolItemsEnableState(!e.getSelection().isEmpty());

		// The selection must be a StructuredSelection and the selected element a
		// StructifiedElement, or the casts throw.
		if (((StructuredSelection) e.getSelection()).size() == 1
				&& controller.getTreeController().getSelectedStructureElement() != null) {
			controller.setDivMdData(((StructifiedElement) controller.getTreeController().getSelectedStructureElement())
					.getMetadata());
			controller.setElementData(controller.convertStruct2MdArray(
					(StructifiedElement) controller.getTreeController().getSelectedStructureElement()));
			controller.setLastSingleSelection(controller.getTreeController().getSelectedStructureElement());
		} else {
			controller.getGUI().clearDivMd();
		}
	}

	/* this always is provoked from selection in the tree */
	private void changeToolItemsEnableState(boolean state) {
		StructureTreeElement selected = controller.getTreeController().getSelectedStructureElement();
		/* updates the menu items that depend on the current selection */
		controller.setSelectionMenuItemsEnabledState();

		if (controller.getTreeGUI().getAddButton() != null) {
			controller.getTreeGUI().getAddButton().setEnabled(true);
		}
		if (selected != null) {
			controller.getGUI().setFileMenuStates(controller.isDocumentLoaded(), controller.isDescLoaded(),
					controller.isAnyObjectSelected());
			if (controller.getTreeGUI().getDeleteButton() != null) {
				// Delete is enabled only for a non-root element, and only while the selection is
				// not empty.
				controller.getTreeGUI().getDeleteButton().setEnabled(state && selected.getParent() != null);
			}

			// Collapse is offered for an expanded element with children and expand for a collapsed
			// one. A leaf gets neither.
			boolean currentState = controller.getTreeController().getViewer().getExpandedState(selected);
			controller.getTreeGUI().getCollapseAllButton().setEnabled(currentState && selected.hasChilds());
			controller.getTreeGUI().getExpandAllButton().setEnabled(!currentState && selected.hasChilds());
			// A first child cannot move up and a last child cannot move down, so an only child can
			// do neither.
			controller.getTreeGUI().getMoveUpButton().setEnabled(!selected.isFirstChild());
			controller.getTreeGUI().getMoveDownButton().setEnabled(!selected.isLastChild());

			controller.getGUI().setFileMenuStates(controller.isDocumentLoaded(), controller.isDescLoaded(),
					controller.isAnyObjectSelected());

		} else {

			// With nothing selected, every tree button except Add is disabled.
			controller.getTreeGUI().getDeleteButton().setEnabled(false);
			controller.getTreeGUI().getCollapseAllButton().setEnabled(false);
			controller.getTreeGUI().getExpandAllButton().setEnabled(false);
			controller.getTreeGUI().getMoveUpButton().setEnabled(false);
			controller.getTreeGUI().getMoveDownButton().setEnabled(false);

		}
	}

}
