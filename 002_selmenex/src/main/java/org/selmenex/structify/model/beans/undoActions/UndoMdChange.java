/*
 * Switches the metadata structure of one element, or of the whole document, between its state
 * before and after an edit. A null element means document metadata: the structure is set on the
 * controller's OCR data and then passed to setGlobalMdData. Otherwise it is set on the element and
 * passed to setDivMdData. undo applies the old structure and redo the new one, and exceptions
 * become false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.model.interfaces.IMetadataStruct;

/**
 * The UndoAction for the MetadataStructure Edit.
 */
public class UndoMdChange implements IUndoAction {


	private static final long serialVersionUID = 1L;
	/**
	 * Null selects the document-level branch in undo and redo; non-null targets this element's
	 * metadata.
	 */
	private StructifiedElement act;
	private IMetadataStruct oldMdStruct;
	private IMetadataStruct newMdStruct;
	private StructifyController controller;


	public UndoMdChange(final StructifyController controller, final StructifiedElement act, final IMetadataStruct oldMdStruct, final IMetadataStruct newMdStruct)
	{
		this.controller=controller;
		this.act = act;
		this.oldMdStruct = oldMdStruct;
		this.newMdStruct = newMdStruct;
	}

	@Override
	public boolean undo() {
		try
		{
			if(act!=null)
			{
				// The value passed on is read back from the element after setting, not the stored
				// structure, so the controller gets whatever the element now holds.
				act.setMetadata(oldMdStruct);
				controller.setDivMdData(act.getMetadata());
			}
			else
			{
				// The document metadata is likewise read back from the OCR data before it goes to
				// setGlobalMdData.
				controller.getOCRData().setDocumentMetadata(oldMdStruct);
				controller.setGlobalMdData(controller.getOCRData().getDocumentMetadata());
			}

		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean redo() {
		try
		{
			if(act!=null)
			{
				act.setMetadata(newMdStruct);
				controller.setDivMdData(act.getMetadata());
			}
			else
			{
				controller.getOCRData().setDocumentMetadata(newMdStruct);
				controller.setGlobalMdData(controller.getOCRData().getDocumentMetadata());
			}

		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
