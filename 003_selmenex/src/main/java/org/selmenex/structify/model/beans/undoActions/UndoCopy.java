package org.selmenex.structify.model.beans.undoActions;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * Undoes and redoes a copy of the elements in ids under newParent. newIds[i] is the id that the
 * copy of ids[i] received, so the two lists must line up by index.
 */
public class UndoCopy implements IUndoAction {

	private static final long serialVersionUID = 1L;

	private StructifyController controller;

	private StructifiedElement newParent;
	private int insertPos;
	private String[] ids;
	private ArrayList<String> newIds;

	public UndoCopy(StructifyController structifyController, StructifiedElement newParent, int insertPos, String[] ids,
			ArrayList<String> newIds) {
		this.controller = structifyController;
		this.newParent = newParent;
		this.insertPos = insertPos;
		this.ids = ids;
		this.newIds = newIds;
	}

	@Override
	public boolean undo() {
		try {
			// Only the copies are removed and the source elements stay where they were. An unknown
			// id throws here, and the copies after it in the list stay in the tree.
			for (String actId : newIds) {
				// get the actual element
				StructureTreeElement actelem = this.controller.getStructureElementById(Integer.parseInt(actId));
				// remove it from its parent
				actelem.getParent().removeChild(actelem);
			}

			this.controller.fullRedraw(StructifyController.REFRESH_TREE);
			return true;
		} catch (Exception e) {
			this.controller.notifyLoggingListeners(e.getMessage(), 3);
			return false;
		}
	}

	@Override
	public boolean redo() {
		try {
			// insert in the original order, passing each element's index to doDaInsert
			for (int i = 0; i < ids.length; i++) {
				int actId = Integer.parseInt(ids[i]);
				// get the actual element
				StructifiedElement actElem = (StructifiedElement) this.controller.getStructureElementById(actId);
				// set the id to its original value before it receives its new id in doDaInsert
				actElem.setId(Integer.parseInt(ids[i]));
				// create a deep copy
				StructifiedElement newElem = new StructifiedElement(actElem, true);
				// The copy gets the id from the first run, so undo() can find it again by that id.
				newElem.setId(Integer.parseInt(newIds.get(i)));
				// extend the tree
				this.controller.doDaInsert(newParent, insertPos, i, newElem);
				// tell the user...
				this.controller.notifyLoggingListeners("copied element: " + actId, 1);
			}
			this.controller.fullRedraw(StructifyController.REFRESH_TREE);
			return true;
		} catch (Exception e) {
			this.controller.notifyLoggingListeners(e.getMessage(), 3);
			return false;
		}
	}

}
