/*
 * Toggles the file-pointer flag of every element selected in the structure tree and records an
 * undo action holding the new state. An element that gains a pointer and has children gets a
 * rectangle enclosing its children on the current page, and it moves to that page. Each element is
 * then selected and the page thumbnail refreshed, and the canvas is redrawn once at the end.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSwapFilePointer;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SwapFilePointer implements Listener {
	private static Logger logger = Logger.getLogger(SwapFilePointer.class);
	public StructifyController controller;

	public SwapFilePointer(StructifyController controller) {
		this.controller = controller;
	}

	@Override
	public void handleEvent(Event event) {
		IStructuredSelection selection = (IStructuredSelection) controller.getTreeController().getSelection();
		Iterator<StructureTreeElement> iter = selection.iterator();

		while (iter.hasNext()) {
			StructureTreeElement act = iter.next();
			// A root element has no parent, so it always ends up without a file pointer, whatever
			// its previous state.
			act.setHasFilePointer(!act.hasFilePointer() && (act.getParent() != null));
			UndoCache.getInstance().addAction(new UndoSwapFilePointer(act, act.hasFilePointer()));

			if (act.hasFilePointer() && act.hasChilds()) {
				// Bounds start at the opposite extremes. Children (10,20,50,60) and (30,5,80,40),
				// given as left, top, right, bottom, give (10,5,80,60).
				int l = Integer.MAX_VALUE;
				int t = Integer.MAX_VALUE;
				int r = Integer.MIN_VALUE;
				int b = Integer.MIN_VALUE;

				ArrayList<StructureTreeElement> childs = act.getChilds();
				Iterator<StructureTreeElement> ster = childs.iterator();

				while (ster.hasNext()) {
					StructureTreeElement ste = ster.next();

					if (ste.getPageIndex() == controller.getActualPageNumber()) {
						l = Math.min(l, ste.getLeft());
						t = Math.min(t, ste.getTop());
						r = Math.max(r, ste.getRight());
						b = Math.max(b, ste.getBottom());
					}
				}
				// If no child lies on the current page, the old rectangle stays, but the page
				// index is still set.
				if (l != Integer.MAX_VALUE) {
					act.setLeft(l);
					act.setTop(t);
					act.setRight(r);
					act.setBottom(b);
				}
				act.setPageIndex(controller.getActualPageNumber());
			} else if (act.hasFilePointer() && act.getPageIndex() == 0) {
				act.setPageIndex(controller.getActualPageNumber());
			}
			controller.selectElementById(act.getId());
			// A thumbnail failure is only logged, so the remaining selected elements are still
			// processed.
			try {
				controller.updatePageThumbnail(controller.getActualPageNumber());
			} catch (Exception e) {
				logger.error(e);
			}
		}
		controller.fullRedraw(StructifyController.REFRESH_CANVAS);
	}
}
