/*
 * A confirmation dialog warning that deleting the selection also removes child elements that are
 * not selected, and showing how many there are. It only displays the count passed in at
 * construction; the caller uses the return code of open to decide whether to delete.
 */
package org.selmenex.structify.gui.dialogs;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DeleteUnselectedChildsDialog extends TitleAreaDialog {

	private StructifyController controller;
	private int cnt;

	public DeleteUnselectedChildsDialog(Shell shell,
			StructifyController controller, int cnt) {
		super(shell);
		this.controller = controller;
		this.cnt = cnt;
	}

	@Override
	public void create() {
		super.create();
		setTitle("WARNING!!!");
		setMessage("Unselected Childs will be deleted too! Proceed? ");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(1, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		Label txt = new Label(container, SWT.SHADOW_IN);

		// Exactly one child gets the singular wording; any other count, including 0, uses the
		// plural, e.g. 3 gives "There are 3 unselected child elements."
		if (cnt == 1)
			txt.setText("There is one unselected child element.");
		else
			txt.setText("There are " + cnt + " unselected child elements.");

		return area;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {

		super.okPressed();
	}
}
