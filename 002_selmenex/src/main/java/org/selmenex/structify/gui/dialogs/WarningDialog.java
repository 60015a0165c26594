/*
 * Shows a resizable warning with a fixed title: msg1 appears as the title-area message and msg2 as
 * a label in the dialog body.
 */
package org.selmenex.structify.gui.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is shown as warning.
 */
public class WarningDialog extends TitleAreaDialog{
	private String msg1;
	private String msg2;
	
	public WarningDialog(Shell shell, String msg1, String msg2) {
		super(shell);
		this.msg1 = msg1;
		this.msg2 = msg2;
	}
	
	@Override
	public void create() {
		super.create();
		setTitle("WARNING!!!");
		// msg1 can only be set once super.create has built the title area.
		setMessage(msg1);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(1, false);
		container.setLayoutData(new GridData( GridData.FILL, GridData.FILL, true, true ));
		container.setLayout(layout);
		
		Label txt = new Label(container, SWT.SINGLE);
		txt.setText(msg2);
		
		return area;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected void okPressed() {
		// Adds nothing to the default OK handling, which closes the dialog with the OK return
		// code.
		super.okPressed();
	}
	
}
