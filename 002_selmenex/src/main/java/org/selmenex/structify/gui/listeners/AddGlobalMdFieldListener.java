/*
 * Adds the metadata field named fn to the document-level metadata when its event fires, records
 * the change for undo and redraws.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMdChange;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This listener is used to add a metadata field to the document metadata
 */
public class AddGlobalMdFieldListener implements Listener {

	private StructifyController scontroller;
	private String fn;
	
	public AddGlobalMdFieldListener(StructifyController scontroller, String fn) {
		this.scontroller = scontroller;
		this.fn = fn;
	}
	
	public void handleEvent(Event event) {
		// A snapshot is taken before the change and another one after it. Both go to the undo
		// cache with a null element, in the slot where the per-element listener passes the
		// selected element.
		IMetadataStruct oldMdStruct = new MetadataStruct(scontroller.getOCRData().getDocumentMetadata());
		scontroller.addGlobalMdField(fn);
		UndoCache.getInstance().addAction(new UndoMdChange(
				scontroller,
				null,
				oldMdStruct,
				new MetadataStruct(scontroller.getOCRData().getDocumentMetadata())));
		scontroller.fullRedraw(8);
	}
	 

}
