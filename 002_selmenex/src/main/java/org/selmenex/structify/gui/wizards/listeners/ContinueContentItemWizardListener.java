/*
 * Resumes work inside an existing item: the selected element, or its parent when it lacks child
 * descriptions, becomes the wizard's current parent. The wizard is then made active and asked to
 * refresh its enabled state.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ContinueContentItemWizardListener implements Listener {

	
	private StructifyController controller;
	private String[] triggerTypes;
	private IStructifyWizard wizard;
	
	public ContinueContentItemWizardListener(StructifyController controller, String[] triggerTypes, IStructifyWizard wizard){
		this.controller = controller;
		this.triggerTypes = triggerTypes;
		this.wizard=wizard;
	}
	
	
	@Override
	public void handleEvent(Event event) {
		StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();
		// An element without child descriptions cannot take the new children, so its parent is
		// used instead.
		if(!act.hasChildDescriptions())
			act=act.getParent();
		
		
		
		// The cast needs a StructifiedElement, and checkGUIEnabledState runs last so it sees the
		// new parent and active wizard.
		wizard.setCurrentParent((StructifiedElement)act);
		controller.setActiveWizard(wizard);
		wizard.checkGUIEnabledState(controller,act);
	}

	
}
