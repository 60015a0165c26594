package org.selmenex.structify.widgets.StructureTree.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener will be called when a dragging on the structureTree starts to
 * perform a drag and drop operation.
 * <p>
 * The selected StructureTreeElementIds will be returned as Delimited List
 * through the Transferdata
 */
public class DragSetDataListener implements Listener {

	/**
	 * Delimiter between StructureTreeElementIds
	 */
	public static final String ID_LIST_DELIMETER = "#";
	private final TreeViewer viewer;
	private IStructureTreeController controller;
	final Clipboard cb;
	private Logger logger = Logger.getLogger(DropStructureListener.class);

	public DragSetDataListener(final TreeViewer viewer, IStructureTreeController controller) {
		this.viewer = viewer;
		this.controller = controller;
		// The clipboard is taken from the controller once, when the listener is built.
		this.cb = controller.getClipboard();
	}

	@Override
	public void handleEvent(Event event) {
		// Only DragSetData events fill the clipboard; other event types are ignored.
		if (event.type == DND.DragSetData) {
			// get the selected Elements
			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

			// store the ids into a string
			String result = "";
			for (Object act : selection.toList()) {
				// Every id is prefixed with the delimiter, so ids 4 and 7 build "#4#7" and the
				// leading "#" is cut off below, giving "4#7".
				result = result + DragSetDataListener.ID_LIST_DELIMETER + ((StructureTreeElement) act).getId();
			}
			// An empty selection leaves the result empty and the clipboard untouched.
			if (result.length() > 0) {
				TextTransfer textTransfer = TextTransfer.getInstance();
				Transfer[] types = new Transfer[] { textTransfer };
				cb.setContents(new Object[] { result.substring(1) }, types);

			}
		}

	}

}
