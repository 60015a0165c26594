/*
 * Lets the user edit the structure tree's filter settings: a page range with an invert box, a
 * label regex or string, and one checkbox per structure type. createDialogArea fills each control
 * from the controller's OCR data and builds the type checkboxes in a three-column grid, then
 * addListeners wires the invert-types button to those checkboxes. The invert-types button writes
 * type changes into the OCR data at once, and each checkbox also gets a TypeFilterButtonListener,
 * while the page and label values are stored only in okPressed. okPressed then installs a new
 * StructureTreeViewerFilter as the tree viewer's only filter and records it as the last filter.
 */
package org.selmenex.structify.gui.dialogs;

import java.util.ArrayList;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.gui.listeners.TypeFilterButtonListener;
import org.selmenex.structify.model.providers.StructureTreeViewerFilter;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for defining the filters. if the user press ok, the filters will be added
 * to the main {@link StructifyController}
 * @see StructureTreeViewerFilter
 */
public class TreeFilterDialog extends TitleAreaDialog {
		private StructifyController controller;
		private Text fromPageTextField;
		private Text toPageTextField;
		private Text labelFilterText;
		private Button invertPageButton;
		private Button invertTypesButton;
		/**
		 * Holds only the type checkboxes; the invert handler casts every child to Button, so no
		 * other kind of control may be added to it.
		 */
		private Composite typeFilterChecksArea;
		
		public TreeFilterDialog(StructifyController controller) {
			super(controller.getGUI().getShell());
			this.controller = controller;
		}
		
		@Override
		public void create() {
			super.create();
			setTitle("Sructure Tree Filter Setup");
			setMessage("apply filter settings ");
			
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			new LocalResourceManager(JFaceResources.getResources(), parent);
			
			Composite area = (Composite) super.createDialogArea(parent);
			Composite container = new Composite(area, SWT.NONE);
			container.setLayout(new FormLayout());
			container.setLayoutData(new GridData(GridData.FILL_BOTH));
			GridLayout gridLayout = new GridLayout(1, true);
			gridLayout.verticalSpacing = 10;
			
			
			Group grpPageFilter = new Group(container, SWT.NONE);
			FormData fd_grpPageFilter = new FormData();
			fd_grpPageFilter.bottom = new FormAttachment(1, 61);
			fd_grpPageFilter.right = new FormAttachment(0, 550);
			fd_grpPageFilter.top = new FormAttachment(0, 10);
			fd_grpPageFilter.left = new FormAttachment(0, 10);
			grpPageFilter.setLayoutData(fd_grpPageFilter);
			grpPageFilter.setText("page filter");
			
			Label lblFromImage = new Label(grpPageFilter, SWT.NONE);
			lblFromImage.setBounds(10, 23, 71, 15);
			lblFromImage.setText("from image:");
			
			fromPageTextField = new Text(grpPageFilter, SWT.BORDER);
			fromPageTextField.setBounds(80, 20, 76, 21);
			// The page fields, the page invert box and the label text start from the values last
			// stored in the OCR data, so reopening the dialog shows the previous settings.
			fromPageTextField.setText(controller.getOCRData().getFromPageFilterValue());
			
			Label lblToImage = new Label(grpPageFilter, SWT.NONE);
			lblToImage.setText("to image:");
			lblToImage.setBounds(187, 23, 57, 15);
			
			toPageTextField = new Text(grpPageFilter, SWT.BORDER);
			toPageTextField.setBounds(245, 20, 76, 21);
			toPageTextField.setText(controller.getOCRData().getToPageFilterValue());
			
			invertPageButton = new Button(grpPageFilter, SWT.CHECK);
			invertPageButton.setText("invert selection");
			invertPageButton.setBounds(335, 23, 100, 20);
			invertPageButton.setSelection(controller.getOCRData().isInvertPageFilter());
			
			Group grpLabelFilter = new Group(container, SWT.NONE);
			FormData fd_grpLabelFilter = new FormData();
			fd_grpLabelFilter.bottom = new FormAttachment(0, 119);
			fd_grpLabelFilter.right = new FormAttachment(0, 560);
			fd_grpLabelFilter.top = new FormAttachment(0, 68);
			fd_grpLabelFilter.left = new FormAttachment(0, 10);
			grpLabelFilter.setLayoutData(fd_grpLabelFilter);
			grpLabelFilter.setText("label filter");
			
			
			Label lblRegexFilter = new Label(grpLabelFilter, SWT.NONE);
			lblRegexFilter.setBounds(10, 23, 104, 15);
			lblRegexFilter.setText("regex / filter string:");
			
			labelFilterText = new Text(grpLabelFilter, SWT.BORDER);
			labelFilterText.setBounds(120, 20, 380, 21);
			labelFilterText.setText(controller.getOCRData().getLabelFilterText());
			
			
			ArrayList<String> allTypes = controller.getTreeController().getStructureDescription().getAllTypes();
			// A type in this list is shown unchecked below; the invert handler keeps the same rule
			// when it flips the boxes.
			ArrayList<String> selectedTypes =  controller.getOCRData().getSelectedFilterTypes();
			String specialType = "n/a";
			
			// The n/a entry goes to index 0 so that it becomes the first checkbox, ahead of the
			// structure types.
			allTypes.add(0, specialType);
			
			int columns = 3;
			int rowHeight = 21;
			int fdTop = 125;
			int invertButtonOffset = 40;
			int groupOffset = 40;
			
			// Number of rows needed to hold every type in three columns, rounded up: 7 types give
			// ceil(7 / 3) = 3 rows.
			int columnsHeight = (int) Math.ceil(allTypes.size()*1.0 / columns);
			
			Group grpTypeFilters = new Group(container, SWT.NONE);
			Composite typeFilterArea = new Composite(grpTypeFilters, SWT.NONE);
			typeFilterArea.setLayout(new RowLayout());
			
			FormData fd_grpTypeFilters = new FormData();
			// The bottom edge grows with the row count: for 3 rows it lies at 125 + 40 + 40 + 21 *
			// 3 = 268 pixels from the top.
			fd_grpTypeFilters.bottom = new FormAttachment(0,
					fdTop + groupOffset 
					+ invertButtonOffset
					+ rowHeight * columnsHeight
					);
			fd_grpTypeFilters.right = new FormAttachment(0, 550);
			fd_grpTypeFilters.top = new FormAttachment(0, fdTop);
			fd_grpTypeFilters.left = new FormAttachment(0, 10);
			grpTypeFilters.setLayoutData(fd_grpTypeFilters);
			grpTypeFilters.setText("type filters");
			grpTypeFilters.setLayout(new FillLayout(SWT.VERTICAL));
			
			Composite typeFilterButtonArea = new Composite(typeFilterArea, SWT.NONE);
			typeFilterButtonArea.setLayout(new RowLayout(SWT.VERTICAL));
			
			invertTypesButton = new Button(typeFilterButtonArea, SWT.NONE);
			invertTypesButton.setText("invert selection");
			
			typeFilterChecksArea = new Composite(typeFilterArea, SWT.NONE);
			
			GridLayout layout = new GridLayout(columns, false);
			layout.makeColumnsEqualWidth = true;
			typeFilterChecksArea.setLayout(layout);


			typeFilterChecksArea.pack();
			grpTypeFilters.pack();

			for (int i = 0; i < columnsHeight; i++) {
				for (int j = 0; j < columns; j ++) {
					// The index is read down the columns rather than across: with 3 rows, the pass
					// for row 0 creates types 0, 3 and 6. Any index at or past the list size is
					// skipped, so with 7 types the row 1 pass tries 1, 4 and 7 and creates only
					// two boxes.
					int idx = j * columnsHeight + i;
					
					if (idx < allTypes.size()) {
						String type = allTypes.get(idx);
						
						Button btn = new Button(typeFilterChecksArea, SWT.CHECK);
						btn.setText(type);
						// A checkbox starts checked exactly when its type is absent from the
						// selected filter types.
						if (selectedTypes.contains(type))
							btn.setSelection(false);
						else
							btn.setSelection(true);
						btn.addListener(SWT.Selection, new TypeFilterButtonListener(controller, type));
					}
				}
			}
			
			// Runs after all checkboxes exist, so the JFace factory can apply a copy of the
			// three-column layout and generate grid data for each of them.
			GridLayoutFactory.createFrom(layout).generateLayout(typeFilterChecksArea);
			
			addListeners();
			
			return area;
		}
		
