/*
 * Enters type-assignment mode: activates the wizard, turns typing on, adds the key traverse
 * listener, prompts the user, and opens editing on an element. Any exception is printed, logged at
 * error level and shown to the logging listeners at level 1.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CreateTypeTraverserWizardListener implements Listener{

	private static Logger logger = Logger.getLogger(CreateTypeTraverserWizardListener.class);
	
	private StructifyController controller;
	private String[] types;
	private IStructifyWizard wizard;
	
	public CreateTypeTraverserWizardListener(StructifyController controller, String types[], IStructifyWizard wizard){
		this.controller = controller;
		this.types=types;
		this.wizard=wizard;
	}
	
	
	
	@Override
	public void handleEvent(Event e) {
		try{
			controller.setActiveWizard(wizard);
			// Guards against a null wizard having been passed in.
			if(controller.getActiveWizard() != null)
				controller.getActiveWizard().setTypingActive();
			controller.addKeyTraverseListener();
			controller.notifyLoggingListeners("Choose types for structural elements!", 2);
			StructureTreeElement elem = controller.getTreeController().getSelectedStructureElement();
			// An element with a parent is edited at index 0 directly. A parentless root instead
			// opens its first child.
			if(elem != null && elem.getParent() != null){
				controller.editElement(elem,0);
			}else{
				controller.editElement(elem.getChilds().get(0),0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			logger.error(ex);
			controller.notifyLoggingListeners(ex.getMessage(), 1);
		}
	}
}
