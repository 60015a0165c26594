/*
 * Deletes the controller's selected elements when the bound widget is selected; default selection
 * does nothing.
 */
package org.selmenex.structify.widgets.OCRCanvas.listeners;

import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class DeleteStructuralElementsListener implements SelectionListener {

    private IStructifyCanvasController controller;

    public DeleteStructuralElementsListener() {

    }

    /**
     * widgetSelected calls this controller on every selection event.
     */
    public DeleteStructuralElementsListener(IStructifyCanvasController controller) {
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.controller.deleteSelectedElements();
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

}
