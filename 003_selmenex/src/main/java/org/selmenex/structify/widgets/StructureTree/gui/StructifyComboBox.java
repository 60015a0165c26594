package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.widgets.StructureTree.controller.IStructureTreeController;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;

/**
 * Read-only combo box cell editor for the structure tree. Its value is the index of the selected item (-1 for none).
 */
public class StructifyComboBox extends ComboBoxCellEditor {

	public StructifyComboBox(IStructureTreeController controller, Tree parent, String[] items) {
		super(parent, items, SWT.READ_ONLY);
	}
}
