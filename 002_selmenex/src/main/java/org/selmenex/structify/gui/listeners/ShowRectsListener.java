/*
 * Each instance is bound to one category code and, on a tool-item event, changes that category's
 * visibility on the canvas before requesting a redraw with code 32. SELECT_ALL instead copies the
 * pressed button's state to the other category buttons and to all structure elements at once.
 * DEACTIVATESTRUCTURE acts according to the structure tool item's current state.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Listener class to react to the selection of the rectangle categories to show.
 */
public class ShowRectsListener implements Listener {

    /**
     * Category codes passed to the constructor to choose which branch handleEvent runs; any value
     * outside 0 to 7 only logs a warning.
     */
    public static final int SELECT_ALL = 0;
    public static final int BLOCKS = 1;
    public static final int PARAGRAPHS = 2;
    public static final int LINES = 3;
    public static final int STRINGS = 4;
    public static final int STRUCTURE = 5;
    public static final int DEACTIVATESTRUCTURE = 6;
    public static final int SEPARATOR = 7;

    private int type;
    private StructifyController controller;

    public ShowRectsListener(StructifyController controller, int type) {
        this.type = type;
        this.controller = controller;
    }

    public void handleEvent(Event e) {
        if (type == SELECT_ALL) {
            // The pressed button's new state goes to the block, paragraph, line, string and
            // separator items; SWT's setSelection sends no selection events, so their own
            // listeners do not fire and the canvas is updated through toggleAllStructureElements
            // instead.
            ToolItem button = (ToolItem) e.widget;
            boolean selectStatus = button.getSelection();
            this.controller.getGUI().getTi_blocks().setSelection(selectStatus);
            this.controller.getGUI().getTi_paragraphs().setSelection(selectStatus);
            this.controller.getGUI().getTi_lines().setSelection(selectStatus);
            this.controller.getGUI().getTi_strings().setSelection(selectStatus);
            this.controller.getGUI().getTi_separators().setSelection(selectStatus);
            this.controller.getCanvasGUI().toggleAllStructureElements(selectStatus);
            this.controller.fullRedraw(32);
        } else if (type == BLOCKS) {
            // Single categories flip the canvas state without reading the button; every branch
            // then redraws with the same code 32.
            controller.getCanvasGUI().toggleBlocks();
            controller.fullRedraw(32);
        } else if (type == PARAGRAPHS) {
            controller.getCanvasGUI().toggleParagraphs();
            controller.fullRedraw(32);
        } else if (type == LINES) {
            controller.getCanvasGUI().toggleLines();
            controller.fullRedraw(32);
        } else if (type == STRINGS) {
            controller.getCanvasGUI().toggleWords();
            controller.fullRedraw(32);
        } else if (type == SEPARATOR) {
            controller.getCanvasGUI().toggleSeparators();
            controller.fullRedraw(32);
        } else if (type == STRUCTURE) {
            controller.getCanvasGUI().toggleStructure();
            controller.fullRedraw(32);
        } else if (type == DEACTIVATESTRUCTURE) {
            // With the structure item selected, structure is deactivated on the canvas; otherwise
            // only the structure-selection item is cleared.
            if(controller.getGUI().getTi_structure().getSelection()){
                controller.getCanvasGUI().deactivateStructure();
            }else{
                controller.getGUI().getTi_structureSelection().setSelection(false);
            }
            controller.fullRedraw(32);
        } else {
            // Unknown types log a warning and skip the redraw.
            Logger.getLogger(this.getClass()).warn("called ShowRectsSelectionListener with unknown type.");
        }
    }
}
