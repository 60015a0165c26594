/*
 * Switches a structure tree element between its type before and after a change, using
 * setTypeUnchecked. The new type is read from the element when the action is built, so it must be
 * built after the type has changed. For a type other than "n/a", undo and redo clear the type, set
 * the stored one, recolour the border from the structure description, and do a full redraw when a
 * main controller was given. For "n/a", only the type is cleared. Exceptions become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;

/**
 * The UndoAction for the StructureElement type changing in the tree. Re-sets the old type in undo
 * action and the new type in redo action, without checking whether the type is allowed.
 */
public class UndoSetType implements IUndoAction {

	private static final long serialVersionUID = 1L;
	private StructureTreeElement structElement;
	private String oldType;
	private String newType;
	private IStructureTreeController controller;
	//created for the graphics-type to recognize type change in the canvas
	private StructifyController mainController;
	
	/**
	 * With only the tree controller, mainController stays null and no canvas redraw follows a type
	 * switch.
	 */
	public UndoSetType(final IStructureTreeController treeController, final StructureTreeElement elem, final String oldType)
	{
		this.controller = treeController;
		this.structElement=elem;
		this.oldType = oldType;
		newType = elem.getType();
		this.mainController = null;
	}
	
	/**
	 * The tree controller is taken from the main controller, which is also kept so the canvas can
	 * be fully redrawn.
	 */
	public UndoSetType(final StructifyController structifyController, final StructureTreeElement elem, final String oldType)
	{
		this.controller = structifyController.getTreeController();
		this.structElement=elem;
		this.oldType = oldType;
		newType = elem.getType();
		this.mainController = structifyController;
	}
	
	@Override 
	public boolean undo() {
		try
		{
			// "n/a" only clears the type: no border colour is set and no redraw runs.
			if (oldType!=null&&oldType.equals("n/a"))
			{
				structElement.cleanType();
			}
			else
			{
				// The type is cleared before the new one is set, so no earlier type stays in
				// place.
				structElement.cleanType();
				structElement.setTypeUnchecked(oldType);
				structElement.setBorderColor(controller.getStructureDescription().getColorByType(oldType));
				// REFRESH_ALL is used so the canvas shows the type change.
				if(mainController!=null)
					mainController.fullRedraw(StructifyController.REFRESH_ALL);
			}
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
			if (newType!=null&&newType.equals("n/a"))
			{
				structElement.cleanType();
			}
			else
			{
				// Same steps as undo with newType; a null newType skips the "n/a" test and goes to
				// setTypeUnchecked.
				structElement.cleanType();
				structElement.setTypeUnchecked(newType);
				structElement.setBorderColor(controller.getStructureDescription().getColorByType(newType));
				if(mainController!=null)
					mainController.fullRedraw(StructifyController.REFRESH_ALL);
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
