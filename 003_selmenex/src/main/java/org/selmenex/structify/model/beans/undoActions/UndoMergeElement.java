/*
 * Reverses the merge of several elements into one and replays it. The constructor keeps the live
 * parent node, a snapshot of the merged element, the list of source elements paired with their
 * positions, and the merged element's position. Undo switches to the merged element's page and
 * deletes the merged element. It then reinserts each source element at its recorded position under
 * the parent and adds it to every canvas. Redo deletes each source element by id, then inserts a
 * copy of the merged element at its position and adds it to, and selects it on, every canvas.
 */
package org.selmenex.structify.model.beans.undoActions;

import java.util.ArrayList;
import java.util.Iterator;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.ArrayPair;

public class UndoMergeElement implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	/**
	 * This holds a reference to the tree node itself, not an id, so undo and redo insert into that
	 * same object.
	 */
	private StructureTreeElement parent;
	private StructifiedElement mergedElem;
	private ArrayList<ArrayPair> oldElements;
	private int posOfmergedElem;

	public UndoMergeElement(StructifyController structifyController, StructureTreeElement act,
			StructifiedElement mergedElem, ArrayList<ArrayPair> treeSelection, int pos) {
		this.controller = structifyController;
		this.parent = act;
		this.mergedElem = new StructifiedElement(mergedElem);
		// The list is kept as passed, without a copy, so the caller must not change it after the
		// action is recorded.
		this.oldElements = treeSelection;
		this.posOfmergedElem = pos;
	}

	@Override
	public boolean undo() {
		try {
			if (controller.getActualPageNumber() != this.mergedElem.getPageIndex()) {
				controller.setActualPageNumber(this.mergedElem.getPageIndex());
			}
			this.controller.selectElementById(this.mergedElem.getID());
			this.controller.deleteSelected(false);
			// The source elements are reinserted in list order, each at the position stored in its
			// pair.
			Iterator<?> iter = oldElements.iterator();
			while (iter.hasNext()) {
				ArrayPair act = (ArrayPair) iter.next();
				// A copy is inserted, so the elements held in the list stay unchanged for later
				// redo and undo calls.
				StructifiedElement recreated = new StructifiedElement(act.getElement());
				this.controller.getTreeController().addNewElement(recreated, this.parent, act.getPosition().intValue());
				for (StructifyCanvas c : this.controller.canvas) {
					c.getController().addStructuralElement(recreated);
				}
			}
			for (StructifyCanvas c : this.controller.canvas) {
				c.getController().selectStructuralElementByID(mergedElem.getID());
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
			// The copy is made before any deletion, and the stored merged snapshot is never placed
			// into the tree itself.
			StructifiedElement recreated = new StructifiedElement(this.mergedElem);
			if (controller.getActualPageNumber() != this.mergedElem.getPageIndex()) {
				controller.setActualPageNumber(this.mergedElem.getPageIndex());
			}

			// First delete the merge-source-elements
			Iterator<?> iter = oldElements.iterator();
			while (iter.hasNext()) {
				ArrayPair act = (ArrayPair) iter.next();
				// Each source element is selected and deleted on its own, because deleteSelected
				// acts only on the current selection.
				this.controller.selectElementById(act.getElement().getID());
				this.controller.deleteSelected(false);
			}

			// Then insert the merged element
			this.controller.getTreeController().addNewElement(recreated, this.parent, this.posOfmergedElem);
			// After its insertion, the merged element is added to and selected on each canvas, so
			// it ends up highlighted everywhere.
			for (StructifyCanvas c : this.controller.canvas) {
				c.getController().addStructuralElement(recreated);
				c.getController().selectStructuralElementByID(mergedElem.getID());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
