/*
 * Switches the has-file-pointer flag of one tree element between its state after an edit and the
 * opposite. redo sets the stored state and undo sets its negation, and exceptions become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The UndoAction for the HasFilePointer flag Edit.
 */
public class UndoSwapFilePointer implements IUndoAction {


	private static final long serialVersionUID = 1L;
	private StructureTreeElement elem;
	/**
	 * The flag value after the edit: with true, undo sets false and redo sets true again.
	 */
	private boolean state;

	public UndoSwapFilePointer(final StructureTreeElement structureTreeElement, final boolean b)
	{
		this.elem = structureTreeElement;
		this.state = b;
	}



	@Override
	public boolean undo() {
		try
		{
			elem.setHasFilePointer(!state);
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
			elem.setHasFilePointer(state);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
