/*
 * The same input flow as the tag dialog, but for structure types. It offers the type-list names
 * from the tree controller, takes a new type name, and stores both on OK so the caller can read
 * them after open returns. Cancelling leaves both values null.
 */
package org.selmenex.structify.gui.dialogs;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddStructureTypeDialog extends TitleAreaDialog {

	private String typeListName;
	private String newType;

	private StructifyController controller;
	private Combo comboBox;
	private Text newTypeFormField;

	public AddStructureTypeDialog(Shell shell, StructifyController controller) {
		super(shell);
		this.controller = controller;
	}

	/**
	 * setTitle and setMessage need the title area that super.create builds, hence this order.
	 */
	@Override
	public void create() {
		super.create();
		setTitle("Profile Description Enrichment");
		setMessage("Add new structure type. ");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Two columns pair each label with its field.
		GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);
		createTypeListChooser(container);
		createAddTypeField(container);
		return area;
	}

	private void createTypeListChooser(Composite container) {
		Label chooserLabel = new Label(container, SWT.NONE);
		chooserLabel.setText("add to list:");

		GridData dataChooser = new GridData();
		dataChooser.grabExcessHorizontalSpace = true;
		dataChooser.horizontalAlignment = GridData.FILL;
		// This combo is editable, so the chosen list name can be a new one typed by the user, and
		// getText returns whatever is shown.
		comboBox = new Combo(container, SWT.BORDER | SWT.DROP_DOWN);
		comboBox.setLayoutData(dataChooser);
		// The names are read once, while the area is built, so changes to the type lists do not
		// appear in a dialog that is already open.
		ArrayList<String> types = controller.getTreeController()
				.getTypeListNames();
		for (String actTypeListName : types) {
			comboBox.add(actTypeListName);
		}
	}

	/**
	 * creates textfield for entering new type
	 * 
	 * @param container
	 */
	private void createAddTypeField(Composite container) {
		Label lbtLastName = new Label(container, SWT.NONE);
		lbtLastName.setText("new type:");

		GridData dataLastName = new GridData();
		dataLastName.grabExcessHorizontalSpace = true;
		dataLastName.horizontalAlignment = GridData.FILL;

		newTypeFormField = new Text(container, SWT.BORDER);
		newTypeFormField.setLayoutData(dataLastName);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * This must run before super.okPressed, which closes the shell and disposes the combo and the
	 * text field.
	 */
	private void saveInput() {
		typeListName = comboBox.getText();
		newType = newTypeFormField.getText();
	}

	@Override
	protected void okPressed() {
		saveInput();
		super.okPressed();
	}

	/**
	 * An empty string if the user left the combo blank, or null if the dialog was cancelled.
	 */
	public String getTypeListName() {
		return typeListName;
	}

	public String getNewType() {
		return newType;
	}
}
