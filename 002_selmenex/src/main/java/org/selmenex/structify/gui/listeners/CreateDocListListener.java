/*
 * Opens CreateDocListDialog and then either loads an existing document list or creates one and
 * loads it. For loading, a file dialog picks the file, and the chosen filter picks the import
 * handler from the XML handler register. createOpenSdlDialog leaves both in fields that
 * handleEvent reads right after. For creating, the handler comes from the dialog's profile name,
 * and the start folder comes either from the current OCR data location or from a folder dialog.
 */
package org.selmenex.structify.gui.listeners;

import java.io.File;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.dialogs.CreateDocListDialog;
import org.selmenex.structify.model.handlers.profilehandlers.HandlerRegister;
import org.selmenex.structify.model.handlers.profilehandlers.XMLHandlerRegister;
import org.selmenex.structify.model.interfaces.IOCRDataStructureHandler;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;

/**
 * See {@link CreateDocListDialog}.
 * 
 *
 */
public class CreateDocListListener implements Listener {

	private StructifyController controller;
	private String fileName;
	private IOCRDataStructureHandler importHandler;
	private HandlerRegister handlerRegister;

	public CreateDocListListener(StructifyController structifyController) {
		this.controller = structifyController;
		// Shared register that maps handler names to import handlers and supplies the file
		// dialog's filter names and extensions.
		handlerRegister = XMLHandlerRegister.getInstance();
	}

	@Override
	public void handleEvent(Event event) {
		Logger.getLogger(CreateDocListListener.class).debug("start opening SDL handshake");
		CreateDocListDialog dialog = new CreateDocListDialog(controller);
		dialog.open();
		if (dialog.getReturnCode() == Window.OK) {
			if (dialog.isLoadTypeFlag()) {
				this.createOpenSdlDialog();
				// A cancelled file dialog leaves fileName null, which ends in the invalid filename
				// notice.
				if (fileName != null && !fileName.isEmpty()) {
					controller.loadSdl(fileName, importHandler);
				} else {
					controller.notifyLoggingListeners("invalid filename!", 1);
				}
			} else {
				String startFolder = null;
				importHandler = handlerRegister.getHandlerByName(dialog.getProfileName());
				if (dialog.isStartTypeFlag()) {
					// Needs loaded OCR data with a location; getParent gives the folder that holds
					// that file.
					startFolder = new File(controller.getOCRData().getLocation()).getParent();
					controller.createSdl(startFolder, importHandler);
				} else {
					// Null if the folder dialog is cancelled; the value goes on unchanged to
					// createSdl and loadSdl.
					startFolder = this.createFolderChooser();
					controller.createSdl(startFolder, importHandler);
				}
				controller.loadSdl(startFolder, importHandler);
			}
		}

	}

	private String createFolderChooser() {
		DirectoryDialog directoryChooser = new DirectoryDialog(controller.getGUI().getShell());

		directoryChooser.setFilterPath("c:\\");
		directoryChooser.setText("Open Start Folder");
		String res = directoryChooser.open();
        return res;
	}

	public String createOpenSdlDialog() {

		FileDialog fileChooser = new FileDialog(controller.getGUI().getShell(), SWT.OPEN);
		fileChooser.setText("Open Document List");
		this.handlerRegister.getHandlers().entrySet();
		String[] names = handlerRegister.getHandlerNames();
		String[] extensions = handlerRegister.getHandlerDocListExtensions();
		fileChooser.setFilterExtensions(extensions);
        fileChooser.setFilterNames(names);
		fileName = fileChooser.open();
		if (fileName == null) {
			return fileName;
		}
		// Names and extensions come from the register at matching positions, so picking the second
		// filter selects the handler named names[1].
		importHandler = handlerRegister.getHandlerByName(names[fileChooser.getFilterIndex()]);

		return fileName;
	}
}
