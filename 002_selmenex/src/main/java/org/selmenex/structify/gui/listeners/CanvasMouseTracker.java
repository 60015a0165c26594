/*
 * Mouse-track listener for the canvas: entering and leaving switch the canvas controller's
 * mouse-coordinate display on and off, and hovering may open an OCR text tooltip. A hover first
 * tries the selected tree element and reads the box it holds on its own page. Otherwise it reads
 * the candidate rectangle under the pointer on the current page.
 */
package org.selmenex.structify.gui.listeners;

import java.awt.MouseInfo;
import java.util.Arrays;
import java.util.List;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * 
 * Shows OCR-Text-Preview and mouse coordinates on mouse hover.
 * 
 *
 */
public class CanvasMouseTracker implements MouseTrackListener {

	private final StructifyController controller;

	public CanvasMouseTracker(StructifyController structifyController) {
		this.controller = structifyController;
	}

	@Override
	public void mouseHover(MouseEvent e) {
		// Types whose selected element gets no tooltip; the candidate branch below does not
		// consult this list.
		List<String> noOcrTypes = Arrays.asList(new String[] { "picture", "illustration" });
		if (controller.isShowOCRonHover() && controller.isDocumentLoaded()) {
			// All of these must hold for the selected-element branch; if any fails, the candidate
			// check runs instead, with e.x and e.y taken in canvas coordinates.
			if (controller.getOCRData() != null && controller.getOCRData().isLoaded()
					&& !controller.getCanvasController().isMovingMode() && !controller.isToolTipOpen()
					&& controller.getTreeController().getSelectedStructureElement() != null && controller.getCanvasController().isMouseOverSelectedElement(new Point(e.x, e.y))) {
				StructifiedElement s = (StructifiedElement) controller.getTreeController().getSelectedStructureElement();
				String ocrText = controller.fetchOCR(s.getPageIndex(), s.getLeft(), s.getTop(), s.getRight(), s.getBottom());
				// No tooltip for empty text or a listed type, nor while a tooltip exists that is
				// not yet disposed.
				if (ocrText.trim() != null && ocrText.length() > 0 && !noOcrTypes.contains(s.getType()) && (controller.getToolTip() == null || controller.getToolTip().isDisposed())) {
					// Uses screen coordinates from AWT, not the event's canvas coordinates: a
					// pointer at (500, 300) puts the tooltip at (480, 280).
					controller.getGUI().showTooltip(controller.getGUI().getShell(),
					        MouseInfo.getPointerInfo().getLocation().x - 20,
					        MouseInfo.getPointerInfo().getLocation().y - 20, ocrText);
				}
			} else if (controller.getCanvasController().isMouseOverCandidate(new Point(e.x, e.y))) {
				Rectangle rect = controller.getCanvasController().getMouseOverCandidateCoords(new Point(e.x, e.y));
				// Right and bottom come from x+width and y+height, so a (10, 20, 100, 50)
				// rectangle is read as 10, 20, 110, 70.
				String text = controller.fetchOCR(controller.getActualPageNumber(), rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
				controller.getGUI().showTooltip(controller.getGUI().getShell(), MouseInfo.getPointerInfo().getLocation().x - 20, MouseInfo.getPointerInfo().getLocation().y - 20, text);
			}
		}
	}

	@Override
	public void mouseExit(MouseEvent e) {
		controller.getCanvasController().setShowMouseCoordinates(false);
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		controller.getCanvasController().setShowMouseCoordinates(true);
	}

}
