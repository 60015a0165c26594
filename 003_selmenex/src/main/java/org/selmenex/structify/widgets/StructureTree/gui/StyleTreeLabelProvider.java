/*
 * Draws each row of the structure tree: column 0 shows the element's type, column 1 its label and
 * any later column its page index. The row is painted green if it is the current parent of the
 * active wizard, else white. Type text takes the colour the structure description gives for that
 * type, labels are blue and other columns black. Bold marks elements on the current OCR page, the
 * root, or every row when there is no controller.
 */
package org.selmenex.structify.widgets.StructureTree.gui;

import org.selmenex.structify.controler.StructifyController;
import org.selmenex.structify.enviroment.Enviroment;
import org.selmenex.structify.model.beans.StructifiedElement;
import org.selmenex.structify.widgets.StructureTree.model.beans.StructureTreeElement;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class StyleTreeLabelProvider extends StyledCellLabelProvider {

	/**
	 * May be null; then no row is highlighted, all text stays black and every row is bold.
	 */
	private StructifyController structureController;
	/**
	 * Created on the first update and tied to the tree control, so the two fonts live as long as
	 * that control.
	 */
	private LocalResourceManager resManager;
	private Font bold;
	private Font normal;

	public StyleTreeLabelProvider(StructifyController structureController) {
		this.structureController = structureController;
	}
	
	@Override
	public void update(ViewerCell cell) {
		StructureTreeElement element = (StructureTreeElement) cell.getElement();
		int index = cell.getColumnIndex();
		if (this.structureController != null && 
				this.structureController.getActiveWizard() != null && 
				this.structureController.getActiveWizard().getCurrentParent() != null &&
				this.structureController.getActiveWizard().getCurrentParent().equals(element)) {
			cell.setBackground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_GREEN));
		}
		else {
			cell.setBackground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		}
		
		if (index == 0) {
			cell.setText(element.getType());
		} else if (index == 1) {
			if (element instanceof StructifiedElement) {
				// Newlines are turned into spaces so a multi-line label fits on one row.
				cell.setText(((StructifiedElement)element).getLabel().replace("\n", " "));
			}
			else {
				cell.setText(element.getLabel());
			}
		} else {
			// A page index of 0 is not written to the cell.
			if (element.getPageIndex() != 0) {
			cell.setText(element.getPageIndex()+"");
			}
		}

		if (resManager == null) {
			resManager = new LocalResourceManager(JFaceResources.getResources(), cell.getControl());
			bold = resManager.createFont(Enviroment.getArialBoldDesc());
			normal = resManager.createFont(Enviroment.getArialNormalDesc());
		}
		
		// Black is set first as the default, so columns past 1 and the no-controller case keep it.
		cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLACK));

		// first column is type
		if (this.structureController != null) {
			if (index == 0) {
				cell.setForeground(this.structureController.canvas.get(0).getGUI().getColorFromHexValue(cell.getControl()
						.getDisplay(), this.structureController.getTreeController().getStructureDescription().getColorByType(element.getType())));
			}
			// second column is label
			else if (index == 1) {
				cell.setForeground(cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLUE));
			}
		}

		// Bold when OCR data is loaded and the element lies on the page shown, e.g. page 5 shown
		// and element on page 5. Otherwise the root, or any row without a controller, is bold and
		// the rest normal.
		if (this.structureController != null && this.structureController.getOCRData() != null && this.structureController.getActualPageNumber() == element.getPageIndex()) {
			cell.setFont(bold);
		}
		else if (element.getParent() == null) {
			cell.setFont(bold);
		}
		else {
			if (this.structureController == null) {
				cell.setFont(bold);
			}
			else {
				cell.setFont(normal);
			}
		}
		
		// Called last so the base class renders the cell with the attributes set above.
		super.update(cell);
	}
}
