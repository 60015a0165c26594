package org.selmenex.structify.model.beans.undoActions;

import java.io.Serializable;

/**
 * The Interface for the undoable actions with required methods
 */
public interface IUndoAction extends Serializable{
	/**
	 * Returns true when the step was applied; false reports that it failed.
	 */
	boolean undo();
	boolean redo();

}
