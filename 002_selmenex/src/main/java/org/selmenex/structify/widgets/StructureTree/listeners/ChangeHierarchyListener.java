/*
 * Moves the single selected tree element one level up, placing it right after its former parent
 * inside the grandparent. The element is removed from its parent, inserted into the grandparent
 * and given the grandparent's child descriptions, then cleaned by the controller. The move is
 * recorded in the undo cache with both parents and both positions. The viewer then redraws the
 * element and refreshes both parents. The move is refused with a beep when the grandparent does
 * not allow the element, unless its type is "n/a". Nothing happens unless exactly one element is
 * selected and it has a grandparent.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMoveItemInTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ChangeHierarchyListener implements Listener  {
	private IStructureTreeController controller;
	/**
	 * These fields are overwritten at the start of each handled event, not carried between moves.
	 */
	private StructureTreeElement newParent = null;
	private StructureTreeElement current = null;
	private int newPos = -1;
	private int oldPos = 0;
	
	private org.apache.log4j.Logger logger =Logger.getLogger(DropStructureListener.class);

	public ChangeHierarchyListener(IStructureTreeController controller){
		this.controller = controller;
	}
	
	
	
	@Override
	public void handleEvent(Event event) {
		logger.info("handle event in ChangeHierarchyListener ");
		
		IStructuredSelection selection = (IStructuredSelection) controller
				.getSelection();
		
				
		// only allow exactly one element per try!
		if (selection.size() != 1)
			return;

		
		current = (StructureTreeElement) selection.getFirstElement();
		// Grandparent of the selection, or null when the element or its parent has no parent.
		newParent = current.getParent() == null ? null
				: ((StructureTreeElement) current.getParent()).getParent();

		if (newParent != null) {
			// only allowed if the new parent allows the current element
			if (newParent != null
					&& (newParent.allows(current) || "n/a".equals(current
							.getType()))) {

				logger.debug("moving StructureTreeElement " + current.getId()
						+ " to the Element " + newParent.getId() + " allowed!");

				// insert right behind the old parent
				newPos = ((StructureTreeElement) current.getParent()).getPos() + 1;
				
				// Read before removeChild, so the undo action holds the element's position inside
				// its old parent. A parent at position 2 gives newPos 3.
				oldPos = current.getPos();
				
				StructureTreeElement oldParent = (StructureTreeElement) current
						.getParent();

				// remove the item
				((StructureTreeElement) current.getParent())
						.removeChild(current);

				// insert the item into the new location!
				if (newPos > -1) {
					// Taken whenever newPos is not negative, inserting the element directly after
					// its old parent.
					newParent.addChild(current, newPos);
				} else {
					newParent.addChild(current);
				}

				// update the description of the item
				current.setDescription(newParent.getChildDescriptions());
				// The order matters: the element first takes the grandparent's child descriptions,
				// and only then does the controller clean them.
				controller.cleanDescriptions(current);

				// add the action to Undo
				UndoCache.getInstance().addAction(
						new UndoMoveItemInTree(current, oldParent, newParent,
								oldPos, newPos));
				// update structure viewer
				controller.getViewer().update(current, null);

				// Both parents are refreshed because one lost a child and the other gained one.
				controller.getViewer().refresh(oldParent);
				controller.getViewer().refresh(newParent);

			} else {

				logger.debug("moving StructureTreeElement " + current.getId()
						+ " to the Element " + newParent.getId()
						+ " NOT allowed!");
				controller.beep();
			}
		} else {
			logger.debug("No grandfather found!");
			return;
		}
	}

}
