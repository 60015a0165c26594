/*
 * Forwards each SWT event to the shared controller's gotoNextStruct, which moves to the next
 * structure element; the event's own data is never read.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class GoToNextStruct implements Listener{
    
    private StructifyController controller;
    
    public GoToNextStruct(StructifyController structifyController) {
        controller=structifyController;
    }

    public void handleEvent(Event event) {
        controller.gotoNextStruct();
        
    }


}
