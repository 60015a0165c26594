/*
 * Syncs the controller's reading-order flag with the GUI's reading-order tool item, then redraws
 * the canvas.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ShowReadingOrderListener implements Listener {


    private StructifyController controller;

    public ShowReadingOrderListener(StructifyController structifyController) {
        controller=structifyController;
    }

    public void handleEvent(Event event) {
        // The state comes from the GUI's own tool item rather than the event, and the flag is set
        // before the canvas-only redraw so the drawing uses the new value.
        controller.setShowReadingOrder(controller.getGUI().getTi_ShowReadingOrder().getSelection());
        controller.fullRedraw(StructifyController.REFRESH_CANVAS);
    }

    

}
