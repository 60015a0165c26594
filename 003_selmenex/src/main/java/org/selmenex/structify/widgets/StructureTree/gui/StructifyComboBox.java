package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

/**
 * Read-only combo box cell editor for the structure tree. Its value is the index of the selected item (-1 for none).
 * The list drops down as soon as the editor is activated; after a value is applied the tree gets the focus back.
 */
public class StructifyComboBox extends ComboBoxCellEditor {

	private IStructureTreeController controller;

	public StructifyComboBox(IStructureTreeController controller, Tree parent, String[] items) {
		super(parent, items, SWT.READ_ONLY);
		this.controller = controller;
		setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION | DROP_DOWN_ON_KEY_ACTIVATION
				| DROP_DOWN_ON_PROGRAMMATIC_ACTIVATION | DROP_DOWN_ON_TRAVERSE_ACTIVATION);
	}

	@Override
	protected void fireApplyEditorValue() {
		super.fireApplyEditorValue();
		controller.focus();
	}
}
