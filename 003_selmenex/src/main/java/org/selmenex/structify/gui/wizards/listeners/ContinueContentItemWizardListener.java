package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.wizards.IStructifyWizard;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A listener that enables to continue editing the selected (active) element
 * 
 *
 */
public class ContinueContentItemWizardListener implements Listener  {

    
    
    private StructifyController controller;
    private String[] triggerTypes;
    private IStructifyWizard wizard;
    
    
    /**
     * 
     * @param controller - reference to controller class
     * @param triggerTypes - trigger types
     * @param wizard - reference to the wizard that will be executed on invoking
     *      this listener (will be changed to current parent to ensure that active element is the one that is edited now
     */
    public ContinueContentItemWizardListener(StructifyController controller,
            String[] triggerTypes, IStructifyWizard wizard) {
        this.controller = controller;
        this.triggerTypes = triggerTypes;
        this.wizard = wizard;
    }


    @Override
    public void handleEvent(Event event) {
        StructureTreeElement act = controller.getTreeController().getSelectedStructureElement();
        // When the selection cannot take child descriptions, its parent is used instead, so the
        // wizard continues in the element that holds it. A selection must exist, and the chosen
        // element must be a StructifiedElement for the cast below.
        if (!act.hasChildDescriptions()) {
            act = act.getParent();
        }
        wizard.setCurrentParent((StructifiedElement) act);
        // The current parent is set before the wizard becomes active, so the GUI state check and
        // the full redraw both see the element being edited.
        controller.setActiveWizard(wizard);
        wizard.checkGUIEnabledState(controller, act);
        controller.fullRedraw(StructifyController.REFRESH_ALL);
    }
}
