/*
 * For events of type 2001 only, puts the ids of all selected tree elements on the controller's
 * clipboard as one text string, joined by '#' in selection order. Other event types and an empty
 * selection leave the clipboard unchanged.
 */
package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CutStructureListener implements Listener {
	private final TreeViewer viewer;
	private IStructureTreeController controller;
	/**
	 * Fetched once in the constructor, so the listener keeps writing to the clipboard the
	 * controller returned at that time.
	 */
	final Clipboard cb;
	private org.apache.log4j.Logger logger = Logger
			.getLogger(DropStructureListener.class);

	public CutStructureListener(TreeViewer viewer,
			IStructureTreeController controller) {

		this.viewer = viewer;
		this.controller = controller;

		cb = controller.getClipboard();
	}

	public void handleEvent(Event event) {
		if (event.type == 2001) {

			IStructuredSelection selection = (IStructuredSelection) viewer
					.getSelection();
			String result = "";

			// collect all ids and add them to the result String
			for (Object act : selection.toList()) {
				result += "#" + ((StructureTreeElement) act).getId();
			}

			// if result is not empty
			if (result.length() > 0) {
				TextTransfer textTransfer = TextTransfer.getInstance();
				Transfer[] types = new Transfer[] { textTransfer };

				// substring(1) drops the leading '#': ids 4 and 7 build "#4#7", which is stored as
				// "4#7".
				Object[] data = new Object[] { result.substring(1) };

				cb.setContents(data, types);
			}
		}
	}
}
