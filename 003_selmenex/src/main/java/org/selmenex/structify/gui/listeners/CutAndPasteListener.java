package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles the paste action from the structure tree context menu. 
 */
public class CutAndPasteListener implements Listener {
	private static Logger logger = Logger.getLogger(CutAndPasteListener.class);
	private StructifyController controller;
	
	/** 
	 * Creates the CutAndPasteListener
	 * @param controller
	 */
	public CutAndPasteListener(StructifyController controller) {
		this.controller = controller;
	}
	
	/**
	 * Paste the selected (before cut or copy selected) elements into the selection
	 */
	@Override
	public void handleEvent(Event event) {
		Clipboard clipboard = controller.getTreeController().getClipboard();
		TextTransfer textTransfer = TextTransfer.getInstance();
		String idList =  (String) clipboard.getContents(textTransfer);
		if(idList == null) {
			return;
		}
		// The clipboard holds element ids joined by "#". An empty clipboard string splits into one
		// empty id, which fails parsing below.
		String[] ids = idList.split("#");
		
		StructifiedElement insertPositionElem = controller.getSelectedStructifiedElement();
		StructifiedElement firstToInsertElem;
		try {
			// Every id is parsed before anything moves, so one malformed entry aborts the whole
			// paste.
			for(String id : ids) {
				Integer.parseInt(id);
			}
			firstToInsertElem = (StructifiedElement) controller.getStructureElementById(Integer.parseInt(ids[0]));
		} catch(NumberFormatException e) {
			logger.warn("Clipboard does not contain an element id list: " + idList);
			return;
		}
		// If the first id matches no element, nothing is pasted and nothing is redrawn.
		if(firstToInsertElem == null) {
			return;
		}
		String insertPosTypeListName = controller.getTreeController().getTypeListNameByType(insertPositionElem.getType());
		String firstToInsertElemTypeListName = controller.getTreeController().getTypeListNameByType(firstToInsertElem.getType());
		String firstToInsertElemParentTypeListName = controller.getTreeController().getTypeListNameByType(firstToInsertElem.getParent().getType());
		
		// Only the first element decides the target. If it has the same type list as the
		// selection, all elements go in as siblings at the selection's position. Otherwise, if its
		// parent's type list matches the selection's, they become children of the selection.
		if(insertPosTypeListName.equals(firstToInsertElemTypeListName)) {
			// we can insert the elements at the position of the selected element
			StructifiedElement parent = (StructifiedElement) insertPositionElem.getParent();
			int insertPos = insertPositionElem.getPos();
			controller.moveChildsByIds(parent,ids,insertPos,controller.isPasteTypeCut());
		} else if(firstToInsertElemParentTypeListName.equals(insertPosTypeListName)) {
			// we can paste the elements as children of the selected element
			controller.moveChildsByIds(insertPositionElem,ids,-1,controller.isPasteTypeCut());
		} else {
			// paste is illegal
			controller.notifyLoggingListeners("Illegal paste position!", 1);
		}		
		
		// This runs after an illegal paste too.
		controller.fullRedraw(StructifyController.REFRESH_TREE);
	}
}
