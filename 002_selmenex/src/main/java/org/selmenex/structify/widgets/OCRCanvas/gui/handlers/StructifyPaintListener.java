/*
 * Forwards each SWT paint event's graphics context to the canvas GUI, so all canvas drawing
 * happens in its paint method during the paint callback.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui.handlers;

import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Paint Listener calls paint of the structifyCanvasGUI
 * 
 * 
 */
public class StructifyPaintListener implements PaintListener {

    private StructifyCanvasGUI structifyCanvasGUI;

    public StructifyPaintListener(StructifyCanvasGUI structifyCanvasGUI) {
        this.structifyCanvasGUI = structifyCanvasGUI;
    }

    @Override
    public void paintControl(PaintEvent event) {
        structifyCanvasGUI.paint(event.gc);
    }
}
