/*
 * One instance is built for each show-rects tool button, fixed to a type code. It toggles which
 * OCR and structure rectangles the canvas GUI draws, then redraws the canvas. The select-all type
 * copies its button's state onto the block, line and word buttons and onto all structure elements.
 * The other types toggle a single layer, structure only redraws, and an unknown code logs a
 * warning.
 */
package org.selmenex.structify.widgets.OCRCanvas.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.widgets.OCRCanvas.controller.StructifyCanvasController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Selection Listener for the show rects buttons on the left side of the canvas-view.
 * 
 * 
 */
public class ShowRectsSelectionListener implements Listener {
    /**
     * These are the type codes passed to the constructor; handleEvent compares the stored type
     * against them in order.
     */
    public static final int SELECT_ALL = 0;
    public static final int BLOCKS = 1;
    public static final int PARAGRAPHS = 2;
    public static final int LINES = 3;
    public static final int STRINGS = 4;
    public static final int STRUCTURE = 5;

    private int type;
    private StructifyCanvasController controller;

    public ShowRectsSelectionListener(StructifyCanvasController controller, int type) {
        super();
        this.type = type;
        this.controller = controller;
    }

    @Override
    public void handleEvent(Event e) {
        if (type == SELECT_ALL) {
            // For select-all the event's widget must be a ToolItem. Its checked state is copied
            // onto the other layers, so they follow the button instead of flipping.
            ToolItem button = (ToolItem) e.widget;
            boolean selectStatus = button.getSelection();
            this.controller.getGUI().showOCRBlocks.setSelection(selectStatus);
            this.controller.getGUI().showOCRLines.setSelection(selectStatus);
            this.controller.getGUI().showOCRWords.setSelection(selectStatus);
            this.controller.getGUI().toggleAllStructureElements(selectStatus);
            this.controller.getGUI().getCanvas().redraw();

        } else if (type == BLOCKS) {
            this.controller.getGUI().toggleBlocks();
            this.controller.getGUI().getCanvas().redraw();
        } else if (type == PARAGRAPHS) {
            this.controller.getGUI().toggleParagraphs();
            this.controller.getGUI().getCanvas().redraw();
        } else if (type == LINES) {
            this.controller.getGUI().toggleLines();
            this.controller.getGUI().getCanvas().redraw();
        } else if (type == STRINGS) {
            this.controller.getGUI().toggleWords();
            this.controller.getGUI().getCanvas().redraw();
        } else if (type == STRUCTURE) {
            this.controller.getGUI().getCanvas().redraw();
        } else {
            Logger.getLogger(getClass()).warn(
                    "called ShowRectsSelectionListener with unknown type.");
        }
    }
}
