/*
 * Drives a type filter in the OCR data from a toggle button: checking the button removes its type
 * from the filter, and unchecking adds it back. The event's widget must be a Button, or the cast
 * fails.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TypeFilterButtonListener implements Listener {
    private StructifyController controller;
    private String type;

    public TypeFilterButtonListener(StructifyController controller,
            String type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public void handleEvent(Event event) {
        Button act = (Button) event.widget;
        if (act.getSelection()) {
            controller.getOCRData().removeTypeFilterValue(type);
        } else {
            controller.getOCRData().addTypeFilterValue(type);
        }
    }

}
