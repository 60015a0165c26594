/*
 * Reacts to pointer motion over the canvas by updating the gesture in progress, in priority order:
 * spanning a new rectangle, moving the selection, resizing, then panning. When none is active it
 * handles hover. It flags corners for mouseDown and sets the resize cursor, starts moving the
 * selection when a held button drags over it, and shows the OCR text tooltip after 200 ms over a
 * selected element. It reads the grab points, pan and click timestamp that the mouse listener sets
 * and clears, and it redraws after every event.
 */
package org.selmenex.structify.widgets.OCRCanvas.gui.handlers;

import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.selmenex.structify.widgets.OCRCanvas.gui.StructifyCanvasGUI;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Class implementing Listener for mouse move events on canvas.
 * 
 * 
 */
@Deprecated
// needs to be unified with canvasmouselistener?
public class CanvasMouseMoveListener implements MouseMoveListener {

    /**
     * These two fields record whether the pointer is over a selected element and since when, for
     * the tooltip delay.
     */
    private boolean overSelected = false;
    private long overSelectedStart;
    private StructifyCanvasGUI canvasGUI;
    private IStructifyCanvasController controller;

    public CanvasMouseMoveListener(StructifyCanvasGUI canvasGUI,
            IStructifyCanvasController controller) {
        this.canvasGUI = canvasGUI;
        this.controller = controller;
    }

    @Override
    public void mouseMove(MouseEvent e) {
        Point grabPoint = canvasGUI.getGrabPoint();
        Point grabMovingPoint = canvasGUI.getGrabMovingPoint();
        // Corner hit tests and resizing use this scaled location, while moving and panning use raw
        // widget coordinates.
        Point scaledMouseLocation = canvasGUI.getScaledMouseLocation(new Point(e.x, e.y));
        // mouseDown turned this mode on for new-structure drawing; here only the free corner
        // follows the pointer.
        if (canvasGUI.isSpanRectMode()) {
            canvasGUI.setNewRectMovingPoint(new Point(e.x, e.y));
        } else {
            if (controller.isMovingMode()) {
                // Without a grab point, which is set when a move starts and cleared on mouseUp,
                // moving mode is dropped instead of moving from an unknown offset.
                if (grabMovingPoint != null) {
                    controller.moveSelectedElements(new Point(e.x, e.y), false);
                    canvasGUI.setGrabMovingPoint(new Point(e.x, e.y));
                } else {
                    controller.setMovingMode(false);
                }
            } else {
                if (controller.isResizeMode()) {
                    controller.resizeSelectedElement(scaledMouseLocation, false);
                } else {
                    if (controller.isSlidingMode()) {
                        // this updates only the panning.
                        Point oldPan = canvasGUI.getOldPanPoint();
                        if (grabPoint != null) {
                            // Pan is the starting pan plus the pointer's travel since the grab:
                            // grab (100,100), starting pan (20,0) and pointer (130,90) give pan
                            // (50,-10).
                            canvasGUI.setPan(new Point(e.x - grabPoint.x + oldPan.x, e.y
                                    - grabPoint.y + oldPan.y));
                        }
                    } else {
                        boolean mouseOverCorner = canvasGUI.isMouseOverCorner(scaledMouseLocation);
                        if (mouseOverCorner) {
                            // set flag to be read in #mouseDown()
                            controller.setOverCorner(true);
                            // Corners 1 and 3 get the diagonal north-west to south-east resize
                            // cursor.
                            if (canvasGUI.getLastMatchedCorner() == 1
                                    || canvasGUI.getLastMatchedCorner() == 3) {
                                canvasGUI.changeCursor(SWT.CURSOR_SIZENWSE);
                            } else {
                                if (canvasGUI.getLastMatchedCorner() == 1
                                        || canvasGUI.getLastMatchedCorner() == 3) {
                                    canvasGUI.changeCursor(SWT.CURSOR_SIZENESW);
                                }
                            }
                        } else {
                            // A nonzero click time means the left button went down in selection
                            // mode and is still held, so dragging over the selection can start a
                            // move.
                            if (controller.isMouseOverSelectedElement(new Point(e.x, e.y))
                                    && canvasGUI.getClickTimeStart() != 0) {
                                // After 200 ms any selection starts moving. The first selected
                                // element's bounds are saved as the start rectangle and the
                                // current point as the move offset.
                                if ((System.currentTimeMillis() - canvasGUI.getClickTimeStart()) > 200) {
                                    // start moving only
                                    // if a specific time passed. (o.w.
                                    // mousedown in selection would have
                                    // started movingMode)
                                    controller.setMovingMode(true);
                                    IStructuralElement elem = controller.getSelection().get(0);
                                    controller.setResizeStartRect(new Rectangle(elem.getLeft(), elem
                                            .getTop(), elem.getWidth(), elem.getHeight()));
                                    canvasGUI.changeCursor(SWT.CURSOR_HAND);
                                    // set offset for moving
                                    canvasGUI.setGrabMovingPoint(new Point(e.x, e.y));
                                } else {
                                    // Within 200 ms a move starts only when exactly one element is
                                    // selected.
                                    if (controller.getSelection() != null
                                            && controller.getSelection().size() == 1) {
                                        controller.setMovingMode(true);
                                        IStructuralElement elem = controller.getSelection().get(0);
                                        controller.setResizeStartRect(new Rectangle(elem.getLeft(),
                                                elem.getTop(), elem.getWidth(), elem.getHeight()));
                                        canvasGUI.changeCursor(SWT.CURSOR_HAND);
                                        canvasGUI.setGrabMovingPoint(new Point(e.x, e.y));
                                    }
                                }
                            } else {
                                if (controller.isMouseOverSelectedElement(new Point(e.x, e.y))) {
                                    // The first move over a selected element records the time and
                                    // hides the tooltip. Later moves show it once more than 200 ms
                                    // have passed: entered at 5000 ms, a move at 5201 ms shows it.
                                    if (!overSelected) {
                                        overSelectedStart = System.currentTimeMillis();
                                        overSelected = true;
                                        controller.showOCRTextAsToolTip(false);
                                    } else {
                                        if ((System.currentTimeMillis() - overSelectedStart) > 200) {
                                            // shows OCR text after being in that rect for 0,2 secs
                                            controller.showOCRTextAsToolTip(true);
                                        }
                                    }
                                } else {
                                    if (!controller.isMouseOverSelectedElement(new Point(e.x, e.y))) {
                                        overSelected = false;
                                        controller.showOCRTextAsToolTip(false);
                                    }
                                }
                            }

                            // Clearing the flag keeps mouseDown from starting a resize away from a
                            // corner. The arrow cursor comes back only when no resize or move is
                            // running.
                            if (!mouseOverCorner) {
                                controller.setOverCorner(false);
                                // reset cursor type if not hovering mouse
                                // over a corner.
                                if (!controller.isResizeMode() && !controller.isMovingMode()) {
                                    canvasGUI.changeCursor(SWT.CURSOR_ARROW);
                                }
                            }

                        }
                    }
                }
            }
        }
        // Redrawing on every move makes span, move, pan and cursor changes visible at once.
        canvasGUI.canvasRedraw();
    }

}
