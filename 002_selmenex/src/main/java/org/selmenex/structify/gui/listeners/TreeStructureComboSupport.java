/*
 * Lets the tree edit an element's type through a drop-down of the types the controller offers for
 * that element. prepareTypes rebuilds that list on each call, and getValue and setValue translate
 * between a type name and its position in it. Indexes therefore match only while the list stays
 * the same between calls. Editing is allowed only for elements with several types while the active
 * wizard is typing, and every change records an undo entry and refreshes the row.
 */
package org.selmenex.structify.gui.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.model.beans.UndoCache;
import org.selmenex.structify.model.beans.undoActions.UndoSetType;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class TreeStructureComboSupport extends EditingSupport {
	private final StructifyController controller;
	private TreeViewer parent;

	public TreeStructureComboSupport(TreeViewer parent, StructifyController structureTreecontroller) {
		super(parent);
		this.parent = parent;
		this.controller = structureTreecontroller;
	}

	@Override
	protected void setValue(Object element, Object value) {
		ArrayList<String> actTypes = prepareTypes(element);
		Integer index = (Integer) value;
		StructureTreeElement act = (StructureTreeElement) element;
		String oldType = act.getType();
		// Index -1 keeps the current type and only refreshes the border colour from the structure
		// description.
		if (index == -1) {
			act.setType(act.getType());
			act.setBorderColor(controller.getTreeController().getStructureDescription().getColorByType(act.getType()));
		} else if ((value != null) && (index <= actTypes.size())) {
			act.setType(actTypes.get(index));
			act.setBorderColor(controller.getTreeController().getStructureDescription().getColorByType(act.getType()));
		}
		// The undo entry is added on every call and holds the type from before the change.
		UndoCache.getInstance().addAction(new UndoSetType(controller, act, oldType));
		controller.getTreeController().cleanDescriptions(act);
		parent.update(element, null);
	}

	@Override
	protected Object getValue(Object element) {
		StructureTreeElement actElem = (StructureTreeElement) element;
		ArrayList<String> actTypes = prepareTypes(element);
		// Returns -1 when the current type is not in the list. For the list [X, Y] and type Y it
		// returns 1.
		return actTypes.indexOf(actElem.getType());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		ArrayList<String> actTypes = prepareTypes(element);
		final ComboBoxCellEditor cbce = new ComboBoxCellEditor(parent.getTree(), actTypes.toArray(new String[0]),
				4);

		((CCombo) cbce.getControl()).addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Moves on to the next edit only once the drop-down list is closed, not while the
				// user is browsing it.
				if (!((CCombo) cbce.getControl()).getListVisible())
					controller.editNext();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				if (!((CCombo) cbce.getControl()).getListVisible())
					controller.editNext();
			}
		});

		// Opening the list is queued on the display thread, so it runs after this editor has been
		// returned.
		cbce.getControl().getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				((CCombo) cbce.getControl()).setListVisible(true);

			}
		});

		return cbce;
	}

	private ArrayList<String> prepareTypes(Object element) {
		ArrayList<String> res = new ArrayList<>();
		StructureTreeElement actElem = (StructureTreeElement) element;
		HashMap<String, ArrayList<String>> actTypes = controller.getTreeController().getStructmapTypesByDesc(actElem);

		// Entries with a null type list are skipped. Types are concatenated in the map's iteration
		// order, and duplicates are kept.
		for (Map.Entry<String, ArrayList<String>> entry : actTypes.entrySet()) {
			if ((entry != null) && (entry.getValue() != null)) {
				for (String type : entry.getValue()) {
					res.add(type);
				}
			}
		}
		return res;
	}

	@Override
	protected boolean canEdit(Object element) {
		StructureTreeElement act = (StructureTreeElement) element;
		if (act.hasMultipleTypes() && (controller.getActiveWizard() != null)
				&& controller.getActiveWizard().isTypingActive()) {
			return true;
		}
		return false;
	}
}
