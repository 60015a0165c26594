package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMdChange;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This Listener adds a metadata field to the selected element and adds the change to the undo cache
 * 
 *
 */
public class AddMdFieldListener implements Listener{

	private Logger logger = Logger.getLogger(AddMdFieldListener.class);

	private StructifyController scontroller;
	private String fn;
	private String value;

	// Constructor for a metadata field without value
	public AddMdFieldListener(StructifyController scontroller, String fn) {
		this.scontroller = scontroller;
		this.fn = fn;
		this.value = null;
	
	}
	
	// Constructor for subfields of subject
	public AddMdFieldListener(StructifyController scontroller, String fn, String value) {
		this.scontroller = scontroller;
		this.fn = fn;
		this.value = value;
	}

	/**
	 * This is an add action that also has an undo object.
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override	
	public void handleEvent(Event event) {
		logger.debug("MDFieldListener handleEvent");
		// A MetadataStruct is built from the metadata before the change and another after it, and
		// the undo action receives both as old and new state. When no StructifiedElement is
		// selected, nothing is added or recorded. The metadata tab is still shown and the table
		// redrawn.
		StructureTreeElement act = scontroller.getTreeController().getSelectedStructureElement();
		if (act != null && act instanceof org.selmenex.structify.model.beans.StructifiedElement) {
			IMetadataStruct oldMdStruct = new MetadataStruct(((StructifiedElement) act).getMetadata());
			((StructifiedElement) act).addMdField(fn, value);
			UndoCache.getInstance().addAction(new UndoMdChange(scontroller,
					(org.selmenex.structify.model.beans.StructifiedElement) act, // must be StructifiedElement
					oldMdStruct, new MetadataStruct(((StructifiedElement) act).getMetadata())));
		}
		// switch to metadata tab
		scontroller.getGUI().setSelectedMdAreaTab(scontroller.getGUI().getDivMdTab());
		scontroller.fullRedraw(StructifyController.REFRESH_DIV_MD_TABLE);
	}

}
