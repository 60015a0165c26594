/*
 * On selection of the bound widget, asks the controller to merge and then to build a structural
 * element from the candidates; default selection is ignored.
 */
package org.selmenex.structify.widgets.OCRCanvas.listeners;

import org.selmenex.structify.widgets.OCRCanvas.controller.IStructifyCanvasController;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class MergeStructuralElementsListener implements SelectionListener {

    private IStructifyCanvasController controller;

    public MergeStructuralElementsListener(IStructifyCanvasController controller) {
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // Within one selection event the merge step runs first, and creation from the candidates
        // follows it.
        this.controller.handleMerge();
        this.controller.createStructuralElementFromCandidates();
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

}
