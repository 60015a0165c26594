/*
 * Reverses the split of one element into two parts and replays it. No copy of the pre-split
 * element is passed in. The constructor builds it from a copy of the first part with the rectangle
 * reset to the old coordinates. Undo switches to the page of the second part, deletes the second
 * part and then the first by id, inserts the rebuilt original at the first part's position, and
 * adds it to every canvas. Redo deletes the original by its id and inserts both parts, first at
 * pos1 and then at pos2, adding each to every canvas.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.graphics.Rectangle;

public class UndoSplitElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	private StructureTreeElement parent;
	private Rectangle oldCoordinates;
	private StructifiedElement originElem;
	private StructifiedElement newElem1;
	private StructifiedElement newElem2;
	private int pos1;
	private int pos2;

	public UndoSplitElement(StructifyController structifyController, StructureTreeElement act,
			Rectangle oldCoordinates, StructifiedElement newElem1, StructifiedElement newElem2, int pos1, int pos2) {
		this.controller = structifyController;
		this.parent = act;
		this.oldCoordinates = oldCoordinates;
		// Apart from its rectangle, the rebuilt original takes all its attributes from the first
		// part. For example, the first part's own rectangle is replaced by oldCoordinates.
		this.originElem = new StructifiedElement(newElem1);
		this.originElem.setRectangle(oldCoordinates);
		this.newElem1 = new StructifiedElement(newElem1);
		this.newElem2 = new StructifiedElement(newElem2);
		this.pos1 = pos1;
		this.pos2 = pos2;
	}

	@Override
	public boolean undo() {
		try {
			// Both undo and redo take the page from the second part only.
			if (controller.getActualPageNumber() != this.newElem2.getPageIndex()) {
				controller.setActualPageNumber(this.newElem2.getPageIndex());
			}
			// Each part is selected right before its deletion, because deleteSelected works on the
			// current selection.
			this.controller.selectElementById(this.newElem2.getID());
			this.controller.deleteSelected(false);
			this.controller.selectElementById(this.newElem1.getID());
			this.controller.deleteSelected(false);
			StructifiedElement recreated = new StructifiedElement(this.originElem);
			// The original goes back at pos1, the slot the first part held.
			this.controller.getTreeController().addNewElement(recreated, this.parent, this.pos1);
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
			if (controller.getActualPageNumber() != this.newElem2.getPageIndex()) {
				controller.setActualPageNumber(this.newElem2.getPageIndex());
			}
			this.controller.selectElementById(this.originElem.getID());
			this.controller.deleteSelected(false);
			// Both copies are made up front, so the stored parts never enter the tree themselves
			// and can be reused on the next redo.
			StructifiedElement recreated1 = new StructifiedElement(this.newElem1);
			StructifiedElement recreated2 = new StructifiedElement(this.newElem2);
			this.controller.getTreeController().addNewElement(recreated1, this.parent, this.pos1);
			for (StructifyCanvas c : this.controller.canvas) {
				c.getController().addStructuralElement(recreated1);
			}
			// This runs after the first part is inserted, so pos2 applies to a child list that
			// already holds the first part.
			this.controller.getTreeController().addNewElement(recreated2, this.parent, this.pos2);
			for (StructifyCanvas c : this.controller.canvas) {
				c.getController().addStructuralElement(recreated2);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
