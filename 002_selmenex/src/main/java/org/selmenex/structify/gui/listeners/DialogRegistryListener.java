/*
 * Each instance is bound to one DIALOG_TYPE and opens that dialog on every event, then passes the
 * dialog's result to the controller. Add type and add tag put the new value into the named list.
 * Delete tag reuses the add-tag dialog with a changed message and removes the value through the
 * tree controller. About only shows its window.
 */
package org.selmenex.structify.gui.listeners;

import org.apache.log4j.Logger;
import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.dialogs.AddStructureTagDialog;
import org.selmenex.structify.gui.dialogs.AddStructureTypeDialog;
import org.selmenex.structify.gui.dialogs.OpenAboutWindowDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Opens the dialog of the given type: add a structure type, add or delete a structure tag or show the about window.
 */
public class DialogRegistryListener implements Listener {

	/**
	 * One value per dialog this listener can open.
	 */
	public static enum DIALOG_TYPE {
		ADD_TYPE, ADD_TAG, DELETE_TAG, ABOUT;
	}

	private Logger logger = Logger.getLogger(DialogRegistryListener.class);

	private StructifyController controller;

	private DIALOG_TYPE type;

	public DialogRegistryListener(StructifyController structifyController, DIALOG_TYPE type) {
		this.controller = structifyController;
		this.type = type;
	}

	@Override
	public void handleEvent(Event event) {

		if (DIALOG_TYPE.ADD_TYPE == this.type) {
			// The dialog is parented on the display's active shell at the moment of the event.
			AddStructureTypeDialog dialog = new AddStructureTypeDialog(event.display.getActiveShell(), controller);
			dialog.open();

			this.controller.addNewStructureTypeListValue(dialog.getTypeListName(), dialog.getNewType());
		} else if (DIALOG_TYPE.ADD_TAG == this.type) {
			AddStructureTagDialog dialog = new AddStructureTagDialog(event.display.getActiveShell(), controller);
			dialog.open();

			this.controller.addNewStructureTagListValue(dialog.getTagListName(), dialog.getNewTag());
		} else if (DIALOG_TYPE.DELETE_TAG == this.type) {
			AddStructureTagDialog dialog = new AddStructureTagDialog(event.display.getActiveShell(), controller);
			// create builds the dialog's controls before open, so setMessage has a message area to
			// write into.
			dialog.create();
			dialog.setMessage("Delete structure tag. ");
			dialog.open();

			this.controller.getTreeController().removeStructureTagListValue(dialog.getTagListName(), dialog.getNewTag());
		} else if (DIALOG_TYPE.ABOUT == this.type) {
			OpenAboutWindowDialog dialog = new OpenAboutWindowDialog(event.display.getActiveShell(), controller);
			dialog.open();
		} else {
			// Reached only when type is null, since all four enum values are handled above.
			logger.info("no proper dialog found");
		}
	}
}
