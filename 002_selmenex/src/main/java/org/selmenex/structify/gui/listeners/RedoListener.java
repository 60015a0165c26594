/*
 * Passes each SWT event straight to the controller's redo method; the event's data is ignored and
 * the controller is fixed once, at construction.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RedoListener implements Listener{
    private final StructifyController controller;

    public RedoListener(StructifyController structifyController) {
        this.controller=structifyController;
    }
    @Override
    public void handleEvent(Event event) {
        controller.redo();
        
    }

}
