/*
 * Merges the currently selected elements by calling the controller's uniteSelected when its SWT
 * event fires; the event's contents are not used.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class MergeSelectedListener implements Listener {

    private StructifyController controller;
    
    public MergeSelectedListener(StructifyController controller) {
        this.controller=controller;
    }
    
    public void handleEvent(Event event) {
        controller.uniteSelected();
        
    }

}
