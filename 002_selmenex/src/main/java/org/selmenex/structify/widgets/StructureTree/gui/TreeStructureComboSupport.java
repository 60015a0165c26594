/*
 * Lets the type cell of a tree row be edited with a drop-down of the types the controller offers
 * for that row's element. prepareTypes flattens the controller's map of type lists into one list.
 * getValue, getCellEditor and setValue each rebuild that list, so a combo index only matches the
 * list if the controller returns the same entries in the same order on every call. Editing is
 * offered only for elements with more than one possible type. A committed choice sets the type and
 * its border color, has the controller clean the element's descriptions, and redraws the row.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;

public class TreeStructureComboSupport extends EditingSupport {
	private final IStructureTreeController controller;
	private TreeViewer parent;

	public TreeStructureComboSupport(TreeViewer parent,
			IStructureTreeController structureTreecontroller) {
		super(parent);
		this.parent = parent;
		this.controller = structureTreecontroller;
	}

	@Override
	protected void setValue(Object element, Object value) {
		// Rebuilt rather than kept, so the index is looked up in a list built the same way as the
		// one the editor showed.
		ArrayList<String> actTypes = prepareTypes(element);

		// where was it clicked?
		Integer index = (Integer) value;

		// set the value
		StructureTreeElement act = (StructureTreeElement) element;

		// -1 is what getValue yields when the current type is not in the list. The type is then
		// left as it is, but its border color is applied again.
		if( index == -1 ) {
			act.setType(act.getType() );
			act.setBorderColor(controller.getStructureDescription()
					.getColorByType(act.getType()));
	
		} else if (value != null && index <= actTypes.size()) {
			act.setType(actTypes.get(index));
			act.setBorderColor(controller.getStructureDescription()
					.getColorByType(act.getType()));
		}
		// Runs on every commit, including the -1 case, so descriptions are cleaned even when the
		// type did not change.
		controller.cleanDescriptions(act);

		parent.update(element, null);

	}

	@Override
	protected Object getValue(Object element) {
		StructureTreeElement actElem = (StructureTreeElement) element;
		// indexOf returns the first match, so a type that appears under two map keys maps to its
		// first position.
		ArrayList<String> actTypes = prepareTypes(element);
		// where can I find it?
		return actTypes.indexOf(actElem.getType());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {

		ArrayList<String> actTypes = prepareTypes(element);

		// The cast to CCombo below relies on this editor's control being a CCombo.
		final ComboBoxCellEditor cbce = new ComboBoxCellEditor(
				parent.getTree(), actTypes.toArray(new String[0]),
				SWT.DROP_DOWN);
		// open the combo list as soon as the editor is shown
		cbce.getControl().getDisplay().asyncExec(new Runnable() {
			// Queued with asyncExec, so it runs only after getCellEditor has returned the editor
			// to the viewer.
			@Override
			public void run() {
				((CCombo) cbce.getControl()).setListVisible(true);
			}
		});

		return cbce;
	}

	private ArrayList<String> prepareTypes(Object element) {

		// get the type descriptions using the given element
		StructureTreeElement actElem = (StructureTreeElement) element;
		HashMap<String, ArrayList<String>> actTypes = controller
				.getStructmapTypesByDesc(actElem);

		// The order follows the HashMap's iteration order, which is neither sorted nor insertion
		// order. Types listed under several keys appear once per key.
		ArrayList<String> res = new ArrayList<String>();

		// Go through the Strings for combobox
		for (Map.Entry<String, ArrayList<String>> entry : actTypes.entrySet()) {

			for (String type : entry.getValue()) {
				res.add(type);
			}
		}

		return res;
	}

	@Override
	protected boolean canEdit(Object element) {
		StructureTreeElement act = (StructureTreeElement) element;

		// For elements with a single type the viewer offers no editor at all.
		return act.hasMultipleTypes();
	}
}
