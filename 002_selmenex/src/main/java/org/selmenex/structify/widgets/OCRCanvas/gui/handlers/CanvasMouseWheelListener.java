package org.selmenex.structify.widgets.OCRCanvas.gui.handlers;

import org.selmenex.structify.widgets.OCRCanvas.controller.StructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

/**
 * Default MouseWheelListener<br>
 * <p>
 * This class implements the default swt.events.MouseWheelListener. It is responsible for receiving
 * the mouseScrolled-event and lets the canvas GUI zoom in or out accordingly.
 * 
 * 
 */
public class CanvasMouseWheelListener implements MouseWheelListener {

    private StructifyCanvasGUI canvasGUI;
    @SuppressWarnings("unused")
    private StructifyCanvasController controller;

    public CanvasMouseWheelListener(StructifyCanvasGUI canvas, StructifyCanvasController controller) {
        super();
        this.canvasGUI = canvas;
        this.controller = controller;
    }

    /**
     * Each wheel event zooms by one step in its direction and then redraws.
     */
    @Override
    public void mouseScrolled(MouseEvent e) {
        //Code for zooming into the image
        if (e.count > 0) {
            // A positive count zooms in. A count of zero or less zooms out.
            canvasGUI.zoomIn(e);
        } else {
            canvasGUI.zoomOut(e);
        }
        canvasGUI.canvasRedraw();
    }
}
