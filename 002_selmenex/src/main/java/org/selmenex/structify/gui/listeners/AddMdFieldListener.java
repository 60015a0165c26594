/*
 * Adds the field fn to the metadata of the element currently selected in the structure tree and
 * records the change for undo. Only a selection that is a StructifiedElement is changed; for
 * anything else the metadata step is skipped, but the tab switch and the redraw still run.
 */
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
 * This listener is used to add metadata infos to a specific element 
 */
public class AddMdFieldListener implements Listener {
	
private Logger logger = Logger.getLogger(AddMdFieldListener.class);
	private StructifyController scontroller;
	private String fn;
	
	public AddMdFieldListener(StructifyController scontroller, String fn) {
		this.scontroller = scontroller;
		this.fn = fn;
	}

	public void handleEvent(Event event) {
		logger.debug("MDFieldListener handleEvent");
		StructureTreeElement act = scontroller.getTreeController().getSelectedStructureElement();
		if (act != null && act instanceof StructifiedElement) {
			// Snapshots taken before and after the addition go to the undo cache together with the
			// element.
			IMetadataStruct oldMdStruct = new MetadataStruct(
					((StructifiedElement)act).getMetadata()
			);
			
			((StructifiedElement)act).addMdField(fn);
			
			UndoCache.getInstance().addAction(new UndoMdChange(
					scontroller,
					(StructifiedElement)act,
					oldMdStruct,
					new MetadataStruct(((StructifiedElement)act).getMetadata()))
			);
		}

		//if necessary, change visibility from label area to md area
		scontroller.getGUI().setSelectedMdAreaTab(scontroller.getGUI().getDivMdTab());
		
		scontroller.fullRedraw(4);
	} 

	
}
