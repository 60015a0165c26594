/*
 * Starts an import when its SWT event fires by delegating the whole action to the controller's
 * doActionImport; the event itself is ignored.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ImportListener implements Listener {

    private Logger logger = Logger.getLogger(ImportListener.class);

    private StructifyController controller;
    private Shell shell;
    private String fileName = null;
    private IOCRDataStructureHandler handler = null;

    public ImportListener(StructifyController structifyController) {
        controller = structifyController;
        // The shell is fetched once here, so the controller's GUI must already exist when this
        // listener is built, not only when the event fires.
        shell = structifyController.getGUI().getShell();
    }

    public void handleEvent(Event event) {
        controller.doActionImport();
    }
}
