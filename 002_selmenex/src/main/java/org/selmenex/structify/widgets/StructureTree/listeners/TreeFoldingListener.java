package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to expand or collapse the selected element of the structure tree by one level.
 *
 */
public class TreeFoldingListener implements Listener{

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** the instance of the controller */
	private IStructureTreeController controller;

	/** determines if expanding or collapsing should be executed */
	private boolean doExpand;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Constructor to create the listener.
	 *
	 * @param structureTreeController singelton controller that controls the whole structure tree gui
	 * @param foldingIsExpand true, if expanding is required / false if collapsing is required
	 */
	public TreeFoldingListener(IStructureTreeController structureTreeController, boolean foldingIsExpand) {
		controller = structureTreeController;
		doExpand = foldingIsExpand;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		// The selection is read per event, so the button always acts on whatever element is
		// selected at click time.
		StructureTreeElement act = controller.getSelectedStructureElement();

		// Folding goes one level at a time: expanding opens only the direct children and
		// collapsing closes only one level.
		if (doExpand) {
			controller.expandTree(act, 1);
		}
		else {
			controller.collapseTree(act, 1);
		}

		// Menu items are updated after folding because their enabled state depends on the new
		// expansion state.
		controller.getGui().updateFoldingMenuItemsState();
		// A null property list makes the viewer refresh every aspect of this element's label.
		controller.getViewer().update(act, null);

	}

}
