/*
 * Saves the document on an SWT event by delegating to the controller's doActionSaveDoc, ignoring
 * the event's contents.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SaveDocumentListener implements Listener {

    private StructifyController controller;
    private Shell shell;

    public SaveDocumentListener(StructifyController structifyController) {
        controller = structifyController;
        // The controller's GUI must exist before this listener is built, because its shell is read
        // here.
        shell = structifyController.getGUI().getShell();
    }

    public void handleEvent(Event event) {
        controller.doActionSaveDoc();

    }

}
