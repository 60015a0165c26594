/*
 * Shows OCR text in a tooltip while the pointer rests on the canvas. It also turns the canvas's
 * mouse coordinate display on while the pointer is inside the canvas and off when it leaves. On
 * hover it prefers the selected structure element, using its stored text or fetching OCR for its
 * bounds, and otherwise fetches OCR for a candidate under the pointer.
 */
package org.selmenex.structify.gui.listeners;

import java.awt.MouseInfo;
import java.util.Arrays;
import java.util.List;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.OCRCanvas.StructifyCanvas;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Mouse tracker that shows the OCR text as a tooltip while the mouse hovers over the
 * selected element or a candidate, and toggles the display of mouse coordinates.
 *
 *
 */
public class CanvasMouseTracker implements MouseTrackListener {

    private final StructifyController controller;
    /**
     * The canvas's own controller does the hit tests for the selected element and for candidates,
     * while the shared StructifyController supplies OCR text and the tooltip.
     */
    private StructifyCanvas canvas;

    public CanvasMouseTracker(StructifyController structifyController, StructifyCanvas structifyCanvas) {
        controller = structifyController;
        canvas = structifyCanvas;
    }

    @Override
    public void mouseHover(MouseEvent e) {

        // Elements of these types get no tooltip, even when text is found.
        List<String> noOcrTypes = Arrays.asList(new String[]{"picture", "illustration"});

        if (controller.isShowOCRonHover() && controller.isDocumentLoaded()) {
            
            // Every one of these conditions must hold for the selected-element tooltip; if any
            // fails, the candidate check below is tried instead.
            if (controller.getOCRData() != null && controller.getOCRData().isLoaded() && !canvas.getController().isMovingMode() && 
                    !controller.isToolTipOpen() && controller.getTreeController().getSelectedStructureElement() != null &&
                    canvas.getController().isMouseOverSelectedElement(new Point(e.x,e.y))) {
                
                StructifiedElement s = (StructifiedElement) controller.getTreeController().getSelectedStructureElement();
                // The stored text is used unless it is null or the "[no text fetched]"
                // placeholder; in that case OCR is fetched for the element's page index and its
                // left, top, right and bottom bounds.
                String ocrText = s.getTextContent() != null && 
                                 !s.getTextContent().equals("[no text fetched]") ? s.getTextContent() 
                                                                                 : controller.fetchOCR(s.getPageIndex(),s.getLeft(),s.getTop(),s.getRight(),s.getBottom());
                
                if (ocrText.trim() != null && ocrText.length() > 0 && !noOcrTypes.contains(s.getType())) {
                    if (controller.getToolTip() == null || controller.getToolTip().isDisposed()) {

                        // Placed 20 pixels left of and above the pointer, using AWT screen
                        // coordinates rather than the event's canvas-relative x and y.
                        controller.getGUI().showTooltip(
                                controller.getGUI().getShell(), 
                                MouseInfo.getPointerInfo().getLocation().x -20, 
                                MouseInfo.getPointerInfo().getLocation().y -20, 
                                ocrText);

                    } 
                }
            } else if (canvas.getController().isMouseOverCandidate(new Point(e.x,e.y))) {
                
                Rectangle rect = canvas.getController().getMouseOverCandidateCoords(new Point(e.x,e.y));
                // fetchOCR takes right and bottom edges, so width and height are added: a
                // rectangle at (10, 20) sized 100 by 30 becomes 10, 20, 110, 50. This uses the
                // current page number, not an element's page index.
                String text  = controller.fetchOCR(controller.getActualPageNumber(), rect.x, rect.y, rect.x+rect.width, rect.y+rect.height);
                
                // This branch shows the tooltip without checking for an open tooltip or for empty
                // text.
                controller.getGUI().showTooltip(
                        controller.getGUI().getShell(), 
                        MouseInfo.getPointerInfo().getLocation().x -20, 
                        MouseInfo.getPointerInfo().getLocation().y -20, 
                        text);
                
            }
        }
    }

    @Override
    public void mouseExit(MouseEvent e) {
        canvas.getController().setShowMouseCoordinates(false);
    }

    @Override
    public void mouseEnter(MouseEvent e) {
        canvas.getController().setShowMouseCoordinates(true);
    }
    
}
