/*
 * Turns SWT mouse presses and releases on the canvas into controller mode changes and GUI view
 * changes. mouseDown starts a gesture with the left button: split, selection or OCR-area adoption,
 * corner resize, pan grab, or new-structure span. The middle button fits the canvas and the right
 * button resets pan and zoom. mouseUp finishes whichever modes are active, then clears the click
 * timestamp and grab points and stores the current pan as the base for the next drag. The
 * timestamp set in mouseDown decides in mouseUp whether a release counts as a quick click.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui.handlers;

import java.awt.geom.AffineTransform;

import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;

/**
 * Class implementing Listener for mouse events on canvas.
 * 
 * 
 */
public class CanvasMouseListener implements MouseListener {
    private StructifyCanvasGUI canvasGUI;
    private IStructifyCanvasController controller;

    public CanvasMouseListener(StructifyCanvasGUI canvasGUI, IStructifyCanvasController controller) {
        this.canvasGUI = canvasGUI;
        this.controller = controller;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        // interpolation is turned off while panning; turn it back on
        canvasGUI.setInterpolate(true);
        // The end point of a new structure is the release position in widget coordinates, and only
        // the left button completes it.
        if (controller.isDrawNewStructure() && e.button == 1) {
            // handles new structure spanning
            controller.drawNewStructure(new Point(e.x, e.y));
        }
        if (controller.isDrawSelectionRect() && e.button == 1) {
            // handles multi selection spanning
            controller.selectMultipleCandidates(new Point(e.x, e.y));
            controller.setDrawSelectionRect(false);
        }
        // A release within 200 ms of the timestamp set in mouseDown counts as a simple click:
        // press at 1000 ms and release at 1150 ms gives 150, so it selects. If mouseDown set no
        // timestamp, the value is still 0, the difference is large, and the OCR rectangle branch
        // runs instead.
        if (controller.isSelectionMode()
                && System.currentTimeMillis() - canvasGUI.getClickTimeStart() <= 200) {
            // handles simple selection
            controller.setSlidingMode(false);
            controller.selectElements(e, false, false);
        } else {
            // handles ocr candidate multi selection
            if (controller.isDrawOCRSelectionRect() && e.button == 1) {
                controller.selectMultipleCandidates(new Point(e.x, e.y));
                controller.setDrawOCRSelectionRect(false);
            }
        }
        // Resize mode is cleared before the final resize call, which gets the release point in
        // scaled canvas coordinates and passes true.
        if (controller.isResizeMode()) {
            controller.setResizeMode(false);
            controller.resizeSelectedElement(canvasGUI.getScaledMouseLocation(new Point(e.x,
                    e.y)), true);
        }
        if (controller.isMovingMode()) {
            controller.setMovingMode(false);
            canvasGUI.changeCursor(SWT.CURSOR_ARROW);
        }
        if (controller.isSlidingMode()) {
            controller.setSlidingMode(false);
        }
        // A zero timestamp tells the move listener that no selection-mode press is held, so
        // dragging no longer starts a move.
        canvasGUI.setClickTimeStart(0);
        canvasGUI.changeCursor(SWT.CURSOR_ARROW);
        canvasGUI.setGrabPoint(null);
        canvasGUI.setGrabMovingPoint(null);
        // The pan at release becomes the base that the next drag offsets from.
        canvasGUI.setOldPan(canvasGUI.getPanPoint());

    }

    @Override
    public void mouseDown(MouseEvent e) {
        if (e.button == 1) {
            if (controller.isSplitStructuralElementMode()) {
                controller.splitStructuralElement(e);
            }

            // Over a corner the press skips selection and starts a resize, using the press point
            // for the deltas.
            if (controller.isSelectionMode() && !controller.isOverCorner()) {
                canvasGUI.setClickTimeStart(System.currentTimeMillis());
                controller.selectElements(e, false, true);
            } else {
                if (controller.isSelectStructuralElementsMode()) {
                    controller.adoptOCRAreaToStructuralElement(e);
                }
            }
            if (controller.isOverCorner()) {
                controller.setResizeMode(true);
                controller.setResizeDeltas(new Point(e.x, e.y));
            }
            // Panning switches interpolation off and records the grab point and starting pan.
            // mouseUp switches interpolation back on.
            if (controller.isSlidingMode()) {
                canvasGUI.setInterpolate(false);
                canvasGUI.setGrabPoint(new Point(e.x, e.y));
                canvasGUI.setOldPan(canvasGUI.getPanPoint());
            }
            if (controller.isDrawNewStructure()) {
                canvasGUI.setSpanRectMode(true);
                canvasGUI.setNewRectStartPoint(new Point(e.x, e.y));
            }
        } else if (e.button == 2) {
            // button in the middle: fit the canvas
            canvasGUI.fitCanvas();
        } else if (e.button == 3) {
            // button right: center the canvas
            canvasGUI.setPan(new Point(0, 0));
            canvasGUI.centerZoom(0, 0, 0.5, new AffineTransform());
        }
        // Every press ends with a redraw, whichever button was used.
        canvasGUI.canvasRedraw();
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
    }

}
