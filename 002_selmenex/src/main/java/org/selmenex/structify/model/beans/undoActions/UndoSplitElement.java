/*
 * Records a split of one element into two, so undo joins them and redo splits again. The element
 * from before the split is rebuilt by building an element from the first part and giving it the
 * old rectangle. undo switches to the second part's page, deletes the second part and then the
 * first, and inserts the rebuilt element at the first position. redo deletes it by its ID and
 * inserts both parts, the first at pos1 and then the second at pos2, in tree and canvas.
 * Exceptions become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The UndoAction for the Element splitting. Deletes the split elements and re-creates the original
 * one in undo action, deletes the original one and re-creates the split elements in redo.
 */
public class UndoSplitElement implements IUndoAction {


	private static final long serialVersionUID = 1L;
	private StructifyController controller;
	private StructureTreeElement parent;
	/**
	 * Kept here and also copied into originElem's rectangle by the constructor.
	 */
	private Rectangle oldCoordinates;
	private StructifiedElement originElem;
	private StructifiedElement newElem1;
	private StructifiedElement newElem2;
	private int pos1, pos2;

	public UndoSplitElement(final StructifyController structifyController, final StructureTreeElement act, final Rectangle oldCoordinates, final StructifiedElement newElem1, final StructifiedElement newElem2, final int pos1, final int pos2)
	{
		this.controller = structifyController;
		this.parent = act;
		this.oldCoordinates = oldCoordinates;
		// originElem starts as an element built from newElem1, then takes the old coordinates, so
		// it holds newElem1's data with the box from before the split.
		this.originElem = new StructifiedElement(newElem1);
		this.originElem.setRectangle(oldCoordinates);
		this.newElem1 = new StructifiedElement(newElem1);
		this.newElem2 = new StructifiedElement(newElem2);
		this.pos1 = pos1;
		this.pos2 = pos2;

	}

	@Override
	public boolean undo() {
		try
		{

			// The page is taken from the second part; the first part and the original are assumed
			// to be on the same page.
			if(controller.getActualPageNumber()!=newElem2.getPageIndex())
				controller.setActualPageNumber(newElem2.getPageIndex());

			// The second part is removed before the first, and the original is inserted only after
			// both are gone.
			controller.selectElementById(newElem2.getID());
			controller.deleteSelected(false);

			controller.selectElementById(newElem1.getID());
			controller.deleteSelected(false);

			final StructifiedElement recreated = new StructifiedElement(originElem);
			// The original returns at pos1, the first part's position.
			this.controller.getTreeController().addNewElement(recreated, parent, pos1);
			this.controller.getCanvasController().addStructuralElement(recreated);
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
			if(controller.getActualPageNumber()!=newElem2.getPageIndex())
				controller.setActualPageNumber(newElem2.getPageIndex());
			
			// Deletion goes by originElem's ID, the one taken over from newElem1 in the
			// constructor.
			controller.selectElementById(originElem.getID());
			controller.deleteSelected(false);

			final StructifiedElement recreated1 = new StructifiedElement(newElem1);
			final StructifiedElement recreated2 = new StructifiedElement(newElem2);

			// pos1 is applied before pos2, so pos2 is interpreted after recreated1 is already in
			// the tree.
			this.controller.getTreeController().addNewElement(recreated1, parent, pos1);
			this.controller.getCanvasController().addStructuralElement(recreated1);

			this.controller.getTreeController().addNewElement(recreated2, parent, pos2);
			this.controller.getCanvasController().addStructuralElement(recreated2);


		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
