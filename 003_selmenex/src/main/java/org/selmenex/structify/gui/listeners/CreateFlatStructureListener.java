package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class provides a generic listener for creating a flat structure of the given type.
 * 
 *
 */
public class CreateFlatStructureListener implements Listener {

    private String type;
    private StructifyController controller;

    public CreateFlatStructureListener(StructifyController structifyController, String type) {
        this.type = type;
        this.controller = structifyController;
    }

    /**
     * The event is not read. Each firing passes the same fixed type to the controller.
     */
    @Override
    public void handleEvent(Event event) {
        controller.createFlatStructure(type);

    }
}
