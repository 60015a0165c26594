/*
 * Removes the metadata fields selected in a table viewer and records an undo step. The fields come
 * from the selected structure element or, when global is set, from the document metadata. A
 * MetadataStruct is built from the metadata before and after the removal, and both go into the
 * undo action.
 */
package org.selmenex.structify.gui.listeners;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.MetadataStruct;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoMdChange;
import org.selmenex.structify.model.interfaces.IMetadataStruct;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class DeleteSelectedMdFieldsInTable implements Listener {

	private StructifyController controller;

	private Menu menu;

	private TableViewer table;

	private boolean global;

	public DeleteSelectedMdFieldsInTable(StructifyController controller, Menu menu, TableViewer table, boolean global) {
		this.controller = controller;
		this.menu = menu;
		this.table = table;
		this.global = global;

	}

	@Override
	public void handleEvent(Event event) {
		StructuredSelection selectedMdFields = (StructuredSelection) this.table.getSelection();
		if (!selectedMdFields.isEmpty()) {
			IMetadataStruct md = null;
			StructifiedElement selectedElement = null;
			if (!global) {
				// Needs a selected structure element; in global mode selectedElement stays null,
				// and that null is what the undo action receives.
				selectedElement = (StructifiedElement) controller.getTreeController().getSelectedStructureElement();
				md = selectedElement.getMetadata();
			} else {
				md = controller.getOCRData().getDocumentMetadata();
			}
			// Built from md before removeFields runs, so the undo action gets a before state to
			// pair with the after state built below.
			IMetadataStruct oldMdStruct = new MetadataStruct(md);

			md.removeFields(selectedMdFields.toList());
			IMetadataStruct newMdStruct = new MetadataStruct(md);
			UndoCache.getInstance().addAction(new UndoMdChange(controller, selectedElement, oldMdStruct, newMdStruct));
		}

		// Runs even when nothing was selected.
		this.controller.fullRedraw(12);
	}

}
