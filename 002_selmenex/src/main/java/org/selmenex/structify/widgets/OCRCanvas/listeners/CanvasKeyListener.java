/*
 * Nudges the selected element with the arrow keys through the controller, passing a step of 5 in
 * one of four argument slots: up uses the first, down the second, left the third and right the
 * fourth. Other keys do nothing.
 */
package org.selmenex.structify.widgets.OCRCanvas.listeners;

import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class CanvasKeyListener implements KeyListener {

    private IStructifyCanvasController controller;

    public CanvasKeyListener(IStructifyCanvasController ocrCanvasController) {
        this.controller = ocrCanvasController;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // When any modifier such as Shift, Ctrl or Alt is held, the key press returns at once, so
        // only bare arrow keys move the element.
        if ((e.stateMask & SWT.MODIFIER_MASK) != 0) {
            return;
        }
        if (e.keyCode == SWT.ARROW_UP) {
            this.controller.relocateElementUsingArrowKeys(5, 0, 0, 0);
        } else {
            if (e.keyCode == SWT.ARROW_DOWN) {
                this.controller.relocateElementUsingArrowKeys(0, 5, 0, 0);
            } else {
                if (e.keyCode == SWT.ARROW_LEFT) {
                    this.controller.relocateElementUsingArrowKeys(0, 0, 5, 0);
                } else {
                    if (e.keyCode == SWT.ARROW_RIGHT) {
                        this.controller.relocateElementUsingArrowKeys(0, 0, 0, 5);
                    }
                }
            }
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

}
