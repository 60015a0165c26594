/*
 * Records the deletion of a structural element, the mirror image of the creation action. Undo
 * rebuilds the element from its snapshot, switches to its page if needed, inserts it under the
 * parent found by the saved id at the saved position, and adds it to every canvas. Redo selects
 * the element by id and deletes it again.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

public class UndoDeleteElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	private StructifiedElement newElem;
	private int parentId;
	private int pos;

	public UndoDeleteElement(StructifyController structifyController, StructureTreeElement parent,
			StructifiedElement newElem, int pos) {
		this.controller = structifyController;
		// Only the parent's id is kept, so the parent is resolved against the tree as it stands
		// when undo runs.
		this.parentId = parent.getId();
		this.newElem = new StructifiedElement(newElem);
		this.pos = pos;
	}

	@Override
	public boolean undo() {
		try {
			// A new instance per undo keeps the stored snapshot out of the tree, so undo can be
			// repeated after redo.
			StructifiedElement recreated = new StructifiedElement(this.newElem);
			if (controller.getActualPageNumber() != this.newElem.getPageIndex()) {
				controller.setActualPageNumber(this.newElem.getPageIndex());
			}
			this.controller.getTreeController().addNewElement(recreated, controller.getStructureElementById(this.parentId), pos);
			for (StructifyCanvas c : this.controller.canvas) {
				c.getController().addStructuralElement(recreated);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean redo() {
		try {
			// Selection comes first because deleteSelected removes whatever is currently selected.
			controller.selectElementById(this.newElem.getID());
			controller.deleteSelected(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
