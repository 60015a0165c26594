/*
 * Stops the controller's active wizard on an SWT event: it notifies the logging listeners, and if
 * a wizard is active, turns off its typing, clears the last edited and forced elements, refreshes
 * the page thumbnail and unsets the wizard's parent.
 */
package org.selmenex.structify.gui.wizards.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class StopWizardListener implements Listener {

    
    private StructifyController controller;
    
    public StopWizardListener(StructifyController controller) {
        this.controller = controller;
    }
    

    @Override
    public void handleEvent(Event event) {
        
        controller.notifyLoggingListeners("stopping actual wizard.", 2);
        if (controller.getActiveWizard() != null) {
            controller.getActiveWizard().setTypingInactive();
            controller.setEditedLast(null);
            controller.updateCurrentPageThumbnail();
            controller.setLastForcedElement(null);
            // This has to run before the active wizard is cleared below, while getActiveWizard
            // still returns it.
            controller.getActiveWizard().setCurrentParent(null);
        }
        // Cleared and redrawn even when no wizard was active.
        controller.setActiveWizard(null);
        controller.fullRedraw(StructifyController.REFRESH_ALL);
    }

}
