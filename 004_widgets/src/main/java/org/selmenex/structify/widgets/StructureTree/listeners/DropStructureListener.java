/*
 * Moves elements in the structure tree by drag and drop. drop first stores the new parent and
 * insert position, based on where the pointer lands relative to the target (before, after, on, or
 * over nothing), and only then hands on to ViewerDropAdapter, which calls performDrop with the
 * dragged data. This order is what fills newParent and dropPos before they are read. performDrop
 * splits the data into '#'-separated IDs and moves each element in turn, recording an undo action
 * and refreshing the viewer. Moves that are refused, and drops without a parent, beep.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMoveItemInTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public class DropStructureListener extends ViewerDropAdapter {

	private final Viewer viewer;
	private IStructureTreeController controller;
	private StructureTreeElement newParent =null;
	private int dropPos =0;
	private Logger logger = Logger.getLogger(DropStructureListener.class);

	public DropStructureListener(Viewer viewer, IStructureTreeController controller) {
		super(viewer); 
		this.viewer = viewer;
		this.controller= controller;

	}

	@Override
	public void drop(DropTargetEvent event){
		int location = determineLocation(event);
		StructureTreeElement target = (StructureTreeElement)determineTarget(event);
		String translatedLocation = "";
		switch (location) { 
		case 1: // before
			newParent = target.getParent();
			// Before: dropPos is the target's own index, so the moved element takes its place and
			// the target shifts down; -1 when the target has no parent.
			dropPos =  newParent!=null ? newParent.getLocalPosOf(target)  : -1 ;
			translatedLocation = "Dropped before the target " + target.getId(); 
			break; 
		case 2: //after
			newParent = target.getParent();
			// After: one past the target, so a target at index 2 gives an insert position of 3.
			dropPos =  newParent!=null ? newParent.getLocalPosOf(target)+1  : -1 ;
			translatedLocation = "Dropped after the target " + target.getId(); 
			break; 
		case 3: //on
			newParent = target;
			// On: -1 makes performDrop append the element as the last child of the target.
			dropPos = -1;
			translatedLocation = "Dropped on the target " + target.getId(); 
			break; 
		case 4: // nothing
			newParent = null;
			dropPos = -1;
			translatedLocation = "Dropped into nothing"; 
			break; 
		}

		// The base class then calls performDrop, which reads the newParent and dropPos set above.
		super.drop(event);
	}

	@Override
	public boolean performDrop(Object data) {

		if (newParent!=null){
			StructureTreeElement current;
			//seperate different elements and handle them one by one
			String[] ids=((String)data).split("#");
			for (String id: ids){
				current = controller.getStructureTreeElementById(id);

				logger.debug("moving StructureTreeElement "+current.getId() +" to the Element "+newParent.getId() +" (allowed="+newParent.allows(current)+")");

				// The ancestor check stops an element from moving into itself or its own subtree.
				// Type "n/a" is moved even when the new parent's allows check fails.
				if (newParent != null && !isSelfOrDescendant(newParent, current) && (newParent.allows(current)||"n/a".equals(current.getType()))){
					//backup data for undo
					int oldPos = current.getPos();
					StructureTreeElement oldParent = current.getParent();

					//perform move
					int insertPos = dropPos;
					// Removing the element first shifts later siblings left. For example, with
					// current at 1 and a drop after a sibling at 3, dropPos is 4, and after
					// removal the slot is 3.
					if (oldParent == newParent && dropPos > -1 && oldParent.getLocalPosOf(current) < dropPos)
						insertPos--;
					current.getParent().removeChild(current);
					if (dropPos>-1)
						newParent.addChild(current, insertPos);
					else
						newParent.addChild(current);

					//update descriptions of the current element
					logger.debug("current descriptions size before set new descriptions "+ current.getDescriptions().size());

					// The element takes the child descriptions of its new parent, which
					// cleanDescriptions then trims.
					current.setDescription(newParent.getChildDescriptions());					
					//clean descriptions 
					controller.cleanDescriptions(current);

					logger.debug("current descriptions size after set new descriptions "+current.getDescriptions().size());

					//create undo
					UndoCache.getInstance().addAction(new UndoMoveItemInTree(current, oldParent, newParent, oldPos, insertPos));
					//update tree. this is necessary to "see" drag n drop actions
					controller.getViewer().update(oldParent,null);
					controller.getViewer().update(newParent, null);
					controller.getViewer().update(current, null);
				}
				else {
					logger.debug("move not allowed!");

					//beep
					controller.beep();
				}
			}
		}else{
			logger.debug("invalid target!!!!");
			controller.beep();
		}	
		return false;
	}

	/**
	 * Walks up the parent chain from node and returns true if ancestor is met, which includes node
	 * itself.
	 */
	private boolean isSelfOrDescendant(StructureTreeElement node, StructureTreeElement ancestor) {
		for (StructureTreeElement e = node; e != null; e = e.getParent()) {
			if (e == ancestor)
				return true;
		}
		return false;
	}

	@Override
	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		// Every drop is accepted here; the checks happen per element in performDrop.
		return true;
	}

}
