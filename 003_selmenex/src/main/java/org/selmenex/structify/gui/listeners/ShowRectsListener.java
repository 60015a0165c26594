/*
 * One listener class serves all of the "show elements" toolbar buttons, and the int type given at
 * construction picks which branch handleEvent runs. Each branch changes what the canvas GUI
 * displays and then asks the main controller to redraw the canvas. The select-all branch also sets
 * the individual toolbar buttons to the same state, so the toolbar matches what is drawn.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Handles changes of the "show xxx structure elements" buttons
 *
 */
public class ShowRectsListener implements Listener {
	/**
	 * Type codes for the constructor; handleEvent compares the stored type against them, and any
	 * other value only logs a warning.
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
	private StructifyCanvas canvas;
	
	public ShowRectsListener(StructifyController controller,StructifyCanvas canvas, int type) {
		this.type = type;
		this.controller = controller;
		this.canvas = canvas;
	}
	
	public void handleEvent(Event e) {
		if (type == SELECT_ALL) {
			// When the event comes from a ToolItem, its pressed state decides; an event from any
			// other widget switches everything on.
			boolean selectStatus = (e.widget instanceof ToolItem) ? ((ToolItem) e.widget).getSelection() : true;
			// The buttons are set before the canvas is toggled so that all of them agree with the
			// single selectStatus value passed to toggleAllStructureElements.
			controller.getGUI().getTi_selectAll().setSelection(selectStatus);
			controller.getGUI().getTi_blocks().setSelection(selectStatus);
			controller.getGUI().getTi_paragraphs().setSelection(selectStatus);
			controller.getGUI().getTi_lines().setSelection(selectStatus);
			controller.getGUI().getTi_strings().setSelection(selectStatus);
			controller.getGUI().getTi_separators().setSelection(selectStatus);
			canvas.getGUI().toggleAllStructureElements(selectStatus);
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == BLOCKS) {
			// Single-kind branches only flip that kind in the canvas GUI and leave the other
			// buttons as they are.
			canvas.getGUI().toggleBlocks();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == PARAGRAPHS) {
			canvas.getGUI().toggleParagraphs();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == LINES) {
			canvas.getGUI().toggleLines();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == STRINGS) {
			canvas.getGUI().toggleWords();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == SEPARATOR) {
			canvas.getGUI().toggleSeparators();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		}else if (type == STRUCTURE) {
			canvas.getGUI().toggleStructure();
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else if (type == DEACTIVATESTRUCTURE){
			// Only one of the two actions runs: either the canvas structure display is turned off
			// or the "show selected structure" button is reset; the redraw follows in both cases.
			if(controller.getGUI().getTi_structure().getSelection()){//if "show structure" is activated, deactivate it
				canvas.getGUI().deactivateStructure();
			} else {
				controller.getGUI().getTi_structureSelection().setSelection(false);//deactivate "show selected structure" button too
			}
			controller.fullRedraw(StructifyController.REFRESH_CANVAS);
		} else {
			// The warning is logged on every event, so a listener built with an unknown type warns
			// each time it fires.
			Logger.getLogger(this.getClass()).warn("called ShowRectsSelectionListener with unknown type.");
		}
	}
}
