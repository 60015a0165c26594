/*
 * Updates the OCR canvas on every pointer move, according to the mode the mouse listener set on
 * press. With Shift and Ctrl held it shows a cross at the pointer. Otherwise it extends a spanned
 * rectangle, drags or resizes the selection, or pans, testing in that order. With no mode active
 * it sets the corner and border flags and the cursor from what the pointer is over, and enters
 * moving mode when a press over a selected element has been held for more than 200 ms. The canvas
 * is redrawn after every move.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.widgets.OCRCanvas.model.interfaces.IStructuralElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This MouseMoveListener defines, what happens if the mouse pointer is moving.
 *
 */

public class StructifyMouseMoveHandler implements MouseMoveListener {

	/** The controller. */
    private StructifyController controller;

    public StructifyMouseMoveHandler(StructifyController controller) {
        this.controller = controller;
    }

	public void mouseMove(MouseEvent e) {
        controller.getCanvasGUI().getCanvas().setFocus();
        // Grab points are read before any branch updates them. grabPoint is the pan anchor set on
        // press, and grabMovingPoint is the anchor of a selection drag.
        Point grabPoint = controller.getCanvasGUI().getGrabPoint();
        Point grabMovingPoint = controller.getCanvasGUI().getGrabMovingPoint();
        // Resizing and the hover tests use this canvas-scaled point; spanning, moving and panning
        // use raw screen coordinates.
        Point scaledMouseLocation = controller.getCanvasGUI()
                .getScaledMouseLocation(new Point(e.x, e.y));
        controller.getCanvasGUI().setMouseScreenLocation(new Point(e.x, e.y));

        // show cross
        if (!((e.stateMask & SWT.SHIFT) == 0 || (e.stateMask & SWT.CTRL) == 0)) {
            controller.getCanvasController().setShowCrossMode(e);
        } else {
            controller.getCanvasController().setShowCrossMode(null);

            // if spanRectMode -> get rekt end point
            if (controller.getCanvasGUI().isSpanRectMode()) {
                controller.getCanvasGUI()
                        .setNewRectMovingPoint(new Point(e.x, e.y));

                // if moving Mode - move sel element
            } else if (controller.getCanvasController().isMovingMode()) {
                // Moves are applied with the flag false here, and mouseUp applies the final move
                // with true. Each position becomes the new drag anchor, and without an anchor
                // moving mode is cancelled.
                if (grabMovingPoint != null) {
                    controller.getCanvasController().moveSelectedElements(
                            new Point(e.x, e.y), false);
                    controller.getCanvasGUI().setGrabMovingPoint(new Point(e.x, e.y));
                } else {
                    controller.getCanvasController().setMovingMode(false);
                }
            // if resizemode -> resize sel element
            } else if (controller.getCanvasController().isResizeMode()) {
                controller.getCanvasController().resizeSelectedElement(
                        scaledMouseLocation, false);

                // else if in sliding mode -> slide canvas
            } else if (controller.getCanvasController().isSlidingMode()) {
                Point oldPan = controller.getCanvasGUI().getOldPanPoint();

                // The new pan is the pointer's offset from the grab point plus the pan at press
                // time. For example, grab (200,150), old pan (10,20) and pointer (230,140) give
                // pan (40,10).
                if (grabPoint != null) {
                    controller.getCanvasGUI().setPan(
                            new Point(e.x - grabPoint.x + oldPan.x, e.y
                                    - grabPoint.y + oldPan.y));
                }

                // mouse over elements, corners etc?
            } else {
                boolean mouseOverCorner = controller.getCanvasGUI()
                        .isMouseOverCorner(scaledMouseLocation);
                boolean mouseOverBorder = controller.getCanvasGUI()
                        .isMouseOverSelectedElementBorder(scaledMouseLocation);

                // corner
                if (mouseOverCorner) {
                    // Corners 1 and 3 get the NW-SE cursor and corners 2 and 4 the NE-SW one; any
                    // other corner number leaves the cursor unchanged.
                    controller.getCanvasController().setOverCorner(true);
                    // upper left, lower right
                    if (controller.getCanvasGUI().getLastMatchedCorner() == 1
                            || controller.getCanvasGUI().getLastMatchedCorner() == 3) {
                        controller
                                .getCanvasController()
                                .changeCursor(SWT.CURSOR_SIZENWSE);
                        // upper right or low left
                    } else if (controller.getCanvasGUI()
                            .getLastMatchedCorner() == 2
                            || controller.getCanvasGUI()
                                    .getLastMatchedCorner() == 4) {
                        controller.getCanvasController().changeCursor(
                                SWT.CURSOR_SIZENESW);
                    }
                    // border
                } else if (mouseOverBorder) {
                    controller.getCanvasController().setOverBorder(true);
                    // A horizontal border gets the east resize cursor and any other border the
                    // north one.
                    if (controller.getCanvasGUI().isHorizontalBorder()) {
                        controller.getCanvasController().changeCursor(
                                SWT.CURSOR_SIZEE);
                    }
                    // vertical
                    else {
                        controller.getCanvasController().changeCursor(
                                SWT.CURSOR_SIZEN);
                    }
                }
                else if (controller.getCanvasController().isMouseOverSelectedElement(new Point(e.x, e.y)) &&
                        controller.getCanvasGUI().getClickTimeStart() != 0 &&
                        (System.currentTimeMillis() - controller.getCanvasGUI()
                                .getClickTimeStart()) > 200) {

                    // Requires a press stamped by mouseDown (click time not 0) and held for more
                    // than 200 ms. The start rectangle comes from the first entry of the
                    // selection, and the current point becomes the anchor that the moving branch
                    // needs.
                    controller.getCanvasController().setMovingMode(true);

                    IStructuralElement elem = (IStructuralElement) controller.getCanvasController().
                            getSelection().get(0);
                    controller
                            .getCanvasController()
                            .setResizeStartRect(new Rectangle(elem.getLeft(), elem.getTop(), elem
                                            .getWidth(),
                                    elem.getHeight()));
                    controller.getCanvasController().changeCursor(SWT.CURSOR_HAND);
                    controller.getCanvasGUI().setGrabMovingPoint(new Point(e.x, e.y));
                }
                // else mouse over nothing -> reset some stuff.
                if (!mouseOverCorner) {
                    // Flags are cleared as soon as the pointer leaves a corner or border, so a
                    // later press does not start a resize. The default cursor returns only when no
                    // resize or move is running.
                    controller.getCanvasController().setOverCorner(false);
                }
                if (!mouseOverBorder) {
                    controller.getCanvasController().setOverBorder(false);
                }
                if (!mouseOverCorner && !mouseOverBorder
                        && !controller.getCanvasController().isResizeMode()
                        && !controller.getCanvasController().isMovingMode()) {
                    controller.getCanvasController().changeToDefaultCursor();
                }

            }
        }

        // Redraws on every move, including moves where only the cross or the cursor changed.
        controller.getCanvasGUI().canvasRedraw();
    }

}
