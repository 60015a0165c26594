package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMoveItemInTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Moves the elements whose ids are on the clipboard under the element that is selected at paste
 * time.
 */
public class PasteStructureListener implements Listener {

	
	final Clipboard cb; 
	private IStructureTreeController controller;
	private StructureTreeElement newParent = null;
	/**
	 * Never changed in this class, so every pasted element is inserted at index 0. Example:
	 * pasting "4#7" leaves 7 before 4.
	 */
	private int dropPos = 0;
	private org.apache.log4j.Logger logger = Logger
			.getLogger(DropStructureListener.class);

	public PasteStructureListener(IStructureTreeController controller) {
		this.controller = controller;
		
		cb = controller.getClipboard();
	}

	

	public void handleEvent(Event event) {
		// Only events of type 2 are handled.
		if (event.type == 2) {
			
			logger.info("handle drop event in CutStructureListener ");
			// get the actually selected structure tree item 
			newParent = controller.getSelectedStructureElement();
			
			//get the data from the clipboard
			TextTransfer transfer = TextTransfer.getInstance();
			String data = (String) cb.getContents(transfer);
			
			
			// If the clipboard holds no text, there is nothing to paste.
			if (data == null){
				return;
			}
			
			String[] ids = data.split("#");
			logger.debug("ids to move: " + data);

			// The clipboard is not cleared, so pasting again moves the same ids again.
			for (String id : ids) {
				StructureTreeElement current = controller
						.getStructureTreeElementById(id);

				if (newParent != null) {
					logger.debug("moving StructureTreeElement " + current.getId()
							+ " to the Element " + newParent.getId()
							+ " (allowed=" + newParent.allows(current) + ")");
				}

				// only allowed if the drop target allows the current element
				if (newParent != null
						&& (newParent.allows(current) || "n/a"
								.equals(current.getType()))) {

					// get the old position
					int oldPos = current.getPos();
					// Old parent and position are taken before removal so undo can restore them.
					StructureTreeElement oldParent = current
							.getParent();

					// remove the item
					current.getParent()
							.removeChild(current);

					// insert the item into the new location!
					if (dropPos > -1) {
						newParent.addChild(current, dropPos);
					} else {
						newParent.addChild(current);
					}

					// update the description of the item
					current.setDescription(newParent.getChildDescriptions());
					controller.cleanDescriptions(current);

					// add the action to Undo
					UndoCache.getInstance().addAction(
							new UndoMoveItemInTree(current, oldParent,
									newParent, oldPos, dropPos));
					// update structure viewer
					controller.getViewer().refresh(oldParent);
					// Views are refreshed after each moved element, not once at the end.
					controller.getViewer().refresh(newParent);
					controller.getViewer().update(current, null);

				} else {
					logger.debug("move not allowed!");
					controller.beep();
				}

			}

		}
	}
}
