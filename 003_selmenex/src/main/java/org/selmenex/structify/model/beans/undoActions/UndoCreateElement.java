/*
 * Records the creation of a structural element so that it can be reversed and replayed. Undo
 * selects the element by its id and deletes it through the controller. Redo rebuilds it from the
 * snapshot taken in the constructor, switches to its page if needed, inserts it into the tree
 * under the recorded parent at the recorded position and adds it to every canvas.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

public class UndoCreateElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	private StructifiedElement parent;
	private StructifiedElement newElem;
	private int pos;

	public UndoCreateElement(StructifyController structifyController, StructureTreeElement parent,
			StructifiedElement newElem, int pos) {
		this.controller = structifyController;
		// The cast requires the parent to be a StructifiedElement; the copy is used only to look
		// up the live parent by id in redo.
		this.parent = new StructifiedElement((StructifiedElement) parent);
		this.newElem = new StructifiedElement(newElem);
		this.pos = pos;
	}

	@Override
	public boolean undo() {
		try {
			// deleteSelected works on the current selection, so the element must be selected by id
			// first.
			controller.selectElementById(this.newElem.getID());
			controller.deleteSelected(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean redo() {
		try {
			// A fresh instance is built on each redo, so the stored snapshot itself never becomes
			// part of the tree.
			StructifiedElement recreated = new StructifiedElement(this.newElem);
			if (controller.getActualPageNumber() != this.newElem.getPageIndex()) {
				controller.setActualPageNumber(this.newElem.getPageIndex());
			}
			// The live parent node is found again by the saved id, because the snapshot in
			// this.parent is a separate object from the node in the tree.
			this.controller.getTreeController().addNewElement(recreated,
					controller.getStructureElementById(this.parent.getId()), pos);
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
	public String toString() {
		return super.toString() + " [ " + this.parent.getID() + " / " + this.newElem.getID() + " / " + this.pos + " ]";
	}
}
