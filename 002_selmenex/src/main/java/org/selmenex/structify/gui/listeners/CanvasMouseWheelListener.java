/*
 * Mouse-wheel handler for the canvas: with Shift the wheel steps the controller's current page,
 * otherwise it zooms the canvas GUI, and every scroll ends in a canvas redraw.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

/**
 * Changes the page when the wheel is turned with shift held down, zooms the canvas otherwise.
 * 
 *
 */
public class CanvasMouseWheelListener implements MouseWheelListener {

	private StructifyCanvasGUI canvasGUI;
	private StructifyController controller;

	public CanvasMouseWheelListener(StructifyCanvasGUI canvas, StructifyController controller) {
		this.canvasGUI = canvas;
		this.controller = controller;
	}

	/**
	 * @see org.eclipse.swt.events.MouseWheelListener#mouseScrolled(org.eclipse.swt.events.MouseEvent)
	 */
	@Override
	public void mouseScrolled(MouseEvent e) {

		// Exact comparison, so Shift held together with another modifier does not match and falls
		// through to zooming.
		if (e.stateMask == SWT.SHIFT) {
			// A positive count moves one page forward; zero or negative moves one page back.
			if (e.count > 0) {
				controller.setActualPageNumber(controller.getActualPageNumber() + 1);
			} else {
				controller.setActualPageNumber(controller.getActualPageNumber() - 1);
			}
		} else if (e.count > 0) {
			canvasGUI.zoomIn(e);
		} else {
			canvasGUI.zoomOut(e);
		}
		canvasGUI.canvasRedraw();

	}

}
