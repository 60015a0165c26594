/*
 * Copies OCR text from each element typed "heading" into its parent's label, then redraws
 * everything. The cast means the list must hold StructifiedElement instances.
 */
package org.selmenex.structify.gui.wizards.listeners;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.IStructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class FetchTitlesListener implements Listener {

	
	private StructifyController controller;
	
	public FetchTitlesListener(StructifyController controller){
		this.controller=controller;
	}
	
	@Override
	public void handleEvent(Event event) {
		ArrayList<IStructureTreeElement> structs = controller.getTreeController().getStructureTreeElementsAsList();
		for(IStructureTreeElement iStruct: structs){
			StructifiedElement act = (StructifiedElement)iStruct;
			// Parentless headings are skipped. With two headings under one parent, the later one
			// in list order sets the final label.
			if(act.getType().equals("heading") && act.getParent() != null){
				String ocrText = controller.fetchOCR(act);
				act.getParent().setLabel(ocrText);
			}
		}
		controller.fullRedraw(StructifyController.REFRESH_ALL);
	}

}
