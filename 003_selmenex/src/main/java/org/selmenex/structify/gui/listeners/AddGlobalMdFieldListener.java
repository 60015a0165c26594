package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMdChange;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class is the listener for adding a new global metadatafield. It catches
 * the event and delegates this to the controller of structify.
 * 
 *
 */
public class AddGlobalMdFieldListener implements Listener {
	private StructifyController scontroller;
	private String fn; // Fieldname
	private String value; // Value for the new Field

	/**
	 * Constructor for a field without a value. The value from the field is
	 * set to null.
	 * 
	 * @param scontroller
	 *            controller of structify
	 * @param fieldname
	 *            : the fieldname
	 */
	public AddGlobalMdFieldListener(StructifyController scontroller,
			String fieldname) {
		this.scontroller = scontroller;
		this.fn = fieldname;
		// A null value adds the field without a value.
		this.value = null;
	}

	/**
	 * Constructor for a field with a given value.
	 * 
	 * @param scontroller
	 *            controller of structify
	 * @param fieldname
	 *            : the fieldname
	 * @param value
	 *            : the value from the field
	 */
	public AddGlobalMdFieldListener(StructifyController scontroller,
			String fieldname, String value) {
		this.scontroller = scontroller;
		this.fn = fieldname;
		this.value = value;
	}

	@Override
	public void handleEvent(Event event) {
		// Built before the change, this MetadataStruct holds the metadata state that undo returns
		// to.
		IMetadataStruct oldMdStruct=new MetadataStruct(scontroller.getOCRData().getDocumentMetadata());
		
		// The order must stay snapshot, change, then snapshot. Otherwise the undo action holds the
		// same state twice.
		scontroller.addGlobalMdField(fn, value);
		
		// The second MetadataStruct is built after addGlobalMdField, so the undo action pairs the
		// state before the change with the state after it.
		UndoCache.getInstance().addAction(new UndoMdChange(scontroller,null,oldMdStruct,new MetadataStruct(scontroller.getOCRData().getDocumentMetadata())));
		
		// The metadata table is refreshed only after the undo action has been recorded.
		scontroller.fullRedraw(StructifyController.REFRESH_MD_TABLE);
	}

}
