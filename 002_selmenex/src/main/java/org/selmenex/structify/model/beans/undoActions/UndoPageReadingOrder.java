/*
 * Switches the reading order between a state before and after a change by passing a whole stored
 * map to the controller's applyReadingOrder. The result of that call is returned as is, and unlike
 * the other actions, exceptions are not caught here.
 */
package org.selmenex.structify.model.beans.undoActions;

import java.util.HashMap;

import org.selmenex.structify.controler.StructifyController;

/**
 * The UndoAction for the Reading Order. Re-sets the old reading order.
 */
public class UndoPageReadingOrder implements IUndoAction {

	private StructifyController controller;
	/**
	 * Each String key maps to its own Integer-to-Integer map; both maps are stored by reference.
	 */
	private HashMap<String, HashMap<Integer, Integer>> oldReadingOrder;
	private HashMap<String, HashMap<Integer, Integer>> newReadingOrder;

	public UndoPageReadingOrder(final StructifyController structifyController, final 	HashMap<String, HashMap<Integer, Integer>> oldReadingOrder, final HashMap<String, HashMap<Integer, Integer>> newReadingOrder)
	{
		this.controller = structifyController;
		this.oldReadingOrder = oldReadingOrder;
		this.newReadingOrder = newReadingOrder;
	}

	@Override
	public boolean undo() {
		return controller.applyReadingOrder(oldReadingOrder);
	}

	@Override
	public boolean redo() {
		return controller.applyReadingOrder(newReadingOrder);
	}

}
