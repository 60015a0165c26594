package org.selmenex.structify.model.providers;

import org.selmenex.structify.model.beans.MdField;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoEditMd;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * This class is the cell editor for our mdTable. Double clicking on a cell
 * overwrites the data with a {@link MdField}-Object and makes it able to edit.
 * If changed, UndoCache will be notified.
 * 
 */
public class MdTableCellEditingSupport extends EditingSupport {
	private TableViewer viewer;

	/**
	 * Constructor. Sets viewer of type {@link TableViewer}.
	 * 
	 * @param viewer
	 */
	public MdTableCellEditingSupport(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	/**
	 * Setter that configures the selected row. Creates and hands over an
	 * {@link UndoEditMd}-Object to the {@link UndoCache}-Singleton.
	 * 
	 * @param element
	 * @param value
	 */
	@Override
	protected void setValue(Object element, Object value) {
		// The old value must be read before the set so the undo action can restore it. Reading it
		// afterwards would record the new value twice.
		MdField act = (MdField) element;
		String oldValue = act.getFieldValue();
		act.setFieldValue((String) value);
		// The new value is read back from the field rather than taken from the raw editor input.
		UndoCache.getInstance().addAction(
				new UndoEditMd(act, oldValue, act.getFieldValue()));
		// A refresh is needed so the row shows the edited value at once.
		viewer.refresh();

	}

	/**
	 * Getter for the selected row. The value is being read from the Cell.
	 * 
	 * @return Cell-Value.
	 */
	@Override
	protected Object getValue(Object element) {
		MdField act = (MdField) element;
		return ((MdField) element).getFieldValue();
	}

	/**
	 * Calls method for getting a {@link CellEditor}.
	 * 
	 * @return Called {@link CellEditor}
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		MdField act = (MdField) element;
		// SWT.SINGLE gives a one-line text field, so line breaks cannot be typed into a value
		// here.
		TextCellEditor textCellEditor = new TextCellEditor(viewer.getTable(),
				SWT.SINGLE);

		return textCellEditor;
	}

	/**
	 * Must return true for the {@link EditingSupport} to create a
	 * {@link CellEditor}.
	 * 
	 * @param element
	 * @return True
	 */
	@Override
	protected boolean canEdit(Object element) {

		// Every row is editable.
		return true;
	}

}
