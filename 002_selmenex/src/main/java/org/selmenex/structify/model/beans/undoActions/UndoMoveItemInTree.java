package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The UndoAction for the Element moving in the tree. Re-inserts the element into it's original
 * position in the undo action and re-moves it in the redo action.
 */
public class UndoMoveItemInTree implements IUndoAction {

	
	private static final long serialVersionUID = 1L;
	private StructureTreeElement current;
	private StructureTreeElement parent;
	private StructureTreeElement newParent;
	private int oldPos;
	private int newPos;
	
	public UndoMoveItemInTree(final StructureTreeElement current, final StructureTreeElement parent, final StructureTreeElement newParent, final int oldPos, final int newPos)
	{
		this.current = current;
		this.parent = parent;
		this.newParent = newParent;
		this.oldPos = oldPos;
		this.newPos = newPos;
	}
	
	@Override
	public boolean undo() {
		try
		{
			// Removing from newParent before adding to parent means the node is never under both
			// parents at once.
			newParent.removeChild(current);
			parent.addChild(current, oldPos);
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
			parent.removeChild(current);
			// A newPos of -1 means the move appended the node at the end of newParent.
			if(newPos!=-1)
				newParent.addChild(current, newPos);
			else
				newParent.addChild(current);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
