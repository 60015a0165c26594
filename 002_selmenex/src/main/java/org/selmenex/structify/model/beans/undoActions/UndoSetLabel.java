package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.model.beans.StructifiedElement;

/**
 * The UndoAction for the Label changing. Re-sets the old label in undo action
 * and re-sets the new local version of label in the redo action.
 */
public class UndoSetLabel implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifiedElement structElement;
	private String oldLabel;
	private String newLabel;
	
	/**
	 * Labels are stored as given, and undo and redo set them on this same element instance.
	 */
	public UndoSetLabel(final StructifiedElement struct, final String oldLabel, final String newLabel)
	{
		this.structElement = struct;
		this.oldLabel = oldLabel;
		this.newLabel = newLabel;
	}
	
	@Override
	public boolean undo() {
		try
		{
			structElement.setLabel(oldLabel);
			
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
			structElement.setLabel(newLabel);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
