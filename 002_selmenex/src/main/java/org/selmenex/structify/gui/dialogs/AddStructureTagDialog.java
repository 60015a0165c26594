/*
 * A modal dialog that asks for a tag-list name and a new tag. The list names come from the
 * controller's tree controller when the dialog area is built. On OK, both texts are copied into
 * fields, so they stay readable after the dialog closes and its widgets are gone. Callers open the
 * dialog and then read getTagListName and getNewTag.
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

public class AddStructureTagDialog extends TitleAreaDialog {

	private String tagListName;
	private String newTag;

	private StructifyController controller;
	private Combo comboBox;
	private Text newTagFormField;

	public AddStructureTagDialog(Shell shell, StructifyController controller) {
		super(shell);
		this.controller = controller;
	}

	/**
	 * The title area exists only after super.create, so the title and message are set after it.
	 */
	@Override
	public void create() {
		super.create();
		setTitle("Profile Description Enrichment");
		setMessage("Add new structure tag. ");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Two columns, so each label sits to the left of its input.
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
		// DROP_DOWN without READ_ONLY lets the user type a list name that is not among the ones
		// offered.
		comboBox = new Combo(container, SWT.BORDER | SWT.DROP_DOWN);
		comboBox.setLayoutData(dataChooser);
		// The combo is filled once, in list order; an empty list leaves it with no entries.
		ArrayList<String> tags = controller.getTreeController()
				.getTagListNames();
		for (String actTagListName : tags) {
			comboBox.add(actTagListName);
		}
	}

	/**
	 * creates textfield for entering new tag
	 * 
	 * @param container
	 */
	private void createAddTypeField(Composite container) {
		Label lbtLastName = new Label(container, SWT.NONE);
		lbtLastName.setText("new tag:");

		GridData dataLastName = new GridData();
		dataLastName.grabExcessHorizontalSpace = true;
		dataLastName.horizontalAlignment = GridData.FILL;

		newTagFormField = new Text(container, SWT.BORDER);
		newTagFormField.setLayoutData(dataLastName);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * This reads the widget texts while they still exist, because super.okPressed closes the
	 * dialog and disposes the widgets.
	 */
	private void saveInput() {
		tagListName = comboBox.getText();
		newTag = newTagFormField.getText();
	}

	@Override
	protected void okPressed() {
		saveInput();
		super.okPressed();
	}

	/**
	 * Null until OK is pressed, so a cancelled dialog gives null here and from getNewTag; if the
	 * combo was left blank, this is an empty string.
	 */
	public String getTagListName() {
		return tagListName;
	}

	public String getNewTag() {
		return newTag;
	}
}
