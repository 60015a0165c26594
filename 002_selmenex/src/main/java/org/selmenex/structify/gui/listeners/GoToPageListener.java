/*
 * Opens the page of the element currently selected in the structure tree when an SWT event fires,
 * by handing that element to the controller's goToPage.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class GoToPageListener implements Listener {
    private StructifyController controller;
    public GoToPageListener(StructifyController controller) {
        this.controller=controller;
    }
    
    public void handleEvent(Event event) {
       // The selection is read at event time, not at construction, so it follows the tree's
       // current state; the cast requires the selected object to be a StructifiedElement.
       StructifiedElement act=
           (StructifiedElement)controller.
                getTreeController().getSelectedStructureElement();
               controller.goToPage(act);
        
    }

}