		/**
		 * Flips every type checkbox and mirrors each new state into the OCR data. A box that ends
		 * up checked has its type removed from the filter values, and an unchecked one has it
		 * added, which matches the rule used when the boxes were created.
		 */
		private void addListeners() {
			invertTypesButton.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					Control[] childs = typeFilterChecksArea.getChildren();
					for (int i = 0; i < childs.length; i++) {
						Button act = (Button)childs[i];
						boolean actValue =  act.getSelection();
						act.setSelection(!actValue);
						
						if (act.getSelection()) {
							controller.getOCRData().removeTypeFilterValue(act.getText());
						} else {
							controller.getOCRData().addTypeFilterValue(act.getText());
						}
					}
				}
			});
		}

		@Override
		protected boolean isResizable() {
			return true;
		}
		
		@Override
		protected void okPressed() {
			// The page range, the label text and the page invert flag reach the OCR data only
			// here, so cancelling leaves them unchanged.
			controller.getOCRData().setFromPageFilterValue(fromPageTextField.getText());
			controller.getOCRData().setToPageFilterValue(toPageTextField.getText());
			controller.getOCRData().setLabelFilterText(labelFilterText.getText());
			controller.getOCRData().setInvertPageFilter(invertPageButton.getSelection());
			
			// The filter is built from the controller after those values are stored. setFilters
			// replaces whatever filters the viewer had, so this one becomes the viewer's only
			// filter.
			StructureTreeViewerFilter filter = new StructureTreeViewerFilter(controller);
			controller.getTreeGUI().getViewer().setFilters(new ViewerFilter[]{filter});
			controller.getTreeController().setLastFilter(filter);
			
			// Called last, so the dialog closes with the OK return code only after the settings
			// and the filter are in place.
			super.okPressed();
		}
		
		public Button getInvertPageButton() {
			return invertPageButton;
		}

		/**
		 * Replacing the button changes which checkbox okPressed reads the page invert flag from.
		 */
		public void setInvertPageButton(Button invertPageButton) {
			this.invertPageButton = invertPageButton;
		}

}
