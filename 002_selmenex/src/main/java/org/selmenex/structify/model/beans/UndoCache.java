package org.selmenex.structify.model.beans;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.undoActions.IUndoAction;

/**
 * Singleton class holding the users undo/redo actions.
 *
 */
public class UndoCache implements Serializable {

	// the singleton instance
	private static UndoCache instance = null;
	private static Logger logger = Logger.getLogger(UndoCache.class);
	// the size of the cache...
	private static final int CACHE_SIZE = 200;
	private static final long serialVersionUID = 1;
	
	private ArrayList<IUndoAction> undoActions;
	private ArrayList<IUndoAction> redoneActions;
	// false of no changes were done on a document after saving the document; true otherwise  
	private boolean changed;

	/**
	 * The constructor is public, so instances apart from the singleton can also be created.
	 */
	public UndoCache() {
		undoActions = new ArrayList<IUndoAction>();
		redoneActions = new ArrayList<IUndoAction>();
		changed = false;
	}
	
	// Singleton
	public static UndoCache getInstance() {
		if(instance == null) {
			instance = new UndoCache();			
		}
		return instance;
	}
	
	/**
	 * Add an undo action to the cache
	 * @param action the action that can be done on a structure
	 * @return true if success
	 */
	public boolean addAction(IUndoAction action) {
		logger.debug("added undo action: " + action);
		// if too many actions have already been stored
		// then remove the first element of the list (stack)
		if(getUndoActions().size() >= CACHE_SIZE) {
			getUndoActions().remove(0);
		}
		// Any new action marks the document as changed. The redo list is left as it is.
		setChanged(true);
		return getUndoActions().add(action);
	}
	
	/**
	 * Remove the last action from the stack 
	 * and return it
	 * @return the action or null if no action is there 
	 */
	public IUndoAction removeLastAction() {
		if(undoActions.size() > 0) {
			return getUndoActions().remove(undoActions.size() - 1);
		}
		return null;
	}
	
	/**
	 * Add a redone/undone action to the cache (again undoable)
	 * @param action the action done on a structure
	 * @return true if successfully added to the cache
	 */
	public boolean addRedoneAction(IUndoAction action) {
		logger.debug("added redo action: " + action);
		// if too many actions have already been stored
		// then remove the first element of the list (stack)
		if(getRedoneActions().size() >= CACHE_SIZE) {
			getRedoneActions().remove(0);
		}
		return getRedoneActions().add(action);
	}
	
	/**
	 * Remove the top redo action 
	 * @return the last undo action that is again redoable 
	 */
	public IUndoAction removeLastRedoneAction() {
		if(redoneActions.size() > 0) {
			return getRedoneActions().remove(redoneActions.size() - 1);
		}
		return null;
	}
	
	public ArrayList<IUndoAction> getUndoActions() {
		return undoActions;
	}

	public void setUndoActions(ArrayList<IUndoAction> undoActions) {
		this.undoActions = undoActions;
	}

	public ArrayList<IUndoAction> getRedoneActions() {
		return redoneActions;
	}

	public void setRedoneActions(ArrayList<IUndoAction> redoneActions) {
		this.redoneActions = redoneActions;
	}

	/**
	 * undo the last action from the undo action array
	 * @return true if successfully undone
	 */
	public boolean undo() {
		// An action whose undo returns false is discarded: it has already left the undo stack and
		// is not pushed to redo.
		IUndoAction action = removeLastAction();
		logger.debug("undoing: " + action);
		if(action != null) {
			if(action.undo()) {
				setChanged(true);
				addRedoneAction(action);
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * redo the last action from the redo action array
	 * @return true if successfully redone
	 */
	public boolean redo() {
		IUndoAction action = removeLastRedoneAction();
		logger.debug("redoing: " + action);
		if(action != null) {
			if(action.redo()) {
				setChanged(true);
				// addAction marks the document changed again and may drop the oldest undo action
				// when the cap is reached.
				addAction(action);
				return true;
			} 
		}
		return false;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean canUndo() {
		if(undoActions.size() > 0) {
			return true;
		}
		return false;
		
	}

	public boolean canRedo() {
		if(redoneActions.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The changed flag is kept as it is.
	 */
	public void clear() {
		undoActions.clear();
		redoneActions.clear();
		
	}
	
}
