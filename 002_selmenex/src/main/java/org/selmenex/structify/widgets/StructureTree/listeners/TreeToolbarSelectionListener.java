package org.selmenex.structify.widgets.StructureTree.listeners;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.gui.StructureTreeGui;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Implements a listener for the structure tree toolbar. Updates the enable state of the
 * tool items whenever the selection of a tree item changes.
 *
 */
public class TreeToolbarSelectionListener implements ISelectionChangedListener {

	//--------------------------------------------------------------------------
	//  ATTRIBUTES
	//--------------------------------------------------------------------------

	/** singelton controller that controls the whole structure tree gui */
	protected IStructureTreeController structureTreeController;

	/** singelton gui for the complete structure tree descriptions */
	protected StructureTreeGui structureTreeGui;

	//--------------------------------------------------------------------------
	//  METHODS
	//--------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 * @param structureTreeController singelton controller that controls the whole structure tree gui
	 * @param structureTreeGui singelton gui for the complete structure tree descriptions
	 */
	public TreeToolbarSelectionListener(IStructureTreeController structureTreeController, StructureTreeGui structureTreeGui) {
		// The gui reference is only stored here. Enablement is done through the controller.
		this.structureTreeController = structureTreeController;
		this.structureTreeGui = structureTreeGui;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {

		// change enability of the gui parts
		structureTreeController.changeToolItemsEnableState();

	}

}
