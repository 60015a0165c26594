/*
 * Switches one element on the image canvas between its rectangle before and after a move. Both
 * undo and redo first show the element's page if another page is active, then set the stored
 * rectangle. Exceptions become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The UndoAction for the StructuralElement move in the image canvas.
 */
public class UndoStructMove implements IUndoAction {


	private static final long serialVersionUID = 1L;
	private StructifiedElement structElement;
	private StructifyController controller;
	/**
	 * Both rectangles are stored by reference as passed.
	 */
	private Rectangle oldCoords;
	private Rectangle newCoords;
	
	public UndoStructMove(final StructifyController controller, final StructifiedElement struct, final Rectangle oldCoords, final Rectangle newCoords)
	{
		this.controller = controller;
		this.structElement = struct;
		this.oldCoords = oldCoords;
		this.newCoords = newCoords;
	}
	
	@Override
	public boolean undo() {
		try
		{
			// Switches page first, so the change happens on the page that holds the element.
			if(controller.getActualPageNumber()!=structElement.getPageIndex())
				controller.setActualPageNumber(structElement.getPageIndex());

			
			structElement.setRectangle(oldCoords);
			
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
			if(controller.getActualPageNumber()!=structElement.getPageIndex())
				controller.setActualPageNumber(structElement.getPageIndex());
			
			// Sets the rectangle recorded at construction, not the one the element has now.
			structElement.setRectangle(newCoords);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
