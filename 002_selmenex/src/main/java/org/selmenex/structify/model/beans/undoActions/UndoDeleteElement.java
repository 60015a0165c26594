/*
 * Records the deletion of one element, so undo re-inserts it and redo removes it again. Only the
 * parent's ID, the position and a StructifiedElement built from the deleted element are kept. undo
 * switches to the element's page, then adds a new element built from the stored one to the tree
 * and the canvas. redo selects it by ID and deletes it. Failures are printed and returned as
 * false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The UndoAction for the element deleting. Re-creates the element in undo action
 * and deletes it in redo action.
 */
public class UndoDeleteElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	/**
	 * Only the ID is kept, so undo attaches the element to whichever tree node carries this ID at
	 * that time.
	 */
	private int parentId;
	private StructifiedElement newElem;
	private int pos;

	public UndoDeleteElement(final StructifyController structifyController, final StructureTreeElement parent, final StructifiedElement newElem, final int pos)
	{
		this.controller = structifyController;
		this.parentId = parent.getId();
		this.newElem = new StructifiedElement(newElem);
		this.pos = pos;
	}

	@Override
	public boolean undo() {
		try
		{
			// A fresh object each time keeps the stored template out of the live tree and canvas.
			final StructifiedElement recreated = new StructifiedElement(newElem);
			if(controller.getActualPageNumber()!=newElem.getPageIndex())
				controller.setActualPageNumber(newElem.getPageIndex());
			// The position is the one given at construction; the tree and canvas additions must
			// both run for the element to show in both views.
			this.controller.getTreeController().addNewElement(recreated, controller.getStructureElementById(parentId), pos);
			this.controller.getCanvasController().addStructuralElement(recreated);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean redo() {
		try
		{
			// Selection comes first because deletion goes through deleteSelected, which works
			// without an element argument.
			controller.selectElementById(newElem.getID());
			controller.deleteSelected(false);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
