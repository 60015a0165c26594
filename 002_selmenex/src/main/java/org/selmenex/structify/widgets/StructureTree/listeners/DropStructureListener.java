/*
 * Moves dragged tree elements to a new parent when they are dropped. drop first turns the pointer
 * location into a target parent and an insertion index, held in the fields newParent and dropPos,
 * and only then lets the base adapter call performDrop, which reads those fields. performDrop
 * splits the '#'-joined id string and moves each allowed element. It records one undo action per
 * move and refreshes each affected parent once at the end. validateDrop accepts every target and
 * operation, so all rules are checked element by element in performDrop.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import java.util.ArrayList;
import java.util.List;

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
	private StructureTreeElement newParent = null;
	/**
	 * -1 means append at the end of newParent instead of inserting at an index.
	 */
	private int dropPos = 0;
	private org.apache.log4j.Logger logger = Logger
			.getLogger(DropStructureListener.class);

	public DropStructureListener(Viewer viewer,
			IStructureTreeController controller) {
		super(viewer);
		this.viewer = viewer;
		this.controller = controller;
	}

	@Override
	public void drop(DropTargetEvent event) {
		// get the actually location of the drop
		int location = this.determineLocation(event);
		StructureTreeElement target = (StructureTreeElement) this.determineTarget(event);
		String translatedLocation = "";

		// Set the internal values to correspond to the drop
		switch (location) {
		case LOCATION_BEFORE:
			newParent = (StructureTreeElement) ((StructureTreeElement) target).getParent();
			// The target's own index, so the moved element takes its place and pushes it down. A
			// target without a parent leaves newParent null, which makes performDrop refuse the
			// drop.
			dropPos = (newParent != null) ? newParent.getLocalPosOf(target)
					: -1;
			translatedLocation = "Dropped before the target "
					+ ((StructureTreeElement) target).getId();
			break;
		case LOCATION_AFTER:
			newParent = (StructureTreeElement) ((StructureTreeElement) target).getParent();
			// One past the target's index places the element just behind it.
			dropPos = (newParent != null) ? newParent.getLocalPosOf(target) + 1
					: -1;
			translatedLocation = "Dropped after the target "
					+ ((StructureTreeElement) target).getId();
			break;
		case LOCATION_ON:
			// The target itself becomes the parent, and the element is appended after its existing
			// children.
			newParent = target;
			dropPos = -1;
			translatedLocation = "Dropped on the target "
					+ ((StructureTreeElement) target).getId();
			break;
		case LOCATION_NONE:
			newParent = null;
			dropPos = -1;
			translatedLocation = "Dropped into nothing";
			break;
		}

		// The base adapter calls performDrop from here, so the fields above must already be set.
		super.drop(event);

	}

	@Override
	public boolean performDrop(Object data) {

		List<StructureTreeElement> parents2Refresh = new ArrayList<StructureTreeElement>(); 
		List<String> parentIds2Refresh=new ArrayList<String>();
		
		// check if the target can be used
		if (newParent != null) {
			// Each id is moved on its own, always with the same dropPos.
			String[] ids = ((String) data).split("#");
			for (String id : ids) {
				StructureTreeElement current = (StructureTreeElement) controller
						.getStructureTreeElementById(id);
				
				logger.debug("moving StructureTreeElement " + current.getId() + " to the Element " + newParent.getId() + " (allowed=" + newParent.allows(current) + ")");
				
				// The move is skipped when newParent is among the elements current.toList()
				// returns. Otherwise it needs newParent to allow current, or current's type to be
				// "n/a".
				if (newParent != null && !current.toList().contains(newParent)
						&& (newParent.allows(current) || "n/a".equals(current.getType()))) {

					// get the old position
					int oldPos = current.getPos();
					StructureTreeElement oldParent = (StructureTreeElement) current
							.getParent();
					// Corrects for removal from the same parent. With the element at index 1 and
					// dropPos 4, removing it shifts the later children up by one, so it is
					// inserted at 3 and lands before the same neighbour. Moves to another parent,
					// or to an earlier index, keep dropPos.
					int newPos = (oldParent == newParent && dropPos > oldPos) ? dropPos - 1 : dropPos;

					// remove the item
					((StructureTreeElement) current.getParent())
							.removeChild(current);

					// insert the item into the new location!
					if (dropPos > -1) {
						// The branch tests dropPos. When dropPos is -1, newPos is also -1 and the
						// element is appended instead.
						newParent.addChild(current, newPos);
					} else {
						newParent.addChild(current);
					}

					// update the description of the item
					current.setDescription(newParent.getChildDescriptions());
					controller.cleanDescriptions(current);

					// add the action to Undo
					UndoCache.getInstance().addAction(
							new UndoMoveItemInTree(current, oldParent,
									newParent, oldPos, newPos));

					// remember each affected parent once for the refresh
					if (!parentIds2Refresh.contains(oldParent.getId())){
						// Each parent is collected once, so it is refreshed a single time after
						// the loop however many elements moved.
						parentIds2Refresh.add(oldParent.getId()+"");
						parents2Refresh.add(oldParent);
					}
					if (!parentIds2Refresh.contains(newParent.getId())){
						parentIds2Refresh.add(newParent.getId()+"");
						parents2Refresh.add(newParent);
					}

					
				} else {
					logger.debug("move not allowed!");
					controller.beep();
				}
			}

		} else {
			// Reached for LOCATION_NONE or a target without a parent; no element moves.
			logger.debug("invalid target!!!!");
			controller.beep();
		}

		for (StructureTreeElement structureTreeElement:parents2Refresh){
			controller.getViewer().refresh(structureTreeElement);
		}
		// Returns false whether or not elements were moved.
		return false;
	}

	@Override
	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		return true;
	}

}
