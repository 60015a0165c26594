package org.selmenex.structify.widgets.StructureTree.listeners;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMoveItemInTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.selmenex.utils.MapUtils;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

/**
 * Listener will be called when an dropping on the structureTree ends to perform
 * a drag and drop operation.
 * <p>
 * The dropped StructureTreeElements will moved around inside the
 * structureTree-Model and then pushed to refresh the tree.
 */
public class DropStructureListener extends ViewerDropAdapter {
	@SuppressWarnings("unused")
	private final Viewer viewer;
	private IStructureTreeController controller;
	private StructureTreeElement newParent = null;
	// -1 before, 1 after, 0 on the target, -2 into nothing
	private int dropType;
	private int dropPos = 0;
	private Logger logger = Logger.getLogger(DropStructureListener.class);
	private StructureTreeElement target;

	public DropStructureListener(Viewer viewer, IStructureTreeController controller) {
		super(viewer);
		this.viewer = viewer;
		this.controller = controller;
	}

	@Override
	public void drop(final DropTargetEvent event) {
		// Location and target are kept in fields, because super.drop calls performDrop, which
		// reads newParent, dropPos, dropType and target.
		int location = determineLocation(event);
		target = (StructureTreeElement) determineTarget(event);
		String translatedLocation = "";
		switch (location) {
		case LOCATION_AFTER:
			newParent = target.getParent();
			if (newParent != null) {
				// A target at local position 3 gives 4 for a drop after it and 3 for a drop before
				// it.
				dropPos = newParent.getLocalPosOf(target) + 1;
			} else {
				// A target without a parent gives -1, which makes addChild append.
				dropPos = -1;
			}
			dropType = 1;
			translatedLocation = "Dropped after the target " + target.getId();
			break;
		case LOCATION_BEFORE:
			newParent = target.getParent();
			if (newParent != null) {
				dropPos = newParent.getLocalPosOf(target);
			} else {
				dropPos = -1;
			}
			dropType = -1;
			translatedLocation = "Dropped before the target " + target.getId();
			break;
		case LOCATION_ON:
			// A drop on the target makes the dragged elements its children, appended at the end.
			newParent = target;
			dropPos = -1;
			dropType = 0;
			translatedLocation = "Dropped on the target " + target.getId();
			break;
		case LOCATION_NONE:
			// With no parent, performDrop moves nothing and only beeps.
			newParent = null;
			dropPos = -1;
			dropType = -2;
			translatedLocation = "Dropped into nothing";
			break;
		}
		System.out.println(translatedLocation);
		super.drop(event);

	}

	/**
	 * Perfoms the Drop of the Structuretreeelements.
	 * 
	 * @param data the delimited ids of the dragged elements
	 */
	@Override
	public boolean performDrop(final Object data) {
		ArrayList<StructureTreeElement> parents2Refresh = new ArrayList<StructureTreeElement>();
		ArrayList<String> parentIds2Refresh = new ArrayList<String>();
		if (newParent != null) {
			// get the elements to move
			String[] ids = ((String) data).split(DragSetDataListener.ID_LIST_DELIMETER);
			String firstId = ids[0];
			StructureTreeElement first2Move = controller.getStructureTreeElementById(firstId);
			StructureTreeElement oldParent = first2Move.getParent();
			int posOfFirt = first2Move.getPos();
			int directionOffset;

			// When the target comes later in reading order than the first dragged element, its
			// removal moves the target up one place, so dropPos 5 becomes 4.
			if (newParent != null && target.getReadingOrder() > first2Move.getReadingOrder()) {
				directionOffset = -1;
			} else {
				directionOffset = 0;

			}

			System.out.println("dropPos: " + dropPos + " - Correction=" + directionOffset);
			dropPos = dropPos + directionOffset;

			// problem: when moved internally on the same hierarchy level from
			// bottom to top
			// the target Index is correctly
			// -> revert the ids-Array to get a correct move
			// when we have an dropPos < 0 and are moving from bottom to top we
			// have t revert the ids
			if ((newParent.equals(first2Move.getParent()) && (dropPos < posOfFirt))
					|| (!newParent.equals(first2Move.getParent()) && dropType != 0)) {
				// Every element is inserted at the same dropPos and pushes the ones before it
				// back. The ids are reversed for an upward move within the same parent, and for a
				// change of parent that is not a drop on the target.
				ids = MapUtils.revertStringArray(ids);
			}

			// -1 at the end of teh list when hierarchical towards a parent
			if (newParent.equals(first2Move.getParent()) && (dropPos == oldParent.getChilds().size() - 1)) {
				dropPos--;
			}

			// move all elements to this newParent
			for (int i = 0, max = ids.length; i < max; i++) {
				String id = ids[i];
				StructureTreeElement current = controller.getStructureTreeElementById(id);

				logger.debug("moving StructureTreeElement " + current.getId() + " to the Element " + newParent.getId()
						+ " (allowed=" + newParent.allows(current) + ")");

				// when hierarchy changes only toa a new parent allowed
				// when positional changes only on the same hierarchy level
				// allowed
				if (newParent != null && current.getId() != newParent.getId() && !current.toList().contains(newParent)
						&& (newParent.allows(current) || "n/a".equals(current.getType()))) {
					int oldPos = current.getPos();
					StructureTreeElement currentOldParent = current.getParent();
					// The element is removed from its old parent before it is added, so it is
					// never under two parents.
					currentOldParent.removeChild(current);

					if (dropPos > -1) {
						newParent.addChild(current, dropPos);
					} else {
						newParent.addChild(current);
					}

					logger.debug("current descriptions size before set new descriptions "
							+ current.getDescriptions().size());
					current.setDescription(newParent.getChildDescriptions());

					controller.cleanDescriptions(current);

					// add the action to Undo/Redo
					UndoCache.getInstance()
							.addAction(new UndoMoveItemInTree(current, currentOldParent, newParent, oldPos, dropPos));
					// Each parent is queued for refresh once, however many elements it gave or
					// received.
					if (!parentIds2Refresh.contains(currentOldParent.getId())) {
						parentIds2Refresh.add(currentOldParent.getId() + "");
						parents2Refresh.add(currentOldParent);
					}
					if (!parentIds2Refresh.contains(newParent.getId())) {
						parentIds2Refresh.add(newParent.getId() + "");
						parents2Refresh.add(newParent);
					}

				} else {
					logger.debug("move not allowed!");
					controller.beep();
				}
			}
		} else {
			logger.debug("invalid target!!!!");
			controller.beep();
		}
		// update Tree
		for (StructureTreeElement structureTreeElement : parents2Refresh) {
			controller.getViewer().refresh(structureTreeElement);
		}
		// On false, ViewerDropAdapter reports DND.DROP_NONE, so the drag source does nothing
		// further.
		return false;
	}

	@Override
	public boolean validateDrop(final Object target, final int operation, final TransferData transferType) {
		// Every drop is accepted here; performDrop decides for each element and beeps on refusal.
		return true;
	}
}
