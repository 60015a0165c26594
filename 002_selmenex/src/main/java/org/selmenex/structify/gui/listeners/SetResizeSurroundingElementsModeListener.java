/*
 * Switches the canvas's resize-surrounding-elements mode to match the toggle state of the tool
 * item that fired the event.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

public class SetResizeSurroundingElementsModeListener implements Listener {

    private StructifyController controller;

    public SetResizeSurroundingElementsModeListener(StructifyController controller) {
        this.controller=controller;
    }
    
    public void handleEvent(Event e) {
        // The event's widget must be a ToolItem; its selection after the click, pressed or
        // released, becomes the new mode.
        ToolItem button=(ToolItem) e.widget;
        controller.getCanvasController().setResizeSurroundedElementsMode(button.getSelection());
        
    }

}
