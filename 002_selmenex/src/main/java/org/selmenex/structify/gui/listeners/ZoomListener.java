/*
 * Applies the zoom action chosen by the direction fixed at construction to the canvas GUI. SWT.UP
 * zooms in, 4 calls fitCanvas, and any other value zooms out.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ZoomListener implements Listener {
    private StructifyCanvas controller;
    private int direction;

    public ZoomListener(StructifyCanvas controller, int direction) {
        this.controller = controller;
        this.direction = direction;
    }

    @Override
    public void handleEvent(Event event) {
        if (SWT.UP == direction) {
            controller.getGUI().zoomIn();
        } else if (4 == direction) {
            controller.getGUI().fitCanvas();
        } else {
            controller.getGUI().zoomOut();
        }
    }
}
