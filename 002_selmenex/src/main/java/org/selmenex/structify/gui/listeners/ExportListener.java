/*
 * Export trigger that hands the whole export to the controller's doActionExport; the handler
 * itself holds no export steps.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the export through the controller.
 * 
 *
 */
public class ExportListener implements Listener {

    private Logger logger = Logger.getLogger(ExportListener.class);
    private StructifyController controller;
    private Shell shell;
    private String saveLocation;
    private String selectedProfile;
    private String fileName;
    private IOCRDataStructureHandler handler;

    public ExportListener(StructifyController controller) {
        this.controller = controller;
        // Reads the shell from the controller's GUI at construction, so the GUI must exist before
        // this listener is built.
        this.shell = controller.getGUI().getShell();
    }

    @Override
    public void handleEvent(Event event) {
    	controller.doActionExport();
    }

}
