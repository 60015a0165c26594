/*
 * Makes every metadata table row editable with a single-line text cell editor. It reads and writes
 * the value of the MdField behind the row, records each edit in the shared UndoCache and then
 * refreshes the viewer.
 */
package org.selmenex.structify.model.providers;

import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoEditMd;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

public class MdTableCellEditingSupport extends EditingSupport
{
	private TableViewer viewer;
	public MdTableCellEditingSupport(TableViewer viewer)
	{
		super(viewer);
		this.viewer = viewer;
	}
	@Override
	protected void setValue(Object element, Object value)
	{
		MdField act = (MdField)element;
		String oldValue = act.getFieldValue();
		// A null value from the editor is stored as an empty string instead of null.
		if (value == null)
		{
			act.setFieldValue("");
		}
		else
		{
			act.setFieldValue((String) value);
		}
		// The old value is read before the setter runs, so the undo action holds both sides of the
		// edit; an action is added even when the value did not change.
		UndoCache.getInstance().addAction(new UndoEditMd(act, oldValue, act.getFieldValue()));
		this.viewer.refresh();
	}

	@Override
	protected Object getValue(Object element)
	{
		MdField act = (MdField)element;
		String res = act.getFieldValue();
		if (res==null)
		{
			return "";
		}
		else
		{
			return res;
		}
	}

	@Override
	protected CellEditor getCellEditor(Object element)
	{
		MdField act = (MdField)element;
		// A new editor is built on each call, parented to the viewer's table.
		TextCellEditor textCellEditor = new TextCellEditor(this.viewer.getTable(), SWT.SINGLE);
		return textCellEditor;
	}

	@Override
	protected boolean canEdit(Object element)
	{
		return true;
	}

}
