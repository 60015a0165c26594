/*
 * Records the creation of one structural element so it can be taken back and replayed. The
 * constructor keeps a controller plus freshly built StructifiedElement objects for the parent and
 * the new element, and the insertion position. undo removes the element from the document through
 * the controller's select-then-delete path. redo rebuilds it from the stored element and adds it
 * to both the structure tree and the image canvas, switching to its page first. Both methods
 * report any exception as false instead of throwing.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The UndoAction for the Element creation. Deletes the element in undo action
 * and re-creates it in redo action.
 */
public class UndoCreateElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	/**
	 * Used in redo only for its ID, which finds the parent node that is live at that moment.
	 */
	private StructifiedElement parent;
	private StructifiedElement newElem;
	private int pos;

	public UndoCreateElement(final StructifyController structifyController, final StructureTreeElement parent, final StructifiedElement newElem, final int pos)
	{
		this.controller = structifyController;
		// The parent must really be a StructifiedElement, or this cast throws ClassCastException
		// while the action is being built.
		this.parent = new StructifiedElement((StructifiedElement)parent);
		this.newElem = new StructifiedElement(newElem);
		this.pos = pos;
	}

	@Override
	public boolean undo() {
		try
		{
			// The element is found by ID and selected first because deletion goes through
			// deleteSelected, which receives no element argument.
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

	@Override
	public boolean redo() {
		try
		{
			// A new object is built on each redo, so repeated redo calls never insert the stored
			// template itself.
			final StructifiedElement recreated = new StructifiedElement(newElem);
			// Switches page only when the element lies on another page than the one shown, before
			// anything is added.
			if(controller.getActualPageNumber()!=newElem.getPageIndex())
				controller.setActualPageNumber(newElem.getPageIndex());
			// The element goes into the tree under the parent found by ID at position pos, then
			// onto the canvas; both steps are needed for it to appear in both views.
			this.controller.getTreeController().addNewElement(recreated, controller.getStructureElementById(parent.getId()), pos);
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
	public String toString() {
		return super.toString()+" [ "+parent.getID()+" / "+newElem.getID()+" / "+pos+" ]";
	}

}
