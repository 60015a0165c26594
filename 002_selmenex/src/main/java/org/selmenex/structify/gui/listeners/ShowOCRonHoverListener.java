/*
 * Turns OCR-on-hover display on or off to match the pressed state of the tool item that fired the
 * event, by passing that state to the controller.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

public class ShowOCRonHoverListener implements Listener{
    private StructifyController controller;

    public ShowOCRonHoverListener(StructifyController structifyController) {
        this.controller=structifyController;
    }

    public void handleEvent(Event e) {
        // The event's widget must be a ToolItem for this cast to succeed.
        ToolItem button=(ToolItem) e.widget;
        controller.setShowOCRonHover(button.getSelection());
    }
}
