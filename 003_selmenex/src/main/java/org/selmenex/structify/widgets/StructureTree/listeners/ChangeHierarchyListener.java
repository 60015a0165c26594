package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMoveItemInTree;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to achieve a hierarchy Change in the structify Tree.
 */
public class ChangeHierarchyListener implements Listener {

	private IStructureTreeController controller;

	private StructureTreeElement newParent = null;
	private StructureTreeElement current = null;
	private int newPos = -1;
	private int oldPos = 0;

	private Logger logger = Logger.getLogger(DropStructureListener.class);

	public ChangeHierarchyListener(IStructureTreeController controller) {
		this.controller = controller;
	}

	/**
	 * Listener to achieve a hierarchy Change.
	 * The selected element is moved into the root element, directly after its former parent.
	 */
	public void handleEvent(Event event) {
		logger.info("handle event in ChangeHierarchyListener ");

		IStructuredSelection sel = (IStructuredSelection) controller.getSelection();
		// nur wenn genau 1 Treffer kann es weitergehen
		if (sel.size() == 1) {
			this.current = (StructureTreeElement) sel.getFirstElement();
			this.newParent = this.current.getParent() != null ? this.current.getParent().getParent() : null;
			// it is possible to change hierarchy with one and only one element
			// but in some times the current element is the root element
			this.newParent = this.controller.getStructureTreeElementRoot();
			// Only an element that has a parent can be moved; a parentless element is only logged.
			if (newParent != null && this.current.getParent() != null) {
				// Vater erlaubt mir eine Tochter?
				// catch the n/a type to see a strcuturetree without same
				// problems
				if (newParent != null
						&& (newParent.allows(this.current) || "n/a".equals(this.current.getType()))) {
					// erlaubt
					logger.debug("moving StructureTreeElement " + this.current.getId() + " to the Element "
							+ this.newParent.getId() + " allowed!");
					// The element lands directly after its former parent, so a parent at position
					// 2 puts it at position 3.
					this.newPos = this.current.getParent().getPos() + 1;
					// The old position and old parent are kept before removeChild, because the
					// undo action and the refresh below still need them.
					this.oldPos = this.current.getPos();

					StructureTreeElement oldParent = this.current.getParent();
					this.current.getParent().removeChild(this.current);

					if (this.newPos > -1) {
						this.newParent.addChild(this.current, this.newPos);
					} else {
						this.newParent.addChild(this.current);
					}

					// The element takes over the child descriptions of its new parent before the
					// controller cleans them.
					this.current.setDescription(newParent.getChildDescriptions());

					controller.cleanDescriptions(current);

					// add the action to Undo/Redo
					UndoCache.getInstance().addAction(
							new UndoMoveItemInTree(this.current, oldParent, newParent, oldPos, newPos));
					// update Tree
					this.controller.getViewer().update(current, null);
					// Both parents are refreshed, since the element left one and joined the other.
					this.controller.getViewer().refresh(oldParent);
					this.controller.getViewer().refresh(this.newParent);
				} else {
					// nicht erlaubt
					logger.debug("moving StructureTreeElement " + this.current.getId() + " to the Element "
							+ this.newParent.getId() + " NOT allowed!");
					// A disallowed move changes nothing and only gives a beep.
					this.controller.beep();
				}
			} else {
				logger.debug("No grandfather found!");
			}
		}

	}

}
