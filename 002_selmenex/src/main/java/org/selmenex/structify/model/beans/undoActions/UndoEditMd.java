/*
 * Swaps one metadata field between the value it had before an edit and the value after it. undo
 * writes oldValue, redo writes newValue, and an exception from the setter makes either call return
 * false.
 */
package org.selmenex.structify.model.beans.undoActions;

import org.selmenex.structify.model.beans.MdField;

/**
 * The UndoAction for the Metadata Field Edit.
 */
public class UndoEditMd implements IUndoAction {


	private static final long serialVersionUID = 1L;
	/**
	 * Held as given, so a null old or new value is written back as null.
	 */
	private String oldValue, newValue;
	private MdField field;

	public UndoEditMd(final MdField field, final String oldValue, final String newValue)
	{
		this.field = field;
		this.oldValue = oldValue;
		this.newValue = newValue;

	}

	@Override
	public boolean undo() {
		try
		{
			field.setFieldValue(oldValue);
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
			field.setFieldValue(newValue);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
