/*
 * Loads the document-list entry picked in a combo box by passing its selection index to the
 * controller.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DocListComboListener implements Listener {

    private StructifyController controller;

    public DocListComboListener(StructifyController ctrl) {
        this.controller = ctrl;
    }

    public void handleEvent(Event event) {
        Combo combo = (Combo) event.widget;
        // getSelectionIndex gives -1 when no item is selected, and that -1 is passed on as is.
        int selectedItem = combo.getSelectionIndex();
        controller.loadDocListDoc(selectedItem);
    }
}
