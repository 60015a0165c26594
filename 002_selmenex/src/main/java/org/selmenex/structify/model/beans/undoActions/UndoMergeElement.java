/*
 * Records a merge of several elements into one, so undo splits them back and redo merges again. It
 * keeps the parent tree node, a StructifiedElement built from the merged result with its position,
 * and the list of original elements paired with their positions. undo switches to the merged
 * element's page, deletes that element, re-adds each original under the parent at its stored
 * position, and then selects the merged ID on the canvas. redo deletes each original by ID,
 * re-adds the merged element at its position, and selects it. Exceptions become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import java.util.ArrayList;
import java.util.Iterator;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.ArrayPair;

/**
 * The UndoAction for the Element merging. Unmerges the element in undo action and
 * merges it back in redo action.
 */
public class UndoMergeElement implements IUndoAction {


	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	private StructureTreeElement parent;
	private StructifiedElement mergedElem;
	//ArrayPair (int position, StructifiedElement)
	private ArrayList<ArrayPair> oldElements;
	private int posOfmergedElem;

	/**
	 * The selection list is stored by reference, so later changes the caller makes to that list
	 * show up in undo and redo.
	 */
	public UndoMergeElement(final StructifyController structifyController, final StructureTreeElement act, final StructifiedElement mergedElem, final ArrayList<ArrayPair> treeSelection, final int pos)
	{
		this.controller = structifyController;
		this.parent = act;
		this.mergedElem = new StructifiedElement(mergedElem);
		this.oldElements = treeSelection;
		this.posOfmergedElem = pos;
	}

	@Override
	public boolean undo() {
		try
		{
			// The page is chosen from the merged element; the originals are handled on whatever
			// page this leaves shown.
			if(controller.getActualPageNumber()!=mergedElem.getPageIndex())
				controller.setActualPageNumber(mergedElem.getPageIndex());

			// The merged element is removed before the originals return, so the tree and canvas
			// never hold both at once.
			controller.selectElementById(mergedElem.getID());
			controller.deleteSelected(false);

			// Originals are re-inserted in list order, each at its own stored position, so a
			// position may be read after earlier insertions have already shifted the parent's
			// children.
			final Iterator iter = this.oldElements.iterator();

			while(iter.hasNext())
			{
				final ArrayPair act = (ArrayPair)iter.next();

				// Each pair yields a fresh element, leaving the stored ones untouched for a later
				// redo.
				final StructifiedElement recreated = new StructifiedElement(act.getElement());
				this.controller.getTreeController().addNewElement(recreated, parent, act.getPosition());
				this.controller.getCanvasController().addStructuralElement(recreated);
			}
			// Selecting the merged ID runs after it was deleted in this method.
			this.controller.getCanvasController().selectStructuralElementByID(mergedElem.getID());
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
			final StructifiedElement recreated = new StructifiedElement(mergedElem);

			if(controller.getActualPageNumber()!=mergedElem.getPageIndex())
				controller.setActualPageNumber(mergedElem.getPageIndex());

			final Iterator iter = this.oldElements.iterator();

			// Every original is deleted by its ID through select-then-delete before the merged
			// element comes back.
			while(iter.hasNext())
			{
				final ArrayPair act = (ArrayPair)iter.next();
				controller.selectElementById(act.getElement().getID());
				controller.deleteSelected(false);
			}


			// The merged element goes back under the same parent node at the position the merge
			// gave it.
			this.controller.getTreeController().addNewElement(recreated, parent, posOfmergedElem);
			this.controller.getCanvasController().addStructuralElement(recreated);
			this.controller.getCanvasController().selectStructuralElementByID(mergedElem.getID());
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
